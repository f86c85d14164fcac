/*
 * Drives the important-information change form, where the fields changed decide which attachment
 * slots the submit screen shows. The first test changes only the contact phone and reason. It
 * uploads the two pictures that change needs, confirms, and checks the stored change record and
 * the company's pending status. The second test walks the form's validation rules one field at a
 * time and checks that none of them leaves the form.
 */
package com.gy.amobile.company.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.information.InformationChangeSubmitActivity;
import com.gy.amobile.company.hsxt.ui.information.InformationHomeActivity;

/** Applying for an important-information change, with the pictures its kind of change needs. */
public class InformationChangeTest extends InfoTestBase {

	@Test
	public void contactChangeUploadsItsTwoPicturesAndWaitsForApproval() throws Exception {
		openInformation(T);
		app.tap("重要信息变更");
		app.text("et_right:11", "13900000011");
		app.text("et_right:12", "联系人调岗");
		app.click("btn_operate");
		assertTrue(app.current() instanceof InformationChangeSubmitActivity);
		// A contact-only change hides the first upload group and shows the second attorney slot.
		assertEquals(View.GONE, app.view("ll_upload_1").getVisibility());
		assertEquals(View.VISIBLE, app.view("ll_upload_attorney2").getVisibility());
		app.click("btn_operate");
		assertEquals("请上传相关附件图片", app.toast());
		upload("iv_upload_proxy", "jpg");
		upload("iv_upload_attorney2", "jpg", string(R.string.camera));
		app.click("btn_operate");
		app.tap(string(R.string.confirm));
		app.waitIdle(5);
		assertTrue(app.screenText().contains("重要信息变更提交成功"));
		app.tap(string(R.string.confirm));
		assertTrue(app.current() instanceof InformationHomeActivity);

		JSONObject change = Backend.company(T).getJSONArray("infoChanges").getJSONObject(0);
		assertEquals("13900000011", change.getString("newLinkmanPhone"));
		assertEquals("联系人调岗", change.getString("appReason"));
		// Fields left unchanged are stored as null in the change record.
		assertNull(change.getString("newCompanyName"));
		assertTrue(Backend.db().getJSONObject("files").containsKey(change.getString("imptAppPath")));
		assertTrue(Backend.db().getJSONObject("files").containsKey(change.getString("newLinkManProvePath")));
		// The company is then marked as having a change pending.
		assertEquals("Y", info(T).getString("importantInfoStatus"));
		app.tap("重要信息变更");
		assertEquals(View.VISIBLE, app.view("tv_tips").getVisibility());
		// While a change is pending, the form's scroll view is hidden and the tip is shown in its
		// place.
		assertEquals(View.GONE, app.view("hSScrollView").getVisibility());
	}

	@Test
	public void eachRuleOfTheFormShowsItsMessageAndOpensNothing() {
		openInformation(T);
		app.tap("重要信息变更");
		// Each case is a field row, a value and the toast it must produce; the last one is a valid
		// phone with no reason given, so the reason prompt appears.
		String[][] cases = {
				{ "et_right:2", "Huaxin 2 Trading", "企业英文名称含有非法字符" },
				{ "et_right:4", "赵", "法人代表不能少于两个字符" },
				{ "et_right:7", "440301104567899", "不单独提供营业执照号的变更业务" },
				{ "et_right:11", "23900000011", "手机号码输入错误" },
				{ "et_right:11", "13900000011", string(R.string.please_input_apply_reason) } };
		for (String[] c : cases) {
			String before = text(c[0]);
			app.text(c[0], c[1]);
			app.click("btn_operate");
			assertEquals(c[1], c[2], app.toast());
			// Restoring the field's earlier text keeps each case to its own rule.
			app.text(c[0], before);
		}
		// With every field restored, submitting finds nothing changed.
		app.click("btn_operate");
		assertEquals("请输入需要修改的数据", app.toast());
		app.tap("身份证");
		app.tap("护照");
		// Switching the certificate type from ID card to passport clears the number in row 6.
		assertEquals("", text("et_right:6"));
		app.text("et_right:12", "更换法人证件");
		app.click("btn_operate");
		assertEquals("请输入法人代表证件号码", app.toast());
		// The form's class is not imported, so it is matched by its simple name.
		assertTrue(app.current().getClass().getSimpleName().equals("InformationChangeActivity"));
	}
}
