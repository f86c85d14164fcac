/*
 * Lets an employee enter a number of points to convert into the cash account, then hands that
 * amount to the confirmation screen. On every onResume, getIntegralActInfo sends the stored
 * employee's enterprise resource number and account number to the point-account API. On result
 * code 200 its Handler saves the IntegralAccount, and refreshView parses the usable points into
 * usableIntegral and shows them. widgetClick checks the typed amount against a minimum of 100 and
 * against usableIntegral before starting Point2CashSubmitActivity. Until the first response
 * arrives, usableIntegral is 0, so every amount is rejected.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.IntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 功能概要：积分转货币
 * 
 */
public class Point2CashActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.ui_tableview)
	private UITableView uiTableview;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	private EditText etAmtIpt;
	private IntegralAccount act;
	private String accAvl;
	/**
	 * Parsed available balance, used as the upper bound in widgetClick; it stays 0 until a
	 * response arrives.
	 */
	private double usableIntegral;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point2cash);
	}

	// 生命周期方法
	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on each resume refreshes the balance after the user returns from the
		// confirmation screen.
		getIntegralActInfo();
	}

	// 初始化widget
	@SuppressLint("ResourceAsColor")
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_turn_to_currency));
		// Row 0 displays available points; refreshView later overwrites its count text.
		uiTableview.addBasicItem(R.drawable.person_account_point_acc, getResources().getString(R.string.can_use_points), null,
				accAvl);
		uiTableview.commit();
		uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
		uiTableview.setupChevronImageViewGone();
		
		// Row 0 of this table is the editable amount field that widgetClick reads.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.turn_out_points), getResources()
				.getString(R.string.input_hint_cash_points), true,
				2);
		hsTableview.addTableItem(1, getResources().getString(R.string.into_account), getResources().getString(R.string.cash_account),
				R.color.red2, false);
		hsTableview.commit();
		etAmtIpt = hsTableview.getEditObject(0);
		// A length filter caps the typed amount at 10 characters.
		etAmtIpt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });// 限制10个长度

	}

	// 单击事件
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			Intent intent = new Intent(aty, Point2CashSubmitActivity.class);
			String inputNum = hsTableview.getText(R.id.et_right, 0);
			if(StringUtils.isEmpty(inputNum)) {
				ViewInject.toast("请输入转货币账户积分数");
				return;
			}
			// The text is expected to be numeric, since parseDouble converts it directly.
			double points = Double.parseDouble(inputNum);
			// The minimum conversion is 100 points; for example, 99.5 is refused and 100 is
			// accepted.
			if(points < 100) {
				ViewInject.toast(getResources().getString(R.string.extra_tip));
				return;
			}
			// The upper bound uses the latest fetched balance; for example, with 350 available, an
			// input of 400 is refused.
			if(points > usableIntegral){
				ViewInject.toast("转货币账户积分数不能大于可用积分数");
				return;
			}
			// The raw input string is forwarded unchanged, and the confirmation screen parses it
			// itself.
			intent.putExtra("points", inputNum);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 刷新主界面
	private void refreshView() {
		if (act != null) {
			NumberFormat nf = NumberFormat.getInstance(); // 数值格式化
			// With the default locale and at least two decimals, 1234.5 would display as
			// "1,234.50" in an English locale.
			nf.setMinimumFractionDigits(2);
			String integral = act.getUsableIntegral();
			// The displayed value and the bound-check value both come from this one parse of the
			// server string.
			usableIntegral = Double.parseDouble(integral);
			uiTableview.setText(0, R.id.itemCount, nf.format(usableIntegral));

		}
	}

	/**
	 * 获取积分账户信息
	 * 
	 */
	private void getIntegralActInfo() {
		// When no user or employee account is stored, no request is sent and the balance stays 0.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();

			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);

			StringParams params = new StringParams();
			// All inputs travel as one serialized "params" field.
			params.put("params", ipUtil.toString());

			String url = AnalyzeUtils.getUrl(PersonHsxtConfig
					.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT));
			// The Handler is created during onResume, so its messages run on that thread, and
			// refreshView can update views there.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Only code 200 updates the account; other codes keep the previous balance.
					case 200:
						act = (IntegralAccount) msg.obj;
						refreshView();
						break;

					default:
						break;
					}
				}
			}, IntegralAccount.class);

		}
	}
}
