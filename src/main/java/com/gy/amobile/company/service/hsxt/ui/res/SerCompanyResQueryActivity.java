/*
 * Builds a query form for enterprise resources, with four text-input rows and two date rows. Each
 * date row's button opens its own DatePickerDialog, and the dialog writes the chosen date back
 * into that row. The query button starts SerCompanyResQueryResultActivity with a plain Intent, so
 * none of the entered values reach the result screen.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Calendar;

/**
 * 企业资源 的 查询页面, 点击跳转到 查询结果页面
 *
 */
public class SerCompanyResQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	
	@BindView(id = R.id.bt_query_now, click = true)
	private Button btQuery;					// 立即查询 按钮

	/**
	 * Used only to seed both date dialogs with today's year, month and day.
	 */
	private Calendar c = null;				// 日期
	private Dialog diaStart, diaEnd;		// date dialog 
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_company_query);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_res_query));
		// query 
		hsTableView.addTableItem(0, -1, 			
				getResources().getString(R.string.company_manager_no), 
				getResources().getString(R.string.input_company_manager_no),
				true);
		hsTableView.addTableItem(1, -1, 
				getResources().getString(R.string.company_name), 
				getResources().getString(R.string.input_company_name),
				true);
		hsTableView.addTableItem(2, -1, 
				getResources().getString(R.string.head_of_unit), 
				getResources().getString(R.string.input_head_of_unit),
				true);
		hsTableView.addTableItem(3, -1, 
				getResources().getString(R.string.telephone), 
				getResources().getString(R.string.input_telephone),
				true);
		// Rows 4 and 5 share the same record-date label and the same initial text; they become
		// distinguishable only after a date is set, through the from/to prefix.
		hsTableView.addTableItem(4, 
				getResources().getString(R.string.record_date), 
				"201-1-14", R.color.content_font_color, 
				false, -1, true);
		hsTableView.addTableItem(5, 
				getResources().getString(R.string.record_date),
				"201-1-14", R.color.content_font_color, 
				false, -1, true);
		hsTableView.commit();
		
		// 初始化时间
		c = Calendar.getInstance();
		diaStart =  new DatePickerDialog(SerCompanyResQueryActivity.this, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1. For example, picking 14 January
				// 2015 delivers month 0 and shows "2015-1-14" after the from prefix. Values are
				// not zero-padded.
				hsTableView.setText(R.id.tv_middle, 4, getResources().getString(R.string.from)+""+year+"-"+(month+1)+"-"+dayOfMonth);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		diaEnd =  new DatePickerDialog(SerCompanyResQueryActivity.this, new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {
				hsTableView.setText(R.id.tv_middle, 5, getResources().getString(R.string.to)+""+year+"-"+(month+1)+"-"+dayOfMonth);

			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		// The image button in row 4 opens the start-date dialog, and the one in row 5 opens the
		// end-date dialog. The row index must match the index used in that dialog's setText call.
		hsTableView.setClickListener(R.id.ib_btn, 4, new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				diaStart.show();
				
			}});
		
		hsTableView.setClickListener(R.id.ib_btn, 5, new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				diaEnd.show();
				
			}});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
		case R.id.bt_query_now:
			// No extras are attached, so the result screen shows its own data whatever was entered
			// here.
			startActivity(new Intent(aty, SerCompanyResQueryResultActivity.class));
			break;
		}
	}
}
