/*
 * Stand-in for the company's servers, login area (used by the tests and the start through Backend): the upgrade
 * check and the operator login of the login service, with its kick-out of another device's session.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LoginActions {

	/** retCodes of the login service, as MemberCompanyLoginActivity's handler reads them. */
	static final int OK = 200, STOPPED = 600, WRONG_PASSWORD = 601, LOGGED_IN_ELSEWHERE = 802, KICK_FAILED = 807,
			KICKED_OUT = 808, NO_COMPANY = 814, COMPANY_CLOSED = 815;

	static void register() {
		Backend.PATHS.put("/upgrade/app/checkUpgrade", LoginActions::checkUpgrade);
		Backend.PATHS.put("/login-service/uias/userLogin", LoginActions::userLogin);
		Backend.PATHS.put("/login-service/uias/updateSameType", LoginActions::updateSameType);
	}

	/** The newest version of the app that app_key names (raw JSON); the app updates only when it is newer. */
	static Object checkUpgrade(Request r) {
		return Backend.db().getJSONObject("apps").getJSONObject(r.param("app_key"));
	}

	/**
	 * Operator login: resNo, userName (the operator's 4 digits), password (PhapiAes, key resNo+userName), mid (the
	 * device). An operator still signed in on another device gets 802 with a pending session, see updateSameType.
	 */
	static Object userLogin(Request r) {
		String resNo = r.param("resNo"), accountNo = r.param("userName"), mid = r.param("mid");
		JSONObject company = Backend.company(resNo);
		if (company == null) {
			return answer(NO_COMPANY, null);
		} else if ("closed".equals(company.getString("status"))) {
			return answer(COMPANY_CLOSED, null);
		} else if ("stopped".equals(company.getString("status"))) {
			return answer(STOPPED, null);
		}
		JSONObject operator = Backend.operator(resNo, accountNo);
		if (!passwordMatches(operator, r.param("password"), resNo + accountNo)) {
			return answer(WRONG_PASSWORD, null);
		}
		JSONObject other = null;
		for (JSONObject s : Backend.sessions()) {
			if (s.getString("resNo").equals(resNo) && s.getString("accountNo").equals(accountNo)) {
				if (s.getString("mid").equals(mid)) {
					Backend.closeSession(s);
				} else if (s.getBooleanValue("active")) {
					other = s;
				}
			}
		}
		JSONObject session = Backend.openSession(resNo, accountNo, mid, other == null);
		if (other != null) {
			return answer(LOGGED_IN_ELSEWHERE, user(company, operator, session));
		}
		return answer(OK, signIn(company, operator, session));
	}

	/** Kick-out: the pending session of an 802 answer (found by its ecKey, same device) replaces the others. */
	static Object updateSameType(Request r) {
		JSONObject session = Backend.session("ecKey", r.param("ecKey"));
		if (session == null || !session.getString("mid").equals(r.param("mid"))) {
			return answer(KICK_FAILED, null);
		}
		String resNo = session.getString("resNo"), accountNo = session.getString("accountNo");
		JSONObject operator = Backend.operator(resNo, accountNo);
		if (!passwordMatches(operator, r.param("password"), resNo + accountNo)) {
			return answer(WRONG_PASSWORD, null);
		}
		return answer(KICKED_OUT, signIn(Backend.company(resNo), operator, session));
	}

	/** Activates the session, ends the operator's others, notes the login time (the answer shows the last one). */
	private static JSONObject signIn(JSONObject company, JSONObject operator, JSONObject session) {
		JSONObject user = user(company, operator, session);
		for (JSONObject s : Backend.sessions()) {
			if (s != session && s.getString("resNo").equals(session.getString("resNo"))
					&& s.getString("accountNo").equals(session.getString("accountNo"))) {
				Backend.closeSession(s);
			}
		}
		session.put("active", true);
		ImActions.signIn(session.getString("resNo"), session.getString("accountNo"), session.getString("mid"));
		operator.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return user;
	}

	private static boolean passwordMatches(JSONObject operator, String encoded, String key) {
		try {
			return operator != null && operator.getString("password").equals(Backend.decode(key, encoded));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** The User the app stores: identity, the domains, the session's keys, baseInfo, employeeAccount, employeeNetworkInfo. */
	static JSONObject user(JSONObject company, JSONObject operator, JSONObject session) {
		JSONObject info = company.getJSONObject("info");
		String resNo = company.getString("resNo"), accountNo = operator.getString("accountNo");
		JSONObject user = new JSONObject(true);
		user.put("userId", operator.getString("id"));
		user.put("userName", resNo + "_" + accountNo);
		user.put("name", operator.getString("name"));
		user.put("resourceNo", resNo);
		user.put("hasCard", operator.getIntValue("isBind") == 1);
		user.putAll(Backend.db().getJSONObject("domains"));
		for (String key : new String[] { "hsKey", "ecKey", "cKey", "sign" }) {
			user.put(key, session.getString(key));
		}
		JSONObject baseInfo = new JSONObject(true);
		for (String field : info.keySet()) {
			if (!(info.get(field) instanceof JSONObject)) {
				baseInfo.put(field, info.get(field));
			}
		}
		user.put("baseInfo", baseInfo);
		JSONObject account = new JSONObject(true);
		account.put("enterpriseResourceNo", resNo);
		account.put("accountNo", accountNo);
		account.put("resourceType", info.getString("resType"));
		account.put("lastLoginTime", operator.getString("lastLoginTime"));
		account.put("vshopId", company.getString("vshopId"));
		user.put("employeeAccount", account);
		JSONObject network = new JSONObject(true);
		network.put("headPic", operator.getString("headPic"));
		network.put("nickName", operator.getString("nickName"));
		network.put("name", operator.getString("name"));
		network.put("telNo", operator.getString("mobile"));
		user.put("employeeNetworkInfo", network);
		return user;
	}

	/** The login service's envelope: {"retCode":n,"data":{User}}. */
	private static JSONObject answer(int retCode, JSONObject user) {
		JSONObject body = new JSONObject(true);
		body.put("retCode", retCode);
		if (user != null) {
			body.put("data", user);
		}
		return body;
	}
}
