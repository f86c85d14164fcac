/*
 * Drives the company-declaration wizard from start to finish and then checks what the backend
 * stored. The long test logs in as the service company and walks each page in turn: number choice,
 * value-point setting, registration data, contacts, bank account and papers. On each page it
 * triggers one validation toast before filling the page in correctly. It then reads the saved
 * declaration back through service() and Backend.db(). Next it starts two more declarations from
 * fresh forms, using submitPapers for the pages after the first, and checks that the record query
 * lists all three. Two shorter tests cover a free slot under the company's own node and the first
 * page's quota and resource-type checks.
 */
package com.gy.amobile.company.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerBusinessBankAccountInfoActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerBusinessCirclesRegisterInfoActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerCompanyDeclareActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerCompanyNumberChooseActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerDeclaraeHomeActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerIntegralValuePointSetting;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** Declaring a new company from 申报管理 → 企业申报 or 发起申报, through the whole wizard. */
public class DeclareTest extends ServiceTestBase {

	/**
	 * Casts the view with that id to TextView, so an id naming any other kind of view fails with a
	 * ClassCastException instead of returning text.
	 */
	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private String row(String table, int row) {
		// Reads the middle cell (tv_middle) of a row, where the first page and the bank page show
		// chosen values such as the region, not editable text.
		return ((HSTableView) app.view(table)).getText(com.gy.amobile.company.R.id.tv_middle, row);
	}

	/** Picks country, province and city (rows of each picker) in the area pickers. */
	private void area(int province, int city) {
		// The three pickers share the lv_choose id and open one after another, so the same id is
		// clicked three times. Row 0 of the first list is always taken; area(0, 1) therefore means
		// the first province and its second city.
		app.item("lv_choose", 0);
		app.item("lv_choose", province);
		app.item("lv_choose", city);
		app.waitIdle(5);
	}

	@Test
	public void memberCompanyThroughTheWholeWizard() throws Exception {
		loginService();
		app.click("ll_declarae");
		app.tap("企业申报");
		app.tap("成员企业");
		app.waitIdle(5);
		// Before anything is chosen, the page already proposes a number and the default region;
		// choosing through radio_choice replaces that number.
		assertEquals("06001000001", text("tv_business_number_order"));
		assertEquals("中国广东省深圳市", row("hsTableView_bottom", 3));
		app.click("radio_choice");
		assertTrue(app.current() instanceof SerCompanyNumberChooseActivity);
		app.tap("06001000003");
		assertEquals("06001000003", text("tv_business_number_choose"));
		// The first name is refused with the illegal-characters toast and the page stays where it
		// is; only the second name lets btn_operate move on.
		field("hsTableView_bottom", 1, "新世纪文具1号");
		app.click("btn_operate");
		assertEquals("企业中文名称含有非法字符", app.toast());
		field("hsTableView_bottom", 1, "深圳市新世纪文具有限公司");
		app.click("btn_operate");
		app.waitIdle(5);

		assertTrue(app.current() instanceof SerIntegralValuePointSetting);
		app.click("btn_operate");
		// Submitting with no point chosen is refused, and so is querying a number outside the
		// logged-in service company. Slot 0's radio stays hidden here because node 06001000000L
		// already has an entry; the later test removes it.
		assertEquals("请选择增值分配点", app.toast());
		app.text("edit_text", "06002000000");
		app.click("btn_refresh");
		assertEquals("只能查询当前登录用户(服务公司)下的资源号!", app.toast());
		assertEquals(View.INVISIBLE, app.view("rb_left:0").getVisibility());
		app.click("rb_left:1");
		app.click("btn_operate");

		assertTrue(app.current() instanceof SerBusinessCirclesRegisterInfoActivity);
		// Index 0 is null and is skipped by the loop starting at 1, so rows 1 to 7 receive the
		// values and row 4 is set empty.
		String[] company = { null, "深圳市南山区科苑路15号", "张三丰", "0755-26661234", "", "440301106789012", "78901234-5", "440301789012345" };
		for (int i = 1; i < company.length; i++) {
			field("hs_tableview", i, company[i]);
		}
		app.click("btn_operate");
		assertEquals("请选择成立日期！", app.toast());
		// Row 8's middle cell opens the date picker. Ticking cb_box:9 is what leads to the
		// limitDate of "long_term" checked at the end.
		app.click("tv_middle:8");
		pickDate(2010, 5, 20);
		app.click("cb_box:9");
		app.click("btn_operate");

		// The contacts page reuses the hs_tableview id for rows 0 and 1, and it will not move on
		// until the authorisation letter picture is uploaded.
		field("hs_tableview", 0, "王小明");
		field("hs_tableview", 1, "13912345678");
		app.click("btn_operate");
		assertEquals("请选择授权委托书！", app.toast());
		upload("iv_upload_right");
		app.click("btn_operate");

		assertTrue(app.current() instanceof SerBusinessBankAccountInfoActivity);
		app.tap("请选择开户银行");
		app.waitIdle(5);
		app.tap("中国工商银行");
		app.tap("开户地区");
		// area(0, 0) yields the region in row 3 and the city code 4403, which is later found in
		// both declareInfo and the bank entry. The two account numbers differ only in their last
		// digit, so the confirmation check fires once.
		area(0, 0);
		assertTrue(app.current() instanceof SerBusinessBankAccountInfoActivity);
		assertEquals("中国广东省深圳市", row("hs_tableview", 3));
		field("hs_tableview", 4, "6222021234567890123");
		field("hs_tableview", 5, "6222021234567890124");
		app.click("btn_operate");
		assertEquals("确认账号与第一次输入不一致！", app.toast());
		field("hs_tableview", 5, "6222021234567890123");
		app.click("btn_operate");

		// The papers page refuses the first submit for the missing ID front picture. After that
		// all five upload views are filled, including an iv_upload_right belonging to this page
		// rather than the contacts page.
		app.click("bt_submit");
		assertEquals("请上传法人代表证件正面图片！", app.toast());
		for (String view : new String[] { "iv_upload_right", "iv_upload_wrong", "iv_upload_business", "iv_upload_code", "iv_upload_tax" }) {
			upload(view);
		}
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("申报资料提交成功"));

		// Entry 0 of the declares array is the declaration just submitted; "B" and "SA" are the
		// type and status codes the backend stored for it.
		JSONObject declare = service().getJSONArray("declares").getJSONObject(0);
		assertEquals("06001000003", declare.getString("toResNo"));
		assertEquals("B", declare.getString("toResType"));
		assertEquals("深圳市新世纪文具有限公司", declare.getString("toCorpName"));
		assertEquals("王小明", declare.getString("toCorpContacts"));
		assertEquals("SA", declare.getString("appStatus"));
		JSONObject info = declare.getJSONObject("info");
		assertEquals("06001010000", info.getJSONObject("declareInfo").getString("nodeResNo"));
		assertEquals("left", info.getJSONObject("declareInfo").getString("nodeLOrR"));
		assertEquals("4403", info.getJSONObject("declareInfo").getString("cityCode"));
		assertEquals("2010-05-20", info.getJSONObject("companyInfo").getString("establishingDate"));
		assertEquals("long_term", info.getJSONObject("companyInfo").getString("limitDate"));
		JSONObject bank = info.getJSONObject("bankInfo").getJSONArray("bankAccList").getJSONObject(0);
		assertEquals("102", bank.getString("bankCode"));
		assertEquals("4403", bank.getString("cityCode"));
		assertEquals("6222021234567890123", bank.getString("accountNo"));
		// Each uploaded file's URL is built as tfsDomain + "/" + name. The contacts letter and all
		// five attachments must match one of these URLs, so every picture in the declaration went
		// through an upload.
		List<String> uploaded = new ArrayList<String>();
		for (Object file : Backend.db().getJSONArray("uploads")) {
			uploaded.add(Backend.db().getJSONObject("domains").getString("tfsDomain") + "/" + ((JSONObject) file).getString("name"));
		}
		assertTrue(uploaded.contains(info.getJSONObject("contactsInfo").getString("certificateUrl")));
		JSONArray attachments = info.getJSONObject("attachment").getJSONArray("attacList");
		assertEquals(5, attachments.size());
		for (Object a : attachments) {
			assertTrue(uploaded.contains(((JSONObject) a).getString("aptitudeUrl")));
		}
		// Taking the slot leaves the node's lcount at "2" in incrementMap.
		assertEquals("2", service().getJSONObject("incrementMap").getJSONObject("06001000000L").getString("lcount"));

		app.tap("确定");
		assertTrue(app.current() instanceof SerDeclaraeHomeActivity);

		// the finished wizard has closed: the next declarations (发起申报, then 申报管理) start from fresh forms
		app.back();
		assertTrue(app.current() instanceof MainActivity);
		app.click("ll_applying");
		app.tap("托管企业");
		// An empty name field in row 2 shows that the finished wizard's entries were not carried
		// into the new form.
		assertEquals("托管企业", row("hsTableView_bottom", 0));
		assertEquals("", ((HSTableView) app.view("hsTableView_bottom")).getEditObject(2).getText().toString());
		app.tap("请选择资源类型");
		app.tap("创业资源");
		app.waitIdle(5);
		field("hsTableView_bottom", 2, "深圳市远洋托管有限公司");
		app.click("btn_operate");
		app.waitIdle(5);
		app.click("rb_left:1");
		app.click("btn_operate");
		submitPapers();
		// Because this declaration was started from ll_applying, confirming success lands on
		// MainActivity rather than the declaration home.
		assertTrue(app.current() instanceof MainActivity);

		app.click("ll_declarae");
		app.tap("企业申报");
		app.tap("服务公司");
		assertEquals("服务公司", row("hsTableView_bottom", 0));
		app.tap("请选择企业所在地区");
		area(0, 0);
		field("hsTableView_bottom", 1, "深圳市前海互生服务有限公司");
		app.click("btn_operate");
		app.waitIdle(5);
		app.click("rb_left:1");
		app.click("btn_operate");
		submitPapers();
		app.tap("申报记录查询");
		field("hsTableView", 2, "王小明");
		app.click("btSubmit");
		app.waitIdle(5);
		// All three declarations share the contact name queried in row 2, and the list shows them
		// newest first.
		assertEquals(Arrays.asList("深圳市前海互生服务有限公司", "深圳市远洋托管有限公司", "深圳市新世纪文具有限公司"), column("lv_hsxt_business_query", 2));
	}

	@Test
	public void aFreeSlotUnderTheServiceCompanysOwnNodeCanBeChosen() {
		loginService();
		// Removing the node's incrementMap entry frees slot 0, so its radio becomes visible, which
		// is the opposite of the main test.
		service().getJSONObject("incrementMap").remove("06001000000L");
		app.click("ll_declarae");
		app.tap("企业申报");
		app.tap("服务公司");
		app.tap("请选择企业所在地区");
		area(0, 0);
		field("hsTableView_bottom", 1, "深圳市前海互生服务有限公司");
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals(View.VISIBLE, app.view("rb_left:0").getVisibility());
	}

	/** The wizard's pages after the declaration form, filled in; submits and confirms the success. */
	private void submitPapers() throws Exception {
		// Same pages as the main test with valid data, except row 3 is left empty and the contacts
		// picture comes through the camera choice with app.pick instead of upload.
		String[] company = { null, "深圳市南山区科苑路15号", "张三丰", "", "", "440301106789012", "78901234-5", "440301789012345" };
		for (int i = 1; i < company.length; i++) {
			field("hs_tableview", i, company[i]);
		}
		app.click("tv_middle:8");
		pickDate(2010, 5, 20);
		app.click("cb_box:9");
		app.click("btn_operate");
		field("hs_tableview", 0, "王小明");
		field("hs_tableview", 1, "13912345678");
		app.click("iv_upload_right");
		app.tap("拍照");
		app.pick(picture());
		app.waitIdle(5);
		app.click("btn_operate");
		app.tap("请选择开户银行");
		app.waitIdle(5);
		app.tap("中国工商银行");
		app.tap("开户地区");
		area(0, 0);
		field("hs_tableview", 4, "6222021234567890123");
		field("hs_tableview", 5, "6222021234567890123");
		app.click("btn_operate");
		for (String view : new String[] { "iv_upload_right", "iv_upload_wrong", "iv_upload_business", "iv_upload_code", "iv_upload_tax" }) {
			upload(view);
		}
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("申报资料提交成功"));
		app.tap("确定");
	}

	@Test
	public void serviceCompanyNeedsQuotaInItsAreaAndTrustCompanyAResourceType() {
		loginService();
		app.click("ll_applying");
		app.tap("服务公司");
		app.tap("请选择企业所在地区");
		// Choosing the second city gives a region whose quota row shows "0"; a toast appears at
		// once, and btn_operate stays refused until a region with quota is picked.
		area(0, 1);
		assertTrue(app.current() instanceof SerCompanyDeclareActivity);
		assertEquals("中国广东省广州市", row("hsTableView_bottom", 3));
		assertEquals("0", row("hsTableView_bottom", 4));
		assertEquals("该地区暂时不能分配服务公司,请重新选择地区！", app.toast());
		field("hsTableView_bottom", 1, "深圳市前海互生服务有限公司");
		app.click("btn_operate");
		assertEquals("请选择有可用配额的企业地区！", app.toast());
		// Tapping the shown region text reopens the pickers; the first city has a quota of 2 and
		// fills in the managing company and its number in rows 5 and 6.
		app.tap("中国广东省广州市");
		area(0, 0);
		assertEquals("2", row("hsTableView_bottom", 4));
		assertEquals("互生系统广东管理公司", row("hsTableView_bottom", 5));
		assertEquals("06000000000", row("hsTableView_bottom", 6));
		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SerIntegralValuePointSetting);

		// Two back presses return to the company-type choice. A trust company cannot go on without
		// a resource type. Once one is picked, the number is proposed, row 5 shows the count, and
		// radio_choice is hidden, so the number cannot be changed.
		app.back();
		app.back();
		app.tap("托管企业");
		app.click("btn_operate");
		assertEquals("请选择消费者资源类型！", app.toast());
		app.tap("请选择资源类型");
		app.tap("创业资源");
		app.waitIdle(5);
		assertEquals("06001070000", text("tv_business_number_order"));
		assertEquals("93", row("hsTableView_bottom", 5));
		assertEquals(View.INVISIBLE, app.view("radio_choice").getVisibility());
	}
}
