/*
 * Shows an operation-verification screen with a cash-balance row, a verification-method row, a
 * transaction-password input row and a submit button that opens CashPaymentNextActivity. Two
 * dialog builders format points-to-cash order details. showdialoga shows them for confirmation,
 * and its confirm button passes the same four values to showSuccessDialog, which repeats them
 * under a transaction serial number.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 操作验证
 * 
 */
public class BusinessOperateVerifyActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /**
     * Marked click = true; widgetClick handles taps by matching this button's id.
     */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    private EditText etAmtIpt;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_operation_verify);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("操作验证");

        uiTableView.addBasicItem(R.drawable.person_account_cash_acc,
                "现金账户余额", null, "550,620.00");
        uiTableView.commit();
        // Colours the itemCount view of row 0, the balance row, using a colour resource id.
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();

        // Row 0 names the verification method as a fixed label; row 1, given an input hint, is
        // where the transaction password is entered.
        hsTableView.addTableItem(0, "验证方式", "交易密码", -1, false);

        hsTableView.addTableItem(1, -1, "交易密码", "输入交易密码", true, 2);
        hsTableView.commit();
    }

    /**
     * 显示对话框
     */
    protected void showdialoga() {
        // The four values are read once into finals, so the confirm listener hands the success
        // dialog exactly what the confirmation dialog showed.
        final String amtIpt = etAmtIpt.getText().toString();

        final String amount = hsTableView.getText(R.id.tv_middle, 1);

        final String currency = hsTableView.getText(R.id.tv_middle, 2);

        final String rate = hsTableView.getText(R.id.tv_middle, 3);

        final HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle("积分转现  订单详情");

        dialog.addMessage("本次转现积分", amtIpt);
        dialog.addMessage("结算币种", currency);
        dialog.addMessage("积分转现比例", rate);
        dialog.addMessage("本次转现金额", amount);

        // The negative slot carries the confirm label and leads on to the success dialog; the
        // positive slot below carries the cancel label and its handler adds no action.
        dialog.setNegativeButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showSuccessDialog(amtIpt, amount, currency, rate);
            }
        });

        dialog.setPositiveButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        dialog.show();
    }

    /**
     * 显示成功提交订单对话框
     */
    protected void showSuccessDialog(String amtIpt, String amount,
            String currency, String rate) {
        final HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle("恭喜您，订单提交成功");

        // After the serial-number row, the four values are listed in the same order as in the
        // confirmation dialog.
        dialog.addMessage("交易流水号", "HS525458568");
        dialog.addMessage("本次转现积分", amtIpt);
        dialog.addMessage("结算币种", currency);
        dialog.addMessage("积分转现比例", rate);
        dialog.addMessage("本次转现金额", amount);

        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // Submit opens the next payment screen directly, with no dialog in between.
        case R.id.btSubmit:
            showActivity(aty, CashPaymentNextActivity.class);
            break;
        }
    }

}
