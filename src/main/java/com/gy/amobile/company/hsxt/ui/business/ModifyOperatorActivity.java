/*
 * Edits an existing operator passed in the intent. It pre-fills a four-row table and a remark box,
 * lets the user pick roles on a separate screen, and posts the edited fields to the
 * updateEmployeeAcount endpoint. Row 3 starts CharacterChooseActivity for a result.
 * onActivityResult stores the returned list in roles and shows the joined names.
 * updateEmployeeAcount sends those role ids, or the operator's stored role id when no choice came
 * back. The server's retCode drives a result dialog whose success button returns to the operator
 * list.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Operator;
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
 * 修改操作员-Activity
 */
public class ModifyOperatorActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.et_input)
	private EditText etInput;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	
	/**
	 * Read from the "operator" serializable extra. When it is null the table stays unfilled and
	 * submit does nothing.
	 */
	private Operator operator ;//操作员
	private User userinfo = null ;
	/**
	 * Stays null until a role choice returns RESULT_OK. Whether it is null decides which role ids
	 * are sent.
	 */
	private ArrayList<RoleBean> roles = null ;//勾选的角色

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_add_operator);
	}
	
	@Override
	protected void initData() {
		super.initData();
		operator = (Operator)getIntent().getSerializableExtra("operator");
		userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.modify_operator));
		// Row 0 holds the account number as read-only middle text. Rows 1 and 2 are editable and
		// are read back through getEditText. Row 3 is the clickable role row with a next arrow.
		hsTableview.addTableItem(0, -1, -1, getResources().getString(R.string.user_name),getResources().getString(R.string.input_user_name), false);
		hsTableview.addTableItem(1, -1, getResources().getString(R.string.employee_name), getResources().getString(R.string.input_employee_name), true);
		hsTableview.addTableItem(2, -1, getResources().getString(R.string.post), getResources().getString(R.string.input_post), true);
		hsTableview.addTableItem(3, getResources().getString(R.string.role), "", R.color.hint_font_color, false, R.drawable.next, true, -1);
		hsTableview.commit();
		
		// The hint shows until a role name is written into row 3.
		hsTableview.getTextViewObject(R.id.tv_middle, 3).setHint(getResources().getString(R.string.role_choose));
		
		if(operator != null){
			hsTableview.setText(R.id.tv_middle, 0, operator.getAccountNo());
			hsTableview.setText(R.id.et_right, 1, operator.getName());
			hsTableview.setText(R.id.et_right, 2, operator.getJob());
			hsTableview.setText(R.id.tv_middle, 3, operator.getRoleName());
			// Switches row 3 from the hint colour to the content colour once a real role name is
			// shown.
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
			
			etInput.setText(operator.getRemark());
		}
		
		hsTableview.setClickListener(3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, CharacterChooseActivity.class);
				// Uses request code 0, but onActivityResult ignores the request code and acts on
				// any RESULT_OK.
				intent.putExtra("is_modify", true);
				startActivityForResult(intent, 0);	
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btSubmit:
				updateEmployeeAcount();
				break;
			default:
				break;
			
		}
	}
	
	/**
	 * 修改操作员
	 */
	private void updateEmployeeAcount() {
		// Both objects are needed. operator supplies the id and the fallback role id; userinfo
		// supplies the base URL, mid and key.
		if(operator == null || userinfo == null) return ;
		String accountNo = hsTableview.getText(R.id.tv_middle, 0);
		String name = hsTableview.getEditText(1) ;
		String job = hsTableview.getEditText(2) ;
		String roleName = hsTableview.getText(R.id.tv_middle, 3) ;
		String remark = etInput.getText().toString() ;//备注  
		String id = operator.getId() ;//操作员id
		// Example: chosen roles with ids 3 and 7 build "3,7," here, which is trimmed before
		// sending. With roles null, the operator's stored roleId is sent unchanged.
		String roleIds = "" ;
		//角色id
		if(roles != null){//新选择的
			for(int i = 0 ; i < roles.size() ; i ++){
				roleIds += roles.get(i).getId() + "," ;
			}
		}else{//上次操作员角色的id
			roleIds = operator.getRoleId();
		}
		
		
		// The name is the only field checked; an empty job, role or remark is still posted.
		if(StringUtils.isEmpty(name)){
			ViewInject.toast("请输入姓名");
			return;
		}
		
		// These four top-level fields match the ones OperatorSettingActivity sends with its list
		// query.
		String roleNameHeard = "administrator";//（固定）
		String from = "hdbiz";//移动公司来源标示符（固定）
		String mid = userinfo.getSign();//（用户首次登录用户标识，获取）
		String key = userinfo.getEcKey();//（用户首次登录安全使用的钥匙，获取）
		
		String url = userinfo.getHdimPersonInfo() + "/userc/updateEmployeeAcount";
		StringParams params = new StringParams();
		params.put("data.id", id);
		params.put("data.accountNo", accountNo);
		params.put("data.name", name);
		params.put("data.job", job);
		params.put("data.roleName", roleName);
		// Drops the trailing comma of newly chosen roles, e.g. "3,7," becomes "3,7".
		if(roles != null && roleIds.length() != 0){
			roleIds = roleIds.substring(0, roleIds.length()-1);
		}
		// A chosen but empty roles list leaves roleIds as "", so an empty roleId is sent.
		params.put("data.roleId", roleIds);
		params.put("data.remark", remark);
		params.put("roleName", roleNameHeard);
		params.put("from", from);
		params.put("mid", mid);
		params.put("key", key);
		
		UserService service = new UserService();
		service.getJsonFromPost(aty, url, params , new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				JSONObject jobj = JSON.parseObject(json) ;
				// A missing retCode key gives null, which showProcessDialog treats as failure.
				String retCode = jobj.getString("retCode");
				showProcessDialog(retCode);
			}
			@Override
			public void onFailure(String msg) {
				// Failure only delegates to the base callback; no result dialog is shown.
				super.onFailure(msg);
			}
		});
		
	}
	
	@SuppressLint("ResourceAsColor") @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only RESULT_OK is handled, so a cancelled choice leaves roles and row 3 as they were.
	    switch (resultCode) {
	        case Activity.RESULT_OK:
	        	// Replaces any earlier selection entirely rather than adding to it.
	        	roles = (ArrayList<RoleBean>) data.getSerializableExtra("roleBean");
	        	// ArrayList.toString returns at least "[]", so this block runs for any returned
	        	// list. An empty list writes an empty string into row 3.
	        	if(!StringUtils.isEmpty(roles.toString())){
	        		String roleNames = "";
	        		for(int i = 0 ; i < roles.size() ; i ++){
	        			roleNames += roles.get(i).getRoleName() + "," ;
	        		}
	        		
	        		// Example: names "Admin" and "Clerk" build "Admin,Clerk," and become
	        		// "Admin,Clerk".
	        		if(roleNames.length() != 0){
	        			roleNames = roleNames.substring(0, roleNames.length()-1);
	        		}
	        		hsTableview.setText(R.id.tv_middle, 3,roleNames );
	        		hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
	        	}
	        	
	            break;
	    }
	}
	
	/**
	 * Only the exact string "200" counts as success. On success, confirm opens
	 * OperatorSettingActivity and finishes this screen so the edited form is not left on the back
	 * stack. On failure, the confirm listener does nothing itself and the form stays open.
	 */
	public void showProcessDialog(String retCode){
		HSDialog dialog = new HSDialog(aty).buildSub();
		if (retCode != null && retCode.equals("200")) {
			dialog.setSubMessage("操作员信息修改成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActivity(aty, OperatorSettingActivity.class);
					finish();
				}
			});
		} else {
			dialog.setSubMessage("操作员信息修改失败");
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
