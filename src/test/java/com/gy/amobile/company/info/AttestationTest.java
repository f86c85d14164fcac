/*
 * Drives the real-name attestation screens and checks each step against the backend's records for
 * the company. The first test takes a company with no attestation through every picture slot,
 * submits, and then finds the application pending. The second test views an attested company's
 * pictures. It then marks a company as rejected in the backend before logging in, to reach
 * re-application. Pictures come from InfoTestBase.upload, which writes a small image of the given
 * type and hands it to the app's picker.
 */
package com.gy.amobile.company.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.information.AttachZoomableImageViewActivity;
import com.gy.amobile.company.hsxt.ui.information.DocumentsUploadActivity;
import com.gy.amobile.company.hsxt.ui.information.InformationHomeActivity;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationAcitvity;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationCheckAcitvity;

/** Real-name attestation with the certificate pictures, its status and re-application. */
public class AttestationTest extends InfoTestBase {

	/**
	 * The five slots that take the same gallery jpg in a loop; the proxy slot is filled separately
	 * from the camera.
	 */
	private static final String[] SLOTS = { "iv_upload_right", "iv_upload_wrong", "iv_upload_business", "iv_upload_code", "iv_upload_tax" };

	@Test
	public void unattestedCompanyUploadsTheFivePicturesAndApplies() throws Exception {
		openInformation(NEW_B);
		app.tap("实名认证信息");
		assertTrue(app.current() instanceof RealNameAttestationAcitvity);
		// Row 5 shows the stored certificate number masked, keeping only its first six and last
		// four characters.
		assertEquals("440301********0076", text("tv_middle:5"));
		app.click("btn_operate");
		assertTrue(app.current() instanceof DocumentsUploadActivity);
		// Submitting with no picture at all stops at the first slot, the certificate's front.
		app.click("btn_operate");
		assertEquals("请上传法人代表证件正面图", app.toast());
		// A png is refused with the type tip, so the loop below uses jpg.
		upload("iv_upload_right", "png");
		assertEquals(string(R.string.update_img_type_tips), app.toast());
		for (String slot : SLOTS) {
			upload(slot, "jpg");
			assertNotNull(slot, ((ImageView) app.view(slot)).getDrawable());
		}
		upload("iv_upload_proxy", "jpg", string(R.string.camera));
		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof InformationHomeActivity);
		assertEquals("实名认证申请已提交，请等待审核", app.toast());
		// Submission sets the backend's verify status to "W".
		assertEquals("W", info(NEW_B).getJSONObject("baseInfo").getString("verifyStatus"));
		String face = ext(NEW_B).getString("creFaceImg");
		// The stored face-picture name must be a key of the backend file store, which proves the
		// upload reached it.
		assertTrue(face, Backend.db().getJSONObject("files").containsKey(face));
		// The proxy picture's path is read from the first certification record the submission
		// created.
		String proxy = Backend.company(NEW_B).getJSONArray("infoCertifications").getJSONObject(0).getString("linkManProvePath");
		assertTrue(proxy, Backend.db().getJSONObject("files").containsKey(proxy));

		app.tap("实名认证信息");
		app.waitIdle(5);
		// With the status now "W", the same home row opens the check screen instead of the form.
		assertTrue(app.current() instanceof RealNameAttestationCheckAcitvity);
		assertEquals(string(R.string.pending_approval), text("tv_right:0"));
		// Opening the check screen fetches the face picture from the file server by its stored
		// name.
		assertTrue(Backend.requests().contains("/v1/tfs/" + face));
	}

	@Test
	public void attestedCompanySeesItsPicturesAndRejectedOneReapplies() {
		openInformation(T);
		app.tap("实名认证信息");
		assertTrue(app.current() instanceof RealNameAttestationCheckAcitvity);
		// An attested company sees the tip on the check screen.
		assertEquals(View.VISIBLE, app.view("tv_tips").getVisibility());
		assertNotNull(((ImageView) app.view("iv_upload_business")).getDrawable());
		app.click("iv_upload_business");
		app.waitIdle(5);
		assertTrue(app.current() instanceof AttachZoomableImageViewActivity);
		// The zoom screen loads the business licence picture from the file server.
		assertTrue(Backend.requests().contains("/v1/tfs/license_06001010000.jpg"));

		// B's records are changed after this restart and before the next login, so that login
		// reads the rejected status.
		startApp();
		// Sets "N" both at the top of info and inside baseInfo, so both copies of the status say
		// rejected.
		for (String flags : new String[] { "info", "baseInfo" }) {
			(flags.equals("info") ? info(B) : info(B).getJSONObject(flags)).put("verifyStatus", "N");
		}
		info(B).put("verifyAppReason", "营业执照图片不清晰");
		openInformation(B);
		app.tap("实名认证信息");
		assertEquals(string(R.string.approval_to_dismiss), text("tv_right:0"));
		assertEquals("营业执照图片不清晰", text("tv_right:1"));
		app.tap(string(R.string.re_apply));
		assertTrue(app.current() instanceof RealNameAttestationAcitvity);
		app.click("btn_operate");
		assertTrue(app.current() instanceof DocumentsUploadActivity);
	}
}
