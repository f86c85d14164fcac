/*
 * Shows the member-enterprise qualification maintenance screen, and picks the tip text and whether
 * the submit button appears from two objects cached in preferences. initData copies the
 * cancellation fields of the cached company status and the imprest status of the cached user into
 * fields. initWidget reads those fields, so it depends on initData having run first. Submit opens
 * the cancellation screen.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

/**
 * 成员企业资质维护-Activity
 */
public class MemberEnterpriseMaintenanceActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.tv_tips_1)
	private TextView tvTips1;
	@BindView(id = R.id.tv_tips_2)
	private TextView tvTips2;
	@BindView(id = R.id.tv_tips_3)
	private TextView tvTips3;
	
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	
	private String applyType ;// （1申请 2注销 3变更）
	private String appStatus;// 审核状态
	private String appDate ;// 申请日期
	private String imprestStatus; //企业备用金账户状态

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_member_maintain_activity);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		// A missing cached bean leaves applyType, appStatus and appDate null, so the cancellation
		// branch below is skipped and only the imprest tips can show.
		CompanyStatusBean companyBean = (CompanyStatusBean)Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		if(companyBean!=null) {
			applyType = companyBean.getApplyType();//注销状态字段
			appStatus = companyBean.getAppStatus(); 
			appDate = companyBean.getAppDate();
		}
		
		User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(userinfo!=null && userinfo.getBaseInfo() !=null ) {
			imprestStatus = userinfo.getBaseInfo().getImprestStatus();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.member_company_qualification_maintenance));
		
		// Entries 0, 1 and 2 of this array are compared with imprestStatus in that order; each
		// later index is read only when the earlier ones did not match.
		String[] imprestStatusCodes = getResources().getStringArray(R.array.company_imprestStatus_code);
		
		 // This branch takes priority over the imprest tips, so at most one tip view becomes
		 // visible. It runs only for applyType "2" with appStatus neither "N" nor "1N".
		 if("2".equals(applyType) && !"N".equals(appStatus) && !"1N".equals(appStatus)) { //2注销
			btSubmit.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			String tips ;
			// Inside the cancellation branch only "Y" counts as finished; every other appStatus
			// shows the in-progress text with appDate.
			if("Y".equals(appStatus)) { //已注销成功
				tips = "\n您已注销成员企业资格！";
			} else { //注销审核中
				tips = "\n您已于"+appDate+"提交了成员企业资格注销申请，目前正在处理中，处理需要15个工作日，请耐心等待！";
			} 
			tvTips.setText(tips);
		} 
		else if(!StringUtils.isEmpty(imprestStatus)&&imprestStatus.equals(imprestStatusCodes[0])) { //正常
			tvTips1.setVisibility(View.VISIBLE);
		}
		else if(!StringUtils.isEmpty(imprestStatus)&&imprestStatus.equals(imprestStatusCodes[1])) { //冻结
			tvTips2.setVisibility(View.VISIBLE);
		}
		else if(!StringUtils.isEmpty(imprestStatus)&&imprestStatus.equals(imprestStatusCodes[2])) { //提取中
			tvTips3.setVisibility(View.VISIBLE);
			// Only the third code also hides submit. When no code matches, or imprestStatus is
			// empty, no tip shows and submit stays visible.
			btSubmit.setVisibility(View.GONE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btSubmit:
				// The submit button is the only click case; other ids fall through.
				showActivity(aty, MemberEnterpriseCancellationActivity.class);
				break;
			default:
				break;

		}

	}

}
