/*
 * Exercises the bank-account screens: the bound-account list, binding through the bank and area
 * pickers, and the detail screen with its default checkbox. It also covers modifying and unbinding
 * an account, and the cap on how many accounts can be bound. Each action is checked both on screen
 * and in the company's bankCards array in the backend. Tests seed or alter that array directly
 * before logging in when they need a particular count of accounts.
 */
package com.gy.amobile.company.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBHelper;
import com.gy.amobile.company.hsxt.ui.information.BankAddBindActivity;
import com.gy.amobile.company.hsxt.ui.information.BankBindDetailfyActivity;
import com.gy.amobile.company.hsxt.ui.information.BankBindListActivity;
import com.gy.amobile.company.hsxt.ui.information.BankUnbindActivity;

/** Bound accounts, binding one (bank and area pickers), one account, modifying it, unbinding it. */
public class BankTest extends InfoTestBase {

	private JSONArray cards(String resNo) {
		// The live array in the backend; changes made to it before login are what the app later
		// reads.
		return Backend.company(resNo).getJSONArray("bankCards");
	}

	/**
	 * Finds a card by its bankAcctId, or returns null when no card has that id.
	 */
	private JSONObject card(String resNo, String id) {
		for (Object card : cards(resNo)) {
			if (((JSONObject) card).getString("bankAcctId").equals(id)) {
				return (JSONObject) card;
			}
		}
		return null;
	}

	/** The bank list's rows that show the default mark. */
	private int defaultRows() {
		// Only the rows currently laid out are children of the ListView, so the count covers what
		// is on screen.
		ListView list = (ListView) app.view("lv_bank_list").findViewById(android.R.id.list);
		int marked = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View mark = list.getChildAt(i).findViewById(R.id.tv_default);
			// A row without a tv_default view counts as unmarked.
			marked += mark != null && mark.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return marked;
	}

	@Test
	public void firstAccountIsBoundWithTheBankAndAreaPickersAndEachCheckSpeaks() {
		openInformation(NEW_B);
		app.tap("银行账户绑定");
		assertTrue(app.current() instanceof BankAddBindActivity);
		// The submit checks run in order: bank first, then area, then the account numbers.
		app.click("bt_submit");
		assertEquals("请选择开户银行", app.toast());
		app.tap(string(R.string.choose_bank_type));
		app.text("filter_edit", "招商");
		// Filtering the bank list down to the typed text leaves the wanted bank as item 0.
		app.item("bank_listview", 0);
		assertEquals("招商银行", text("tv_middle:2"));
		app.click("bt_submit");
		assertEquals("请选择开户地区", app.toast());
		app.tap(string(R.string.choose_deposit_area));
		app.tap("中国");
		app.tap("广东省");
		app.tap("深圳市");
		// Picking the city closes the area picker and returns to the bind form with both choices
		// kept.
		assertTrue(app.current() instanceof BankAddBindActivity);
		assertEquals("招商银行", text("tv_middle:2"));
		assertEquals("中国广东省深圳市", text("tv_middle:3"));
		// Each case is an account, its confirmation and the expected toast: a 4-digit account
		// fails the 5–22 digit rule, an empty confirmation fails, and a confirmation one digit off
		// fails.
		String[][] cases = { { "1234", "1234", "银行对公账号由5-22位数字组成" }, { "6214888800001234", "", "确认账号不能为空" },
				{ "6214888800001234", "6214888800001235", "两次输入的银行账号不同，请重新输入" } };
		for (String[] c : cases) {
			app.text("et_right:4", c[0]);
			app.text("et_right:5", c[1]);
			app.click("bt_submit");
			assertEquals(c[2], app.toast());
		}
		// The confirmation with spaces is accepted against the unspaced account, so spaces are
		// ignored when the two are compared.
		app.text("et_right:5", "6214 8888 0000 1234");
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("银行账号绑定成功"));
		app.tap(string(R.string.confirm));
		app.waitIdle(5);
		assertTrue(app.current() instanceof BankBindListActivity);
		// The list masks the account, keeping its first four and last three digits.
		assertTrue(app.screenText().contains("6214*********234"));
		JSONObject card = cards(NEW_B).getJSONObject(0);
		assertEquals("308", card.getString("bankCode"));
		assertEquals("44", card.getString("provinceCode"));
		assertEquals("4403", card.getString("bankAreaNo"));
		assertEquals("中国广东省深圳市", card.getString("cityName"));
		// The first account bound becomes the default, and the company is marked as having a bound
		// bank.
		assertEquals("Y", card.getString("defaultFlag"));
		assertEquals("Y", info(NEW_B).getString("isBindBank"));
	}

	@Test
	public void bankPickedFromTheNetworksListCarriesItsCode() {
		openInformation(T);
		// Emptying the local bank table makes the bank picker fetch the list over the network.
		HsxtDBHelper.getInstens(app.app()).getWritableDatabase().delete(HsxtDBHelper.BANKTABLE, null, null);
		app.tap("银行账户绑定");
		app.click("btn_operate");
		app.tap(string(R.string.choose_bank_type));
		app.waitIdle(5);
		// The last bank-list request must come after the first bound-banks request, that is, after
		// the picker opened.
		assertTrue(Backend.requests().toString(), Backend.requests().lastIndexOf("/gy/api get_bank_list") > Backend.requests().indexOf("/gy/api get_bind_banks"));
		app.tap("交通银行");
		app.tap(string(R.string.choose_deposit_area));
		app.tap("中国");
		app.tap("浙江省");
		app.tap("杭州市");
		app.text("et_right:4", "6222600110002222");
		app.text("et_right:5", "6222600110002222");
		app.click("bt_submit");
		app.waitIdle(5);
		app.tap(string(R.string.confirm));
		// T had two cards, so the new one is appended at index 2; it is not the default because T
		// already has one.
		assertEquals(3, cards(T).size());
		assertEquals("301", cards(T).getJSONObject(2).getString("bankCode"));
		assertEquals("3301", cards(T).getJSONObject(2).getString("bankAreaNo"));
		assertEquals("N", cards(T).getJSONObject(2).getString("defaultFlag"));
	}

	@Test
	public void accountIsViewedMadeDefaultModifiedAndTheOtherUnbound() {
		openInformation(B);
		app.tap("银行账户绑定");
		app.waitIdle(5);
		// Exactly one row carries the default mark before the change.
		assertEquals(1, defaultRows());
		app.tap("中国建设银行");
		app.waitIdle(5);
		assertTrue(app.current() instanceof BankBindDetailfyActivity);
		assertEquals("6217************005", text("tv_middle:4"));
		// The save button stays hidden until the default checkbox is changed.
		assertEquals(View.INVISIBLE, app.view("bt_save").getVisibility());
		app.click("cb_default_bank");
		app.click("bt_save");
		app.waitIdle(5);
		assertTrue(app.current() instanceof BankBindListActivity);
		assertEquals("Y", card(B, "50005").getString("defaultFlag"));
		assertEquals("N", card(B, "50003").getString("defaultFlag"));
		// Making 50005 the default clears the flag on 50003, so the list still marks exactly one
		// row.
		assertEquals(1, defaultRows());

		app.tap("中国建设银行");
		app.waitIdle(5);
		// From the detail screen the operate button opens the bind form filled with this account.
		app.click("btn_operate");
		assertTrue(app.current() instanceof BankAddBindActivity);
		// Tapping the current city reopens the area picker to choose another one.
		app.tap("深圳市");
		app.tap("中国");
		app.tap("湖南省");
		app.tap("长沙市");
		assertEquals("中国湖南省长沙市", text("tv_middle:3"));
		app.text("et_right:4", "6217001001000000099");
		app.text("et_right:5", "6217001001000000099");
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.screenText().contains("银行账号修改成功"));
		app.tap(string(R.string.confirm));
		JSONObject modified = card(B, "50005");
		assertEquals("6217001001000000099", modified.getString("bankAccount"));
		assertEquals("105", modified.getString("bankCode"));
		assertEquals("4301", modified.getString("bankAreaNo"));
		// The modified card keeps its id 50005 and takes the new number, bank code and area.
		assertEquals("N", modified.getString("usedFlag"));

		app.tap(string(R.string.un_bind));
		assertTrue(app.current() instanceof BankUnbindActivity);
		assertEquals("招商银行", text("tv_middle:2"));
		// Submitting only opens a confirmation; the card count stays at 2 until it is confirmed.
		app.click("bt_submit");
		assertEquals(2, cards(B).size());
		app.tap("确定");
		app.waitIdle(5);
		assertTrue(app.current() instanceof BankBindListActivity);
		assertEquals("银行账户已解除绑定", app.toast());
		assertEquals(1, cards(B).size());
		// The other account, ending in 003, is gone from both the backend and the list.
		assertFalse(app.screenText().contains("6225************003"));
	}

	@Test
	public void fifthAccountIsTheLast() {
		JSONArray cards = Backend.company(B).getJSONArray("bankCards");
		// Three copies of card 1 with new ids 51000–51002 bring B to five accounts.
		for (int i = 0; i < 3; i++) {
			JSONObject copy = new JSONObject(cards.getJSONObject(1));
			copy.put("bankAcctId", "5100" + i);
			cards.add(copy);
		}
		openInformation(B);
		app.tap("银行账户绑定");
		app.click("btn_operate");
		// With five accounts bound, adding is refused with the tip and the list screen stays open.
		assertEquals(string(R.string.bind_bank_more_tips), app.toast());
		assertTrue(app.current() instanceof BankBindListActivity);
	}
}
