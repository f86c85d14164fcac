/*
 * Shows a tool purchase form with fixed receiver name, phone and address text. A table below has
 * three input rows for quantities of three tool types. The next-step button opens the order detail
 * screen. The quantities typed in are not read anywhere in this class.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerToolPurchaseActivity2
 * @Description: 工具申购
 */
public class SerToolPurchaseActivity2 extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /**
     * Marked for clicks, but widgetClick has no case for bt_address, so a tap does nothing here.
     */
    @BindView(click = true, id = R.id.bt_address)
    private Button btAddress;
    
    //收货人信息
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_address_current)
    private TextView tvAddressCurrent;
    
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    
    @BindView(click = true, id = R.id.bt_next_step)
    private Button btNextStep;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_tool_purchase);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("工具申购");
        tvName.setText("收货人：张三");
        tvPhone.setText("电  话：13800000000");
        tvAddressCurrent.setText("地  址：示例省示例市示例区示例路1号");
        //初始化表格
        hsTableView.addTableItem(0, -1, "积分卡(张)", "输入申购数量", true,2);
        hsTableView.addTableItem(1, -1, "POS机(台)", "输入申购数量", true,2);
        hsTableView.addTableItem(2, -1, "手机刷卡器(台)", "输入申购数量", true,2);
        hsTableView.commit();
        // The left text width is set after commit, once the rows exist.
        hsTableView.setTextViewWidth(R.id.tv_left, 180);
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only bt_next_step is handled; other clicked views do nothing beyond the base class.
        switch(v.getId()) {
        case R.id.bt_next_step:
        	showActivity(aty, SerToolPurchaseOrderDetailActivity.class);
        	break;
        }
    }
   
}
