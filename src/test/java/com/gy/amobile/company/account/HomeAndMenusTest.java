/*
 * Checks what login puts on the home dashboard and what the account menus of the three company
 * types open. The dashboard test reads views by resource id. It compares flag icons by the
 * resource each drawable was created from. It also checks side effects of login: the rows written
 * to the local database and a stored company-stop preference. The menu test is table-driven. Each
 * row holds a company number followed by label/activity-class pairs. The test counts the menu's
 * rows, taps each label, expects its class, and comes back. It then does the same for company T's
 * operations menu.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.ui.account.AccountHomeActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.amobile.company.hsxt.ui.account.CityTaxDockingAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.HSB2CashActivity;
import com.gy.amobile.company.hsxt.ui.account.HSBCashAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.InvestAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.Point2CashActivity;
import com.gy.amobile.company.hsxt.ui.account.Point2HsbActivity;
import com.gy.amobile.company.hsxt.ui.account.PointAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.PointInvestActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayBackActivity;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationAcitvity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;

/** The home dashboard; the account menus of each company type open the screens the code names. */
public class HomeAndMenusTest extends AccountTestBase {

	/**
	 * Company B's dashboard. The greeting joins its number and operator with the platform line
	 * separator. The three bound flags carry their drawables, while the email flag has no drawable
	 * at all.
	 */
	@Test
	public void dashboardGreetsShowsTheFlagsAndCachesBanksAndStatus() {
		login(B, "0000", ADMIN_PWD);
		assertEquals("企业互生号: " + B + System.getProperty("line.separator") + "0000，您好！", text(R.id.tvGreeting));
		assertEquals("上次登录时间: 2024-06-01 11:15:00", text(R.id.tvLastLogin));
		assertEquals(View.GONE, app.current().findViewById(R.id.tv_tips).getVisibility());
		assertEquals(R.drawable.person_account_auth, drawable(R.id.ivAuthed));
		assertEquals(R.drawable.person_account_mobile_binded, drawable(R.id.ivMobileBinded));
		assertEquals(R.drawable.person_account_card_binded, drawable(R.id.ivBankBinded));
		assertNull(((ImageView) app.current().findViewById(R.id.ivEmailBinded)).getDrawable());
		assertEquals(6, new HsxtDBManager(app.app()).readAllObject().size());
		assertNotNull(Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP));
	}

	/**
	 * A company without real-name attestation sees the tip and no last-login line, and tapping the
	 * link text opens the attestation screen.
	 */
	@Test
	public void unverifiedCompanyGetsTheTipWhoseLinkOpensAttestation() {
		login("06001005678", "0000", ADMIN_PWD);
		assertEquals("您的企业尚未完成实名认证，请尽快完成认证。", text(R.id.tv_tips));
		assertEquals(View.GONE, app.current().findViewById(R.id.tvLastLogin).getVisibility());
		app.tap("实名认证");
		assertEquals(RealNameAttestationAcitvity.class, screen());
	}

	/**
	 * Each company gets its own startApp and login, so one company's screens never affect the
	 * next.
	 */
	@Test
	public void accountMenusOfEachCompanyTypeOpenTheirScreens() {
		Object[][] menus = {
				{ T, "积分预付账户", PointPrepayAccountActivity.class, "积分账户", PointAccountActivity.class, "互生币账户", HSBCashAccountActivity.class,
						"货币账户", CashAccountActivity.class, "投资账户", InvestAccountActivity.class, "城市税收对接账户", CityTaxDockingAccountActivity.class },
				{ B, "积分预付账户", PointPrepayAccountActivity.class, "积分账户", PointAccountActivity.class, "互生币账户", HSBCashAccountActivity.class,
						"货币账户", CashAccountActivity.class, "城市税收对接账户", CityTaxDockingAccountActivity.class },
				{ S, "积分账户", PointAccountActivity.class, "互生币账户", HSBCashAccountActivity.class, "货币账户", CashAccountActivity.class,
						"投资账户", InvestAccountActivity.class, "城市税收对接账户", CityTaxDockingAccountActivity.class } };
		for (Object[] menu : menus) {
			startApp();
			openAccounts((String) menu[0]);
			// The number of chevrons must equal the number of label/class pairs, which is (length
			// − 1) / 2. For T that is (13 − 1) / 2 = 6, and for B and S it is 5 each. The screen
			// dump is added to the message so a mismatch shows what was rendered.
			assertEquals(menu[0] + app.dump(), (menu.length - 1) / 2, count(">"));
			for (int i = 1; i < menu.length; i += 2) {
				tap((String) menu[i]);
				assertEquals(menu[0] + " " + menu[i], menu[i + 1], screen());
				back();
				// Each label must return to the account home, or the next tap would not find its
				// label.
				assertEquals(AccountHomeActivity.class, screen());
			}
		}
		startApp();
		login(T, "0000", ADMIN_PWD);
		app.click("ll_account_operate");
		app.waitIdle(5);
		// Same pairs layout as the rows above, without a leading company number, so the loop
		// starts at index 0.
		Object[] operate = { "积分预付", PointPrepayActivity.class, "积分投资", PointInvestActivity.class, "积分转货币", Point2CashActivity.class,
				"积分转互生币", Point2HsbActivity.class, "积分预付款退回", PointPrepayBackActivity.class, "货币转银行", CashAccountTransferActivity.class,
				"互生币转货币", HSB2CashActivity.class };
		for (int i = 0; i < operate.length; i += 2) {
			tap((String) operate[i]);
			assertEquals((String) operate[i], operate[i + 1], screen());
			back();
		}
	}

	/**
	 * Counts lines of the screen text that are exactly equal to the given string. Lines that only
	 * contain it are not counted.
	 */
	private int count(String chevron) {
		int n = 0;
		for (String line : app.screenText().split("\n")) {
			if (line.equals(chevron)) n++;
		}
		return n;
	}

	/**
	 * Reads the current screen's TextView with this id. The cast fails if the id names some other
	 * kind of view.
	 */
	private String text(int id) {
		return ((TextView) app.current().findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric's shadow gives the resource id the ImageView's drawable was created from, so
	 * tests can compare icons by resource id.
	 */
	private int drawable(int id) {
		return shadowOf(((ImageView) app.current().findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
