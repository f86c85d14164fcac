/*
 * Lets the user edit an operator passed in through the intent extra "operator": its login name,
 * name, duty, remark and roles. The changes go to the update-operator API. initData reads the
 * operator and the saved user, and initWidget fills the form from the operator. The role row opens
 * a chooser whose result comes back through onActivityResult into the roles field. updateOperator
 * compares roles with the operator's existing role codes so it sends only the added and removed
 * codes, and showProcessDialog reports the server's result code.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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
import java.util.List;

/**
 * 修改操作员
 * 
 */
public class SerModifyOperatorActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.et_input)
	private EditText etInput;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	/**
	 * updateOperator returns silently unless both userinfo and operator are non-null.
	 */
	private User userinfo = null;
	/**
	 * Stays null until the role chooser returns RESULT_OK. While it is null, neither role key is
	 * put in the update request.
	 */
	private ArrayList<RoleBean> roles = null;
	private Operator operator;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_add_operator);
	}

	@Override
	protected void initData() {
		super.initData();
		operator = (Operator) getIntent().getSerializableExtra("operator");
		userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.modify_operator));
		// Rows 0 to 2 are editable inputs for login name, name and duty. Row 3 is a clickable role
		// row whose middle text holds the chosen role names.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.user_name), getResources().getString(R.string.input_user_name), true, 2);
		hsTableview.addTableItem(1, -1, getResources().getString(R.string.employee_name), getResources().getString(R.string.input_employee_name), true);
		hsTableview.addTableItem(2, -1, getResources().getString(R.string.post), getResources().getString(R.string.input_post), true);
		hsTableview.addTableItem(3, getResources().getString(R.string.role), getResources().getString(R.string.role_choose), R.color.hint_font_color, false,
				R.drawable.next, true, -1);
		hsTableview.commit();
		// Limits the login-name input to at most 4 characters.
		hsTableview.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		if (operator != null) {
			hsTableview.setText(R.id.et_right, 0, operator.getLoginId());
			hsTableview.setText(R.id.et_right, 1, operator.getUserName());
			hsTableview.setText(R.id.et_right, 2, operator.getDuty());
			hsTableview.setText(R.id.tv_middle, 3, operator.getRoleNames());
			etInput.setText(operator.getRemark());
			// Switches the role text from the hint colour to the content colour, since a real
			// value is now shown.
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
		}
		hsTableview.setClickListener(3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, SerCharacterChooseActivity.class);
				intent.putExtra("is_modify", true);
				// Passes the current role codes, or null when no operator was passed. The result
				// arrives in onActivityResult for request code 0.
				intent.putExtra("roleCodes", operator != null ? operator.getRoleCodes() : null);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			updateOperator();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改操作员
	 */
	public void updateOperator() {
		if (operator == null || userinfo == null) {
			return;
		}
		final String accountNo = hsTableview.getEditText(0);
		String name = hsTableview.getEditText(1);
		String job = hsTableview.getEditText(2);
		// The role text is only checked for emptiness below; the codes sent are taken from roles.
		String dataRoleName = hsTableview.getText(R.id.tv_middle, 3);
		String remark = etInput.getText().toString();
		String roleIds = "";
		// Stays null when no roles were chosen on this screen.
		String delRoleCodes = null;
		if (roles != null) {
			List<RoleBean> addrs = new ArrayList<RoleBean>();
			String[] oldrs = null;
			// Existing codes are stored comma-separated, while the request uses "|" as its
			// separator.
			if (operator.getRoleCodes() != null) {
				oldrs = operator.getRoleCodes().split(",");
			}
			for (int i = 0; i < roles.size(); i++) {
				// isok ends false once this role's code is found among the old codes. As a result,
				// only roles the operator does not already hold are collected as additions.
				boolean isok = true;
				if (oldrs != null) {
					for (String s : oldrs) {
						if (s.equals(roles.get(i).getRoleCode())) {
							if (isok) {
								isok = false;
							} else {
								isok = true;
							}
							break;
						}
					}
				}
				if (isok) {
					addrs.add(roles.get(i));
				}
			}
			for (RoleBean rb : addrs) {
				roleIds += rb.getRoleCode() + "|";
			}
			// Collects as removals each old code that no chosen role has. Example: old codes "A,B"
			// with chosen roles B and C give additions "C" and removals "A".
			String del = "";
			if (oldrs != null) {
				for (String s : oldrs) {
					boolean isok = true;
					for (RoleBean rb : roles) {
						if (s.equals(rb.getRoleCode())) {
							if (isok) {
								isok = false;
							} else {
								isok = true;
							}
							break;
						}
					}
					if (isok) {
						del += s + "|";
					}
				}
			}
			// Drops the trailing "|". When nothing is removed, an empty string is sent instead of
			// null.
			if (del.length() > 0) {
				delRoleCodes = del.substring(0, del.length() - 1);
			} else {
				delRoleCodes = "";
			}
		}
		// Checks run in this order and stop at the first failure with a toast. The remark is
		// required too.
		if (StringUtils.isEmpty(accountNo)) {
			ViewInject.toast("请输入登录用户名");
			return;
		} else if (StringUtils.isEmpty(name)) {
			ViewInject.toast("请输入姓名");
			return;
		} else if (Utils.checkSpecialChar2(name)) {
			ViewInject.toast("姓名包含非法字符");
			return;
		} else if (StringUtils.isEmpty(job)) {
			ViewInject.toast("请输入职务");
			return;
		} else if (StringUtils.isEmpty(dataRoleName)) {
			ViewInject.toast("请选择角色");
			return;
		} else if (StringUtils.isEmpty(remark)) {
			ViewInject.toast("请输入描述内容");
			return;
		}
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_UPDATE_OPERATOR.getApiUrl();
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		if (roles != null) {
			// Trims the trailing "|" from the additions. The value stays empty when every chosen
			// role was already held.
			if (roleIds.length() != 0) {
				roleIds = roleIds.substring(0, roleIds.length() - 1);
			}
			map.put("addRoleCodes", roleIds);
			map.put("delRoleCodes", delRoleCodes);
		}
		map.put("loginId", accountNo);
		map.put("userName", name);
		map.put("duty", job);
		map.put("remark", remark);
		String url = AnalyzeUtils.getResUrl(cmd,
				AnalyzeUtils.toString(map));
		// Replies arrive on this Handler. A 200 carries the parsed Operator whose result code
		// picks the dialog; 201 and 241 show a failure toast.
		AnalyzeUtils.getSingleBean(this, url, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					Operator data = (Operator) msg.obj;
					String resultCode = data.getResultCode();
					showProcessDialog(resultCode);
					break;
				case 201:
				case 241:
					ViewInject.toast("提交修改操作员数据失败");
					break;
				default:
					break;
				}
			};
		}, Operator.class);
	}

	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only RESULT_OK is handled, and requestCode is not checked.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// The field is overwritten before the check. A result without role data therefore sets
			// roles back to null, and the next update sends no role changes.
			roles = (ArrayList<RoleBean>) data.getSerializableExtra("roleBean");
			if (roles == null || StringUtils.isEmpty(roles.toString())) {
				return;
			}
			// Names are joined with "|". An empty list gives an empty text, which updateOperator
			// then rejects with the choose-role toast.
			String roleNames = "";
			for (int i = 0; i < roles.size(); i++) {
				roleNames = roleNames + roles.get(i).getRoleName() + "|";
			}
			hsTableview.setText(R.id.tv_middle, 3, roleNames.length() == 0 ? roleNames : roleNames.substring(0, roleNames.length() - 1));
			hsTableview.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
			break;
		}
	}

	/**
	 * 成功失败的dialog
	 */
	public void showProcessDialog(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only the result code "0" counts as success, and a null code shows the failure dialog. On
		// success, confirming closes this screen.
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("操作员信息修改成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			dialog.setSubMessage("操作员信息修改失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				// This listener has no action of its own, so the form keeps what was entered and
				// can be submitted again.
				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}

}
