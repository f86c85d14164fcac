/*
 * Shows a detail screen with a seven-row label table and a submit button that opens
 * SerComStopApplyActivity. initWidget adds the rows with empty values and then styles the label
 * column. initData appends ten SingleDetail items to the list field. getDetailInfo shows a loading
 * indicator and posts through BusinessService. It closes the indicator in both callbacks and shows
 * the message on failure.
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

public class SerStopUseMenberComDetailActivity extends BaseActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * click = true is set so that taps on this button reach widgetClick, which matches the
	 * R.id.btSubmit id.
	 */
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	@BindView(id  = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id  = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	
	@BindView(id  = R.id.xuxian)
	private View xuxian;
	
	/**
	 * Created at its declaration, so initData adds to a list that is already there and empty.
	 */
	private List<SingleDetail> list = new ArrayList<SingleDetail>();
	
	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_ser_com_res_detail);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		// Adds ten items for i = 0 to 9. Each gets index i, and its title and value strings end in
		// i.
		for(int i=0; i<10; i++)
		{
			SingleDetail item = new SingleDetail();
			item.setIndex(i);
			item.setTitle("企业互生号" + i);
			item.setValue("0500101000" + i);
			list.add(item);
		}
	}
	
	private void getDetailInfo()
	{
		// 查询参数

		StringParams params = new StringParams();
		
		IBusinessService businessService = new BusinessService();
		// The indicator closes only in the callbacks below, so it stays visible until
		// postBusinessData reports back.
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData("", aty,
				new ServiceCallback()
		{
			@Override
			public void onSuccessJson(String json)
			{
				HSHud.dismiss();
			}

			@Override
			public void onFailure(String msg)
			{
				// The loading indicator is dismissed first, then the failure message is shown.
				HSHud.dismiss();
				HSHud.showErrorMessage(aty, msg);
			}
		}, params);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget()
	{
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.stop_use_detail));
		
		// Indices 0 to 6 place the seven rows. Each value starts empty, and false is passed as the
		// last argument for every row.
		hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_manager_no), "",false);
		hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), "",false);
		hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.contact), "",false);
		hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contact_phone_no), "",false);
		hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.enterprise_state), "",false);
		hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.warning_start_time), "",false);
		hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.warning_causes), "",false);
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		// Applied after commit to the tv_left labels, with a width of 180.
		hsTableView.setTextViewWidth(R.id.tv_left, 180);
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);

	
	}
	
	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		// This is the only handled id. It opens the stop-apply screen.
		case R.id.btSubmit:
			showActivity(aty, SerComStopApplyActivity.class);
		break;
		default:
			break;
		}
	}

}
