/*
 * Shows the outcome of a sales qualification certificate lookup: the resource number and
 * certificate code come from the launching intent, a four-row table is built with empty value
 * cells, and a detail request then fills those rows. The response is parsed as JSON and only a
 * "SVC0000" status with a data object carrying a company resource number fills the rows. A failure
 * callback, any other status, a parse exception or a bean without that number hides the table and
 * shows the not-found layout instead. A success status with no data leaves the table visible with
 * blank cells.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CertificateDetailBean;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;

/**
 * 销售资格证书查询结果页面
 * 
 */
public class SalesQualificationQueryResultActivity extends BaseActivity {
	/** 头部 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 证书详细信息 **/
	@BindView(id = R.id.hs_tableview, click = true)
	private HSTableView tableview;
	/** 没有查到对应的证书信息 **/
	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;

	/** 资源号 **/
	private String number;
	/** 证书唯一识别码 **/
	private String code;

	private boolean isHaveResult = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_result_activity);

	}

	@Override
	protected void initData() {
		super.initData();
		// Extras are read as-is with no checks, so a missing extra leaves the field null when the
		// request map is built.
		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		code = intent.getStringExtra("code");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.sales_qualification_certificate_inquiry));
		// Row indices 0 to 3 are the positions refreshView writes into, so adding or reordering
		// rows here must be matched there; only row 3, the status, uses red for its value text.
		tableview.addTableItem(0, R.color.content_font_color, R.color.content_font_color,
				getResources().getString(R.string.certificate_number), "", false);
		tableview.addTableItem(1, R.color.content_font_color, R.color.content_font_color,
				getResources().getString(R.string.the_only_identification_code_certificate), "", false);
		tableview.addTableItem(2, R.color.content_font_color, R.color.content_font_color,
				getResources().getString(R.string.vendors), "", false);
		tableview.addTableItem(3, R.color.content_font_color, R.color.red,
				getResources().getString(R.string.certificate_status), "", false);
		tableview.commit();

		// The request is issued after commit so the rows already exist when the callback writes
		// into them.
		getCertificateDetail();

	}

	/**
	 * 获取证书的详细信息
	 **/
	private void getCertificateDetail() {
		/** 证书详情接口名称 **/
		String cmd = ApiUrl.HSXT_SYSTEM_APP_GET_CERTIFICATE_DETAIL.getApiUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("resNo", number);
		map.put("certificateCode", code);
		map.put("resType", "T");
		// The static system type is set only for this one URL build and reset to null right after,
		// so later URL builds elsewhere do not pick up "platform".
		AnalyzeUtils.systemType = "platform";
		/** 证书详情接口 **/
		String url = AnalyzeUtils.getSystemQueryUrl(cmd, AnalyzeUtils.toString(map));
		AnalyzeUtils.systemType = null;
		UserService service = new UserService();
		// The loading indicator is dismissed at the start of onSuccessJson, before the response is
		// parsed.
		HSHud.showLoadingMessage(this, "加载中...", true);
		service.getSingleBean(url, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSHud.dismiss();
				try {

					JSONObject jobj = JSON.parseObject(json);
					JSONObject data = jobj.getJSONObject("data");
					// This local holds the response status and shadows the certificate code field;
					// for example "SVC0001", an empty value or a missing key all take the
					// not-found branch below.
					String code = jobj.getString("code");
					if (StringUtils.isEmpty(code) || !code.equals("SVC0000")) {
						tableview.setVisibility(View.GONE);
						ll_notresult.setVisibility(View.VISIBLE);
						return;
					}
					if (data != null && !StringUtils.isEmpty(data.toString())) {
						CertificateDetailBean bean = FastJsonUtils.getSingleBean(data.toString(),
								CertificateDetailBean.class);
						refreshView(bean);
					}

				} catch (Exception e) {
					// Reached for instance when the body is not valid JSON; the page falls back to
					// the not-found layout.
					e.printStackTrace();
					tableview.setVisibility(View.GONE);
					ll_notresult.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				tableview.setVisibility(View.GONE);
				ll_notresult.setVisibility(View.VISIBLE);
			}

		});

	}

	private void refreshView(CertificateDetailBean bean) {
		// The company resource number serves as the marker that a certificate was found; a bean
		// without it counts as no result.
		if (bean == null || bean.getCompanyResNo() == null) {
			tableview.setVisibility(View.GONE);
			ll_notresult.setVisibility(View.VISIBLE);
		} else {
			try {
				String status = bean.getIsActive();
				String statusName = "";
				// Only "0" and "1" map to a label; any other value, null included, leaves the
				// status cell blank.
				if ("0".equals(status)) {
					statusName = "无效";
				} else if ("1".equals(status)) {
					statusName = "正常";
				}
				tableview.setText(R.id.tv_middle, 0, bean.getCompanyResNo());
				tableview.setText(R.id.tv_middle, 1, bean.getCertificateCode());
				tableview.setText(R.id.tv_middle, 2, bean.getCompanyCorpName());
				tableview.setText(R.id.tv_middle, 3, statusName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
