/*
 * Shows a bound bank account as a read-only table of five fixed rows, and the title bar's operate
 * button opens SerBankModifyActivity to change it. The layout is shared with
 * SerBankModifyActivity, so a save button and a default-bank checkbox come with it. Here the save
 * button is hidden, and the checkbox is wired to onCheckedChanged. Neither that method nor
 * widgetClick has any case of its own.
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

/**
 * <p> 
 * 银行卡/账号详情页面</br>
 * </p>
 */
public class SerBankBindDetailfyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(id = R.id.bt_save ,click = false)
	private Button btSave;

	@BindView(id = R.id.cb_default_bank ,click = true)
	private CheckBox cbDefaultBank;	
	
	@Override
	public void setRootView() {
		// Same layout as SerBankModifyActivity, which is where bt_save and cb_default_bank come
		// from.
		setContentView(R.layout.hsxt_person_bank_modify);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getString(R.string.bank_account_info));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.change));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//修改银行卡账户
	            showActivity(aty,SerBankModifyActivity.class);	            
			}
		});
		
		// Rows 0 to 4 each get a fixed label and value, and commit is called once after all five
		// are added.
		hsTableview.addTableItem(0, getResources().getString(R.string.company_name), "示例企业", -1, false);
		hsTableview.addTableItem(1, getResources().getString(R.string.settlement_money), "人民币", -1, false);
		hsTableview.addTableItem(2, getResources().getString(R.string.bank), "平安银行", -1, false);
		hsTableview.addTableItem(3, getResources().getString(R.string.deposit_area), "中国广东省深圳市", -1, false);
		hsTableview.addTableItem(4, getResources().getString(R.string.bank_card_number), "6222 5888 3333 4444", -1, false);
		hsTableview.commit();
		
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the views around
		// it do not move.
		btSave.setVisibility(Button.INVISIBLE);
		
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
