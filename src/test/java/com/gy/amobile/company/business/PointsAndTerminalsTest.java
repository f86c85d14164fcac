/*
 * Covers point registration, the five online point rates, terminal management and the card holder
 * counts. Each test drives the UI and then reads the company's "business" object through
 * business() to check what the backend stored. The terminal test also writes to the backend record
 * directly to force the screen into its stopped state. Between companies or processes the tests
 * call startApp() or build a new Driver.
 */
package com.gy.amobile.company.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.dev.Driver;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.model.PointRateInfo;
import com.gy.amobile.company.hsxt.ui.business.BusinessActivity;
import com.gy.amobile.company.hsxt.ui.business.PointProportionActivity;
import com.gy.amobile.company.hsxt.ui.business.PointRatioSettingActivity;
import com.gy.amobile.company.hsxt.ui.business.PointRegisterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Point registration, the five online point rates, terminals, card holder statistics. */
public class PointsAndTerminalsTest extends BusinessTestBase {

	private JSONObject business(String resNo) {
		// The business object inside the company record that Backend.company returns. Tests index
		// into its arrays (points, pointRates, terminals).
		return Backend.company(resNo).getJSONObject("business");
	}

	@Test
	public void registerPointsForACardHolderAtAnOnlineRate() {
		openBusiness(T);
		app.tap("积分登记");
		assertTrue(app.current() instanceof PointRegisterActivity);
		field("hsTableView", 0, "06001010005");
		field("hsTableView", 1, "250");
		app.tap(app.app().getString(R.string.point_scale));
		app.waitIdle(5);
		assertTrue(app.current() instanceof PointProportionActivity);
		// Item 2 of the rate list is the 0.0500 rate that the form then shows in row 2.
		app.item("lv_list", 2);
		assertEquals("0.0500", row("hsTableView", 2, R.id.tv_middle));
		app.click("btSubmit");
		app.waitIdle(5);
		// The confirm step shows amount × rate: 250 × 0.0500 = 12.50.
		assertEquals("12.50", row("hsTableView", 3, R.id.tv_right));
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("积分登记失败", dialogText());
		app.tap("确定");
		// Back returns to the entry form. The retry only changes the card number, and the repeated
		// 12.50 shows that the amount and rate carry through.
		app.back();

		field("hsTableView", 0, "06001010002");
		app.click("btSubmit");
		app.waitIdle(5);
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("积分登记成功", dialogText());
		// compareTo is used rather than equals, so a different BigDecimal scale such as 19987.5
		// still matches.
		assertEquals(0, new BigDecimal("19987.50").compareTo(Backend.balance(T, "prepaid")));
		JSONArray points = business(T).getJSONArray("points");
		assertEquals(1, points.size());
		assertEquals("06001010002", points.getJSONObject(0).getString("cardNo"));
		assertEquals("12.50", points.getJSONObject(0).getString("assureOutValue"));
		app.tap("确定");
		assertTrue(app.current() instanceof BusinessActivity);
	}

	@Test
	public void updateTheFiveRatesOrRegisterThemWhereThereAreNone() {
		openBusiness(T);
		app.tap("积分比例设置");
		app.waitIdle(5);
		assertEquals("0.0500", row("hsTableView", 2, R.id.tv_right));
		app.click("btn_operate");
		field("hsTableView", 4, "0.5");
		app.click("btn_operate");
		// 0.5 is above the 0.3000 limit and "." is not a number. Both are refused with the same
		// range toast, read without waiting.
		assertEquals("积分比例在0.0001到0.3000之间", app.toast());
		field("hsTableView", 4, ".");
		app.click("btn_operate");
		assertEquals("积分比例在0.0001到0.3000之间", app.toast());
		field("hsTableView", 4, "0.25");
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("网上积分登记比例设置成功", dialogText());
		app.tap("确定");
		app.waitIdle(5);
		assertTrue(app.current() instanceof PointRatioSettingActivity);
		// The screen shows the rate as typed ("0.25"), not padded to four decimals. The backend
		// keeps it at index 4 of pointRates.
		assertEquals("0.25", row("hsTableView", 4, R.id.tv_right));
		assertEquals("0.25", business(T).getJSONArray("pointRates").getJSONObject(4).getString("pointRate"));

		startApp();
		openBusiness(B);
		app.tap("积分比例设置");
		app.waitIdle(5);
		// Company B has no rates yet, so the button reads the "add" string and each of the five
		// rows must be filled.
		assertEquals(app.app().getString(R.string.add), ((TextView) app.view("btn_operate")).getText().toString());
		app.click("btn_operate");
		for (int i = 0; i < 4; i++) {
			// Fills rows 0 to 3 with 0.01, 0.02, 0.03 and 0.04, leaving row 4 empty so the prompt
			// toast appears.
			field("hsTableView", i, "0.0" + (i + 1));
		}
		app.click("btn_operate");
		assertEquals("请输入积分比例", app.toast());
		field("hsTableView", 4, "0.1");
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("网上积分登记比例设置成功", dialogText());
		JSONArray rates = business(B).getJSONArray("pointRates");
		// The rate typed into row 4 is appended as the last entry, with its own posNo.
		assertEquals("060010012340000", rates.getJSONObject(rates.size() - 1).getString("posNo"));
		assertEquals("0.1", rates.getJSONObject(rates.size() - 1).getString("pointRate"));
	}

	@Test
	public void listSearchAndSwitchTerminalsAndViewATerminalsRates() {
		openBusiness(T);
		app.tap("终端设备管理");
		app.waitIdle(5);
		ListView list = ((PullToRefreshListView) app.view("lv_business")).getRefreshableView();
		// Only data rows are counted: the adapter count minus header and footer views gives 4
		// terminals.
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		app.text("et_search", "0002");
		app.click("bt_search");
		app.waitIdle(5);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("已停用", row("hsTableView", 2, R.id.tv_middle));
		app.tap("启用");
		app.waitIdle(5);
		// Enabling terminal 0002 sets posStatus "1" on entry 1 of the terminals array. The row
		// then reads as enabled.
		assertEquals("1", business(T).getJSONArray("terminals").getJSONObject(1).getString("posStatus"));
		assertEquals("已启用", row("hsTableView", 2, R.id.tv_middle));

		app.text("et_search", "0003");
		app.click("bt_search");
		app.waitIdle(5);
		app.click("bt_status");
		assertEquals("设备烧录中，该功能暂时不能使用", app.toast());

		app.text("et_search", "0001");
		app.click("bt_search");
		app.waitIdle(5);
		// The first data row sits right after the header views.
		assertEquals("060010100000001", ((CardManageBean) list.getItemAtPosition(list.getHeaderViewsCount())).getPosNo());
		app.click("bt_checkRate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof PointProportionActivity);
		ListAdapter rates = ((ListView) app.view("lv_list")).getAdapter();
		assertEquals(5, rates.getCount());
		// The terminal's rate screen lists five rates, and the one at index 1 is 0.0300.
		assertEquals("0.0300", ((PointRateInfo) rates.getItem(1)).getPointRate());

		// a stop application pending: after a restart (a new process) the screen shows only the tip
		Backend.company(T).getJSONObject("companyStop").put("applyType", "0");
		Backend.company(T).getJSONObject("companyStop").put("appStatus", "W");
		// There is no login here: launch relies on the user still stored from openBusiness to
		// reach the main screen.
		app = new Driver();
		app.launch();
		app.waitIdle(5);
		app.click("ll_business_operate");
		app.tap("终端设备管理");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("停止积分活动期间，不能使用终端设备管理"));
		// In the stopped state the search box is not shown.
		assertFalse(app.view("et_search").isShown());
	}

	@Test
	public void trustCompanySeesItsCardHolderCounts() {
		login(T, "0000", ADMIN_PWD);
		app.click("ll_res_manager");
		app.tap(app.app().getString(R.string.consumer_res_count));
		app.waitIdle(5);
		String[] expected = { "5", "4", "3", "2", "3", "1" };
		for (int i = 0; i < expected.length; i++) {
			// Each assertion message carries the row index, so a wrong count names its row (0 to
			// 5).
			assertEquals(String.valueOf(i), expected[i], row("hs_tableview", i, R.id.tv_right));
		}
	}
}
