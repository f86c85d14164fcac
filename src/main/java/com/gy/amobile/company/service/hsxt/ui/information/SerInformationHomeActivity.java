/*
 * Shows the company information menu as two table views. Each table is filled in initWidget and
 * gets its own click listener that maps a tapped row index to the screen it opens. Row indexes
 * follow the order of the addBasicItem calls, so the constants in each listener must match that
 * order.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 类说明: 信息管理
 */
public class SerInformationHomeActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	@BindView(id = R.id.tableViewOther)
	private UITableView uiTableViewOther;
	
	/**
	 * The two constant groups reuse the same values. The first listener uses TABLE_COMPANYCONTACT
	 * (2), TABLE_REALNAME (3) and TABLE_INFORMATIONLCHANGE (4) from the second group, and these
	 * match rows of uiTableView.
	 */
	private static final int TABLE_SYSTEMINFORMATION = 0;
	// 信息列表
	private static final int TABLE_INFORMATIONLIST = 1;
	// 关联邮箱绑定
	private static final int TABLE_EMAILBIND = 2;
	
	private static final int TABLE_BANKLIST = 0;
	private static final int TABLE_MOBILEVALIDATE = 1;
	// 公司联系人信息
	private static final int TABLE_COMPANYCONTACT = 2;
	// 实名认证信息
	private static final int TABLE_REALNAME = 3;
	// 重要信息变更
	private static final int TABLE_INFORMATIONLCHANGE = 4;
	// 地址管理
	private static final int TABLE_ADDRESSMANAGE = 5;
	
	/**
	 * isBind starts true and nothing in this class changes it, so the bank row opens
	 * SerBankBindActivity.
	 */
	private boolean isBind = true;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		this.titleBar.setTitleText(super.getResources().getString(R.string.company_information_manage));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		this.uiTableView.setClickListener(tableViewClickListener);
		
		// 添加表格
		this.uiTableView.addBasicItem(R.drawable.hsxt_system_information, super.getResources().getString(R.string.company_registration_information), null);
		this.uiTableView.addBasicItem(R.drawable.hsxt_regist_information, super.getResources().getString(R.string.information_list), null, super.getResources().getString(R.string.setted));
		this.uiTableView.addBasicItem(R.drawable.hsxt_company_contact_information, super.getResources().getString(R.string.company_contact), null, super.getResources().getString(R.string.setted));
		this.uiTableView.addBasicItem(R.drawable.hsxt_real_name_attestation, super.getResources().getString(R.string.real_name_authentication_info), null, super.getResources().getString(R.string.person_authenticated));
		this.uiTableView.addBasicItem(R.drawable.hsxt_information_change, super.getResources().getString(R.string.important_information_change), null);
		this.uiTableView.commit();
		
		UITableViewClickListenerOther tableViewClickListenerOther = new UITableViewClickListenerOther();
		this.uiTableViewOther.setClickListener(tableViewClickListenerOther);
		// In this table, index 0 is bank binding and index 1 is password change.
		this.uiTableViewOther.addBasicItem(R.drawable.hsxt_bank_bind, this.getResources().getString(R.string.bank_bind), null, this.getResources().getString(R.string.binded));
		this.uiTableViewOther.addBasicItem(R.drawable.hsxt_login_pwd_change, this.getResources().getString(R.string.pwd_change), null);

		this.uiTableViewOther.commit();
	}
	
	/**
	 * 内表格点击事件处理
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// For example, tapping the fifth row gives index 4, which opens
			// SerInformationChangeActivity. An index with no case does nothing.
			switch (index) {
			case TABLE_SYSTEMINFORMATION:
				// 公司注册信息
				SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerSystemInformationActivity.class));
				break;
			case TABLE_INFORMATIONLIST:
				// 信息列表
				SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerRegistInformationActivity.class));
				break;
			case TABLE_COMPANYCONTACT:
				// 公司联系人信息
				SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerContactInfoAcitvity.class));
				break;
			case TABLE_REALNAME:
				// 实名认证
				SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerRealNameAttestationAcitvity.class));
				break;
			case TABLE_INFORMATIONLCHANGE:
				// 重要信息变更
				SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerInformationChangeActivity.class));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 其他表格点击事件处理
	 */
	private class UITableViewClickListenerOther implements UITableView.ClickListener {
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// Index 1 is the password row, which TABLE_MOBILEVALIDATE matches by value.
			switch (index) {
			case TABLE_BANKLIST:
				// 银行绑定
				if (isBind) {
					SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerBankBindActivity.class));
				} else {
					SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerBankAddBindActivity.class));
				}
				break;
			case TABLE_MOBILEVALIDATE:
				// 修改登录密码
				SerInformationHomeActivity.this.startActivity(new Intent(SerInformationHomeActivity.this, SerLoginPwdModifyActivity.class));
				break;
			default:
				break;
			}
		}
	}
}
