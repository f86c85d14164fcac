/*
 * Menu page for four public queries. initData first requests a query key pair, and on a "SVC0000"
 * response stores the "data" value as the hs key and the "cKey" value in the ApplicationHelper
 * singleton for later query requests. initWidget lists the four entries, and onClick turns the
 * tapped row index into the matching query activity.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/***
 * 系统应用查询首页面
 *
 */
public class SystemAppQueryActivity extends BaseActivity implements UITableView.ClickListener {
    /** 头部 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/** 适配器 **/
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;

	/** 进度查询 **/
	private final static int TABLE_SCHEDULE_QUERY = 0;
	/** 合同查询 **/
	private final static int TABLE_CONTRACT_QUERY = 1;
	/** 销售资格证书查询 **/
	private final static int TABLE_SALES_QUALIFICATION = 2;
	/** 第三方认证查询 **/
	private final static int TABLE_THIRD_PARTY_CERTIFICATION = 3;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_system_app_query_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		getHsKey();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.system_application_query));

		// The order of addBasicItem calls sets the index passed to onClick, so it must match the
		// TABLE_ constants 0 to 3.
		uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query, getResources().getString(R.string.schedule_query), null);
		uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query, getResources().getString(R.string.contract_query), null);
		uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query, getResources().getString(R.string.sales_qualification_certificate_inquiry),
				null);
		uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query, getResources().getString(R.string.third_party_certification_inquir), null);

		uiTableView.setClickListener(this);
		uiTableView.commit();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	public void onClick(int index) {
		Intent intent ;
		// An index outside 0 to 3 falls to default and opens nothing.
		switch (index) {
		case TABLE_SCHEDULE_QUERY:
			/** 进度查询 **/
			intent = new Intent(this, ScheduleQueryActivity.class);
			startActivity(intent);
			break;

		case TABLE_CONTRACT_QUERY:
			/** 合同查询 **/
			intent = new Intent(this, ContractQueryActivity.class);
			startActivity(intent);
			break;

		case TABLE_SALES_QUALIFICATION:
			/** 销售资格证书查询 **/
			intent = new Intent(this, SalesQualificationQueryActivity.class);
			startActivity(intent);
			break;

		case TABLE_THIRD_PARTY_CERTIFICATION:
			/** 第三方认证查询 **/
			intent = new Intent(this, ThirdCertificationQueryActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/** 获取应用查询Key **/
	private void getHsKey() {
		/** 获取应用查询Key接口地址 **/
		String url = AnalyzeUtils.getSystemQueryUrl();
		AnalyzeUtils.getSingleBean(this, url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what 200 is handled; other message codes leave any stored keys unchanged.
				switch (msg.what) {
				case 200:
					JSONObject json = JSON.parseObject((String) msg.obj);
					// Both keys are written only on a "SVC0000" status; otherwise the previously
					// stored values remain.
					if (json.getString("code").equals("SVC0000")) {
						ApplicationHelper.getInstance().setHsKey(json.getString("data"));
						ApplicationHelper.getInstance().setcKey(json.getString("cKey"));
					}
					break;

				default:
					break;
				}

			}

		});
	}

}
