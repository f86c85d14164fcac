/*
 * Covers the service home and the order query. The first test empties the local bank table before
 * login, so equal counts afterwards prove that the bank list fetched at login was cached row for
 * row. The second test checks that a period cannot be picked before a type. It then checks that
 * the annual-fee orders page 10 at a time with 2 more on a pull, that the one-year period narrows
 * the list to nine rows, and that tapping a row opens that order's payment detail.
 */
package com.gy.amobile.company.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.business.PaymentSystemFeeOrderActivity;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBHelper;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.service.hsxt.ui.business.SerBusinessQueryActivity;

/** SER-H-01 the service home's summary; SER-B-01 service orders of a period, paged, and one order's detail. */
public class ServiceHomeTest extends ServiceTestBase {

	@Test
	public void homeShowsOperatorAndLastLoginAndCachesTheBanks() {
		// Clearing first means any rows found later can only have come from this login's
		// get_bank_list request.
		HsxtDBHelper.getInstens(app.app()).getWritableDatabase().delete(HsxtDBHelper.BANKTABLE, null, null);
		loginService();
		// The greeting spans two lines joined by the platform line separator.
		assertEquals("企业互生号: 06001000000" + System.getProperty("line.separator") + "0000，您好！",
				((TextView) app.view("tvGreeting")).getText().toString());
		assertEquals("上次登录时间: 2024-06-01 09:30:00", ((TextView) app.view("tvLastLogin")).getText().toString());
		assertTrue(String.valueOf(Backend.requests()), Backend.requests().contains("/gy/api get_bank_list"));
		assertEquals(Backend.db().getJSONArray("banks").size(), new HsxtDBManager(app.app()).readAllObject().size());
	}

	@Test
	public void serviceOrdersOfAPeriodPageByPageAndDetail() throws Exception {
		loginService();
		app.click("ll_business_operate");
		app.tap("订单查询");
		assertTrue(app.current() instanceof SerBusinessQueryActivity);
		app.click("ll_date");
		app.tap("最近一年");
		assertEquals("请先选择交易类别！", app.toast());
		// The refused period choice leaves its popup open; it has to be dismissed before ll_type
		// can be clicked.
		shadowOf(app.app()).getLatestPopupWindow().dismiss(); // a touch outside the menu

		app.click("ll_type");
		app.tap("缴纳系统使用年费");
		app.waitIdle(5);
		List<String> first = column("lv_hsxt_business_query", 1);
		assertEquals(10, first.size());
		assertEquals("S1000000012", first.get(0));
		pull("lv_hsxt_business_query", true);
		List<String> all = column("lv_hsxt_business_query", 1);
		assertEquals(12, all.size());
		assertEquals(first, all.subList(0, 10));
		assertEquals(Arrays.asList("S1000000003", "S1000000002"), all.subList(10, 12));

		app.click("ll_date");
		app.tap("最近一年");
		app.waitIdle(5);
		// Within one year nine orders remain, and the second one carries a number in a different
		// format from the rest.
		assertEquals(Arrays.asList("S1000000012", "202406030031", "S1000000011", "S1000000010", "S1000000009", "S1000000008",
				"S1000000007", "S1000000006", "S1000000005"), column("lv_hsxt_business_query", 1));
		assertEquals("缴费失败", column("lv_hsxt_business_query", 0).get(3));
		assertEquals("现金支付", column("lv_hsxt_business_query", 4).get(2));

		// Data row 3 is S1000000010, whose status column reads as failed; its detail page also
		// shows the failure reason.
		tapRow("lv_hsxt_business_query", 3);
		assertTrue(app.current() instanceof PaymentSystemFeeOrderActivity);
		String screen = app.screenText();
		assertTrue(screen, screen.contains("S1000000010") && screen.contains("缴费失败") && screen.contains("互生币余额不足"));
	}
}
