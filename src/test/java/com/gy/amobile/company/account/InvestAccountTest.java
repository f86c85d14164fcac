/*
 * Opens company T's investment account and checks its figures, then its investment trades and
 * dividends. In each case a wider period brings in the older record the narrower one excluded, and
 * the detail screens are opened.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gy.amobile.company.hsxt.ui.account.InvestAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.InvestAccountQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.InvestDividendsDetailAty;

/** The investment account, its trades and their detail, its dividends and their detail. */
public class InvestAccountTest extends AccountTestBase {

	/**
	 * The dividend detail shows 12.0% of 1000.00, which is 120.00, split into 80.00 and 40.00 in
	 * its list.
	 */
	@Test
	public void investmentTradesDividendsAndTheirDetails() {
		openAccounts(T);
		tap("投资账户");
		assertEquals(InvestAccountActivity.class, screen());
		assertShows("3,000.00", "0.0125", "420.00", "280.00", "140.00");

		tap("积分投资查询");
		period("最近一个月");
		assertListShows("1060010100042", "1000.00", "3000.0");
		assertTrue(!listText().contains("1060010100041"));
		period("最近一年");
		assertListShows("1060010100041", "2000.00");
		listRow(0);
		assertEquals(InvestAccountQueryDetailActivity.class, screen());
		assertShows("1060010100042", T, "收入", "积分投资", "1000.00", "3000.0", "处理成功");
		back();
		back();

		tap("投资分红查询");
		period("最近一年");
		assertListShows("DV0601010002", "300.00");
		assertTrue(!listText().contains("DV0601010001"));
		period("最近三年");
		assertListShows("DV0601010001", "120.00");
		listRow(1);
		assertEquals(InvestDividendsDetailAty.class, screen());
		assertShows("1000.00", "120.00", "12.0%");
		assertListShows("80.00", "40.00");
	}
}
