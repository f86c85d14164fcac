/*
 * Tests operator management under ll_business_operate as administrator 0000: adding, modifying,
 * resetting a password, and binding or unbinding a card. select finds a login id in the list's
 * column 1 and clicks that adapter position. ticked re-binds the role chooser's rows before
 * reading their checkboxes. operator reads the backend record that each step's result is checked
 * against.
 */
package com.gy.amobile.company.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.service.hsxt.ui.business.SerCharacterChooseActivity;
import com.gy.amobile.company.service.hsxt.ui.business.SerOperatorSettingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** SER-B-02..07: the service company's operators from 经营操作 → 操作员设置. */
public class ServiceOperatorsTest extends ServiceTestBase {

	/**
	 * Every test starts here, so each begins logged in on a freshly opened operator list.
	 */
	private void openOperators() {
		loginService();
		app.click("ll_business_operate");
		app.tap("操作员设置");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SerOperatorSettingActivity);
	}

	/** Selects the operator with that login id in the list. */
	private void select(String loginId) {
		List<String> ids = column("listview", 1);
		ListView list = ((PullToRefreshListView) app.view("listview")).getRefreshableView();
		// performItemClick expects an adapter position that counts header views, so the data index
		// is shifted by getHeaderViewsCount. An id that is not listed gives indexOf -1, and the
		// click then falls on a header rather than a data row.
		int position = ids.indexOf(loginId) + list.getHeaderViewsCount();
		list.performItemClick(null, position, position);
		app.settle();
	}

	/** The role names ticked in the open role chooser, drawn again (as after a scroll) first. */
	private List<String> ticked() {
		ListView list = (ListView) app.view("listview");
		ListAdapter adapter = list.getAdapter();
		// Calling getView with each child as the view to reuse re-binds it, as a scroll would, so
		// the checkboxes reflect the adapter's state rather than whatever the view last showed.
		for (int i = 0; i < list.getChildCount(); i++) {
			adapter.getView(i, list.getChildAt(i), list);
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((CheckBox) list.getChildAt(i).findViewById(R.id.cb_checked)).isChecked()) {
				names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_right)).getText().toString());
			}
		}
		// Requires every role row to be on screen, so that no ticked role is missed among rows
		// that were never drawn.
		assertEquals(adapter.getCount(), list.getChildCount());
		return names;
	}

	private JSONObject operator(String loginId) {
		return Backend.operator(S, loginId);
	}

	@Test
	public void addModifyAndResetAnOperator() {
		openOperators();
		// A row's role column joins several role names with "|".
		assertEquals("业务操作员|财务员", column("listview", 3).get(2));
		select("0000");
		// 0000 is the logged-in administrator, and modifying it is refused with a toast.
		app.click("bt_modify");
		assertEquals("抱歉，该操作员不能进行该操作！！！", app.toast());

		app.click("btn_operate");
		// 0001 already exists, so the first save is refused as a duplicate name; only after row 0
		// is changed to 0003 is the operator added, with the two roles stored as roleId "2,4".
		field("hs_tableview", 0, "0001");
		field("hs_tableview", 1, "135790");
		field("hs_tableview", 2, "赵六");
		field("hs_tableview", 3, "出纳");
		app.tap("请选择角色");
		app.waitIdle(5);
		app.tap("业务操作员");
		app.tap("财务员");
		app.click("btn_operate");
		app.text("et_input", "新入职出纳");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("该用户名已经存在", app.toast());
		field("hs_tableview", 0, "0003");
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("新增操作员成功"));
		app.tap("确定");
		app.waitIdle(5);
		JSONObject added = operator("0003");
		assertEquals("135790", added.getString("password"));
		assertEquals("2,4", added.getString("roleId"));
		assertEquals("出纳", added.getString("job"));
		assertTrue(column("listview", 1).contains("0003"));

		// modify: untick a role, a field missing, then the role chooser again and submit
		select("0003");
		app.click("bt_modify");
		// Tapping the role cell reopens the chooser with both roles ticked. After one is unticked,
		// the empty job field blocks submit. When the chooser is reopened, it shows both stored
		// roles ticked again, so unticking the other role leaves only roleId "4".
		app.tap("业务操作员|财务员");
		app.waitIdle(5);
		assertEquals(2, ticked().size());
		app.tap("财务员");
		assertEquals(1, ticked().size());
		app.click("btn_operate");
		field("hs_tableview", 2, "");
		app.click("btSubmit");
		assertEquals("请输入职务", app.toast());
		app.tap("业务操作员");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SerCharacterChooseActivity);
		assertEquals(2, ticked().size());
		app.tap("业务操作员");
		app.click("btn_operate");
		field("hs_tableview", 2, "会计");
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("操作员信息修改成功"));
		app.tap("确定");
		app.waitIdle(5);
		assertEquals("4", operator("0003").getString("roleId"));
		assertEquals("会计", operator("0003").getString("job"));
		assertEquals("财务员", column("listview", 3).get(column("listview", 1).indexOf("0003")));

		select("0003");
		// The reset page shows the operator's id and name. Two different entries are refused, and
		// matching ones replace the stored password.
		app.click("bt_reset_pwd");
		assertTrue(app.screenText().contains("0003") && app.screenText().contains("赵六"));
		field("hsTableView", 2, "246810");
		field("hsTableView", 3, "246801");
		app.click("bt_submit");
		assertEquals("两次输入的密码不一致，请重新输入", app.toast());
		field("hsTableView", 3, "246810");
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("重置登录密码成功"));
		assertEquals("246810", operator("0003").getString("password"));
		// Fails if any log message recorded during the test contains the new password.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("the new password is logged: " + item.msg, item.msg.contains("246810"));
		}
	}

	@Test
	public void bindAndUnbindAnHsCard() {
		openOperators();
		// 0001 starts unbound. The wrong password shows a failure dialog, while the admin password
		// binds the card and leaves isBind at -1 with the card number stored. Pressing bind again
		// then only shows a pending toast.
		select("0001");
		app.click("bt_card_bind");
		field("hsTableView", 2, "06001010001");
		field("hsTableView", 3, "111111");
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText(), app.screenText().contains("互生卡登录绑定失败,登录密码错误"));
		app.tap("确定");
		field("hsTableView", 3, ADMIN_PWD);
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("互生卡登录绑定成功"));
		app.tap("确定");
		app.waitIdle(5);
		assertEquals(-1, operator("0001").getIntValue("isBind"));
		assertEquals("06001010001", operator("0001").getString("userResourceNo"));
		select("0001");
		app.click("bt_card_bind");
		assertEquals("申请绑定中...", app.toast());

		// 0002 is already bound, so the same button shows its card number and unbinds it. A
		// password shorter than 6 digits is refused before any request is sent, and success sets
		// isBind to 0 and removes userResourceNo.
		select("0002");
		app.click("bt_card_bind");
		assertTrue(app.screenText().contains("06001010002"));
		field("hsTableView", 3, "12345");
		app.click("bt_submit");
		assertEquals("请输入6位的正确登录密码！", app.toast());
		field("hsTableView", 3, ADMIN_PWD);
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("互生卡登录解绑成功"));
		assertEquals(0, operator("0002").getIntValue("isBind"));
		assertFalse(operator("0002").containsKey("userResourceNo"));
	}
}
