/*
 * Moves money from the enterprise cash account to a bound bank card. It shows the current balance,
 * takes an amount and a chosen card, checks them, and hands everything to
 * CashAccountTransferSubmitActivity. initData loads the locally stored bank list and the global
 * parameters. Every onResume refetches the balance through getCashActInfo, whose handler stores
 * the response in act and lets refreshView copy it into accBal. onActivityResult stores the card
 * picked in BankBindChooseActivity, and widgetClick validates against accBal and that card before
 * opening the confirmation screen. Until a balance response arrives accBal is 0, so any positive
 * amount is refused as exceeding the balance.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 现金账户转本行
 */
public class CashAccountTransferActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.ui_tableview)
    private UITableView uiTableview;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btNext;

    private EditText etAmtIpt;
    /**
     * 申请金额
     */
    private double amtIpt;

    /**
     * Latest cash account response from the server; only its cash value is read here.
     */
    private CashAccount act;
    /**
     * Card returned by BankBindChooseActivity; it is null until one is picked, and submit is
     * blocked while it is null.
     */
    private Bank bank;
    private GlobalParams gParams = null;
    /**
     * Entries are cast to Bank when the bank name is looked up, so the stored objects must be Bank
     * instances.
     */
    private List<Object> bankList = new ArrayList<>();

    /**
     * 账户余额
     */
    private double accBal;
    private HsxtDBManager manager;
    private NumberFormat nf = NumberFormat.getInstance();

    /**
     * Formats num with exactly n fraction digits on the shared formatter, so each call overwrites
     * the digit settings left by the previous one. With n = 2 and 1234.5 it gives "1,234.50" in a
     * comma-grouping locale.
     */
    private String getNumberFormat(final int n, final double num) {
        nf.setMinimumFractionDigits(n);
        nf.setMaximumFractionDigits(n);
        return nf.format(num);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_turn);

    }

    @Override
    protected void initData() {
        super.initData();
        manager = new HsxtDBManager(aty);
        bankList = manager.readAllObject();
        gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so the balance is current again after returning from the
        // confirmation screen.
        getCashActInfo();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.currency_transfer_bank));

        tvTip.setText(getResources().getString(R.string.cash_to_bank_tip));
        tvTip.setVisibility(View.VISIBLE);

        uiTableview.addBasicItem(R.drawable.person_account_cash_acc,
                getResources().getString(R.string.cash_remaining_sum), null, "");
        uiTableview.commit();
        // Row 0 of the upper table shows the balance; refreshView later fills its itemCount text.
        uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
        uiTableview.setupChevronImageViewGone();

        // Row 0 is the editable amount, row 1 the card chooser and row 2 the currency text;
        // refreshView and onActivityResult address these rows by index.
        hsTableview.addTableItem(0, -1, getResources().getString(R.string.transfer_out_amount), getResources()
                .getString(R.string.input_transfer_amount), true, InputType.TYPE_CLASS_NUMBER);
        hsTableview.addTableItem(1, getResources().getString(R.string.turn_to_bank_number), getResources().getString(
                R.string.choose_bind_bank), R.color.hint_font_color, false, R.drawable.next, true);
        hsTableview.addTableItem(2, getResources().getString(R.string.local_settlement_currency), "", R.color.red2,
                false);
        hsTableview.commit();

        etAmtIpt = hsTableview.getEditObject(0);
        // Caps the typed amount at 10 characters.
        etAmtIpt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        hsTableview.setClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is not checked on return; onActivityResult looks only at the
                // result code.
                Intent intent = new Intent(aty, BankBindChooseActivity.class);
                intent.putExtra("isCashAct", true);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                String input = etAmtIpt.getText().toString();
                // Empty input stops here with a prompt; anything non-numeric falls through to the
                // parse below.
                if ("".equals(input) || input == null) {
                    ViewInject.toast("请输入申请转账金额");

                    return;
                }
                try {
                    // A failed parse leaves 0, which the balance check or the 100 minimum below
                    // then rejects.
                    amtIpt = Double.parseDouble(input);
                } catch (NumberFormatException e) {
                    amtIpt = 0;
                }

                // Checks run in this order: balance, minimum 100, maximum 30000, card chosen. For
                // a balance of 500, an amount of 150 passes, 50 fails the minimum, and 600 fails
                // the balance check before the limits are tested.
                if (accBal < amtIpt) {
                    ViewInject.toast(getResources().getString(R.string.trans_to_invalid));
                    return;
                }

                if (amtIpt < 100) {
                    ViewInject.toast("货币账户的转出金额为不小于100的整数");
                    return;
                }

                if (amtIpt > 30000) {
                    ViewInject.toast("单次转出金额不能超过30000");
                    return;
                }

                if (bank == null) {
                    ViewInject.toast(getResources().getString(R.string.choose_bind_bank));
                    return;
                }

                // Resolves the display name by matching the bank code against the stored list. The
                // last match wins, and the name stays empty when nothing matches.
                String bankCode = bank.getBankCode();
                String bankName = "";
                for (int i = 0; i < bankList.size(); i++) {
                    Bank b = (Bank) bankList.get(i);
                    if (bankCode.equals(b.getBankCode())) {
                        bankName = b.getBankName();
                    }
                }

                Intent intent = (new Intent(aty, CashAccountTransferSubmitActivity.class));
                Bundle bundle = new Bundle();
                // Sent as a string built from the double, so 150 becomes "150.0"; the confirmation
                // screen parses it back with Double.parseDouble.
                bundle.putString("amtIpt", amtIpt + "");
                // The currency name falls back to empty when no global parameters were stored.
                bundle.putString("currency", gParams == null ? "" : gParams.getCurrencyName());
                bundle.putString("bankName", bankName);
                bundle.putSerializable("bank", bank);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; on RESULT_OK the returned intent must carry extras with
        // a "bank" entry.
        switch (resultCode) {
            case RESULT_OK:
                bank = (Bank) (data.getExtras().get("bank"));
                if (bank == null)
                    return;
                // Shows the picked account number in the card row and recolours it from the hint
                // colour.
                hsTableview.setText(R.id.tv_middle, 1, bank.getBankAccount());
                hsTableview.setTextColor(R.id.tv_middle, 1, R.color.red2);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新View
     */
    private void refreshView() {
        // Any exception is printed and swallowed. If act is null nothing updates, but if only
        // gParams is null the balance is still shown, because accBal and row 0 are set first.
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            accBal = act.getCash();
            uiTableview.setText(0, R.id.itemCount, nf.format(accBal));
            hsTableview.setText(R.id.tv_middle, 2, gParams.getCurrencyName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取现金账户信息
     */
    private void getCashActInfo() {
        // The request is made only when the stored user has an employee account; otherwise act,
        // accBal and the balance row keep their values.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            final String resource_no = employeeAct.getEnterpriseResourceNo();
            final String user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT));
            // The handler acts only on what == 200, when msg.obj holds the parsed CashAccount; any
            // other code leaves the screen as it was.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            act = (CashAccount) msg.obj;
                            refreshView();
                            break;
                        default:
                            break;
                    }
                }
            }, CashAccount.class);
        }
    }
}
