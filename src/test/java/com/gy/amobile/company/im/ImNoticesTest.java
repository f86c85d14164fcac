/*
 * Notices are built as JSON bodies with notice() and bindRequest(), then delivered with receive()
 * under the platform or shop sender. Each test opens a tab, taps the notice's row, and checks the
 * screen that opens and its texts. Bindings are checked further in the operator record that
 * Backend.operator returns. The scan test draws a QR code with ZXing, sets that image as the
 * camera's, and checks the content screen and its web view.
 */
package com.gy.amobile.company.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Shadows;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsec.OrderDetailActivity;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.BusinessMessageActivity;
import com.gy.amobile.company.im.ui.BusinessMsgResultActivity;
import com.gy.amobile.company.im.ui.ImComplaintDetailActivity;
import com.gy.amobile.company.im.ui.ImGoodsDetailActivity;
import com.gy.amobile.company.im.ui.ImReportDetailActivity;
import com.gy.amobile.company.im.ui.QRCodeViewContentActivity;
import com.gy.amobile.company.im.ui.SystemMessageActivity;

/** Platform and business messages, binding, shop notices, the QR scan. */
public class ImNoticesTest extends ImTestBase {

	/**
	 * The sender of platform notices; shop notices come from "hs_shop".
	 */
	private static final String PLATFORM = "hs_platform";

	/**
	 * Wraps body() with type "1" and also sets msg_subject to the subject, which becomes the row
	 * title that tapRow looks for.
	 */
	private static JSONObject notice(String code, String sub, String subject, String content) {
		JSONObject body = body(content, code, "1", sub, subject);
		body.put("msg_subject", subject);
		return body;
	}

	/** A person's request to bind his HS card to the operator 0001 of resNo (companyType T or S). */
	private static JSONObject bindRequest(String resNo, String type, String person) {
		// fastjson's ordered JSONObject keeps insertion order, so toJSONString writes the keys in
		// the order they are put.
		JSONObject params = new JSONObject(true);
		params.put("resourceNo", resNo);
		params.put("personResNo", person);
		params.put("loginId", "0001");
		JSONObject content = new JSONObject(true);
		content.put("summary", "持卡人" + person + "申请绑定操作员0001");
		content.put("companyType", type);
		// interfaceParams is stored as a JSON string inside content, not as a nested object.
		content.put("interfaceParams", params.toJSONString());
		return notice("203", "20302", "绑定申请", content.toJSONString());
	}

	/** The opened screen shows, once its request is answered, the texts of the shop stand-in's record. */
	private void shows(String... texts) {
		// Waits up to three seconds for the screen's request, then reads the screen text once. A
		// failed check prints the whole screen text.
		app.waitIdle(3);
		String shown = app.screenText();
		for (String text : texts) assertTrue(text + " in " + shown, shown.contains(text));
	}

	/** Back (a loading dialog first) to the tabs. */
	private void backToTabs() {
		// Backs out at most three times and stops as soon as MainActivity is current.
		for (int i = 0; i < 3 && !(app.current() instanceof com.gy.amobile.company.MainActivity); i++) app.back();
	}

	/** Trust company: the goods tab groups platform messages; a notice opens; a binding is confirmed. */
	@Test
	public void platformNoticesAndBindingConfirmed() throws Exception {
		openMessages(T);
		// The content is split at "####". The first part, 系统将于今晚升级, is the row text, and the rest,
		// 今晚22:00至23:00…, is what tv_content shows.
		receive(PLATFORM, T, notice("203", "20301", "系统公告", "系统将于今晚升级####今晚22:00至23:00系统升级，暂停服务"));
		receive(PLATFORM, T, notice("203", "20301", "系统公告", "新版本已发布####新版本增加了商品咨询"));
		receive(PLATFORM, T, bindRequest(T, "T", WANG));
		app.tap("商品");
		tapRow("系统公告");
		assertTrue(app.current() instanceof SystemMessageActivity);
		tapRow("系统将于今晚升级");
		assertTrue(app.current() instanceof QRCodeViewContentActivity);
		assertEquals("今晚22:00至23:00系统升级，暂停服务", ((android.widget.TextView) app.view("tv_content")).getText().toString());
		app.back();
		tapRow("新版本已发布");
		assertTrue(app.current() instanceof QRCodeViewContentActivity);
		assertEquals("系统公告", ((android.widget.TextView) app.view("tv_title")).getText().toString());
		app.back();
		app.back();

		tapRow("绑定申请");
		assertTrue(app.current() instanceof BusinessMessageActivity);
		// This request arrives while BusinessMessageActivity is open. Tapping its row checks that
		// the open list shows it.
		receive(PLATFORM, T, bindRequest(T, "T", LIU));
		tapRow(LIU);
		assertTrue(app.current() instanceof BusinessMsgResultActivity);
		app.back();
		tapRow(WANG);
		assertTrue(app.current() instanceof BusinessMsgResultActivity);
		// The result screen's title is the summary set in bindRequest.
		assertEquals("持卡人" + WANG + "申请绑定操作员0001", ((android.widget.TextView) app.view("title")).getText().toString());
		app.click("bt_confirm");
		app.waitIdle(2);
		assertEquals("绑定成功!", app.toast());
		// Confirming sets isBind to 1 and bindResNo to the person on operator 0001.
		assertEquals(1, Backend.operator(T, "0001").getIntValue("isBind"));
		assertEquals(WANG, Backend.operator(T, "0001").getString("bindResNo"));
	}

	/** Service company: a binding through the gateway; complaint, appeal and report notices open their screens. */
	@Test
	public void serviceCompanyBindingAndShopNotices() throws Exception {
		openMessages(S);
		receive(PLATFORM, S, bindRequest(S, "S", WANG));
		JSONObject complaint = notice("202", "20215", "投诉通知", "订单20240601100000016被投诉");
		// The complaint carries the order number as msg_id, while the appeal carries a separate
		// id.
		complaint.put("msg_id", "20240601100000016");
		receive("hs_shop", S, complaint);
		JSONObject appeal = notice("202", "20203", "售后申诉", "订单20240601100000028申请售后仲裁");
		appeal.put("msg_id", "7010");
		receive("hs_shop", S, appeal);
		receive("hs_shop", S, notice("202", "20217", "举报通知", "商品:100003被举报"));

		app.tap("商品");
		tapRow("绑定申请");
		tapRow(WANG);
		// The gateway unreachable: the binding is said to have failed.
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		String domain = user.getHsDomain();
		// Port 1 on the loopback address is not served, so the confirm's request fails. The user
		// is saved back so the confirm reads the changed domain.
		user.setHsDomain("http://127.0.0.1:1");
		Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, user);
		app.click("bt_confirm");
		app.waitIdle(2);
		assertEquals("绑定失败", app.toast());
		// With the domain restored, a second confirm on the same screen succeeds. Its toast has no
		// "!", unlike the toast in the platform test.
		user.setHsDomain(domain);
		Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO, user);
		app.click("bt_confirm");
		app.waitIdle(2);
		assertEquals("绑定成功", app.toast());
		assertEquals(WANG, Backend.operator(S, "0001").getString("bindResNo"));
		app.back();
		app.back();

		app.tap("商家");
		tapRow("投诉通知");
		assertTrue(app.current() instanceof ImGoodsDetailActivity);
		shows("投诉详情", "美佳餐饮网上商城", "06001001234", "张伟", "收到的牛肉面已经凉了，还洒了一半", "未处理");
		backToTabs();
		tapRow("售后申诉");
		assertTrue(app.current() instanceof ImComplaintDetailActivity);
		shows("李娜", "美佳餐饮网上商城", "20240601100000028", "菜品变质，商家不同意退款", "企业不同意", "处理中");
		backToTabs();
		tapRow("举报通知");
		assertTrue(app.current() instanceof ImReportDetailActivity);
		shows("举报详情", "鲜榨橙汁", "王芳", "橙汁并非鲜榨，是兑的饮料", "未处理");
	}

	/**
	 * Member company: a person's question about the company's goods is a conversation of the
	 * goods tab; an order notice opens the order; the scan shows what the camera sees.
	 */
	@Test
	public void goodsConsultOrderNoticeAndScan() throws Exception {
		openMessages(B);
		JSONObject consult = body("这款套餐周末可以用吗", "00", "2", "10101", "刘女士");
		// With res_no set, the person's message is listed under the goods tab, and tapping it
		// opens a chat titled with the person's name.
		consult.put("res_no", B);
		receive("m_c_" + LIU, B, consult);
		app.tap("商品");
		tapRow("这款套餐周末可以用吗");
		assertTrue(app.current() instanceof com.gy.amobile.company.im.ui.MessageActivity);
		assertEquals("刘女士", ((android.widget.TextView) app.view("tv_title")).getText().toString());
		app.back();

		JSONObject order = notice("202", "20201", "新订单", "您有一笔新订单，请及时备货");
		// msg_id holds two comma-separated values; the order screen shows the first one as the
		// order number.
		order.put("msg_id", "20240601100000001,90001");
		receive("hs_shop", B, order);
		app.tap("商家");
		tapRow("新订单");
		assertTrue(app.current() instanceof OrderDetailActivity);
		shows("订单号：20240601100000001", "收货人：张伟", "深圳市南山区科技园路1号", "美佳餐饮网上商城", "招牌牛肉面");
		backToTabs();

		BitMatrix matrix = new QRCodeWriter().encode("http://www.example.com/shop/3003", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			// A set module becomes black (0) and the rest white (0xffffff), giving a plain 240×240
			// image for the scanner to decode.
			for (int x = 0; x < 240; x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
		}
		File qr = new File("target/im-qr.png");
		ImageIO.write(image, "png", qr);
		app.exec("set camera.image " + qr.getPath());
		app.click("btn_right");
		app.tap("扫一扫");
		// Decoding finishes asynchronously, so the test waits for the content screen instead of
		// asserting at once.
		until(() -> app.current() instanceof QRCodeViewContentActivity);
		assertEquals("http://www.example.com/shop/3003", ((android.widget.TextView) app.view("tv_content")).getText().toString());
		// The decoded URL is also loaded into web_view.
		assertEquals("http://www.example.com/shop/3003", Shadows.shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());
	}
}
