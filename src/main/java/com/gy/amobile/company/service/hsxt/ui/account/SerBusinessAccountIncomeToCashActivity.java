/*
 * Collects a transfer amount and a bound bank for turning income into cash, then hands them to the
 * next activity. initWidget shows the fixed balance with two decimals and builds a six-row form.
 * In that form, row 0 is the amount editor and row 1 opens the bank chooser for a result.
 * onActivityResult stores the returned Bank and fills rows 1 to 4. On submit, getinfo reads the
 * amount and the currency, and the next activity starts only if parsing succeeded and a bank is
 * set.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.service.hsxt.ui.information.SerBankBindChooseActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 收益转现金转帐页面
 * */
public class SerBusinessAccountIncomeToCashActivity extends BaseActivity {

	/**
	 * Fixed value that is only formatted and shown in the balance row.
	 */
	private int accBal = 5622; // 支付币账户可转金额

	/**
	 * Stays null until the chooser returns RESULT_OK with a bank; submit is refused while it is
	 * null.
	 */
	private Bank bank;

	/**
	 * Whole-number amount; keeps its previous value, initially 0, when the input is empty.
	 */
	private int amtIpt;// 转帐金额

	private String currency;// 币种

	/**
	 * Taken from row 0 of hsTableview after commit.
	 */
	private EditText etAmtIpt;// 转帐金额

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;// 标题栏

	@BindView(id = R.id.ui_tableview)
	private UITableView uiTableview;// 支付币账户余额显示区

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;// 列表显示区

	@BindView(id = R.id.tv_tip)
	private TextView tvTip;// 提示

	@BindView(id = R.id.btSubmit, click = true)
	private Button btNext;// 下一步

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_turn);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {

		super.initWidget();
		// 数字钱币化
		NumberFormat nf = java.text.NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		// 标题栏
		titleBar.setTitleText(getResources().getString(R.string.cash_income));
		// 支付币账户余额
		uiTableview.addBasicItem(R.drawable.hsxt_business_account_little, getResources().getString(R.string.business_count_balance), null, nf.format(accBal));
		uiTableview.commit();
		// 设置UITableView的value值颜色
		uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
		// 设置UITableView的RightImageView不见
		uiTableview.setupChevronImageViewGone();
		// 初始化HSTableView
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.post_transfer_amount), getResources().getString(R.string.input_transfer_amount), true, 2);// 转帐金额
		hsTableview.addTableItem(1, getResources().getString(R.string.bank_account), getResources()
				.getString(R.string.choose_bind_bank), R.color.hint_font_color, false, R.drawable.next, true);// 单击跳转银行选择
		hsTableview.addTableItem(2, getResources().getString(R.string.account_name), "", -1, false);// 显示所选银行信息
		hsTableview.addTableItem(3, getResources().getString(R.string.bank), "", -1, false);// 显示所选银行信息
		hsTableview.addTableItem(4, getResources().getString(R.string.deposit_area), "", -1, false);// 显示所选银行信息
		// Row 5 is fixed to 人民币, and getinfo reads this text back as the currency.
		hsTableview.addTableItem(5, getResources().getString(R.string.settlement_currency), "人民币", R.color.red2, false);// 清算币种只显示人民币
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 150);

		// 转帐在EditText编辑，在HSTableView展示
		etAmtIpt = hsTableview.getEditObject(0);

		// 跳转至银行绑定页面
		hsTableview.setClickListener(1, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(aty, SerBankBindChooseActivity.class);
				// Request code 0; onActivityResult switches only on the result code.
				intent.putExtra("is_income", true);
				startActivityForResult(intent, 0);
			}
		});

		// 设置顶部提示
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText(getResources().getString(R.string.business_count_tips));

	}

	/**
	 * 数据获取
	 * */
	private void getinfo() {
		String input = etAmtIpt.getText().toString();
		// Empty input skips parsing; input such as "12.5" or "abc" makes parseInt throw
		// NumberFormatException, which widgetClick catches.
		if ("".equals(input) || input == null) {

		} else {

			// 转帐金额
			amtIpt = Integer.parseInt(input);
		}

		// 币种
		currency = hsTableview.getText(R.id.tv_middle, 5);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// A parse failure ends the submit with no message and no navigation.
			try {
				getinfo();
			} catch (NumberFormatException e) {
				break;
			}
			if (bank == null) {
				ViewInject.toast(getResources().getString(R.string.choose_bind_bank));
				break;
			}
			Intent intent = new Intent(aty, SerBusinessAccountIncomeToCashSubActivity.class);
			// Passes the amount, currency and bank as extras; the bank is read back from the
			// chooser's extras.
			intent.putExtra("amtIpt", amtIpt);
			intent.putExtra("currency", currency);
			intent.putExtra("bank", bank);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK is handled this way, whatever its request code.
		switch (resultCode) {
		case RESULT_OK:
			bank = (Bank) data.getExtras().get("bank");
			if (bank != null) {
				// Rows 1 to 4 show the chosen bank's account, account name, branch and city.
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
}
