/*
 * Order payment screen. initData loads the payment type names from a string array resource, and
 * initWidget shows them as the choices of one HSTableView item and underlines the choose-bank
 * text. initWidget reads type, so it relies on initData having filled it first.
 */
package com.gy.amobile.company.hsxt.ui.account;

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
 * 订单支付界面
 */
public class OrderPaymentActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.btn_confirm)
    private Button btn_confirm;
    @BindView(click = true, id = R.id.tv_choose_bank)
    private TextView tvChooseBank; // 选择银行
    /**
     * Stays null until initData fills it from R.array.hsxt_business_sp_pay_type.
     */
    private String[] type; // 支付方式

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_order_payment_activity);
    }

    @Override
    protected void initData()
    {
        super.initData();
        type = getResources().getStringArray(R.array.hsxt_business_sp_pay_type);// 支付方式
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_payment));
        // Builds the item from a list view of the type array. commit is called after it so the
        // table view shows the added item.
        hsTableView.addTableItem(0, R.drawable.next_down, -1, null, "请选择支付方式",
            Arrays.asList(type), 0);
        hsTableView.commit();
        // OR-ing the flag keeps the paint's existing flags and only adds the underline.
        tvChooseBank.getPaint().setFlags(tvChooseBank.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 选择银行添加下划线
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
    }
}
