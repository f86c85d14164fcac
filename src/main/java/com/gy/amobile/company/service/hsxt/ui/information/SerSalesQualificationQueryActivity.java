/*
 * Builds the sales qualification certificate query form. The top table takes the certificate
 * number and the unique identification code, and the bottom table holds a verification code row.
 * The query button opens SerSalesQualificationQueryResultActivity with a bare Intent, so none of
 * the entered values reach the result page.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * 销售资质证书查询
 *
 */
public class SerSalesQualificationQueryActivity extends BaseActivity {

    /** 标题 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /** 上面的tableView */
    @BindView(id = R.id.hs_tableview_top, click = true)
    private HSTableView tableview_top;
    /** 下面的tableView */
    @BindView(id = R.id.hs_tableview_bottom, click = true)
    private HSTableView tableview_bottom;
    /** 查询按钮 */
    @BindView(id = R.id.btn_query)
    private Button btn_query;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_contract_query_activity);
    }

    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();

        // 设置标题
        titleBar.setTitleText(getResources().getString(R.string.sales_qualification_certificate_inquiry));
        
        // 设置上面的tableView
        tableview_top.addTableItem(0, -1, getResources().getString(R.string.certificate_number), getResources().getString(R.string.input_certificate_number), true);
        tableview_top.addTableItem(1, -1, getResources().getString(R.string.the_only_identification_code_certificate), getResources().getString(R.string.input_the_only_identification_code_certificate), true);
        tableview_top.commit();
        
        // 设置下面的tableView
        tableview_bottom.addTableItem(0, R.drawable.yanzhengma, getResources().getString(R.string.verification_code), getResources().getString(R.string.input_Verification_code), true, 1, true);
        // btn_query is bound without click = true, unlike the two tables, so its listener is set
        // explicitly right after this commit; widgetClick then matches it by R.id.btn_query.
        tableview_bottom.commit();
        
        // 给查询按钮设置监听事件
        btn_query.setOnClickListener(this);
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()) {
            // Only the query button is handled; any other id, including taps on the click-enabled
            // tables, falls through a switch that has no default and does nothing.
            case R.id.btn_query:    // 查询
                // 跳转到销售资质证书查询结果页面
                startActivity(new Intent(this, SerSalesQualificationQueryResultActivity.class));
                break;
        }
    }

}
