/*
 * Checks the main screen's bottom tabs. Each tab must place its own fragment class in
 * R.id.content, and the start tab and visible tabs depend on company type and operator. shown()
 * and tabs() read the current MainActivity, so they are only valid after a login has reached it.
 */
package com.gy.amobile.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.EcHomeActivity;
import com.gy.amobile.company.hsxt.ui.HsxtHomeActivity;
import com.gy.amobile.company.im.ui.ImHomeActivity;
import com.gy.amobile.company.mcard.ui.MCardMainActivity;
import com.gy.amobile.company.service.hsxt.ui.SerHsxtHomeActivity;

/** The main screen's four tabs and its rules for company type and operator. */
public class MainTabsTest extends AppTestBase {

	private Fragment shown() {
		// The cast fails if the current activity is not MainActivity.
		return ((MainActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private RadioGroup tabs() {
		return (RadioGroup) app.current().findViewById(R.id.bottombar_group);
	}

	@Test
	public void eachTabOpensItsOwnFragment() {
		login(T, "0000", ADMIN_PWD);
		assertEquals(R.id.hsxt_bottombar_hs_home, tabs().getCheckedRadioButtonId());
		assertTrue(String.valueOf(shown()) + " " + app.dump(), shown() instanceof HsxtHomeActivity);
		// The two arrays pair up by index. Clicking each id must show that fragment class with its
		// view created, and the last click returns to the home tab.
		Class<?>[] fragments = { EcHomeActivity.class, MCardMainActivity.class, ImHomeActivity.class, HsxtHomeActivity.class };
		String[] ids = { "hsxt_bottombar_hs_shop", "hsxt_bottombar_business", "hsxt_bottombar_message", "hsxt_bottombar_hs_home" };
		for (int i = 0; i < ids.length; i++) {
			app.click(ids[i]);
			app.waitIdle(3);
			assertTrue(ids[i], fragments[i].isInstance(shown()));
			assertTrue(ids[i], shown().getView() != null);
		}
		Activity main = app.current();
		app.back();
		// Back on the main screen must not finish the activity.
		assertFalse(main.isFinishing());
	}

	@Test
	public void serviceCompanyHasItsOwnHomeAndNoCardTab() {
		login(S, "0000", ADMIN_PWD);
		assertTrue(shown() instanceof SerHsxtHomeActivity);
		// For company S the business tab is hidden with GONE.
		assertEquals(View.GONE, app.current().findViewById(R.id.hsxt_bottombar_business).getVisibility());
	}

	@Test
	public void operatorOtherThanAdministratorStartsOnShopOrCardTab() {
		login(S, "0001", OPERATOR_PWD);
		assertEquals(R.id.hsxt_bottombar_hs_shop, tabs().getCheckedRadioButtonId());
		assertTrue(shown() instanceof EcHomeActivity);
		// A non-administrator operator of S starts on the shop tab, and the home tab cannot be
		// clicked.
		assertFalse(((RadioButton) app.current().findViewById(R.id.hsxt_bottombar_hs_home)).isClickable());

		startApp();
		login(B, "0001", OPERATOR_PWD);
		// The same operator number in company B starts on the business tab, with the card main
		// fragment.
		assertEquals(R.id.hsxt_bottombar_business, tabs().getCheckedRadioButtonId());
		assertTrue(shown() instanceof MCardMainActivity);
		assertEquals(View.VISIBLE, app.current().findViewById(R.id.hsxt_bottombar_business).getVisibility());
	}
}
