/*
 * Covers the company-information home and its registration, business-registration, contact,
 * letter-of-attorney and email screens, reached through InfoTestBase.openInformation. Each test
 * fills fields by table row, submits, then reads the toast or screen text. It checks saved values
 * in the company's info or extInfo record and the backend's request log or mail list. Tests that
 * need a second company call startApp before logging in as it.
 */
package com.gy.amobile.company.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.information.AttachZoomableImageViewActivity;
import com.gy.amobile.company.hsxt.ui.information.ContactLetterOfAttorneyActivity;
import com.gy.amobile.company.hsxt.ui.information.EmailBindActivity;
import com.gy.amobile.company.hsxt.ui.information.InformationHomeActivity;

/** Information home, registration data, business registration, contact info, letter of attorney, email. */
public class CompanyInfoTest extends InfoTestBase {

	@Test
	public void homeShowsCompletionStatusAndRegistrationData() {
		openInformation(NEW_B);
		assertTrue(app.current() instanceof InformationHomeActivity);
		String screen = app.screenText();
		// A company with no attestation and no bank shows the set, unrecognized and unbound labels
		// together.
		assertTrue(screen, screen.contains(string(R.string.setted)) && screen.contains(string(R.string.unrecognized))
				&& screen.contains(string(R.string.un_binded)));

		startApp();
		openInformation(B);
		screen = app.screenText();
		// B shows the attested and bound labels instead.
		assertTrue(screen, screen.contains(string(R.string.person_authenticated)) && screen.contains(string(R.string.binded)));
		app.tap("企业系统注册信息");
		assertEquals(B, text("tv_middle:0"));
		assertEquals("2013-01-01", text("tv_middle:1"));
		assertEquals("深圳市美佳餐饮有限公司", text("tv_middle:2"));
		assertEquals("中国广东省深圳市", text("tv_middle:4"));
		assertEquals("人民币", text("tv_middle:5"));
	}

	@Test
	public void registrationEditKeepsLongTermAndSavesThePhone() {
		openInformation(T);
		app.tap("工商登记信息");
		// Row 8's checkbox is ticked because the seeded end date is "long_term".
		assertTrue(((CheckBox) app.view("cb_box:8")).isChecked());
		app.text("et_right:9", "0755-66668888");
		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof InformationHomeActivity);
		assertEquals("工商登记信息修改成功", app.toast());
		assertEquals("0755-66668888", ext(T).getString("ceoPhone"));
		// Saving a changed phone keeps the long-term end date rather than writing a date.
		assertEquals("long_term", ext(T).getString("endDate"));
	}

	@Test
	public void registrationEditChecksItsInput() {
		openInformation(NEW_B);
		app.tap("工商登记信息");
		assertEquals("2030-12-31", text("tv_middle:8"));
		// The request count taken here lets the test prove that both rejections below are decided
		// in the app.
		int before = Backend.requests().size();
		// Submitting with nothing changed is refused before any field check.
		app.click("btn_operate");
		assertEquals("请输入需要修改的数据", app.toast());
		app.text("et_right:9", "12ab");
		app.click("btn_operate");
		assertEquals("联系电话输入错误", app.toast());
		assertEquals(before, Backend.requests().size());
	}

	@Test
	public void contactEditSavesTheFieldsWithAPlusInTheTel() {
		openInformation(T);
		app.tap("企业联系信息");
		// A five-digit postcode is refused; six digits pass.
		app.text("et_right:3", "12345");
		app.click("btn_operate");
		assertEquals("邮政编码输入错误", app.toast());
		app.text("et_right:3", "518000");
		// A four-digit QQ number starting with 0 is refused; eight digits pass.
		app.text("et_right:8", "0123");
		app.click("btn_operate");
		assertEquals("QQ格式输入错误", app.toast());
		app.text("et_right:8", "12345678");
		// The phone with a plus and hyphens is accepted and stored exactly as typed.
		app.text("et_right:5", "+86-755-55502009");
		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof InformationHomeActivity);
		assertEquals("联系信息修改成功", app.toast());
		assertEquals("+86-755-55502009", ext(T).getString("officeTel"));
		assertEquals("518000", ext(T).getString("postCode"));
		assertEquals("12345678", ext(T).getString("officeQQ"));
	}

	@Test
	public void letterOfAttorneyShowsTheFileServersPicture() {
		openInformation(T);
		app.tap("企业联系信息");
		app.tap("联系人授权委托书");
		app.waitIdle(5);
		assertTrue(app.current() instanceof ContactLetterOfAttorneyActivity);
		// The letter of attorney is fetched from the file server by the name stored for T.
		assertTrue(Backend.requests().contains("/v1/tfs/attorney_06001010000.jpg"));
		assertNotNull(((ImageView) app.view("iv_upload_right")).getDrawable());
		// tv_down opens the zoom screen, which must also hold the loaded picture.
		app.click("tv_down");
		app.waitIdle(5);
		assertTrue(app.current() instanceof AttachZoomableImageViewActivity);
		assertNotNull(((ImageView) app.view("zoomable_ImageView")).getDrawable());
	}

	@Test
	public void verifiedEmailIsChangedAndUnverifiedOneGetsTheBindingMail() {
		openInformation(T);
		app.tap("企业联系信息");
		app.tap(string(R.string.modify));
		assertTrue(app.current() instanceof EmailBindActivity);
		// An address without an @ is refused with the prompt for a new email.
		app.text("et_right:1", "trade.huaxin");
		app.click("bt_confirm");
		assertEquals(string(R.string.input_new_email), app.toast());
		app.text("et_right:1", "finance@huaxin.example");
		app.click("bt_confirm");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("finance@huaxin.example"));
		app.tap(string(R.string.confirm));
		assertTrue(app.current() instanceof InformationHomeActivity);
		JSONArray mails = Backend.company(T).getJSONArray("infoMails");
		assertEquals("finance@huaxin.example", mails.getJSONObject(0).getString("to"));
		// Changing a verified email records a change_verified_email mail to the new address.
		assertEquals("change_verified_email", mails.getJSONObject(0).getString("cmd"));

		startApp();
		openInformation(NEW_B);
		app.tap("企业联系信息");
		app.tap(string(R.string.bind));
		// For an unverified email, confirming without typing sends the binding mail to the address
		// already on record.
		app.click("bt_confirm");
		app.waitIdle(5);
		assertTrue(app.screenText().contains(string(R.string.email_sended)));
		assertEquals("sales@xinyuan.example", Backend.company(NEW_B).getJSONArray("infoMails").getJSONObject(0).getString("to"));
		assertEquals("send_bind_mail", Backend.company(NEW_B).getJSONArray("infoMails").getJSONObject(0).getString("cmd"));
	}
}
