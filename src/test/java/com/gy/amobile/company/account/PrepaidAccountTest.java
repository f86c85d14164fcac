/*
 * Covers the prepaid point account. The first test is a chain on company T. It prepays 1,200 from
 * HSB (20,000 → 21,200, HSB 5,200 → 4,000), tries UnionPay (which fails and books nothing) and
 * returns 2,000 to HSB. The check test walks company B's prepay checks per payment method.
 * Choosing a method puts its label in the field, so tapping that label reopens the chooser. The
 * test ends with a prepay larger than B's HSB. The last test reads trades and details, then
 * deduction statistics grouped by terminal and by operator.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayAccountDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayBackSubmitActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayNextActivity;

/** The prepaid point account, prepaying, returning, its trades, their detail and the deduction statistics. */
public class PrepaidAccountTest extends AccountTestBase {

	/** Balances, prepay with HSB and through UnionPay, return to HSB. */
	@Test
	public void prepayWithHsbOrUnionPayAndReturnToHsb() {
		openAccounts(T);
		tap("积分预付账户");
		assertEquals(PointPrepayAccountActivity.class, screen());
		assertShows("20,000.00");
		tap("积分预付");
		app.text("et_right", "1200");
		assertShows("1,200.00");
		tap("请选择付款方式");
		tap("互生币支付");
		app.click("btSubmit");
		app.waitIdle(5);
		assertShows("积分预付确认", "互生币账户", "1,200.00");
		submit("bt_submit", "12345678");
		assertShows("预缴积分预付款成功");
		tap("确定");
		assertShows("21,200.00");
		assertEquals(new BigDecimal("4000.00"), balance(T, "hsb"));

		tap("积分预付");
		app.text("et_right", "500");
		tap("请选择付款方式");
		tap("网银支付");
		app.click("btSubmit");
		app.waitIdle(5);
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals(PointPrepayNextActivity.class, screen());
		assertShows("预缴积分预付款失败");
		assertEquals("get_prepay_prepaid_integral_ebank_pay_params",
				Backend.company(T).getJSONObject("acc").getJSONArray("ebankOrders").getJSONObject(0).getString("cmd"));
		assertEquals(new BigDecimal("21200.00"), balance(T, "prepaid"));
		tap("确定");
		back();
		back();

		tap("积分预付款退回");
		assertShows("1,000.00", "20,200.00");
		// 20201 is one above the 20,200.00 refundable figure shown.
		app.text("et_right", "20201");
		app.click("bt_next");
		assertEquals("申请的退回金额大于可退回余额，请重新输入", app.toast());
		app.text("et_right", "2000");
		app.click("bt_next");
		app.waitIdle(5);
		assertEquals(PointPrepayBackSubmitActivity.class, screen());
		assertShows("2,000.00", "人民币", "1.0000");
		submit("btSubmit", "12345678");
		assertShows("积分预付款退回成功");
		tap("确定");
		assertShows("19,200.00");
		// 21,200 − 2,000 = 19,200 prepaid, and 4,000 + 2,000 = 6,000 HSB.
		assertEquals(new BigDecimal("6000.00"), balance(T, "hsb"));
	}

	/** The prepay's checks per payment method, and too little HSB: the stand-in refuses, the failure dialog shows. */
	@Test
	public void prepayChecksAndTooLittleHsb() {
		login(B, "0000", ADMIN_PWD);
		app.click("ll_reChargePrePay");
		app.waitIdle(5);
		app.click("btSubmit");
		assertEquals("请输入预缴金额", app.toast());
		app.text("et_right", "900");
		app.click("btSubmit");
		assertEquals("请选择付款方式", app.toast());
		tap("请选择付款方式");
		tap("互生币支付");
		app.click("btSubmit");
		// The minimum depends on the method: 900 is below HSB's 1000. The UnionPay rule gives its
		// own message for the same amount.
		assertEquals("互生币账户预缴单笔最低为1000元", app.toast());
		tap("互生币支付");
		tap("网银支付");
		app.click("btSubmit");
		assertEquals("手机网银预缴单笔金额为500元", app.toast());
		tap("网银支付");
		tap("互生币支付");
		// 2000 passes the HSB minimum, but B holds only 1,500 HSB, so the prepay fails and both
		// balances stay put.
		app.text("et_right", "2000");
		app.click("btSubmit");
		app.waitIdle(5);
		submit("bt_submit", "12345678");
		assertShows("预缴积分预付款失败");
		assertEquals(new BigDecimal("1500.00"), balance(B, "hsb"));
		assertEquals(new BigDecimal("5000.00"), balance(B, "prepaid"));
	}

	/** Trades, a deduction's and a cancel's detail, deductions by terminal and by operator. */
	@Test
	public void tradesDetailsAndDeductionStatistics() {
		openAccounts(T);
		tap("积分预付账户");
		tap("账户明细查询");
		period("最近一周");
		// The week's trades include an 80.00 cancel and a −120.00 deduction.
		assertListShows("消费积分撤单", "消费积分扣除", "80.00", "-120.00", "20,000.00");
		assertTrue(!listText().contains("1060010100052"));
		listRow(0);
		assertEquals(PointPrepayAccountDetailActivity.class, screen());
		assertShows("消费积分撤单详情", "P0001", "1060010100054", "06002110002", "实体店消费");
		back();
		listRow(3);
		assertShows("消费积分扣除详情", "POS机", "06002110001", "1,200.00", "120.00");
		back();
		back();

		tap("扣除统计查询");
		app.click("ll_type");
		tap("POS机");
		// By POS terminal, the total is 200.00, made up of 80.00 and 120.00.
		assertShows("200.00", "80.00", "120.00");
		assertListShows("P0001", "-80.00");
		app.click("ll_type");
		tap("操作员");
		// Switching the grouping to operator changes the totals and the list to per-operator
		// figures.
		assertShows("260.00", "180.00");
		assertListShows("0000", "60.00");
	}
}
