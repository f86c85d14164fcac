/*
 * Logs a company in with an 11-character card number and a 6-character password, then sends the
 * user on to the next screen. login checks the fields, picks an endpoint from
 * PersonHsxtConfig.loginType and passes the request to AnalyzeUtils together with the shared
 * handler. The handler then acts on the reply code in msg.what. On success it stores the returned
 * User, starts loading cached data and the IM service, opens MainActivity and closes this screen.
 * When the reply reports an existing session, showDialog lets the user call checkSameLoginInfo,
 * and that reply comes back through the same handler. cardNo and pwd are kept in fields so that
 * the handler and checkSameLoginInfo reuse the values from the last submitted attempt.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.LoadingDataUtils;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.information.SystemAppQueryActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.service.GyXMPPService;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.Logger;

public class TrustCompanyLoginActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.btn_left)
	private Button btnBack;
	@BindView(id=R.id.tv_title)
	private TextView tvTitle;
	@BindView(id=R.id.btn_right)
	private Button btnConfirm;
	@BindView(id=R.id.etCardNo)
	private AutoCompleteTextView etCardNo;
	@BindView(id=R.id.etPwd)
	private EditText etPwd ;
	
	@BindView(click=true,id=R.id.btLogin)
	private Button btLogin; // 登录按钮
	@BindView(click=true,id=R.id.tv_company_forget_pwd)
	private TextView tvForgetPwd;// 忘记密码
	
	@BindView(click=true,id=R.id.tv_company_login)
	private TextView tvIntenCompany; // 意向企业登录
	@BindView(click=true,id=R.id.tv_company_login)
	private TextView tvComLogin;// 会员企业登录
	@BindView(click=true,id=R.id.tv_system_application_query)
	private TextView tvSysAppQuery;// 系统公告查询
	
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	/**
	 * Set by login and read later by the handler and by checkSameLoginInfo, so both must run after
	 * at least one call to login.
	 */
	private String cardNo; // 卡号
	private String pwd; // 密码
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_trust_company_login);
	}

	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.hidenButton(R.id.btn_left); // 隐藏标题栏返回按钮
		titleBar.setTitleText(getResources()
				.getString(R.string.hs_card_login));
		
		/**读取上次登录的用户名*/
		etCardNo.setText(PreferenceHelper.readString(aty,
				"account", "cardNo"));

		etCardNo.setText(PreferenceHelper.readString(aty,"account", "cardNo"));
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) { 
		case R.id.tv_company_forget_pwd: // 忘记密码
			showActivity(aty, PwdRecActivity.class);
			break;
		case R.id.btLogin: // 登录
			login();
			break;
		case R.id.tv_company_login: // 会员企业登录
			skipActivity(aty, MemberCompanyLoginActivity.class);
			break;
		case R.id.tv_system_application_query: // 系统应用查询
			showActivity(aty, SystemAppQueryActivity.class);
			break;
		}
	}

	// 登录
	private void login() {
		// Reads both fields fresh on every tap, overwriting the values any earlier attempt left in
		// the fields.
		cardNo = etCardNo.getText().toString();
		pwd = etPwd.getText().toString();
		
		// The card number is saved before validation, so even a rejected entry is what initWidget
		// fills in on the next visit.
		PreferenceHelper.write(aty, "account", "cardNo", cardNo);
		// The checks run in order and only the first failure is toasted; an empty card number and
		// one whose length is not 11 share the same message.
		if (StringUtils.isEmpty(cardNo)) {
			ViewInject.toast(getResources().getString(
					R.string.input_11_hs_card_number));
		} else if (cardNo.length() != 11) {
			ViewInject.toast(getResources().getString(
					R.string.input_11_hs_card_number));
		} else if (!Utils.isHsNo(cardNo, "C")) {
			ViewInject.toast("消费者互生号不合法，请重新输入");
		} else if (StringUtils.isEmpty(pwd)) {
			ViewInject.toast(getResources().getString(
					R.string.input_login_password));
		} else if (pwd.length() != 6) {
			ViewInject.toast("登录密码由6位数字组成");
		} else {
			// url stays empty if loginType matches none of the four values, and the request is
			// still sent with it.
			String url = "";
			if (PersonHsxtConfig.loginType.equals("test")) {
				url = "http://192.168.228.83:8080/login-service/uias/userLogin";
			}else if (PersonHsxtConfig.loginType.equals("open")) {
				url = "http://192.168.229.80:9999/login-service/uias/userLogin";
			}else if (PersonHsxtConfig.loginType.equals("demo")) {
				url = "http://demo-host.example:8880/webclientservice/uias/userLogin";
			}else if (PersonHsxtConfig.loginType.equals("prod")) {
				url = "http://prod-host.example:9002/login-service/uias/userLogin";
			} 	

			// The card number becomes the phapi key before the request; the handler later sets the
			// same value on the returned User, which other screens use for encryption.
			ApplicationHelper.instance.setPhapiKey(cardNo);
			AnalyzeUtils.getLoginInfo(aty, url, cardNo,
					pwd, handler, User.class);
		}
	}
	
	/**
	 * 初始化缓存数据
	 */
	public void initDatas(String resType) {
		// 获取全局参数
		LoadingDataUtils.getGlobalParams(aty);
		// 获取企业信息
		LoadingDataUtils.getCompanyInfo(aty, resType);
	}
	
	/**
	 * 返回消息处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply code chooses the branch; codes not listed fall to default and do nothing.
			switch (msg.what) {
			case 201:
				ViewInject.toast("登录失败，请重新登录");
				Log.i("login", "登录失败,请重新登录");
				break;
			// Both codes take the success path. msg.obj must be a User, otherwise the cast throws
			// and the catch shows an error toast instead.
			case 200:
			case 808:
				// 登录成功后将cardNO存储到配置文件中，供其他页面调用
				PreferenceHelper.write(aty, "account", "cardNo", cardNo);
				try {
					User userinfoBean = (User) msg.obj;
					userinfoBean.setPhapiKey(cardNo);
					// resType drives both initDatas and the branch below; a null base info throws
					// here and ends in the catch, before anything is saved.
					String resType = userinfoBean.getBaseInfo().getResType();// 资源类型
					Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO,
							userinfoBean);
					Log.i("login", "LoginActivity: user info saved");
					// 初始化数据
					initDatas(resType);
					// 启动IM服务
					Intent loginService = new Intent(aty, GyXMPPService.class);
					loginService.putExtra("action_xmpp",
							"action_xmpp_login");
					startService(loginService);

					// For resType "S" the main screen opens unless the loginType test holds, in
					// which case only a long toast is shown.
					if ("S".equals(resType)) {
						if (PersonHsxtConfig.loginType.equals("prod")
								&& PersonHsxtConfig.loginType.equals("demo")) {
							ViewInject.longToast("抱歉！服务公司业务稍后版本提供，敬请留意！");
						} else {
							showSuccessActivity();
						}

					} else {
						showSuccessActivity();
					}

					// The hud is dismissed and this activity finished only when every step above
					// succeeded; after an exception the login screen stays open.
					HSHud.dismiss();
					finish();
					
				} catch (Exception e) {
					e.printStackTrace();
					ViewInject.toast("登录获取信息异常...");
				}
				break;
			case 601:
				HSHud.dismiss();
				ViewInject.toast("登录失败，用户名或密码错误");
				Log.i("login", "登录失败,用户名或密码错误");
				break;
			// Saves the returned User but opens no screen and starts no service. The dialog lets
			// the user resend the login through checkSameLoginInfo, whose reply is handled again
			// by this switch.
			case 802:
				try {
					User userinfo = (User) msg.obj;
					userinfo.setPhapiKey(cardNo);
					Utils.saveObjectToPreferences(PersonHsxtConfig.USER_INFO,
							userinfo);
					Log.i("login", "LoginActivity: user info saved");
					if ("S".equals(userinfo.getBaseInfo()
							.getResType())) {
						if (PersonHsxtConfig.loginType.equals("prod")
								&& PersonHsxtConfig.loginType.equals("demo")) {
							ViewInject.longToast("抱歉！服务公司业务稍后版本提供，敬请留意！");
						} else {
							showDialog();
						}
					} else {
						showDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
					ViewInject.toast("登录获取信息异常...");
				}
				break;
			case 807:
				HSHud.dismiss();
				ViewInject.toast("登录失败，请重新登录");
				Logger.i("login", "登录失败,请重新登录");
				break;
			// Codes 814, 815 and 600 only toast and do not dismiss the hud.
			case 814:
				ViewInject.toast("获取企业信息为空");
				break;
			case 815:
				ViewInject.toast("获取企业状态关闭");
				break;
			case 600:
				ViewInject.toast("成员企业网上商城停止积分活动");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Only the positive button acts. The negative button's listener is empty, so choosing it does
	 * nothing else.
	 */
	protected  void showDialog(){
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle("提示");
		dialog.addMessage("", "此用户已登录,是否强制踢出其他登录用户?", false);
		dialog.setPositiveButton("踢出并登录", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkSameLoginInfo();
			}
		});
		dialog.setNegativeButton("取消", R.drawable.btn_dialog_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * 验证是否是同一个用户登录
	 */
	public void checkSameLoginInfo(){
		// Builds the endpoint the same way login does and sends the cardNo and pwd from the last
		// attempt with an empty third argument.
		String url = "";
		if (PersonHsxtConfig.loginType.equals("test")) {
			url = "http://192.168.228.83:8080/login-service/uias/updateSameType";
		}else if (PersonHsxtConfig.loginType.equals("open")) {
			url = "http://192.168.229.80:9999/login-service/uias/updateSameType";
		}else if (PersonHsxtConfig.loginType.equals("demo")) {
			url = "http://demo-host.example:8880/webclientservice/uias/updateSameType";
		}else if (PersonHsxtConfig.loginType.equals("prod")) {
			url = "http://prod-host.example:9002/login-service/uias/updateSameType";
		} 
		
		AnalyzeUtils.checkSameLoginInfo(aty, url, "", cardNo, pwd, handler, User.class);
	}

	/**
	 * 登录成功显示信息
	 */
	private void showSuccessActivity() {
		// Opens MainActivity without finishing this screen; the success branch of the handler
		// calls finish itself.
		ViewInject.toast("登录成功");
		// 跳到首页
		showActivity(aty, MainActivity.class);
	}
}
