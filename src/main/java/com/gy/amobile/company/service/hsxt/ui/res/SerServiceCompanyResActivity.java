/*
 * Shows a service company's resource figures in a disabled table and opens the query screen from a
 * button. initData fills a ServiceCompanyInfo with fixed numbers, and initWidget reads it to build
 * seven label/value rows, so info must be set before initWidget runs. A tap on the query button is
 * routed through widgetClick to SerServiceCompanyResQueryActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ServiceCompanyInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 服务公司资源
 *
 */
public class SerServiceCompanyResActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview_other)
    private HSTableView hsTableViewOther;
    
    @BindView(click=true, id = R.id.bt_query)
    private Button btQuery;
    
    private ServiceCompanyInfo info;
    
    // 设置根页面
    public void setRootView() {
        setContentView(R.layout.hsxt_res_service_company);
    }
    // 数据初始化,为界面的初始数据准备，可以显示界面提示等
    protected void initData() {
        super.initData();
        // Fixed figures that every table row reads; for example, row 0 shows 10098 and row 1 shows
        // 1030.
        info = new ServiceCompanyInfo();
        info.setId(1);
        info.setSystemRes(10098);
        info.setUseRes(1030);
        info.setAuthentication(500);
        info.setUnAuthentication(20);
        info.setUseCards(10);
        info.setEnlivenCards(10);
        info.setSleepingCards(1);        
    }
    
    // 控件初始化,为控件获取焦点，监听设置等
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.service_company_res));        
        // Disables the table before the rows are added, so the rows show figures only.
        hsTableViewOther.setEnabled(false);        
        // Each row gets an index, a label and the figure turned into text with String.valueOf; the
        // rows are numbered 0 to 6 in display order.
        hsTableViewOther.addTableItem(0,getResources().getString(R.string.system_res_total), String.valueOf(info.getSystemRes()),
                -1, false);
        hsTableViewOther.addTableItem(1, getResources().getString(
                        R.string.use_res_total), String.valueOf(info.getUseRes()),-1, false);
        hsTableViewOther.addTableItem(2,getResources()
                        .getString(R.string.authentication_point_cards), String.valueOf(info.getAuthentication()), -1, false,30);
        hsTableViewOther.addTableItem(3, getResources().getString(R.string.unauthentication_point_cards),
                String.valueOf(info.getUnAuthentication()), -1, false);
        hsTableViewOther.addTableItem(4,getResources().getString(R.string.use_point_cards),
                String.valueOf(info.getUseCards()), -1, false);
        hsTableViewOther.addTableItem(5,
                getResources().getString(
                        R.string.enliven_point_cards), String.valueOf(info.getEnlivenCards()), -1, false);
        hsTableViewOther.addTableItem(6,
                getResources().getString(R.string.sleeping_point_cards),
                String.valueOf(info.getSleepingCards()), -1, false);

        hsTableViewOther.commit();
        // Sets the label column width to 220 once the rows have been committed.
        hsTableViewOther.setTextViewWidth(R.id.tv_left, 220);
    }    
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.bt_query:
                // Starts the query screen without passing any data.
                showActivity(aty,SerServiceCompanyResQueryActivity.class);
            break;
        }        
    }
}
