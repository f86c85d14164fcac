/*
 * Stand-in for the company's servers, area: business operations (jobs/hsxt-business-info.md B01..B21, R01). Used by the tests and the start through Backend.
 * Operators (B16..B21): the posts to <hdimPersonInfo>/userc/..., answered {"retCode":n,"data":...}; the session is the one whose ecKey
 * came as "key" (and sign as "mid"), passwords are PhapiAes-encoded with the signed-in operator's resNo+accountNo.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

final class BusinessActions {

	/** retCodes of the userc service, as the operator screens read them. */
	static final int OK = 200, FAILED = 201, WRONG_PASSWORD = 204, AUTH_FAILED = 810, EXISTS = 812, CARD_BOUND = 813;
	/** The path of seed domains.hdimPersonInfo. */
	private static final String USERC = "/hsim-userc/userc/";

	static void register() {
		Backend.PATHS.put(USERC + "queryEmployeeList", r -> userc(r, BusinessActions::employees));
		Backend.PATHS.put(USERC + "queryRoleList", r -> userc(r, BusinessActions::roles));
		Backend.PATHS.put(USERC + "addEmployeeAcount", r -> userc(r, BusinessActions::addEmployee));
		Backend.PATHS.put(USERC + "updateEmployeeAcount", r -> userc(r, BusinessActions::updateEmployee));
		Backend.PATHS.put(USERC + "applyBindResourceNo", r -> userc(r, BusinessActions::bindCard));
		Backend.PATHS.put(USERC + "unBindResourceNo", r -> userc(r, BusinessActions::unbindCard));
		Backend.PATHS.put(USERC + "resetPassword", r -> userc(r, BusinessActions::resetPassword));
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
		JSONArray operators = r.company().getJSONArray("operators");
		int id = 0;
		for (Object o : operators) {
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		}
		JSONObject operator = new JSONObject(true);
		operator.put("id", String.valueOf(id + 1));
		operator.put("accountNo", accountNo);
		operator.put("password", pwd);
		operator.put("name", r.param("data.name"));
		operator.put("nickName", r.param("data.name"));
		operator.put("headPic", "");
		operator.put("job", r.param("data.job"));
		operator.put("roleId", r.param("data.roleId"));
		operator.put("roleName", r.param("data.roleName"));
		operator.put("remark", r.param("data.remark"));
		operator.put("isBind", 0);
		operator.put("mobile", "");
		operator.put("lastLoginTime", "");
		operators.add(operator);
		return retCode(OK, null);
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

	/** Top-level seed data of this area: roles, HS cards (card holders). */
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
