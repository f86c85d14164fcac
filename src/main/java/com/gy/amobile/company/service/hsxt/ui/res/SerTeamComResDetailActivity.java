/*
 * Shows one record, received from the list screen as a serializable extra under "Bean", in a
 * single labelled table. initWidget reads the record, formats its registration date as yyyy-MM-dd
 * and adds the rows before committing the table.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SerTeamComResDetailActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;// 共用头部
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	private SerComInfo curBean;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res_detail);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.team_detail));
		
		// The activity must be started with extras that contain "Bean"; without extras,
		// getExtras() returns null and this line throws.
		curBean = (SerComInfo) getIntent().getExtras().getSerializable("Bean");
		//日期布局
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // regDate must be a decimal string of epoch milliseconds, or Long.valueOf throws. The date
        // is then formatted in the device's default time zone.
        long dd = Long.valueOf(curBean.getRegDate());
        Date date = new Date(dd);
		
		//table
		hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_manager_number), curBean.getResNo(),true);
		hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), curBean.getCustName(),true);
		hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.company_address), curBean.getCAddress(),true);
		hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contacts), curBean.getContactPerson(),true);
		hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.contact_phone), curBean.getContactPhone(),true);
		hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.belonged_management_company), curBean.getApplyAreaNo(),true);
		hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.record_date), sdf.format(date),true);
		// A status row is added only for "N" or "Y". Any other value leaves the table at rows 0 to
		// 6, and a null status throws here.
		if(curBean.getVerifyStatus().equals("N")){
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.real_auth_status), "未认证",true);
		}else if(curBean.getVerifyStatus().equals("Y")){
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.real_auth_status), "已认证",true);
		}
		
		hsTableView.setIsListItem(true);
		// Called after every addTableItem so that the table is built from the full set of rows.
		hsTableView.commit();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
