/*
 * Stand-in for the company's servers, area: the shop tab and a service company's area orders. Used by the tests and the start through Backend.
 * The shop API of the login answer's ecDomain: GET with query parameters and the session's ecKey, answered as
 * {retCode, data, rows, currentPageIndex, totalPage}. State: seed "shop": the sellers' shops and couriers, goods,
 * orders, after-sales records (with the buyer's appeal to the area's service company), complaints and reports.
 * Times are kept as hours before now ("hours"), so the period filters find them on any day.
 */
package com.gy.amobile.company.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend.Request;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class ShopActions {

	/** retCodes the shop screens read: 215 = not signed in, 590 = point prepayment too low. */
	static final int OK = 200, FAILED = 201, NOT_LOGGED_IN = 215, POINT_NOT_ENOUGH = 590;

	private interface Shop {
		Object answer(Request r, JSONObject company) throws Exception;
	}

	static void register() {
		Backend.PATHS.put("/saler/getLogistics", r -> list(shop().getJSONArray("expresses")));
		put("/saler/findOrderList", ShopActions::findOrderList);
		put("/saler/findOrderDetail", ShopActions::findOrder);
		put("/saler/findOrderByOrderId", ShopActions::findOrder);
		put("/saler/salerOrderStocking", ShopActions::stocking);
		put("/saler/deliveryGoods", ShopActions::deliveryGoods);
		put("/saler/getSalerShopDeliver", ShopActions::couriers);
		put("/saler/delivery", ShopActions::delivery);
		put("/saler/takeToOfflineStore", ShopActions::takeToOfflineStore);
		put("/saler/confirmPayBySaler", ShopActions::confirmPay);
		put("/saler/confirmCancelBySaler", ShopActions::confirmCancel);
		put("/saler/findRefundList", ShopActions::findRefundList);
		put("/saler/salerProcessRefund", ShopActions::processRefund);
		put("/saler/passRefund", ShopActions::passRefund);
		put("/saler/salerConfirm", ShopActions::salerConfirm);
		put("/saler/salerDelivey", ShopActions::salerDelivery);
		put("/service/findOrderList", ShopActions::areaOrders);
		put("/service/findOrderByOrderId", ShopActions::areaOrder);
		put("/service/findRefundList", ShopActions::areaAppeals);
		put("/service/getComplainSalesDetail", ShopActions::appealDetail);
		put("/service/processSalesComplaints", ShopActions::ruleAppeal);
		put("/service/getComplainList", ShopActions::complaints);
		put("/service/getComplainDetail", ShopActions::complaint);
		put("/service/processComplaints", ShopActions::processComplaint);
		Backend.PATHS.put("/v1/tfs/goods/", r -> picture(0xFF81C784 + (r.path.hashCode() & 0x3F3F)));
		Backend.PATHS.put("/v1/tfs/proof/", r -> picture(0xFF90A4AE));
	}

	/** A picture on the file server (the goods' and the appeals' proof pictures of the seed): a square block of a colour. */
	private static byte[] picture(int argb) throws Exception {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(argb, true));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** A shop action: the session is found by the "key" (the ecKey); none or a closed one gets 215. */
	private static void put(String path, Shop action) {
		Backend.PATHS.put(path, r -> {
			r.session = Backend.session("ecKey", r.param("key"));
			if (r.session == null || !r.session.getBooleanValue("active")) {
				return answer(NOT_LOGGED_IN, null);
			}
			return action.answer(r, r.company());
		});
	}

	static JSONObject shop() {
		return Backend.db().getJSONObject("shop");
	}

	/** The shop envelope; data may be null. */
	static JSONObject answer(int retCode, Object data) {
		JSONObject body = new JSONObject(true);
		body.put("retCode", retCode);
		if (data != null) {
			body.put("data", data);
		}
		return body;
	}

	private static JSONObject list(List<?> data) {
		JSONObject body = answer(OK, data);
		body.put("rows", data.size());
		body.put("currentPageIndex", 1);
		body.put("totalPage", 1);
		return body;
	}

	/** One page ("count", "currentPage") of the records, newest first, each as the app reads it. */
	private static JSONObject page(Request r, List<JSONObject> all, Function<JSONObject, JSONObject> view) {
		all.sort((a, b) -> Double.compare(a.getDoubleValue("hours"), b.getDoubleValue("hours")));
		int count = r.param("count").isEmpty() ? 10 : Integer.parseInt(r.param("count"));
		int page = r.param("currentPage").isEmpty() ? 1 : Integer.parseInt(r.param("currentPage"));
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
			data.add(view.apply(all.get(i)));
		}
		JSONObject body = answer(OK, data);
		body.put("rows", all.size());
		body.put("currentPageIndex", page);
		body.put("totalPage", (all.size() + count - 1) / count);
		return body;
	}

	private static long time(JSONObject record) {
		return System.currentTimeMillis() - (long) (record.getDoubleValue("hours") * 3600000);
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** Period "timeScope": 1 today, 2 three days, 3 a week, 4 a month; anything else: all. */
	private static boolean inPeriod(JSONObject record, String scope) {
		Calendar from = Calendar.getInstance();
		if ("1".equals(scope)) {
			from.set(Calendar.HOUR_OF_DAY, 0);
			from.set(Calendar.MINUTE, 0);
			from.set(Calendar.SECOND, 0);
		} else if ("2".equals(scope) || "3".equals(scope) || "4".equals(scope)) {
			from.add(Calendar.DAY_OF_MONTH, "2".equals(scope) ? -3 : "3".equals(scope) ? -7 : -30);
		} else {
			return true;
		}
		return time(record) >= from.getTimeInMillis();
	}

	/** A comma list filter: empty takes all. */
	private static boolean among(String values, Object value) {
		return values.isEmpty() || Arrays.asList(values.split(",")).contains(String.valueOf(value));
	}

	/** The sellers of the service company's area. */
	private static List<Object> area(JSONObject company) {
		JSONArray sellers = shop().getJSONObject("areas").getJSONArray(company.getString("resNo"));
		return sellers == null ? new ArrayList<Object>() : sellers;
	}

	private static JSONObject order(String orderId) {
		for (Object o : shop().getJSONArray("orders")) {
			if (((JSONObject) o).getString("orderId").equals(orderId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The seller's order of that number, or null. */
	private static JSONObject ownOrder(Request r, JSONObject company) {
		JSONObject o = order(r.param("orderId"));
		return o != null && o.getString("seller").equals(company.getString("resNo")) ? o : null;
	}

	/** An order as the app reads it (GoodsBean): the shop, the goods lines, sums and points. */
	static JSONObject orderView(JSONObject o) {
		JSONObject v = new JSONObject(true);
		v.putAll(shop().getJSONObject("shops").getJSONObject(o.getString("seller")));
		v.put("companyResourceNo", o.getString("seller"));
		for (String field : o.keySet()) {
			if (!Arrays.asList("seller", "hours", "items", "takeCode", "logistic", "deliverer").contains(field)) {
				v.put(field, o.get(field));
			}
		}
		v.put("orderId", o.getLongValue("orderId"));
		v.put("createTime", format(time(o)));
		JSONArray items = new JSONArray();
		double total = 0, points = 0;
		int sum = 0;
		for (Object line : o.getJSONArray("items")) {
			JSONObject item = new JSONObject(true);
			item.putAll(shop().getJSONObject("goods").getJSONObject(((JSONArray) line).getString(0)));
			item.put("count", ((JSONArray) line).getIntValue(1));
			total += item.getDoubleValue("price") * item.getIntValue("count");
			points += item.getDoubleValue("pv") * item.getIntValue("count");
			sum += item.getIntValue("count");
			items.add(item);
		}
		double coupon = o.containsKey("couponInfo")
				? o.getJSONObject("couponInfo").getDoubleValue("faceValue") * o.getJSONObject("couponInfo").getDoubleValue("num") : 0;
		v.put("items", items);
		v.put("sumNum", sum);
		points = Math.round(points * 100) / 100.0;
		v.put("orderTotal", total);
		v.put("actuallyAmount", total + o.getDoubleValue("postAge") - coupon);
		v.put("totalPoints", points);
		v.put("totalPv", String.valueOf(points));
		return v;
	}

	/** The seller's orders for "orderStatusStr" ("0", the all-orders page, or empty: all) and period. */
	static Object findOrderList(Request r, JSONObject company) {
		String status = "0".equals(r.param("orderStatusStr")) ? "" : r.param("orderStatusStr");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : shop().getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			if (order.getString("seller").equals(company.getString("resNo")) && among(status, order.get("status"))
					&& inPeriod(order, r.param("timeScope"))) {
				found.add(order);
			}
		}
		return page(r, found, ShopActions::orderView);
	}

	static Object findOrder(Request r, JSONObject company) {
		JSONObject o = ownOrder(r, company);
		return o == null ? answer(FAILED, null) : answer(OK, orderView(o));
	}

	/** Moves the seller's order from one of the statuses to the next one; 201 if it is not there. */
	private static Object move(Request r, JSONObject company, int next, Integer... from) {
		JSONObject o = ownOrder(r, company);
		if (o == null || !Arrays.asList(from).contains(o.getIntValue("status"))) {
			return answer(FAILED, null);
		}
		o.put("status", next);
		return answer(OK, orderView(o));
	}

	/** Stock is ready: an express order waits to be shipped (2), a pickup one to be picked up (6), a home delivery one for its courier (7). */
	static Object stocking(Request r, JSONObject company) {
		JSONObject o = ownOrder(r, company);
		int type = o == null ? 0 : o.getIntValue("deliveryType");
		return move(r, company, type == 2 ? 6 : type == 3 ? 7 : 2, 1, 9);
	}

	/** Shipped: waits for the buyer's receipt (3); the express company and number are kept. */
	static Object deliveryGoods(Request r, JSONObject company) {
		JSONObject o = ownOrder(r, company);
		if (o != null && o.getIntValue("deliveryType") == 1 && (r.param("logisticName").isEmpty() || r.param("logisticCode").isEmpty())) {
			return answer(FAILED, null);
		}
		if (o != null && o.getIntValue("status") == 2) {
			JSONObject logistic = new JSONObject(true);
			for (String field : new String[] { "logisticId", "logisticCode", "logisticName", "logisticNode" }) {
				logistic.put(field, r.param(field));
			}
			o.put("logistic", logistic);
		}
		return move(r, company, 3, 2);
	}

	/** The couriers of the seller's shop. */
	static Object couriers(Request r, JSONObject company) {
		JSONObject shop = shop().getJSONObject("shops").getJSONObject(company.getString("resNo"));
		if (shop == null || !shop.getString("shopId").equals(r.param("shopId"))) {
			return answer(FAILED, null);
		}
		return answer(OK, shop().getJSONObject("couriers").getJSONArray(r.param("shopId")));
	}

	/** Home delivery by one of the shop's couriers ("json"): a cash-on-delivery order then waits for the payment (8), others for the receipt (3). */
	static Object delivery(Request r, JSONObject company) {
		JSONObject json = JSON.parseObject(r.param("json"));
		JSONObject o = order(json.getString("orderId"));
		JSONObject shop = shop().getJSONObject("shops").getJSONObject(company.getString("resNo"));
		JSONObject courier = null;
		for (Object c : shop().getJSONObject("couriers").getJSONArray(shop.getString("shopId"))) {
			if (((JSONObject) c).getString("id").equals(json.getString("deliveryId"))) {
				courier = (JSONObject) c;
			}
		}
		if (o == null || courier == null || !o.getString("seller").equals(company.getString("resNo")) || o.getIntValue("status") != 7) {
			return answer(FAILED, null);
		}
		json.remove("orderId");
		json.remove("userId");
		o.put("deliverer", json);
		o.put("status", o.getIntValue("bePayOnDelivery") == 1 ? 8 : 3);
		return answer(OK, orderView(o));
	}

	/** Self-pickup of a paid order: the buyer's 6-digit code must match. */
	static Object takeToOfflineStore(Request r, JSONObject company) {
		JSONObject o = ownOrder(r, company);
		if (o == null || !r.param("takeCode").equals(o.getString("takeCode"))) {
			return answer(FAILED, null);
		}
		return move(r, company, 4, 6);
	}

	/** Payment received (cash on delivery or at pickup): the order's points come off the seller's point prepayment (590 when too low). */
	static Object confirmPay(Request r, JSONObject company) {
		JSONObject o = ownOrder(r, company);
		if (o == null || !Arrays.asList(6, 8).contains(o.getIntValue("status"))) {
			return answer(FAILED, null);
		}
		JSONObject accounts = company.getJSONObject("accounts");
		double points = orderView(o).getDoubleValue("totalPoints");
		if (accounts.getDoubleValue("prepaid") < points) {
			return answer(POINT_NOT_ENOUGH, null);
		}
		accounts.put("prepaid", accounts.getBigDecimal("prepaid").subtract(BigDecimal.valueOf(points)));
		return move(r, company, 4, 6, 8);
	}

	/** The buyer's cancellation is confirmed: the order is cancelled by the buyer (99). */
	static Object confirmCancel(Request r, JSONObject company) {
		return move(r, company, 99, 10);
	}

	// ---- after-sales ----

	private static JSONObject refund(String refId) {
		for (Object f : shop().getJSONArray("refunds")) {
			if (((JSONObject) f).getString("refId").equals(refId)) {
				return (JSONObject) f;
			}
		}
		return null;
	}

	private static final String[] REFUND_TYPES = { "", "退货", "仅退款", "换货" };

	/**
	 * An after-sales record as the app reads it: its order with the record's status, type, refund and points.
	 * The seller's list gives the time in milliseconds and the type's code, the service company's list both as text.
	 */
	static JSONObject refundView(JSONObject f, boolean asText) {
		JSONObject v = orderView(order(f.getString("orderId")));
		for (String field : f.keySet()) {
			if (!Arrays.asList("hours", "appeal", "address", "logistic").contains(field)) {
				v.put(field, f.get(field));
			}
		}
		v.put("refId", f.getLongValue("refId"));
		v.put("totalPv", String.valueOf(f.getDoubleValue("points")));
		v.put("createTime", asText ? format(time(f)) : String.valueOf(time(f)));
		if (asText) {
			v.put("refundType", REFUND_TYPES[f.getIntValue("refundType")]);
		}
		if (f.containsKey("appeal")) {
			v.put("processStep", f.getJSONObject("appeal").getString("processStep"));
		}
		return v;
	}

	/** The seller's records for "refundStatusStr": 1 not handled, 2 in hand, 3 refunded, 4 or empty all; "keyword" an order number. */
	static Object findRefundList(Request r, JSONObject company) {
		String[] groups = { "", "0", "3,4,5,8,9", "6", "" };
		String group = r.param("refundStatusStr");
		String statuses = group.matches("[1-4]") ? groups[Integer.parseInt(group)] : "";
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object f : shop().getJSONArray("refunds")) {
			JSONObject refund = (JSONObject) f;
			JSONObject o = order(refund.getString("orderId"));
			if (o.getString("seller").equals(company.getString("resNo")) && among(statuses, refund.get("status"))
					&& inPeriod(refund, r.param("timeScope")) && among(r.param("keyword"), refund.get("orderId"))) {
				found.add(refund);
			}
		}
		return page(r, found, f -> refundView(f, false));
	}

	/** The seller's record of that order and number in one of the statuses, or null. */
	private static JSONObject ownRefund(Request r, JSONObject company, Integer... from) {
		JSONObject f = refund(r.param("refId"));
		if (f == null || !f.getString("orderId").equals(r.param("orderId")) || !Arrays.asList(from).contains(f.getIntValue("status"))
				|| !order(f.getString("orderId")).getString("seller").equals(company.getString("resNo"))) {
			return null;
		}
		return f;
	}

	/** Refuse (updateStatus 1: the seller did not agree, 1) or agree to a refund only (0: refunding, 5). */
	static Object processRefund(Request r, JSONObject company) {
		JSONObject f = ownRefund(r, company, 0);
		if (f == null || (!"1".equals(r.param("updateStatus")) && !"2".equals(f.getString("refundType")))) {
			return answer(FAILED, null);
		}
		f.put("status", "1".equals(r.param("updateStatus")) ? 1 : 5);
		return answer(OK, null);
	}

	/** Agree to a return or exchange: the buyer sends the goods back to the address given (3). */
	static Object passRefund(Request r, JSONObject company) {
		JSONObject f = ownRefund(r, company, 0);
		if (f == null || "2".equals(f.getString("refundType")) || r.param("salerAddress").isEmpty()) {
			return answer(FAILED, null);
		}
		JSONObject address = new JSONObject(true);
		for (String field : new String[] { "salerContactor", "salerContact", "salerPostCode", "salerAddress" }) {
			address.put(field, r.param(field));
		}
		f.put("address", address);
		f.put("status", 3);
		return answer(OK, null);
	}

	/** The returned goods arrived: a return is refunded (5), an exchange waits for the new goods to be shipped (8). */
	static Object salerConfirm(Request r, JSONObject company) {
		JSONObject f = ownRefund(r, company, 4);
		if (f == null) {
			return answer(FAILED, null);
		}
		f.put("status", "3".equals(f.getString("refundType")) ? 8 : 5);
		return answer(OK, null);
	}

	/** Exchange goods shipped: the buyer confirms the receipt (9); the express company and number are kept. */
	static Object salerDelivery(Request r, JSONObject company) {
		JSONObject f = ownRefund(r, company, 8);
		if (f == null || r.param("logisticName").isEmpty() || r.param("logisticCode").isEmpty()) {
			return answer(FAILED, null);
		}
		JSONObject logistic = new JSONObject(true);
		for (String field : new String[] { "logisticId", "logisticCode", "logisticName", "logisticNode" }) {
			logistic.put(field, r.param(field));
		}
		f.put("logistic", logistic);
		f.put("status", 9);
		return answer(OK, null);
	}

	// ---- the service company's area ----

	/** Orders of the area's sellers for "orderStatusStr", period and "keyword" (an order number). */
	static Object areaOrders(Request r, JSONObject company) {
		List<Object> sellers = area(company);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : shop().getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			if (sellers.contains(order.getString("seller")) && among(r.param("orderStatusStr"), order.get("status"))
					&& inPeriod(order, r.param("timeScope")) && among(r.param("keyword"), order.get("orderId"))) {
				found.add(order);
			}
		}
		return page(r, found, ShopActions::orderView);
	}

	static Object areaOrder(Request r, JSONObject company) {
		JSONObject o = order(r.param("orderId"));
		return o == null || !area(company).contains(o.getString("seller")) ? answer(FAILED, null) : answer(OK, orderView(o));
	}

	private static boolean inArea(JSONObject company, JSONObject refund) {
		return refund.containsKey("appeal") && area(company).contains(order(refund.getString("orderId")).getString("seller"));
	}

	/** The buyers' after-sales appeals in the area for "processStep" (0 waiting, 1 ruled), period and "keyword". */
	static Object areaAppeals(Request r, JSONObject company) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object f : shop().getJSONArray("refunds")) {
			JSONObject refund = (JSONObject) f;
			if (inArea(company, refund) && among(r.param("processStep"), refund.getJSONObject("appeal").get("processStep"))
					&& inPeriod(refund, r.param("timeScope")) && among(r.param("keyword"), refund.get("orderId"))) {
				found.add(refund);
			}
		}
		return page(r, found, f -> refundView(f, true));
	}

	/** One appeal ("id" = refId) as ServiceGoods: the after-sales record, the buyer's appeal and the goods. */
	static Object appealDetail(Request r, JSONObject company) {
		JSONObject f = refund(r.param("id"));
		if (f == null || !inArea(company, f)) {
			return answer(FAILED, null);
		}
		JSONObject o = orderView(order(f.getString("orderId")));
		JSONObject v = new JSONObject(true);
		v.putAll(f.getJSONObject("appeal"));
		v.put("id", f.getString("refId"));
		v.put("refId", f.getString("refId"));
		v.put("orderId", f.getString("orderId"));
		v.put("userId", o.getString("userId"));
		v.put("userName", o.getString("buyer"));
		v.put("vShopName", o.getString("vShopName"));
		v.put("resouceNo", o.getString("companyResourceNo"));
		v.put("status", f.getString("status"));
		v.put("refundType", REFUND_TYPES[f.getIntValue("refundType")]);
		v.put("complainTime", format(time(f)));
		JSONArray items = new JSONArray();
		for (Object i : o.getJSONArray("items")) {
			JSONObject item = (JSONObject) i, g = new JSONObject(true);
			g.put("url", item.getString("url"));
			g.put("title", item.getString("title"));
			g.put("price", item.getString("price"));
			g.put("pv", item.getString("pv"));
			items.add(g);
		}
		v.put("items", items);
		return answer(OK, v);
	}

	/** The service company rules on a waiting appeal ("id" = refId) with a remark. */
	static Object ruleAppeal(Request r, JSONObject company) {
		JSONObject f = refund(r.param("id"));
		if (f == null || !inArea(company, f) || !"0".equals(f.getJSONObject("appeal").getString("processStep")) || r.param("remark").isEmpty()) {
			return answer(FAILED, null);
		}
		f.getJSONObject("appeal").put("processStep", "1");
		f.getJSONObject("appeal").put("serviceRemark", r.param("remark"));
		return answer(OK, null);
	}

	/** A complaint (type 1, on an order) or report (type 2, on goods) as the app reads it (ComplainBean, ServiceGoods). */
	static JSONObject complaintView(JSONObject c) {
		JSONObject v = new JSONObject(true);
		v.putAll(c);
		v.remove("hours");
		JSONObject shop = shop().getJSONObject("shops").getJSONObject(c.getString("seller"));
		v.put("resouceNo", c.getString("seller"));
		v.put("vShopName", shop.getString("vShopName"));
		v.put("complainTime", format(time(c)));
		if (c.containsKey("itemID")) {
			JSONObject goods = shop().getJSONObject("goods").getJSONObject(c.getString("itemID"));
			v.put("itemName", goods.getString("title"));
			v.put("itemUrls", goods.getString("url"));
			JSONArray items = new JSONArray();
			items.add(goods);
			v.put("items", items);
		}
		return v;
	}

	/** Complaints or reports ("type") against the area's sellers, for "status" (1 waiting, 2 handled, 0 or empty all) and period. */
	static Object complaints(Request r, JSONObject company) {
		String status = "0".equals(r.param("status")) ? "" : r.param("status");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object c : shop().getJSONArray("complaints")) {
			JSONObject complaint = (JSONObject) c;
			if (area(company).contains(complaint.getString("seller")) && complaint.getString("type").equals(r.param("type"))
					&& among(status, complaint.get("status")) && inPeriod(complaint, r.param("timeScope"))) {
				found.add(complaint);
			}
		}
		return page(r, found, ShopActions::complaintView);
	}

	/** One complaint (type 1) by its "orderId" or report (type 2) by its "itemId", in the area. */
	static Object complaint(Request r, JSONObject company) {
		boolean report = "2".equals(r.param("type"));
		for (Object c : shop().getJSONArray("complaints")) {
			JSONObject complaint = (JSONObject) c;
			String of = complaint.getString(report ? "itemID" : "orderId");
			if (area(company).contains(complaint.getString("seller")) && complaint.getString("type").equals(r.param("type"))
					&& of != null && of.equals(r.param(report ? "itemId" : "orderId"))) {
				JSONObject body = answer(OK, complaintView(complaint));
				body.put("rows", 1);
				body.put("currentPageIndex", 1);
				body.put("totalPage", 1);
				return body;
			}
		}
		return answer(FAILED, null);
	}

	/** A waiting complaint or report ("id") is handled (2), with the processing type picked and a remark. */
	static Object processComplaint(Request r, JSONObject company) {
		for (Object c : shop().getJSONArray("complaints")) {
			JSONObject complaint = (JSONObject) c;
			if (complaint.getString("id").equals(r.param("id")) && area(company).contains(complaint.getString("seller"))
					&& "1".equals(complaint.getString("status")) && !r.param("processtype").isEmpty() && !r.param("remark").isEmpty()) {
				complaint.put("status", "2");
				complaint.put("processType", r.param("processtype"));
				complaint.put("remark", r.param("remark"));
				return answer(OK, null);
			}
		}
		return answer(FAILED, null);
	}
}
