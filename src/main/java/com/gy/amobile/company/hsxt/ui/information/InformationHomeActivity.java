/*
 * Shows the company information hub as two tables of rows: the first leads to the registration,
 * contact, real-name and information-change screens, and the second leads to bank binding and
 * login-password change. initData reads the cached company and user from preferences and keeps the
 * user's resType. On each onResume, and on each new intent whose action is REFRESH, getCompanyInfo
 * picks one of two endpoints by resType and requests a CompanyBean. When the result code is a
 * success, the bean is saved back to preferences. refreshView then copies verifyStatus,
 * verifyAppReason and isBind into fields and updates the status texts of the rows. The click
 * listeners read those fields later to decide which screen to open.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.util.HashMap;

public class InformationHomeActivity extends BaseActivity {

		/**
		 * Row indexes of uiTableView, matched against the order in which initWidget adds its rows.
		 */
		private static final int TABLE_SYSTEMINFORMATION = 0;
		private static final int TABLE_INFORMATIONLIST = 1;
		private static final int TABLE_COMPANYCONTACT = 2;
		private static final int TABLE_REALNAME = 3;
		private static final int TABLE_INFORMATIONLCHANGE = 4;
		private static final int TABLE_ADDRESSMANAGE = 5;
		
		/**
		 * Row indexes of uiTableViewOther, matching initWidget's add order: bank row first,
		 * password row second.
		 */
		private static final int TABLE_BANKLIST = 0;
		private static final int TABLE_MOBILEVALIDATE = 1;
		private static final int TABLE_EMAILBIND = 2;
	/**
	 * Intent action that makes onNewIntent reload the company info; other actions are ignored.
	 */
	public static String REFRESH = "REFRESH";
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	
	@BindView(id = R.id.tableViewOther)
	private UITableView uiTableViewOther;
	
	private CompanyBean company;
	private String resType;
	private String verifyStatus;
	private String verifyAppReason;
	/**
	 * Starts as "N", so the bank row opens the add-bind screen until a fetched company reports
	 * "Y".
	 */
	private String isBind = "N";
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information);
	}
	
	// 加载前初始化数据
	@Override
	protected void initData() {
		super.initData();
		// Cached copy; getCompanyInfo replaces both this field and the cache when a fetch
		// succeeds.
		company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// resType stays null when no user or base info is cached, which makes getCompanyInfo use
		// the company endpoint.
		if(userinfo != null && userinfo.getBaseInfo() != null){
			resType = userinfo.getBaseInfo().getResType();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the front, so the status texts follow server
		// state after the user comes back from any screen opened here.
		getCompanyInfo();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.getAction() != null && intent.getAction().equals(REFRESH)) {
			getCompanyInfo();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_information_manage));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener); 
		
		uiTableView.addBasicItem(R.drawable.hsxt_system_information, getResources().getString(R.string.company_registration_information), null);
		// The trailing text fills the row's R.id.itemCount cell, which refreshView overwrites by
		// row index: 1 when a company name exists, 2 for a contact person, 3 when verified.
		uiTableView.addBasicItem(R.drawable.hsxt_regist_information, getResources().getString(R.string.information_list), null,getResources().getString(R.string.not_set));
		uiTableView.addBasicItem(R.drawable.hsxt_company_contact_information, getResources().getString(R.string.company_contact), null,getResources().getString(R.string.not_set));
		uiTableView.addBasicItem(R.drawable.hsxt_real_name_attestation, getResources().getString(R.string.real_name_authentication_info), null, getResources().getString(R.string.unrecognized));
		uiTableView.addBasicItem(R.drawable.hsxt_information_change, getResources().getString(R.string.important_information_change), null);
		uiTableView.commit();
		UITableViewClickListenerOther tableViewClickListenerOther = new UITableViewClickListenerOther();
		uiTableViewOther.setClickListener(tableViewClickListenerOther); 
		uiTableViewOther.addBasicItem(R.drawable.hsxt_bank_bind, getResources().getString(R.string.bank_bind), null,getResources().getString(R.string.un_binded));
		uiTableViewOther.addBasicItem(R.drawable.hsxt_login_pwd_change, getResources().getString(R.string.pwd_change), null);
		uiTableViewOther.commit();
		
	}
	
	/**
	 * @Description:企业信息条目的单击事件接口
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			switch (index) {
			case TABLE_SYSTEMINFORMATION:
				showActivity(aty,SystemInformationActivity.class);
				break;
			case TABLE_INFORMATIONLIST:
				//公司注册信息
				showActivity(aty,RegistInformationActivity.class);
				break;
			case TABLE_COMPANYCONTACT:
				//企业通讯地址
				showActivity(aty,ContactInfoAcitvity.class);
				break;
			case TABLE_REALNAME:
				//实名认证  
				if(StringUtils.isEmpty(verifyStatus) || "U".equals(verifyStatus)){
					showActivity(aty,RealNameAttestationAcitvity.class);//未认证
				}else{
					//已认证
					Bundle bundle = new Bundle();
					bundle.putString("verifyStatus", verifyStatus);
					bundle.putString("verifyAppReason", verifyAppReason);
					showActivity(aty,RealNameAttestationCheckAcitvity.class,bundle);
				}
				break;
			case TABLE_INFORMATIONLCHANGE:
				//重要信息变更   
				showActivity(aty,InformationChangeActivity.class);
				break;
			
			default:
				break;
			}
		}
	}
	private class UITableViewClickListenerOther implements
			UITableView.ClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			switch (index) {
			case TABLE_BANKLIST:
				// isBind becomes "Y" only when refreshView copies it from a fetched company; any
				// other value, null included, opens the add-bind screen.
				if("Y".equals(isBind)){
					showActivity(aty,BankBindListActivity.class);
				}else {
					showActivity(aty,BankAddBindActivity.class);
				}
				break;
			case 1:
				showActivity(aty,LoginPwdModifyActivity.class);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 
	 * @Title: getCompanyInfo
	 * @Description:获取企业账号信息
	 */
	public void getCompanyInfo(){
		String cmd = null;
		//判断员工账户还是企业账户
		if(!StringUtils.isEmpty(resType) && resType.equals("S")){
			cmd = ApiUrl.HSXT_ACCOUNT_GET_SERVICE_COMPANY_INFO.getApiUrl();
		}else{
			cmd = ApiUrl.HSXT_COMPANY_GET_COMPANY_INFO.getApiUrl();
		}
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		// The no-argument Handler binds to the calling thread's looper, which is the UI thread
		// when called from onResume or onNewIntent. what 200 carries the parsed CompanyBean, and
		// 201 shows a failure toast.
		AnalyzeUtils.getSingleBean(aty, url, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					company =(CompanyBean)msg.obj;
					String resultCode = company.getResultCode();
					// Only a success result code is cached and displayed; other codes keep the
					// previous fields and row texts and show no message.
					if(resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)){
						//设置具体值操作
						Utils.saveObjectToPreferences(PersonHsxtConfig.COMPANY_INFO, company);
						
						refreshView(company);
					}
					break;
				case 201:
					ViewInject.toast("获取企业信息失败！");
					break;
				default:
					break;
				}
			}
		}, CompanyBean.class);
		
	}
	
	/**
	 * 
	 * @Title: refreshView
	 * @Description:刷新界面
	 */
	public void refreshView(CompanyBean company){
		// Returns before touching any field when a part is missing, so earlier status values and
		// row texts stay as they were.
		if(company == null || company.getBaseInfo() == null || company.getExtInfo() ==null){
			return;
		}
		String companyNameCN = company.getExtInfo().getCompanyNameCN();
		String contactPerson = company.getExtInfo().getContactPerson();
		verifyStatus = company.getBaseInfo().getVerifyStatus();
		verifyAppReason = company.getVerifyAppReason();
		isBind = company.getIsBindBank();
		// Row texts only move toward the set states; a later empty value does not restore the
		// initial not-set text.
		if(!StringUtils.isEmpty(companyNameCN)){
			uiTableView.setText(1, R.id.itemCount, getResources().getString(R.string.setted));
		}
		
		if(!StringUtils.isEmpty(contactPerson)){
			uiTableView.setText(2, R.id.itemCount, getResources().getString(R.string.setted));
		}
		
		if("Y".equals(verifyStatus)){
			uiTableView.setText(3, R.id.itemCount, getResources().getString(R.string.person_authenticated));
		}
		if("Y".equals(isBind)){
			uiTableViewOther.setText(0, R.id.itemCount, getResources().getString(R.string.binded));
		}
	}
}
