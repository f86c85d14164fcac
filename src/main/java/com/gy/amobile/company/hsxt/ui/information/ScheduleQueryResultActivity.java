/*
 * Queries application progress for the company name passed in the intent and shows one record in a
 * four-row table. AnalyzeUtils.getSerBeanList reports back through a Handler: what 200 carries a
 * list of DeclarationBean and what 201 signals a failed request. Only the first list entry is
 * shown, and an empty list swaps the table for the not-found layout. refreshView turns the
 * resource type code into a label through two parallel string arrays and turns the status code
 * into a fixed Chinese label.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.DeclarationBean;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;
import java.util.List;

/**
 * 进度查询的结果页面
 *
 */
public class ScheduleQueryResultActivity extends BaseActivity {
	/** 头部 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 企业详细信息 **/
	@BindView(id = R.id.hs_tableview, click = true)
	private HSTableView tableview;
	/** 没有查到对应的企业信息 **/
	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;
	/** 企业名称 **/
	private String company;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_result_activity);

	}

	@Override
	protected void initData() {
		super.initData();
		company = getIntent().getStringExtra("company");

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.schedule_query));
		// The row indices here must stay in step with the setText positions in refreshView.
		tableview.addTableItem(0, -1, -1, getResources().getString(R.string.company_name), "", false);
		tableview.addTableItem(1, -1, -1, getResources().getString(R.string.enable_resource_number), "", false);
		tableview.addTableItem(2, -1, -1, getResources().getString(R.string.apply_type), "", false);
		tableview.addTableItem(3, -1, -1, getResources().getString(R.string.manage_state), "", false);
		tableview.commit();

		getDeclareInfo();

	}

	/** 获取申报进度信息 **/
	private void getDeclareInfo() {
		/** 申报业务查询接口名称 **/
		String cmd = ApiUrl.HSXT_SYSTEM_APP_GET_TO_TRANSACT_INFO.getApiUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("corp_name", company);
		/** 申报业务查询接口 **/
		String url = AnalyzeUtils.getSystemQueryUrl(cmd, AnalyzeUtils.toString(map));
		// The Handler binds to the looper of the thread running getDeclareInfo, and handleMessage
		// updates views directly.
		AnalyzeUtils.getSerBeanList(this, url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					try {
						// An unchecked cast; a wrong type or a null obj throws, the exception is
						// only logged, and the rows stay blank.
						List<DeclarationBean> data = (List<DeclarationBean>) msg.obj;
						if (data.size() > 0) {
							refreshView(data.get(0));
						} else {
							// 8 is the value of View.GONE.
							tableview.setVisibility(8);
							ll_notresult.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// A failed request only shows a toast; the table stays visible with empty cells.
				case 201:
					ViewInject.toast("请求失败！请返回重新查询！");
					break;
				default:
					break;
				}

			}

		}, 0, DeclarationBean.class);
	}

	private void refreshView(DeclarationBean bean) {
		// The target company name acts as the marker that a record exists; without it the
		// not-found layout is shown.
		if (bean == null || bean.getToCorpName() == null) {
			tableview.setVisibility(8);
			ll_notresult.setVisibility(View.VISIBLE);
		} else {
			try {
				String resType = bean.getToResType();
				String resTypeName = "";
				// The two arrays are read as parallel, so entry i of the codes maps to entry i of
				// the names; only the first three are checked, for example a match on codes[1]
				// shows names[1], and no match leaves the cell blank.
				String[] resTypeNames = getResources().getStringArray(R.array.companys_type);
				String[] resTypeCodes = getResources().getStringArray(R.array.companys_type_codes);
				if (resType.equals(resTypeCodes[0])) {
					resTypeName = resTypeNames[0];
				} else if (resType.equals(resTypeCodes[1])) {
					resTypeName = resTypeNames[1];
				} else if (resType.equals(resTypeCodes[2])) {
					resTypeName = resTypeNames[2];
				}

				// A null type or status throws here or above, the exception is caught, and no row
				// gets filled; an unknown status such as "XYZ" leaves the status cell blank while
				// "PA" gives "初审待审批(平台)".
				String appStatus = bean.getAppStatus();
				String appStatusName = "";
				if (appStatus.equals("STS")) {
					appStatusName = "待提交复核(服务公司)";
				} else if (appStatus.equals("SA")) {
					appStatusName = "复核待审批(服务公司)";
				} else if (appStatus.equals("PA")) {
					appStatusName = "初审待审批(平台)";
				} else if (appStatus.equals("PB")) {
					appStatusName = "复核待审批(平台)";
				} else if (appStatus.equals("SAR")) {
					appStatusName = "服务公司复核驳回";
				} else if (appStatus.equals("PAR")) {
					appStatusName = "地区平台初审驳回";
				} else if (appStatus.equals("PBR")) {
					appStatusName = "地区平台复核驳回";
				} else if (appStatus.equals("WFP")) {
					appStatusName = "待付款";
				} else if (appStatus.equals("PYF")) {
					appStatusName = "付款失败";
				} else if (appStatus.equals("TRG")) {
					appStatusName = "待开启系统";
				} else if (appStatus.equals("RGS")) {
					appStatusName = "开启系统成功";
				} else if (appStatus.equals("EXP")) {
					appStatusName = "已过期";
				}
				tableview.setText(R.id.tv_middle, 0, bean.getToCorpName());
				tableview.setText(R.id.tv_middle, 1, bean.getToResNo());
				tableview.setText(R.id.tv_middle, 2, resTypeName);
				tableview.setText(R.id.tv_middle, 3, appStatusName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
