/*
 * Builds the first tool-purchase screen. It shows a fixed receiver name, phone and address, and a
 * three-row table where the user types purchase quantities for cards, POS terminals and mobile
 * card readers. The next-step button opens ToolPurchaseOrderDetailActivity. No entered value is
 * read or put into the launching intent here.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 填写工具申购信息
 */
public class ToolPurchaseActivity2 extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_phone)
    private TextView tvPhone;
    @BindView(id = R.id.tv_address_current)
    private TextView tvAddressCurrent; // 当前地址
    @BindView(id = R.id.bt_address, click = true)
    private Button btAddress; // 修改地址
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView; // 申购信息明细列表
    @BindView(id = R.id.bt_next_step, click = true)
    private Button btNextStep;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_tool_purchase);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("工具申购");
        /*
         * 收货地址模块
         */
        tvName.setText("收货人：张三");
        tvPhone.setText("电  话：13000000000");
        tvAddressCurrent
                .setText("地  址：示例省示例市示例区示例路1号");
        /*
         * 工具申购信息模块
         */
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                hsTableView.addTableItem(i, -1, "积分卡(张)", "输入申购数量", true,
                        2);
            }
            if (i == 1) {
                hsTableView.addTableItem(i, -1, "POS机(台)", "输入申购数量", true,
                        2);
            }
            if (i == 2) {
                hsTableView.addTableItem(i, -1, "手机刷卡器(台)", "输入申购数量", true,
                        2);
            }
        }
        // Called once, after all three rows have been queued.
        hsTableView.commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // Only the next-step button has a case here. The address button is registered for clicks
        // but only reaches the base handler.
        case R.id.bt_next_step:
            showActivity(aty, ToolPurchaseOrderDetailActivity.class);
            break;
        }
    }

}
