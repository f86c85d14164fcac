/*
 * Stand-in for the company's servers, core area (used by the tests and the start through Backend): the gateway
 * loads made after login and by the home tab (LoadingDataUtils), each answered from the session's company.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

final class CoreActions {

	static final String OK = "0";

	static void register() {
		Backend.CMDS.put("get_global_params", CoreActions::globalParams);
		Backend.CMDS.put("get_company_info", CoreActions::companyInfo);
		Backend.CMDS.put("get_service_company_info", CoreActions::companyInfo);
		Backend.CMDS.put("get_bank_list", CoreActions::bankList);
		Backend.CMDS.put("get_t_ent_start_stop_or_b_ent_cancel", CoreActions::companyStop);
		Backend.CMDS.put("get_user_info", CoreActions::userInfo);
	}

	/** GlobalParams of the system, for the company. */
	static Object globalParams(Request r) {
		JSONObject data = Backend.result(Backend.db().getJSONObject("globalParams"), OK, "成功");
		data.put("resNo", r.session.getString("resNo"));
		return Backend.svc(data);
	}

	/** CompanyBean: status flags, baseInfo, extInfo. */
	static Object companyInfo(Request r) {
		return Backend.svc(Backend.result(r.company().getJSONObject("info"), OK, "成功"));
	}

	/** ResultData.bankList: the banks a card can be bound at. */
	static Object bankList(Request r) {
		JSONObject data = Backend.result(null, OK, "成功");
		data.put("bankList", Backend.db().getJSONArray("banks"));
		return Backend.svc(data);
	}

	/** ResultData.companyStop: the company's stop / cancel application (applyType, appStatus empty = none). */
	static Object companyStop(Request r) {
		JSONObject data = Backend.result(null, OK, "成功");
		data.put("companyStop", Backend.result(r.company().getJSONObject("companyStop"), OK, "成功"));
		return Backend.svc(data);
	}

	/** ResultData.userInfo: the signed-in operator's User. */
	static Object userInfo(Request r) {
		JSONObject company = r.company();
		JSONObject operator = Backend.operator(company.getString("resNo"), r.session.getString("accountNo"));
		JSONObject data = Backend.result(null, OK, "成功");
		data.put("userInfo", LoginActions.user(company, operator, r.session));
		return Backend.svc(data);
	}
}
