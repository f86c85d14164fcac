/*
 * Drives the operator settings screen from the business menu: listing, adding, modifying, card
 * binding and password resets. Each outcome is checked in the UI and then in the operator record
 * that Backend.operator returns. shown() and select() both work on the same pull-to-refresh list.
 * shown() maps account numbers in on-screen order, and select() turns that order back into an
 * adapter position to click. Tests that end by logging in as another operator first replace app
 * with a new Driver and clear the stored user.
 */
package com.gy.amobile.company.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.dev.Driver;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.ui.business.OperatorSettingActivity;
import com.gy.amobile.company.hsxt.ui.business.PwdResettingActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Operators of a trust company, from the business menu. */
public class OperatorsTest extends BusinessTestBase {

	/** Logs in as the trust company's administrator and opens 操作员设置 from the business menu. */
	private void openOperators() {
		openBusiness(T);
		app.tap("操作员设置");
		app.waitIdle(5);
		// Later helpers look up "listview" by id, so the test has to be on the operator settings
		// screen before they run.
		assertTrue(app.current() instanceof OperatorSettingActivity);
	}

	/** Ticks the role with that name in the role chooser. */
	private void tickRole(String name) {
		ListView list = (ListView) app.view("listview");
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row view. Only the first row whose
			// tv_right text matches gets its checkbox clicked.
			View row = adapter.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_right)).getText().toString())) {
				row.findViewById(R.id.cb_checked).performClick();
				return;
			}
		}
		// An unknown role name fails the test here instead of silently ticking nothing.
		throw new AssertionError("no role " + name);
	}

	/** The operators the list shows, by user name. */
	private Map<String, Operator> shown() {
		// getRefreshableView returns the inner ListView, whose positions include header views. The
		// instanceof check skips any position that does not hold an Operator.
		ListView list = ((PullToRefreshListView) app.view("listview")).getRefreshableView();
		// LinkedHashMap keeps list order, which select() depends on. A repeated account number
		// keeps its first position but takes the later Operator.
		Map<String, Operator> operators = new LinkedHashMap<String, Operator>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Operator) {
				operators.put(((Operator) list.getItemAtPosition(i)).getAccountNo(), (Operator) list.getItemAtPosition(i));
			}
		}
		return operators;
	}

	/** Taps the list row of that operator. */
	private void select(String accountNo) {
		ListView list = ((PullToRefreshListView) app.view("listview")).getRefreshableView();
		// The index among operators plus the header count gives the adapter position. For example,
		// with one header and keys [0000, 0001, 0002], "0001" gives 1 + 1 = 2. An unknown account
		// gives -1 plus the header count.
		int position = new ArrayList<String>(shown().keySet()).indexOf(accountNo) + list.getHeaderViewsCount();
		// The id argument is set to the position, and no row view is passed.
		list.performItemClick(null, position, position);
	}

	@Test
	public void listAddWithRolesAndModifyWithoutRepickingRoles() {
		openOperators();
		assertEquals("[0000, 0001, 0002]", shown().keySet().toString());
		assertEquals("业务操作员,财务员", shown().get("0002").getRoleName());

		app.tap("添加");
		field("hs_tableview", 0, "0001");
		field("hs_tableview", 1, "246810");
		app.click("btSubmit");
		app.waitIdle(5);
		// Account 0001 already exists, so the form stays open. The next steps only overwrite row 0
		// and fill the remaining rows.
		assertEquals("该操作员已存在", app.toast());

		field("hs_tableview", 0, "0009");
		field("hs_tableview", 2, "周杰");
		field("hs_tableview", 3, "仓管");
		app.tap("角色");
		app.waitIdle(5);
		tickRole("收银员");
		tickRole("财务员");
		app.click("btn_operate");
		// Row 4 of the form shows both ticked roles joined by a comma once the chooser is closed.
		assertEquals("收银员,财务员", ((HSTableView) app.view("hs_tableview")).getText(R.id.tv_middle, 4));
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("新增操作员成功", dialogText());
		app.tap("确定");
		app.waitIdle(5);
		assertTrue(app.current() instanceof OperatorSettingActivity);
		assertEquals("周杰", shown().get("0009").getName());
		JSONObject added = Backend.operator(T, "0009");
		assertEquals("246810", added.getString("password"));
		// The backend stores the two roles as ids "3,4", alongside their names.
		assertEquals("3,4", added.getString("roleId"));
		assertEquals("收银员,财务员", added.getString("roleName"));

		select("0001");
		app.click("bt_modify");
		field("hs_tableview", 2, "店长");
		app.text("et_input", "调任店长");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("操作员信息修改成功", dialogText());
		JSONObject modified = Backend.operator(T, "0001");
		assertEquals("店长", modified.getString("job"));
		assertEquals("调任店长", modified.getString("remark"));
		// The operator was modified without opening the role chooser, so its stored roleId stays
		// "2".
		assertEquals("2", modified.getString("roleId"));

		// With USER_INFO cleared, a launch goes to the login screen instead of straight to main,
		// so the new operator's credentials are the ones used.
		app = new Driver();
		Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, null);
		login(T, "0009", "246810");
		app.click("hsxt_bottombar_hs_home");
		assertTrue(app.screenText(), app.screenText().contains("0009，您好！"));
	}

	@Test
	public void bindCardNeedsValidCardAndManagerPasswordThenUnbind() {
		openOperators();
		select("0001");
		app.click("bt_card_bind");
		field("hsTableView", 2, "06001000001");
		field("hsTableView", 3, ADMIN_PWD);
		app.click("bt_submit");
		// This toast is read straight after the click with no wait, unlike the server-side checks
		// that follow.
		assertEquals("互生号不合法，请重新输入", app.toast());
		field("hsTableView", 2, "06001010001");
		field("hsTableView", 3, "111111");
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals("密码错误，请核对后重新输入", app.toast());
		field("hsTableView", 2, "06001010003");
		field("hsTableView", 3, ADMIN_PWD);
		app.click("bt_submit");
		app.waitIdle(5);
		// 06001010003 is the card already bound to operator 0002, as the unbind step further down
		// shows.
		assertEquals("该卡号已经绑定", app.toast());
		field("hsTableView", 2, "06001010001");
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals("互生卡绑定申请提交成功", dialogText());
		// A submitted application leaves isBind at -1 with the card number stored. Reopening the
		// bind screen then only gives the pending toast.
		assertEquals(-1, Backend.operator(T, "0001").getIntValue("isBind"));
		assertEquals("06001010001", Backend.operator(T, "0001").getString("userResourceNo"));
		app.tap("确定");
		app.waitIdle(5);
		select("0001");
		app.click("bt_card_bind");
		assertEquals("申请绑定中...", app.toast());

		select("0002");
		app.click("bt_card_bind");
		// For an operator that is already bound, the bind screen shows the card in row 2.
		// Submitting with the administrator password unbinds it and sets isBind to 0.
		assertEquals("06001010003", ((HSTableView) app.view("hsTableView")).getText(R.id.tv_middle, 2));
		field("hsTableView", 3, ADMIN_PWD);
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals("互生卡登录解绑成功", dialogText());
		assertEquals(0, Backend.operator(T, "0002").getIntValue("isBind"));
	}

	@Test
	public void resetPasswordChecksBothEntriesAndTheOperatorLogsInWithTheNewOne() {
		openOperators();
		select("0001");
		app.click("bt_reset_pwd");
		assertTrue(app.current() instanceof PwdResettingActivity);
		// Opening the reset screen must not already show the new-password prompt.
		assertFalse("请输入新密码".equals(app.toast()));
		field("hsTableView", 2, "135790");
		field("hsTableView", 3, "135791");
		app.click("bt_submit");
		// The mismatch is reported immediately with no wait. Only row 3 is then corrected before
		// submitting again.
		assertEquals("两次输入的密码不一致，请重新输入", app.toast());
		field("hsTableView", 3, "135790");
		app.click("bt_submit");
		app.waitIdle(5);
		assertEquals("重置登录密码成功", dialogText());
		app.tap("确定");
		assertTrue(app.current() instanceof OperatorSettingActivity);

		assertEquals("135790", Backend.operator(T, "0001").getString("password"));
		app = new Driver();
		Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, null);
		login(T, "0001", "135790");
		assertTrue(app.current() instanceof MainActivity);
	}
}
