/*
 * Exercises company T's city-tax account. The first test covers a rate-adjustment application: its
 * checks fire in order (rate range, then reason, then proof). A generated JPEG is picked as the
 * proof, and the test asserts the backend's upload record and the stored application. A second
 * application is refused, and the query list and detail screens are checked. The second test adds
 * a trade with an unnamed code straight into the backend data before the screens open. It also
 * sets the balance to match, then checks how the list and detail show that trade.
 */
package com.gy.amobile.company.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.backend.Backend;
import com.gy.amobile.company.hsxt.ui.account.CityTaxAccountQueryDetailActivity;
import com.gy.amobile.company.hsxt.ui.account.CityTaxDockingAccountActivity;
import com.gy.amobile.company.hsxt.ui.account.TaxRateAdjustmentApplyActivity;
import com.gy.amobile.company.hsxt.ui.account.TaxRateAdjustmentQueryDetailActivity;

/** The city-tax account, rate-adjustment applications with their proof, and the account's trades. */
public class CityTaxAccountTest extends AccountTestBase {

	/** Balance, an application with a picture from the gallery, the applications, their detail. */
	@Test
	public void applicationWithAProofPictureThenTheApplicationsAndTheirAudit() throws Exception {
		openAccounts(T);
		tap("城市税收对接账户");
		assertEquals(CityTaxDockingAccountActivity.class, screen());
		assertShows("800.00");
		tap("税率调整申请");
		assertShows("5.0%");
		app.text("et_right", "100%");
		app.click("btn_operate");
		// 100% lies outside the 0.01%–99.99% range the message states.
		assertEquals("税率格式及范围为(0.01%--99.99%)", app.toast());
		app.text("et_right", "4%");
		app.click("btn_operate");
		assertEquals("请输入申请原因", app.toast());
		app.text("et_reason", "经营规模调整");
		app.click("btn_operate");
		assertEquals("请上传证明材料", app.toast());

		// A blank 16×12 RGB image written as JPEG to a temp file is all the picker needs. app.pick
		// hands it over as if it were chosen on the device.
		File proof = File.createTempFile("proof", ".jpg");
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", proof);
		app.click("tv_upload");
		tap("拍照");
		app.pick(proof);
		app.waitIdle(5);
		assertEquals("上传文件图片成功", app.toast());
		assertShows("证明材料已上传");
		// Exactly one upload record exists before submitting.
		assertEquals(1, Backend.db().getJSONArray("uploads").size());
		app.click("btn_operate");
		app.waitIdle(5);
		assertEquals("税率调整申请提交成功", app.toast());
		assertEquals(CityTaxDockingAccountActivity.class, screen());
		// The new application is element 2, after the two seeded applications listed below. Its
		// proof path must equal the name of the upload recorded above.
		JSONObject apply = Backend.company(T).getJSONObject("acc").getJSONArray("taxApplies").getJSONObject(2);
		assertEquals("4%", apply.getString("applyTaxRate"));
		assertEquals(Backend.db().getJSONArray("uploads").getJSONObject(0).getString("name"), apply.getString("proveMaterialPath"));

		tap("税率调整申请");
		// An application is now pending, so a second one is refused with the duplicate message.
		app.click("btn_operate");
		assertEquals("已申请过税率调整，不能重复申请", app.toast());
		back();

		tap("税率调整查询");
		period("全部");
		// Newest first: the new pending application, then SQ0601010002 (rejected), then
		// SQ0601010001 (approved).
		assertListShows(apply.getString("applyNo"), "4%", "待审核", "SQ0601010002", "审核驳回", "SQ0601010001", "审核通过");
		listRow(0);
		assertEquals(TaxRateAdjustmentQueryDetailActivity.class, screen());
		assertShows("5%", "4%", "经营规模调整", "0000", "待审核");
		back();
		// Row 2 is the approved SQ0601010001, whose rate is 6%.
		listRow(2);
		assertShows("6%", "审核通过", "同意");
	}

	/** Trades by period and type, their detail (its reduced tax too), also for a trade of a kind the app has no name for. */
	@Test
	public void tradesAndTheirDetailEvenOfAnUnnamedKind() {
		// The trade has day 0, so it falls inside 今天. It uses code TAX_REFUND, an amount of -5 and
		// an upper-case REDUCEDTAXES key.
		JSONObject unnamed = new JSONObject();
		unnamed.put("act", "cityTax");
		unnamed.put("sn", "1060010100069");
		unnamed.put("day", 0);
		unnamed.put("code", "TAX_REFUND");
		unnamed.put("amount", -5);
		unnamed.put("channelCode", "SYSTEM");
		unnamed.put("REDUCEDTAXES", "2.75");
		Backend.company(T).getJSONObject("acc").getJSONArray("trades").add(unnamed);
		// Sets the balance to 800 less 5, so the list shows 795.0 after the -5.0 trade.
		Backend.company(T).getJSONObject("accounts").put("cityTax", 795);
		openAccounts(T);
		tap("城市税收对接账户");
		tap("账户明细查询");
		period("今天");
		assertListShows("1060010100069", "-5.0", "795.0");
		// Trade 1060010100064 lies outside today, so the 今天 filter drops it.
		assertTrue(!listText().contains("1060010100064"));
		period("最近一年");
		app.click("ll_type");
		tap("收入");
		assertListShows("货币销售税收", "互生币销售税收", "积分税收");
		// The 收入 filter keeps the three sales-tax kinds but drops 积分撤单退税.
		assertTrue(!listText().contains("积分撤单退税"));
		listRow(0);
		assertEquals(CityTaxAccountQueryDetailActivity.class, screen());
		// 120.00 of sales at a 0.05 rate gives the 6.00 tax shown.
		assertShows("货币销售税收详情", "货币销售收入", "120.00", "0.05", "6.00");
		back();

		app.click("ll_type");
		tap("全部");
		// Under 全部 the injected trade is row 0. Its detail uses the plain labels 发生金额 and 减免税金额,
		// and shows the amount as 5 without a sign.
		listRow(0);
		assertEquals(CityTaxAccountQueryDetailActivity.class, screen());
		assertShows("1060010100069", "发生金额", "5", "减免税金额", "2.75");
	}

}
