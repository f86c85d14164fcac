/*
 * Covers start-up and login. Each test drives the login screen and checks the resulting activity,
 * the toast, the user stored in preferences, and Backend's request log and session list. Field
 * validation is checked to send no request by comparing the request count before and after. The
 * last test logs in from a second device over plain HTTP first, so the app has to choose whether
 * to kick that session out.
 */
package com.gy.amobile.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;

/** Start and operator login. */
public class LoginTest extends AppTestBase {

	@Test
	public void startWithoutUserShowsLoginThenWithStoredUserShowsMain() {
		app.launch();
		app.waitIdle(5);
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
		// The request log is put in the message so a missing upgrade check shows what was sent
		// instead.
		assertTrue(Backend.requests().toString(), Backend.requests().contains("/upgrade/app/checkUpgrade"));

		login(B, "0000", ADMIN_PWD);
		// The login stored a user, so this second launch skips the login screen.
		app.launch();
		app.waitIdle(5);
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void administratorOfEachCompanyTypeLogsIn() {
		for (String resNo : new String[] { S, T, B }) {
			// startApp before each login, so every company starts from a fresh app. Exactly one
			// session must exist after each login.
			startApp();
			login(resNo, "0000", ADMIN_PWD);
			assertTrue(resNo, app.current() instanceof MainActivity);
			assertEquals("\u767b\u5f55\u6210\u529f", app.toast());
			User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			assertEquals(resNo, user.getEmployeeAccount().getEnterpriseResourceNo());
			assertEquals(1, Backend.sessions().size());
			assertTrue(Backend.requests().contains("/gy/api get_global_params"));
		}
	}

	@Test
	public void wrongPasswordShowsItsMessageAndStoresNothing() {
		login(T, "0000", "000000");
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
		assertEquals("\u767b\u5f55\u5931\u8d25\uff0c\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef", app.toast());
		// A failed login leaves no user in preferences.
		assertNull(Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO));
	}

	@Test
	public void unknownOrClosedCompanyGetsItsMessage() {
		login("06001009999", "0000", ADMIN_PWD);
		assertEquals("\u83b7\u53d6\u4f01\u4e1a\u4fe1\u606f\u4e3a\u7a7a", app.toast());
		startApp();
		// The company record is marked closed directly. The login is then refused and no session
		// is created.
		Backend.company(T).put("status", "closed");
		login(T, "0000", ADMIN_PWD);
		assertEquals("\u83b7\u53d6\u4f01\u4e1a\u72b6\u6001\u5173\u95ed", app.toast());
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
		assertTrue(Backend.sessions().isEmpty());
	}

	@Test
	public void eachEmptyOrMalformedFieldShowsItsPromptAndSendsNothing() {
		// Each case is company number, user name, password and expected toast. The expected value
		// is either a string resource name or the literal text itself.
		String[][] cases = {
				{ "", "0000", ADMIN_PWD, "please_input_company_res_no" },
				{ "0600100123", "0000", ADMIN_PWD, "\u4f01\u4e1a\u4e92\u751f\u53f7\u753111\u4f4d\u6570\u5b57\u7ec4\u6210" },
				{ "12345678901", "0000", ADMIN_PWD, "\u4f01\u4e1a\u4e92\u751f\u53f7\u4e0d\u5408\u6cd5\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165" },
				{ B, "", ADMIN_PWD, "please_input_user_name" },
				{ B, "000", ADMIN_PWD, "\u7528\u6237\u540d\u75314\u4f4d\u6570\u5b57\u7ec4\u6210" },
				{ B, "0000", "", "input_login_password" },
				{ B, "0000", "12345", "\u767b\u5f55\u5bc6\u7801\u75316\u4f4d\u6570\u5b57\u7ec4\u6210" } };
		app.launch();
		app.waitIdle(5);
		int before = Backend.requests().size();
		for (String[] c : cases) {
			app.text("et_manage_number", c[0]);
			app.text("etUserName", c[1]);
			app.text("etPwd", c[2]);
			app.click("btLogin");
			app.waitIdle(2);
			// getIdentifier returns 0 for a name that is not a resource. The literal is then
			// compared as it stands, and otherwise the resource's text is. c[3] labels the case
			// that fails.
			int id = app.app().getResources().getIdentifier(c[3], "string", app.app().getPackageName());
			assertEquals(c[3], id == 0 ? c[3] : app.app().getString(id), app.toast());
		}
		// An unchanged request count shows every one of these cases is caught before anything is
		// sent.
		assertEquals(before, Backend.requests().size());
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
	}

	@Test
	public void operatorSignedInElsewhereIsAskedAndKicksTheOtherDeviceOut() throws Exception {
		// The password goes through Backend.encode with the company number plus user name, then is
		// URL-encoded for the form body.
		String form = "resNo=" + B + "&userName=0001&mid=other-device&endType=m&userType=e&password="
				+ URLEncoder.encode(Backend.encode(B + "0001", OPERATOR_PWD), "UTF-8");
		HttpURLConnection other = (HttpURLConnection) new URL("http://prod-server.example:9002/login-service/uias/userLogin").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write(form.getBytes("UTF-8"));
		// A 200 response means the other device's login went through before the app tries the same
		// operator.
		assertEquals(200, other.getResponseCode());

		login(B, "0001", OPERATOR_PWD);
		assertTrue(app.dump() + Backend.requests(), app.screenText().contains("\u6b64\u7528\u6237\u5df2\u767b\u5f55"));
		app.tap("\u8e22\u51fa\u5e76\u767b\u5f55");
		app.waitIdle(10);
		assertTrue(app.current() instanceof MainActivity);
		List<JSONObject> sessions = Backend.sessions();
		assertEquals(1, sessions.size());
		assertTrue(sessions.get(0).getBooleanValue("active"));
		// The single session left is active and belongs to this app, not to other-device.
		assertFalse("other-device".equals(sessions.get(0).getString("mid")));
	}
}
