package com.gy.amobile.company.account;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.backend.Backend;

/** Account jobs start at the home tab's company account tile (or its other tiles) as the administrator. */
public abstract class AccountTestBase extends AppTestBase {

	/** Logs in as the company's administrator and opens the company account menu. */
	protected void openAccounts(String resNo) {
		login(resNo, "0000", ADMIN_PWD);
		app.click("ll_company_acc");
		app.waitIdle(5);
	}

	/** Taps the visible text and lets the screen load. */
	protected void tap(String text) {
		app.tap(text);
		app.waitIdle(5);
	}

	/** Goes back and lets the screen below reload. */
	protected void back() {
		app.back();
		app.waitIdle(5);
	}

	/** Opens row n of a query list (the rows of the period chosen in the date menu). */
	protected void listRow(int n) {
		app.item("lv_hsxt_business_query", n);
		app.waitIdle(5);
	}

	/** Picks an entry of a query screen's date menu. */
	protected void period(String entry) {
		app.click("ll_date");
		tap(entry);
	}

	protected void submit(String buttonId, String tradePwd) {
		app.text("et_right", tradePwd);
		app.click(buttonId);
		app.waitIdle(5);
	}

	protected BigDecimal balance(String resNo, String account) {
		return Backend.balance(resNo, account).setScale(2);
	}

	protected void assertShows(String... texts) {
		String screen = app.screenText();
		for (String text : texts) {
			assertTrue("'" + text + "' not shown:\n" + app.dump(), screen.contains(text));
		}
	}

	/** The texts of every row of the query list (of all rows its adapter holds, not only those on screen). */
	protected String listText() {
		ListView list = ((PullToRefreshListView) app.view("lv_hsxt_business_query")).getRefreshableView();
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts(adapter.getView(i, null, list), sb);
		}
		return sb.toString();
	}

	protected void assertListShows(String... texts) {
		String rows = listText();
		for (String text : texts) {
			assertTrue("'" + text + "' not in the list:\n" + rows, rows.contains(text));
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	protected Class<?> screen() {
		return app.current().getClass();
	}
}
