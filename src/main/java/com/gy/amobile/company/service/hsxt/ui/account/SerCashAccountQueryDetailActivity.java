/*
 * Shows one cash-account business record as a ten-row table, with the title built from the type
 * passed in the launching Intent. initWidget fills the table with fixed values. initData reads sn
 * and type from the Intent and then calls getDetailData, which posts the detail request and parses
 * the response into SingleDetail objects in list.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SingleDetail;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SerCashAccountQueryDetailActivity
 * @Description: 作用：账户信息查询－业务明细详情
 * 
 */
public class SerCashAccountQueryDetailActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	/**
	 * Filled by the getDetailData callback, with one SingleDetail for each entry of the response's
	 * data array.
	 */
	private List<SingleDetail> list;
	/**
	 * Taken from the Intent extras "sn" and "type"; both stay null when the Intent or the extra is
	 * missing.
	 */
	private String sn;
	private String type;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The title uses the type field, which only initData sets.
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		
		// Indexes 0 to 9 fix the row order. Index 6 (发生额) passes red2 where the others pass -1,
		// and the setTextSize call after commit resizes that row's right text.
		hsTableView.addTableItem(0, R.color.content_font_color, -1,	getResources().getString(R.string.serial_number_of_business), "HS566464646464");// 业务编号
		hsTableView.addTableItem(1, R.color.content_font_color, -1,	getResources().getString(R.string.business_time), "2014-10-25 17:25");// 业务时间
		hsTableView.addTableItem(2, R.color.content_font_color, -1,	getResources().getString(R.string.card_number), "05 004 03 2565");// 卡/号牌信息
		hsTableView.addTableItem(3, R.color.content_font_color, -1,	getResources().getString(R.string.accept_way), "--");// 受理渠道
		hsTableView.addTableItem(4, R.color.content_font_color, -1,	getResources().getString(R.string.business_type),	"支出");// 业务类型
		hsTableView.addTableItem(5, R.color.content_font_color, -1,	getResources().getString(R.string.subject), "投资分红");// 费用科目
		hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.happened_sum), "-500.00");// 发生额
		hsTableView.addTableItem(7, R.color.content_font_color, -1,	getResources().getString(R.string.remainder_sum), "28,500.00"); // 余额
		hsTableView.addTableItem(8, R.color.content_font_color, -1,	getResources().getString(R.string.settlement_currency), "人民币");// 结算币种
		hsTableView.addTableItem(9, R.color.content_font_color, -1,	getResources().getString(R.string.business_result), "处理成功"); // 业务结果
		// commit follows every addTableItem call, and setTextSize is called only after commit.
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextSize(R.id.tv_right, 6, getResources().getDimension(R.dimen.hstable_title_font));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			sn = intent.getStringExtra("sn");
			type = intent.getStringExtra("type");
		}
		getDetailData();
	}

	private void getDetailData() {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// A new list is created for each request, so results from an earlier response are not
		// kept.
		list = new ArrayList<SingleDetail>();
		StringParams params = new StringParams();

		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_QUERY_CASH_ACCOUNT_SINGEL_DETAIL), this,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							for (int i = 0; i < jsa.length(); i++) {
								SingleDetail sd = new SingleDetail();
								JSONObject jo = jsa.getJSONObject(i);
								// index comes as a string and goes through Integer.parseInt. A
								// non-numeric value throws NumberFormatException, which the
								// JSONException handler below does not catch.
								sd.setIndex(Integer.parseInt(jo.getString("index")));
								sd.setTitle(jo.getString("title"));
								sd.setValue(jo.getString("value"));
								list.add(sd);
							}
							HSHud.dismiss();
						} catch (JSONException e) {
							// A missing data array, or a missing index, title or value field, ends
							// parsing with the loading_failed message. Entries already added stay
							// in list.
							HSLoger.debug(e.getMessage());
							HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
						}
					}

					@Override
					public void onFailure(String msg) {
						HSHud.showErrorMessage(aty, msg);
						HSHud.dismiss();
					}
				}, params);
	}

	@Override
	public void widgetClick(View v) { // 无可点击处理的控件
		super.widgetClick(v);
		switch (v.getId()) {
		default:
		}
	}
}
