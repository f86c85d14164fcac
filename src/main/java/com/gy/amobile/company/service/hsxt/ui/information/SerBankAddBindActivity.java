/*
 * Screen for binding a new bank account: it builds a six-row table whose last two rows are
 * card-number inputs. It formats both inputs into groups of four as the user types, checks them on
 * submit, and then shows a success dialog that leads to SerBankBindActivity. The bank row is
 * filled from the RESULT_OK reply of SerBankTypeChooseActivity. The deposit-area row is rebuilt in
 * onResume from country, province and city values held in preferences after the area chooser has
 * been opened.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.information.ChooseCountryActivity;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 信息服务-绑定银行账户
 */
public class SerBankAddBindActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	/**
	 * Edit fields belonging to table rows 4 and 5; they can only be fetched after
	 * hsTableview.commit() in initWidget and stay null before that.
	 */
	private EditText etBBankNo;
	private EditText etConfirmNo;
	private String[] banks;
	private String[] branchs;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infomation_bank_add_bind);

	}

	@Override
	protected void initData() {
		super.initData();
		// 银行名称
		banks = getResources().getStringArray(R.array.hsxt_information_bank);
		// 开户地区
		branchs = getResources().getStringArray(R.array.hsxt_bank_open_area);

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.bank_bind));
		// Row indices 0 to 5 are the keys used later by getEditObject, setClickListener, setText
		// and setTextColor, so reordering rows means changing those calls as well.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.company_name), "", true);
		hsTableview
				.addTableItem(1, -1, getResources().getString(R.string.settlement_money), "", true);
		hsTableview.addTableItem(2, getResources().getString(R.string.bank), getResources()
				.getString(R.string.choose_bank_type), R.color.hint_font_color, false,
				R.drawable.person_account_card_binded, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.deposit_area), getResources()
				.getString(R.string.choose_deposit_area), R.color.hint_font_color, false,
				R.drawable.next, true);
		hsTableview.addTableItem(4, -1, getResources().getString(R.string.bank_account), "", true);
		hsTableview.addTableItem(5, -1, getResources().getString(R.string.confirm_bank_card), "",
				true);
		hsTableview.commit();
		// 获取EditText 对象
		etBBankNo = hsTableview.getEditObject(4);
		etConfirmNo = hsTableview.getEditObject(5);
		// 银行账户
		etBBankNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Inserts a space after every fourth character: count == 1 means one character was
				// just typed, and length + 1 divisible by 5 matches lengths 4, 9, 14 and so on.
				// For example, typing the fourth digit of "1234" gives "1234 " with the cursor at
				// index 5. The setText call re-enters this listener with the whole text as count,
				// so the condition fails and the listener does not loop. Pastes and deletions
				// (count != 1) are left as typed.
				if (count == 1 && (s.length() + 1) % 5 == 0) {
					etBBankNo.setText(s + " ");
					etBBankNo.setSelection(s.length() + 1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// 确认号码
		etConfirmNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same four-digit grouping as the account field, so both inputs come out formatted
				// alike and the equality check on submit compares text produced the same way.
				if (count == 1 && (s.length() + 1) % 5 == 0) {
					etConfirmNo.setText(s + " ");
					etConfirmNo.setSelection(s.length() + 1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// 银行类型选择
		hsTableview.setClickListener(2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, SerBankTypeChooseActivity.class);
				intent.putExtra("is_select", true);
				// Request code 11 is not examined on return; onActivityResult reacts to any
				// RESULT_OK reply that carries a "bank" string.
				startActivityForResult(intent, 11);
			}
		});
		// 选择开户地区
		hsTableview.setClickListener(3, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records this class as the requester under "address" before opening the chooser.
				// The chosen location comes back through preferences rather than an activity
				// result, which is why onResume calls setChooseAdress.
				PreferenceHelper.write(aty, "address", "requestClass", "SerBankAddBindActivity");
				Intent intent = new Intent(aty, ChooseCountryActivity.class);
				startActivity(intent);

			}
		});
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the area row always reflects the values
		// currently stored.
		setChooseAdress();
	}

	// 设置选择的地址
	@SuppressLint("ResourceAsColor")
	private void setChooseAdress() {
		// Builds the area text from three preference values. Outside China and Taiwan only the
		// country is shown. For China it is country+province+city, or country+province when
		// province equals city and is one of the four listed municipalities, so 中国+北京+北京 gives
		// 中国北京. An empty result puts the hint text back in hint colour.
		String address = "";
		String country = PreferenceHelper.readString(aty, "country", "country");
		String privince = PreferenceHelper.readString(aty, "privince", "privince");
		String city = PreferenceHelper.readString(aty, "city", "city");
		if (!("中国".equals(country)) && !("中国台湾".equals(country))) {
			// 如果不是中国(中国台湾属于中国)显示国家
			address = country;
		} else {
			// 如果是直辖市
			if (!(StringUtils.isEmpty(privince)) || !(StringUtils.isEmpty(city))) {
				if (privince.equals(city)
						&& ("北京".equals(city) || "上海".equals(city) || "重庆".equals(city) || "天津"
								.equals(city))) {
					address = country + privince;

				} else {
					// 如果国家是中国
					address = country + privince + city;
				}
			}
			// Runs after the branch above, so for Taiwan with a non-empty province it replaces
			// that result with country+city.
			if (!(StringUtils.isEmpty(privince)) && "中国台湾".equals(country)) {
				address = country + city;
			}
		}
		if (!(StringUtils.isEmpty(address))) {
			hsTableview.setText(R.id.tv_middle, 3, address);
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
		} else {
			hsTableview.setText(R.id.tv_middle, 3, getResources().getString(
					R.string.choose_deposit_area));
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.hint_font_color);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			// 确认绑定银行账户
			String bankNo = etBBankNo.getText().toString();
			String bankNoSub = etConfirmNo.getText().toString();
			// 检查
			if (StringUtils.isEmpty(bankNo)) {
				ViewInject.toast("银行卡号不能为空");
				return;
			}
			if (StringUtils.isEmpty(bankNoSub)) {
				ViewInject.toast("确认卡号不能为空");
				return;
			}
			if (!bankNo.equals(bankNoSub)) {
				ViewInject.toast("两次卡号不一致,请重新确认");
				return;
			}
			// 显示绑定结果对话框
			showDialoga(bankNo);
			break;

		default:
			break;
		}
	}

	private void showDialoga(String bankNo) {
		// The confirm button opens the bank account list through showActivity; the dialog lists
		// the entered number under a fixed label.
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.bank_card_bind_success));
		dialog.addSubMsg("您的银行卡信息为:", R.color.content_font_color, true);
		dialog.addSubMsg(bankNo, R.color.content_font_color, true);
		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showActivity(aty, SerBankBindActivity.class);

					}
				});
		dialog.show();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode only, so any child that returns RESULT_OK updates row 2, provided
		// its "bank" string is non-null.
		switch (resultCode) {
		case RESULT_OK:
			String bank = data.getStringExtra("bank");
			if (bank != null) {
				hsTableview.setText(R.id.tv_middle, 2, bank);
				hsTableview.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
			}
			break;

		default:
			break;
		}
	}
}
