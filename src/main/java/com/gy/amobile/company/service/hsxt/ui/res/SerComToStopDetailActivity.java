/*
 * Shows one enterprise's details as a seven-row label table whose values are left empty, with a
 * submit button that opens SerComStopApplyActivity. initData builds ten SingleDetail entries in
 * `list`. getDetailInfo wraps a business-service post in a loading indicator that is dismissed
 * from either callback.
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

public class SerComToStopDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;				// 提报 按钮
	
	private List<SingleDetail> list = new ArrayList<SingleDetail>();
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res_detail);
	}
	@Override
	protected void initData() {
		super.initData();
		for(int i = 0 ; i < 10 ; i++) {
			SingleDetail detail = new SingleDetail();
			detail.setIndex(i);
			detail.setTitle("企业互生号"+i);
			detail.setValue("0500101000"+i);
			list.add(detail);
		}
	}
	
	/**
	 * Shows the loading HUD, posts with empty params and an empty first argument, and relies on
	 * the callback to close the HUD on both success and failure.
	 */
	private void getDetailInfo() {
		StringParams params = new StringParams();
		IBusinessService businessService = new BusinessService();
		// 加载 dialog
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData("", aty, new ServiceCallback(){
			@Override
			public void onSuccessJson(String resultJson) {
				// On success the HUD is only dismissed; the JSON result is not parsed into the
				// table.
				HSHud.dismiss();
			}
			@Override
			public void onFailure(String errorMsg) {
				HSHud.dismiss();
				// Dismisses the loading HUD first, then shows the error text passed to the
				// callback.
				HSHud.showErrorMessage(aty, errorMsg);
			}
		}, params);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_to_stop_detail));
		
		// Rows 0 to 6 get fixed labels and empty values; these row indices are what any later
		// setText call would have to target.
		hsTableView.addTableItem(0, -1, -1,getResources().getString(R.string.company_manager_no), "", false);
		hsTableView.addTableItem(1, -1, -1,getResources().getString(R.string.company_name), "", false);
		hsTableView.addTableItem(2, -1, -1,getResources().getString(R.string.contact), "", false);
		hsTableView.addTableItem(3, -1, -1,getResources().getString(R.string.contact_phone_no), "", false);
		hsTableView.addTableItem(4, -1, -1,getResources().getString(R.string.enterprise_state), "", false);
		hsTableView.addTableItem(5, -1, -1,getResources().getString(R.string.warning_start_time), "", false);
		hsTableView.addTableItem(6, -1, -1,getResources().getString(R.string.warning_causes), "", false);

		hsTableView.setIsListItem(true);
		hsTableView.commit();
		// The width and colour of the label column are applied after commit, once the rows have
		// been built.
		hsTableView.setTextViewWidth(R.id.tv_left, 180);
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
		// Only the submit button is handled; clicks on other registered views fall through with no
		// effect.
		case R.id.btSubmit:
			showActivity(aty, SerComStopApplyActivity.class);
			break;
		}
	}
}
