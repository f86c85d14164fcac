/*
 * Shows the detail screen for a warned enterprise: a titled table of seven labelled rows whose
 * values start empty, plus a submit button that opens SerComStopApplyActivity. initData fills list
 * with ten SingleDetail records. getDetailInfo posts a request through BusinessService while a
 * loading indicator is shown, and both callbacks dismiss that indicator.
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

public class SerMemberComWarningDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	@BindView(id = R.id.xuxian)
	private View xuxian;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;

	/**
	 * Holds ten records with indices 0 to 9 once initData has run. Each record's title and value
	 * end with its index.
	 */
	private List<SingleDetail> list = new ArrayList<SingleDetail>();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		for (int i = 0; i < 10; i++) {
			SingleDetail d = new SingleDetail();
			d.setIndex(i);
			d.setTitle("企业互生号" + i);
			d.setValue("0500101000" + i);
			list.add(d);
		}
	}

	/**
	 * 请求企业资料信息详情
	 */
	private void getDetailInfo() {

		StringParams params = new StringParams();
		IBusinessService businessService = new BusinessService();
		// The loading message is shown before the post so that whichever callback runs can dismiss
		// it.
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData("", aty, new ServiceCallback() {

			@Override
			public void onSuccessJson(String content) {
				HSHud.dismiss();
			}

			@Override
			public void onFailure(String message) {
				HSHud.dismiss();
				// On failure the indicator is dismissed first, then the service's message is
				// shown.
				HSHud.showErrorMessage(aty, message);
			}

		}, params);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(
				R.string.member_res_detail));

		// Adds rows at indices 0 to 6 in order, each with an empty value, and commits them only
		// after the last one is added.
		hsTableView.addTableItem(0, -1, -1,
				getResources().getString(R.string.company_manager_no), "",
				false);
		hsTableView.addTableItem(1, -1, -1,
				getResources().getString(R.string.company_name), "", false);
		hsTableView.addTableItem(2, -1, -1,
				getResources().getString(R.string.contact), "", false);
		hsTableView.addTableItem(3, -1, -1,
				getResources().getString(R.string.contact_phone_no), "", false);
		hsTableView.addTableItem(4, -1, -1,
				getResources().getString(R.string.enterprise_state), "", false);
		hsTableView.addTableItem(5, -1, -1,
				getResources().getString(R.string.warning_start_time), "",
				false);
		hsTableView.addTableItem(6, -1, -1,
				getResources().getString(R.string.warning_causes), "", false);
		hsTableView.setIsListItem(true);
		hsTableView.commit();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// btSubmit is bound with click = true and is the only id handled here. It leads to the
		// application screen.
		case R.id.btSubmit:// 申请注销
			showActivity(aty, SerComStopApplyActivity.class);
			break;
		default:
			break;
		}
	}
}
