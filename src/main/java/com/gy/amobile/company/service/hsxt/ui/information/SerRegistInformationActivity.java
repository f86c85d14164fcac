/*
 * Shows enterprise registration information in one HSTableView. Rows 0 to 5 get their values
 * directly in addTableItem. Rows 6 to 10 use a different addTableItem overload with -1 and empty
 * values, and are filled by setText on R.id.et_right after commit(). The submit button in the
 * title bar only closes the activity.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * 注册信息
 *
 */
public class SerRegistInformationActivity extends BaseActivity {
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_regist);
    }
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.information_list));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit just calls finish(); none of the table values are read or sent.
                finish();
            }
        });
        
        hsTableView.addTableItem(0, getResources().getString(R.string.company_name), "示例企业B", -1, false);
        hsTableView.addTableItem(1, getResources().getString(R.string.legal_person), "李四", -1, false);
        hsTableView.addTableItem(2, getResources().getString(R.string.business_license_no), "432400197705216", -1, false);
        hsTableView.addTableItem(3, getResources().getString(R.string.organization_code), "4319271869212", -1, false);
        hsTableView.addTableItem(4, getResources().getString(R.string.taxpayer_id), "33972861589471", -1, false);
        // The address row, like row 6 below, uses the longer addTableItem form with two extra
        // integer arguments.
        hsTableView.addTableItem(5, getResources().getString(R.string.company_address), "示例省示例市示例路1号", -1, false, 1, -1);
        hsTableView.addTableItem(6, -1, getResources().getString(R.string.company_type), "", true, 1, 30);
        hsTableView.addTableItem(7, -1, getResources().getString(R.string.register_date), "", true);
        hsTableView.addTableItem(8, -1, getResources().getString(R.string.business_term), "", true);
        hsTableView.addTableItem(9, -1, getResources().getString(R.string.telephone), "", true);
        hsTableView.addTableItem(10, -1, getResources().getString(R.string.business_scope), "", true);
        hsTableView.commit();
        
        // Rows 6 to 10 are written through et_right after commit(), while rows 0 to 5 already
        // carry their values; the indices match those passed to addTableItem.
        hsTableView.setText(R.id.et_right, 6, "民营");
        hsTableView.setText(R.id.et_right, 7, "2013-01-01");
        hsTableView.setText(R.id.et_right, 8, "20年");
        hsTableView.setText(R.id.et_right, 9, "13000000000");
        hsTableView.setText(R.id.et_right, 10, "互联网");
        
        // The label width of 200 is the same one used on the certification summary page.
        hsTableView.setTextViewWidth(R.id.tv_left, 200);
    }
    
}
