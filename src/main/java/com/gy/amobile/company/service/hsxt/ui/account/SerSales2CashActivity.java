/*
 * Lets the user enter an amount to move into the business account and passes it on for
 * confirmation. A second table lists fixed balance and assist-gold figures. The main table holds
 * an editable amount row and read-only rows for the converted number, the settlement currency and
 * a fixed 1.0000 rate. A text watcher on the amount editor copies the amount into the
 * converted-number row and enables or greys the submit button on every edit. On submit, the row
 * texts go as string extras to SerSales2CashTransferSubmitActivity, which reads them back by the
 * same keys.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SerSales2CashActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @BindView(id = R.id.hsTableViewSecond)
    private HSTableView hsTableViewSecond;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btNext;

    private EditText etAmtIpt;

    private int amtIpt;
    /**
     * Shown once in the balance table through the two-decimal format, so 20355 appears as
     * 20,355.00 in a locale with comma grouping.
     */
    private int accBal = 20355;
    private int accCash = 1360;

    private String currency;

    private Bank bank;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_transfer);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initWidget() {
        super.initWidget();                
        // Pins output to exactly two decimals, so the int balances gain a .00 suffix; digit
        // grouping follows the device locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        
        titleBar.setTitleText(this.getResources().getString(R.string.hsb_income_turn_business));
        hsTableViewSecond.addTableItem(0, R.color.content_font_color, R.color.red2,
                this.getResources().getString(R.string.account_balance), nf.format(accBal));
        hsTableViewSecond.addTableItem(1, R.color.content_font_color, R.color.red2,
                this.getResources().getString(R.string.assist_gold_amount), nf.format(accCash));
        hsTableViewSecond.setIsListItem(true);
        hsTableViewSecond.commit();
        hsTableViewSecond.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen.hstable_title_font_12));
        hsTableViewSecond.setTextSize(R.id.tv_right, getResources().getDimension(R.dimen.hstable_title_font_12));

        // Row 0 is the only editable row and TYPE_CLASS_NUMBER gives it a digit keyboard; its text
        // is what the watcher formats and what the next screen parses as an int.
        hsTableView.addTableItem(0, -1, this.getResources().getString(R.string.post_transfer_business_amount),
                this.getResources().getString(R.string.input_amount), true, InputType.TYPE_CLASS_NUMBER);
        // Row 3 starts blank and is filled only by the watcher below; its text is later sent as
        // the amount extra.
        hsTableView.addTableItem(3, this.getResources().getString(R.string.number_of_turn_to_cash),
                "", R.color.red2, false);
        hsTableView.addTableItem(2, this.getResources().getString(R.string.settlement_currency),
                "人民币", R.color.red2, false);
        // The rate is display text only; the watcher never multiplies by it, so the converted
        // number always equals the typed amount.
        hsTableView.addTableItem(1, this.getResources().getString(R.string.hsb_to_cash_rate), "1.0000", R.color.red2, false);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 240);
        etAmtIpt = hsTableView.getEditObject(0);
        // 添加输入金额监听
        etAmtIpt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so input made only of spaces counts as empty in both checks below.
                String amt = s.toString().trim();
                // Example: typed 1234 becomes 1,234.00 and typed 5 becomes 5.00; going through
                // BigDecimal keeps the value exact before formatting.
                DecimalFormat df = new DecimalFormat("###,##0.00");
                if (!StringUtils.isEmpty(amt)) {
                    hsTableView.setText(R.id.tv_middle, 3, df.format(new BigDecimal(amt)));
                } else {
                    // Clearing the field also clears row 3, so an old converted value does not
                    // linger.
                    hsTableView.setText(R.id.tv_middle, 3, null);
                }
                if ("".equals(amt)) {
                    btNext.setClickable(false);
                    btNext.setTextColor(getResources().getColor(R.color.hint_font_color));
                } else {
                    btNext.setClickable(true);
                    btNext.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Repeats the emptiness check because the watcher only runs after an edit, so a
                // tap before any typing still reaches here.
                if (StringUtils.isEmpty(etAmtIpt.getText().toString().trim())) {
                    ViewInject.toast("请输入转商业账户金额");
                    break;
                }
                Intent intent = new Intent(aty, SerSales2CashTransferSubmitActivity.class);
                // Keys, including the spelling curreny, must match those read in
                // SerSales2CashTransferSubmitActivity.initData; amtInput carries the raw typed
                // digits, while amount carries the formatted copy such as 1,234.00.
                intent.putExtra("amtInput", hsTableView.getText(R.id.et_right, 0));
                intent.putExtra("scale", hsTableView.getText(R.id.tv_middle, 1));
                intent.putExtra("curreny", hsTableView.getText(R.id.tv_middle, 2));
                intent.putExtra("amount", hsTableView.getText(R.id.tv_middle, 3));
                startActivity(intent);
                break;
        }
    }
}
