/*
 * Drives a goods company's after-sales screens from the shop tab: the lists by status, a record's
 * detail, search by order number, and the actions refuse, agree, confirm receipt, agree to a
 * return with an address, and ship an exchange. Each action is confirmed in a dialog and then
 * checked twice: once on screen and once through refundStatus, which reads the matching record's
 * status field. openList opens the first list and is called at the start of each test.
 */
package com.gy.amobile.company.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.hsec.OrderNumberQueryActivity;
import com.gy.amobile.company.hsec.RefundActivity;
import com.gy.amobile.company.hsec.SalesOrderListActivity;
import com.gy.amobile.company.im.ui.ImRefundCashDetailActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** A goods company's after-sales applications, from the shop tab's 售后 (member company 06001001234). */
public class AfterSalesTest extends ShopTestBase {

	/**
	 * Order numbers are this 15-digit prefix followed by two digits, giving the 17 digits that the
	 * order search requires.
	 */
	private static final String NO = "202406011000000";

	/**
	 * Reads the integer status of the refunds record with that refId. The tests observe 1 after a
	 * refusal, 3 after agreeing to a return, 5 after a refund-only agreement or a received return,
	 * 8 after a received exchange and 9 after shipping one.
	 */
	private static int refundStatus(String refId) {
		return record("refunds", "refId", refId).getIntValue("status");
	}

	private void openList() {
		openShop(B);
		app.click("tv_sales");
		app.click("hsec_shop_wait_for_pick_up");
		app.click("check");
		app.waitIdle(5);
	}

	/** The lists by status, a record's detail, records by order number. */
	@Test
	public void listsThenDetailThenByOrderNumber() {
		openList();
		assertTrue(app.current() instanceof SalesOrderListActivity);
		assertRows(4, NO + "19", NO + "20", NO + "21", NO + "22", "未处理", "申请类型：仅退款", "申请类型：退货", "申请类型：换货", "拒绝", "同意");
		// Rotating and checking the rows again confirms that the list is still filled after the
		// configuration change.
		app.rotate();
		app.waitIdle(3);
		assertRows(4, NO + "19", NO + "20", NO + "21", NO + "22", "未处理");
		app.tap("处理中");
		app.waitIdle(3);
		assertRows(4, NO + "23", NO + "24", NO + "25", NO + "26", "待企业收货确认", "待企业发货-换货", "退款中", "确认收货");
		app.tap("已退款");
		app.waitIdle(3);
		assertRows(2, NO + "27", NO + "31", "退/换货结束");

		clickRow(NO + "27");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImRefundCashDetailActivity);
		assertTrue(screen(), screen().contains("售后详情") && screen().contains("订单编号：" + NO + "27") && screen().contains("退/换货结束"));
		app.back();
		// Two back presses lead from the detail page back past the list to the screen holding the
		// order search box.
		app.back();

		app.text("hsec_shop_order_edittext", "12345");
		app.click("hsec_shop_order_search");
		// A 5-digit entry is refused with the 17-digit toast before any search runs.
		assertEquals("请输入17位订单号", app.toast());
		app.text("hsec_shop_order_edittext", NO + "20");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertTrue(app.current() instanceof OrderNumberQueryActivity);
		String found = screen();
		for (String text : new String[] { "订单编号：" + NO + "20", "买家：李娜", "未处理", "拒绝", "同意" }) {
			assertTrue(text + " in " + found, found.contains(text));
		}
	}

	/** Refuse, agree to a refund only, returned goods received (a return is refunded, an exchange waits to be shipped). */
	@Test
	public void refuseAgreeAndConfirmReceipt() {
		openList();
		// Refusing record 22 sets refId 7004 to 1, and agreeing to refund-only record 19 sets
		// refId 7001 to 5; afterwards only records 20 and 21 remain in the first list.
		pressInRow(NO + "22", "拒绝");
		assertTrue(screen(), screen().contains("确认拒绝售后申请？"));
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("拒绝售后成功", app.toast());
		assertEquals(1, refundStatus("7004"));
		pressInRow(NO + "19", "同意");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("同意售后成功", app.toast());
		assertEquals(5, refundStatus("7001"));
		assertRows(2, NO + "20", NO + "21");

		app.tap("处理中");
		app.waitIdle(3);
		// Receiving goods for a return (record 23) refunds it with status 5, while receiving them
		// for an exchange (record 24) moves it to status 8 and to the waiting-to-ship text.
		pressInRow(NO + "23", "确认收货");
		assertTrue(screen(), screen().contains("是否确认收货？"));
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("确认收货成功", app.toast());
		assertEquals(5, refundStatus("7005"));
		pressInRow(NO + "24", "确认收货");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals(8, refundStatus("7006"));
		assertTrue(rows().toString(), rows().toString().contains("待企业发货-换货"));
	}

	/** Agree to a return with the return address (each field checked), exchange goods shipped. */
	@Test
	public void agreeToReturnThenShipExchange() {
		openList();
		pressInRow(NO + "20", "同意");
		app.waitIdle(3);
		assertTrue(app.current() instanceof RefundActivity);
		HSTableView table = (HSTableView) app.view("hs_tableview");
		// Submit is pressed before each field is filled, so each required-field toast appears
		// once, in order. The first three values go into table rows 0 to 2 and the address into
		// et_content.
		String[] messages = { "请输入联系人", "请输入联系电话", "请输入邮政编码", "请输入收货地址" };
		String[] values = { "陈经理", "0755-25501234", "518001", "深圳市罗湖区东门中路88号" };
		for (int i = 0; i < messages.length; i++) {
			app.click("bt_submit");
			assertEquals(messages[i], app.toast());
			if (i < 3) table.getEditObject(i).setText(values[i]);
			else app.text("et_content", values[i]);
		}
		// A valid submit asks for confirmation first, then shows a success dialog, and after that
		// the app returns to the list.
		app.click("bt_submit");
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(screen(), screen().contains("处理成功"));
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(app.current() instanceof SalesOrderListActivity);
		assertEquals(3, refundStatus("7002"));
		JSONObject address = record("refunds", "refId", "7002").getJSONObject("address");
		assertEquals("陈经理", address.getString("salerContactor"));
		assertEquals("深圳市罗湖区东门中路88号", address.getString("salerAddress"));

		app.tap("处理中");
		app.waitIdle(3);
		// Shipping record 25's exchange needs a courier chosen from a list, a tracking number in
		// et_right:1 and a note; the record then stores both the courier and the number under
		// logistic.
		pressInRow(NO + "25", "发货");
		app.waitIdle(3);
		app.tap("快递公司");
		app.waitIdle(3);
		app.tap("顺丰速运");
		app.text("et_right:1", "SF9988776655");
		app.text("et_send_tips", "换货已发出");
		app.click("bt_send");
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(screen(), screen().contains("发货成功"));
		app.tap("确定");
		app.waitIdle(3);
		assertEquals(9, refundStatus("7007"));
		JSONObject logistic = record("refunds", "refId", "7007").getJSONObject("logistic");
		assertEquals("顺丰速运", logistic.getString("logisticName"));
		assertEquals("SF9988776655", logistic.getString("logisticCode"));
	}
}
