/*
 * Shows a point registration for confirmation (card number, amount spent, point rate and the
 * derived point amount) and, once confirmed, sends it to the server. initData takes the three
 * inputs from the intent and the global parameters from preferences. initWidget derives the point
 * amount with formatPoint and fills four rows. The submit button calls busPoint, which posts the
 * request, blocks further clicks while it is pending, and hands the respCode to showProcessDialog;
 * on SUCCESS that returns result code 200 to the caller.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

/**
 * 积分登记提交信息界面
 * 
 * 
 */
public class PointRegisterSumbitActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	private String cardNo;// 互生卡号
	private String amount;// 消费支付金额
	private String pointRate;//积分比例
	private String cAmount;// 积分兑换金额
	/**
	 * Supplies the currency code; busPoint sends nothing if it was not stored.
	 */
	private GlobalParams gParams = null;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_registration);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		cardNo = intent.getStringExtra("cardNo");
		amount = intent.getStringExtra("amount");
		pointRate = intent.getStringExtra("pointRate");
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.point_registration_confirm));

		btSubmit.setText(this.getResources().getString(R.string.ok));
		
		hsTableView.addTableItem(0, this.getResources().getString(
				R.string.hs_card_number), "", -1, true);
		hsTableView.addTableItem(1, this.getResources().getString(
				R.string.using_number), "", -1, true);
		hsTableView.addTableItem(2, this.getResources().getString(
		R.string.point_scale), "", -1, true);
		hsTableView.addTableItem(3, this.getResources().getString(
				R.string.points_amount), "", -1, true);
		
		hsTableView.commit();

		// 给页面赋值
		if (!StringUtils.isEmpty(cardNo)
				&& !StringUtils.isEmpty(amount)
				&& !StringUtils.isEmpty(pointRate)) {
			// The point amount is amount times rate, e.g. 200 × 0.05 = 10.0, shown as 10.00; if
			// any of the three inputs is empty, the rows stay blank and cAmount stays null.
			double d = Double.parseDouble(amount)* Double.parseDouble(pointRate);
			cAmount = PointRegisterSumbitActivity.formatPoint(String.valueOf(d));
			hsTableView.setText(R.id.tv_right, 0,
					cardNo);
			hsTableView.setText(R.id.tv_right, 1,
					amount);
			hsTableView.setText(R.id.tv_right, 2,
					pointRate);
			hsTableView.setText(R.id.tv_right, 3,
					cAmount);
		}
	}
	
	/**
	 * 处理保留小数问题
	 */
	@SuppressLint("NewApi")
	public static String formatPoint(String point){
		// Locale.US fixes the decimal separator to '.', which both the indexOf below and
		// Double.parseDouble rely on.
		DecimalFormat df1 = new DecimalFormat("###0.0000", new DecimalFormatSymbols(Locale.US));
		String formatted = df1.format(Double.parseDouble(point));
		// Keeps the integer part, the point and four digits, which is all of the four-place
		// string.
		String truncated = formatted.substring(0,
				formatted.indexOf(".") + 5);
		
		double d = Double.parseDouble(truncated);
		DecimalFormat df = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
		// The ceiling is applied to the four-place value, so floating-point noise does not push
		// the result up: 1.2300000000000002 becomes 1.2300 and then 1.23, whereas rounding it up
		// directly would give 1.24; a real fraction such as 10.1234 still rounds up to 10.13.
		df.setRoundingMode(RoundingMode.CEILING);
		return df.format(d);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// 点击积分登记确定
			busPoint();
			break;

		default:
			break;
		}
	}

	// 积分登记
	public void busPoint() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		// Without a stored user, an employee account or global parameters, nothing is sent.
		if (employeeAct != null && gParams != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			String url = userinfo.getHsDomain() + "/api";
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("entNo", resource_no);
			jsonObject.put("posNo", "0000");
			jsonObject.put("cardNo", cardNo);
			jsonObject.put("operNo", "0000");
			jsonObject.put("batchNo", "000000");
			jsonObject.put("posRunCode", "000000");
			jsonObject.put("channelType", "WEB");
			jsonObject.put("orderAmount", amount);
			// Carries the point amount computed in initWidget.
			jsonObject.put("assureOutValue", cAmount);
			jsonObject.put("pointRate", pointRate);
			jsonObject.put("currency", gParams.getCurrencyCode());
			String params = jsonObject.toJSONString();
			// The button is disabled only when a network is available, and both callbacks enable
			// it again, so a second tap cannot send a duplicate while a request is pending.
			if(SystemTool.checkNet(aty)){
				btSubmit.setClickable(false);
			}
			// 获取服务器地址接口
			String cmd = ApiUrl.HSXT_BUSINESS_BUS_POINT.getApiUrl();
			List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd,
					params);
			new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {
				@Override
				public void onSuccess(String json) {
					btSubmit.setClickable(true);
					JSONObject data = JSON.parseObject(json).getJSONObject(
							"data");
					if (data != null && !StringUtils.isEmpty(data.toString())) {
						String respCode = data.getString("respCode");
						showProcessDialog(respCode);
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					btSubmit.setClickable(true);
				}
			}).execute();
		}
	}
	
	/**
	 * 确认提示框
	 */
	public void showProcessDialog(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		if(resultCode != null && resultCode.equals("SUCCESS")){
			dialog.setSubMessage("积分登记成功");
			dialog.setMessageIcon(this.getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(this.getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Result 200 tells the launching screen that registration succeeded; the
					// failure button sets no result and leaves this screen open.
					setResult(200);
					finish();
				}
			});
		}else{
			dialog.setSubMessage("积分登记失败");
			dialog.setMessageIcon(this.getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(this.getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}

}
