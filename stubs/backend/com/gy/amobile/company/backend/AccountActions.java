/*
 * Stand-in for the company's servers, area: company accounts. Used by the tests and the start through Backend.
 * Balances are the company's "accounts" (point, hsb, cash, invest, prepaid, cityTax) and "acc".aidFund (the HSB charity aid
 * fund). "acc".trades holds every account's trades: act (the account), sn, code (transCode), amount (signed), day (days ago,
 * in the seed) or time (epoch ms, once made here), and the detail fields of its kind; a balance after a trade is worked out
 * from the account's balance and the later trades. "acc" also holds the investment dividends and the tax-rate applications.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountActions {

	static final String OK = "0", TRADE_PWD_WRONG = "501008", BALANCE_LOW = "160108", NO_RECORD = "160404", BAD_INPUT = "160400";
	/** The fee of a HSB to cash conversion (the app's preview uses the same 1 %) and of a cash transfer to a bank. */
	static final BigDecimal HSB_TO_CASH_FEE = new BigDecimal("0.01"), BANK_FEE = new BigDecimal("2.00");
	private static final long DAY = 24L * 3600 * 1000;

	static void register() {
		Map<String, Backend.Action> c = Backend.CMDS;
		// balances
		c.put("get_integral_act_info", AccountActions::pointInfo);
		c.put("get_cash_act_info", r -> ok(field("cash", bal(r.company(), "cash"))));
		c.put("get_hsb_act_info", AccountActions::hsbInfo);
		c.put("get_hsb_operating_income", AccountActions::hsbInfo);
		c.put("get_hsb_transfer_cash", AccountActions::hsbInfo);
		c.put("get_invest_act_info", AccountActions::investInfo);
		c.put("get_prepaid_integral_act", AccountActions::prepaidInfo);
		c.put("get_city_tax_joint_act_info", r -> ok(field("cityTaxJointActBalance", bal(r.company(), "cityTax"))));
		c.put("get_city_tax_joint_act_current_tax", r -> ok(field("cityTaxJointActCurrentTax", acc(r).getBigDecimal("cityTaxRate"))));
		// confirm data
		c.put("integral_transfer_cash_confirm_data", r -> ok(field("toActAmount", amount(r, "transfer_integral").multiply(rate("integralToCashRate")))));
		c.put("get_transfer_cash_to_bank_fee", r -> ok(field("fee", BANK_FEE)));
		c.put("hsb_transfer_cash_confirm_data", AccountActions::hsbToCashConfirm);
		c.put("show_returned_prepaid_integral_confirm_data", AccountActions::prepaidBackConfirm);
		// operations
		c.put("integral_transfer_cash", r -> move(r, "transfer_integral", "point", "POINT_TO_CASH", "cash", "POINT_TO_CASH", rate("integralToCashRate")));
		c.put("integral_transfer_hsb", r -> move(r, "transfer_integral", "point", "POINT_TO_HSB", "hsb", "POINT_TO_HSB", rate("integralTransferToHsbRate")));
		c.put("integral_invest", r -> move(r, "integral_value", "point", "POINT_TO_INVEST", "invest", "POINT_TO_INVEST", BigDecimal.ONE));
		c.put("hsb_transfer_cash", AccountActions::hsbToCash);
		c.put("company_self_buying_hsb", r -> move(r, "amount", "cash", "CASH_BUY_OTHER", "hsb", "CASH_BUY_HSB", BigDecimal.ONE));
		c.put("service_company_self_buying_hsb", r -> move(r, "amount", "cash", "CASH_BUY_OTHER", "hsb", "CASH_BUY_HSB", BigDecimal.ONE));
		c.put("hsb_transfer_social_assistance_fund", r -> move(r, "amount", "hsb", "HSB_OTHER_PAY", "aid", "POINT_TO_HSB", BigDecimal.ONE, field("remark", "互生币转慈善救助金")));
		c.put("prepay_prepaid_integral", r -> move(r, "amount", "hsb", "HSB_PREPAY_POINT", "prepaid", "HSB_PREPAY_POINT", BigDecimal.ONE, field("payMode", "HSB")));
		c.put("returned_prepaid_integral", AccountActions::prepaidBack);
		c.put("transfer_cash_to_bank", AccountActions::cashToBank);
		c.put("get_company_self_buying_hsb_ebank_pay_params", AccountActions::ebankOrder);
		c.put("get_service_company_self_buying_hsb_ebank_pay_params", AccountActions::ebankOrder);
		c.put("get_prepay_prepaid_integral_ebank_pay_params", AccountActions::ebankOrder);
		c.put("apply_adjust_city_tax_joint", AccountActions::taxApply);
		// queries
		c.put("get_integral_act_trade_list", r -> list(r, "integralTradeList", "point"));
		c.put("get_cash_act_trade_list", r -> list(r, "cashTradeList", "cash"));
		c.put("get_hsb_transfer_operating_income_trade_list", r -> list(r, "hsbOperatingIncomeTradeList", "hsb"));
		c.put("get_hsb_transfer_charitable_aid_fund_trade_list", r -> list(r, "hsbCharitableAidFundTradeList", "aid"));
		c.put("get_hsb_trade_list", r -> list(r, "aaData", "searchdirected".equals(r.params.getString("type")) ? "aid" : "hsb"));
		c.put("get_invest_act_trade_list", r -> list(r, "investTradeList", "invest"));
		c.put("get_prepaid_integral_trade_list", r -> list(r, "data", "prepaid"));
		c.put("get_city_tax_joint_act_trade_list", r -> list(r, "data", "cityTax"));
		c.put("get_invest_dividends_list", AccountActions::dividends);
		c.put("get_adjust_city_tax_joint_apply_list", AccountActions::taxApplies);
		c.put("get_consume_integral_distribute_detail", AccountActions::allotment);
		c.put("statistics_prepaid_integral_deduct", AccountActions::deductions);
		c.put("get_apply_adjust_city_tax_joint_status_in_pending_count", AccountActions::pendingTaxApplies);
		// details
		c.put("get_integral_act_trade_detail", r -> detail(r, "integralTradeDetail", "trade_sn"));
		c.put("get_mlm_detail", r -> detail(r, "data", "trade_sn"));
		c.put("get_bmlm_detail", r -> detail(r, "data", "trade_sn"));
		c.put("get_cash_act_trade_detail", r -> detail(r, "cashTradeDetail", "trade_sn"));
		c.put("get_transfer_cash_to_bank_detail", r -> detail(r, "result", "trade_sn"));
		c.put("get_transfer_cash_to_bank_fail_detail", r -> detail(r, "result", "trade_sn"));
		c.put("get_hsb_trade_detail", r -> detail(r, "hsbTradeDetail", "trade_sn"));
		c.put("get_hsb_sale_income_trade_detail", r -> detail(r, "data", "trade_sn"));
		c.put("get_mall_sale_income_detail", r -> detail(r, "mallSaleIncomeDetail", "trade_sn"));
		c.put("get_offline_sale_income_detail", r -> detail(r, "offlineSaleIncomeDetail", "trade_sn"));
		c.put("get_hsb_transfer_operating_income_trade_detail", r -> detail(r, "hsbOperatingIncomeTradeDetail", "trade_sn"));
		c.put("get_hsb_transfer_charitable_aid_fund_trade_detail", r -> detail(r, "hsbCharitableAidFundTradeDetail", "trade_sn"));
		c.put("get_invest_act_trade_detail", r -> detail(r, "investTradeDetail", "trade_sn"));
		c.put("get_prepaid_integral_trade_detail", r -> detail(r, "detail", "trade_sn"));
		c.put("get_prepaid_integral_revoke_trade_detail", AccountActions::revokeDetail);
		c.put("get_city_tax_joint_act_trade_detail", r -> detail(r, "data", "trade_sn"));
		c.put("get_invest_dividends_detail", AccountActions::dividendDetail);
		c.put("get_adjust_city_tax_joint_appr_details_by_applyId", AccountActions::taxApplyDetail);
	}

	// ---- balances ----

	/** IntegralAccount: the balance (all of it usable) and today's income. */
	static Object pointInfo(Request r) {
		BigDecimal today = BigDecimal.ZERO;
		long start = dayStart(0);
		for (JSONObject t : trades(r.company(), "point")) {
			if (time(t) >= start && t.getBigDecimal("amount").signum() > 0) {
				today = today.add(t.getBigDecimal("amount"));
			}
		}
		BigDecimal point = bal(r.company(), "point");
		JSONObject data = field("residualIntegral", point.toPlainString());
		data.put("usableIntegral", point.toPlainString());
		data.put("todayNewIntegral", today.toPlainString());
		return ok(data);
	}

	/** HsbAccount: the HSB balance and the aid fund, under the names of a member (B, T) and of a service company (S). */
	static Object hsbInfo(Request r) {
		String hsb = bal(r.company(), "hsb").toPlainString(), aid = bal(r.company(), "aid").toPlainString();
		JSONObject data = field("hsbOperatingIncome", hsb);
		data.put("hsbCharitableAidFund", aid);
		data.put("hsbTransferCash", hsb);
		data.put("socialAssistanceFund", aid);
		return ok(data);
	}

	/** InvestAccount: the invested points, the last share ratio and the dividends paid so far, by kind. */
	static Object investInfo(Request r) {
		BigDecimal total = BigDecimal.ZERO, income = BigDecimal.ZERO, aid = BigDecimal.ZERO;
		for (Object o : acc(r).getJSONArray("dividends")) {
			JSONObject d = (JSONObject) o;
			total = total.add(d.getBigDecimal("currDividendsTotal"));
			for (Object i : d.getJSONArray("data")) {
				income = income.add(((JSONObject) i).getBigDecimal("opreatingIncomeAmount"));
				aid = aid.add(((JSONObject) i).getBigDecimal("charityAidAmount"));
			}
		}
		JSONObject data = field("invest", bal(r.company(), "invest").toPlainString());
		long last = 0;
		for (Object o : acc(r).getJSONArray("dividends")) {
			last = Math.max(last, time((JSONObject) o));
		}
		data.put("investYear", last == 0 ? "" : new SimpleDateFormat("yyyy").format(last));
		data.put("lastInvestShareRatio", acc(r).getString("lastInvestShareRatio"));
		for (String key : new String[] { "totalOfInvestmentDividends", "thetotalOfInvestmentDividends" }) {
			data.put(key, total.toPlainString());
		}
		for (String key : new String[] { "investHsbTransferCash", "investOperatingIncome" }) {
			data.put(key, income.toPlainString());
		}
		for (String key : new String[] { "investSocialAssistanceFund", "investCharitableAidFund" }) {
			data.put(key, aid.toPlainString());
		}
		return ok(data);
	}

	/** PrepaidIntegralAccount: the prepaid balance and the points it is worth. */
	static Object prepaidInfo(Request r) {
		BigDecimal prepaid = bal(r.company(), "prepaid");
		JSONObject data = field("prepaidIntegralActBalance", prepaid);
		data.put("equivalentPrepaidIntegral", prepaid.divide(rate("integralToCashRate"), 2, RoundingMode.HALF_UP));
		data.put("currencyName", Backend.db().getJSONObject("globalParams").getString("currencyName"));
		return ok(data);
	}

	// ---- operations ----

	/** HsbAccount: fee and amount received of a HSB to cash conversion. */
	static Object hsbToCashConfirm(Request r) {
		BigDecimal amount = amount(r, "amount"), fee = amount.multiply(HSB_TO_CASH_FEE).setScale(2, RoundingMode.HALF_UP);
		JSONObject data = field("toCashFee", fee.toPlainString());
		data.put("toActAmount", amount.subtract(fee).multiply(rate("hsbTransferToCashRate")).toPlainString());
		return ok(data);
	}

	static Object hsbToCash(Request r) {
		BigDecimal amount = amount(r, "amount"), fee = amount.multiply(HSB_TO_CASH_FEE).setScale(2, RoundingMode.HALF_UP);
		BigDecimal rate = amount.signum() <= 0 ? BigDecimal.ONE : amount.subtract(fee).multiply(rate("hsbTransferToCashRate")).divide(amount, 4, RoundingMode.HALF_UP);
		JSONObject detail = field("imAmount", fee.toPlainString());
		detail.put("transAmount", amount.toPlainString());
		return move(r, "amount", "hsb", "HSB_TO_CASH", "cash", "HSB_TO_CASH", rate, detail);
	}

	/** PrepaidIntegralAccount: what returning that much prepaid points gives in HSB. */
	static Object prepaidBackConfirm(Request r) {
		BigDecimal amount = amount(r, "apply_returned_amount");
		JSONObject data = field("apply_returned_amount", amount);
		data.put("currencyName", Backend.db().getJSONObject("globalParams").getString("currencyName"));
		data.put("rate", rate("integralTransferToHsbRate"));
		data.put("toActAmount", amount.multiply(rate("integralTransferToHsbRate")));
		return ok(data);
	}

	/** Returns prepaid points to HSB; the guarantee minimum stays in the prepaid account. */
	static Object prepaidBack(Request r) {
		BigDecimal minimum = new BigDecimal(Backend.db().getJSONObject("globalParams").getString("prepaidIntegralGuaranteeMinimum"));
		if (tradePwdOk(r) && amount(r, "apply_returned_amount").add(minimum).compareTo(bal(r.company(), "prepaid")) > 0) {
			return Backend.svc(Backend.result(null, BALANCE_LOW, "可退回余额不足"));
		}
		return move(r, "apply_returned_amount", "prepaid", "PREPAY_BACK_HSB", "hsb", "PREPAY_BACK_HSB", rate("integralTransferToHsbRate"));
	}

	/**
	 * Moves an amount (request field) from one account to another at a rate, after checking the trade password and the
	 * balance; each side gets a trade of its code.
	 */
	static Object move(Request r, String field, String from, String fromCode, String to, String toCode, BigDecimal rate) {
		return move(r, field, from, fromCode, to, toCode, rate, new JSONObject(true));
	}

	static Object move(Request r, String field, String from, String fromCode, String to, String toCode, BigDecimal rate, JSONObject detail) {
		BigDecimal amount = amount(r, field);
		JSONObject company = r.company(), refused = refuse(r, amount, from);
		if (refused != null) {
			return refused;
		}
		BigDecimal toAmount = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
		detail.put("operId", r.session.getString("accountNo"));
		detail.put("toRatio", rate.toPlainString());
		detail.put("toAmount", toAmount.toPlainString());
		trade(company, from, fromCode, amount.negate(), detail);
		trade(company, to, toCode, toAmount, detail);
		return Backend.svc(Backend.result(null, OK, "操作成功"));
	}

	/** The error answer for a wrong trade password, an amount not above 0 or above the balance; null when none applies. */
	static JSONObject refuse(Request r, BigDecimal amount, String from) {
		if (!tradePwdOk(r)) {
			return Backend.svc(Backend.result(null, TRADE_PWD_WRONG, "交易密码错误"));
		} else if (amount.signum() <= 0) {
			return Backend.svc(Backend.result(null, BAD_INPUT, "金额不正确"));
		} else if (amount.compareTo(bal(r.company(), from)) > 0) {
			return Backend.svc(Backend.result(null, BALANCE_LOW, "账户余额不足"));
		}
		return null;
	}

	/** Cash to a bound bank card: the amount leaves the cash account, the bank gets it less the fee. */
	static Object cashToBank(Request r) {
		BigDecimal amount = amount(r, "transfer_cash_amount");
		JSONObject card = null;
		for (Object o : r.company().getJSONArray("bankCards")) {
			if (((JSONObject) o).getString("bankAcctId").equals(r.params.getString("bind_bank_id"))) {
				card = (JSONObject) o;
			}
		}
		JSONObject refused = refuse(r, amount, "cash");
		if (refused == null && card == null) {
			refused = Backend.svc(Backend.result(null, BAD_INPUT, "银行账户不存在"));
		}
		if (refused != null) {
			return refused;
		}
		JSONObject detail = new JSONObject(true);
		detail.put("srcOrderNo", "TB" + nextSerial());
		detail.put("oderAmount", amount.toPlainString());
		detail.put("feeAmount", BANK_FEE.toPlainString());
		detail.put("imAmount", amount.subtract(BANK_FEE).toPlainString());
		detail.put("toAmount", amount.subtract(BANK_FEE).toPlainString());
		detail.put("credenceNo", card.getString("bankAccount"));
		detail.put("bankName", card.getString("bankName"));
		detail.put("bankAcctName", card.getString("bankAcctName"));
		detail.put("bankAccount", card.getString("bankAccount"));
		detail.put("orderStatus", "1");
		detail.put("operId", r.session.getString("accountNo"));
		trade(r.company(), "cash", "CASH_TO_BANK", amount.negate(), detail);
		return Backend.svc(Backend.result(null, OK, "转账申请已提交银行"));
	}

	/** EbankPayBean: an e-bank order waiting to be paid through UnionPay (nothing is booked until it is paid). */
	static Object ebankOrder(Request r) {
		BigDecimal amount = amount(r, "amount");
		if (amount.signum() <= 0) {
			return Backend.svc(Backend.result(null, BAD_INPUT, "金额不正确"));
		}
		JSONObject order = new JSONObject(true);
		order.put("orderNo", "EB" + nextSerial());
		order.put("tnCode", "201600" + order.getString("orderNo").substring(2));
		order.put("cmd", r.param("cmd"));
		order.put("amount", amount);
		order.put("status", "unpaid");
		acc(r).getJSONArray("ebankOrders").add(order);
		return ok(order);
	}

	/** A city-tax rate adjustment application, pending audit; one pending application at a time. */
	static Object taxApply(Request r) {
		JSONArray applies = acc(r).getJSONArray("taxApplies");
		for (Object o : applies) {
			if ("W".equals(((JSONObject) o).getString("appStatus"))) {
				return Backend.svc(Backend.result(null, BAD_INPUT, "已有待审核的申请"));
			}
		}
		String path = r.params.getString("proveMaterialPath"), rateText = r.params.getString("applyTaxRate");
		if (!uploaded(path) || rateText == null) {
			return Backend.svc(Backend.result(null, BAD_INPUT, "申请资料不完整"));
		}
		JSONObject apply = new JSONObject(true);
		apply.put("applyId", "TA" + nextSerial());
		apply.put("applyNo", "SQ" + apply.getString("applyId").substring(2));
		apply.put("time", System.currentTimeMillis());
		apply.put("currentTaxRate", acc(r).getBigDecimal("cityTaxRate").movePointRight(2).stripTrailingZeros().toPlainString() + "%");
		apply.put("applyTaxRate", rateText);
		apply.put("appStatus", "W");
		apply.put("appReson", r.params.getString("appReson"));
		apply.put("createdBy", r.session.getString("accountNo"));
		apply.put("proveMaterialPath", path);
		applies.add(apply);
		return Backend.svc(Backend.result(null, OK, "申请成功"));
	}

	// ---- queries ----

	/** A page of an account's trades for the period and item (all, income, disbursement), newest first. */
	static Object list(Request r, String key, String act) {
		String item = r.params.getString("item");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : trades(r.company(), act)) {
			BigDecimal amount = t.getBigDecimal("amount");
			if (inPeriod(r, time(t)) && !("income".equals(item) && amount.signum() <= 0) && !("disbursement".equals(item) && amount.signum() >= 0)) {
				rows.add(row(t));
			}
		}
		return page(r, key, rows);
	}

	/** The investment dividends paid in the period. */
	static Object dividends(Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : acc(r).getJSONArray("dividends")) {
			JSONObject d = (JSONObject) o;
			if (inPeriod(r, time(d))) {
				JSONObject row = (JSONObject) d.clone();
				row.remove("data");
				row.put("transDate", time(d));
				rows.add(row);
			}
		}
		return page(r, "investmentDividendsList", rows);
	}

	/** The tax-rate adjustment applications made in the period. */
	static Object taxApplies(Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : acc(r).getJSONArray("taxApplies")) {
			JSONObject a = (JSONObject) o;
			if (inPeriod(r, time(a))) {
				JSONObject row = (JSONObject) a.clone();
				row.remove("appr");
				row.put("applyDate", time(a));
				rows.add(row);
			}
		}
		return page(r, "data", rows);
	}

	static Object pendingTaxApplies(Request r) {
		int count = 0;
		for (Object o : acc(r).getJSONArray("taxApplies")) {
			count += "W".equals(((JSONObject) o).getString("appStatus")) ? 1 : 0;
		}
		return ok(field("count", count));
	}

	/** ConsumptionPointsBean: the consumers' point trades that make up one day's consumption-point entry, and their sums. */
	static Object allotment(Request r) {
		JSONObject t = find(r, r.params.getString("trade_sn"));
		if (t == null || !t.containsKey("allot")) {
			return Backend.svc(Backend.result(null, NO_RECORD, "记录不存在"));
		}
		BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
		int inCount = 0, outCount = 0, i = 0;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : t.getJSONArray("allot")) {
			JSONObject a = (JSONObject) ((JSONObject) o).clone();
			BigDecimal amount = a.getBigDecimal("amount");
			if (amount.signum() >= 0) {
				in = in.add(amount);
				inCount++;
			} else {
				out = out.add(amount.negate());
				outCount++;
			}
			a.put("transDate", time(t) - (++i) * 600000L);
			rows.add(a);
		}
		JSONObject answer = page(r, "data", rows);
		JSONObject data = answer.getJSONObject("data");
		data.put("transDate", time(t));
		data.put("amount", in.subtract(out).toPlainString());
		data.put("alltotal", String.valueOf(inCount + outCount));
		data.put("inamount", in.toPlainString());
		data.put("intotal", String.valueOf(inCount));
		data.put("outamount", out.toPlainString());
		data.put("outtotal", String.valueOf(outCount));
		return answer;
	}

	/**
	 * The prepaid points deducted for consumption points in the period, by day and terminal (item scdsbt, of terminalType)
	 * or by day and operator (item scdsbo): amount deducted, outamount given back by cancels, inamount the actual
	 * deduction; with their totals.
	 */
	static Object deductions(Request r) {
		boolean byTerminal = "scdsbt".equals(r.params.getString("item"));
		Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
		JSONObject total = sums(null);
		for (JSONObject t : trades(r.company(), "prepaid")) {
			if (!t.containsKey("termType") || !inPeriod(r, time(t)) || byTerminal && !t.getString("termType").equals(r.params.getString("terminalType"))) {
				continue;
			}
			String who = byTerminal ? t.getString("termNo") : t.getString("operId");
			String key = new SimpleDateFormat("yyyy-MM-dd").format(time(t)) + who;
			if (!groups.containsKey(key)) {
				groups.put(key, sums(field("transDate", dayStartOf(time(t)))));
				groups.get(key).put(byTerminal ? "termNo" : "operId", who);
			}
			add(groups.get(key), t.getBigDecimal("amount"), "amount", "outamount", "inamount");
			add(total, t.getBigDecimal("amount"), "allAmount", "allOutAmount", "allInAmount");
		}
		JSONObject answer = page(r, "data", new ArrayList<JSONObject>(groups.values()));
		answer.getJSONObject("data").put("total", total);
		return answer;
	}

	private static JSONObject sums(JSONObject group) {
		JSONObject sums = group == null ? new JSONObject(true) : group;
		for (String key : group == null ? new String[] { "allAmount", "allOutAmount", "allInAmount" } : new String[] { "amount", "outamount", "inamount" }) {
			sums.put(key, BigDecimal.ZERO);
		}
		return sums;
	}

	/** A deduction (negative) counts as deducted, a cancel (positive) as given back; the actual deduction is their difference. */
	private static void add(JSONObject sums, BigDecimal amount, String deducted, String back, String actual) {
		String side = amount.signum() < 0 ? deducted : back;
		sums.put(side, sums.getBigDecimal(side).add(amount.abs()));
		sums.put(actual, sums.getBigDecimal(deducted).subtract(sums.getBigDecimal(back)));
	}

	// ---- details ----

	/** The trade the request's field names (its sn, or for a bank transfer its order number), under the key the screen reads. */
	static Object detail(Request r, String key, String field) {
		JSONObject t = find(r, r.params.getString(field));
		if (t == null) {
			return Backend.svc(Backend.result(null, NO_RECORD, "记录不存在"));
		}
		JSONObject detail = detail(t);
		detail.putIfAbsent("resNo", r.company().getString("resNo"));
		return ok(field(key, detail));
	}

	/** A cancel of consumption points: the cancel and the trade it cancels (online consumer trades: v_*). */
	static Object revokeDetail(Request r) {
		JSONObject t = find(r, r.params.getString("trade_sn")), orig = t == null ? null : find(r, t.getString("srcOrderNo"));
		if (orig == null) {
			return Backend.svc(Backend.result(null, NO_RECORD, "记录不存在"));
		}
		boolean online = t.getString("code").startsWith("HSEC_V");
		JSONObject data = field(online ? "v_point_refund" : "comsumePointReFund", detail(t));
		data.put(online ? "v_accu_point" : "comsumePoint", detail(orig));
		return ok(data);
	}

	static Object dividendDetail(Request r) {
		for (Object o : acc(r).getJSONArray("dividends")) {
			JSONObject d = (JSONObject) ((JSONObject) o).clone();
			if (d.getString("journalId").equals(r.params.getString("trade_sn"))) {
				JSONArray data = new JSONArray();
				d.put("dividendCycle", new SimpleDateFormat("yyyy").format(time(d)));
				for (Object i : d.getJSONArray("data")) {
					JSONObject invest = (JSONObject) ((JSONObject) i).clone();
					invest.put("investDate", time(invest));
					invest.put("dividendDay", new SimpleDateFormat("yyyy-MM-dd").format(time(d)));
					data.add(invest);
				}
				d.put("data", data);
				return ok(d);
			}
		}
		return Backend.svc(Backend.result(null, NO_RECORD, "记录不存在"));
	}

	static Object taxApplyDetail(Request r) {
		for (Object o : acc(r).getJSONArray("taxApplies")) {
			JSONObject a = (JSONObject) o;
			if (a.getString("applyId").equals(r.params.getString("applyId"))) {
				JSONObject appr = a.containsKey("appr") ? (JSONObject) a.getJSONObject("appr").clone() : field("apprResult", a.getString("appStatus"));
				for (String day : new String[] { "apprDay", "effectiveDay" }) {
					if (appr.containsKey(day)) {
						appr.put(day.replace("Day", "Date"), new SimpleDateFormat("yyyy-MM-dd").format(dayStart(appr.getIntValue(day))));
					}
				}
				return ok(field("taxRateAppr", appr));
			}
		}
		return Backend.svc(Backend.result(null, NO_RECORD, "记录不存在"));
	}

	// ---- state ----

	static JSONObject acc(Request r) {
		return acc(r.company());
	}

	/** The company's account data; a company the seed gives none starts with no trades, dividends or applications. */
	static JSONObject acc(JSONObject company) {
		if (!company.containsKey("acc")) {
			JSONObject acc = field("aidFund", BigDecimal.ZERO);
			acc.put("cityTaxRate", BigDecimal.ZERO);
			acc.put("lastInvestShareRatio", "0");
			for (String list : new String[] { "ebankOrders", "trades", "dividends", "taxApplies" }) {
				acc.put(list, new JSONArray());
			}
			company.put("acc", acc);
		}
		return company.getJSONObject("acc");
	}

	static BigDecimal bal(JSONObject company, String act) {
		BigDecimal b = "aid".equals(act) ? acc(company).getBigDecimal("aidFund") : company.getJSONObject("accounts").getBigDecimal(act);
		return b == null ? BigDecimal.ZERO : b;
	}

	/** Books a trade: the balance changes and a trade of that code is kept. */
	static JSONObject trade(JSONObject company, String act, String code, BigDecimal amount, JSONObject detail) {
		BigDecimal b = bal(company, act).add(amount);
		if ("aid".equals(act)) {
			acc(company).put("aidFund", b);
		} else {
			company.getJSONObject("accounts").put(act, b);
		}
		JSONObject t = new JSONObject(true);
		t.put("act", act);
		t.put("sn", "1" + company.getString("resNo") + nextSerial());
		t.put("time", System.currentTimeMillis());
		t.put("code", code);
		t.put("amount", amount);
		t.put("channelCode", "MOBILE");
		t.putAll(detail);
		acc(company).getJSONArray("trades").add(t);
		return t;
	}

	/** The account's trades (all accounts' when act is null), oldest first, each with its balance after it. */
	static List<JSONObject> trades(JSONObject company, String act) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : acc(company).getJSONArray("trades")) {
			if (act == null || act.equals(((JSONObject) o).getString("act"))) {
				list.add((JSONObject) o);
			}
		}
		list.sort(Comparator.comparingLong(AccountActions::time));
		if (act != null) {
			BigDecimal b = bal(company, act);
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).put("balance", b);
				b = b.subtract(list.get(i).getBigDecimal("amount"));
			}
		}
		return list;
	}

	/** The trade with that sn or bank order number, of any account. */
	static JSONObject find(Request r, String sn) {
		for (String key : new String[] { "sn", "srcOrderNo" }) {
			for (JSONObject t : trades(r.company(), null)) {
				if (sn != null && sn.equals(t.getString(key))) {
					return t;
				}
			}
		}
		return null;
	}

	/** A list row: the trade's fields under the names of the list beans. */
	static JSONObject row(JSONObject t) {
		JSONObject row = (JSONObject) t.clone();
		row.remove("allot");
		row.put("refOEvidence", t.getString("sn"));
		row.put("journalId", t.getString("sn"));
		row.put("transDate", time(t));
		row.put("transCode", t.getString("code"));
		row.putIfAbsent("transAmount", t.getBigDecimal("amount").toPlainString());
		return row;
	}

	/** A detail: the trade's fields under the names of AccountDetailsBean; amounts the trade has no own value for are its amount. */
	static JSONObject detail(JSONObject t) {
		JSONObject d = row(t);
		String amount = t.getBigDecimal("amount").abs().toPlainString();
		d.put("evidenceNo", t.getString("sn"));
		d.put("transDate", String.valueOf(time(t)));
		d.put("transTime", String.valueOf(time(t)));
		d.put("transAmount", t.containsKey("transAmount") ? t.getString("transAmount") : amount);
		for (String key : new String[] { "toAmount", "oamount", "imAmount", "saleAmount", "settleAmount", "hsbTransAmount" }) {
			d.putIfAbsent(key, amount);
		}
		for (String key : new String[] { "toRatio", "oratio", "ratio" }) {
			d.putIfAbsent(key, "1");
		}
		for (String key : new String[] { "serviceFee", "refundAmount", "cashTransAmount", "feeAmount" }) {
			d.putIfAbsent(key, "0");
		}
		for (String key : new String[] { "remark", "consumeType", "payMode", "operId", "outRefNo", "termNo", "tresNo" }) {
			d.putIfAbsent(key, "");
		}
		d.putIfAbsent("endDate", new SimpleDateFormat("yyyy-MM-dd").format(time(t)));
		return d;
	}

	static long time(JSONObject t) {
		if (t.containsKey("time")) {
			return t.getLongValue("time");
		}
		return dayStart(t.getIntValue("day")) + (1 + t.getIntValue("minute")) * 60000L;
	}

	/** The start of the day that many days before today. */
	static long dayStart(int daysAgo) {
		return dayStartOf(System.currentTimeMillis() - daysAgo * DAY);
	}

	static long dayStartOf(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Whether the time is in the request's period "from~to" (dates, the end maybe with a time); no period = all. */
	static boolean inPeriod(Request r, long time) {
		String period = r.params.getString("period");
		if (period == null || !period.contains("~")) {
			return true;
		}
		String[] ends = period.split("~", 2);
		try {
			long from = ends[0].trim().isEmpty() ? Long.MIN_VALUE : new SimpleDateFormat("yyyy-MM-dd").parse(ends[0].trim()).getTime();
			String to = ends[1].trim();
			long until = to.length() > 10 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(to).getTime() + 999
					: new SimpleDateFormat("yyyy-MM-dd").parse(to).getTime() + DAY - 1;
			return time >= from && time <= until;
		} catch (ParseException e) {
			return false;
		}
	}

	/** One page (pageNo, pageSize) of the rows, newest first, under the key, with totalPage and hasNext. */
	static JSONObject page(Request r, String key, List<JSONObject> rows) {
		rows.sort(Comparator.comparingLong((JSONObject o) -> o.containsKey("transDate") ? o.getLongValue("transDate") : o.getLongValue("applyDate")).reversed());
		int pageNo = Math.max(1, r.params.getIntValue("pageNo")), size = r.params.getIntValue("pageSize") > 0 ? r.params.getIntValue("pageSize") : 10;
		int from = Math.min(rows.size(), (pageNo - 1) * size), to = Math.min(rows.size(), pageNo * size);
		JSONObject data = field(key, new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
		data.put("totalPage", (rows.size() + size - 1) / size);
		data.put("hasNext", to < rows.size());
		return ok(data);
	}

	static boolean tradePwdOk(Request r) {
		return r.company().getString("tradePwd").equals(r.params.getString("trade_pwd"));
	}

	static BigDecimal amount(Request r, String field) {
		try {
			return new BigDecimal(r.params.getString(field).trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static BigDecimal rate(String name) {
		return Backend.db().getJSONObject("globalParams").getBigDecimal(name);
	}

	static JSONObject field(String key, Object value) {
		JSONObject data = new JSONObject(true);
		data.put(key, value);
		return data;
	}

	static JSONObject ok(JSONObject data) {
		return Backend.svc(Backend.result(data, OK, "成功"));
	}

	/** Whether the upload host (the image upload the areas share) has a record of a file of that name. */
	static boolean uploaded(String name) {
		for (Object o : Backend.db().containsKey("uploads") ? Backend.db().getJSONArray("uploads") : new JSONArray()) {
			if (((JSONObject) o).getString("name").equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The next number of a trade, order or application (counted in the state, so a reset starts again). */
	static String nextSerial() {
		int serial = Backend.db().getIntValue("accSerial") + 1;
		Backend.db().put("accSerial", serial);
		return String.format("%06d", serial);
	}
}
