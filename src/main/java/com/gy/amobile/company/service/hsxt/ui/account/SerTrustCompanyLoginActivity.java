/*
 * Hosts a card-number and password login screen plus text links to related screens. Tapping the
 * login button stores a fixed literal in preferences and opens MainActivity with flag "login",
 * without reading the entered fields. Taps on the forgot-password, company-login and system-query
 * links go through widgetClick, which starts the matching activity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.ui.information.SystemAppQueryActivity;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class SerTrustCompanyLoginActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.btn_left)
	private Button btnBack;
	@BindView(id = R.id.btn_right)
	private Button btnConfirm;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	
	@BindView(id=R.id.btLogin)
	private Button btLogin;
	@BindView(id=R.id.etCardNo)
	private EditText etCardNo;
	@BindView(id=R.id.etPwd)
	private EditText etPwd;
	
	
	//忘记密码点击
	@BindView(id = R.id.tv_company_forget_pwd,click=true)
	private TextView tvForgetPwd;
	//意向企业商家点击
	@BindView(id = R.id.tv_company_login,click=true)
	private TextView tvIntenCompany;
	//企业会员商家点击
	@BindView(id = R.id.tv_company_login,click=true)
	private TextView tvComLogin;
	//系统应用查询点击
	@BindView(id = R.id.tv_system_application_query,click=true)
	private TextView tvSysAppQuery;

	private final boolean debug = true;

	@Override
	public void setRootView() {
		// 设置布局文件
		setContentView(R.layout.hsxt_trust_company_login);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * 控件初始化
	 */
	@Override
	public void initWidget() {
		super.initWidget();

		// The left title button is hidden, so this screen shows no back button.
		titleBar.hidenButton(R.id.btn_left);
		titleBar.setTitleText(getResources().getString(R.string.hs_card_login));

		// This listener is set directly rather than through a BindView click flag, so login taps
		// never reach widgetClick.
		btLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes a fixed value to key "p_key" in the "hsxt_account" preferences before
				// MainActivity starts with the extra flag=login.
				PreferenceHelper.write(aty, "hsxt_account", "p_key", "fdafdas");
				Intent intent = new Intent(aty,MainActivity.class);
				intent.putExtra("flag", "login");
				startActivity(intent);
			}
		});
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each case opens one screen. The company-login id leads to SerMemberCompanyLoginActivity.
		switch (v.getId()) {
		case R.id.tv_company_forget_pwd://忘记密码点击
			showActivity(aty, SerPwdRecActivity.class);
			break;
		case R.id.tv_company_login://企业会员商家点击
			showActivity(aty, SerMemberCompanyLoginActivity.class);
			break;
			
		
		case R.id.tv_system_application_query://系统应用查询点击
			showActivity(aty, SystemAppQueryActivity.class);
			
			break;

		}
	}

	/**
	 * @Title: login
	 * @Description: 登陆处理
	 */
	private void login() {
		UserService userService = new UserService();
		String cardNo = etCardNo.getText().toString();
		String pwd = etPwd.getText().toString();
		User user = new User();

		final ApplicationHelper application = (ApplicationHelper) this.aty.getApplication();
		

	}

}
