/*
 * Collects an amount for recharging prepaid points from cash and opens
 * CashReChargePrePayNextActivity. The balance row and table rows 1 and 2 show literal text set in
 * initWidget. On submit, getinfo reads the amount and the currency row into fields, but the next
 * screen is started without extras.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 现金充值预付积分
 */
public class CashReChargePrePayActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tableView)
    private UITableView uiTableView;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btNext;

    /**
     * Whole units only; getinfo parses it, and it keeps its previous value when the field is
     * empty.
     */
    private int amtIpt; // 申请金额
    private String currency;
    /**
     * Read from the "accBal" int extra; it is 0 when the extra is missing.
     */
    private int accBal; // 账户余额

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_prepay);
    }

    @Override
    protected void initData() {
        super.initData();
        accBal = getIntent().getIntExtra("accBal", 0);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        titleBar.setTitleText("现金充预付积分");

        uiTableView.addBasicItem(R.drawable.person_account_cash_acc, "现金账户余额", null, "550,620.00");
        uiTableView.commit();
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();

        // Row 0 is the numeric amount input; rows 1 and 2 are display rows, and getinfo reads back
        // the middle text of row 2.
        hsTableView.addTableItem(0, -1, "申请预充金额", "预充金额", true, InputType.TYPE_CLASS_NUMBER);
        hsTableView.addTableItem(1, "预充金额", "1.0000", R.color.red, false);
        hsTableView.addTableItem(2, "结算币种", "人民币", R.color.red, false);
        hsTableView.commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                getinfo();
                Intent intent = new Intent(aty, CashReChargePrePayNextActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getinfo() {
        // Empty input leaves amtIpt unchanged; any other input is parsed as an int.
        String input = hsTableView.getEditText(0);
        if (!"".equals(input) && input != null) {
            amtIpt = Integer.parseInt(input);
        }
        // The currency is taken from the middle text of row 2.
        currency = hsTableView.getText(R.id.tv_middle, 2);
    }
}
