/*
 * Drives the app through the HS card login, the settings hub reached from each tab, its about,
 * help and call entries, and logout. Each test checks the screen, toasts, the stored preferences,
 * the local bank table, and the backend's sessions and requests. cardLogin fills in and submits
 * the card login form, while the other tests use login from AppTestBase. Wherever a test has a
 * second scenario, it calls startApp and then logs in again.
 */
package com.gy.amobile.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;
import com.gy.amobile.company.hsxt.ui.account.TrustCompanyLoginActivity;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.ui.setting.SettingCommonActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;

/** HS card login, settings hub, about, help, call, logout, loads after login. */
public class SessionTest extends AppTestBase {

	/** An HS card seeded as bound to operator 0002 of the trust company, and that operator's password. */
	private static final String CARD = "06001010003", CARD_PWD = "112233";

	/**
	 * Enters the card number and password on the form that tv_company_login opens, then submits
	 * it. The closing waitIdle(10) gives the login request up to 10 s before the caller checks the
	 * result.
	 */
	private void cardLogin(String cardNo, String pwd) {
		app.launch();
		app.waitIdle(5);
		app.click("tv_company_login");
		app.text("etCardNo", cardNo);
		app.text("etPwd", pwd);
		app.click("btLogin");
		app.waitIdle(10);
	}

	@Test
	public void hsCardLogsInAsTheOperatorItIsBoundTo() {
		cardLogin(CARD, CARD_PWD);
		// On success the app reaches MainActivity; if not, the dump is the failure message and
		// shows which screen the app stayed on.
		assertTrue(app.dump(), app.current() instanceof MainActivity);
		assertEquals("\u767b\u5f55\u6210\u529f", app.toast());
		// The stored user must be operator 0002 of T, and exactly one backend session must be
		// open.
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		assertEquals(T, user.getEmployeeAccount().getEnterpriseResourceNo());
		assertEquals("0002", user.getEmployeeAccount().getAccountNo());
		assertEquals(1, Backend.sessions().size());

		startApp();
		// The same card with OPERATOR_PWD instead of CARD_PWD must fail and leave the card login
		// screen in front.
		cardLogin(CARD, OPERATOR_PWD);
		assertTrue(app.current() instanceof TrustCompanyLoginActivity);
		assertEquals("\u767b\u5f55\u5931\u8d25\uff0c\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef", app.toast());
		// Marking the operator unbound in the backend and resubmitting gives the same failure
		// toast.
		Backend.operator(T, "0002").put("isBind", 0);
		app.click("btLogin");
		app.waitIdle(5);
		assertEquals("\u767b\u5f55\u5931\u8d25\uff0c\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef", app.toast());
		// The app refuses T typed as a card number by itself: the toast differs and the backend's
		// request count stays unchanged.
		int requests = Backend.requests().size();
		app.text("etCardNo", T);
		app.click("btLogin");
		assertEquals("\u6d88\u8d39\u8005\u4e92\u751f\u53f7\u4e0d\u5408\u6cd5\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", app.toast());
		assertEquals(requests, Backend.requests().size());
		// None of the failed attempts leaves a backend session.
		assertTrue(Backend.sessions().isEmpty());
	}

	@Test
	public void settingsEntryOfEachTabOpensTheHub() {
		login(S, "0000", ADMIN_PWD);
		// Logging in with S fetches the service company info, and the stored company reports
		// resType S.
		assertTrue(Backend.requests().contains("/gy/api get_service_company_info"));
		assertEquals("S", ((CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO)).getResType());
		app.click("btn_right");
		assertTrue(app.current() instanceof SettingCommonActivity);

		startApp();
		login(B, "0001", OPERATOR_PWD);
		// For B, each of the two bottom-bar tabs must have its own btn_right leading to the
		// settings hub. waitIdle(3) lets the tab load first, the tab name labels a failing
		// assertion, and back returns to the tabs before the next one.
		for (String tab : new String[] { "hsxt_bottombar_business", "hsxt_bottombar_hs_shop" }) {
			app.click(tab);
			app.waitIdle(3);
			app.click("btn_right");
			assertTrue(tab, app.current() instanceof SettingCommonActivity);
			app.back();
		}
	}

	@Test
	public void aboutHelpAndCustomerServiceCall() {
		login(B, "0000", ADMIN_PWD);
		app.tap("\u8bbe\u7f6e");
		app.tap("\u5173\u4e8e\u4e92\u751f");
		// The about screen must show the setting_about string resource.
		assertTrue(app.screenText().contains(app.app().getString(com.gy.amobile.company.R.string.setting_about)));
		app.back();
		app.tap("\u5e2e\u52a9\u4e2d\u5fc3");
		app.text("et_title", "\u5efa\u8bae");
		app.tap("\u786e\u5b9a");
		assertEquals("\u8be5\u529f\u80fd\u7a0d\u540e\u7248\u672c\u63d0\u4f9b", app.toast());
		app.back();
		// The customer-service entry asks for confirmation first. Confirming hands the host an
		// ACTION_CALL intent carrying the number as a tel: URI.
		app.tap("\u5ba2\u670d\u7535\u8bdd");
		assertTrue(app.screenText().contains("\u786e\u5b9a\u8981\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\u5417\uff1f"));
		app.tap("\u786e\u8ba4");
		assertEquals(Intent.ACTION_CALL, app.hostIntent().getAction());
		assertEquals("tel:075555501234", app.hostIntent().getDataString());
	}

	@Test
	public void loginLoadsTheSessionDataAndLogoutEndsTheSession() throws Exception {
		login(T, "0000", ADMIN_PWD);
		app.waitIdle(5);
		// Login stores the global params, the company info and the company status in preferences,
		// and the company info and status are all for T.
		assertEquals("156", ((GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS)).getCurrencyCode());
		assertEquals(T, ((CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO)).getResNo());
		assertEquals(T, ((CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP)).getResNo());
		// Banks reach the local database in the background, so the table is read again every 100
		// ms, at most 50 times (about 5 s), until it has rows. Its size must then equal the size
		// of the backend's banks array.
		List<Object> banks = new HsxtDBManager(app.app()).readAllObject();
		for (int i = 0; i < 50 && banks.isEmpty(); i++) {
			Thread.sleep(100);
			banks = new HsxtDBManager(app.app()).readAllObject();
		}
		assertEquals(Backend.db().getJSONArray("banks").size(), banks.size());
		// readObject looks a bank up by its code, here 102.
		assertEquals("\u4e2d\u56fd\u5de5\u5546\u94f6\u884c", ((Bank) new HsxtDBManager(app.app()).readObject("102")).getBankName());

		app.tap("\u8bbe\u7f6e");
		// Logout asks for confirmation. Confirming ends the backend session, clears the stored
		// user and company, and returns to MemberCompanyLoginActivity.
		app.click("btExitLogin");
		assertTrue(app.screenText().contains("\u786e\u5b9a\u8981\u9000\u51fa\u767b\u5f55\u5417?"));
		app.tap("\u786e\u8ba4");
		app.waitIdle(5);
		assertEquals("\u9000\u51fa\u6210\u529f", app.toast());
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
		assertNull(Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO));
		assertNull(Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO));
		assertTrue(Backend.sessions().isEmpty());
		// Back from that login screen closes the app, so dump reports no activity.
		app.back();
		assertEquals("activity: none (the app has closed)\n", app.dump());

		// the backend restarted meanwhile: the session it no longer knows cannot be ended
		startApp();
		login(B, "0000", ADMIN_PWD);
		app.tap("\u8bbe\u7f6e");
		// The reset comes after the settings hub opens and before logout is confirmed. The failed
		// logout keeps the app on the hub and the stored user in place.
		Backend.reset();
		app.click("btExitLogin");
		app.tap("\u786e\u8ba4");
		app.waitIdle(5);
		assertEquals("\u9000\u51fa\u5931\u8d25", app.toast());
		assertTrue(app.current() instanceof SettingCommonActivity);
		assertTrue(Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO) != null);
	}
}
