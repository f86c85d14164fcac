/*
 * Stand-in for the company's servers, area: business operations. Used by the tests and the start through Backend.
 * Operators: the posts to <hdimPersonInfo>/userc/..., answered {"retCode":n,"data":...}; the session is the one whose ecKey
 * came as "key" (and sign as "mid"), passwords are PhapiAes-encoded with the signed-in operator's resNo+accountNo.
 * Terminals, point rates and point registration: commands of the gateway's "pss" post, answered
 * {"code":"SVC0000","data":{"respCode":"SUCCESS"|"FAILED","result":...,"errorMsg":...}} from the company's "business" data.
 * The rest: gateway commands answered {"code":"SVC0000","data":{"resultCode":"0"|...,"resultMsg":...,...}};
 * a wrong trade password gets resultCode 501008, a balance too low 590. Seed records give their time as "daysAgo".
 * Commands other areas share (balances, bound banks, image upload) are registered only when no other area has.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;

final class BusinessActions {

	/** retCodes of the userc service, as the operator screens read them. */
	static final int OK = 200, FAILED = 201, WRONG_PASSWORD = 204, AUTH_FAILED = 810, EXISTS = 812, CARD_BOUND = 813;
	/** resultCodes of the gateway (AnalyzeUtils): success, wrong trade password, balance too low. */
	static final String OK_CODE = "0";
	static final int TRADE_PWD_WRONG = 501008, BALANCE_TOO_LOW = 590;
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static int sequence;
	/** The paths of seed domains.tfsDomain (the file server) and hdimPersonInfo. */
	private static final String TFS = "/v1/tfs/";
	private static final String USERC = "/hsim-userc/userc/";

	static void register() {
		Backend.PATHS.put(USERC + "queryEmployeeList", r -> userc(r, BusinessActions::employees));
		Backend.PATHS.put(USERC + "queryRoleList", r -> userc(r, BusinessActions::roles));
		Backend.PATHS.put(USERC + "addEmployeeAcount", r -> userc(r, BusinessActions::addEmployee));
		Backend.PATHS.put(USERC + "updateEmployeeAcount", r -> userc(r, BusinessActions::updateEmployee));
		Backend.PATHS.put(USERC + "applyBindResourceNo", r -> userc(r, BusinessActions::bindCard));
		Backend.PATHS.put(USERC + "unBindResourceNo", r -> userc(r, BusinessActions::unbindCard));
		Backend.PATHS.put(USERC + "resetPassword", r -> userc(r, BusinessActions::resetPassword));
		Backend.PSS.put("TERMLISTSEARCH", r -> pss(r, BusinessActions::terminals));
		Backend.PSS.put("TERMIDSEARCH", r -> pss(r, BusinessActions::terminal));
		Backend.PSS.put("TERMSTATUSUPDATE", r -> pss(r, BusinessActions::terminalStatus));
		Backend.PSS.put("TERMPOINTRATESEARCH", r -> pss(r, BusinessActions::pointRates));
		Backend.PSS.put("POINTRATESREGISTERED", r -> pss(r, BusinessActions::registerPointRates));
		Backend.PSS.put("POINTRATESUPDATE", r -> pss(r, BusinessActions::updatePointRates));
		Backend.PSS.put("BUSPOINT", r -> pss(r, BusinessActions::busPoint));
		Backend.CMDS.put("get_tools_list", BusinessActions::tools);
		Backend.CMDS.put("get_max_count_for_buy_card", BusinessActions::maxCardCount);
		Backend.CMDS.put("get_buy_product_count", BusinessActions::boughtCount);
		Backend.CMDS.put("subscribe_tools", BusinessActions::subscribeTools);
		Backend.CMDS.put("payment_tools_order", BusinessActions::payToolOrder);
		Backend.CMDS.put("get_payment_tools_order_ebank_pay_params", BusinessActions::toolOrderEbankParams);
		Backend.CMDS.put("get_annual_fee_and_prepaid_integral_order_list", r -> orders(r, "feeOrders", "transTime"));
		Backend.CMDS.put("get_tools_order_list", r -> orders(r, "toolOrders", "created"));
		Backend.CMDS.put("get_tools_order_detail", BusinessActions::toolOrderDetail);
		Backend.CMDS.put("get_annual_fee_and_prepaid_integral_order_detail", BusinessActions::feeOrderDetail);
		Backend.CMDS.put("get_system_use_annual_fee", BusinessActions::annualFee);
		Backend.CMDS.put("payment_system_use_annual_fee", BusinessActions::payAnnualFee);
		Backend.CMDS.put("get_payment_system_use_annual_fee_ebank_pay_params", BusinessActions::annualFeeEbankParams);
		Backend.CMDS.put("apply_stop_integral_activity", BusinessActions::applyStop);
		Backend.CMDS.put("apply_participate_integral_activity", BusinessActions::applyParticipate);
		Backend.CMDS.put("statistics_person", BusinessActions::statistics);
		Backend.CMDS.putIfAbsent("get_hsb_act_info", BusinessActions::hsbAccount);
		Backend.CMDS.putIfAbsent("get_prepaid_integral_act", BusinessActions::prepaidAccount);
		Backend.CMDS.putIfAbsent("get_bind_banks", BusinessActions::bindBanks);
		Backend.PATHS.putIfAbsent("/easybuy/uploadIncludeSrcUrl", BusinessActions::upload);
		Backend.PATHS.put(TFS + "card/style_blue.png", r -> cardPicture(0xFF1E88E5));
		Backend.PATHS.put(TFS + "card/style_red.png", r -> cardPicture(0xFFE53935));
	}

	/** A card style's picture on the file server (seed tools' cardStyles.picPath): a card-sized block of its colour. */
	private static byte[] cardPicture(int argb) throws Exception {
		BufferedImage card = new BufferedImage(324, 204, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = card.createGraphics();
		g.setColor(new Color(argb, true));
		g.fillRoundRect(0, 0, 324, 204, 24, 24);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(card, "png", png);
		return png.toByteArray();
	}

	/** Finds the session of a userc post (810 when there is none) and hands over to the action. */
	private static Object userc(Request r, Backend.Action action) throws Exception {
		r.session = Backend.session("ecKey", r.param("key"));
		if (r.session == null || !r.session.getBooleanValue("active") || !r.session.getString("sign").equals(r.param("mid"))) {
			return retCode(AUTH_FAILED, null);
		}
		return action.answer(r);
	}

	/** The company's operators, without their passwords. */
	static Object employees(Request r) {
		if (!r.session.getString("resNo").equals(r.param("enterpriseResourceNo"))) {
			return retCode(FAILED, null);
		}
		JSONArray list = new JSONArray();
		for (Object o : r.company().getJSONArray("operators")) {
			JSONObject operator = new JSONObject(true);
			operator.putAll((JSONObject) o);
			operator.remove("password");
			operator.put("enterpriseResourceNo", r.session.getString("resNo"));
			list.add(operator);
		}
		return retCode(OK, list);
	}

	/** The roles an operator of the company type (userType) can have. */
	static Object roles(Request r) {
		JSONArray list = new JSONArray();
		for (Object role : business().getJSONArray("roles")) {
			if (((JSONObject) role).getString("resTypes").contains(r.param("userType"))) {
				list.add(role);
			}
		}
		return retCode(list.isEmpty() ? FAILED : OK, list);
	}

	static Object addEmployee(Request r) {
		String resNo = r.param("data.enterpriseResourceNo"), accountNo = r.param("data.accountNo");
		String pwd = decodePassword(r, r.param("data.accountPwd"));
		if (!r.session.getString("resNo").equals(resNo) || !accountNo.matches("[0-9]{4}") || pwd == null || !knownRoles(r.param("data.roleId"), true)) {
			return retCode(FAILED, null);
		} else if (Backend.operator(resNo, accountNo) != null) {
			return retCode(EXISTS, null);
		}
		JSONObject operator = newOperator(r, accountNo, pwd, r.param("data.name"), r.param("data.job"), r.param("data.remark"));
		operator.put("roleId", r.param("data.roleId"));
		operator.put("roleName", r.param("data.roleName"));
		r.company().getJSONArray("operators").add(operator);
		return retCode(OK, null);
	}

	/** A new operator of the session's company, with the next id, not bound to a card (not yet added). */
	static JSONObject newOperator(Request r, String accountNo, String password, String name, String job, String remark) {
		int id = 0;
		for (Object o : r.company().getJSONArray("operators")) {
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		}
		JSONObject operator = new JSONObject(true);
		operator.put("id", String.valueOf(id + 1));
		operator.put("accountNo", accountNo);
		operator.put("password", password);
		operator.put("name", name);
		operator.put("nickName", name);
		operator.put("headPic", "");
		operator.put("job", job);
		operator.put("remark", remark);
		operator.put("isBind", 0);
		operator.put("mobile", "");
		operator.put("lastLoginTime", "");
		return operator;
	}

	static Object updateEmployee(Request r) {
		JSONObject operator = operatorById(r, r.param("data.id"));
		if (operator == null || !knownRoles(r.param("data.roleId"), false)) {
			return retCode(FAILED, null);
		}
		for (String field : new String[] { "name", "job", "roleName", "roleId", "remark" }) {
			operator.put(field, r.param("data." + field));
		}
		return retCode(OK, null);
	}

	/** Applies for card login: the signed-in operator confirms with the password; the card holder still has to agree (isBind -1). */
	static Object bindCard(Request r) {
		JSONObject operator = operatorById(r, r.param("data.id"));
		String card = r.param("data.userResourceNo");
		if (!passwordMatches(r, r.param("accountPwd")) || !r.session.getString("accountNo").equals(r.param("accountNo"))) {
			return retCode(WRONG_PASSWORD, null);
		} else if (operator == null || card(card) == null) {
			return retCode(FAILED, null);
		}
		for (Object o : r.company().getJSONArray("operators")) {
			if (card.equals(((JSONObject) o).getString("userResourceNo")) && ((JSONObject) o).getIntValue("isBind") != 0) {
				return retCode(CARD_BOUND, null);
			}
		}
		operator.put("isBind", -1);
		operator.put("userResourceNo", card);
		return retCode(OK, null);
	}

	/** Ends an operator's card login; the signed-in operator confirms with the password. */
	static Object unbindCard(Request r) {
		JSONObject operator = operatorById(r, r.param("data.id"));
		if (!passwordMatches(r, r.param("accountPwd"))) {
			return retCode(WRONG_PASSWORD, null);
		} else if (operator == null || operator.getIntValue("isBind") != 1 || !operator.getString("accountNo").equals(r.param("accountNo"))
				|| !r.param("data.userResourceNo").equals(operator.getString("userResourceNo"))) {
			return retCode(FAILED, null);
		}
		operator.put("isBind", 0);
		operator.remove("userResourceNo");
		return retCode(OK, null);
	}

	static Object resetPassword(Request r) {
		JSONObject operator = operatorById(r, r.param("data.id"));
		String pwd = decodePassword(r, r.param("data.accountPwd"));
		if (operator == null || pwd == null || !pwd.matches("[0-9]{6}")) {
			return retCode(FAILED, null);
		}
		operator.put("password", pwd);
		return retCode(OK, null);
	}

	/** Checks that a pss command is about the session's company (entNo) and hands over; the answer is its result, or a failure message. */
	private static Object pss(Request r, Backend.Action action) throws Exception {
		Object result = r.session.getString("resNo").equals(r.params.getString("entNo")) ? action.answer(r) : "不是本企业的数据";
		JSONObject data = new JSONObject(true);
		data.put("respCode", result instanceof String ? "FAILED" : "SUCCESS");
		if (result instanceof String) {
			data.put("errorMsg", result);
		} else {
			data.put("result", result);
		}
		JSONObject body = new JSONObject(true);
		body.put("code", "SVC0000");
		body.put("data", data);
		return body;
	}

	/** One page of the terminals: gyBean start, length. */
	static Object terminals(Request r) {
		JSONObject page = r.params.getJSONObject("gyBean");
		JSONArray all = r.company().getJSONObject("business").getJSONArray("terminals");
		int start = Math.min(page.getIntValue("start"), all.size());
		JSONObject result = new JSONObject(true);
		result.put("count", all.size());
		result.put("data", all.subList(start, Math.min(start + page.getIntValue("length"), all.size())));
		return result;
	}

	/** The terminals whose number ends with the one searched for. */
	static Object terminal(Request r) {
		JSONArray found = new JSONArray();
		for (Object t : r.company().getJSONObject("business").getJSONArray("terminals")) {
			if (((JSONObject) t).getString("posNo").endsWith(r.params.getString("posNo"))) {
				found.add(t);
			}
		}
		return found.isEmpty() ? "未查询到该终端" : found;
	}

	/** Enables ("1") or stops ("0") a terminal that is enabled or stopped now. */
	static Object terminalStatus(Request r) {
		JSONObject bean = r.params.getJSONObject("gyBean");
		for (Object o : r.company().getJSONObject("business").getJSONArray("terminals")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("posNo").equals(bean.getString("posNo")) && "01".contains(t.getString("posStatus"))
					&& ("0".equals(bean.getString("posStatus")) || "1".equals(bean.getString("posStatus")))) {
				t.put("posStatus", bean.getString("posStatus"));
				return new JSONObject();
			}
		}
		return "终端状态不能修改";
	}

	/** The point rates of a terminal (posNo: its last four digits; "0000" with channel WEB is the online registration). */
	static Object pointRates(Request r) {
		JSONArray found = new JSONArray();
		for (Object o : r.company().getJSONObject("business").getJSONArray("pointRates")) {
			JSONObject rate = (JSONObject) o;
			if (rate.getString("posNo").endsWith(r.params.getString("posNo")) && rate.getString("channelType").equals(r.params.getString("channelType"))) {
				found.add(rate);
			}
		}
		return found;
	}

	/** Registers the five online point rates, once. */
	static Object registerPointRates(Request r) {
		JSONArray rates = r.company().getJSONObject("business").getJSONArray("pointRates");
		for (Object o : rates) {
			if ("WEB".equals(((JSONObject) o).getString("channelType"))) {
				return "积分比例已登记";
			}
		}
		String error = checkRates(r.params.getJSONArray("gyBean"));
		if (error != null) {
			return error;
		}
		for (Object o : r.params.getJSONArray("gyBean")) {
			JSONObject rate = new JSONObject(true);
			for (String field : new String[] { "posNo", "pointRateNo", "pointRate", "channelType" }) {
				rate.put(field, ((JSONObject) o).get(field));
			}
			rates.add(rate);
		}
		return new JSONObject();
	}

	/** Changes registered point rates, each found by posNo, pointRateNo and channelType. */
	static Object updatePointRates(Request r) {
		String error = checkRates(r.params.getJSONArray("gyBean"));
		if (error != null) {
			return error;
		}
		for (Object o : r.params.getJSONArray("gyBean")) {
			JSONObject bean = (JSONObject) o, rate = null;
			for (Object p : r.company().getJSONObject("business").getJSONArray("pointRates")) {
				JSONObject stored = (JSONObject) p;
				if (stored.getString("posNo").equals(bean.getString("posNo")) && stored.getIntValue("pointRateNo") == bean.getIntValue("pointRateNo")
						&& stored.getString("channelType").equals(bean.getString("channelType"))) {
					rate = stored;
				}
			}
			if (rate == null) {
				return "积分比例不存在";
			}
			rate.put("pointRate", bean.getString("pointRate"));
		}
		return new JSONObject();
	}

	/** Every rate lies between 0.0001 and 0.3, with at most four decimals; null when they do. */
	private static String checkRates(JSONArray beans) {
		for (Object o : beans) {
			BigDecimal rate = new BigDecimal(((JSONObject) o).getString("pointRate"));
			if (rate.compareTo(new BigDecimal("0.0001")) < 0 || rate.compareTo(new BigDecimal("0.3")) > 0 || rate.scale() > 4) {
				return "积分比例在0.0001到0.3000之间";
			}
		}
		return null;
	}

	/**
	 * Registers points for a card holder's purchase at one of the online rates: the points (assureOutValue, the amount
	 * times the rate, to four decimals, rounded up to cents) go from the company's prepaid point account to the card.
	 */
	static Object busPoint(Request r) {
		JSONObject card = card(r.params.getString("cardNo")), company = r.company();
		BigDecimal amount = r.params.getBigDecimal("orderAmount"), rate = r.params.getBigDecimal("pointRate");
		BigDecimal points = amount.multiply(rate).setScale(4, RoundingMode.HALF_EVEN).setScale(2, RoundingMode.CEILING);
		BigDecimal prepaid = company.getJSONObject("accounts").getBigDecimal("prepaid");
		boolean rateKnown = false;
		for (Object o : company.getJSONObject("business").getJSONArray("pointRates")) {
			JSONObject stored = (JSONObject) o;
			rateKnown |= "WEB".equals(stored.getString("channelType")) && rate.compareTo(stored.getBigDecimal("pointRate")) == 0;
		}
		if (card == null || !card.getBooleanValue("used")) {
			return "互生卡号不存在或未启用";
		} else if (!rateKnown || points.compareTo(r.params.getBigDecimal("assureOutValue")) != 0) {
			return "积分比例错误";
		} else if (prepaid == null || prepaid.compareTo(points) < 0) {
			return "积分预付款余额不足";
		}
		company.getJSONObject("accounts").put("prepaid", prepaid.subtract(points));
		card.put("points", card.getBigDecimal("points") == null ? points : card.getBigDecimal("points").add(points));
		JSONObject record = new JSONObject(true);
		for (String field : new String[] { "cardNo", "orderAmount", "pointRate", "assureOutValue", "currency" }) {
			record.put(field, r.params.get(field));
		}
		record.put("operNo", r.session.getString("accountNo"));
		company.getJSONObject("business").getJSONArray("points").add(record);
		return record;
	}

	static Object tools(Request r) {
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("tools", business().getJSONArray("tools"));
		return Backend.svc(data);
	}

	/** The HS cards the company may still buy: its quota less the cards of its orders. */
	static Object maxCardCount(Request r) {
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("maxCount", Math.max(0, biz(r).getIntValue("cardQuota") - bought(r, business().getJSONArray("tools").getJSONObject(0).getIntValue("productId"))));
		return Backend.svc(data);
	}

	/** How many of a tool the company has ordered. */
	static Object boughtCount(Request r) {
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("count", bought(r, r.params.getIntValue("productId")));
		return Backend.svc(data);
	}

	private static int bought(Request r, int productId) {
		int count = 0;
		for (Object o : biz(r).getJSONArray("toolOrders")) {
			if (((JSONObject) o).getIntValue("productId") == productId && !"5".equals(((JSONObject) o).getString("orderStatus"))) {
				count += ((JSONObject) o).getIntValue("quantity");
			}
		}
		return count;
	}

	/** A tool order awaiting payment, priced from the catalogue. */
	static Object subscribeTools(Request r) {
		JSONObject tool = null, p = r.params;
		for (Object o : business().getJSONArray("tools")) {
			if (((JSONObject) o).getIntValue("productId") == p.getIntValue("productId")) {
				tool = (JSONObject) o;
			}
		}
		int quantity = p.getIntValue("quantity");
		if (tool == null || quantity <= 0 || quantity > 9999 - bought(r, tool.getIntValue("productId"))) {
			return fail("1", "申购数量超出可购买数量");
		}
		BigDecimal amount = tool.getBigDecimal("price").multiply(new BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP);
		if (amount.compareTo(p.getBigDecimal("orderAmount")) != 0 || (tool.containsKey("cardStyles") && !styleKnown(tool, p.getString("cardStyleId")))) {
			return fail("1", "订单信息有误");
		}
		JSONObject order = new JSONObject(true);
		order.put("orderNo", orderNo());
		order.put("orderType", tool.getString("orderType"));
		order.put("applyType", "0");
		order.put("payMethod", p.getString("payMethod"));
		order.put("created", System.currentTimeMillis());
		order.put("orderStatus", "0");
		order.put("orderAmount", amount.toPlainString());
		order.put("productId", tool.getIntValue("productId"));
		order.put("quantity", quantity);
		order.put("price", tool.getBigDecimal("price"));
		order.put("cardStyleId", p.getString("cardStyleId"));
		order.put("contact", p.getString("consignee"));
		order.put("mobile", p.getString("mobile"));
		order.put("phone", p.getString("phone"));
		order.put("fullAddr", p.getString("fullAddr"));
		order.put("operator", r.session.getString("accountNo"));
		order.put("remark", p.getString("remark"));
		biz(r).getJSONArray("toolOrders").add(order);
		JSONObject data = Backend.result(null, OK_CODE, "成功"), made = new JSONObject(true);
		made.put("orderNo", order.getString("orderNo"));
		made.put("orderAmount", amount);
		data.put("order", made);
		return Backend.svc(data);
	}

	private static boolean styleKnown(JSONObject tool, String cardStyleId) {
		for (Object style : tool.getJSONArray("cardStyles")) {
			if (((JSONObject) style).getString("cardStyleId").equals(cardStyleId)) {
				return true;
			}
		}
		return false;
	}

	/** Pays an unpaid tool order of that amount from the HS coin account. */
	static Object payToolOrder(Request r) {
		JSONObject order = find(biz(r).getJSONArray("toolOrders"), r.params.getString("order_no"));
		if (order == null || !"0".equals(order.getString("orderStatus")) || order.getBigDecimal("orderAmount").compareTo(r.params.getBigDecimal("amount")) != 0) {
			return fail("1", "订单不存在或已付款");
		}
		Object failed = payFrom(r, "hsb", order.getBigDecimal("orderAmount"));
		if (failed != null) {
			return failed;
		}
		order.put("orderStatus", "1");
		order.put("payMethod", "0");
		return Backend.svc(Backend.result(null, OK_CODE, "支付成功"));
	}

	/** Checks the trade password and takes the amount from the account; null when done, else the error answer. */
	private static Object payFrom(Request r, String account, BigDecimal amount) {
		JSONObject company = r.company(), accounts = company.getJSONObject("accounts");
		if (!company.getString("tradePwd").equals(r.params.getString("trade_pwd"))) {
			return fail(String.valueOf(TRADE_PWD_WRONG), "交易密码错误");
		} else if (accounts.getBigDecimal(account).compareTo(amount) < 0) {
			return fail(String.valueOf(BALANCE_TOO_LOW), "账户余额不足");
		}
		accounts.put(account, accounts.getBigDecimal(account).subtract(amount));
		return null;
	}

	/** UnionPay parameters of an unpaid tool order: a transaction number (tn) for the payment plug-in. */
	static Object toolOrderEbankParams(Request r) {
		JSONObject order = find(biz(r).getJSONArray("toolOrders"), r.params.getString("order_no"));
		if (order == null || !"0".equals(order.getString("orderStatus"))) {
			return fail("1", "订单不存在或已付款");
		}
		return ebankParams(order);
	}

	private static Object ebankParams(JSONObject order) {
		order.put("tn", orderNo());
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("orderNo", order.getString("orderNo"));
		data.put("tnCode", order.getString("tn"));
		return Backend.svc(data);
	}

	/** One page of the orders of a type (orderType) in a period ("yyyy-MM-dd~yyyy-MM-dd"), newest first. */
	static Object orders(Request r, String list, String timeField) throws Exception {
		JSONArray found = new JSONArray();
		long[] period = period(r.params.getString("period"));
		for (Object o : biz(r).getJSONArray(list)) {
			JSONObject order = (JSONObject) o;
			long time = time(order, timeField);
			if (order.getString("orderType").equals(r.params.getString("orderType")) && time >= period[0] && time <= period[1]) {
				JSONObject shown = new JSONObject(true);
				shown.putAll(order);
				shown.put(timeField, time);
				found.add(shown);
			}
		}
		found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue(timeField), ((JSONObject) a).getLongValue(timeField)));
		int size = r.params.getIntValue("pageSize"), from = Math.min(found.size(), (r.params.getIntValue("pageNo") - 1) * size);
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("data", found.subList(from, Math.min(found.size(), from + size)));
		data.put("iTotalRecords", found.size());
		data.put("hasNext", from + size < found.size());
		return Backend.svc(data);
	}

	/** A tool order's detail: one entry per product, each with the order's fields. */
	static Object toolOrderDetail(Request r) {
		JSONObject order = find(biz(r).getJSONArray("toolOrders"), r.params.getString("order_no"));
		if (order == null) {
			return fail("1", "订单不存在");
		}
		JSONObject item = new JSONObject(true);
		item.putAll(order);
		item.put("tradeDate", time(order, "created"));
		for (Object tool : business().getJSONArray("tools")) {
			if (((JSONObject) tool).getIntValue("productId") == order.getIntValue("productId")) {
				item.put("productName", ((JSONObject) tool).getString("productName"));
				item.put("categoryName", ((JSONObject) tool).getString("productName"));
			}
		}
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		JSONArray items = new JSONArray();
		items.add(item);
		data.put("data", items);
		return Backend.svc(data);
	}

	static Object feeOrderDetail(Request r) {
		JSONObject order = find(biz(r).getJSONArray("feeOrders"), r.params.getString("order_no"));
		if (order == null) {
			return fail("1", "订单不存在");
		}
		JSONObject shown = new JSONObject(true);
		shown.putAll(order);
		shown.put("transTime", time(order, "transTime"));
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("result", shown);
		return Backend.svc(data);
	}

	/** The system-use fee due: amount, valid date, the period a payment buys, the balance it is paid from. */
	static Object annualFee(Request r) {
		JSONObject fee = biz(r).getJSONObject("annualFee"), accounts = r.company().getJSONObject("accounts");
		if (fee == null) {
			return fail("1", "无需缴纳系统使用年费");
		}
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("isCanPay", fee.getBooleanValue("canPay"));
		data.put("systemAnnualUseFee", fee.getString("fee"));
		data.put("currentAnnualFeeValidDate", fee.getString("validDate"));
		data.put("paymentAnnualFeeInterval", fee.getString("interval"));
		data.put("currencyName", Backend.db().getJSONObject("globalParams").getString("currencyName"));
		data.put("hsbOperatingIncome", accounts.getBigDecimal("hsb").setScale(2).toPlainString());
		data.put("cash", accounts.getBigDecimal("cash").setScale(2).toPlainString());
		return Backend.svc(data);
	}

	/** Pays the fee (a service company from its cash account, others in HS coins): the next period becomes valid. */
	static Object payAnnualFee(Request r) {
		JSONObject fee = biz(r).getJSONObject("annualFee");
		if (fee == null || !fee.getBooleanValue("canPay") || fee.getBigDecimal("fee").compareTo(r.params.getBigDecimal("systemAnnualUseFee")) != 0) {
			return fail("1", "当前不能缴纳系统使用年费");
		}
		boolean service = "S".equals(r.company().getJSONObject("info").getString("resType"));
		Object failed = payFrom(r, service ? "cash" : "hsb", fee.getBigDecimal("fee"));
		if (failed != null) {
			return failed;
		}
		JSONObject order = feeOrder(r, fee, service ? "CASH" : "HSB", "2");
		String[] interval = fee.getString("interval").split("~");
		fee.put("validDate", interval[1]);
		fee.put("interval", next(interval[0]) + "~" + next(interval[1]));
		fee.put("canPay", false);
		JSONObject data = Backend.result(null, OK_CODE, "缴费成功");
		data.put("orderNo", order.getString("orderNo"));
		return Backend.svc(data);
	}

	/** UnionPay parameters for the fee: an order awaiting payment and its transaction number (tn). */
	static Object annualFeeEbankParams(Request r) {
		JSONObject fee = biz(r).getJSONObject("annualFee");
		if (fee == null || !fee.getBooleanValue("canPay")) {
			return fail("1", "当前不能缴纳系统使用年费");
		}
		return ebankParams(feeOrder(r, fee, "EBANK", "0"));
	}

	private static JSONObject feeOrder(Request r, JSONObject fee, String payMode, String status) {
		JSONObject order = new JSONObject(true);
		order.put("orderNo", orderNo());
		order.put("orderType", "101");
		order.put("payMode", payMode);
		order.put("transTime", System.currentTimeMillis());
		order.put("orderStatus", status);
		order.put("transAmount", fee.getString("fee"));
		order.put("channelCode", "MOBILE");
		order.put("feeExtent", fee.getString("interval"));
		order.put("toRatio", Backend.db().getJSONObject("globalParams").getString("hsbTransferToCashRate"));
		order.put("operId", r.session.getString("accountNo"));
		order.put("remark", "缴纳系统使用年费");
		biz(r).getJSONArray("feeOrders").add(order);
		return order;
	}

	/**
	 * Applies to stop the points activity (a trust company) or to cancel the member qualification (a member company,
	 * with the bank account the prepaid money goes back to); the application waits for approval ("W").
	 */
	static Object applyStop(Request r) {
		JSONObject company = r.company(), stop = company.getJSONObject("companyStop");
		boolean member = "B".equals(company.getJSONObject("info").getString("resType"));
		if (pending(stop) || "0".equals(stop.getString("applyType")) && "Y".equals(stop.getString("appStatus"))) {
			return fail("1", "您已提交过申请，不能重复申请");
		} else if (r.params.getString("appReson").isEmpty() || !uploaded(r.params.getString("bussinessManagePath"))
				|| member && find(company.getJSONArray("bankCards"), "bankAcctId", r.params.getString("bankAcctId")) == null) {
			return fail("1", "申请资料不完整");
		}
		apply(stop, member ? "2" : "0", r.params.getString("appReson"), r.params.getString("bussinessManagePath"));
		stop.put("bankAcctId", r.params.getString("bankAcctId"));
		return Backend.svc(Backend.result(null, OK_CODE, "申请成功"));
	}

	/** Applies to take part in the points activity again, after a stop was approved. */
	static Object applyParticipate(Request r) {
		JSONObject stop = r.company().getJSONObject("companyStop");
		if (!"0".equals(stop.getString("applyType")) || !"Y".equals(stop.getString("appStatus"))) {
			return fail("1", "未停止积分活动，无需申请参与");
		} else if (r.params.getString("apply_reason").isEmpty() || !uploaded(r.params.getString("apply_form"))) {
			return fail("1", "申请资料不完整");
		}
		apply(stop, "1", r.params.getString("apply_reason"), r.params.getString("apply_form"));
		return Backend.svc(Backend.result(null, OK_CODE, "申请成功"));
	}

	/** An application still waiting (not approved "Y", not rejected "N"/"1N"). */
	private static boolean pending(JSONObject stop) {
		String status = stop.getString("appStatus");
		return !stop.getString("applyType").isEmpty() && !"Y".equals(status) && !"N".equals(status) && !"1N".equals(status);
	}

	private static void apply(JSONObject stop, String applyType, String reason, String form) {
		stop.put("applyType", applyType);
		stop.put("appStatus", "W");
		stop.put("appDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		stop.put("appReson", reason);
		stop.put("bussinessManagePath", form);
	}

	/** Counts of the HS cards the company (trust: its own; service: its area's) has issued. */
	static Object statistics(Request r) {
		String prefix = r.session.getString("resNo").replaceAll("0+$", "");
		int[] counts = new int[6];
		String[] flags = { null, "used", "reg", "verify", "activated", "active" };
		for (Object o : business().getJSONArray("cards")) {
			JSONObject card = (JSONObject) o;
			for (int i = 0; i < flags.length && card.getString("resNo").startsWith(prefix); i++) {
				counts[i] += i == 0 || card.getBooleanValue(flags[i]) ? 1 : 0;
			}
		}
		JSONObject statistics = new JSONObject(true);
		String[] names = { "totalNum", "startUsingNum", "regNum", "verifyNum", "isActivateNum", "activeNum" };
		for (int i = 0; i < names.length; i++) {
			statistics.put(names[i], counts[i]);
		}
		statistics.put("resource_no", r.session.getString("resNo"));
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("statistics", statistics);
		data.put("ResStatistics", statistics.clone());
		return Backend.svc(data);
	}

	static Object hsbAccount(Request r) {
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("hsbOperatingIncome", r.company().getJSONObject("accounts").getBigDecimal("hsb").setScale(2).toPlainString());
		return Backend.svc(data);
	}

	static Object prepaidAccount(Request r) {
		BigDecimal prepaid = r.company().getJSONObject("accounts").getBigDecimal("prepaid");
		BigDecimal rate = Backend.db().getJSONObject("globalParams").getBigDecimal("integralToCashRate");
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("prepaidIntegralActBalance", prepaid == null ? BigDecimal.ZERO : prepaid);
		data.put("equivalentPrepaidIntegral", prepaid == null ? BigDecimal.ZERO : prepaid.divide(rate, 2, RoundingMode.DOWN));
		data.put("currencyName", Backend.db().getJSONObject("globalParams").getString("currencyName"));
		return Backend.svc(data);
	}

	static Object bindBanks(Request r) {
		JSONObject data = Backend.result(null, OK_CODE, "成功");
		data.put("bankList", r.company().getJSONArray("bankCards"));
		return Backend.svc(data);
	}

	/** Image upload (multipart): keeps the file's size under a new name; answers {"retCode":200,"data":{"source":path}}. */
	static Object upload(Request r) {
		JSONObject body = new JSONObject(true), data = new JSONObject(true);
		if (r.body.length == 0) {
			body.put("retCode", FAILED);
			return body;
		}
		String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		JSONObject file = new JSONObject(true);
		file.put("name", name);
		file.put("type", r.param("type"));
		file.put("size", r.body.length);
		uploads().add(file);
		data.put("source", "/upload/" + r.param("type") + "/" + name);
		body.put("retCode", OK);
		body.put("data", data);
		return body;
	}

	private static JSONArray uploads() {
		if (!Backend.db().containsKey("uploads")) {
			Backend.db().put("uploads", new JSONArray());
		}
		return Backend.db().getJSONArray("uploads");
	}

	private static boolean uploaded(String name) {
		return name != null && find(uploads(), "name", name) != null;
	}

	/** The company's own data of this area: terminals, point rates, orders, annual fee, card quota. */
	private static JSONObject biz(Request r) {
		return r.company().getJSONObject("business");
	}

	private static JSONObject find(JSONArray list, String orderNo) {
		return find(list, "orderNo", orderNo);
	}

	private static JSONObject find(JSONArray list, String field, String value) {
		for (Object o : list) {
			if (value != null && value.equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A record's time in ms: its own field, or "daysAgo" days before now. */
	private static long time(JSONObject record, String field) {
		return record.containsKey(field) ? record.getLongValue(field) : System.currentTimeMillis() - record.getLongValue("daysAgo") * DAY;
	}

	/** "yyyy-MM-dd~yyyy-MM-dd" as the first and the last ms of the days; everything when empty. */
	private static long[] period(String period) throws Exception {
		if (period == null || !period.contains("~")) {
			return new long[] { Long.MIN_VALUE, Long.MAX_VALUE };
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String[] days = period.split("~");
		return new long[] { day.parse(days[0]).getTime(), day.parse(days[1]).getTime() + DAY - 1 };
	}

	/** The same day a year later ("yyyy-MM-dd"). */
	private static String next(String day) {
		return (Integer.parseInt(day.substring(0, 4)) + 1) + day.substring(4);
	}

	private static synchronized String orderNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence % 10000);
	}

	private static JSONObject fail(String resultCode, String resultMsg) {
		return Backend.svc(Backend.result(null, resultCode, resultMsg));
	}

	/** Top-level seed data of this area: roles, HS cards (card holders), the tool catalogue. */
	static JSONObject business() {
		return Backend.db().getJSONObject("business");
	}

	/** A card holder's HS card, or null. */
	static JSONObject card(String resNo) {
		for (Object card : business().getJSONArray("cards")) {
			if (((JSONObject) card).getString("resNo").equals(resNo)) {
				return (JSONObject) card;
			}
		}
		return null;
	}

	private static JSONObject operatorById(Request r, String id) {
		for (Object o : r.company().getJSONArray("operators")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Every id of a comma-separated list names a role (an empty list only where allowed). */
	private static boolean knownRoles(String ids, boolean emptyAllowed) {
		if (ids.isEmpty()) {
			return emptyAllowed;
		}
		for (String id : ids.split(",", -1)) {
			boolean known = false;
			for (Object role : business().getJSONArray("roles")) {
				known |= ((JSONObject) role).getString("id").equals(id);
			}
			if (!known) {
				return false;
			}
		}
		return true;
	}

	/** A password PhapiAes-encoded with the signed-in operator's key, or null. */
	private static String decodePassword(Request r, String encoded) {
		try {
			return Backend.decode(r.session.getString("resNo") + r.session.getString("accountNo"), encoded);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The signed-in operator's own login password. */
	private static boolean passwordMatches(Request r, String encoded) {
		String pwd = decodePassword(r, encoded);
		JSONObject me = Backend.operator(r.session.getString("resNo"), r.session.getString("accountNo"));
		return pwd != null && me != null && pwd.equals(me.getString("password"));
	}

	/** The userc envelope: {"retCode":n,"data":...}. */
	private static JSONObject retCode(int retCode, Object data) {
		JSONObject body = new JSONObject(true);
		body.put("retCode", retCode);
		if (data != null) {
			body.put("data", data);
		}
		return body;
	}
}
