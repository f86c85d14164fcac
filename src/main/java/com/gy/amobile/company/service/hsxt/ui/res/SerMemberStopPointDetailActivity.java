/*
 * Shows a stop-point member's details as a nine-row table with a title, and relabels the submit
 * button as an approval action that opens SerApplyStopPointSubActivity with isMemberStop set to
 * true. initData fills list with ten SingleDetail records. getDetailInfo posts through
 * BusinessService, wrapping the call in a loading indicator that each callback dismisses.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class SerMemberStopPointDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.xuxian)
	private View xuxian;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	/**
	 * Ten records with indices 0 to 9 after initData; each title and value ends with its index.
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
		// Showing the indicator before posting lets both the success and the failure callback
		// dismiss it.
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData("", aty, new ServiceCallback() {

			@Override
			public void onSuccessJson(String content) {
				HSHud.dismiss();
			}

			@Override
			public void onFailure(String message) {
				HSHud.dismiss();
				// After the indicator is dismissed, the failure message from the service is shown.
				HSHud.showErrorMessage(aty, message);
			}

		}, params);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(
				R.string.stop_point_member_detail));
		// Overrides the layout's button text, since this screen shares its layout with the warning
		// detail screen.
		btSubmit.setText("审批");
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
				getResources().getString(R.string.for_business), "", false);
		// Rows 6 and 8 differ from the rest: each shows the check text as its value, using
		// R.color.blue instead of -1. All other values start empty.
		hsTableView.addTableItem(6, -1, R.color.blue, getResources().getString(
				R.string.reason_for_stopping), getResources().getString(
				R.string.check), false);
		hsTableView.addTableItem(7, -1, -1,
				getResources().getString(R.string.apply_date), "", false);
		hsTableView.addTableItem(8, -1, R.color.blue,
				getResources().getString(R.string.business_document),
				getResources().getString(R.string.check), false);
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		// The width and colour calls run after commit and apply to the tv_left label cells, with a
		// width of 160.
		hsTableView.setTextViewWidth(R.id.tv_left, 160);
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:// 审批
			Intent intent = new Intent(aty, SerApplyStopPointSubActivity.class);
			// The isMemberStop flag is passed as true so the receiving screen can tell that it was
			// opened from this member stop-point flow.
			intent.putExtra("isMemberStop", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
