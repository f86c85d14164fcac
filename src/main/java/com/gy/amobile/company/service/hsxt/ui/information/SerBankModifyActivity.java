/*
 * Shows an editable form for changing a bank account: six table rows, two of them pick-lists
 * filled from string-array resources, and the rest text fields prefilled with fixed values.
 * initData loads the bank names into banks and the open-area names into branchs. initWidget turns
 * those arrays into the option lists for rows 2 and 3, so it depends on initData having run first.
 * The save button and default-bank checkbox are wired, but widgetClick and onCheckedChanged have
 * no cases of their own.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

/**
 * <p> 
 * 修改银行卡/账户页面</br>
 * </p>
 */
public class SerBankModifyActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(id = R.id.bt_save, click = false)
	private Button btSave;

	@BindView(id = R.id.cb_default_bank, click = true)
	private CheckBox cbDefaultBank;

	/**
	 * Filled from R.array.hsxt_information_bank in initData. It is null before then, and
	 * Arrays.asList on a null array throws a NullPointerException in initWidget.
	 */
	private String[] banks;
	private String[] branchs;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_person_bank_modify);
	}

	@Override
	protected void initData() {
		super.initData();
		// 收款银行
		banks = getResources().getStringArray(R.array.hsxt_information_bank);
		// 开户支行所在地区
		branchs = getResources().getStringArray(R.array.hsxt_bank_open_area);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getString(R.string.bank_account_modify));

		hsTableview.addTableItem(0, -1, getResources().getString(
				R.string.company_name), "", true);
		hsTableview.addTableItem(1, -1, getResources().getString(
				R.string.settlement_money), "", true);
		// Rows 2 and 3 take a drawable, a prompt string and an option list instead of a text
		// value. Arrays.asList gives a fixed-size list view over the resource array.
		hsTableview.addTableItem(2, R.drawable.person_account_card_binded, -1,
				getResources().getString(R.string.bank), getResources()
						.getString(R.string.choose_open_bank), Arrays
						.asList(banks));
		hsTableview.addTableItem(3, R.drawable.next_down, -1, getResources()
				.getString(R.string.deposit_area),
				getResources().getString(R.string.choose_open_bank_of_deposit),
				Arrays.asList(branchs));
		hsTableview.addTableItem(4, -1, getResources().getString(
				R.string.bank_account), "", true);
		hsTableview.addTableItem(5, -1, getResources().getString(
				R.string.confirm_bank_card), "", true);
		hsTableview.commit();
		// Text is set only after commit and addresses rows by the indices given to addTableItem
		// above. Rows 2 and 3 are pick-lists and get no text here.
		hsTableview.setText(R.id.et_right, 0, "示例企业");
		hsTableview.setText(R.id.et_right, 1, "人民币");
		hsTableview.setText(R.id.et_right, 4, "6222 1000 2000 300");
		hsTableview.setText(R.id.et_right, 5, "6222 1000 2000 300");

		btSave.setText(getResources().getString(R.string.save_now));

		cbDefaultBank.setOnCheckedChangeListener(this);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			break;
		}
	}
}
