package com.gy.amobile.company.business;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.hsxt.ui.business.BusinessActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** Business operations: logs in and opens the business menu as its home tab does. */
abstract class BusinessTestBase extends AppTestBase {

	/** Logs in as the company's administrator and opens 业务办理 from the home tab. */
	protected void openBusiness(String resNo) {
		login(resNo, "0000", ADMIN_PWD);
		app.click("ll_business_operate");
		app.waitIdle(5);
		assertTrue(app.dump(), app.current() instanceof BusinessActivity);
	}

	/** Types into row n of the HSTableView with that id. */
	protected void field(String table, int row, String value) {
		((HSTableView) app.view(table)).getEditObject(row).setText(value);
	}

	/** The text of a row's view (tv_right, tv_middle) in the HSTableView with that id. */
	protected String row(String table, int row, int textId) {
		return ((HSTableView) app.view(table)).getText(textId, row);
	}

	protected String dialogText() {
		return ((TextView) app.view("tv_message")).getText().toString();
	}

	/** Uploads an application scan: the upload link, the source (the gallery or the camera), and a small JPEG taken there. */
	protected void uploadScan(String source) throws IOException {
		File jpg = new File(System.getProperty("java.io.tmpdir"), "apply-" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		app.click("tv_upload");
		app.tap(source);
		app.pick(jpg);
		app.waitIdle(5);
	}
}
