/*
 * Collects filters for a contract list query: a status drop-down plus a start and an end
 * declaration date, each picked through its own DatePickerDialog. Tapping the button in table row
 * 1 or row 2 shows the matching dialog, and the chosen date is written into that row's middle
 * text. widgetClick handles the submit button by opening SerContractQueryResultActivity, and the
 * values shown on screen are not passed to it.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SerContractQueryActivity extends BaseActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	
	@BindView(id = R.id.btSubmit, click=true)
    private Button btSumbit;
	
	/**
	 * Used only while the two dialogs are built, to open each one on the current date.
	 */
	private Calendar c = null;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_declarae_contract_query);
	}


    private Dialog diaStart;
    
    private Dialog diaEnd;


	@Override
	protected void initWidget()
	{
		super.initWidget();
        titleBar.setTitleText("合同列表查询");
        c =Calendar.getInstance();
        
        // The dialog takes its starting year, month and day when it is built, so it opens on the
        // date read from c at that moment.
        diaStart = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth)
            {
                // DatePicker months count from zero, so one is added. For example, picking 15
                // January 2014 gives month 0 and writes "2014-1-15", without zero padding.
                hsTableView.setText(R.id.tv_middle,1,  year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
        
        // A fresh Calendar reads the current date again for the end-date dialog.
        c = Calendar.getInstance();
        diaEnd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth)
            {
                hsTableView.setText(R.id.tv_middle,2,  year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		
        List<String> list = new ArrayList<String>();
        list.add("全部");
        list.add("成员企业");
        list.add("托管企业");
        hsTableView.addTableItem(0, R.drawable.spineer_selector, -1, "状态", "请选择", list);
        // Rows 1 and 2 start with preset dates that the dialogs overwrite. Their indices are the
        // ones the setText and setClickListener calls target.
        hsTableView.addTableItem(1, "申报起始日期", "2014-01-01", R.color.content_font_color,false,-1,true);
        hsTableView.addTableItem(2, "申报结束日期", "2014-01-15", R.color.content_font_color,false,-1,true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 170);
        
        // Attaches only to the ib_btn view in row 1; row 2 gets its own listener below.
        hsTableView.setClickListener(R.id.ib_btn, 1, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                diaStart.show();    
            }
        });
        
        hsTableView.setClickListener(R.id.ib_btn, 2, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                diaEnd.show();    
            }
        });
		
	}
	
	               

    /**
     * Dispatches clicks by view id. Only btSubmit is handled; any other id reaches default and
     * does nothing.
     */
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);

        switch (v.getId())
        {
            case R.id.btSubmit:
                showActivity(aty, SerContractQueryResultActivity.class);
                break;
		default:
			break;
        }

    }
}
