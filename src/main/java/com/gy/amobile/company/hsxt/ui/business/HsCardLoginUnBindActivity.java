/*
 * Lets a manager remove the card binding of an operator passed in through the intent. initData
 * loads that operator and the logged-in user cached in preferences. initWidget shows account
 * number, name and bound card number as read-only rows, plus a 6-character numeric password field.
 * Submitting is possible only when the user was found; it posts the encrypted password and the
 * operator's identifiers to the unBindResourceNo endpoint. The reply's retCode decides between a
 * wrong-password toast and a result dialog.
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
 * 类描述：经办人设置界面-互生卡登录解绑
 */
public class HsCardLoginUnBindActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;// 标题栏

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;// 提 交

	/**
	 * Loaded once in initData. If it is null, the submit button does nothing.
	 */
	private User userinfo = null;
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
		userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);	
	}

	/**
	 * 初始化组件
	 */
	@SuppressLint("InlinedApi") 
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.hs_card_login_unbind));
		// The bind screen's layout is reused, so both the title and the button text are replaced
		// here.
		btSubmit.setText(getResources().getString(R.string.un_bind));
		hsTableView.addTableItem(0,-1,-1,getResources().getString(R.string.user_name), "", false);
		hsTableView.addTableItem(1,-1,-1,getResources().getString(R.string.employee_name), "", false);
		hsTableView.addTableItem(2,-1,-1,getResources().getString(R.string.hs_card_number), "", false);
		hsTableView.addTableItem(3,-1,getResources().getString(R.string.verify_pwd),getResources().getString(R.string.input_manager_login_pwd),true, InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		hsTableView.commit();
		// Only the password row is editable, and it is limited to 6 characters.
		hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (operator != null) {
			hsTableView.setText(R.id.tv_middle, 0, operator.getAccountNo());
			hsTableView.setText(R.id.tv_middle, 1, operator.getName());
			hsTableView.setText(R.id.tv_middle, 2, operator.getUserResourceNo());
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
			if (userinfo != null) {
				unBindResourceNo();
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * 解除绑定关系
	 */
	private void unBindResourceNo() {
		// Without an operator, nothing is checked or sent.
		if (operator!= null) {
			String pwd = hsTableView.getEditText(3);			
			if (StringUtils.isEmpty(pwd)) {
				ViewInject.toast("请输入登录密码");
				return;
			}
			String from = "hdbiz";
			String mid = userinfo.getSign();
			String key = userinfo.getEcKey();
			String id = operator.getId();
			String userResourceNo =operator.getUserResourceNo();
			String userName = operator.getAccountNo();
			// Unlike the bind request, the enterprise resource number and account number here come
			// from the operator, not from the logged-in employee account.
			String enterpriseResNo = operator.getEnterpriseResourceNo();
			
			String url = userinfo.getHdimPersonInfo()
					+ "/userc/unBindResourceNo";
			StringParams params = new StringParams();
			params.put("data.id", id);
			params.put("data.userResourceNo",userResourceNo);
			params.put("enterpriseResourceNo", enterpriseResNo);
			params.put("accountNo", userName);
			params.put("accountPwd",
					AnalyzeUtils.encryptionParamsForPhapi(pwd));
			params.put("from", from);
			params.put("mid", mid);
			params.put("key", key);
			UserService service = new UserService();
			service.getJsonFromPost(aty, url, params, new ServiceCallback() {
						@Override
						public void onSuccessJson(String json) {
							super.onSuccessJson(json);
							String retCode = JSON.parseObject(json).getString("retCode");
							// "204" only shows a toast and leaves the form open for another try.
							// Every other code, including null, goes to showProcessDialog.
							if("204".equals(retCode)){
								ViewInject.toast("密码错误，请核对后重新输入");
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

	/**
	 * 处理结果提示
	 * @param resultCode
	 */
	public void showProcessDialog(String resultCode) {
		// 弹出提示框
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only "200" is treated as success: its confirm button opens the operator settings screen
		// and closes this one. The failure dialog's confirm handler adds nothing, leaving the form
		// in place.
		if(resultCode!=null&&resultCode.equals("200")){
			dialog.setSubMessage("互生卡登录解绑成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActivity(aty, OperatorSettingActivity.class);
					finish();
				}

			});
		}else{
			dialog.setSubMessage("互生卡登录解绑失败");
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
