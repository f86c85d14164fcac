/*
 * Shows a detail table of nine labelled rows and a button labelled for approval that opens
 * SerApplyStopPointSubActivity. Rows 6 and 8 show a blue check value beside their labels, while
 * the others start empty. getDetailInfo posts a business request with empty parameters and shows a
 * loading indicator until either callback dismisses it.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SingleDetail;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信任末端企业信任互生用户明细
 * 
 */
public class SerTrustStopPointDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	@BindView(id = R.id.xuxian)
	private View xuxian;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	/**
	 * Created at declaration, so initData only appends to it.
	 */
	private List<SingleDetail> list = new ArrayList<SingleDetail>();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// Ten entries with indexes 0 to 9, each title and value ending in its own index.
		for (int i = 0; i < 10; i++) {
			SingleDetail singleDetail = new SingleDetail();
			singleDetail.setIndex(i);
			singleDetail.setTitle("企业互生号" + i);
			singleDetail.setValue("0500101000" + i);
			list.add(singleDetail);
		}
	}
	/**
	 * 获取明细信息
	 */
	private void getDetailInfo() {
		StringParams param = new StringParams();
		IBusinessService serviceForDetail = new BusinessService();
		// The loading indicator stays up until one of the callbacks below dismisses it, and on
		// failure the service's message is then shown as an error.
		HSHud.showLoadingMessage(aty, "", true);
		serviceForDetail.postBusinessData("", aty, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				HSHud.dismiss();
			}

			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();
				HSHud.showErrorMessage(aty, msg);
			}
		}, param);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		// 标题
		titleBar.setTitleText(getResources().getString(R.string.stop_point_trust_detail));
		btSubmit.setText("审批");

		// Rows are added with indexes 0 to 8 in the order shown. Only rows 6 and 8 pass
		// R.color.blue and the check string as their value.
		hsTableView.addTableItem(0, -1, -1,
				getResources().getString(R.string.company_manager_no), "", false);
		hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), "", false);
		hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.contact), "", false);
		hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contact_phone_no), "", false);
		hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.enterprise_state), "", false);
		hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.for_business), "", false);
		hsTableView.addTableItem(6, -1, R.color.blue,
				getResources().getString(R.string.reason_for_stopping),
				getResources().getString(R.string.check), false);
		hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.apply_date), "", false);
		hsTableView.addTableItem(8, -1, R.color.blue,
				getResources().getString(R.string.business_document),
				getResources().getString(R.string.check), false);
		
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		// Fixes the label column at 180 rather than wrapping it as the list screen's header does.
		hsTableView.setTextViewWidth(R.id.tv_left, 180);
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The submit button, labelled for approval in initWidget, opens
		// SerApplyStopPointSubActivity.
		case R.id.btSubmit:
			showActivity(aty, SerApplyStopPointSubActivity.class);
			break;

		default:
			break;
		}
	}

}
