package com.gy.amobile.company.mcard;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.AppTestBase;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.mcard.db.MyDBHelper;
import com.gy.amobile.company.mcard.service.BluetoothConnected;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * The card tab as the member company's operator 0001 reaches it, with the reader stand-ins reading
 * the seeded card 06001011001 (stubs/backend/seed.json "mcard"): its trade password opens HSB payments, its login
 * password cancels and refunds.
 */
public abstract class McardTestBase extends AppTestBase {
	protected static final String CARD = "06001011001", TRADE_PWD = "24680135", LOGIN_PWD = "135790";
	protected static final String READER = "00:11:22:33:44:55";

	@Before
	public void readersOff() {
		// the readers' helpers keep their state in statics, which outlive one test in the shared sandbox
		BlueUtils.bluetoothConnect = false;
		BlueUtils.blueClick = false;
		CSwiperUtils.ISCONNECT = false;
		CSwiperUtils.isPlug = false;
		ParamUtils.count = 1;
		ApplicationHelper.setPosId(null);
		// ParamUtils keeps the Application it first saw for its counters; each test has a new one
		try {
			java.lang.reflect.Field helper = ParamUtils.class.getDeclaredField("appHelper");
			helper.setAccessible(true);
			helper.set(null, ApplicationHelper.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("qpos.card", CARD + "=11560001");
		System.setProperty("cswiper.card", CARD + "=11560001");
		System.setProperty("qpos.pin", TRADE_PWD);
	}

	/**
	 * BluetoothService's reconnect thread (one per started service, endless) reconnects the stored reader through
	 * static context and handler: forget the reader, so that no later test sees it connect to this test's screens.
	 */
	@After
	public void forgetReader() {
		PreferenceHelper.write(app.app(), "bluetooth", "address", "");
		BluetoothConnected.setHandle(null);
		BlueUtils.setHandler(null);
	}

	/** Logs in as the member company's operator, who starts on the card tab, and opens a menu row of it. */
	protected void open(String menu) {
		login(B, "0001", OPERATOR_PWD);
		assertTrue(app.dump(), app.screenText().contains("刷卡交易"));
		app.tap(menu);
		app.waitIdle(5);
	}

	/** Connects the paired Bluetooth reader through the screen's reader row. */
	protected void connectBluetooth() {
		app.click("ll_choose_pos");
		app.waitIdle(3);
		app.item("listview", 0);
		app.waitIdle(5);
	}

	protected void swipe() {
		app.click("btn_operate");
		app.waitIdle(5);
	}

	protected String text(String id) {
		return String.valueOf(((TextView) app.view(id)).getText());
	}

	protected HSTableView table(String id) {
		return (HSTableView) app.view(id);
	}

	/** Confirms the result dialog of a submit screen. */
	protected void confirm() {
		app.click("btn_pos");
		app.waitIdle(5);
	}

	protected static JSONObject card(String no) {
		for (Object card : Backend.db().getJSONObject("mcard").getJSONArray("cards")) {
			if (((JSONObject) card).getString("cardNo").equals(no)) {
				return (JSONObject) card;
			}
		}
		return null;
	}

	/** The backend's transactions of the given type (newest last). */
	protected static java.util.List<JSONObject> txs(String type) {
		java.util.List<JSONObject> txs = new java.util.ArrayList<JSONObject>();
		for (Object tx : Backend.db().getJSONObject("mcard").getJSONArray("txs")) {
			if (((JSONObject) tx).getString("originType").equals(type)) {
				txs.add((JSONObject) tx);
			}
		}
		return txs;
	}

	/** The local journal (beatch_upload) rows as "type cardNo amount pay_amount". */
	protected String journal() {
		SQLiteDatabase db = new MyDBHelper(app.app()).getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		try (Cursor c = db.rawQuery("select type, cardNo, amount, pay_amount from beatch_upload order by _id", null)) {
			while (c.moveToNext()) {
				sb.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getDouble(2)).append(' ')
						.append(c.getDouble(3)).append('\n');
			}
		}
		return sb.toString();
	}
}
