/*
 * Drives company T's and company B's cash-account screens through the inherited helpers and checks
 * two things: what the screens show, and the balance the backend holds afterwards. The first
 * test's steps build on each other. The 500 transfer takes the balance from 12,800.50 to
 * 12,300.50, and the trade list then shows that figure. The second test walks the transfer form's
 * checks in the order the form applies them. It ends with a wrong trade password and confirms that
 * B's cash is unchanged.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.gy.amobile.company.hsxt.ui.account.CashAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferSubmitActivity;

/** The cash account, its transfer to a bound bank card and its trade queries. */
public class CashAccountTest extends AccountTestBase {

	/** Balance, transfer to the bound card, the trades, the transfer's detail. */
	@Test
	public void transferToTheBoundCardThenItsTradeAndDetail() {
		openAccounts(T);
		tap("货币账户");
		assertEquals(CashAccountActivity.class, screen());
		assertShows("12,800.50");
		tap("货币转银行");
		app.text("et_right", "500");
		tap("请选择绑定银行账户");
		assertShows("有效", "中国建设银行", "6227************002");
		app.item("lv_list", 0);
		app.waitIdle(5);
		assertShows("6227001001000000002");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals(CashAccountTransferSubmitActivity.class, screen());
		// The confirmation shows the amount, the fee and the net amount: 500.00 less 2.00 is
		// 498.00.
		assertShows("500.00", "深圳市华信贸易有限公司", "中国建设银行", "深圳市", "人民币", "2.00", "498.00");
		submit("btSubmit", "12345678");
		assertShows("转账申请已提交银行");
		tap("确定");
		assertEquals(CashAccountActivity.class, screen());
		assertShows("12,300.50");
		// Checks the backend as well as the screen: 12800.50 less 500 is 12300.50.
		assertEquals(new BigDecimal("12300.50"), balance(T, "cash"));

		tap("账户明细查询");
		period("今天");
		assertListShows("货币转银行", "-500.00", "12,300.50");
		listRow(0);
		assertEquals(CashAccountQueryDetailActivity.class, screen());
		// A transfer that was just submitted shows 处理中 in its detail.
		assertShows("货币转银行详情", "500.00", "2.00", "498.00", "中国建设银行", "6227001001000000002", "处理中");
		back();
		period("最近一年");
		app.click("ll_type");
		tap("收入");
		assertListShows("互生币转货币", "积分转货币", "990.00");
		listRow(0);
		// A 1,000.00 conversion less its 10.00 fee gives the 990.00 shown.
		assertShows("互生币转货币详情", "1,000.00", "10.00", "990.00", "0.9900");
	}

	/** The transfer's checks, in the code's order, then a wrong trade password: its message and nothing moves. */
	@Test
	public void transferChecksAndWrongTradePassword() {
		login(B, "0000", ADMIN_PWD);
		app.click("ll_cashTransfer");
		app.waitIdle(5);
		assertEquals(CashAccountTransferActivity.class, screen());
		// Only the first failing check produces a toast. "4200.01" is one cent above B's 4200.00
		// balance and is not an integer, yet it gets the balance message, so the balance check
		// runs before the integer check. "." is neither empty nor an integer of at least 100.
		String[][] cases = { { "", "请输入申请转账金额" }, { "4200.01", "转账金额不能大于账户余额" }, { "99", "货币账户的转出金额为不小于100的整数" },
				{ ".", "货币账户的转出金额为不小于100的整数" }, { "300", "请选择绑定银行账户" } };
		for (String[] c : cases) {
			app.text("et_right", c[0]);
			app.click("btSubmit");
			// The input is passed as the assertion message, so a failure names the case that
			// broke.
			assertEquals(c[0], c[1], app.toast());
		}
		tap("请选择绑定银行账户");
		app.item("lv_list", 0);
		app.waitIdle(5);
		app.click("btSubmit");
		app.waitIdle(5);
		submit("btSubmit", "11112222");
		assertEquals("交易密码验证错误！", app.toast());
		// After the rejected password, B's balance is still the 4200.00 the checks above were
		// measured against.
		assertEquals(new BigDecimal("4200.00"), balance(B, "cash"));
	}
}
