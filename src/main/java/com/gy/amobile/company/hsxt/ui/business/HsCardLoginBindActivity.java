/*
 * Lets a manager bind a card number to an operator account passed in through the intent.
 * initWidget builds a four-row table: two read-only rows for the operator's account number and
 * name, and two numeric inputs for an 11-character card number and a 6-character password.
 * Submitting validates the inputs and builds a POST from the logged-in user cached in preferences.
 * It sends the request to the applyBindResourceNo endpoint, and the reply's retCode chooses
 * between a toast and a result dialog. After a successful bind, the dialog's confirm button
 * returns to the operator settings screen.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 类描述：经办人设置界面-互生卡登录绑定
 */
public class HsCardLoginBindActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;// 标题栏

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;// 提 交

	/**
	 * Read from the "operator" serializable extra. When it is null, the read-only rows stay empty
	 * and submit sends nothing.
	 */
	private Operator operator = null;
	/**
	 * 设置根视图
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_login_bind);
	}

	/**
	 * 初始化控件参数
	 */
	@Override
	protected void initData() {
		super.initData();
		operator = (Operator) this.getIntent().getSerializableExtra("operator");
		
	}

	/**
	 * 初始化组件
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
						R.string.hs_card_login_bind));
		hsTableView.addTableItem(
				0,
				-1,
				-1,
				getResources().getString(
								R.string.user_name), "", false);
		hsTableView.addTableItem(
				1,
				-1,
				-1,
				getResources().getString(
								R.string.employee_name), "", false);
		hsTableView.addTableItem(
				2,
				-1,
				getResources().getString(
						R.string.hs_card_number),
				getResources().getString(R.string.input_11_hs_card_number), true,
				InputType.TYPE_CLASS_NUMBER, (int) getResources().getDimension(R.dimen.table_title_margin_top));
		
		hsTableView.addTableItem(
				3,
				-1,
				getResources().getString(
						R.string.verify_pwd),
				getResources().getString(R.string.input_manager_login_pwd),
				true, InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		
		hsTableView.commit();
		// These length caps match the checks in bindResourceNo: 11 characters for the card number
		// and 6 for the password.
		hsTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (operator != null) {
			hsTableView.setText(R.id.tv_middle, 0, operator.getAccountNo());
			hsTableView.setText(R.id.tv_middle, 1, operator.getName());
		}
	}

	/**
	 * 组件事件监听调用
	 */
	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.bt_submit:// 提交
			bindResourceNo();
			break;

		default:
			break;
		}
	}

	
	/**
	 * 绑定互生卡
	 */
	private void bindResourceNo() {
		// Both the cached user and its employee account must exist; otherwise the click does
		// nothing, with no message.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			if (operator != null) {
				String hsCardNo = hsTableView.getEditText(2);
				String pwd = hsTableView.getEditText(3);
				String id = operator.getId();
				// Checks run in order and stop at the first failure: empty card number, length not
				// exactly 11, Utils.isHsNo with "C" rejecting it, then empty password. For
				// example, "1234567890" fails on length before the format check runs.
				if (StringUtils.isEmpty(hsCardNo)) {
					ViewInject.toast("请输入互生号");
					return;
				}else if(hsCardNo.length() != 11){
					ViewInject.toast("互生号为11位数字，请重新输入");
					return;
				}else if(!Utils.isHsNo(hsCardNo, "C")){
					ViewInject.toast("互生号不合法，请重新输入");
					return;
				}else if (StringUtils.isEmpty(pwd)) {
					ViewInject.toast("请输入登录密码");
					return;
				}
				String roleName = "administrator";
				String from = "hdbiz";
				// mid, key and hsKey all come from the cached user and travel with the encrypted
				// password.
				String mid = userinfo.getSign();
				String key = userinfo.getEcKey();
				String url = userinfo.getHdimPersonInfo()
						+ "/userc/applyBindResourceNo";
				StringParams params = new StringParams();
				params.put("data.id", id);
				params.put("data.userResourceNo",hsCardNo);
				params.put("data.accountNo", operator.getAccountNo());
				// The top-level enterpriseResourceNo and accountNo identify the logged-in employee
				// making the request. The data.* fields identify the operator and the card being
				// bound.
				params.put("enterpriseResourceNo", resource_no);
				params.put("accountNo", user_name);
				params.put("accountPwd",
						AnalyzeUtils.encryptionParamsForPhapi(pwd));
				params.put("roleName", roleName);
				params.put("from", from);
				params.put("mac", "00-00-00-00-00-00");
				params.put("mid", mid);
				params.put("key", key);
				params.put("hsKey", userinfo.getHsKey());
				UserService service = new UserService();
				service.getJsonFromPost(aty, url, params, new ServiceCallback() {
							@Override
							public void onSuccessJson(String json) {
								super.onSuccessJson(json);
								String retCode = JSON.parseObject(json).getString("retCode");
								// A retCode of "204" or "813" only shows a toast and keeps the
								// screen open. Any other code, including a missing one, goes to
								// the result dialog.
								if("204".equals(retCode)){
									ViewInject.toast("密码错误，请核对后重新输入");
								}else if("813".equals(retCode)){
									ViewInject.toast("该卡号已经绑定");
								}else{
									showProcessDialog(retCode);
								}
							}
							@Override
							public void onFailure(String msg) {
								super.onFailure(msg);
							}
						});
			}
		}
	}

	/**
	 * 处理结果提示
	 * @param resultCode
	 */
	public void showProcessDialog(String resultCode) {
		// 弹出提示框
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only "200" counts as success. A null code or any other value shows the failure dialog,
		// whose confirm handler adds no action of its own.
		if(resultCode!=null&&resultCode.equals("200")){
			dialog.setSubMessage("互生卡绑定申请提交成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the operator settings screen and finishes this one, so back
							// navigation does not return to the bind form.
							showActivity(aty, OperatorSettingActivity.class);
							finish();
						}
	
					});
		}else{
			dialog.setSubMessage("互生卡绑定申请提交失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
	
						}
	
					});
		}
		dialog.show();
	}
}
