/*
 * Collects search criteria for a company resource query: two text-entry rows for manager number
 * and company name, and two date rows filled from date picker dialogs. initWidget builds the
 * table, then creates one dialog per date row and wires each row's ib_btn to open its dialog.
 * Picking a date writes it back into that row's middle text. The query button then opens the
 * result screen.
 */
package com.gy.amobile.company.hsxt.ui.res;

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

public class ServiceCompanyResQueryActivity extends BaseActivity{
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView  hsTableView;
	@BindView(id = R.id.bt_query_now, click = true)
    private Button btQuery;
	
	private String manageNumber;
	private String companyName;
	/**
	 * Holds the current time so that both dialogs open on today's year, month and day.
	 */
	private Calendar c = null;
	private Dialog diaStart;
	private Dialog diaEnd;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_service_query);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.company_res_query));
		
        // Rows 0 and 1 take typed input and rows 2 and 3 show dates; the row indexes used by
        // setText and setClickListener below must match these.
        hsTableView.addTableItem(0,
        		-1,
				getResources().getString(R.string.company_manager_no),
				getResources().getString(R.string.input_company_manager_no),  
				true);
        hsTableView.addTableItem(1,
        		-1,
		                getResources().getString(R.string.company_name),
						getResources().getString(R.string.input_company_name),
        		true);
        hsTableView.addTableItem(2,
        		getResources().getString(R.string.using_start_date),
						"2014-1-14",
        		-1,
        		false,R.drawable.spineer_selector,true);
        hsTableView.addTableItem(3,
        		getResources().getString(R.string.using_end_date),
						"2014-1-28",
        		-1,
        		false,R.drawable.spineer_selector,true);
        hsTableView.commit();
        c = Calendar.getInstance();    
        // The dialog is created once here and reused on every tap of row 2's button.
        diaStart=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {   
            @Override  
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {  
            	// DatePicker reports the month zero-based, so 1 is added: January arrives as 0 and
            	// is written as 1. No zero padding is applied, so the ninth of January gives
            	// year-1-9.
            	hsTableView.setText(R.id.tv_middle, 2, new StringBuilder().append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString());
            }  
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        
        diaEnd=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {   
            @Override  
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {  
            	// Same format as the start date, but written into row 3.
            	hsTableView.setText(R.id.tv_middle, 3, new StringBuilder().append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString());
            }  
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        
        // Both dialog fields are assigned above before these listeners are set, so a tap always
        // finds its dialog ready.
        hsTableView.setClickListener(R.id.ib_btn, 2, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				 diaStart.show();
			}
		});
        hsTableView.setClickListener(R.id.ib_btn, 3, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				 diaEnd.show();
			}
		});
	}



	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			// Taps reach here because bt_query_now is bound with click = true.
			case R.id.bt_query_now:
				startActivity(new Intent(aty, ResQueryResultActivity.class));
				break;
		}
	}

	

	

}
