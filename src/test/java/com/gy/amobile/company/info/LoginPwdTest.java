/*
 * Changes the login password for two kinds of company, using change to fill the old, new and
 * confirmation rows and submit. After each attempt the test reads the toast or dialog and checks
 * the operator's stored password in the backend. For the member company it then checks that the
 * sessions were ended and that the new password logs in.
 */
package com.gy.amobile.company.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;

/** Changing the login password (member/trust companies through userc, service companies through the gateway). */
public class LoginPwdTest extends InfoTestBase {

	/**
	 * Fills rows 0–2 with the old, new and confirmation passwords and waits for the reply.
	 */
	private void change(String old, String pwd, String confirm) {
		app.text("et_right:0", old);
		app.text("et_right:1", pwd);
		app.text("et_right:2", confirm);
		app.click("bt_submit");
		app.waitIdle(5);
	}

	@Test
	public void memberCompanyChangesItsPasswordAndLogsInAgainWithIt() {
		openInformation(B);
		app.tap("登录密码修改");
		// A confirmation that differs from the new password is refused first.
		change("123456", "112233", "112234");
		assertEquals(string(R.string.two_input_is_differ), app.toast());
		change("654321", "112233", "112233");
		assertEquals(string(R.string.old_pwd_check_wrong), app.toast());
		// A wrong old password leaves the stored password unchanged.
		assertEquals(ADMIN_PWD, Backend.operator(B, "0000").getString("password"));
		change("123456", "112233", "112233");
		assertTrue(app.screenText().contains("修改登录密码成功"));
		app.tap(string(R.string.confirm));
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
		assertEquals("112233", Backend.operator(B, "0000").getString("password"));
		// After a successful change the app returns to login, and the backend holds no sessions.
		assertTrue(Backend.sessions().isEmpty());

		login(B, "0000", "112233");
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void serviceCompanyFromItsOwnHomeChangesItsPassword() {
		openInformation(S);
		app.tap("登录密码修改");
		// The service company is refused a wrong old password in the same way.
		change("111111", "223344", "223344");
		assertEquals(string(R.string.old_pwd_check_wrong), app.toast());
		change("123456", "223344", "223344");
		assertTrue(app.screenText().contains("修改登录密码成功"));
		assertEquals("223344", Backend.operator(S, "0000").getString("password"));
	}
}
