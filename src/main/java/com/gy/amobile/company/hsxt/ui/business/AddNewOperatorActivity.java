/*
 * Form for creating an operator account under the logged-in company. initData loads the stored
 * User from preferences. initWidget builds a five-row table whose last row opens
 * CharacterChooseActivity, and onActivityResult stores the chosen roles and shows their names. On
 * submit, addEmployeeAcount checks the user name and password and builds form parameters, with the
 * password encrypted by PhapiAes using the User's phapi key. It posts them through UserService,
 * and the reply's retCode decides between a toast and the result dialog from showProcessDialog.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.PhapiAes;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.RoleBean;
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

import java.util.ArrayList;

/**
 * 新增操作员
 */
public class AddNewOperatorActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.et_input)
	private EditText etInput; // 反馈/说明
	
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit; // 提交按钮
	
	/**
	 * Read once in initData; if it is null or has no base info, tapping submit does nothing at
	 * all.
	 */
	private User userinfo = null;
	/**
	 * Null until a role selection returns; supplies both the displayed names and the submitted
	 * ids.
	 */
	private ArrayList<RoleBean> roles = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_add_operator);
	}

	@Override
	protected void initData() {
		super.initData();
		userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.add_operator));
		
		// Row indexes 0 to 4 are used later by getEditText, getEditObject, getText and
		// setClickListener, so reordering the rows means updating those calls.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.user_name), getResources().getString(R.string.input_4_user_name), true, InputType.TYPE_CLASS_NUMBER);
		hsTableview.addTableItem(1, -1, getResources().getString(R.string.password), getResources().getString(R.string.setting_six_password), true, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		hsTableview.addTableItem(2, -1, getResources().getString(R.string.employee_name), getResources().getString(R.string.input_employee_name), true);
		hsTableview.addTableItem(3, -1, getResources().getString(R.string.post), getResources().getString(R.string.input_post), true);
		hsTableview.addTableItem(4, getResources().getString(R.string.role),"", R.color.hint_font_color, false, R.drawable.next, true, -1);
		hsTableview.commit();
		
		// 限制用户名最大长度
		hsTableview.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// 限制密码最大长度
		hsTableview.getEditObject(1).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		//设置role的提示语句
		hsTableview.getTextViewObject(R.id.tv_middle, 4).setHint(
				getResources().getString(R.string.role_choose));
		// Request code 0 is passed, but onActivityResult checks only resultCode.
		hsTableview.setClickListener(4, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty,
						CharacterChooseActivity.class);
				intent.putExtra("is_add", true);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * 添加新员工
	 */
	private void addEmployeeAcount() {
		if (userinfo != null && userinfo.getBaseInfo() != null) {
			String accountNo = hsTableview.getEditText(0);
			String accountPwd = hsTableview.getEditText(1);
			String name = hsTableview.getEditText(2);
			String job = hsTableview.getEditText(3);
			String dataRoleName =hsTableview.getText(R.id.tv_middle, 4);
			String remark = etInput.getText().toString();
			
			String enterpriseResourceNo=userinfo.getBaseInfo().getResourceNo();
			String resourceType=userinfo.getBaseInfo().getResType();
			String roleIds = "";
			
			// Ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,"; the comma is
			// removed just before sending.
			if (roles != null) {
				for (int i = 0; i < roles.size(); i++) {
					roleIds = roleIds + roles.get(i).getId()+",";
				}
			}
			

			// If the middle text equals this literal, an empty role name is sent instead.
			if(dataRoleName.equals("请选择角色")){
				dataRoleName="";
			}
			if (StringUtils.isEmpty(accountNo)) {
				ViewInject.toast("请输入用户名");
			} else if (!accountNo.matches("[0-9]+") || accountNo.length() != 4) {
				ViewInject.toast("用户名由4位数字组成");
			} else if (StringUtils.isEmpty(accountPwd)) {
				ViewInject.toast("请输入6位数字登录密码");
			} else if(accountPwd.length() !=6){
				ViewInject.toast("请输入6位数字登录密码");
			} else {
				// A fixed common parameter, separate from data.roleName, which comes from the
				// table.
				String roleName="administrator";//默认操作员角色
				String from = "hdbiz"; // 固定标识
				String mid = userinfo.getSign();// 签名
				String key = userinfo.getEcKey();// 密钥
				String url = userinfo.getHdimPersonInfo()+"/userc/addEmployeeAcount";
				StringParams params=new StringParams();
				params.put("data.enterpriseResourceNo", enterpriseResourceNo);
				params.put("data.resourceType",resourceType);
				params.put("data.accountNo", accountNo);
				// The plain password never goes into params. It is encoded with the phapi key that
				// the login screen set to the card number.
				params.put("data.accountPwd", PhapiAes.encode(accountPwd,userinfo.getPhapiKey()));
				params.put("data.name", name);
				params.put("data.job", job);
				params.put("data.roleName", dataRoleName);
				// "3,7," becomes "3,7"; an empty string is left as it is.
				if (roleIds.length() != 0) {
					roleIds = roleIds.substring(0, roleIds.length()-1);
				}
				params.put("data.roleId", roleIds);
				params.put("data.remark", remark);

				//公共参数 
				params.put("roleName", roleName);
				params.put("from", from);
				params.put("mid", mid);
				params.put("key", key);
				
				UserService service = new UserService();
				service.getJsonFromPost(aty, url, params, new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						super.onSuccessJson(json);
						//获取json对象
						JSONObject jobj = JSON.parseObject(json);
						//获取状态码json
						String retCode = jobj.getString("retCode");
						// 812 only toasts here, so showProcessDialog's 812 branch is not reached
						// from this callback; any other code, including a missing one, opens the
						// dialog.
						if("812".equals(retCode)){
							ViewInject.toast("该操作员已存在");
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
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit: // 提交
			addEmployeeAcount();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so leaving the chooser any other way keeps the previous roles
		// and text.
		switch (resultCode) {
			case RESULT_OK:
				roles=(ArrayList<RoleBean>) data.getSerializableExtra("roleBean");
				if (!StringUtils.isEmpty(roles.toString())) {
					String roleNames = "";
					// Names are joined like the ids: roles A and B show as "A,B".
					for (int i = 0; i < roles.size(); i++) {
						roleNames = roleNames+roles.get(i).getRoleName()+",";
					}
					if (roleNames.length() != 0) {
						roleNames = roleNames.substring(0, roleNames.length()-1);
					}
					hsTableview.setText(R.id.tv_middle, 4, roleNames);
					hsTableview.setTextColor(R.id.tv_middle, 4, R.color.content_font_color);
				}
				break;
		}
	}

	

	/***
	 * 弹出提交处理结果信息
	 */
	 public void showProcessDialog(String resultCode){
			HSDialog dialog=new HSDialog(aty).buildSub();
			// Only "200" counts as success; its confirm button opens OperatorSettingActivity and
			// finishes this form.
			if(resultCode!=null && resultCode.equals("200")){
				dialog.setSubMessage("新增操作员成功");
				dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));	
				dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showActivity(aty, OperatorSettingActivity.class);
					    finish();
					}
				});
			}else if(resultCode!=null && resultCode.equals("812")){
					dialog.setSubMessage("用户名已经存在，请重新输入用户名");
					dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));	
					dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
			}else{
				// Any other code, or null, shows the failure icon, and its confirm listener is
				// empty.
				dialog.setSubMessage("新增操作员失败");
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
