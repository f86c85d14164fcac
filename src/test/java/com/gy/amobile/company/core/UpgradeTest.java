/*
 * Exercises the app's update flow against the backend's upgrade service: at launch with a full
 * apk, a failing download and a patch, and from the settings hub with a version check and the
 * consumer app download. offer rewrites the service's record for one app key before the app asks
 * for it, and waitFor polls the screen while downloads run. served fetches the expected bytes from
 * the same file URL, so the apk handed to the installer can be compared byte for byte. app.install
 * makes the installed package's source and signature those of a served apk, and the patch and
 * signature cases depend on that.
 */
package com.gy.amobile.company.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;

/** Update at start (full apk, bsdiff patch), version check, consumer app from settings. */
public class UpgradeTest extends AppTestBase {

	/**
	 * Base URL of the upgrade service's files; offer and served append a file name to it.
	 */
	private static final String FILES = "http://upgrade.example:8884/upgrade/app/files/";

	/** Switches on the upgrade service's offer of a newer version of the app that appKey names. */
	private static void offer(String appKey, String version, int updateType, String file) throws Exception {
		// Edits the backend's database in place, so the offer holds for later requests until
		// changed. up_info is sent as Base64 of UTF-8 text, and the update dialog is expected to
		// show it decoded, with the version appended, e.g. 1.0.1.
		JSONObject app = Backend.db().getJSONObject("apps").getJSONObject(appKey);
		app.put("version_code", version);
		app.put("update_type", updateType);
		app.put("url", FILES + file);
		app.put("up_info", Base64.getEncoder().encodeToString(("\u4fee\u590d\u95ee\u9898 " + version).getBytes("UTF-8")));
	}

	/**
	 * Polls up to 100 times, each a waitIdle of 0.3 s, so for at most about 30 s. It does not fail
	 * on timeout; the assertions after it do.
	 */
	private void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			app.waitIdle(0.3);
		}
	}

	/**
	 * Reads the whole served file, the reference that the delivered or rebuilt apk must equal.
	 */
	private static byte[] served(String file) throws Exception {
		try (InputStream in = new URL(FILES + file).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void newerVersionAtStartDownloadsTheApkAndAsksTheHostToInstallIt() throws Exception {
		// a forced update whose file the service lacks: no "later", the code's message, then retry or leave
		offer("YOUR_APP_KEY", "1.0.1", 1, "company-1.0.1.zip");
		// With update type 1 and a missing file, the dialog offers no later option. After the
		// failed download a retry label appears, and exiting closes the app.
		app.launch();
		app.waitIdle(5);
		assertFalse(app.screenText().contains("\u7a0d\u540e\u66f4\u65b0"));
		app.tap("\u7acb\u5373\u66f4\u65b0");
		waitFor(() -> app.screenText().contains("\u91cd\u65b0\u66f4\u65b0"));
		assertEquals("\u66f4\u65b0\u5931\u8d25", app.toast());
		app.tap("\u9000\u51fa\u7cfb\u7edf");
		assertTrue(app.dump().startsWith("activity: none"));

		startApp();
		// Installing 1.0.0 first gives the installed package the signature of the served apks.
		app.install(FILES + "company-1.0.0.apk");
		offer("YOUR_APP_KEY", "1.0.1", 0, "company-1.0.1.apk");
		app.launch();
		app.waitIdle(5);
		// The dialog shows the offered version and its decoded up_info.
		assertTrue(app.dump(), app.screenText().contains("\u7248\u672c\u66f4\u65b0 V1.0.1"));
		assertTrue(app.screenText().contains("\u4fee\u590d\u95ee\u9898 1.0.1"));
		app.tap("\u7acb\u5373\u66f4\u65b0");
		// The download ends by handing the host a view intent for the apk MIME type. The file it
		// names must be the served 1.0.1 apk, byte for byte.
		waitFor(() -> app.hostIntent() != null);
		Intent install = app.hostIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/company-1.0.1.apk"));
		assertArrayEquals(served("company-1.0.1.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void patchAtStartMakesTheNewApkFromTheInstalledOneOrTellsWhyNot() throws Exception {
		// "later" goes on to the login screen
		offer("YOUR_APP_KEY", "1.0.1", 2, "company-1.0.0-1.0.1.patch");
		app.launch();
		app.waitIdle(5);
		app.tap("\u7a0d\u540e\u66f4\u65b0");
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);

		// the app was not installed from the apk the patch was made from: the code's message, then the login screen
		startApp();
		// Each scenario after startApp offers the patch again before launch.
		offer("YOUR_APP_KEY", "1.0.1", 2, "company-1.0.0-1.0.1.patch");
		app.launch();
		app.waitIdle(5);
		app.tap("\u7acb\u5373\u66f4\u65b0");
		// Without an installed 1.0.0 apk the patch cannot be applied. The app goes on to the login
		// screen with the failure toast, which the assertion's message includes, and starts no
		// install.
		waitFor(() -> app.current() instanceof MemberCompanyLoginActivity);
		assertTrue(app.toast(), app.toast().startsWith("\u65b0apk\u5df2\u5408\u6210\u5931\u8d25"));
		assertNull(app.hostIntent());

		startApp();
		// With 1.0.0 installed, applying the patch to it must give company.apk equal to the served
		// 1.0.1 apk.
		app.install(FILES + "company-1.0.0.apk");
		offer("YOUR_APP_KEY", "1.0.1", 2, "company-1.0.0-1.0.1.patch");
		app.launch();
		app.waitIdle(5);
		app.tap("\u7acb\u5373\u66f4\u65b0");
		waitFor(() -> app.hostIntent() != null);
		assertTrue(app.toast(), app.toast().startsWith("\u65b0apk\u5df2\u5408\u6210\u6210\u529f"));
		File made = new File(app.hostIntent().getData().getPath());
		assertEquals("company.apk", made.getName());
		assertArrayEquals(served("company-1.0.1.apk"), Files.readAllBytes(made.toPath()));
	}

	@Test
	public void settingsChecksTheVersionAndDownloadsTheConsumerApp() throws Exception {
		login(B, "0000", ADMIN_PWD);
		app.tap("\u8bbe\u7f6e");
		// Before any offer, the version check reports the current version as the latest.
		app.tap("\u7248\u672c\u68c0\u6d4b");
		app.waitIdle(5);
		assertEquals("\u5df2\u662f\u6700\u65b0\u7248\u672c", app.toast());

		// a newer version whose apk is not signed like the installed app
		offer("YOUR_UPDATE_APP_KEY", "1.1.0", 0, "company-1.1.0.apk");
		app.tap("\u7248\u672c\u68c0\u6d4b");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("\u7248\u672c\u66f4\u65b0 V1.1.0"));
		app.tap("\u7acb\u5373\u66f4\u65b0");
		// The wait ends when the signature toast appears. The assertion repeats the check because
		// waitFor does not fail on timeout, and no install intent may follow.
		waitFor(() -> "\u65b0apk\u7b7e\u540d\u4e0d\u4e00\u81f4".equals(app.toast()));
		assertEquals("\u65b0apk\u7b7e\u540d\u4e0d\u4e00\u81f4", app.toast());
		assertNull(app.hostIntent());

		// The consumer app entry offers its own download, and its apk must reach the host as a
		// package-archive view intent.
		app.tap("\u4e92\u751f\u6d88\u8d39\u8005APP\u4e0b\u8f7d");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("\u4e0b\u8f7d\u4e92\u751f\u6d88\u8d39\u8005app V1.0.0"));
		app.tap("\u7acb\u5373\u4e0b\u8f7d");
		waitFor(() -> app.hostIntent() != null);
		assertTrue(app.hostIntent().getData().getPath().endsWith("/consumer-1.0.0.apk"));
		assertEquals("application/vnd.android.package-archive", app.hostIntent().getType());
	}
}
