/*
 * Covers the HSB account of companies T, B and S. The first test is a chain: each step starts from
 * the balances the previous step left. It converts HSB to cash, buys HSB with cash, tries UnionPay
 * (which books nothing), and moves HSB into the aid fund. After each step it checks the screen
 * figures and the backend balances. The second test sends company B through the purchase checks in
 * order, an insufficient-cash failure and a wrong password, and confirms nothing moved. The last
 * two tests read trade lists by period and open details. The S test also checks that the backend
 * logged the detail request.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.HSBCashAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.HSBCashAccountQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.HSBTurnAssistActivity;
import com.gy.amobile.company.hsxt.ui.account.HSBTurnAssistQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.PurchaseHSBNextActivity;

/** The HSB account, its conversions and purchases, its trades and the charity aid fund. */
public class HsbAccountTest extends AccountTestBase {

	/** Balances, HSB to cash, buying HSB with cash and through UnionPay, HSB to the aid fund. */
	@Test
	public void conversionsPurchasesAndTheAidFundMoveTheBalances() {
		openAccounts(T);
		tap("互生币账户");
		assertEquals(HSBCashAccountActivity.class, screen());
		assertShows("5,200.00", "650.00");

		tap("互生币转货币");
		app.text("et_right", "107");
		// The fee is 1% of the entered amount: 107 gives 1.07 and 105.93, and 1000 gives 10.00 and
		// 990.0.
		assertShows("1.07", "105.93");
		app.text("et_right", "1000");
		assertShows("10.00", "990.0");
		app.click("btSubmit");
		app.waitIdle(5);
		assertShows("互生币转货币确认", "1,000.00", "10.00", "990.00");
		submit("bt_submit", "12345678");
		assertShows("互生币转货币成功");
		tap("确定");
		// 5,200 less 1,000 leaves 4,200.00 HSB, and cash becomes 12,800.50 + 990 = 13,790.50.
		assertShows("4,200.00");
		assertEquals(new BigDecimal("13790.50"), balance(T, "cash"));

		tap("企业购买互生币");
		app.text("et_right", "600");
		tap("请选择付款方式");
		tap("货币账户支付");
		app.click("btSubmit");
		app.waitIdle(5);
		submit("bt_submit", "12345678");
		assertShows("操作成功");
		tap("确定");
		// Buying 600 with cash raises HSB to 4,800.00 and lowers cash to 13,790.50 − 600 =
		// 13,190.50.
		assertShows("4,800.00");
		assertEquals(new BigDecimal("13190.50"), balance(T, "cash"));

		tap("企业购买互生币");
		app.text("et_right", "500");
		tap("请选择付款方式");
		tap("网银支付");
		app.click("btSubmit");
		app.waitIdle(5);
		// The UnionPay path creates exactly one order, and the confirmation shows that order's
		// number.
		JSONArray orders = Backend.company(T).getJSONObject("acc").getJSONArray("ebankOrders");
		assertEquals(1, orders.size());
		assertShows(orders.getJSONObject(0).getString("orderNo"), "网银账户");
		app.click("bt_submit");
		app.waitIdle(5);
		// The payment ends as cancelled: the screen stays on the purchase screen and HSB remains
		// 4800.00.
		assertShows("操作取消");
		assertEquals(PurchaseHSBNextActivity.class, screen());
		assertEquals(new BigDecimal("4800.00"), balance(T, "hsb"));
		tap("确定");
		back();
		back();

		tap("互生币转慈善救助金");
		assertEquals(HSBTurnAssistActivity.class, screen());
		assertShows("4,800.00", "650.00");
		app.text("et_right", "200");
		app.click("btSubmit");
		app.waitIdle(5);
		submit("bt_submit", "12345678");
		assertShows("互生币转慈善救助成功");
		tap("确定");
		back();
		// 200 moved to the aid fund: HSB 4,800 − 200 = 4,600.00, aid fund 650 + 200 = 850.00.
		assertShows("4,600.00", "850.00");
		tap("慈善救助金明细查询");
		period("最近一个月");
		// The new row shows the 200.00 amount with the 850.00 balance after it and the 650.00
		// before it.
		assertListShows("积分转互生币", "200.00", "850.00", "650.00");
	}

	/** Too little cash for a purchase gets the stand-in's answer in the failure dialog; a wrong trade password its toast. */
	@Test
	public void purchaseWithTooLittleCashOrAWrongTradePasswordBooksNothing() {
		openAccounts(B);
		tap("互生币账户");
		tap("企业购买互生币");
		app.text("et_right", ".");
		app.click("btSubmit");
		// "." and 400 both fail the 500–10000 range. 5000 passes the range and then stops at the
		// missing payment method.
		assertEquals("单笔购买数量为500-10000。", app.toast());
		app.text("et_right", "400");
		app.click("btSubmit");
		assertEquals("单笔购买数量为500-10000。", app.toast());
		app.text("et_right", "5000");
		app.click("btSubmit");
		assertEquals("请选择付款方式", app.toast());
		tap("请选择付款方式");
		tap("货币账户支付");
		app.click("btSubmit");
		app.waitIdle(5);
		submit("bt_submit", "12345678");
		// B holds 4,200 cash, less than the 5,000 purchase, so the failure dialog appears.
		assertShows("账户余额不足");
		tap("确定");
		// After 确定 the same confirmation screen takes the next password attempt.
		submit("bt_submit", "00000000");
		assertEquals("交易密码验证错误！", app.toast());
		assertEquals(new BigDecimal("1500.00"), balance(B, "hsb"));
		assertEquals(new BigDecimal("4200.00"), balance(B, "cash"));
	}

	/** Trades of the HSB account and of the aid fund, with the details each kind of trade gets. */
	@Test
	public void tradesAndTheirDetailsByKind() {
		openAccounts(T);
		tap("互生币账户");
		tap("流通币明细查询");
		period("最近一年");
		assertListShows("线下销售收入", "商城销售收入", "互生币转货币", "积分转互生币", "销售收入", "5,200.00", "-1,000.00");
		listRow(1);
		assertEquals(HSBCashAccountQueryDetailActivity.class, screen());
		// 600.0000 plus 220.0000 makes up the 820.0000 shown.
		assertShows("商城销售收入详情", "820.0000", "600.0000", "220.0000", "20.0000");
		back();
		listRow(4);
		// 1,530.00 less 30.00 gives 1,500.00.
		assertShows("销售收入详情", "1,530.00", "30.00", "1,500.00");
		back();
		back();
		tap("慈善救助金明细查询");
		period("最近一个月");
		assertListShows("1060010100032", "150.00", "650.00");
		// Trade 1060010100031 is older than a month. It appears only under 最近一年, as row 1.
		assertTrue(!listText().contains("1060010100031"));
		period("最近一年");
		listRow(1);
		assertEquals(HSBTurnAssistQueryDetailActivity.class, screen());
		assertShows("1060010100031", "系统", "300.00", "积分转互生币提取");
	}

	/** A service company's HSB trades come from its own actions: circulation and aid fund through one list, one detail. */
	@Test
	public void serviceCompanyTradesAndDetail() {
		openAccounts(S);
		tap("互生币账户");
		assertShows("8,800.00", "900.00");
		tap("流通币明细查询");
		period("最近一年");
		assertListShows("1060010000022", "1060010000021", "9,800.00");
		listRow(0);
		assertShows("互生币转货币详情", "1,000.00", "10.00", "990.00");
		back();
		back();
		tap("慈善救助金明细查询");
		period("最近一年");
		assertListShows("1060010000032", "1060010000031");
		listRow(0);
		assertShows("积分转互生币详情", "400.00");
		// The backend's request log proves the detail came from the get_hsb_trade_detail call.
		assertTrue(Backend.requests().contains("/gy/api get_hsb_trade_detail"));
	}
}
