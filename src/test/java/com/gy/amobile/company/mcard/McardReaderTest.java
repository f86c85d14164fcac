/*
 * Covers choosing a reader and the settings that depend on the connected one. Bluetooth readers
 * come from app.pair and connect through the chooser list; the audio swiper needs app.plug before
 * it can be chosen. Once connected, either kind saves its identity as pos_id. Point rates are read
 * from and saved to the backend for the connected terminal, while currency rates live in the app's
 * local database and need no reader.
 */
package com.gy.amobile.company.mcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.ui.ChooseCardReaderActivity;
import com.gy.amobile.company.mcard.ui.PointsCreditActivity;
import com.gy.amobile.company.mcard.ui.RateCurrencyActivity;
import com.gy.amobile.company.mcard.ui.RatePointActivity;
import com.gy.amobile.company.mcard.ui.RatePointActivitySet;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

/** Choose and connect a reader, unpair one, the reader's point rates, currency rates. */
public class McardReaderTest extends McardTestBase {

	@Test
	public void bluetoothReaderConnectsFetchesRatesAndReadsTheCard() {
		app.pair("QPOS-A1", READER);
		open("积分");
		// Tapping the card row with no reader connected opens the reader chooser first.
		app.click("tv01");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ChooseCardReaderActivity);
		app.tap("QPOS-A1");
		app.waitIdle(5);

		assertTrue(app.dump(), app.current() instanceof PointsCreditActivity);
		assertEquals("已连接：", text("tv02"));
		assertEquals("QPOS-A1", text("tv03"));
		// A Bluetooth connection stores posType 1 and the reader's identity; the audio swiper
		// below stores a different pos_id.
		assertEquals(1, PreferenceHelper.readInt(app.app(), "posType", "posType"));
		assertEquals("FFFF9876543211", PreferenceHelper.readString(app.app(), "ksn_file", "pos_id"));
		// the reader's point rates fill the rate menu
		app.tap("积分比例");
		// The reader's three rates are listed in ascending order, one per line.
		assertTrue(app.screenText(), app.screenText().contains("0.050\n0.100\n0.200"));
		app.tap("0.100");

		swipe();
		assertEquals(CARD, text("tv01"));
	}

	@Test
	public void audioSwiperIsChosenOncePluggedAndRefusesAForeignCard() {
		open("撤单");
		app.click("ll_choose_pos");
		app.waitIdle(3);
		app.click("ll_point_pos");
		// With no swiper plugged in, choosing it only raises a toast.
		assertEquals("请插入积分刷卡器", app.toast());

		app.plug();
		app.click("ll_point_pos");
		app.waitIdle(5);
		assertEquals("刷卡器已连接", text("tv02"));
		assertEquals("FFFF9876543210", PreferenceHelper.readString(app.app(), "ksn_file", "pos_id"));
		swipe();
		assertEquals(CARD, text("tv01"));

		// the anMa's digits 1-3 must be the company's currency code
		System.setProperty("cswiper.card", "06001011002=18400002");
		// The base class set a card the swiper accepts; this one is refused, and the card row goes
		// back to its prompt.
		swipe();
		assertEquals("您的卡是非法卡", app.toast());
		assertEquals("请刷互生卡", text("tv01"));
	}

	@Test
	public void unpairingRemovesTheReaderFromTheList() {
		app.pair("QPOS-A1", READER);
		app.pair("QPOS-B2", "00:11:22:33:44:66");
		open("消费");
		app.click("ll_choose_pos");
		app.waitIdle(3);
		ListView list = (ListView) app.view("listview");
		assertEquals(2, list.getCount());
		// A long tap opens the device dialog, titled with the reader's name.
		app.longtap("QPOS-A1");
		assertEquals("QPOS-A1", text("tv_name"));
		app.tap("删除该设备");
		// The row disappears from the same list and the dialog closes.
		assertEquals(1, list.getCount());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(!dialog.isShowing());

		// the phone no longer lists it: reopened, the chooser shows the other reader, which still connects
		app.back();
		app.click("ll_choose_pos");
		app.waitIdle(3);
		assertEquals(1, ((ListView) app.view("listview")).getCount());
		app.tap("QPOS-B2");
		app.waitIdle(5);
		assertEquals("QPOS-B2", text("tv03"));
	}

	@Test
	public void pointRatesShowForTheConnectedReaderAndChangeWithinTheirRange() {
		app.pair("QPOS-A1", READER);
		open("积分比例");
		app.click("btn_operate");
		// With no reader connected there is no terminal whose rates could be edited.
		assertEquals("还未连接刷卡器！", app.toast());
		app.back();
		// Connecting on the points-credit screen makes this reader the terminal the rate screens
		// use.
		app.tap("积分");
		app.waitIdle(3);
		connectBluetooth();
		app.back();
		app.tap("积分比例");
		app.waitIdle(5);
		assertTrue(app.current() instanceof RatePointActivity);
		assertEquals(3, ((ListView) app.view("listview")).getCount());

		app.click("btn_operate");
		app.waitIdle(5);
		assertTrue(app.current() instanceof RatePointActivitySet);
		ListView list = (ListView) app.view("listview");
		EditText first = (EditText) list.getChildAt(0).findViewById(com.gy.amobile.company.R.id.et_points_rate);
		first.setText("0.5");
		app.click("btn_operate");
		// 0.5 exceeds the 0.3000 ceiling and is refused before saving.
		assertEquals("积分比例不能超过0.3000", app.toast());
		first.setText("0.08");
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("保存成功", app.toast());
		assertTrue(app.current() instanceof RatePointActivity);
		// The rate is saved with four decimals: 0.08 is stored as "0.0800" on the backend's
		// terminal entry at index 1.
		JSONObject rate = Backend.db().getJSONObject("mcard").getJSONArray("terminals").getJSONObject(1).getJSONArray("pointRates")
				.getJSONObject(0);
		assertEquals("0.0800", rate.getString("pointRate"));
	}

	@Test
	public void currencyRatesAreKeptLocally() {
		open("货币汇率");
		assertTrue(app.current() instanceof RateCurrencyActivity);
		ListView list = (ListView) app.view("listview");
		// Seven currencies are listed, among them the 6.2000 rate the payment tests pick for US
		// dollars.
		assertEquals(7, list.getCount());
		assertTrue(app.screenText(), app.screenText().contains("6.2000"));

		app.click("btn_operate");
		app.waitIdle(3);
		list = (ListView) app.view("listview");
		EditText first = (EditText) list.getChildAt(0).findViewById(com.gy.amobile.company.R.id.et_rate);
		first.setText("0");
		app.click("btn_operate");
		// A zero rate is refused; a positive one is saved.
		assertEquals("货币折合率必须大于0", app.toast());
		first.setText("7.1");
		app.click("btn_operate");
		app.waitIdle(3);
		assertTrue(app.current() instanceof RateCurrencyActivity);
		assertTrue(app.screenText(), app.screenText().contains("7.1"));
		// The new rate is in the local database, read back as the first stored CurrencyRate.
		assertEquals("7.1", ((com.gy.amobile.company.mcard.model.CurrencyRate) new MyDBManager(app.app()).findAll().get(0)).getRate());
	}
}
