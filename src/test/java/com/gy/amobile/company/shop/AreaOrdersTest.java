/*
 * Walks a service company's shop tab through its area's consumer orders and after-sales appeals,
 * checking what the screens show and how the backend's shop records change. Each test logs in with
 * openShop, picks a status filter, runs the query with "check", then goes from list to detail and
 * back to the query screen before searching by number. Record checks go through record, which
 * fails with an AssertionError when no record matches.
 */
package com.gy.amobile.company.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.im.ui.DealWithActivity;
import com.gy.amobile.company.im.ui.ImComplaintDetailActivity;
import com.gy.amobile.company.service.hsec.ServerOrderDetailActivity;
import com.gy.amobile.company.service.hsec.ServerOrderQueryResult;
import com.gy.amobile.company.service.hsec.ServiceOrderListActivity;

/** The consumer orders and after-sales appeals of a service company's area (06001000000), from the shop tab. */
public class AreaOrdersTest extends ShopTestBase {

	/**
	 * Shared 15-character prefix of the order numbers; a two-digit suffix, as in NO + "43",
	 * completes each one.
	 */
	private static final String NO = "202406011000000";

	private static JSONObject appeal(String refId) {
		// The appeal object nested in the refunds record with this refId.
		return record("refunds", "refId", refId).getJSONObject("appeal");
	}

	/** The area's orders by status and period, an order's detail, an order by its number. */
	@Test
	public void areaOrdersThenDetailThenByNumber() {
		openShop(S);
		app.click("tv_order");
		app.click("hsec_shop_wait_for_send");
		app.click("check");
		app.waitIdle(5);
		assertTrue(app.current() instanceof ServiceOrderListActivity);
		// assertRows checks the count exactly but each text only somewhere in the joined rows, so
		// the shop names and statuses may come from any of the five rows.
		assertRows(5, NO + "05", NO + "06", NO + "07", NO + "08", NO + "43", "美佳餐饮网上商城", "华信贸易网上商城", "待发货", "待送货");
		app.tap("待付款");
		app.waitIdle(3);
		assertRows(3, NO + "01", NO + "02", NO + "41", "未付款");
		app.tap("其他");
		app.tap("已完成");
		app.waitIdle(3);
		assertRows(3, NO + "17", NO + "18", NO + "44", "交易成功", "交易关闭");

		clickRow(NO + "44");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ServerOrderDetailActivity);
		assertShows("订单状态：交易成功", "订单号：" + NO + "44", "买家:张伟", "华信贸易福田店", "地址：深圳市福田区华强北路66号", "蓝牙耳机", "保温杯");
		// One back leaves the detail, the second leaves the list for the query screen that holds
		// the search field.
		app.back();
		app.back();

		// An empty field is refused with this toast and the screen stays put, so the number can be
		// typed next.
		app.click("hsec_shop_order_search");
		assertEquals("请输入订单号", app.toast());
		app.text("hsec_shop_order_edittext", NO + "43");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ServerOrderQueryResult);
		assertRows(1, NO + "43", "华信贸易网上商城", "待发货", "移动电源");
		clickRow(NO + "43");
		app.waitIdle(3);
		assertShows("订单号：" + NO + "43", "商家备货中/待发货");
	}

	/** The area's appeals, ruling on one (from the list and from its detail), an appeal's detail, by order number. */
	@Test
	public void appealsThenRuleThenDetailThenByNumber() {
		openShop(S);
		app.click("tv_sales");
		app.click("hsec_shop_wait_for_settled");
		app.click("check");
		app.waitIdle(5);
		assertRows(2, NO + "28", NO + "46", "待处理", "去处理", "退款金额:");

		pressInRow(NO + "46", "去处理");
		app.waitIdle(3);
		assertTrue(app.current() instanceof DealWithActivity);
		app.click("btSubmit");
		assertEquals("请输入申诉原因", app.toast());
		app.text("et_reason", "商家应按规定退款");
		app.click("btSubmit");
		app.waitIdle(3);
		assertShows("处理成功");
		app.tap("确定");
		app.waitIdle(3);
		// Ruling on ...46 is stored on refund 7101's appeal: processStep turns "1" and
		// serviceRemark keeps the typed reason; the pending list then holds ...28 alone.
		assertEquals("1", appeal("7101").getString("processStep"));
		assertEquals("商家应按规定退款", appeal("7101").getString("serviceRemark"));
		assertRows(1, NO + "28");

		clickRow(NO + "28");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImComplaintDetailActivity);
		assertShows("李娜", "美佳餐饮网上商城", "7010", NO + "28", "菜品变质，商家不同意退款", "仅退款", "商品质量问题", "企业不同意", "处理中", "香煎鸡扒饭");
		// The appeal's images are the children of linearLayout_iamgeViews, two here.
		assertEquals(2, ((ViewGroup) app.view("linearLayout_iamgeViews")).getChildCount());
		press("查看订单");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ServerOrderDetailActivity);
		assertShows("订单号：" + NO + "28", "买家:李娜");
		app.back();
		// The detail screen's 立即处理 leads to the same ruling form; once ruled, the detail shows 已处理
		// and hides its deal_type view.
		app.tap("立即处理");
		app.waitIdle(3);
		app.text("et_reason", "证据充分，应退款");
		app.click("btSubmit");
		app.waitIdle(3);
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImComplaintDetailActivity);
		assertShows("已处理");
		assertEquals(View.GONE, app.current().findViewById(com.gy.amobile.company.R.id.deal_type).getVisibility());
		assertEquals("1", appeal("7010").getString("processStep"));
		app.back();
		app.back();

		app.click("hsec_shop_order_search");
		assertEquals("请输入订单号", app.toast());
		app.text("hsec_shop_order_edittext", NO + "47");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertRows(1, NO + "47", "已处理", "刘洋");
		clickRow(NO + "47");
		app.waitIdle(3);
		assertShows("耳机退货后迟迟未退款", "已处理");
	}
}
