package com.gy.amobile.company.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;

/** The shop tab's tests: log in, open the tab; the backend stand-in's shop state; a button in the row that shows a text. */
abstract class ShopTestBase extends AppTestBase {

	/** Logs in as the company's administrator and opens the shop tab. */
	protected void openShop(String resNo) {
		login(resNo, "0000", ADMIN_PWD);
		app.click("hsxt_bottombar_hs_shop");
		app.waitIdle(3);
	}

	/** A record of the stand-in's shop state ("orders", "refunds", "complaints") by its key field. */
	protected static JSONObject record(String list, String field, String value) {
		for (Object o : Backend.db().getJSONObject("shop").getJSONArray(list)) {
			if (value.equals(((JSONObject) o).getString(field))) return (JSONObject) o;
		}
		throw new AssertionError("no " + list + " " + value);
	}

	protected static int orderStatus(String orderId) {
		return record("orders", "orderId", orderId).getIntValue("status");
	}

	protected String screen() {
		return app.screenText();
	}

	/** The list shows count rows, and the texts among them. */
	protected void assertRows(int count, String... texts) {
		List<String> rows = rows();
		assertEquals(rows.toString(), count, rows.size());
		for (String text : texts) assertTrue(text + " in " + rows, rows.toString().contains(text));
	}

	protected void assertShows(String... texts) {
		String shown = screen();
		for (String text : texts) assertTrue(text + " in " + shown, shown.contains(text));
	}

	/** The list the user sees: the shown page's (of a pager) or the screen's "lv_listview". */
	protected ListView list() {
		View holder;
		View pager = app.current().findViewById(R.id.vpHsxtContent);
		if (pager instanceof ViewPager) {
			ViewPager vp = (ViewPager) pager;
			String tag = "android:switcher:" + vp.getId() + ":" + vp.getCurrentItem();
			holder = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_listview);
		} else {
			holder = app.view("lv_listview");
		}
		return holder instanceof PullToRefreshListView ? ((PullToRefreshListView) holder).getRefreshableView() : (ListView) holder;
	}

	/** The list's rows (as many as the list was told of), each as the texts it shows. */
	protected List<String> rows() {
		ListView lv = list();
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount(); i++) {
			rows.add(texts(a.getView(i, null, lv), new StringBuilder()).toString());
		}
		return rows;
	}

	/** The list row that shows the text, scrolled into the list. */
	protected View row(String text) {
		List<String> rows = rows();
		int pos = 0;
		while (pos < rows.size() && !rows.get(pos).contains(text)) pos++;
		if (pos == rows.size()) throw new AssertionError("no row shows " + text + ": " + rows);
		ListView lv = list();
		pos += lv.getHeaderViewsCount();
		lv.setSelection(pos);
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 1200);
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/** Clicks the list row that shows the text. */
	protected void clickRow(String text) {
		View row = row(text);
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			ListView lv = list();
			int pos = lv.getPositionForView(row);
			lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
		}
		app.settle();
	}

	/** Clicks the button showing buttonText in the list row that shows rowText. */
	protected void pressInRow(String rowText, String buttonText) {
		click(row(rowText), buttonText);
	}

	/** Clicks the button showing the text on the screen. */
	protected void press(String buttonText) {
		click(app.current().getWindow().getDecorView(), buttonText);
	}

	private void click(View in, String buttonText) {
		View button = button(in, buttonText);
		if (button == null) throw new AssertionError("no button " + buttonText + ":\n" + screen());
		button.performClick();
		app.settle();
	}

	private static StringBuilder texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return sb;
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		}
		return sb;
	}

	private static View button(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof Button && text.equals(String.valueOf(((Button) v).getText()))) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = button(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}
}
