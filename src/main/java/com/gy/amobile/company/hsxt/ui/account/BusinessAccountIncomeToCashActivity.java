/*
 * Collects what a transfer from the business account to a bank card needs, then passes it to
 * BusinessAccountIncomeToCashSubActivity. initData reads the saved global parameters, used for the
 * currency name, and the account bean from the intent. initWidget builds a balance row and a
 * six-row form, then refreshView fills in the balance and the currency. Tapping the bank row opens
 * BankBindChooseActivity with isIncome set. Its RESULT_OK reply stores the chosen Bank and fills
 * rows 1–4. Submitting checks the amount against the balance and requires a chosen bank before
 * moving on.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.AccountTransaction;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * [功能说明] 商务账户转现金页面
 */
public class BusinessAccountIncomeToCashActivity extends BaseActivity {
  // 用于全局参数
  private ApplicationHelper appHelper = ApplicationHelper.getInstance();

  private GlobalParams gParams = null;

  @BindView(id = R.id.title_bar)
  private TitleBar titleBar;

  @BindView(id = R.id.tv_tip)
  private TextView tvTip;

  @BindView(id = R.id.ui_tableview)
  private UITableView uiTableview;

  @BindView(id = R.id.hs_tableview)
  private HSTableView hsTableview;

  @BindView(id = R.id.btSubmit, click = true)
  private Button btNext;

  private EditText etAmtIpt;

  private AccountTransaction bean;

  /**
   * Amount parsed from the form on submit. Entry is limited to TYPE_CLASS_NUMBER, so normally only
   * digits reach parseFloat.
   */
  private Float amtIpt;

  /**
   * Account balance from bean. Stays null when no bean was passed, and in that case submit skips
   * the amount-versus-balance check.
   */
  private Float accBal;

  private String currency;

  /**
   * Set only by onActivityResult. Submit does nothing while it is null.
   */
  private Bank bank;

  @Override
  public void setRootView() {
    setContentView(R.layout.hsxt_account_cash_turn);
  }

  @Override
  protected void initData() {
    super.initData();
    gParams =
        (GlobalParams) Utils
            .getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
    // The business account shown by AssistGoldAccountActivity, null until it has loaded.
    bean = (AccountTransaction) getIntent().getSerializableExtra("bean");
  }

  @SuppressLint("ResourceAsColor")
  @Override
  protected void initWidget() {
    super.initWidget();
    titleBar.setTitleText(this.getResources().getString(R.string.cash_income));
    // uiTableview
    uiTableview.addBasicItem(
        R.drawable.hsxt_business_account_little,
        this.getResources().getString(R.string.business_count_balance),
        null,
        "");
    uiTableview.commit();
    // Colours the balance count in row 0 red2, the same colour used for the currency row below.
    uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
    uiTableview.setupChevronImageViewGone();
    // hsTableview
    hsTableview
        .addTableItem(
            0,
            -1,
            this.getResources().getString(R.string.post_transfer_amount),
            this.getResources().getString(R.string.input_transfer_amount),
            true,
            InputType.TYPE_CLASS_NUMBER);
    hsTableview.addTableItem(
        1,
        this.getResources().getString(R.string.bank_account),
        this.getResources().getString(R.string.choose_bind_bank),
        R.color.hint_font_color,
        false,
        R.drawable.next,
        true);
    hsTableview.addTableItem(
        2,
        this.getResources().getString(R.string.account_name),
        "",
        -1,
        false);
    hsTableview.addTableItem(
        3,
        this.getResources().getString(R.string.bank),
        "",
        -1,
        false);
    hsTableview.addTableItem(
        4,
        this.getResources().getString(R.string.deposit_area),
        "",
        -1,
        false);
    hsTableview
        .addTableItem(
            5,
            this.getResources().getString(R.string.settlement_currency),
            "",
            R.color.red2,
            false);
    hsTableview.commit();
    // Keeps a reference to row 0's input field so widgetClick can read the typed amount.
    etAmtIpt = hsTableview.getEditObject(0);
    hsTableview.setClickListener(1, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // 跳转页面
        Intent intent = new Intent(aty, BankBindChooseActivity.class);
        // isIncome makes BankBindChooseActivity send the tapped card back with RESULT_OK instead
        // of ignoring the tap.
        intent.putExtra("isIncome", true);
        startActivityForResult(intent, 0);
      }
    });

    tvTip.setVisibility(View.VISIBLE);
    tvTip.setText(this.getResources().getString(R.string.business_count_tips));
    refreshView();
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {
    case R.id.btSubmit:
      String input = etAmtIpt.getText().toString();
      if (!input.equals("") && input != null) {
        amtIpt = Float.parseFloat(input);
        // Example: with a balance of 100.00, an input of 150 shows the "amount exceeds balance"
        // toast, while 80 continues. An equal amount also continues, because the test is >=.
        if (accBal == null || accBal >= amtIpt) {
          if (bank != null) {
            // The currency is read back from row 5's displayed text, which refreshView filled from
            // the global parameters, so the next screen receives the display name.
            currency = hsTableview.getText(R.id.tv_middle, 5);// 币种
            Intent intent =
                new Intent(aty, BusinessAccountIncomeToCashSubActivity.class);
            intent.putExtra("amtIpt", amtIpt);
            intent.putExtra("currency", currency);
            intent.putExtra("bank", bank);
            startActivity(intent);
          }
        } else {
          ViewInject.toast("输入的转账金额不能大于账户余额");
        }
      } else {
        ViewInject.toast("请输入转账金额");
      }
      break;

    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
    // Only resultCode is checked, not requestCode. Cancelling the chooser leaves any previously
    // chosen bank and its rows unchanged.
    switch (resultCode) {
    case RESULT_OK:
      // The key "bank" matches the extra that BankBindChooseActivity.returnResult puts in the
      // result intent.
      bank = (Bank) data.getExtras().get("bank");
      // 设置界面元素
      if (bank != null) {
        hsTableview.setText(R.id.tv_middle, 1, bank.getBankAccount());
        hsTableview.setText(R.id.tv_middle, 2, bank.getBankAcctName());
        hsTableview.setText(R.id.tv_middle, 3, bank.getBankBranch());
        hsTableview.setText(R.id.tv_middle, 4, bank.getCityName());
      }

      break;

    default:
      break;
    }
  }

  private void refreshView() {
    // 设置数量格式为精确到小数点后两位
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMinimumFractionDigits(2);// 小数点后最小2位
    nf.setMaximumFractionDigits(2);// 小数点后最大两位
    // 判断bean是否为空
    if (bean != null && !bean.equals("")) {
      accBal = bean.getpRemainder();// 获取账户余额
      uiTableview.setText(0, R.id.itemCount, nf.format(accBal));
    }
    // 判断gparams是否为空
    if (gParams != null && !gParams.equals("")) {
      hsTableview.setText(R.id.tv_middle, 5, gParams.getCurrencyName());
    }
  }


}
