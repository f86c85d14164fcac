/*
 * Collects a new operator's login id, password, employee name, job title, roles and a remark,
 * checks them, and sends them as one add-operator request. initWidget builds the five-row form,
 * and tapping the role row opens the role chooser. onActivityResult stores the chosen roles and
 * shows their names joined in the role cell. The submit button reaches addOperator through
 * widgetClick, and the server reply arrives on a Handler that ends in a toast or in
 * showProcessDialog. The roles field is the state that links the chooser result to submission.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.RoleBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业用户操作员管理添加新操作员
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerAddNewOperatorActivity
 */

public class SerAddNewOperatorActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.et_input)
	private EditText etInput;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	/**用户信息**/
	private User userinfo=null;

	private Operator operator=null;
	/**
	 * Set only by onActivityResult from the chooser's result and turned into addRoleCodes by
	 * addOperator, so a finished chooser round trip must come before a successful submit.
	 */
	private ArrayList<RoleBean> roles=null;

	/** 设置根布局 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_add_operator);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		super.initData();
		userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	}

	/** 初始化控件 */
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.add_operator));
		// Rows are addressed by these indices elsewhere: getEditText(0..3) reads the inputs and
		// index 4 is the role cell, so reordering rows would break addOperator and
		// onActivityResult.
		hsTableview.addTableItem(0,-1,getResources().getString(R.string.user_name),getResources().getString(R.string.input_4_user_name),true,InputType.TYPE_CLASS_NUMBER);//用户名
		hsTableview.addTableItem(1,-1,getResources().getString(R.string.password),getResources().getString(R.string.setting_six_password),true,InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);//密码
		hsTableview.addTableItem(2,-1,getResources().getString(R.string.employee_name),getResources().getString(R.string.input_employee_name),true);//员工姓名
		hsTableview.addTableItem(3,-1,getResources().getString(R.string.post),getResources().getString(R.string.input_post),true);//职务
		hsTableview.addTableItem(4,getResources().getString(R.string.role),getResources().getString(R.string.role_choose),R.color.hint_font_color,false,R.drawable.next,true, -1);
		hsTableview.commit();

		// The filters only cap the length at 4 and 6 characters; addOperator still rejects shorter
		// values because it requires exact lengths.
		hsTableview.getEditObject(0).setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		hsTableview.getEditObject(1).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		hsTableview.setClickListener(4, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 is not checked on return, because onActivityResult branches on
				// the result code alone.
				Intent intent = new Intent(aty,SerCharacterChooseActivity.class);
				intent.putExtra("is_add", true);
				startActivityForResult(intent, 0);
			}
		});
	}
	/**
	 * 新增操作员
	 */
	public void addOperator(){
		// Checks run in a fixed order and only the first failure is toasted, e.g. a 3-character id
		// stops at the length check before the password is read.
		if(userinfo!=null){
			String accountNo=hsTableview.getEditText(0);
			String accountPwd=hsTableview.getEditText(1);
			String name=hsTableview.getEditText(2);
			String job=hsTableview.getEditText(3);
			String roleName=hsTableview.getText(R.id.tv_middle, 4);
			String remark=etInput.getText().toString();
			if(StringUtils.isEmpty(accountNo)){
				ViewInject.toast("请输入用户名");
			}else if(accountNo.length()!=4){
				ViewInject.toast("请输入4位用户名");
			}else if (StringUtils.isEmpty(accountPwd)) {
				ViewInject.toast("请输入密码");
			}else if(accountPwd.length()!=6){
				ViewInject.toast("登录密码为6位数字，请重新输入");
			}else if (StringUtils.isEmpty(name)) {
				ViewInject.toast("请输入员工姓名");
			}else if (Utils.checkSpecialChar2(name)) {
				ViewInject.toast("员工姓名包含非法字符");
			}else if (StringUtils.isEmpty(job)) {
				ViewInject.toast("请输入职务");
			}else{
				String roleIds="";
				// An empty chooser result also lands here: onActivityResult accepts it, leaves the
				// cell blank, and roles has size 0.
				if(roles==null||roles.size()==0){
					ViewInject.toast("您还没有选择角色");
				}else{//查询参数
					if(roles!=null&&roles.size()>0){
						// Each role code is followed by a bar and the trailing bar is cut before
						// sending, e.g. codes 101 and 102 give 101|102| and then 101|102.
						for (int i = 0; i < roles.size(); i++) {
							roleIds+=roles.get(i).getRoleCode()+"|";
						}
					}
					if(StringUtils.isEmpty(roleName)){
						ViewInject.toast("请选择角色");
					}else if(StringUtils.isEmpty(remark)){
						ViewInject.toast("请输入描述内容");
					}
					else{
						String cmd=ApiUrl.HSXT_COMPANY_SERVICE_ADD_OPERATOR.getApiUrl();
						// Starts from the shared base parameters and adds the form fields; the map
						// is serialized by AnalyzeUtils.toString and combined with the command
						// into the request URL.
						HashMap<String, Object> request = AnalyzeUtils.getResNoAndUserNameString();
						if(roleIds.length()!=0){
							roleIds=roleIds.substring(0, roleIds.length()-1);
						}
						request.put("addRoleCodes", roleIds);
						request.put("loginId",accountNo);
						request.put("password", accountPwd);
						request.put("userName", name);
						request.put("duty", job);
						request.put("remark", remark);
						String  url =  AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(request));
						// The reply is parsed into an Operator and posted to this Handler, which
						// is bound to the thread calling addOperator, the UI thread when reached
						// from a click, so toasts and dialogs run there.
						AnalyzeUtils.getSingleBean(this,url,new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								// Status 200 carries the parsed Operator; result code 9005 is
								// shown as an existing user name, and every other code, success
								// included, goes to showProcessDialog.
								case 200:
									Operator operator=(Operator)msg.obj;
									String resultCode = operator.getResultCode();
									if("9005".equals(resultCode)){
										ViewInject.toast("该用户名已经存在");
									}else{
										showProcessDialog(resultCode,operator.getResultMsg());
									}
									break;
								// 201 and 241 share one failure toast; any other what value is
								// ignored.
								case 201:
								case 241:
									ViewInject.toast("新增操作员失败");
									break;
								default:
									break;
								}
							}
						},Operator.class);
					}
				}
			}
		}
	}

	/**
	 * btSubmit is bound with click=true, so its taps arrive here and trigger addOperator.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			addOperator();
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK reply is taken as a role selection, whatever the request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			roles = (ArrayList<RoleBean>) data.getSerializableExtra("roleBean");
			// An empty list passes this test, since its toString is "[]", and leaves the cell text
			// empty.
			if(roles!=null&&!StringUtils.isEmpty(roles.toString())){
				String roleName="";
				for (int i = 0; i < roles.size(); i++) {
					// Names are joined like the role codes, e.g. Admin and Cashier give
					// Admin|Cashier| and the cut yields Admin|Cashier; the length test keeps
					// substring off an empty string.
					roleName+=(roles.get(i).getRoleName())+"|";
				}
				hsTableview.setText(R.id.tv_middle, 4, roleName.length()==0?roleName:roleName.substring(0, roleName.length()-1));
				hsTableview.setTextColor(R.id.tv_middle, 4,R.color.content_font_color);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adding Operator dialog
	 * @param code
	 * @param msg
	 */
	
	public void showProcessDialog (String code,String msg) {
		// Only the code "0" counts as success; a null or any other code shows the failure dialog.
		HSDialog dialog = new HSDialog(aty).buildSub();
		if(code!=null&&code.equals("0")){
			dialog.setSubMessage("新增操作员成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The success confirm closes this screen, while the failure confirm leaves the
					// form open for another attempt.
					finish();
				}
			});
		}else{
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
