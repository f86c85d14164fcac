/*
 * Checks the resource screens under ll_res_manager as the service company: the consumer counts,
 * the trust-company and member-company lists with search by number and a detail page, and the team
 * list's paging. All three lists use the same search box and list id, which is why search and the
 * inherited column helper serve each of them. Each test starts from a fresh login.
 */
package com.gy.amobile.company.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.gy.amobile.company.R;
import com.gy.amobile.company.service.hsxt.ui.res.SerMemberComResDetailActivity;
import com.gy.amobile.company.service.hsxt.ui.res.SerTeamComResActivity;
import com.gy.amobile.company.service.hsxt.ui.res.SerTeamComResDetailActivity;
import com.gy.amobile.company.service.hsxt.ui.res.SerTrustComResDetailActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** Consumer resources (HS cards) counted; the companies under the service company: from 资源管理. */
public class ResourcesTest extends ServiceTestBase {

	/**
	 * Types the number, presses search and waits for the list to reload or for a toast to appear.
	 */
	private void search(String resNo) {
		app.text("et_search", resNo);
		app.click("bt_search");
		app.waitIdle(5);
	}

	@Test
	public void consumerStatisticsThenTrustAndMemberCompaniesSearchedByNumberWithDetail() {
		loginService();
		app.click("ll_res_manager");
		app.tap("消费者资源统计");
		app.waitIdle(5);
		HSTableView rows = (HSTableView) app.view("hs_tableview");
		// The expected counts are read from the tv_right column of rows 0 to 5 of the statistics
		// table.
		String[] counts = { "6", "5", "4", "3", "4", "2" };
		for (int i = 0; i < counts.length; i++) {
			assertEquals(counts[i], rows.getText(R.id.tv_right, i));
		}
		app.back();
		app.tap("托管企业资源一览");
		app.waitIdle(5);
		assertEquals(Arrays.asList("06001010000", "06001020000", "06001030000", "06001040000", "06001050000"),
				column("lv_hsxt_business_query", 0));
		// The search rules are checked in order. A 10-digit number is refused on format. A number
		// under another service company (06002…) is refused on ownership. A number of this company
		// that is not a trust company's is refused on type. Only a trust-company number filters
		// the list to one row.
		search("0600103000");
		assertEquals("请输入正确的互生号", app.toast());
		search("06002030000");
		assertEquals("输入的互生号不属于当前登陆服务公司", app.toast());
		search("06001001234");
		assertEquals("请输入托管企业的互生号", app.toast());
		search("06001030000");
		assertEquals(Arrays.asList("深圳市绿源农产品有限公司"), column("lv_hsxt_business_query", 1));
		app.tap("深圳市绿源农产品有限公司");
		assertTrue(app.current() instanceof SerTrustComResDetailActivity);
		String detail = app.screenText();
		assertTrue(detail, detail.contains("深圳市龙岗区布吉街道12号") && detail.contains("2013-01-01") && detail.contains("未认证"));

		app.back();
		app.back();
		app.tap("成员企业资源一览");
		app.waitIdle(5);
		// The member list holds 7 rows, and there the check runs the other way round: a
		// trust-company number is refused.
		assertEquals(7, column("lv_hsxt_business_query", 0).size());
		search("06001010000");
		assertEquals("请输入成员企业的互生号", app.toast());
		search("06001001236");
		assertEquals(Arrays.asList("深圳市丽人美容有限公司"), column("lv_hsxt_business_query", 1));
		app.tap("深圳市丽人美容有限公司");
		assertTrue(app.current() instanceof SerMemberComResDetailActivity);
		assertTrue(app.screenText().contains("深圳市福田区福华路20号"));
	}

	@Test
	public void teamResourcesLoadMorePagesAndSearch() throws Exception {
		loginService();
		app.click("ll_res_manager");
		app.tap("团队资源一览");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SerTeamComResActivity);
		List<String> first = column("lv_hsxt_business_query", 0);
		// The first page holds 10 rows. A pull from the end appends the remaining 2 after them,
		// unchanged, and a pull from the start reloads just the first page.
		assertEquals(10, first.size());
		pull("lv_hsxt_business_query", true);
		List<String> all = column("lv_hsxt_business_query", 0);
		assertEquals(12, all.size());
		assertEquals(first, all.subList(0, 10));
		assertEquals(Arrays.asList("06001002003", "06001002004"), all.subList(10, 12));
		pull("lv_hsxt_business_query", false);
		assertEquals(first, column("lv_hsxt_business_query", 0));

		search("0600100200");
		assertEquals("请输入11位的企业资源号，如06186000000", app.toast());
		search("06001002004");
		assertEquals(Arrays.asList("深圳市惠民药房"), column("lv_hsxt_business_query", 1));
		app.tap("深圳市惠民药房");
		assertTrue(app.current() instanceof SerTeamComResDetailActivity);
		assertTrue(app.screenText().contains("已认证") && app.screenText().contains("2017-01-01"));
		// After returning from a searched row's detail, the list shows the unfiltered first page
		// again.
		app.back();
		app.waitIdle(5);
		assertEquals(first, column("lv_hsxt_business_query", 0));
	}
}
