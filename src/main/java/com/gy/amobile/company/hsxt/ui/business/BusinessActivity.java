/*
 * Builds the operation-services menu and routes taps on its rows to other screens. initData reads
 * the cached user record and the cached company-stop record from preferences into fields.
 * initWidget uses resType, applyType and appStatus from those fields to decide which rows appear.
 * The click listener repeats the same tests to turn a row index back into a screen, so the row
 * order in initWidget and the case numbers in onClick must change together.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 运营服务
 * 
 */
public class BusinessActivity extends BaseActivity {

	/**
	 * Bound from the layout by id through BindView; the title text is set in initWidget.
	 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	
	
	/**是否为试点延期企业*/
	private String resType;
	
	/**是否开通试点*/
	private String imprestStatus;
	
	/**延期类型*/
	private String applyType = "";
	/**申请状态*/
	private String appStatus = "";
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_home);
	}

	@Override
	protected void initData() {
		super.initData();
		// Either cached object may be absent: resType and imprestStatus then stay null, and
		// applyType and appStatus keep their empty-string defaults.
		User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(userinfo!=null){
			if(userinfo.getBaseInfo()!=null){
				resType = userinfo.getBaseInfo().getResType();
				imprestStatus = userinfo.getBaseInfo().getImprestStatus();
			}
		}
		// A stored stop record overwrites the empty defaults with its own apply type and status.
		CompanyStatusBean companyStatus = (CompanyStatusBean)Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		if(companyStatus!=null){
			applyType = companyStatus.getApplyType();
			appStatus = companyStatus.getAppStatus();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.operation));

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();

		uiTableView.setClickListener(tableViewClickListener);
		
		// These two rows come first for every company, so indexes 0 and 1 mean the same screens in
		// both branches of onClick.
		uiTableView.addBasicItem(R.drawable.img_business_tool_purchase,
				getResources().getString(R.string.tool_purchase), null);
		uiTableView.addBasicItem(R.drawable.img_business_card_manage,
				getResources().getString(R.string.card_manage), null);
		
		// Pilot-extension companies ("T") get a fee row at index 2 and one stop/restart row at
		// index 3. Any other resType, including null, gets the qualification-maintenance row at
		// index 2, and onClick acts on that row only when resType is "B".
		if(!StringUtils.isEmpty(resType)&&resType.equals("T")){
			uiTableView.addBasicItem(R.drawable.img_business_pay,
					getResources().getString(R.string.pay_system_fee), null,
					-1, 15);
			// With no stop record, both fields are empty and the stop application row is offered.
			if(StringUtils.isEmpty(applyType)&&StringUtils.isEmpty(appStatus)){
				uiTableView.addBasicItem(R.drawable.img_business_stop,
						getResources().getString(R.string.stop_activity_apply),
						null);
			}else{
				// Worked cases: applyType "0" with appStatus not "Y", or "1" with "Y", keeps the
				// stop application row. Pairs such as "0"/"Y" or "1"/"N" show the involve-activity
				// application row instead.
				if((applyType.equals("0")&&!appStatus.equals("Y"))||(applyType.equals("1")&&appStatus.equals("Y"))){
					uiTableView.addBasicItem(R.drawable.img_business_stop,
							getResources().getString(R.string.stop_activity_apply),
							null);	
				}else{
					uiTableView.addBasicItem(R.drawable.img_business_involve_activity_apply,
							getResources().getString(R.string.involve_activity_apply),
							null);
				}
			}
			
		}else{
			uiTableView.addBasicItem(R.drawable.img_business_stop,
					getResources().getString(R.string.member_company_qualification_maintenance),
					null, -1, 15);
		}
		
		// The last four rows sit at indexes 4 to 7 for "T" and at 3 to 6 otherwise.
		uiTableView.addBasicItem(R.drawable.img_business_registered_online,
				getResources().getString(R.string.point_register), null);
		uiTableView.addBasicItem(R.drawable.person_account_details,
				getResources().getString(R.string.order_inquiry), null,
				-1, 15);
		uiTableView.addBasicItem(R.drawable.img_business_rate_setting,
				getResources().getString(R.string.point_rate_setting), null);
		uiTableView.addBasicItem(R.drawable.img_business_operator_setting,
				getResources().getString(R.string.operator_setting), null);
		uiTableView.commit();
	}

	/**
	 * item点击事件
	 */
	private class UITableViewClickListener implements
			UITableView.ClickListener {
		/**
		 * Maps the tapped index to a screen by re-running initWidget's tests on resType, applyType
		 * and appStatus, so each index means the row that was actually built there.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			
			if(!StringUtils.isEmpty(resType)&&resType.equals("T")){//试点延期
				switch (index) {
				case 0:// 工具采购
					showActivity(aty, ToolPurchaseActivity.class);
					break;
				case 1:// 工具和卡片管理
					showActivity(aty, TerminalCardManageActivity.class);
					break;
				case 2:// 交付系统费
					showActivity(aty, CashPaymentActivity.class);
					break;
				case 3://停止与再次启动申请
					// Must mirror the row-building condition in initWidget; if the two differ, the
					// row's label and the screen it opens disagree.
					if(StringUtils.isEmpty(applyType)&&StringUtils.isEmpty(appStatus)){
						showActivity(
								aty,
								StopActivitiesApplyActivity.class);
					}else{
						if((applyType.equals("0")&&!appStatus.equals("Y"))||(applyType.equals("1")&&appStatus.equals("Y"))){
							showActivity(
									aty,
									StopActivitiesApplyActivity.class);	
						}else{
							showActivity(
									aty,
									InvolvedActivitiesApplyActivity.class);
						}
					}	
					break;
				case 4:// 积分上机注册
					showActivity(aty, PointRegisterActivity.class);
					break;
				case 5:// 业务查询
					showActivity(aty, BusinessQueryActivity.class);
					break;
				case 6:// 积分比例设置
					showActivity(aty, PointRatioSettingActivity.class);
					break;
				case 7:// 操作员设置
					showActivity(aty, OperatorSettingActivity.class);
					break;
				default:
					break;
				}
			}else if(!StringUtils.isEmpty(resType)&&resType.equals("B")){
				// The "B" layout has no fee row and no stop/restart row, so every index after 1
				// shifts down. For example, index 3 here is point registration, not the stop
				// application.
				switch (index) {
				case 0:// 工具采购
					showActivity(aty, ToolPurchaseActivity.class);
					break;
				case 1:// 工具和卡片管理
					showActivity(aty, TerminalCardManageActivity.class);
					break;
				case 2://会员企业资格维护
					showActivity(aty, MemberEnterpriseMaintenanceActivity.class);
					break;
				case 3:// 积分上机注册
					showActivity(aty, PointRegisterActivity.class);
					break;
				case 4:// 业务查询
					showActivity(aty, BusinessQueryActivity.class);
					break;
				case 5:// 积分比例设置
					showActivity(aty, PointRatioSettingActivity.class);
					break;
				case 6:// 操作员设置
					showActivity(aty, OperatorSettingActivity.class);
					break;
				default:
					break;
				}
				
			}

		}
	}
}
