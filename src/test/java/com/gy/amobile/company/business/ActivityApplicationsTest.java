/*
 * Submits company applications from the business menu and checks the record the backend keeps in
 * companyStop. stop() reads that record. Tests write into it to set the starting state and read it
 * after each submit. A stop or rejoin checks its reason, then its scanned form, then goes through
 * a check screen before submitting. Revisiting the menu shows a tip about the pending application.
 * The member company's cancellation also needs a refund bank account before anything is stored.
 */
package com.gy.amobile.company.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.business.BusinessActivity;
import com.gy.amobile.company.hsxt.ui.business.MemberEnterpriseCandelSubmitActivity;
import com.gy.amobile.company.hsxt.ui.business.StopActivitiesApplyActivity;
import com.gy.amobile.company.hsxt.ui.business.StopActivitiesApplyCheckActivity;

/** Stop and rejoin the points activity (trust company), cancel the member qualification (member company). */
public class ActivityApplicationsTest extends BusinessTestBase {

	/**
	 * Returns the companyStop record the backend holds for the given company.
	 */
	private JSONObject stop(String resNo) {
		return Backend.company(resNo).getJSONObject("companyStop");
	}

	@Test
	public void applyToStopThePointsActivityThenSeeItPending() throws Exception {
		openBusiness(T);
		app.tap("停止积分活动申请");
		app.click("btn_operate");
		// The reason check comes before the scan check, so the empty form gets the reason message
		// first.
		assertEquals("请输入停止原因", app.toast());
		app.text("et_reason", "门店装修，暂停营业");
		app.click("btn_operate");
		assertEquals("请上传申请书扫描件", app.toast());
		uploadScan("拍照");
		assertEquals(View.VISIBLE, app.view("tv_upload_tips").getVisibility());
		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof StopActivitiesApplyCheckActivity);
		// The check screen shows 20000.00 in table row 1 before the final submit.
		assertEquals("20000.00", row("hs_tableview", 1, R.id.tv_right));
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("停止积分活动申请提交成功", dialogText());
		assertEquals("0", stop(T).getString("applyType"));
		// A stop is stored as applyType "0" with appStatus "W", along with the reason entered.
		assertEquals("W", stop(T).getString("appStatus"));
		assertEquals("门店装修，暂停营业", stop(T).getString("appReson"));
		app.tap("确定");
		app.waitIdle(5);
		assertTrue(app.current() instanceof BusinessActivity);

		app.tap("停止积分活动申请");
		assertTrue(app.current() instanceof StopActivitiesApplyActivity);
		assertTrue(app.view("tv_tips").isShown());
		// Revisiting the application shows the tip, which includes the stored application date.
		assertTrue(((TextView) app.view("tv_tips")).getText().toString().contains(stop(T).getString("appDate")));
	}

	@Test
	public void applyToRejoinAfterTheStopWasApproved() throws Exception {
		// Seeds an approved stop, so the rejoin path can be exercised.
		stop(T).put("applyType", "0");
		stop(T).put("appStatus", "Y");
		openBusiness(T);
		app.tap("参与积分活动申请");
		app.text("et_reason", "恢复营业");
		app.click("btn_operate");
		assertEquals("请上传申请书扫描件", app.toast());
		uploadScan("拍照");
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("参与积分活动申请提交成功", dialogText());
		// A rejoin is stored as applyType "1", also with status "W".
		assertEquals("1", stop(T).getString("applyType"));
		assertEquals("W", stop(T).getString("appStatus"));
		app.tap("确定");
		app.waitIdle(5);
		app.tap("参与积分活动申请");
		assertTrue(app.view("tv_tips").isShown());
		assertTrue(((TextView) app.view("tv_tips")).getText().toString().contains("提交了参与消费积分活动的申请"));
	}

	@Test
	public void memberCompanyAppliesToCancelWithARefundBankAccount() throws Exception {
		openBusiness(B);
		// The menu label is read from the string resource rather than written out.
		app.tap(app.app().getString(R.string.member_company_qualification_maintenance));
		app.click("btSubmit");
		app.text("et_reason", "经营调整");
		uploadScan("拍照");
		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof MemberEnterpriseCandelSubmitActivity);
		assertEquals("5000.00", row("hs_tableview", 1, R.id.tv_right));
		app.click("btn_operate");
		app.waitIdle(5);
		// After the first confirmation, applyType is still empty: nothing is stored until a refund
		// account is chosen.
		assertEquals("", stop(B).getString("applyType"));
		app.tap(app.app().getString(R.string.bank_number));
		app.waitIdle(5);
		app.item("lv_list", 0);
		// The first bound account lands in table row 2. It is stored as bankAcctId 50003 with
		// applyType "2".
		assertEquals("6225881001000000003", row("hs_tableview", 2, R.id.tv_middle));
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("成员企业资格注销申请提交成功", dialogText());
		assertEquals("2", stop(B).getString("applyType"));
		assertEquals("50003", stop(B).getString("bankAcctId"));
		app.tap("确定");
		app.waitIdle(5);
		assertTrue(app.current() instanceof BusinessActivity);
		app.tap(app.app().getString(R.string.member_company_qualification_maintenance));
		// Once the cancellation is submitted, reopening the screen hides btSubmit.
		assertEquals(View.GONE, app.view("btSubmit").getVisibility());
	}
}
