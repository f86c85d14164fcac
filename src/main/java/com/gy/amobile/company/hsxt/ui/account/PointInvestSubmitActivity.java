/*
 * Confirmation screen for a points investment. It shows the amount from the "amtIpt" intent extra,
 * collects an 8-character trade password and posts both to the point-invest endpoint. initWidget
 * builds the table and keeps the raw amount in amtIpt. A click on btSubmit runs submit, which
 * reads the stored user, checks the password, disables the button, shows a loading hud and sends
 * the request. Its handler dismisses the hud, then either shows the result through showDialoga or
 * re-enables the button.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

public class PointInvestSubmitActivity extends BaseActivity{
	
	@BindView(id=R.id.title_bar)
	private TitleBar	 titleBar ;
	@BindView(id=R.id.hs_tableview)
	private HSTableView  hsTableview ;
	@BindView(id=R.id.hs_ll_investment)
	private LinearLayout ll_investment ;
	@BindView(click=true,id=R.id.btSubmit)
	private Button btSubmit ;
	
	/**
	 * Raw extra string, sent unchanged as integral_value; only the on-screen copy is formatted.
	 */
	private String amtIpt ;
	private EditText etPwd ;
	
	@BindView(id=R.id.hs_tableview_confirm)
	private HSTableView  hsTableview_confirm ;
	
	/**
	 * 加载视图
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_invest_verify);
	}
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
	}
	/**
	 * 初始化控件
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.points_of_investment_confirm));
		hsTableview.addTableItem(0, getResources().getString(R.string.number_of_points_to_invest),"", R.color.red2,true);
		hsTableview.addTableItem(1, getResources().getString(R.string.into_account),
				getResources().getString(R.string.investment_account),R.color.red2,true);
		// Row 2 is the input row whose EditText becomes etPwd below.
		hsTableview.addTableItem(2, 
				                 -1, 
				                 getResources().getString(R.string.trade_pwd),
				                 getResources().getString(R.string.input_trade_pwd),
				                 true,
				                 18,
				                 20);
		hsTableview.commit();
		// Fetched after commit, once the rows have been built.
		etPwd = hsTableview.getEditObject(2);
		// Caps input at 8 characters, so the exact-length check in submit only has shorter input
		// left to reject.
		etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		// A missing or non-numeric extra makes parseDouble throw, and the exception is only
		// logged, leaving row 0 blank. For example, "1234.5" shows as 1,234.50 under a US-style
		// default locale.
		try {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			amtIpt = getIntent().getStringExtra("amtIpt");
			double point = Double.parseDouble(amtIpt);
			
			hsTableview.setText(R.id.tv_right,0,nf.format(point));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			submit(); // 提交
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交信息
	 */
	private void submit() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo !=null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct !=null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			String integral_value = amtIpt;
			String trade_pwd = etPwd.getText().toString();
			// Only the length is checked here, not whether the characters are digits.
			if (StringUtils.isEmpty(trade_pwd) || trade_pwd.length() != 8) {
				ViewInject.toast("请输入8位数字交易密码");
				return ;
			}
			// The button is disabled only when a network is available; it is re-enabled on result
			// 201 or from the failure dialog.
			if (SystemTool.checkNet(aty)) {
				btSubmit.setClickable(false);
			}
			HSHud.showLoadingMessage(aty, "", true);			
			InputParamsUtil ipUtil = new InputParamsUtil();
			// The request carries all five fields as one string in the single form field "params".
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("integral_value", integral_value);
			ipUtil.put("trade_pwd", trade_pwd);
			ipUtil.put("channel_code", "MOBILE");
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig
					.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_INVEST_SUBMIT));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					HSHud.dismiss();
					// AnalyzeUtils.getSingleBean decides when 200 or 201 is sent. Here 200 carries
					// a ResultData in msg.obj, and 201 only makes the button clickable again.
					switch (msg.what) {
					case 200:
						ResultData data = (ResultData) msg.obj;
						String resultCode = data.getResultCode();
						String resultMsg = data.getResultMsg();
						showDialoga(resultCode,resultMsg);
						break;
					case 201:
						btSubmit.setClickable(true);
						break;
					default:
						break;
					}
				}
			}, ResultData.class);
		}
	}
	
	/**
	 * 提交完后，弹出的对话框
	 */
	private void showDialoga(String resultCode,String resultMsg) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only a result code of exactly "0" counts as success; null or any other code shows the
		// failure dialog.
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("积分投资成功");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PointInvestSubmitActivity.this.finish();
					// Also closes the PointInvestActivity screen, so confirming leaves both
					// screens of the investment flow.
					HSActivityManager.create().finishActivity(PointInvestActivity.class);
				}
			});
		} else {
			dialog.setSubMessage("积分投资失败");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On failure the screen stays open with its password, and the button is
					// restored for a retry.
					btSubmit.setClickable(true);
				}
			});
		}
		dialog.show();
	}
	
}
