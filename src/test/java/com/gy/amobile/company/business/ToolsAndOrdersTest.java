/*
 * Tests tool purchases, the tool order query with paging and payment, and the annual system-use
 * fee, all for one company except the fee order detail. order() and toolOrders() read the
 * toolOrders array of company T's business record. orderSelectedTool() walks the checkout steps
 * that both purchase paths share. Paying with HS coins is checked against the backend's hsb
 * balance. The UnionPay path ends in a failure dialog with the order left unpaid and the balance
 * unchanged.
 */
package com.gy.amobile.company.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.business.BusinessQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.business.CashPaymentActivity;
import com.gy.amobile.company.hsxt.ui.business.OrderPaymentActivity;
import com.gy.amobile.company.hsxt.ui.business.PaymentSystemFeeOrderActivity;
import com.gy.amobile.company.hsxt.ui.business.ToolPurchaseActivity;
import com.gy.amobile.company.hsxt.ui.business.ToolPurchaseOrderConfirmActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Buy tools, orders and paying them, the system-use fee: HS coins for real, UnionPay unpaid. */
public class ToolsAndOrdersTest extends BusinessTestBase {

	private JSONObject order(String orderNo) {
		// A linear search by orderNo that returns the first match, or null when none matches.
		// Chaining getString on a null result would throw.
		for (Object o : Backend.company(T).getJSONObject("business").getJSONArray("toolOrders")) {
			if (((JSONObject) o).getString("orderNo").equals(orderNo)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONArray toolOrders() {
		return Backend.company(T).getJSONObject("business").getJSONArray("toolOrders");
	}

	/** From the tool list with a tool selected: next, the address and the pay method, submit. */
	private void orderSelectedTool(int payMethod) {
		app.click("btn_operate");
		// Submitting before choosing an address must give the address prompt. The address and the
		// pay method, by its index in lv_list, are then set.
		app.click("btn_submit_order");
		assertEquals("请选择收货地址", app.toast());
		app.click("shipping_address");
		app.click("ll_addr_2");
		app.click("payment_type");
		app.item("lv_list", payMethod);
		app.click("btn_submit_order");
		app.waitIdle(5);
		assertTrue(app.current() instanceof ToolPurchaseOrderConfirmActivity);
	}

	@Test
	public void buyCardsWithACardStylePayingHsCoinsAndAPosMachineByUnionPay() {
		openBusiness(T);
		app.tap("工具申购");
		app.waitIdle(5);
		app.tap("互生卡");
		app.click("btn_operate");
		// Next without a selected card style only gives a toast, so iv_tool must be clicked first.
		assertEquals("请选择需要购买的卡样", app.toast());
		app.click("iv_tool");
		app.click("iv_next");
		app.click("btn_confirm");
		orderSelectedTool(0);
		assertEquals("互生卡", row("hsTableView", 1, R.id.tv_right));
		assertEquals("1000.00", row("hsTableView", 3, R.id.tv_right));
		// The HS coin balance is 5200.00 before payment. The 1000.00 order brings it to 4200
		// below.
		assertEquals("5200.00", ((TextView) app.view("account_balance")).getText().toString());
		String orderNo = row("hsTableView", 0, R.id.tv_right);
		assertEquals("2", order(orderNo).getString("cardStyleId"));
		assertEquals("深圳市南山区科技园路18号", order(orderNo).getString("fullAddr"));

		field("hsTableView", 6, "1234");
		app.click("btSubmit");
		// "1234" is refused at once with the enter-password prompt. "87654321" reaches the backend
		// and is rejected, leaving orderStatus at "0".
		assertEquals(app.app().getString(R.string.input_trade_pwd), app.toast());
		field("hsTableView", 6, "87654321");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("交易密码验证错误！", app.toast());
		assertEquals("0", order(orderNo).getString("orderStatus"));
		field("hsTableView", 6, "12345678");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("工具申购付款成功", dialogText());
		assertEquals(4200, Backend.balance(T, "hsb").intValue());
		// Status "1" marks the order as paid.
		assertEquals("1", order(orderNo).getString("orderStatus"));
		app.tap("确定");
		app.waitIdle(5);
		assertTrue(app.current() instanceof ToolPurchaseActivity);

		app.tap("POS机");
		orderSelectedTool(1);
		String posOrder = row("hsTableView", 0, R.id.tv_right);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("工具申购付款失败", dialogText());
		assertEquals("0", order(posOrder).getString("orderStatus"));
		// The UnionPay order gets a "tn" entry yet stays at status "0", and the HS coin balance is
		// still 4200.
		assertTrue(order(posOrder).containsKey("tn"));
		assertEquals(4200, Backend.balance(T, "hsb").intValue());
	}

	@Test
	public void queryToolOrdersByTypeLoadMoreAndPayAnUnpaidOne() throws Exception {
		for (int i = 0; i < 12; i++) {
			// JSONObject(true) keeps keys in insertion order. Each copy of order 202403010015 gets
			// orderNo 2024020100 followed by 50 to 61 and daysAgo 120 to 131.
			JSONObject old = new JSONObject(true);
			old.putAll(order("202403010015"));
			old.put("orderNo", "2024020100" + (50 + i));
			old.put("daysAgo", 120 + i);
			toolOrders().add(old);
		}
		openBusiness(T);
		app.tap("订单查询");
		app.click("ll_type");
		app.tap("积分刷卡器申购");
		app.waitIdle(5);
		PullToRefreshListView list = (PullToRefreshListView) app.view("lv_hsxt_business_query");
		ListView rows = list.getRefreshableView();
		// The first page holds 10 data rows.
		assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// The private refresh listener is read by reflection and onPullUpToRefresh is called, as a
		// pull-up gesture would. The next page raises the count to 13.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
		app.waitIdle(5);
		assertEquals(13, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

		app.click("ll_date");
		app.tap("最近三个月");
		app.waitIdle(5);
		// With the three-month filter no orders of this type remain.
		assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		app.click("ll_type");
		app.tap("POS机申购");
		app.waitIdle(5);
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// The second data row is taken from the adapter position after the headers, and its view
		// is clicked.
		rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).performClick();
		app.settle();
		app.waitIdle(5);
		assertTrue(app.current() instanceof BusinessQueryDetailActivity);
		assertEquals("POS机申购", row("hsTableView", 2, R.id.tv_right));
		assertEquals("待付款", row("hsTableView", 9, R.id.tv_right));
		assertTrue(app.screenText().contains("POS机"));

		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.current() instanceof OrderPaymentActivity);
		// The amount is formatted with a thousands separator.
		assertEquals("3,600.00", row("hsTableView", 3, R.id.tv_right));
		// Setting hsb to 100 makes the 3600.00 payment fail. Restoring 5200 lets the retry
		// succeed: 5200 - 3600 = 1600.
		Backend.company(T).getJSONObject("accounts").put("hsb", 100);
		field("hsTableView", 6, "12345678");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("工具申购付款失败", dialogText());
		app.tap("确定");
		Backend.company(T).getJSONObject("accounts").put("hsb", 5200);
		// The retry submits without retyping the password, so the value in row 6 has to be kept.
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("工具申购付款成功", dialogText());
		assertEquals("1", order("202406170013").getString("orderStatus"));
		assertEquals(1600, Backend.balance(T, "hsb").intValue());
	}

	@Test
	public void annualFeeOrderDetail() {
		openBusiness(B);
		app.tap("订单查询");
		app.click("ll_type");
		app.tap("缴纳系统使用年费");
		app.waitIdle(5);
		app.tap("202406020021");
		app.waitIdle(5);
		assertTrue(app.current() instanceof PaymentSystemFeeOrderActivity);
		assertEquals("手机", row("hsTableView", 3, R.id.tv_right));
		assertEquals("600.00", row("hsTableView", 4, R.id.tv_right));
		assertEquals("2024-01-01~2024-12-31", row("hsTableView", 5, R.id.tv_right));
		assertEquals("缴费成功", row("hsTableView", 8, R.id.tv_right));
	}

	@Test
	public void payTheSystemUseFeeByUnionPayThenHsCoins() {
		openBusiness(T);
		app.tap("缴纳系统使用年费");
		app.waitIdle(5);
		// The fee is 1200.00. Submitting without a payment method only gives a toast.
		assertEquals("1200.00", row("hsTableView", 0, R.id.tv_right));
		app.click("btSubmit");
		assertEquals(app.app().getString(R.string.chose_payment_method), app.toast());
		app.tap(app.app().getString(R.string.payment_method));
		app.item("lv_list", 1);
		app.click("btSubmit");
		app.waitIdle(5);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("缴纳系统使用年费处理失败", dialogText());
		app.tap("确定");
		app.back();
		// After the failed UnionPay attempt, back returns to the fee payment screen, where the
		// method can be chosen again.
		assertTrue(app.current() instanceof CashPaymentActivity);

		app.tap(app.app().getString(R.string.payment_method));
		app.item("lv_list", 0);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("2025-12-31", row("hsTableView", 4, R.id.tv_right));
		field("hsTableView", 5, "11112222");
		app.click("btSubmit");
		app.waitIdle(5);
		// The wrong password only gives a toast. The right one takes 1200 from 5200, leaving 4000.
		assertEquals("交易密码验证错误！", app.toast());
		field("hsTableView", 5, "12345678");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("缴纳系统使用年费处理成功", dialogText());
		assertEquals(4000, Backend.balance(T, "hsb").intValue());
		JSONObject fee = Backend.company(T).getJSONObject("business").getJSONObject("annualFee");
		assertEquals("2025-12-31", fee.getString("validDate"));
		JSONArray orders = Backend.company(T).getJSONObject("business").getJSONArray("feeOrders");
		// Both attempts leave an order: the failed UnionPay one with status "0" second to last,
		// and the paid one with status "2" last.
		assertEquals("0", orders.getJSONObject(orders.size() - 2).getString("orderStatus"));
		assertEquals("2", orders.getJSONObject(orders.size() - 1).getString("orderStatus"));
		app.tap("确定");
		app.back();
		app.tap("缴纳系统使用年费");
		app.waitIdle(5);
		// Once the fee is paid, the screen shows a tip and hides the submit button.
		assertTrue(app.screenText().contains("当前不能缴纳系统使用年费"));
		assertFalse(app.view("btSubmit").isShown());
	}
}
