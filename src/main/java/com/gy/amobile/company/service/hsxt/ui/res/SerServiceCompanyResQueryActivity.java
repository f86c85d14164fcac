/*
 * Query form for company resources: two text input rows (manager number and company name) and two
 * date rows. Each date row has a button that opens its own DatePickerDialog, and the dialog writes
 * the chosen date back into that row's middle text. Both dialogs and the calendar they start from
 * are created once, in initWidget. The query button opens SerResQueryResultActivity without
 * passing any of the entered values.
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
 * 服务公司资源 - 查询
 * 
 *
 */
public class SerServiceCompanyResQueryActivity extends BaseActivity {
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    
    @BindView(click = true,id = R.id.bt_query_now)
    private Button btQuery;
    
    private String manageNumber;
    
    private String companyName;
    
    // 开始时间框对象
    private Dialog diaStart;

    // 结束时间框对象
    private Dialog diaEnd;

    /**
     * Read once in initWidget, so both dialogs open on the day the screen was built, not on the
     * preset text in the rows.
     */
    private Calendar c = null;
    
    // 设置根布局
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_res_service_query);
    }

    // 控件初始化
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.company_res_query));
        // Rows 0 and 1 are editable text fields with hint strings as their prompts.
        hsTableView.addTableItem(0, -1, getResources().getString(
                R.string.company_manager_no),getResources().getString(R.string.input_company_manager_no), true);
        hsTableView.addTableItem(1, -1,
                getResources().getString(R.string.company_name), getResources().getString(R.string.input_company_name), true);
        // Rows 2 and 3 are not editable; they start with preset date text and show a selector
        // drawable as their button.
        hsTableView.addTableItem(
                2,
                getResources().getString(R.string.using_start_date),
                "2014-1-14", -1, false,
                R.drawable.spineer_selector, true);
        hsTableView.addTableItem(
                3,
                getResources().getString(R.string.using_end_date),
                "2014-1-28", -1, false,
                R.drawable.spineer_selector, true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 150);
        
        // 日历时间组件初始化
        c = Calendar.getInstance();
        diaStart = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year,
                    int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1; March 5 comes in as month 2 and
                // is written year-3-5, with no zero padding.
                hsTableView.setText(R.id.tv_middle, 2, new StringBuilder()
                        .append(year).append("-").append(month + 1)
                        .append("-").append(dayOfMonth).toString());
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));

        diaEnd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year,
                    int month, int dayOfMonth) {

                hsTableView.setText(R.id.tv_middle, 3, new StringBuilder()
                        .append(year).append("-").append(month + 1)
                        .append("-").append(dayOfMonth).toString());
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));

        // The ib_btn in row 2 opens the start-date dialog; row 3's button opens the end-date
        // dialog below.
        hsTableView.setClickListener(R.id.ib_btn, 2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaStart.show();
            }

        });

        hsTableView.setClickListener(R.id.ib_btn, 3, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaEnd.show();
            }

        });
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.bt_query_now:
                // The intent carries no extras, so the result screen gets none of the form's
                // values.
                Intent intent = new Intent(aty,SerResQueryResultActivity.class);                
                startActivity(intent);
            break;
        }        
    }
}
