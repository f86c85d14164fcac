/*
 * Stand-in for the company's servers, area: the service company. Used by the tests and the start through Backend.
 * Its data is the "service" object of the service company in seed.json: declarations, intention customers, the companies
 * under the service company, the service-company quota per city and the value-added points; its service orders are the
 * annual-fee orders of its "business" object (BusinessActions, where paying the fee adds one).
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ServiceActions {

	private static final long DAY = 86400000L;

	static void register() {
		Backend.CMDS.put("get_order_list", ServiceActions::orderList);
		Backend.CMDS.put("get_order_detail", ServiceActions::orderDetail);
		Backend.CMDS.put("get_usable_t_b_res", ServiceActions::usableNumbers);
		Backend.CMDS.put("get_usable_s_res_cnt", ServiceActions::usableServiceCount);
		Backend.CMDS.put("get_inc_info", ServiceActions::incInfo);
		Backend.CMDS.put("insert_declare_submit", ServiceActions::declareSubmit);
		Backend.CMDS.put("get_declare_list", ServiceActions::declareList);
		Backend.CMDS.put("get_intentions_list", ServiceActions::intentionList);
		Backend.CMDS.put("query_company_view", ServiceActions::companyView);
		Backend.CMDS.put("get_team_resource", ServiceActions::teamResource);
		Backend.CMDS.put("get_operator_list", ServiceActions::operatorList);
		Backend.CMDS.put("get_role_list", ServiceActions::roleList);
		Backend.CMDS.put("add_operator", ServiceActions::addOperator);
		Backend.CMDS.put("update_operator", ServiceActions::updateOperator);
		Backend.CMDS.put("bind_card_login", ServiceActions::bindCardLogin);
		Backend.CMDS.put("unbind_card_login", ServiceActions::unbindCardLogin);
	}

	/** The "service" state of the session's company. */
	static JSONObject service(Request r) {
		return r.company().getJSONObject("service");
	}

	/** The answer of the declaration system: {"code":"SVC0000","data":{"respCode":…,"result":…}}. */
	static JSONObject apply(String respCode, Object result) {
		JSONObject data = new JSONObject(true);
		data.put("respCode", respCode);
		data.put("result", result);
		return Backend.svc(data);
	}

	/** Page pageNo (from 1) of pageSize records. */
	static List<Object> page(List<Object> all, String pageNo, String pageSize) {
		int size = pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
		int from = Math.max(0, (pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo)) - 1) * size;
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	/** A date "yyyy-MM-dd" (the first 10 characters of the value) within [start, end]; empty bounds are open. */
	static boolean within(String date, String start, String end) {
		String day = date.length() > 10 ? date.substring(0, 10) : date;
		return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
	}

	static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** The service orders: the annual-fee orders of the company's business data. */
	static JSONArray orders(Request r) {
		return r.company().getJSONObject("business").getJSONArray("feeOrders");
	}

	/** A service order with its time (a seeded one "daysAgo" days before today, 10:00) and the year of use it paid for. */
	static JSONObject order(JSONObject seed) {
		JSONObject order = new JSONObject(true);
		order.putAll(seed);
		long time = seed.containsKey("transTime") ? seed.getLongValue("transTime")
				: System.currentTimeMillis() / DAY * DAY + 2 * 3600000L - seed.getLongValue("daysAgo") * DAY;
		order.put("transTime", time);
		if (!seed.containsKey("feeExtent")) {
			order.put("feeExtent", day(time) + "~" + day(time + 365 * DAY));
		}
		order.remove("daysAgo");
		return order;
	}

	/** ToolOrderBean: the service orders (annual fee) of the period "yyyy-MM-dd~yyyy-MM-dd", newest first, one page. */
	static Object orderList(Request r) {
		String[] period = r.params.getString("period") == null ? new String[0] : r.params.getString("period").split("~");
		List<Object> orders = new ArrayList<Object>();
		for (Object o : orders(r)) {
			JSONObject order = order((JSONObject) o);
			if (period.length < 2 || within(day(order.getLongValue("transTime")), period[0], period[1])) {
				orders.add(order);
			}
		}
		orders.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("transTime"), ((JSONObject) a).getLongValue("transTime")));
		String pageNo = r.params.getString("pageNo"), pageSize = r.params.getString("pageSize");
		List<Object> page = page(orders, pageNo, pageSize);
		JSONObject data = Backend.result(null, CoreActions.OK, "成功");
		data.put("data", page);
		data.put("iTotalRecords", orders.size());
		data.put("hasNext", orders.indexOf(page.isEmpty() ? null : page.get(page.size() - 1)) < orders.size() - 1);
		return Backend.svc(data);
	}

	/** OrderData.data: the order with that trade_sn. */
	static Object orderDetail(Request r) {
		for (Object o : orders(r)) {
			if (((JSONObject) o).getString("orderNo").equals(r.params.getString("trade_sn"))) {
				JSONObject data = Backend.result(null, CoreActions.OK, "成功");
				data.put("data", order((JSONObject) o));
				return Backend.svc(data);
			}
		}
		return Backend.svc(Backend.result(null, "1", "订单不存在"));
	}

	/** True when a company or a declaration already holds the number. */
	static boolean taken(JSONObject service, String resNo) {
		if (Backend.company(resNo) != null) {
			return true;
		}
		for (Object d : service.getJSONArray("declares")) {
			if (resNo.equals(((JSONObject) d).getString("toResNo"))) {
				return true;
			}
		}
		for (Object c : service.getJSONArray("companies")) {
			if (resNo.equals(((JSONObject) c).getString("resNo"))) {
				return true;
			}
		}
		return false;
	}

	/** The free numbers of a type under the service company: B ppppp00nnnn, T pppppnn0000 (p = its first 5 digits). */
	static List<String> freeNumbers(JSONObject service, String prefix, String type) {
		List<String> free = new ArrayList<String>();
		for (int i = 1; i < ("B".equals(type) ? 10000 : 100); i++) {
			String resNo = prefix + ("B".equals(type) ? String.format("00%04d", i) : String.format("%02d0000", i));
			if (!taken(service, resNo)) {
				free.add(resNo);
			}
		}
		return free;
	}

	/** SerDeclareBean: how many member (B) or trust (T) numbers are free, and the first "count" of them. */
	static Object usableNumbers(Request r) {
		String prefix = r.params.getString("res_no").substring(0, 5);
		List<String> free = freeNumbers(service(r), prefix, r.params.getString("type"));
		JSONObject result = new JSONObject(true);
		result.put("totalSize", String.valueOf(free.size()));
		result.put("list", free.subList(0, Math.min(free.size(), r.params.getIntValue("count"))));
		return apply("SUCCESS", result);
	}

	/** The service-company quota of a city less the declarations of service companies there. */
	static int serviceQuota(JSONObject service, String cityCode) {
		int quota = service.getJSONObject("sQuota").getIntValue(cityCode);
		for (Object d : service.getJSONArray("declares")) {
			if ("S".equals(((JSONObject) d).getString("toResType")) && cityCode.equals(((JSONObject) d).getString("cityCode"))) {
				quota--;
			}
		}
		return Math.max(quota, 0);
	}

	/** SerDeclareBean: the free service-company quota of the city and the management company of the area. */
	static Object usableServiceCount(Request r) {
		JSONObject service = service(r);
		JSONObject result = new JSONObject(true);
		result.putAll(service.getJSONObject("management"));
		result.put("usableCnt", serviceQuota(service, r.params.getString("city_code")));
		return apply("SUCCESS", result);
	}

	/** incrementMap: the value-added points of res_no and its left and right nodes (keys res_no, res_noL, res_noR). */
	static Object incInfo(Request r) {
		String resNo = r.params.getString("res_no");
		JSONObject nodes = service(r).getJSONObject("incrementMap"), map = new JSONObject(true);
		for (String key : nodes.keySet()) {
			if (key.startsWith(resNo)) {
				map.put(key, nodes.get(key));
			}
		}
		if (map.isEmpty()) {
			return apply("FAILD", "该资源号无增值点信息");
		}
		JSONObject result = new JSONObject(true);
		result.put("incrementMap", map);
		return apply("SUCCESS", result);
	}

	/**
	 * A declaration (declare_info, the URL-encoded JSON of the wizard): kept as waiting for the service company's review,
	 * with its number taken, the city's quota used and the chosen value-added point counted.
	 */
	static Object declareSubmit(Request r) throws Exception {
		JSONObject info = JSON.parseObject(URLDecoder.decode(r.params.getString("declare_info"), "UTF-8"));
		JSONObject declareInfo = info.getJSONObject("declareInfo"), service = service(r);
		String type = declareInfo.containsKey("toResNo") ? (declareInfo.containsKey("toResOnType") ? "T" : "B") : "S";
		String toResNo = declareInfo.getString("toResNo");
		if (toResNo != null && taken(service, toResNo)) {
			return apply("FAILD", "互生号" + toResNo + "已被占用");
		} else if ("S".equals(type) && serviceQuota(service, declareInfo.getString("cityCode")) == 0) {
			return apply("FAILD", "该地区无可用服务公司配额");
		}
		JSONObject declare = new JSONObject(true);
		declare.put("declareNo", String.valueOf(System.currentTimeMillis()));
		declare.put("toResType", type);
		declare.put("toResNo", toResNo == null ? "" : toResNo);
		declare.put("toCorpName", declareInfo.getString("toCorpName"));
		declare.put("toCorpContacts", info.getJSONObject("contactsInfo").getString("name"));
		declare.put("toCorpTel", info.getJSONObject("contactsInfo").getString("mobile"));
		declare.put("toCorpAddress", info.getJSONObject("companyInfo").getString("corpAddr"));
		declare.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		declare.put("appStatus", "SA");
		declare.put("limitDate", "");
		declare.put("cityCode", declareInfo.getString("cityCode"));
		declare.put("info", info);
		service.getJSONArray("declares").add(0, declare);
		for (Object node : service.getJSONObject("incrementMap").values()) {
			JSONObject n = (JSONObject) node;
			if (n.getString("key").equals(declareInfo.getString("nodeResNo"))) {
				String count = "left".equals(declareInfo.getString("nodeLOrR")) ? "lcount" : "rcount";
				n.put(count, String.valueOf(n.getIntValue(count) + 1));
			}
		}
		return apply("SUCCESS", "申报成功");
	}

	/** SerAuthCodeBean: the declarations matching the filters sent (number, name, contact, dates, type), one page. */
	static Object declareList(Request r) {
		JSONObject p = r.params;
		List<Object> found = new ArrayList<Object>();
		for (Object o : service(r).getJSONArray("declares")) {
			JSONObject d = (JSONObject) o;
			if (d.getString("toResNo").startsWith(p.getString("res_no") == null ? "" : p.getString("res_no"))
					&& d.getString("toCorpName").contains(p.getString("corp_name") == null ? "" : p.getString("corp_name"))
					&& d.getString("toCorpContacts").contains(p.getString("corp_contacts") == null ? "" : p.getString("corp_contacts"))
					&& within(d.getString("created"), p.getString("start_date") == null ? "" : p.getString("start_date"),
							p.getString("end_date") == null ? "" : p.getString("end_date"))
					&& (p.getString("res_type") == null || p.getString("res_type").isEmpty() || p.getString("res_type").equals(d.getString("toResType")))) {
				JSONObject row = new JSONObject(true);
				row.putAll(d);
				row.remove("info");
				found.add(row);
			}
		}
		return apply("SUCCESS", page(found, p.getString("page_no"), p.getString("page_size")));
	}

	/** SerIntentCompanyInfo: the intention customers of the period and type sent, one page. */
	static Object intentionList(Request r) {
		JSONObject p = r.params;
		List<Object> found = new ArrayList<Object>();
		for (Object o : service(r).getJSONArray("intentions")) {
			JSONObject i = (JSONObject) o;
			if (within(i.getString("created"), p.getString("start_date") == null ? "" : p.getString("start_date"),
					p.getString("end_date") == null ? "" : p.getString("end_date"))
					&& (p.getString("res_type") == null || p.getString("res_type").equals(i.getString("resType")))) {
				found.add(i);
			}
		}
		return apply("SUCCESS", page(found, p.getString("page_no"), p.getString("page_size")));
	}

	/** The companies under the service company of a type whose number starts with (or is) resNo. */
	static List<Object> companies(Request r, String type, String resNo) {
		List<Object> found = new ArrayList<Object>();
		for (Object o : service(r).getJSONArray("companies")) {
			JSONObject c = (JSONObject) o;
			if ((type == null || type.equals(c.getString("resType"))) && c.getString("resNo").startsWith(resNo)) {
				found.add(c);
			}
		}
		return found;
	}

	/** SerComInfo: trust (T) or member (B) companies for a number or the 5-digit prefix sent, one page, with the count. */
	static Object companyView(Request r) {
		List<Object> found = companies(r, r.params.getString("res_type"), r.params.getString("res_no"));
		JSONObject result = new JSONObject(true);
		result.put("count", found.size());
		result.put("data", page(found, r.params.getString("page_no"), r.params.getString("page_size")));
		return apply("SUCCESS", result);
	}

	/** SerComInfo: the team's companies (or the one with resNo), one page of 10. */
	static Object teamResource(Request r) {
		String resNo = r.params.getString("resNo");
		List<Object> found = companies(r, null, resNo == null ? "" : resNo);
		JSONObject data = new JSONObject(true);
		data.put("code", CoreActions.OK);
		data.put("data", page(found, r.params.containsKey("page_no") ? r.params.getString("page_no") : "", ""));
		return Backend.svc(data);
	}

	/*
	 * Operators of the service home (SER-B-02..07): the gateway actions over the same operators and roles as the userc
	 * posts of BusinessActions (roleId "1,2", isBind 0 none / -1 applied for / 1 bound, userResourceNo the card).
	 */

	/** Operator.userList: userName, loginId, duty, remark, roleNames and roleCodes (comma-separated), cardStatus, personResNo. */
	static Object operatorList(Request r) {
		JSONArray list = new JSONArray();
		for (Object o : r.company().getJSONArray("operators")) {
			JSONObject operator = (JSONObject) o, row = new JSONObject(true);
			row.put("id", operator.getString("id"));
			row.put("loginId", operator.getString("accountNo"));
			row.put("userName", operator.getString("name"));
			row.put("duty", operator.getString("job"));
			row.put("remark", operator.getString("remark"));
			row.put("roleNames", operator.getString("roleName"));
			List<String> codes = new ArrayList<String>();
			for (String id : operator.getString("roleId").split(",")) {
				JSONObject role = role("id", id);
				if (role != null) {
					codes.add(role.getString("roleCode"));
				}
			}
			row.put("roleCodes", String.join(",", codes));
			int isBind = operator.getIntValue("isBind");
			row.put("cardStatus", isBind == 1 ? 2 : isBind == -1 ? 1 : 0);
			row.put("personResNo", operator.getString("userResourceNo"));
			list.add(row);
		}
		JSONObject data = Backend.result(null, CoreActions.OK, "成功");
		data.put("userList", list);
		return Backend.svc(data);
	}

	/** The role whose field has the value, or null. */
	static JSONObject role(String field, String value) {
		for (Object role : BusinessActions.business().getJSONArray("roles")) {
			if (((JSONObject) role).getString(field).equals(value)) {
				return (JSONObject) role;
			}
		}
		return null;
	}

	/** RoleBean.roleList: the roles a service company's operator can have. */
	static Object roleList(Request r) {
		JSONArray list = new JSONArray();
		for (Object role : BusinessActions.business().getJSONArray("roles")) {
			if (((JSONObject) role).getString("resTypes").contains("S")) {
				list.add(role);
			}
		}
		JSONObject data = Backend.result(null, CoreActions.OK, "成功");
		data.put("roleList", list);
		return Backend.svc(data);
	}

	/** Sets roleId and roleName from role codes; false when a code names no role. */
	static boolean setRoles(JSONObject operator, List<String> codes) {
		List<String> ids = new ArrayList<String>(), names = new ArrayList<String>();
		for (String code : codes) {
			JSONObject role = role("roleCode", code);
			if (role == null) {
				return false;
			} else if (!ids.contains(role.getString("id"))) {
				ids.add(role.getString("id"));
				names.add(role.getString("roleName"));
			}
		}
		operator.put("roleId", String.join(",", ids));
		operator.put("roleName", String.join(",", names));
		return true;
	}

	static List<String> codes(String joined) {
		List<String> codes = new ArrayList<String>();
		for (String code : (joined == null ? "" : joined).split("\\|")) {
			if (!code.isEmpty()) {
				codes.add(code);
			}
		}
		return codes;
	}

	/** A new operator (loginId, password, userName, duty, remark, addRoleCodes "a|b"); 9005 when the login name is taken. */
	static Object addOperator(Request r) {
		JSONObject p = r.params;
		String resNo = r.session.getString("resNo");
		if (Backend.operator(resNo, p.getString("loginId")) != null) {
			return Backend.svc(Backend.result(null, "9005", "该用户名已经存在"));
		}
		JSONObject operator = BusinessActions.newOperator(r, p.getString("loginId"), p.getString("password"), p.getString("userName"),
				p.getString("duty"), p.getString("remark"));
		List<String> codes = codes(p.getString("addRoleCodes"));
		if (codes.isEmpty() || !p.getString("loginId").matches("[0-9]{4}") || !p.getString("password").matches("[0-9]{6}") || !setRoles(operator, codes)) {
			return Backend.svc(Backend.result(null, "1", "新增操作员失败"));
		}
		r.company().getJSONArray("operators").add(operator);
		return Backend.svc(Backend.result(null, CoreActions.OK, "成功"));
	}

	/**
	 * Modifies the operator with loginId: name, duty, remark; roles less delRoleCodes plus addRoleCodes when sent;
	 * the login password when "password" is sent (the reset screen).
	 */
	static Object updateOperator(Request r) {
		JSONObject p = r.params, operator = Backend.operator(r.session.getString("resNo"), p.getString("loginId"));
		if (operator == null || (p.containsKey("password") && !p.getString("password").matches("[0-9]{6}"))) {
			return Backend.svc(Backend.result(null, "1", "操作员不存在或密码有误"));
		}
		if (p.containsKey("addRoleCodes")) {
			List<String> codes = new ArrayList<String>();
			for (String id : operator.getString("roleId").split(",")) {
				JSONObject role = role("id", id);
				if (role != null && !codes(p.getString("delRoleCodes")).contains(role.getString("roleCode"))) {
					codes.add(role.getString("roleCode"));
				}
			}
			codes.addAll(codes(p.getString("addRoleCodes")));
			if (codes.isEmpty() || !setRoles(operator, codes)) {
				return Backend.svc(Backend.result(null, "1", "角色有误"));
			}
		}
		operator.put("name", p.getString("userName"));
		operator.put("job", p.getString("duty"));
		operator.put("remark", p.getString("remark"));
		if (p.containsKey("password")) {
			operator.put("password", p.getString("password"));
		}
		return Backend.svc(Backend.result(null, CoreActions.OK, "成功"));
	}

	/** The signed-in operator's own login password (plain inside the encoded params). */
	static boolean ownPassword(Request r) {
		JSONObject me = Backend.operator(r.session.getString("resNo"), r.session.getString("accountNo"));
		return me != null && me.getString("password").equals(r.params.getString("password"));
	}

	/** Applies for card login (personResNo) for the operator with loginId; the card holder still has to agree (isBind -1). */
	static Object bindCardLogin(Request r) {
		JSONObject operator = Backend.operator(r.session.getString("resNo"), r.params.getString("loginId"));
		String card = r.params.getString("personResNo");
		if (!ownPassword(r)) {
			return Backend.svc(Backend.result(null, "1", "BIND_FAILED!登录密码错误"));
		} else if (operator == null || BusinessActions.card(card) == null) {
			return Backend.svc(Backend.result(null, "1", "BIND_FAILED!互生卡不存在"));
		}
		for (Object o : r.company().getJSONArray("operators")) {
			if (card.equals(((JSONObject) o).getString("userResourceNo")) && ((JSONObject) o).getIntValue("isBind") != 0) {
				return Backend.svc(Backend.result(null, "1", "BIND_FAILED!该互生卡已绑定其他操作员"));
			}
		}
		operator.put("isBind", -1);
		operator.put("userResourceNo", card);
		return Backend.svc(Backend.result(null, CoreActions.OK, "成功"));
	}

	/** Ends the card login of the operator with loginId. */
	static Object unbindCardLogin(Request r) {
		JSONObject operator = Backend.operator(r.session.getString("resNo"), r.params.getString("loginId"));
		if (!ownPassword(r) || operator == null || operator.getIntValue("isBind") != 1) {
			return Backend.svc(Backend.result(null, "1", "解绑失败"));
		}
		operator.put("isBind", 0);
		operator.remove("userResourceNo");
		return Backend.svc(Backend.result(null, CoreActions.OK, "成功"));
	}
}
