/*
 * Shows the order-payment screen. initData loads the pay-type names from resources. initWidget
 * then sets the title, adds one dropdown row listing those names under a 请选择支付方式 prompt, and
 * underlines the choose-bank text.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

/**
 * 订单支付
 */
public class SerOrderPaymentActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.tv_choose_bank)
    private TextView tvChooseBank;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;


    @BindView(id = R.id.btn_confirm)
    private Button btn_confirm;

    private String[] type;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_order_payment_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getResources().getStringArray(R.array.hsxt_business_sp_pay_type);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_payment));

        // Uses type from initData; Arrays.asList throws NullPointerException if that array is
        // still null. The row has a null left label, and its tv_left width is set to 0 right after
        // commit.
        hsTableView.addTableItem(0, R.drawable.next_down, -1, null, "请选择支付方式", Arrays.asList(type), 0);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 0);
        // Adds underline to the existing paint flags.
        tvChooseBank.getPaint().setFlags(tvChooseBank.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

    }

}
