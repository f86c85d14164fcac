/*
 * Exercises a goods company's shop orders: listing by status, period and page, opening details,
 * and the seller's steps of preparing stock, shipping, delivering, confirming cancellation,
 * self-pickup and payment. After each step the test checks the toast or screen, then reads the
 * order's status and fields back from the backend's "orders" records. Lists are read through
 * rows(), which renders each adapter row into its shown texts.
 */
package com.gy.amobile.company.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;

import com.gy.amobile.company.hsec.HSShopOrderListActivity;
import com.gy.amobile.company.hsec.OrderDetailActivity;
import com.gy.amobile.company.hsec.OrderOtherFragment;
import com.gy.amobile.company.im.ui.ImRefundCashDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** A goods company's shop orders, from the shop tab's 订单 (member company 06001001234). */
public class ShopOrdersTest extends ShopTestBase {

	/**
	 * 15-character prefix; with a two-digit suffix it makes the 17-character order numbers the
	 * search accepts.
	 */
	private static final String NO = "202406011000000";

	/**
	 * Each text must appear in at least one row; unlike assertRows it leaves the row count to the
	 * caller and checks row by row rather than in the joined list text.
	 */
	private static void allShow(List<String> rows, String... texts) {
		for (String text : texts) {
			boolean shown = false;
			for (String row : rows) shown |= row.contains(text);
			assertTrue(text + " in " + rows, shown);
		}
	}

	/** The list by status and period (and page), an order's detail, a refund order's refund detail. */
	@Test
	public void ordersByStatusAndPeriodThenDetail() {
		openShop(B);
		app.click("tv_order");
		app.click("hsec_shop_wait_for_send");
		app.click("hsec_shop_last_week");
		app.click("check");
		app.waitIdle(5);
		assertTrue(app.current() instanceof HSShopOrderListActivity);
		List<String> rows = rows();
		assertEquals(rows.toString(), 4, rows.size());
		allShow(rows, NO + "05", NO + "06", NO + "07", NO + "08", "待发货", "待送货");

		// 全部: the period's orders in every status, a page of 8; an order in refund opens its refund detail
		app.tap("全部");
		app.waitIdle(3);
		rows = rows();
		assertEquals(rows.toString(), 8, rows.size());
		allShow(rows, NO + "01", NO + "03", NO + "19", "未付款", "待备货", "买家退款退货");
		clickRow(NO + "19");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImRefundCashDetailActivity);
		// An order in refund opens its after-sales detail from this list, with the amount 38.0.
		assertShows("售后详情", "订单编号：" + NO + "19", "未处理", "38.0");
		app.back();

		app.tap("其他");
		app.tap("已完成");
		app.waitIdle(3);
		rows = rows();
		assertEquals(rows.toString(), 3, rows.size());
		allShow(rows, NO + "17", NO + "18", NO + "29", "交易成功", "交易关闭");

		clickRow(NO + "17");
		app.waitIdle(3);
		assertTrue(app.current() instanceof OrderDetailActivity);
		String detail = screen();
		for (String text : new String[] { "订单状态：交易成功", "订单号：" + NO + "17", "收货人：张伟", "收货地址：深圳市南山区科技园路1号", "地址：深圳市罗湖区东门中路88号", "招牌牛肉面", "x2.0" }) {
			assertTrue(text + " in " + detail, detail.contains(text));
		}
		app.back();

		// 其他/全部 lists a page of 8; pulling up adds the next
		app.tap("其他");
		app.tap("全部");
		app.waitIdle(3);
		assertEquals(8, rows().size());
		ViewPager pager = (ViewPager) app.view("vpHsxtContent");
		// The pager adapter's item 3, an OrderOtherFragment, has its pull-up handler called
		// directly with the page's list view to load the next page.
		OrderOtherFragment other = (OrderOtherFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
		other.onPullUpToRefresh((PullToRefreshListView) other.getView().findViewById(R.id.lv_listview));
		app.waitIdle(3);
		// 8 rows on the first page plus 8 more gives 16.
		assertEquals(16, rows().size());
		// an order in refund is listed there too; its row opens the order's detail
		clickRow(NO + "19");
		app.waitIdle(3);
		// Here the same refund order opens the ordinary order detail, not the after-sales one.
		assertTrue(app.current() instanceof OrderDetailActivity);
		assertTrue(screen(), screen().contains("订单状态：买家退款退货"));
	}

	/** An order by its number, stock prepared (from the list), the buyer's cancellation confirmed. */
	@Test
	public void lookUpByNumberPrepareStockConfirmCancellation() {
		openShop(B);
		app.click("tv_order");
		// Five characters are refused by a length check; the next NO + "99" has the right 17
		// characters but matches no order, so a result screen with 暂无数据 opens.
		app.text("hsec_shop_order_edittext", "12345");
		app.click("hsec_shop_order_search");
		assertEquals("请输入17位订单号", app.toast());
		app.text("hsec_shop_order_edittext", NO + "99");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertTrue(screen(), screen().contains("暂无数据"));
		app.back();

		app.text("hsec_shop_order_edittext", NO + "13");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertTrue(screen(), screen().contains("买家取消待确认") && screen().contains("订单编号：" + NO + "13"));
		press("确认取消");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("确认成功", app.toast());
		assertTrue(screen(), screen().contains("订单取消"));
		assertEquals(99, orderStatus(NO + "13"));
		app.back();

		app.click("hsec_shop_salerOrderStocking");
		app.click("check");
		app.waitIdle(5);
		List<String> rows = rows();
		assertEquals(rows.toString(), 2, rows.size());
		allShow(rows, NO + "03", NO + "04", "待备货");
		pressInRow(NO + "04", "备货");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("备货成功", app.toast());
		rows = rows();
		// A prepared order leaves the stock list, so only ...03 is left.
		assertEquals(rows.toString(), 1, rows.size());
		allShow(rows, NO + "03");
		// a home delivery order now waits for its courier, an express one to be shipped
		assertEquals(7, orderStatus(NO + "04"));
		pressInRow(NO + "03", "备货");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals(2, orderStatus(NO + "03"));
	}

	/** Shipped by an express company (from the detail), home delivery by a shop courier (from the list). */
	@Test
	public void shipByExpressAndDeliverByCourier() {
		openShop(B);
		app.click("tv_order");
		app.click("hsec_shop_wait_for_send");
		app.click("check");
		app.waitIdle(5);
		clickRow(NO + "05");
		app.waitIdle(3);
		press("发货");
		// The shipping form checks its fields in order, express company, tracking number, then
		// remark, with one toast per empty field.
		app.click("bt_send");
		assertEquals("请选择快递公司", app.toast());
		app.tap("快递公司");
		app.waitIdle(3);
		app.tap("圆通速递");
		app.click("bt_send");
		assertEquals("请填写快递单号", app.toast());
		app.text("et_right:1", "YT1234567890");
		app.click("bt_send");
		assertEquals("请填写备注", app.toast());
		app.text("et_send_tips", "工作日送达");
		app.click("bt_send");
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(screen(), screen().contains("发货成功"));
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(app.current() instanceof OrderDetailActivity);
		assertTrue(screen(), screen().contains("订单状态：待确认收货"));
		assertEquals(3, orderStatus(NO + "05"));
		// The shipment's company, tracking number and remark are stored in the order's logistic
		// object, the remark under logisticNode.
		JSONObject logistic = record("orders", "orderId", NO + "05").getJSONObject("logistic");
		assertEquals("圆通速递", logistic.getString("logisticName"));
		assertEquals("YT1234567890", logistic.getString("logisticCode"));
		assertEquals("工作日送达", logistic.getString("logisticNode"));
		app.back();

		app.waitIdle(3);
		pressInRow(NO + "07", "送货");
		app.click("btSubmit");
		assertEquals("请选择送货人", app.toast());
		app.tap("送货人");
		app.waitIdle(3);
		app.tap("赵大勇");
		assertTrue(screen(), screen().contains("13900001002"));
		app.text("et_reason", "下午送达");
		app.click("btSubmit");
		app.waitIdle(3);
		assertTrue(screen(), screen().contains("送货成功"));
		app.tap("确定");
		app.waitIdle(3);
		assertEquals(3, orderStatus(NO + "07"));
		assertEquals("赵大勇", record("orders", "orderId", NO + "07").getJSONObject("deliverer").getString("deliverName"));
		List<String> rows = rows();
		allShow(rows, NO + "08");
		// Both the shipped ...05 and the delivered ...07 have left the list; ...08 is still
		// waiting.
		for (String row : rows) assertTrue(row, !row.contains(NO + "05") && !row.contains(NO + "07"));
	}

	/** A self-pickup (by code, and paid at pickup), payment received; too low a point prepayment refuses it. */
	@Test
	public void selfPickupAndPaymentReceived() {
		openShop(B);
		// Prepaid balance before any step, to measure what confirming payment of ...11 deducts.
		BigDecimal prepaid = Backend.balance(B, "prepaid");
		app.click("tv_order");
		app.click("hsec_shop_wait_for_goods_receipt");
		app.click("check");
		app.waitIdle(5);
		List<String> rows = rows();
		assertEquals(rows.toString(), 4, rows.size());
		allShow(rows, NO + "09", NO + "10", NO + "11", NO + "12");

		pressInRow(NO + "09", "确认提货");
		app.click("btn_confirm");
		assertTrue(screen(), screen().contains("请输入自提码"));
		app.text("ed_take_delivery", "12345");
		app.click("btn_confirm");
		assertEquals("请输入6位自提码", app.toast());
		// A wrong six-digit code fails and leaves the order's status at 6; the 确认提货 dialog must
		// then be opened again.
		app.text("ed_take_delivery", "111111");
		app.click("btn_confirm");
		app.waitIdle(3);
		assertEquals("自提失败", app.toast());
		assertEquals(6, orderStatus(NO + "09"));
		pressInRow(NO + "09", "确认提货");
		app.text("ed_take_delivery", "135790");
		app.click("btn_confirm");
		app.waitIdle(3);
		assertEquals("自提成功", app.toast());
		assertEquals(4, orderStatus(NO + "09"));

		// Order ...10 is paid at pickup, so its confirmation is a plain dialog with no code.
		pressInRow(NO + "10", "确认提货");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("自提成功", app.toast());
		assertEquals(4, orderStatus(NO + "10"));

		// an express order paid on delivery
		pressInRow(NO + "11", "确认已付款");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("确认成功", app.toast());
		assertEquals(4, orderStatus(NO + "11"));
		// compareTo rather than equals, so 9.6 and a balance of another scale such as 9.60 still
		// count as equal; the prepaid balance must be 9.6 lower.
		assertEquals(0, prepaid.subtract(new BigDecimal("9.6")).compareTo(Backend.balance(B, "prepaid")));

		// Confirming payment of ...12 needs more prepaid balance than is left, so it is refused
		// and the status stays 8.
		pressInRow(NO + "12", "确认已付款");
		app.tap("确定");
		app.waitIdle(3);
		assertEquals("积分预付款余额不足", app.toast());
		assertEquals(8, orderStatus(NO + "12"));
		rows = rows();
		assertEquals(rows.toString(), 1, rows.size());
		allShow(rows, NO + "12");
	}
}
