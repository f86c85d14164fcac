/*
 * Stand-in for the company's servers, area: the card/payment tab. Used by the tests and the start through Backend.
 * Every card call is a command of the gateway's "pss" post (Backend.PSS hands over its decoded JSON); the answer is
 * {"code":"SVC0000","data":{"respCode":…,"result":…}}. State (seed "mcard"): member cards with their anMa, passwords
 * and balances, the card readers (terminals) with their owner, status and point rates, the HS orders to pay at the
 * counter, and the terminals' transactions (each with the account moves it made, so a cancel, refund or reversal
 * undoes them). "lostReplies" > 0 loses that many answers after the work is done, as a broken connection does.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class CardActions {

	/** A card action: the decoded JSON of the request (with its "cmd"); answers with its result or throws Refused. */
	interface PssAction {
		Object answer(JSONObject p, Request r) throws Exception;
	}

	/** The transaction type each reversal undoes. */
	private static final Map<String, String> REVERSALS = new HashMap<String, String>();

	static void register() {
		put("SYNCPARAM", CardActions::syncParam);
		put("UPLOADPARAM", CardActions::uploadParam);
		put("POINT", CardActions::point);
		put("HSBPAY", CardActions::hsbPay);
		put("HSBCRECHARGE", CardActions::recharge);
		put("HSORDERLISTSEARCH", CardActions::orderList);
		put("HSORDERSEARCH", CardActions::orderSearch);
		put("HSORDERHSBPAY", CardActions::orderHsbPay);
		put("HSORDERCASHPAY", CardActions::orderCashPay);
		put("POINTCANCLE", CardActions::cancel);
		put("HSBPAYCANCLE", CardActions::cancel);
		put("HSBPAYRETURN", CardActions::cancel);
		put("TERMINAL_TX_LIST", CardActions::txList);
		put("ORIGINSEARCH", CardActions::originSearch);
		put("BATCHSETTLE", CardActions::batchSettle);
		put("BATCHUPLOAD", CardActions::batchUpload);
		String[][] reversals = { { "POINTREVERSE", "01" }, { "HSBPAYREVERSE", "10" }, { "POINTCANCLEREVERSE", "02" },
				{ "HSBPAYCANCLEREVERSE", "12" }, { "HSBPAYRETURNREVERSE", "13" }, { "HSBCRECHARGEREVERSE", "41" },
				{ "HSORDERHSBPAYREVERSE", "32" }, { "HSORDERCASHPAYREVERSE", "31" } };
		for (String[] reversal : reversals) {
			REVERSALS.put(reversal[0], reversal[1]);
			put(reversal[0], CardActions::reverse);
		}
	}

	/** Thrown to answer with an error respCode. */
	static final class Refused extends Exception {
		Refused(String respCode) {
			super(respCode, null, false, false);
		}
	}

	static JSONObject state() {
		return Backend.db().getJSONObject("mcard");
	}

	/** Registers a PSS command: answers in the envelope GetDataFromPssTask parses, or nothing when the answer is lost. */
	static void put(final String cmd, final PssAction action) {
		Backend.PSS.put(cmd, r -> {
			JSONObject p = r.params;
			p.put("cmd", cmd);
			JSONObject data = new JSONObject(true);
			try {
				data.put("respCode", "SUCCESS");
				data.put("result", action.answer(p, r));
			} catch (Refused e) {
				data.clear();
				data.put("respCode", e.getMessage());
			}
			int lost = state().getIntValue("lostReplies");
			if (lost > 0) {
				state().put("lostReplies", lost - 1);
				return "";
			}
			return Backend.svc(data);
		});
	}

	/** The sending company's terminal, in service. */
	static JSONObject terminal(JSONObject p, Request r) throws Refused {
		for (Object o : state().getJSONArray("terminals")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("posNo").equals(p.getString("posNo"))) {
				if (!t.getString("entNo").equals(r.session.getString("resNo")) || !t.getString("entNo").equals(p.getString("entNo"))) {
					break;
				}
				if (!"normal".equals(t.getString("status"))) {
					throw new Refused("POS_STATUS");
				}
				return t;
			}
		}
		throw new Refused("TREM_NO_ENT");
	}

	/** The card that "cardNo" (the card number followed by its 8-character anMa) names, not lost. */
	static JSONObject card(String cardNo) throws Refused {
		if (cardNo != null && cardNo.length() > 8) {
			String no = cardNo.substring(0, cardNo.length() - 8), anMa = cardNo.substring(cardNo.length() - 8);
			JSONObject card = card(no, anMa);
			if (card != null) {
				if (!"normal".equals(card.getString("status"))) {
					throw new Refused("INVALID_CARD_LOSS");
				}
				return card;
			}
		}
		throw new Refused("INVALID_CARD");
	}

	static JSONObject card(String no, String anMa) {
		for (Object o : state().getJSONArray("cards")) {
			JSONObject card = (JSONObject) o;
			if (card.getString("cardNo").equals(no) && (anMa == null || card.getString("anMa").equals(anMa))) {
				return card;
			}
		}
		return null;
	}

	static void checkPassword(JSONObject card, String key, JSONObject p) throws Refused {
		if (!card.getString(key).equals(p.getString("cardPwd"))) {
			throw new Refused("CHECK_PASS_FAIL");
		}
	}

	static BigDecimal amount(JSONObject p, String key) {
		return p.getBigDecimal(key).setScale(2, RoundingMode.HALF_UP);
	}

	/** A move of money or points: the account of a card ("card") or a company ("ent") changes by amount. */
	static JSONArray move(JSONArray moves, String kind, String key, String account, BigDecimal amount) {
		moves.add(new JSONArray(Arrays.<Object>asList(kind, key, account, amount)));
		return moves;
	}

	/** Applies the moves (or their reverse); a move that would overdraw refuses with lowCode, changing nothing. */
	static void apply(JSONArray moves, boolean undo, String lowCode) throws Refused {
		List<Object[]> changes = new ArrayList<Object[]>();
		for (Object o : moves) {
			JSONArray m = (JSONArray) o;
			JSONObject owner = "card".equals(m.getString(0)) ? card(m.getString(1), null)
					: Backend.company(m.getString(1)).getJSONObject("accounts");
			BigDecimal amount = undo ? m.getBigDecimal(3).negate() : m.getBigDecimal(3);
			BigDecimal now = owner.getBigDecimal(m.getString(2)).add(amount);
			if (now.signum() < 0 && lowCode != null) {
				throw new Refused(lowCode);
			}
			changes.add(new Object[] { owner, m.getString(2), now });
		}
		for (Object[] c : changes) {
			((JSONObject) c[0]).put((String) c[1], c[2]);
		}
	}

	/** Records a done transaction of the terminal (its moves already applied) and returns it. */
	static JSONObject record(String type, JSONObject p, String cardNo, JSONArray moves) {
		JSONObject s = state();
		int no = s.getIntValue("nextNo") + 1;
		s.put("nextNo", no);
		JSONObject tx = new JSONObject(true);
		tx.put("originNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", no));
		tx.put("originType", type);
		tx.put("entNo", p.getString("entNo"));
		tx.put("entName", Backend.company(p.getString("entNo")).getJSONObject("info").getString("custName"));
		tx.put("posNo", p.getString("posNo"));
		tx.put("operNo", p.getString("operNo"));
		tx.put("batchNo", p.getString("batchNo"));
		tx.put("termRunCode", p.getString("posRunCode"));
		tx.put("cardNo", cardNo);
		tx.put("orderDate", String.valueOf(System.currentTimeMillis()));
		tx.put("orderAmount", p.getString("orderAmount"));
		tx.put("cashAmount", p.containsKey("cashAmount") ? p.getString("cashAmount") : p.getString("orderAmount"));
		tx.put("currency", p.getString("currency"));
		tx.put("pointRate", p.containsKey("pointRate") ? p.getString("pointRate") : "0");
		tx.put("assureOutValue", p.containsKey("assureOutValue") ? p.getString("assureOutValue") : "0");
		tx.put("pointsValue", tx.getString("assureOutValue"));
		tx.put("channelType", "MCR");
		tx.put("status", "2");
		tx.put("orderStatus", "N");
		tx.put("isSettle", "N");
		tx.put("moves", moves);
		s.getJSONArray("txs").add(tx);
		return tx;
	}

	static JSONObject result(JSONObject tx, String... keys) {
		JSONObject result = new JSONObject(true);
		for (String key : keys) {
			result.put(key, tx.get(key));
		}
		return result;
	}

	/** SYNCPARAM: the terminal's point rates. */
	static Object syncParam(JSONObject p, Request r) throws Refused {
		JSONObject t = terminal(p, r);
		JSONArray rates = new JSONArray();
		for (Object o : t.getJSONArray("pointRates")) {
			JSONObject rate = new JSONObject(true);
			rate.put("entNo", t.getString("entNo"));
			rate.put("posNo", t.getString("posNo"));
			rate.put("channelType", "MCR");
			rate.putAll((JSONObject) o);
			rates.add(rate);
		}
		JSONObject result = new JSONObject(true);
		result.put("pointRateInfos", rates);
		return result;
	}

	/** UPLOADPARAM: new point rates (0.0001 to 0.3) by their number. */
	static Object uploadParam(JSONObject p, Request r) throws Refused {
		JSONObject t = terminal(p, r);
		for (Object o : p.getJSONArray("gyBean")) {
			JSONObject rate = (JSONObject) o;
			BigDecimal value = rate.getBigDecimal("pointRate");
			if (value.compareTo(new BigDecimal("0.0001")) < 0 || value.compareTo(new BigDecimal("0.3")) > 0) {
				throw new Refused("CHECK_POINT_RATE");
			}
			for (Object known : t.getJSONArray("pointRates")) {
				if (((JSONObject) known).getString("pointRateNo").equals(rate.getString("pointRateNo"))) {
					((JSONObject) known).put("pointRate", value.setScale(4, RoundingMode.HALF_UP).toPlainString());
				}
			}
		}
		return null;
	}

	/** POINT: the company credits points (amount x rate) to the card from its point prepayment. */
	static Object point(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject card = card(p.getString("cardNo"));
		BigDecimal points = amount(p, "assureOutValue");
		JSONArray moves = move(move(new JSONArray(), "ent", p.getString("entNo"), "prepaid", points.negate()), "card",
				card.getString("cardNo"), "points", points);
		apply(moves, false, "CHECK_CASH_BALANCE_FAIL");
		return result(record("01", p, card.getString("cardNo"), moves), "originNo", "pointsValue");
	}

	/** HSBPAY: the card pays in HSB (trade password) and gets points (amount x rate) from the company. */
	static Object hsbPay(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject card = card(p.getString("cardNo"));
		checkPassword(card, "tradePwd", p);
		BigDecimal amount = amount(p, "orderAmount"), points = amount(p, "assureOutValue");
		if (points.compareTo(p.getBigDecimal("pointRate").multiply(amount).setScale(2, RoundingMode.CEILING)) != 0) {
			throw new Refused("CHECK_ASSUREOUTVALUE");
		}
		if (card.getBigDecimal("hsb").compareTo(amount) < 0) {
			throw new Refused("NO_HSB_CCY");
		}
		String no = card.getString("cardNo"), ent = p.getString("entNo");
		JSONArray moves = move(move(move(move(new JSONArray(), "card", no, "hsb", amount.negate()), "ent", ent, "hsb", amount),
				"ent", ent, "prepaid", points.negate()), "card", no, "points", points);
		apply(moves, false, "CHECK_CASH_BALANCE_FAIL");
		return result(record("10", p, no, moves), "originNo", "pointsValue");
	}

	/** HSBCRECHARGE: the member pays cash, the company's HSB (amount / HSB rate) goes to the card. */
	static Object recharge(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject card = card(p.getString("cardNo"));
		BigDecimal hsb = amount(p, "orderAmount").divide(Backend.db().getJSONObject("globalParams").getBigDecimal("hsbTransferToCashRate"),
				2, RoundingMode.HALF_UP);
		JSONArray moves = move(move(new JSONArray(), "ent", p.getString("entNo"), "hsb", hsb.negate()), "card",
				card.getString("cardNo"), "hsb", hsb);
		apply(moves, false, "NO_BUS_HSB_CCY");
		return result(record("41", p, card.getString("cardNo"), moves), "originNo");
	}

	/** The company's HS order still to pay. */
	static JSONObject hsOrder(String entNo, String originNo) throws Refused {
		for (Object o : state().getJSONArray("hsOrders")) {
			JSONObject order = (JSONObject) o;
			if (order.getString("entNo").equals(entNo) && order.getString("originNo").equals(originNo)
					&& "unpaid".equals(order.getString("status"))) {
				return order;
			}
		}
		throw new Refused("NO_FOUND_HSEC_ORDER");
	}

	/** HSORDERLISTSEARCH: the card's HS orders to pay at this company. */
	static Object orderList(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject card = card(p.getString("cardNo"));
		JSONArray orders = new JSONArray();
		for (Object o : state().getJSONArray("hsOrders")) {
			JSONObject order = (JSONObject) o;
			if (order.getString("entNo").equals(p.getString("entNo")) && order.getString("cardNo").equals(card.getString("cardNo"))
					&& "unpaid".equals(order.getString("status"))) {
				orders.add(result(order, "originNo", "orderAmount"));
			}
		}
		if (orders.isEmpty()) {
			throw new Refused("NO_FOUND_HSEC_ORDER");
		}
		return orders;
	}

	/** HSORDERSEARCH: one HS order to pay, by its number. */
	static Object orderSearch(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		return result(hsOrder(p.getString("entNo"), p.getString("hsOrder")), "originNo", "orderAmount");
	}

	/** HSORDERHSBPAY: the order's card (or the one swiped, which must be it) pays it in HSB, trade password. */
	static Object orderHsbPay(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject order = hsOrder(p.getString("entNo"), p.getString("hsOrder"));
		String cardNo = p.getString("cardNo");
		JSONObject card = cardNo == null || cardNo.isEmpty() ? card(order.getString("cardNo"), null) : card(cardNo);
		if (card == null || !card.getString("cardNo").equals(order.getString("cardNo"))) {
			throw new Refused("INVALID_CARD");
		}
		if (!"normal".equals(card.getString("status"))) {
			throw new Refused("INVALID_CARD_LOSS");
		}
		checkPassword(card, "tradePwd", p);
		BigDecimal amount = amount(p, "orderAmount");
		JSONArray moves = move(move(new JSONArray(), "card", card.getString("cardNo"), "hsb", amount.negate()), "ent",
				p.getString("entNo"), "hsb", amount);
		apply(moves, false, "NO_HSB_CCY");
		order.put("status", "paid");
		JSONObject tx = record("32", p, card.getString("cardNo"), moves);
		tx.put("hsOrder", order.getString("originNo"));
		return result(tx, "originNo");
	}

	/** HSORDERCASHPAY: the member pays the order in cash, the company pays it with its HSB. */
	static Object orderCashPay(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject order = hsOrder(p.getString("entNo"), p.getString("hsOrder"));
		JSONArray moves = move(new JSONArray(), "ent", p.getString("entNo"), "hsb", amount(p, "orderAmount").negate());
		apply(moves, false, "NO_BUS_HSB_CCY");
		order.put("status", "paid");
		JSONObject tx = record("31", p, order.getString("cardNo"), moves);
		tx.put("hsOrder", order.getString("originNo"));
		return result(tx, "originNo");
	}

	/** The company's transaction with that number, or null. */
	static JSONObject tx(String entNo, String originNo) {
		for (Object o : state().getJSONArray("txs")) {
			JSONObject tx = (JSONObject) o;
			if (tx.getString("entNo").equals(entNo) && tx.getString("originNo").equals(originNo)) {
				return tx;
			}
		}
		return null;
	}

	/**
	 * POINTCANCLE (a points credit), HSBPAYCANCLE (an HSB payment) and HSBPAYRETURN (an HSB payment, all or part of
	 * its amount): the card's login password; undoes the original's moves in proportion and closes it.
	 */
	static Object cancel(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		JSONObject card = card(p.getString("cardNo"));
		boolean points = "POINTCANCLE".equals(p.getString("cmd")), refund = "HSBPAYRETURN".equals(p.getString("cmd"));
		JSONObject original = tx(p.getString("entNo"), p.getString("originalNo"));
		String type = original == null ? "" : original.getString("originType");
		if (original == null || !original.getString("cardNo").equals(card.getString("cardNo")) || "R".equals(original.getString("orderStatus"))
				|| (points ? !"01".equals(type) : !"10".equals(type) && !"11".equals(type))) {
			throw new Refused("NO_POS_ORDER");
		}
		if ("Y".equals(original.getString("orderStatus"))) {
			throw new Refused("REPEAT_CANCLE");
		}
		checkPassword(card, "loginPwd", p);
		BigDecimal whole = original.getBigDecimal("orderAmount"), amount = refund ? amount(p, "orderAmount") : whole;
		if (amount.signum() <= 0 || amount.compareTo(whole) > 0) {
			throw new Refused("CHECK_ORDER_AMOUNT");
		}
		BigDecimal share = amount.divide(whole, 10, RoundingMode.HALF_UP);
		JSONArray moves = new JSONArray();
		for (Object o : original.getJSONArray("moves")) {
			JSONArray m = (JSONArray) o;
			move(moves, m.getString(0), m.getString(1), m.getString(2), m.getBigDecimal(3).multiply(share).setScale(2, RoundingMode.HALF_UP).negate());
		}
		apply(moves, false, null);
		original.put("orderStatus", "Y");
		JSONObject values = (JSONObject) p.clone();
		values.put("orderAmount", amount.toPlainString());
		values.put("pointRate", original.getString("pointRate"));
		values.put("assureOutValue", original.getBigDecimal("assureOutValue").multiply(share).setScale(2, RoundingMode.HALF_UP).toPlainString());
		JSONObject tx = record(points ? "02" : refund ? "13" : "12", values, card.getString("cardNo"), moves);
		tx.put("originalNo", original.getString("originNo"));
		return result(tx, "originNo", "pointsValue", "originType", "assureOutValue", "orderAmount");
	}

	/**
	 * TERMINAL_TX_LIST: the card's transactions at the company in the period (startDate..endDate, yyyy-MM-dd) of the
	 * given types, status and order status, newest first, one page (pageIdx from 1, pageSize); null when none at all.
	 */
	static Object txList(JSONObject p, Request r) throws Exception {
		JSONObject card = card(p.getString("cardNo"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long from = day.parse(p.getString("startDate")).getTime(), to = day.parse(p.getString("endDate")).getTime() + 86400000L;
		List<String> types = Arrays.asList(p.getString("originType").split(","));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : state().getJSONArray("txs")) {
			JSONObject tx = (JSONObject) o;
			long date = tx.getLongValue("orderDate");
			if (tx.getString("entNo").equals(p.getString("entNo")) && tx.getString("cardNo").equals(card.getString("cardNo"))
					&& types.contains(tx.getString("originType")) && tx.getString("status").equals(p.getString("status"))
					&& tx.getString("orderStatus").equals(p.getString("orderStatus")) && date >= from && date < to) {
				found.add(tx);
			}
		}
		if (found.isEmpty()) {
			return null;
		}
		found.sort((a, b) -> Long.compare(b.getLongValue("orderDate"), a.getLongValue("orderDate")));
		int size = p.getIntValue("pageSize"), start = (p.getIntValue("pageIdx") - 1) * size;
		JSONArray page = new JSONArray();
		for (JSONObject tx : found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()))) {
			page.add(result(tx, "originNo", "orderDate", "originType", "orderAmount", "pointsValue", "cardNo", "pointRate",
					"assureOutValue"));
		}
		return page;
	}

	/** ORIGINSEARCH: one transaction of the company by its number. */
	static Object originSearch(JSONObject p, Request r) throws Refused {
		JSONObject tx = tx(p.getString("entNo"), p.getString("originalNo"));
		if (tx == null) {
			throw new Refused("NO_POS_ORDER");
		}
		JSONObject result = (JSONObject) tx.clone();
		result.remove("moves");
		return result;
	}

	/** A reversal: undoes the terminal's transaction of its type with that batch and run number. */
	static Object reverse(JSONObject p, Request r) throws Refused {
		for (Object o : state().getJSONArray("txs")) {
			JSONObject tx = (JSONObject) o;
			if (tx.getString("originType").equals(REVERSALS.get(p.getString("cmd"))) && !"R".equals(tx.getString("orderStatus"))
					&& same(tx, p, "posNo", "posNo") && same(tx, p, "batchNo", "batchNo") && same(tx, p, "termRunCode", "posRunCode")
					&& same(tx, p, "entNo", "entNo")) {
				apply(tx.getJSONArray("moves"), true, null);
				tx.put("orderStatus", "R");
				if (tx.containsKey("originalNo")) {
					tx(tx.getString("entNo"), tx.getString("originalNo")).put("orderStatus", "N");
				}
				if (tx.containsKey("hsOrder")) {
					for (Object order : state().getJSONArray("hsOrders")) {
						if (((JSONObject) order).getString("originNo").equals(tx.getString("hsOrder"))) {
							((JSONObject) order).put("status", "unpaid");
						}
					}
				}
				return null;
			}
		}
		throw new Refused("CHECK_ORDER_STATUS");
	}

	static boolean same(JSONObject tx, JSONObject p, String txKey, String key) {
		return Objects.equals(tx.getString(txKey), p.getString(key));
	}

	/** The terminal's transactions not settled yet (reversed ones do not count). */
	static List<JSONObject> unsettled(String posNo) {
		List<JSONObject> txs = new ArrayList<JSONObject>();
		for (Object o : state().getJSONArray("txs")) {
			JSONObject tx = (JSONObject) o;
			if (tx.getString("posNo").equals(posNo) && "N".equals(tx.getString("isSettle")) && !"R".equals(tx.getString("orderStatus"))) {
				txs.add(tx);
			}
		}
		return txs;
	}

	/**
	 * BATCHSETTLE: the terminal's totals (count and sum per kind, as ParamUtils.batchSettle adds them up) against its
	 * unsettled transactions: all equal settles them (settleResult 1), else 2 (the terminal uploads its journal).
	 */
	static Object batchSettle(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		List<JSONObject> txs = unsettled(p.getString("posNo"));
		String[][] kinds = { { "inPoint", "assureOutValue", "01", "10" }, { "inCancel", "assureOutValue", "02", "12", "13" },
				{ "inHsbPay", "orderAmount", "10" }, { "inHsbCancel", "orderAmount", "12" }, { "inHsbReturn", "orderAmount", "13" },
				{ "inHsOrder", "orderAmount", "31", "32" }, { "inHsbCReCharge", "orderAmount", "41" } };
		JSONObject sent = p.getJSONObject("gyBean");
		boolean same = true;
		for (String[] kind : kinds) {
			List<String> types = Arrays.asList(kind).subList(2, kind.length);
			BigDecimal sum = BigDecimal.ZERO;
			int count = 0;
			for (JSONObject tx : txs) {
				if (types.contains(tx.getString("originType"))) {
					sum = sum.add(tx.getBigDecimal(kind[1]));
					count++;
				}
			}
			same &= sent.getBigDecimal(kind[0] + "Sum").setScale(2, RoundingMode.HALF_UP).compareTo(sum) == 0
					&& sent.getIntValue(kind[0] + "Count") == count;
		}
		if (same) {
			for (JSONObject tx : txs) {
				tx.put("isSettle", "Y");
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("settleResult", same ? "1" : "2");
		return result;
	}

	/** BATCHUPLOAD: netCode 201 settles the uploaded transactions of the terminal, 207 closes its batch (settles the rest). */
	static Object batchUpload(JSONObject p, Request r) throws Refused {
		terminal(p, r);
		List<String> uploaded = new ArrayList<String>();
		JSONArray details = p.getJSONObject("gyBean").getJSONArray("batchUploadDetails");
		for (int i = 0; details != null && i < details.size(); i++) {
			uploaded.add(details.getJSONObject(i).getString("originNo"));
		}
		for (JSONObject tx : unsettled(p.getString("posNo"))) {
			if ("207".equals(p.getString("netCode")) || uploaded.contains(tx.getString("originNo"))) {
				tx.put("isSettle", "Y");
			}
		}
		return null;
	}
}
