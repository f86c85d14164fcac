/*
 * Runs the service company's declaration queries from the 申报管理 entry and checks the result columns
 * through column. The query form keeps its filters when the test backs out of a result, so later
 * runs change one filter at a time: first the company number is cleared, then the start date is
 * set, then the end date. Each date is set by clicking its row and then calling pickDate.
 */
package com.gy.amobile.company.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.gy.amobile.company.service.hsxt.ui.declarae.SerDeclareQueryResultActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerDeclareRecordQueryDetailActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerIntentCompanyQueryDetailActivity;

/** Declaration records, authorization codes, intention customers: from 申报管理. */
public class DeclareQueriesTest extends ServiceTestBase {

	@Test
	public void declarationRecordsByTypeAndPeriodWithDetail() {
		loginService();
		app.click("ll_declarae");
		app.tap("申报记录查询");
		app.tap("请选择申报类型");
		app.tap("托管企业");
		// The company-number field narrows the hosted-company records to a single match.
		app.text("et_right:0", "0600106");
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SerDeclareQueryResultActivity);
		assertEquals(Arrays.asList("深圳市远航船务有限公司"), column("lv_hsxt_business_query", 2));
		assertEquals(Arrays.asList("06001060000"), column("lv_hsxt_business_query", 1));
		app.tap("深圳市远航船务有限公司");
		assertTrue(app.current() instanceof SerDeclareRecordQueryDetailActivity);
		String detail = app.screenText();
		assertTrue(detail, detail.contains("托管企业") && detail.contains("深圳市盐田区海景路8号") && detail.contains("2024-04-01") && detail.contains("办理期中"));

		app.back();
		app.back();
		app.text("et_right:0", "");
		app.click("tv_middle:3");
		pickDate(2024, 6, 30);
		app.click("tv_middle:4");
		pickDate(2024, 4, 15);
		app.click("btSubmit");
		// A start date later than the end date is refused locally.
		assertEquals("起始日期不能大于结束日期!!!", app.toast());
		app.click("tv_middle:3");
		// 15 March to 30 June includes the record's 2024-04-01 date.
		pickDate(2024, 3, 15);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals(Arrays.asList("深圳市远航船务有限公司"), column("lv_hsxt_business_query", 2));
		app.back();
		app.click("tv_middle:4");
		// Moving the end date to 31 March leaves the record out, so the list is empty and the
		// no-data text appears.
		pickDate(2024, 3, 31);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals(0, column("lv_hsxt_business_query", 2).size());
		assertTrue(app.screenText().contains("暂无相关数据"));
	}

	@Test
	public void authorizationCodesAndIntentionCustomers() {
		loginService();
		app.click("ll_declarae");
		app.tap("授权码查询");
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals(4, column("lv_hsxt_business_query", 0).size());
		// Column 4 holds the codes; two of the four rows have none and show empty strings.
		assertEquals(Arrays.asList("1709251200001", "1711929600002", "", ""), column("lv_hsxt_business_query", 4));
		app.back();
		// The second row filters by name, which leaves the one matching company.
		app.text("et_right:1", "远航");
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals(Arrays.asList("06001060000"), column("lv_hsxt_business_query", 0));
		assertEquals(Arrays.asList("2024-07-01"), column("lv_hsxt_business_query", 5));

		app.back();
		app.back();
		app.tap("意向客户信息");
		app.tap("请选择申报类型");
		app.tap("成员企业");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals(Arrays.asList("深圳市甜心烘焙坊", "深圳市优品书店"), column("lv_hsxt_business_query", 1));
		app.tap("深圳市优品书店");
		assertTrue(app.current() instanceof SerIntentCompanyQueryDetailActivity);
		assertTrue(app.screenText().contains("个人独资企业") && app.screenText().contains("图书零售"));
		app.back();
		app.back();
		app.click("tv_middle:1");
		// A start date of 2024-04-01 leaves only one of the two member-company customers.
		pickDate(2024, 4, 1);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals(Arrays.asList("深圳市优品书店"), column("lv_hsxt_business_query", 1));
	}
}
