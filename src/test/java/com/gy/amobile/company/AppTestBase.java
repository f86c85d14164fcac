package com.gy.amobile.company;

import org.junit.Before;
import org.junit.runner.RunWith;

import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.dev.Driver;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;

/** Every test starts the app afresh against a freshly seeded backend stand-in. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
	/** Seeded companies (stubs/backend/seed.json): service, trust and member company; 0000 is the administrator. */
	protected static final String S = "06001000000", T = "06001010000", B = "06001001234";
	protected static final String ADMIN_PWD = "123456", OPERATOR_PWD = "654321";

	protected Driver app;

	@Before
	public void startApp() {
		Backend.start();
		Backend.reset();
		app = new Driver();
		Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, null);
	}

	/** Launches the app and fills in and submits the login screen. */
	protected void login(String resNo, String userName, String pwd) {
		app.launch();
		app.waitIdle(5);
		app.text("et_manage_number", resNo);
		app.text("etUserName", userName);
		app.text("etPwd", pwd);
		app.click("btLogin");
		app.waitIdle(10);
	}
}
