/*
 * Covers recovering the login password by SMS code or by security question. Each path ends in
 * resetAndLogIn, which checks the mismatch message, the stored password and a fresh login. rows()
 * fills the "et_right:i" fields from index 0 up. Backend is read for the SMS code and the question
 * list, and checked for the new password.
 */
package com.gy.amobile.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.MemberCompanyLoginActivity;
import com.gy.amobile.company.hsxt.ui.account.PwdRecActivity;
import com.gy.amobile.company.hsxt.ui.account.PwdRecResettingActivity;

/** Recover the login password by SMS code or by security question, then log in with the new one. */
public class PwdRecTest extends AppTestBase {

	/**
	 * Used for both entries and for the final login, so all three must match.
	 */
	private static final String NEW_PWD = "246810";

	private void openRecovery() {
		app.launch();
		app.waitIdle(5);
		app.click("tv_company_forget_pwd");
	}

	/** Rows of the recovery tab's table: their text fields in order. */
	private void rows(String... values) {
		for (int i = 0; i < values.length; i++) {
			// Fields are addressed as "et_right:" plus the index. Passing fewer values leaves the
			// later rows as they were.
			app.text("et_right:" + i, values[i]);
		}
	}

	/** On the reset screen: the new password twice, submit; then the login screen, where it logs the operator in. */
	private void resetAndLogIn(String resNo, String userName) {
		assertTrue(app.dump(), app.current() instanceof PwdRecResettingActivity);
		// A mismatched pair is tried first so the error toast is checked before the matching pair.
		rows(NEW_PWD, "135790");
		app.click("bt_submit");
		assertEquals("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4", app.toast());
		rows(NEW_PWD, NEW_PWD);
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals("\u91cd\u7f6e\u5bc6\u7801\u6210\u529f", app.toast());
		assertTrue(app.current() instanceof MemberCompanyLoginActivity);
		// The backend holds the new password before the login below uses it.
		assertEquals(NEW_PWD, Backend.operator(resNo, userName).getString("password"));
		app.text("et_manage_number", resNo);
		app.text("etUserName", userName);
		app.text("etPwd", NEW_PWD);
		app.click("btLogin");
		app.waitIdle(10);
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void smsCodeFromTheBackendLetsTheOperatorSetANewPassword() {
		openRecovery();
		rows(B, "0001", "13800000399");
		app.tap("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		app.waitIdle(5);
		// Phone 13800000399 does not match the operator, so no code is sent.
		assertEquals("\u624b\u673a\u53f7\u7801\u6821\u9a8c\u9519\u8bef\uff0c\u8bf7\u6838\u5bf9\u540e\u91cd\u65b0\u8f93\u5165", app.toast());
		int requests = Backend.requests().size();
		rows(B, "0001", "13800000302", "123456");
		app.click("btn_operate");
		assertEquals("\u8bf7\u5148\u83b7\u53d6\u9a8c\u8bc1\u7801", app.toast());
		// Submitting before any code was fetched is refused locally, and the request count shows
		// nothing was sent.
		assertEquals(requests, Backend.requests().size());

		app.tap("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		app.waitIdle(5);
		assertEquals("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3\u60a8\u7684\u624b\u673a\uff0c\u8bf7\u53ca\u65f6\u67e5\u6536", app.toast());
		String code = Backend.operator(B, "0001").getString("smsCode");
		// Picks a code sure to differ from the stored one: "000001" when the stored code is
		// "000000", otherwise "000000".
		rows(B, "0001", "13800000302", code.equals("000000") ? "000001" : "000000");
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\u6216\u5df2\u5931\u6548", app.toast());
		assertTrue(app.current() instanceof PwdRecActivity);
		rows(B, "0001", "13800000302", code);
		app.click("btn_operate");
		app.waitIdle(5);
		resetAndLogIn(B, "0001");
	}

	@Test
	public void rightSecurityAnswerLetsTheOperatorSetANewPassword() {
		openRecovery();
		app.click("btn_pwd_rec_question");
		rows(T, "0000");
		// Only company number and user name are filled. The wait lets the question list load
		// before the spinner is read.
		app.waitIdle(5);
		Spinner questions = (Spinner) app.view("sp_content:2");
		// The spinner offers exactly the questions in the backend's pwdQuestions list.
		assertEquals(Backend.db().getJSONObject("pwdQuestions").getJSONArray("questions").size(), questions.getCount());
		app.item("sp_content:2", 2);
		app.text("et_right:3", "\u6df1\u5733");
		app.click("btn_operate");
		app.waitIdle(5);
		// The first answer is wrong and keeps the screen open. The second answer is correct and
		// leads to the reset screen.
		assertEquals("\u5bc6\u4fdd\u95ee\u9898\u6216\u7b54\u6848\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", app.toast());
		app.text("et_right:3", "\u5357\u5c71\u5c0f\u5b66");
		app.click("btn_operate");
		app.waitIdle(5);
		resetAndLogIn(T, "0000");
	}
}
