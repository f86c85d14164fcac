/*
 * Drives the pre-login system-query screens through the fake backend and checks what each query
 * shows. openQueries launches the app, opens the query menu and copies the current session keys
 * into AnalyzeUtils; this must happen before any query is submitted. Each test then taps a menu
 * entry and calls query, which fills one or two rows plus the captcha and submits. captcha reads
 * the code the VerificationCode singleton holds at that moment, so it is called again for every
 * submission.
 */
package com.gy.amobile.company.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.information.ScheduleQueryResultActivity;
import com.gy.amobile.company.hsxt.ui.information.SystemAppQueryActivity;
import com.gy.amobile.company.lib.widget.VerificationCode;

/** Query key, declaration progress, contract, sales qualification, third-party certification: before login. */
public class SystemQueryTest extends InfoTestBase {

	/** Fills the query form (its two rows, or one) with the captcha shown and submits it. */
	private void query(String first, String second, String captcha) {
		// et_right:0 and et_right:1 are the form's first and second input rows; a null second
		// leaves the second row untouched, for forms with only one row.
		app.text("et_right:0", first);
		if (second != null) {
			app.text("et_right:1", second);
		}
		app.text("et_VerificationCode", captcha);
		app.click("btn_query");
		app.waitIdle(5);
	}

	private String captcha() {
		return VerificationCode.getInstance().getCode();
	}

	private void openQueries() {
		app.launch();
		app.waitIdle(5);
		app.click("tv_system_application_query");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SystemAppQueryActivity);
		// a device makes one Application; this JVM makes one per test, and AnalyzeUtils keeps the first
		AnalyzeUtils.appHelper.setHsKey(ApplicationHelper.getInstance().getHsKey());
		AnalyzeUtils.appHelper.setcKey(ApplicationHelper.getInstance().getcKey());
	}

	@Test
	public void queryKeyThenDeclarationProgressWithItsCaptchaChecks() {
		openQueries();
		// The first recorded backend session must carry the same hsKey the app holds, which shows
		// the keys were fetched before the first query.
		JSONObject session = Backend.sessions().get(0);
		assertEquals("00000000000", session.getString("resNo"));
		assertEquals(session.getString("hsKey"), ApplicationHelper.getInstance().getHsKey());
		app.tap("进度查询");
		query("", null, captcha());
		assertEquals("请输入企业名称", app.toast());
		query("华信", null, "");
		assertEquals("请输入验证码", app.toast());
		// The wrong captcha can never match the real one: it is "zzzz", unless the shown code is
		// zzzz in any letter case, in which case it is "yyyy".
		query("华信", null, captcha().equalsIgnoreCase("zzzz") ? "yyyy" : "zzzz");
		assertEquals("您输入的验证码有误，请重新输入", app.toast());
		// Upper-casing the real code still passes, so the captcha check ignores case.
		query("华信", null, captcha().toUpperCase());
		assertTrue(app.current() instanceof ScheduleQueryResultActivity);
		assertEquals("深圳市华信贸易有限公司", text("tv_middle:0"));
		assertEquals(T, text("tv_middle:1"));
		assertEquals("托管企业", text("tv_middle:2"));
		assertEquals("开启系统成功", text("tv_middle:3"));
		// Going back returns to the form; the next query types every field again anyway.
		app.back();
		query("新禾", null, captcha());
		assertEquals("初审待审批(平台)", text("tv_middle:3"));
		app.back();
		query("不存在的公司", null, captcha());
		// A company with no record shows the empty-result panel instead of opening the result
		// screen.
		assertEquals(View.VISIBLE, app.view("hs_ll_not_result").getVisibility());
	}

	@Test
	public void contractAndCertificateQueriesShowTheirRecordOrNone() {
		openQueries();
		app.tap("合同查询");
		query(T, "HT20110101001", captcha());
		assertEquals("深圳市华信贸易有限公司", text("tv_middle:2"));
		assertEquals("托管企业", text("tv_middle:3"));
		assertEquals("已生效", text("tv_middle:4"));
		app.back();
		query(T, "HT20240520001", captcha());
		assertEquals(View.VISIBLE, app.view("hs_ll_not_result").getVisibility());
		app.back();
		// Two backs leave the result screen and then the form, so the query menu is showing when
		// the next entry is tapped.
		app.back();

		app.tap("销售资格证书查询");
		query("06001020000", "XS2024T0002", captcha());
		assertEquals("深圳市新禾科技有限公司", text("tv_middle:2"));
		assertEquals("无效", text("tv_middle:3"));
		app.back();
		query(S, "RZ2010S0001", captcha());
		assertEquals(View.VISIBLE, app.view("hs_ll_not_result").getVisibility());
		app.back();
		app.back();

		app.tap("第三方认证查询");
		query(S, "RZ2010S0001", captcha());
		assertEquals("深圳市互生服务有限公司", text("tv_middle:2"));
		assertEquals("正常", text("tv_middle:3"));
	}
}
