/*
 * Covers the shop tab's complaints and reports as a service company: looking them up, opening
 * their details and ruling on them through a ruling form. Each ruling is checked on screen and
 * then in the backend's "complaints" list, where reports are kept too, by status, processType and
 * remark.
 */
package com.gy.amobile.company.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import com.gy.amobile.company.im.ui.DealWithActivity;
import com.gy.amobile.company.im.ui.ImGoodsDetailActivity;
import com.gy.amobile.company.im.ui.ImReportDetailActivity;
import com.gy.amobile.company.service.hsec.SerComplaintReportListActivity;
import com.gy.amobile.company.service.hsec.SerComplaintReportSearchActivity;

/** Complaints and reports against the sellers of a service company's area (06001000000), from the shop tab. */
public class ComplaintsTest extends ShopTestBase {

	private static final String NO = "202406011000000";

	/** A complaint by its order number (before any list was opened), its detail, processing it, the lists. */
	@Test
	public void complaintByNumberThenProcessThenLists() {
		openShop(S);
		app.click("tv_complaints");
		app.click("hsec_shop_order_search");
		assertEquals("请输入订单号", app.toast());
		app.text("hsec_shop_order_edittext", NO + "16");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertTrue(app.current() instanceof SerComplaintReportSearchActivity);
		assertRows(1, "美佳餐饮网上商城", "06001001234", "张伟", "商品质量问题", "待处理");

		// The row is found by the complainant's name, since clickRow takes any text the row shows.
		clickRow("张伟");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImGoodsDetailActivity);
		assertShows("投诉详情", "美佳餐饮网上商城", "收到的牛肉面已经凉了，还洒了一半", "未处理");
		app.tap("立即处理");
		app.waitIdle(3);
		assertTrue(app.current() instanceof DealWithActivity);
		// The form checks the handling type before the reason: each empty submit gets its own
		// toast, the first asking for a type, the second, once 投诉成立 is picked, for a reason.
		app.click("btSubmit");
		assertEquals("请选择投诉类型", app.toast());
		app.tap("处理方式");
		app.waitIdle(3);
		app.tap("投诉成立");
		app.click("btSubmit");
		assertEquals("请输入投诉原因", app.toast());
		app.text("et_reason", "已责令商家整改");
		app.click("btSubmit");
		app.waitIdle(3);
		assertShows("处理成功");
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImGoodsDetailActivity);
		assertShows("已处理");
		// Complaint 9001 now has status "2", the chosen processType and the typed reason as
		// remark.
		assertEquals("2", record("complaints", "id", "9001").getString("status"));
		assertEquals("投诉成立", record("complaints", "id", "9001").getString("processType"));
		assertEquals("已责令商家整改", record("complaints", "id", "9001").getString("remark"));
		// Back on the search result, the same row now reads 已处理.
		app.back();
		app.waitIdle(3);
		assertRows(1, "已处理");
		app.back();

		app.click("hsec_shop_wait_for_settled");
		app.click("check");
		app.waitIdle(5);
		assertTrue(app.current() instanceof SerComplaintReportListActivity);
		assertRows(1, "华信贸易网上商城", "李娜", "待处理");
		app.tap("已处理");
		app.waitIdle(3);
		// The handled tab now includes 张伟's complaint, just ruled on above.
		assertRows(3, "美佳餐饮网上商城", "华信贸易网上商城", "王芳", "刘洋", "张伟", "已处理");
		app.tap("全部");
		app.waitIdle(3);
		// 全部 holds the one pending plus three handled complaints: 4 rows.
		assertRows(4);
	}

	/** The reports, a report viewed and processed, a report by its goods' id. */
	@Test
	public void reportsThenProcessThenByGoodsId() {
		openShop(S);
		app.click("tv_report");
		// Without a status filter the query lists reports in both states.
		app.click("check");
		app.waitIdle(5);
		assertRows(4, "鲜榨橙汁", "移动电源", "招牌牛肉面", "蓝牙耳机", "举报类型：虚假宣传", "待处理", "已处理");
		app.tap("未处理");
		app.waitIdle(3);
		assertRows(2, "鲜榨橙汁", "移动电源");

		clickRow("鲜榨橙汁");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImReportDetailActivity);
		assertShows("举报详情", "鲜榨橙汁", "美佳餐饮网上商城", "王芳", "橙汁并非鲜榨，是兑的饮料", "未处理");
		app.tap("立即处理");
		app.waitIdle(3);
		app.tap("处理方式");
		app.waitIdle(3);
		app.tap("下架商品");
		app.text("et_reason", "商品已下架");
		app.click("btSubmit");
		app.waitIdle(3);
		assertShows("处理成功");
		app.tap("确定");
		app.waitIdle(3);
		assertTrue(app.current() instanceof ImReportDetailActivity);
		assertShows("已处理");
		// The report's ruling lands in the same "complaints" list as complaints, keyed by id 9101.
		assertEquals("2", record("complaints", "id", "9101").getString("status"));
		assertEquals("下架商品", record("complaints", "id", "9101").getString("processType"));
		app.back();
		app.back();

		// Two backs returned to the query screen, where the same search field takes a goods id
		// here instead of an order number.
		app.text("hsec_shop_order_edittext", "100007");
		app.click("hsec_shop_order_search");
		app.waitIdle(3);
		assertRows(1, "移动电源", "张伟", "假冒伪劣", "待处理");
	}
}
