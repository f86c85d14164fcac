package com.gy.amobile.company.mcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.mcard.ui.HSWalletTopupActivity;
import com.gy.amobile.company.mcard.ui.MakePaymentActivity;
import com.gy.amobile.company.mcard.ui.PointsCreditActivity;

/**
 * Points credited to a member card paid in local or other cash, an HSB card payment with the PIN on
 * the reader, wallet top-ups in local or other cash; the card and balance checks they rest on.
 */
public class McardPayTest extends McardTestBase {

	/** Opens a card screen with the Bluetooth reader connected and the card read. */
	private void openWithCard(String menu) {
		app.pair("QPOS-A1", READER);
		open(menu);
		connectBluetooth();
		swipe();
		assertEquals(CARD, text("tv01"));
	}

	/** Amount and point rate on the credit or payment screen. */
	private void amountAndRate(String amount, String rate) {
		app.text("et_right", amount);
		app.tap("积分比例");
		app.tap(rate);
	}

	@Test
	public void pointsCreditInLocalCash() {
		openWithCard("积分");
		app.click("btSubmit");
		assertEquals("请填写完整的交易信息", app.toast());
		amountAndRate("1", "0.050");
		app.click("btSubmit");
		// 1 × 0.050 = 0.05 points, below the 0.1 minimum.
		assertEquals("积分数不能小于0.1", app.toast());
		amountAndRate("200", "0.050");
		// Row 2 of the table shows the computed points: 200 × 0.050 = 10.00.
		assertEquals("10.00", table("hs_tableview").getText(com.gy.amobile.company.R.id.tv_middle, 2));
		app.click("btSubmit");
		app.waitIdle(3);
		assertTrue(app.screenText(), app.screenText().contains("200.00\n积分比例\n0.050\n现金支付金额\n200.00\n积分数\n10.00"));
		app.click("btSubmit");
		app.waitIdle(5);

		assertTrue(app.dump(), app.screenText().contains("提交成功"));
		// The card gains the 10 points (120.50 → 130.50) and the company's prepaid account pays
		// for them (5000 → 4990).
		assertEquals(new BigDecimal("130.50"), card(CARD).getBigDecimal("points"));
		assertEquals(new BigDecimal("4990.00"), Backend.balance(B, "prepaid"));
		JSONObject tx = txs("01").get(txs("01").size() - 1);
		// A local-cash credit is recorded in currency 156; the US dollar case below records 840.
		assertEquals("156", tx.getString("currency"));
		assertEquals("01 06001011001 200.0 10.0\n", journal());
		confirm();
		assertTrue(app.current() instanceof PointsCreditActivity);
		// After confirming, the screen is reset for the next card with an empty amount.
		assertEquals("", table("hs_tableview").getText(com.gy.amobile.company.R.id.et_right, 0));
	}

	@Test
	public void pointsCreditInOtherCashTakesTheLocalRate() {
		openWithCard("积分");
		// 620 at 0.100 gives 62.00 points on the local amount, whatever currency pays for it.
		amountAndRate("620", "0.100");
		app.click("cb_cash_hsb_other");
		app.click("btSubmit");
		app.waitIdle(3);
		app.tap("US$(6.2000)");
		app.waitIdle(3);
		// the cash row shows the amount in dollars at the local rate
		assertTrue(app.screenText(), app.screenText().contains("100.00"));
		app.click("btSubmit");
		app.waitIdle(5);

		assertTrue(app.dump(), app.screenText().contains("提交成功"));
		JSONObject tx = txs("01").get(txs("01").size() - 1);
		assertEquals("840", tx.getString("currency"));
		assertEquals("62.00", tx.getString("pointsValue"));
		// 120.50 + 62.00 = 182.50.
		assertEquals(new BigDecimal("182.50"), card(CARD).getBigDecimal("points"));
	}

	@Test
	public void hsbPaymentTakesThePinOnTheReader() {
		System.setProperty("qpos.pin", "11112222");
		openWithCard("消费");
		amountAndRate("150", "0.100");
		app.click("btSubmit");
		app.waitIdle(3);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("密码验证失败"));
		// The refused payment leaves the card's 800.00 untouched.
		assertEquals(new BigDecimal("800.00"), card(CARD).getBigDecimal("hsb"));
		confirm();
		assertTrue(app.current() instanceof MakePaymentActivity);

		System.setProperty("qpos.pin", TRADE_PWD);
		// After the failure the card is swiped again before the form is filled.
		swipe();
		amountAndRate("150", "0.100");
		app.click("btSubmit");
		app.waitIdle(3);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("提交成功"));
		// 150 moves from the card (800 → 650) to the company's HSB account (1500 → 1650), and the
		// card earns 15.00 points (120.50 → 135.50).
		assertEquals(new BigDecimal("650.00"), card(CARD).getBigDecimal("hsb"));
		assertEquals(new BigDecimal("135.50"), card(CARD).getBigDecimal("points"));
		assertEquals(new BigDecimal("1650.00"), Backend.balance(B, "hsb"));
		assertEquals("10 06001011001 150.0 15.0\n", journal());
	}

	@Test
	public void hsbPaymentBeyondTheCardsBalanceOrWithALostCardIsRefused() {
		app.pair("QPOS-A1", READER);
		open("消费");
		connectBluetooth();
		// The reader now presents a second seeded card whose HSB balance of 50.00 is below the 100
		// payment.
		System.setProperty("qpos.card", "06001011002=11560002");
		swipe();
		amountAndRate("100", "0.050");
		app.click("btSubmit");
		app.waitIdle(3);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("账户余额不足"));
		assertEquals(new BigDecimal("50.00"), card("06001011002").getBigDecimal("hsb"));
		confirm();

		// This card is reported lost; neither refused payment leaves a journal row.
		System.setProperty("qpos.card", "06001011009=11560009");
		swipe();
		amountAndRate("100", "0.050");
		app.click("btSubmit");
		app.waitIdle(3);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("该卡已挂失"));
		assertEquals("", journal());
	}

	@Test
	public void aStoppedReaderGetsNoRates() {
		// The backend lists this reader identity as stopped. It is cleared in finally because
		// readersOff in the base class does not reset it.
		System.setProperty("qpos.ksn", "FFFF9876543299E00001");
		try {
			app.pair("QPOS-A1", READER);
			open("积分");
			connectBluetooth();
			assertEquals("该设备已停用", app.toast());
		} finally {
			System.clearProperty("qpos.ksn");
		}
	}

	@Test
	public void walletTopupInLocalAndOtherCash() {
		openWithCard("互生币充值");
		app.text("et_right", "50");
		app.click("btSubmit");
		// Top-ups under 100 are refused locally.
		assertEquals("充值金额不能小于100", app.toast());
		app.text("et_right", "300");
		app.click("btSubmit");
		app.waitIdle(3);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("现金本币支付成功"));
		// 300 moves from the company's HSB account (1500 → 1200) to the card (800 → 1100).
		assertEquals(new BigDecimal("1100.00"), card(CARD).getBigDecimal("hsb"));
		assertEquals(new BigDecimal("1200.00"), Backend.balance(B, "hsb"));
		confirm();
		assertTrue(app.current() instanceof HSWalletTopupActivity);

		swipe();
		app.text("et_right", "200");
		app.click("cb_cash_hsb_other");
		app.click("btSubmit");
		app.waitIdle(3);
		app.tap("HK$(0.8000)");
		app.waitIdle(3);
		app.click("btSubmit");
		app.waitIdle(5);
		assertTrue(app.dump(), app.screenText().contains("现金他币支付成功"));
		// The HK$ top-up adds 200 to the card (1100 → 1300) and is recorded in currency 344.
		assertEquals(new BigDecimal("1300.00"), card(CARD).getBigDecimal("hsb"));
		assertEquals("344", txs("41").get(1).getString("currency"));
	}
}
