/*
 * Confirmation screen for moving a points amount into the HSB account, followed by the submit
 * step. initData reads the global parameters from preferences and the amount from the "points"
 * intent extra, then requests confirmation data from the server. A response with code 200 is
 * stored in act, and refreshView copies it into the first three table rows that initWidget builds.
 * The submit button checks the trade password typed into row 3, posts the transfer with that
 * password, and shows a result dialog.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 积分转互生币-确认
 */
public class SerPoint2HsbSubmitActivity extends BaseActivity {
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * click = true makes the framework deliver taps on this button to widgetClick.
	 */
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	
	/**
	 * Filled from row 3 of the table in initWidget; point2CashApply reads it, so it is null until
	 * initWidget has run.
	 */
	private EditText etPwd;
	
	/**
	 * Amount received through the "points" extra, 0 when the extra is missing. It is sent as
	 * transfer_integral in both requests and shown in row 0.
	 */
	private double points;
	/**
	 * Set only by a confirmation response with code 200; until then refreshView leaves the rows
	 * blank.
	 */
	private CashAccount act;
	/**
	 * Supplies the currency name shown in row 1.
	 */
	private GlobalParams gParams = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point2cash_verify);
	}

	@Override
	protected void initData() {
		super.initData();
		gParams = (GlobalParams)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		points = getIntent().getDoubleExtra("points", 0D);
		
		getIntegralTransfeCashConfirmData();// 查询积分转可用互生币确认数据
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.points_turn_to_hsb_confirm));
		
		hsTableview.addTableItem(0, getResources().getString(R.string.ask_for_hsb_points), "", R.color.red2, true);
		hsTableview.addTableItem(1, getResources().getString(R.string.settlement_currency), "", R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.hsb_account_income_amount), "", R.color.red2, true);
		// Index 3 makes this the row whose editor getEditObject(3) returns below; the input type
		// masks the typed characters.
		hsTableview.addTableItem(3, -1, getResources().getString(R.string.trade_pwd), getResources().getString(R.string.input_trade_pwd).toString(), true, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT , 20);

		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 300);

		etPwd = hsTableview.getEditObject(3);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.bt_submit:// 提交
				point2CashApply();
				break;
		}
	}
	
	private void refreshView(){
		
		// At least two decimals, so 1234.5 prints as "1,234.50" in a locale that groups with
		// commas.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);

		NumberFormat.getInstance().setMinimumFractionDigits(4); 
		// Both the server result and the stored parameters must exist; otherwise rows 0 to 2 stay
		// empty.
		if(act != null && gParams != null) {
			//获取积分转可用互生币配置的参数(比例)
			gParams.getIntegralToCashRate();
			
			// Row indexes 0 to 2 match the rows added in initWidget.
			hsTableview.setText(R.id.tv_right, 0, nf.format(points));
			hsTableview.setText(R.id.tv_right, 1, gParams.getCurrencyName());
			hsTableview.setText(R.id.tv_right, 2, nf.format(act.getToActAmount()));
		}
	}

	/**
	 * 查询积分转可用互生币确认数据
	 */
	private void getIntegralTransfeCashConfirmData(){

		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		
		if(userinfo != null) {
			employeeAct =userinfo.getEmployeeAccount();
		}
		if (employeeAct != null){
			String resource_no = employeeAct.getEnterpriseResourceNo();//企业互生号
			String user_name = employeeAct.getAccountNo();//操作员编号
			
			// Concatenating a double keeps the decimal part, so 500 points is sent as "500.0".
			String integral = points + "";//转入互生币金额，积分单位
			
			if (StringUtils.isEmpty(integral)) return;

			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("transfer_integral", integral);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			final String url = AnalyzeUtils.getUrl(PersonHsxtConfig
					.getApiHttpUrl(ApiUrl.HSXT_COMPANY_INTEGRAL_TRANSFER_CASH_CONFIRM_DATA));
			
			// The handler is bound to the thread that runs initData. Only what == 200 is handled,
			// and other codes leave the screen unchanged.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 200:
							act = (CashAccount) msg.obj;
							refreshView();
							break;
					}
				}
			}, CashAccount.class);
		}
    }
	
	/**
	 * 积分转可用互生币申请
	 */
	private void point2CashApply(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null) {
			employeeAct =userinfo.getEmployeeAccount();
		}
		if (employeeAct != null){
			String resource_no = employeeAct.getEnterpriseResourceNo();//企业互生号
			String user_name = employeeAct.getAccountNo();//操作员编号
			
			String integral = points + "";//转入互生币金额，积分单位
			// The text comes straight from the row 3 editor.
			String trade_pwd = etPwd.getText().toString();
			
			if (StringUtils.isEmpty(integral)) return;
			if (StringUtils.isEmpty(trade_pwd)) {
				ViewInject.toast("请输入交易密码");
				return;
			}
			
			// Exactly 8 characters are required, so both shorter and longer input is rejected with
			// a toast before any request is made.
			if(trade_pwd.length() != 8) {
				ViewInject.toast("交易密码长度为8位，请重新输入");
				return;
			}

			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("transfer_integral", integral);
			// This request differs from the confirmation request only by adding the trade
			// password.
			ipUtil.put("trade_pwd", trade_pwd);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			final String url = AnalyzeUtils.getUrl(PersonHsxtConfig
					.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_SUBMIT));
			
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 200:
						//	相应提示信息，并在确认后返回上一个界面
							ResultData data = (ResultData) msg.obj;
							String resultCode = data.getResultCode();
							String resultMsg = data.getResultMsg();
							showDialoga(resultCode, resultMsg);
							break;
					}
				}
			}, ResultData.class);
			
		}
	}
	
	/**
	 * 网络接口返回信息提示
	 */
	protected void showDialoga(String resultCode, String resultMsg){
		HSDialog dialog = new HSDialog(aty).buildSub();
		
		// Only the code "0" counts as success. Its confirm button finishes the activity and
		// returns to the previous screen. The failure listener does not call finish, so the user
		// stays here and can submit again.
		if(resultCode.equals("0")){
			dialog.setSubMessage("积分转互生币成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			dialog.setSubMessage("积分转互生币失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				public void onClick(View v) {

				}
			});
		}
		dialog.show();
	}

}
