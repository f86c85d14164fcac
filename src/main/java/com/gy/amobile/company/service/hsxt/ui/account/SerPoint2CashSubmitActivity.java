/*
 * Confirms a points-to-currency conversion and submits it once the trade password is entered.
 * Values arrive as intent extras and fill four read-only rows plus a password row, and a
 * TextWatcher keeps the submit button unclickable while the password is empty. point2CashApply
 * builds the request from the employee account stored in preferences and the typed password, posts
 * it, and routes the reply into showDialoga, which shows success or failure. Only the success
 * dialog's confirm button finishes the activity, so after a failure the user stays here and can
 * retry.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SerPoint2CashSubmitActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(id = R.id.bt_submit)
	private Button btSubmit;

	/**
	 * Points is a whole-number string from the previous screen; Cash, currency and scale are shown
	 * as given and are null if absent.
	 */
	String points;
	String cash;
	String currency;
	String scale;
	private EditText etPwd;

	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point2cash_verify);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		points = intent.getStringExtra("Points");
		cash = intent.getStringExtra("Cash");
		currency = intent.getStringExtra("currency");
		scale = intent.getStringExtra("scale");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points2cash_confirm));
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		
		hsTableview.addTableItem(0,
				getResources().getString(R.string.ask_for_currency_points),
				nf.format(Integer.parseInt(points)), R.color.red2, true);
		hsTableview.addTableItem(1,
				getResources().getString(R.string.currency_conversion_rate),
				currency, R.color.red2, true);
		hsTableview.addTableItem(2,
				getResources().getString(R.string.settlement_currency),
				scale, R.color.red2, true);
		hsTableview.addTableItem(3,
				getResources().getString(R.string.number_of_turn_to_cash),
				cash, R.color.red2, true);
		hsTableview.addTableItem(4,
				-1,
				getResources().getString(R.string.trade_pwd),
				getResources().getString(R.string.input_trade_pwd), true, 129,
				20);

		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 180);

		// Row 4 is the password row added above; both the watcher and the request read it through
		// etPwd.
		etPwd = hsTableview.getEditObject(4);

		btSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				point2CashApply();
			}
		});

		// The watcher also runs once now, so the button starts blocked as for an empty password.
		etPwd.addTextChangedListener(pwdTextWatcher);
		pwdTextWatcher.onTextChanged(etPwd.getText(), 0, 0, 0);
	}

	TextWatcher pwdTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads etPwd directly, so the callback arguments are ignored and only whether the
			// current text is empty matters.
			if (!StringUtils.isEmpty(etPwd.getText())) {
				// 按钮可用
				btSubmit.setClickable(true);
				btSubmit.setTextColor(getResources().getColor(R.color.white));
			} else {
				// 按钮不可用
				btSubmit.setClickable(false);
				btSubmit.setTextColor(getResources().getColor(
						R.color.hint_font_color));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 积分转货币申请
	 */
	private void point2CashApply() {
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		// If getObjectFromPreferences returns null for USER_INFO, the getEmployeeAccount call
		// throws a NullPointerException.
		EmployeeAccount employeeAct = ((User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO)).getEmployeeAccount();
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", employeeAct.getEnterpriseResourceNo());
		ipUtil.put("user_name", employeeAct.getAccountNo());
		ipUtil.put("transfer_integral", points);
		ipUtil.put("trade_pwd", etPwd.getText().toString());
		ipUtil.put("channel_code", "MOBILE");
		// All request fields are packed into one string under the single "params" key.
		params.put("params", ipUtil.toString());
		// The loading hud is dismissed in both callbacks before any result is shown.
		HSHud.showLoadingMessage(aty,"",true);
		businessService.postBusinessData(PersonHsxtConfig
				.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_SUBMIT), aty,
				new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						HSHud.dismiss();
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							// Only a retcode of exactly "success" maps to "0". Any other value, or
							// a missing retcode that raises JSONException, shows the failure
							// dialog.
							showDialoga(jsonObject.getString("retcode").equals("success") ? "0" : null);
						} catch (JSONException e) {
							e.printStackTrace();
							showDialoga(null);
						}
					}

					@Override
					public void onFailure(String msg) {
						HSHud.dismiss();
						// Request failures show msg through HSHud instead of the result dialog.
						HSHud.showErrorMessage(aty,msg);
					}

				}, params);
	}

	/**
	 * Treats only "0" as success; null or any other code shows the failure text and icon.
	 */
	protected void showDialoga(String resultCode) {
		final HSDialog dialog = new HSDialog(aty).buildSub();
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("积分转货币成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} else {
			dialog.setSubMessage("积分转货币失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

				// The failure button's listener does nothing itself, so the activity keeps
				// running.
				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}

}
