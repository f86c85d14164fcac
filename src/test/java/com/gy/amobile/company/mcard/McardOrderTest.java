package com.gy.amobile.company.mcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.mcard.ui.HSOrderPayActivity;
import com.gy.amobile.company.mcard.ui.OrderCancelListActivity;
import com.gy.amobile.company.mcard.ui.ReturnListActivity;
import com.gy.amobile.company.mcard.ui.TxDetailsActivity;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

/**
 * HS orders found and paid at the counter, a card's transactions of a month cancelled or
 * refunded, one transaction looked up, the batch settlement on a reader change, and the reversal of a
 * payment whose answer was lost.
 */
public class McardOrderTest extends McardTestBase {

	/**
	 * Linear search of the backend's mcard hsOrders by originNo; returns null when no order
	 * matches.
	 */
	private JSONObject hsOrder(String no) {
		for (Object order : Backend.db().getJSONObject("mcard").getJSONArray("hsOrders")) {
			if (((JSONObject) order).getString("originNo").equals(no)) {
				return (JSONObject) order;
			}
		}
		return null;
	}

	/**
	 * The same search over mcard txs; returns null when the number is absent.
	 */
	private JSONObject tx(String no) {
		for (Object tx : Backend.db().getJSONObject("mcard").getJSONArray("txs")) {
			if (((JSONObject) tx).getString("originNo").equals(no)) {
				return (JSONObject) tx;
			}
		}
		return null;
	}

	/** Clicks the button of list row n (the row's pay, cancel or refund button). */
	private void rowButton(String list, int n, int button) {
		ListView lv = list(list);
		// getView(n, null, lv) builds a fresh row view from the adapter instead of taking an
		// on-screen child, so row n works even if it is not laid out. n is an adapter position, so
		// header rows count and callers add getHeaderViewsCount.
		lv.getAdapter().getView(n, null, lv).findViewById(button).performClick();
		app.waitIdle(5);
	}

	private ListView list(String id) {
		View v = app.view(id);
		// The cancel and refund screens wrap their list in a PullToRefreshListView; the inner
		// ListView is the one that holds the adapter and the header and footer counts.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Picks a month in the query-date row's dialog (month 1..12). */
	private void month(int year, int month) {
		app.tap("查询日期");
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 becomes 4; the day is fixed to the 1st
		// because only the month is queried.
		dialog.getDatePicker().updateDate(year, month - 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.waitIdle(1);
	}

	@Test
	public void ordersOfTheSwipedCardArePaidInHsbAndCash() {
		app.pair("QPOS-A1", READER);
		open("订单支付");
		connectBluetooth();
		swipe();
		ListView list = (ListView) app.view("listview");
		assertEquals(2, list.getCount());
		// A row shows the order number and its amount on consecutive lines, which this substring
		// depends on.
		assertTrue(app.screenText(), app.screenText().contains("8801202506001\n128.00"));

		rowButton("listview", 0, R.id.bt_pay);
		app.tap("互生币");
		app.waitIdle(3);
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("提交成功"));
		assertEquals("paid", hsOrder("8801202506001").getString("status"));
		// The HSB payment draws the card's balance down by the order's 128.00: 800.00 − 128.00 =
		// 672.00.
		assertEquals(new BigDecimal("672.00"), card(CARD).getBigDecimal("hsb"));
		confirm();
		assertTrue(app.current() instanceof HSOrderPayActivity);

		// Swiping again reloads the card's orders; the paid one drops out, leaving one.
		swipe();
		assertEquals(1, ((ListView) app.view("listview")).getCount());
		rowButton("listview", 0, R.id.bt_pay);
		app.tap("现金本币支付");
		app.waitIdle(3);
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("支付成功"));
		assertEquals("paid", hsOrder("8801202506002").getString("status"));
		// Starting from the company's 1500.00, the HSB order adds 128 and the cash order takes
		// 56.50: 1500 + 128 − 56.50 = 1571.50. The journal records them as type 32 and type 31.
		assertEquals(new BigDecimal("1571.50"), Backend.balance(B, "hsb"));
		assertEquals("32 06001011001 128.0 0.0\n31 06001011001 56.5 0.0\n", journal());
	}

	@Test
	public void ordersFoundByNumberArePaidWithoutASwipe() {
		app.pair("QPOS-A1", READER);
		open("订单支付");
		connectBluetooth();
		app.click("iv_search");
		// An empty search field is refused before any request; an unknown number comes back as not
		// found.
		assertEquals("请输入订单号", app.toast());
		app.text("et_search_data", "8801202505009");
		app.click("iv_search");
		app.waitIdle(5);
		assertEquals("未找到订单", app.toast());

		app.text("et_search_data", "8801202506003");
		app.click("iv_search");
		app.waitIdle(5);
		rowButton("listview", 0, R.id.bt_pay);
		app.tap("现金他币支付");
		app.waitIdle(3);
		// Choosing the US dollar entry makes the stored cash transaction carry currency 840.
		app.tap("US$(6.2000)");
		app.waitIdle(3);
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("支付成功"));
		assertEquals("840", txs("31").get(0).getString("currency"));
		assertEquals("paid", hsOrder("8801202506003").getString("status"));
		confirm();

		// without a swipe the HSB payment is the order's own card's, with its PIN on the reader
		app.text("et_search_data", "8801202506001");
		app.click("iv_search");
		app.waitIdle(5);
		rowButton("listview", 0, R.id.bt_pay);
		app.tap("互生币");
		app.waitIdle(3);
		app.click("bt_submit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("提交成功"));
		// The same arithmetic as in the swiped case: 800.00 − 128.00.
		assertEquals(new BigDecimal("672.00"), card(CARD).getBigDecimal("hsb"));
	}

	@Test
	public void aMonthsTransactionIsCancelledWithTheLoginPassword() {
		System.setProperty("qpos.pin", LOGIN_PWD);
		app.pair("QPOS-A1", READER);
		open("撤单");
		connectBluetooth();
		swipe();
		month(2099, 1);
		app.click("btSubmit");
		// A month later than the current one is refused before any request is sent.
		assertEquals("选择日期不能大于本月", app.toast());
		month(2025, 5);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.current() instanceof OrderCancelListActivity);
		ListView list = list("lv_hsxt_business_query");
		// Only data rows are counted: the header and footer views are subtracted from the
		// adapter's total.
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		String rows = app.screenText();
		// Rows come newest first: the 25 May transaction sits above the 20 May one.
		assertTrue(rows, rows.indexOf("20250525000005") < rows.indexOf("20250520000004"));

		// The third data row; the next assertion shows it is transaction 20250515000003.
		int row = list.getHeaderViewsCount() + 2;
		rowButton("lv_hsxt_business_query", row, R.id.bt_sub);
		assertTrue(app.screenText(), app.screenText().contains("20250515000003"));
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("撤单成功"));
		assertEquals("Y", tx("20250515000003").getString("orderStatus"));
		// Cancelling the 150.00 HSB payment gives the card back 150 (800 → 950). Its 15.00 points
		// come off the card (120.50 → 105.50) and go back to the company's prepaid account (5000 →
		// 5015).
		assertEquals(new BigDecimal("950.00"), card(CARD).getBigDecimal("hsb"));
		assertEquals(new BigDecimal("105.50"), card(CARD).getBigDecimal("points"));
		assertEquals(new BigDecimal("5015.00"), Backend.balance(B, "prepaid"));
		assertEquals("12 06001011001 150.0 15.0\n", journal());
		confirm();

		swipe();
		month(2025, 5);
		app.click("btSubmit");
		app.waitIdle(5);
		// Once cancelled, the transaction is no longer listed for that month.
		assertTrue(app.screenText(), !app.screenText().contains("20250515000003"));
	}

	@Test
	public void anHsbPaymentIsRefundedUpToItsAmount() {
		System.setProperty("qpos.pin", LOGIN_PWD);
		app.pair("QPOS-A1", READER);
		open("退货");
		connectBluetooth();
		swipe();
		month(2025, 5);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.current() instanceof ReturnListActivity);
		String rows = app.screenText();
		// The refund list shows 20250520000004 and 20250515000003 but leaves out 20250512000002.
		assertTrue(rows, rows.contains("20250520000004") && rows.contains("20250515000003") && !rows.contains("20250512000002"));

		ListView list = list("lv_hsxt_business_query");
		rowButton("lv_hsxt_business_query", list.getHeaderViewsCount(), R.id.bt_sub);
		assertTrue(app.screenText(), app.screenText().contains("20250520000004"));
		// Field 6 of the table is the refund amount; a lone "." counts as no amount.
		table("table_view").getEditObject(6).setText(".");
		app.click("btSubmit");
		assertEquals("请输入退货金额", app.toast());
		table("table_view").getEditObject(6).setText("100");
		app.click("btSubmit");
		// 100 is more than the transaction's amount, so it is refused locally.
		assertEquals("输入金额不能超过消费金额", app.toast());
		table("table_view").getEditObject(6).setText("44");
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("互生币支付退货成功"));
		// Refunding 44.00 returns it to the card (800 → 844) and removes 2.2 points (120.50 →
		// 118.30). That is 44 × 0.05, the rate implied by the journal row below.
		assertEquals(new BigDecimal("844.00"), card(CARD).getBigDecimal("hsb"));
		assertEquals(new BigDecimal("118.30"), card(CARD).getBigDecimal("points"));
		assertEquals("13 06001011001 44.0 2.2\n", journal());
	}

	@Test
	public void oneTransactionIsLookedUpByItsNumber() {
		open("交易查询");
		assertTrue(app.current() instanceof TxDetailsActivity);
		app.click("btSubmit");
		// An empty number is refused before any request. A number the backend lacks gives a toast
		// and keeps the lookup screen open.
		assertEquals("请输入交易流水号", app.toast());
		app.text("et_tx_number", "20250515000003");
		app.click("btSubmit");
		app.waitIdle(5);
		String shown = app.screenText();
		assertTrue(shown, shown.contains("深圳市美佳餐饮有限公司") && shown.contains("FFFF9876543210") && shown.contains(CARD)
				&& shown.contains("2025-05-15") && shown.contains("150.00") && shown.contains("15.00"));
		// Back leaves the detail view and returns to the lookup form.
		app.back();
		app.text("et_tx_number", "20990101000001");
		app.click("btSubmit");
		app.waitIdle(5);
		assertEquals("交易流水号不存在", app.toast());
		assertTrue(app.current() instanceof TxDetailsActivity);
	}

	@Test
	public void aReaderChangeSettlesTheBatchAndUploadsItWhenTheTotalsDiffer() {
		app.pair("QPOS-A1", READER);
		open("积分");
		// plug makes the audio swiper available and ll_point_pos connects it, so the two credits
		// below are made on the audio swiper.
		app.plug();
		app.click("ll_choose_pos");
		app.waitIdle(3);
		app.click("ll_point_pos");
		app.waitIdle(5);
		for (String amount : new String[] { "200", "300" }) {
			swipe();
			app.text("et_right", amount);
			app.tap("积分比例");
			app.tap("0.050");
			app.click("btSubmit");
			app.waitIdle(3);
			app.click("btSubmit");
			app.waitIdle(5);
			confirm();
		}
		// Both credits wait in the local journal until the next batch settlement.
		assertEquals(2, journal().split("\n").length);
		// The batch and run numbers are read before the reader change so that their increments can
		// be checked afterwards.
		String batch = PreferenceHelper.readString(app.app(), "pos_number", "batchNo");
		String run = PreferenceHelper.readString(app.app(), "pos_number", "posRunCode");
		// the server missed one of the two: the totals differ, the terminal uploads its journal
		txs("01").get(txs("01").size() - 1).put("isSettle", "Y");

		app.click("ll_choose_pos");
		app.waitIdle(3);
		// Picking the Bluetooth reader is the reader change that settles the audio swiper's batch.
		app.item("listview", 0);
		app.waitIdle(5);
		// Once the batch is settled and uploaded, the journal is emptied.
		assertEquals("", journal());
		for (JSONObject tx : txs("01")) {
			assertEquals(tx.getString("originNo"), "Y", tx.getString("isSettle"));
		}
		// The counters are six-digit zero-padded strings, so "000007" must become "000008".
		assertEquals(String.format("%06d", Integer.parseInt(run) + 1), PreferenceHelper.readString(app.app(), "pos_number", "posRunCode"));
		// the Bluetooth reader starts the next batch
		assertEquals(String.format("%06d", Integer.parseInt(batch) + 1), PreferenceHelper.readString(app.app(), "pos_number", "batchNo"));
	}

	@Test
	public void aPaymentWhoseAnswerIsLostIsReversed() {
		app.pair("QPOS-A1", READER);
		open("积分");
		connectBluetooth();
		swipe();
		app.text("et_right", "200");
		app.tap("积分比例");
		app.tap("0.050");
		app.click("btSubmit");
		app.waitIdle(3);
		// Setting lostReplies on the mcard data makes the reply to the next request, the credit,
		// fail to arrive.
		Backend.db().getJSONObject("mcard").put("lostReplies", 1);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("请求失败"));
		// The reversal runs after the failure is shown, so the test polls up to 50 times at 0.2
		// seconds (about 10 seconds) until the newest type-01 transaction is marked R.
		for (int i = 0; i < 50 && !"R".equals(txs("01").get(txs("01").size() - 1).getString("orderStatus")); i++) {
			app.waitIdle(0.2);
		}
		assertEquals("R", txs("01").get(txs("01").size() - 1).getString("orderStatus"));
		// After the reversal the card's points and the company's prepaid balance are back at their
		// starting 120.50 and 5000.00, and no journal row remains.
		assertEquals(new BigDecimal("120.50"), card(CARD).getBigDecimal("points"));
		assertEquals(new BigDecimal("5000.00"), Backend.balance(B, "prepaid"));
		assertEquals("", journal());
	}
}
