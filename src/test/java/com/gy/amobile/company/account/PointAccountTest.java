/*
 * Covers the point account. The first test is a chain of conversions from company T's 18,600
 * points. Each screen balance and backend balance is checked against the previous step. The member
 * company test starts from the home tile and shows its menu has no investment row. The checks test
 * walks each conversion's amount checks in order, then a short and a wrong trade password, and
 * shows that nothing was booked. The last test filters trades by period and type and opens three
 * kinds of detail.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.Point2CashSubmitActivity;
import com.gy.amobile.company.hsxt.ui.account.PointAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.PointAccountQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.PointActConsumeAllotQueryAty;
import com.gy.amobile.company.hsxt.ui.account.PointAddDistributionExplainActivity;
import com.gy.amobile.company.hsxt.ui.account.PointInvestActivity;

/** The point account, its conversions and its trade queries. */
public class PointAccountTest extends AccountTestBase {

	/** Balances, points to cash, points to HSB, point investment (trust company). */
	@Test
	public void balancesAndEachConversionMoveThePoints() {
		openAccounts(T);
		tap("积分账户");
		assertEquals(PointAccountActivity.class, screen());
		// The available and remaining figures are both 18,600.00. 250.00 is today's figure, which
		// the allotment in the last test adds up to.
		assertEquals("18,600.00", text("tv_available"));
		assertEquals("18,600.00", text("tvAcc_remainder"));
		assertEquals("250.00", text("tv_today"));

		tap("积分转货币");
		app.text("et_right", "500");
		app.click("btSubmit");
		app.waitIdle(5);
		// Points convert to cash at 1.0000, so 500 points become 500.00.
		assertShows("积分转货币确认", "500.00", "人民币", "1.0000");
		submit("bt_submit", "12345678");
		assertShows("积分转货币成功");
		tap("确定");
		assertEquals(PointAccountActivity.class, screen());
		assertEquals("18,100.00", text("tv_available"));
		// 18,600 − 500 = 18,100 points, and 12,800.50 + 500 = 13,300.50 cash.
		assertEquals(new BigDecimal("13300.50"), balance(T, "cash"));

		tap("积分转互生币");
		app.text("et_right", "1000");
		app.click("btSubmit");
		app.waitIdle(5);
		assertShows("积分转互生币确认", "1,000.00");
		submit("bt_submit", "12345678");
		assertShows("积分转互生币成功");
		tap("确定");
		assertEquals("17,100.00", text("tv_available"));
		// 18,100 − 1,000 = 17,100 points, and 5,200 + 1,000 = 6,200 HSB.
		assertEquals(new BigDecimal("6200.00"), balance(T, "hsb"));

		tap("积分投资");
		app.text("et_right", "1100");
		app.click("btSubmit");
		app.waitIdle(5);
		submit("btSubmit", "12345678");
		assertShows("积分投资成功");
		tap("确定");
		assertEquals("16,000.00", text("tv_available"));
		// 17,100 − 1,100 = 16,000 points, and the investment grows from 3,000 to 4,100.
		assertEquals(new BigDecimal("4100.00"), balance(T, "invest"));
		assertEquals(new BigDecimal("16000.00"), balance(T, "point"));
	}

	/** The member company's menu has no investment row; its home tile goes to points to cash. */
	@Test
	public void memberCompanyConvertsFromTheHomeTileAndItsMenuHasNoInvestment() {
		login(B, "0000", ADMIN_PWD);
		app.click("ll_point_invest");
		app.waitIdle(5);
		assertShows("积分转货币", "9,600.00");
		app.text("et_right", "300");
		app.click("btSubmit");
		app.waitIdle(5);
		submit("bt_submit", "12345678");
		assertShows("积分转货币成功");
		// B's 9,600 points less 300 leave 9,300, and its 4,200 cash becomes 4,500.
		assertEquals(new BigDecimal("9300.00"), balance(B, "point"));
		assertEquals(new BigDecimal("4500.00"), balance(B, "cash"));
		tap("确定");
		app.click("ll_company_acc");
		app.waitIdle(5);
		tap("积分账户");
		// The member company's point menu has no investment row. The next screen shows the points
		// already reduced to 9,300.00.
		assertTrue(!app.screenText().contains("积分投资"));
		tap("积分转互生币");
		assertShows("积分转互生币", "9,300.00");
	}

	/** The amount checks of the three conversions, then a wrong trade password: its message, nothing booked. */
	@Test
	public void amountChecksAndWrongTradePasswordShowTheirMessages() {
		openAccounts(T);
		tap("积分账户");
		tap("积分转货币");
		// 18601 is one above the 18,600 available.
		String[][] cases = { { "", "请输入转货币账户积分数" }, { "99", "转货币积分数不能小于100" }, { "18601", "转货币账户积分数不能大于可用积分数" } };
		for (String[] c : cases) {
			app.text("et_right", c[0]);
			app.click("btSubmit");
			assertEquals(c[1], app.toast());
		}
		back();
		tap("积分投资");
		// 150 fails the multiple-of-100 rule. 18700 passes it but exceeds the available points.
		for (String[] c : new String[][] { { "150", "投资积分为100的整数倍" }, { "18700", "投资积分数不能大于可用积分数，请重新输入" } }) {
			app.text("et_right", c[0]);
			app.click("btSubmit");
			assertEquals(c[1], app.toast());
		}
		assertEquals(PointInvestActivity.class, screen());
		back();
		tap("积分转货币");
		app.text("et_right", "200");
		app.click("btSubmit");
		app.waitIdle(5);
		// Seven digits fail the length check before any password verification is attempted.
		submit("bt_submit", "1234567");
		assertEquals("请输入8位数字交易密码", app.toast());
		submit("bt_submit", "87654321");
		assertEquals("交易密码验证错误！", app.toast());
		// The wrong password keeps the submit screen open, and the points stay at 18,600.
		assertEquals(Point2CashSubmitActivity.class, screen());
		assertEquals(new BigDecimal("18600.00"), balance(T, "point"));
	}

	/** Trades by period and type, a trade's detail, the allotment of a consumption-point entry. */
	@Test
	public void tradesOfThePeriodTheirDetailAndTheAllotment() {
		openAccounts(T);
		tap("积分账户");
		tap("账户明细查询");
		period("最近一周");
		assertListShows("1060010100007", "1060010100006", "1060010100005");
		// Trade 1060010100004 is older than a week. It shows up under 支出 below, as row 1.
		assertTrue(!listText().contains("1060010100004"));
		period("最近一年");
		app.click("ll_type");
		tap("支出");
		assertListShows("1060010100003", "积分转货币", "-1,000.00", "19,620.00");
		assertTrue(!listText().contains("1060010100007"));
		listRow(1);
		assertEquals(PointAccountQueryDetailActivity.class, screen());
		assertShows("积分转互生币详情", "1060010100004", "手机", "互生币账户", "500.00");
		back();

		app.click("ll_type");
		tap("全部");
		listRow(5);
		// 10,000 at 8% gives 800.00, spread over 12 entries.
		assertShows("再增值积分详情", "10000", "8%", "800.00(12笔)");
		app.click("tv_tips");
		assertEquals(PointAddDistributionExplainActivity.class, screen());
		back();
		back();
		// Under 全部, row 0 opens the allotment query rather than a plain detail. It shows 250.00
		// across 2 entries.
		listRow(0);
		assertEquals(PointActConsumeAllotQueryAty.class, screen());
		assertShows("250.00(2笔)");
		assertListShows("2060010100104", "06002110003", "2060010100105", "130.00");
	}

	/**
	 * Looks up the view by its id name and reads its text. The cast fails if the view is not a
	 * TextView.
	 */
	private String text(String id) {
		return ((android.widget.TextView) app.view(id)).getText().toString();
	}
}
