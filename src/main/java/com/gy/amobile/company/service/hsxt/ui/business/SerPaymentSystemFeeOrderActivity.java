/*
 * Shows one order for paying the system usage annual fee as a read-only nine-row table. initWidget
 * adds label rows 0 to 8 with empty values, marks the table as list-item style and commits it.
 * After the commit it widens one label and writes a fixed value into every row's right-hand text.
 * No input or click handling is set up.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerPaymentSystemFeeOrderActivity extends BaseActivity {
    /** 标题 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** table显示布局 */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_payment_system_fee_order);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.use_fee_payment_system_of_order));

        // 设置订单信息
        hsTableView.addTableItem(0, R.color.content_font_color, R.color.hint_font_color, getResources().getString(
                R.string.order_number), "");
        // Each call passes two colour resources, the label and an empty value; real values arrive
        // through setText after commit, matched by this row index.
        hsTableView.addTableItem(1, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.order_time), "");
        hsTableView.addTableItem(2, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.order_type), "");
        hsTableView.addTableItem(3, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.order_money), "");
        hsTableView.addTableItem(4, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.pay_fee_valid), "");
        hsTableView.addTableItem(5, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.settlement_currency), "");
        hsTableView.addTableItem(6, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.payment_method), "");
        hsTableView.addTableItem(7, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.order_status), "");
        hsTableView.addTableItem(8, R.color.content_font_color, R.color.hint_font_color,
                getResources().getString(R.string.remark), "");
        // Set before commit, together with the row definitions, rather than on the built rows.
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        // Only row 4's label, the fee validity period, gets an explicit width of 150; every other
        // label keeps the table's default width.
        hsTableView.setTextViewWidth(R.id.tv_left, 4, 150);
        // Indexes must match the addTableItem order above: 0 is order number, 1 order time, 2
        // type, 3 amount, 4 validity, 5 currency, 6 payment method, 7 status and 8 remark, which
        // shows "---".
        hsTableView.setText(R.id.tv_right, 0, "HS564652689533203");
        hsTableView.setText(R.id.tv_right, 1, "2014-9-09-21  13:35");
        hsTableView.setText(R.id.tv_right, 2, "缴纳系统使用年费");
        hsTableView.setText(R.id.tv_right, 3, "300.00");
        hsTableView.setText(R.id.tv_right, 4, "2015-02-15~2016-2-14");
        hsTableView.setText(R.id.tv_right, 5, "人民币");
        hsTableView.setText(R.id.tv_right, 6, "现金账户支付");
        hsTableView.setText(R.id.tv_right, 7, "处理成功");
        hsTableView.setText(R.id.tv_right, 8, "---");
    }
}
