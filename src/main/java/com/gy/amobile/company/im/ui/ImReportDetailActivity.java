/*
 * Loads one report's detail from the EC service on every resume and shows it; while the report is
 * unhandled, a button opens DealReportActivity. The request uses the stored user's domain and key
 * plus itemId, which comes from the intent. A 200 reply with data is parsed into sg and drawn, a
 * 215 reply sends the user to login, and anything else shows a toast. sg is shared between the
 * network callback and the button handler and stays null until the first successful load.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.ServiceGoods;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 举报详情：按商品 ID（extra itemId）读取举报（/service/getComplainDetail，type 2），
 * 未处理时可去处理（DealReportActivity）
 */
public class ImReportDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_goods_title)
	private TextView tvGoodTitle;
	@BindView(id = R.id.iv_icon)
	private ImageView ivIcon;
	@BindView(id = R.id.tv_buyer)
	private TextView tvShop;
	@BindView(id = R.id.tv_complainted_company_no)
	private TextView tvResNo;
	@BindView(id = R.id.tv_complainter)
	private TextView tvReporter;
	@BindView(id = R.id.tv_complaint_time)
	private TextView tvTime;
	@BindView(id = R.id.tv_deal_status)
	private TextView tvStatus;
	@BindView(id = R.id.tv_complaint_reasons)
	private TextView tvReason;
	@BindView(id = R.id.deal_gone)
	private LinearLayout llDeal;
	@BindView(click = true, id = R.id.bt_immediately)
	private Button btImmediately;

	/**
	 * This is read from the intent in initData and sent as is, even when the extra is missing.
	 */
	private String itemId;
	/**
	 * This is null until a load succeeds, and each later successful load replaces it.
	 */
	private ServiceGoods sg;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_complaints_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		itemId = getIntent().getStringExtra("itemId");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("举报详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从处理页回来时刷新状态
		refreshDetail();
	}

	private void refreshDetail() {
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without stored user info no request is made; the user is sent to login.
		if (user == null) {
			AnalyzeUtils.startLoginActivity(aty);
			return;
		}
		// The loading overlay is dismissed in both callbacks, on success and on network failure.
		HSHud.showLoadingMessage(aty, "加载...", true);
		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		String url = user.getEcDomain() + "/service/getComplainDetail?";
		StringParams sp = new StringParams();
		// The type value "2" asks the shared complaint-detail endpoint for a report record.
		sp.put("type", "2");
		sp.put("key", user.getEcKey());
		sp.put("itemId", itemId);
		http.urlGet(url, sp, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					JSONObject jobj = JSON.parseObject(json);
					String retCode = jobj.getString("retCode");
					// A 200 reply whose data is missing falls to the failure toast, just like
					// other codes.
					if ("200".equals(retCode) && jobj.getJSONObject("data") != null) {
						sg = FastJsonUtils.getSingleBean(jobj.getJSONObject("data").toString(),
								ServiceGoods.class);
						refreshView();
					} else if ("215".equals(retCode)) {
						AnalyzeUtils.startLoginActivity(aty);
					} else {
						ViewInject.toast("获取举报详情失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				HSHud.dismiss();
				ViewInject.toast("网络缓慢，请稍后再试！");
			}
		});
	}

	/**
	 * 状态 1 未处理，2 已处理（不再显示处理按钮）
	 */
	private void refreshView() {
		// Only the first goods entry is shown; with no entries the title and icon stay unchanged.
		if (sg.getItems() != null && sg.getItems().size() > 0) {
			tvGoodTitle.setText(sg.getItems().get(0).getTitle());
			ImageLoader.getInstance().displayImage(sg.getItems().get(0).getUrl(), ivIcon,
					ApplicationHelper.options);
		}
		tvShop.setText(sg.getVShopName());
		tvResNo.setText(sg.getResouceNo());
		tvReporter.setText(sg.getUserName());
		tvTime.setText(sg.getComplainTime());
		tvReason.setText(sg.getContent());
		// Only the string "2" counts as handled; any other value, null included, shows unhandled
		// and keeps the deal area visible.
		if ("2".equals(sg.getStatus())) {
			tvStatus.setText("已处理");
			llDeal.setVisibility(View.GONE);
		} else {
			tvStatus.setText("未处理");
			llDeal.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_immediately:
			// Taps before a successful load do nothing, because there is no record ID to pass on.
			if (sg != null) {
				Intent intent = new Intent(aty, DealReportActivity.class);
				intent.putExtra("id", sg.getId());
				intent.putExtra("status", sg.getStatus());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
