/*
 * Shows an order payment screen made of a five-row table of order details, a second table with a
 * trade-password row, and a submit button. initWidget builds and commits both tables, then writes
 * fixed values into the right-hand text of rows 0 to 3. Tapping row 4 starts
 * PaymentTypeChooseActivity for a result, and onActivityResult writes the returned "method" extra
 * into that row. The submit button opens a result dialog through showProcessDialog, also filled
 * with fixed values.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.account.PaymentTypeChooseActivity;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerOrderPaymentActivity extends BaseActivity {
    /** 标题 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** table显示布局 */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /**
     * Second table, bound from hsTableView_bottom; initWidget gives it a single trade-password
     * row.
     */
    @BindView(id = R.id.hsTableView_bottom)
    private HSTableView hsTableView2;

    @BindView(id = R.id.account_balance)
    private TextView tvBalance;

    /** 确定支付 **/
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_toolpurchase_confirm);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_payment));
        // 设置支付信息
        hsTableView.addTableItem(0,
                getResources().getString(R.string.order_number), "", R.color.content_font_color, true);
        // Rows are addressed by the index passed here, and setText and setClickListener below use
        // the same indexes, so reordering rows means changing every index call.
        hsTableView.addTableItem(1,
                getResources().getString(R.string.tool_name), "", R.color.content_font_color, true);
        hsTableView.addTableItem(2,
                getResources().getString(R.string.tool_purchase_number),
                "", R.color.content_font_color, true);
        hsTableView.addTableItem(3,
                getResources().getString(R.string.total_amount), "", R.color.red, true);
        // Row 4 uses a different overload: a placeholder in hint colour, a next-arrow drawable and
        // extra flags; this is the row that gets the click listener and later shows the chosen
        // method.
        hsTableView.addTableItem(4, getResources().getString(R.string.payment_method),
                getResources().getString(R.string.chose_payment_method), R.color.hint_font_color, false,
                R.drawable.next, true);
        // Rows are committed before any listener or text is set on them; the later calls reach
        // rows only by the index given above.
        hsTableView.commit();
        hsTableView.setClickListener(4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerOrderPaymentActivity.this, PaymentTypeChooseActivity.class);
                // Request code 0 is not checked on return; onActivityResult switches only on
                // resultCode.
                startActivityForResult(intent, 0);
            }
        });

        // This overload takes the colour before the label and hint, unlike the first table's
        // calls; the hint asks for an 8-digit trade password.
        hsTableView2.addTableItem(0, R.color.content_font_color,
                "交易密码", "输入8位交易密码", true);
        hsTableView2.commit();
        // Rows 0 to 3 get order number, tool name, quantity and total amount; the amount is a
        // preformatted string with its thousands separator already in place.
        hsTableView.setText(R.id.tv_right, 0, "52598641568553");
        hsTableView.setText(R.id.tv_right, 1, "刷卡器");
        hsTableView.setText(R.id.tv_right, 2, "10");
        hsTableView.setText(R.id.tv_right, 3, "2,000.00");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Arguments go by position to title, business number, tool name, quantity and
                // amount.
                showProcessDialog("处理成功", "Hs200569435463", "互生卡", "2000", "40,000.00");
                break;
        }
    }

    /**
     * @Description:对记录成功或失败的对话框(处理成功)
     * @param title
     *            对话框的标题
     * @param businessNo
     *            业务受理号
     * @param toolName
     *            办理工具名称
     * @param toolNum
     *            办理工具数量
     * @param money
     *            支付金额
     */
    public void showProcessDialog(final String title, final String businessNo, final String toolName,
            final String toolNum, final String money) {
        // buildSpecial is called before the title and messages are set; each addMessage adds a
        // label and value pair in call order: business number, tool name, quantity, purchase
        // total.
        HSDialog dialog = new HSDialog(this);
        dialog.buildSpecial();
        dialog.setTitle(title);
        dialog.addMessage(getResources().getString(R.string.business_number), businessNo);
        dialog.addMessage(getResources().getString(R.string.tool_name), toolName);
        dialog.addMessage(getResources().getString(R.string.tool_purchase_number), toolNum);
        dialog.addMessage(getResources().getString(R.string.total_amount_purchase), money);
        // The positive button's listener does nothing itself.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so a cancelled chooser leaves row 4 showing its placeholder.
        switch (resultCode) {
            case RESULT_OK:
                String method = data.getStringExtra("method");
                // A missing "method" extra also leaves the placeholder; otherwise row 4's middle
                // text gets the method and switches from hint to content colour so it no longer
                // reads as a placeholder.
                if (method != null) {
                    hsTableView.setText(R.id.tv_middle, 4, method);
                    hsTableView.setTextColor(R.id.tv_middle, 4, R.color.content_font_color);
                }
                break;
        }
    }
}
