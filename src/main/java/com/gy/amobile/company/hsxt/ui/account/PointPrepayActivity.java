/*
 * Collects a prepayment amount for the integral account and a payment method, then hands both to
 * PointPrepayNextActivity. initData loads the global parameters from preferences, and initWidget
 * uses them to fill the currency and rate rows of a six-row table. A text watcher on row 0 keeps
 * prepay_amount and the two derived rows current as the user types. Row 5 opens
 * PaymentTypeChooseActivity, and onActivityResult stores the returned label in payMethod.
 * widgetClick checks the amount against that method before moving on.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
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

import java.text.NumberFormat;

/** 
 * @Description: 积分预付款
 *
 */

public class PointPrepayActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit; // 下一步
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.tv_tip2)
	private TextView tvTip2;
	@BindView(id = R.id.tv_tip3)
	private TextView tvTip3;
	@BindView(id =R.id.hsTableView)
	private HSTableView hsTableView;
	/**
	 * Taken from table row 0 in initWidget rather than bound by annotation, so it is null until
	 * initWidget has committed the table.
	 */
	private EditText etAmount; // 预付积分金额
	
	private GlobalParams gParams = null;//全局参数
	/**
	 * Kept in step with the input by the text watcher and set to 0 for empty text; widgetClick
	 * checks this value against the payment limits, not the raw string.
	 */
	private double prepay_amount = 0;//预付积分金额
	/**
	 * Stays 0 when no global parameters were stored, in which case the watcher shows 0 in rows 3
	 * and 4 instead of dividing by it.
	 */
	private double rate = 0;//本地结算币汇率
	/**
	 * Holds the display label returned by the chooser and is compared with string resources, so it
	 * must match R.string.hsb_payment or R.string.e_currency_payment exactly to trigger their
	 * limits.
	 */
	private String payMethod;//支付方式
	private PrepaidIntegralAccount act;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_prepay);
	}
	
	@Override
	protected void initData() {
		super.initData();
		gParams = (GlobalParams) Utils
				.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.prepay_point));
	
		// Row indexes given here are the ones later passed to setText; row 0 is the only editable,
		// numeric row, rows 1 to 4 start empty, and row 5 shows a hint with an arrow.
		hsTableView.addTableItem(0,-1, getResources().getString(R.string.prepay_point),getResources().getString(R.string.input_prepay_amount), true,InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1,-1, getResources().getString(R.string.local_settlement_currency),"", false);
		hsTableView.addTableItem(2, -1,-1, getResources().getString(R.string.currency_conversion_rate),"", false);
		hsTableView.addTableItem(3, -1,-1, getResources().getString(R.string.convert_into_prepay_point),"", false);
		hsTableView.addTableItem(4, -1,-1, getResources().getString(R.string.must_pay_amount),"", false);
		hsTableView.addTableItem(5, getResources().getString(R.string.prepay_way), getResources().getString(R.string.chose_payment_method),R.color.hint_font_color,false,R.drawable.next, true);
		hsTableView.commit();
		
		etAmount = hsTableView.getEditObject(0);
		// Caps the input at ten characters, which also bounds what Double.parseDouble in the
		// watcher has to handle.
		etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//最多10位
		
		hsTableView.setClickListener(5, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择支付方式
				Intent intent = new Intent(PointPrepayActivity.this,PaymentTypeChooseActivity.class);//选择支付方式
				// Request code 0; the reply arrives in onActivityResult, which looks only at the
				// result code.
				startActivityForResult(intent, 0);
			}
		});

		if (gParams != null) {
			NumberFormat nf = NumberFormat.getInstance();
			// A minimum of four fraction digits pads the rate, so 0.1 is shown as 0.1000.
			nf.setMinimumFractionDigits(4);
			rate = gParams.getIntegralToCashRate();
			hsTableView.setText(R.id.tv_middle,1,gParams.getCurrencyName());
			hsTableView.setText(R.id.tv_middle,2, nf.format(rate));
		}
		
		etAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so prepay_amount always reflects the current text; an empty
				// field gives 0.
				prepay_amount = StringUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString().trim());
				if(!StringUtils.isEmpty(s)&&rate!=0){//预付金额不为空且换算汇率不为0
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMinimumFractionDigits(2);
					// With rate 0.1 and input 1000, row 3 shows 1000 / 0.1 = 10,000.00 (grouping
					// follows the locale), and row 4 repeats the typed amount as 1,000.00.
					hsTableView.setText(R.id.tv_middle, 3, nf.format(prepay_amount/rate));
					hsTableView.setText(R.id.tv_middle, 4, nf.format(prepay_amount));
				}else{
					// Reached for empty input or a zero rate, so both derived rows fall back to 0.
					hsTableView.setText(R.id.tv_middle, 3, "0");
					hsTableView.setText(R.id.tv_middle, 4, "0");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
	}

	
	/**
	 * 点击事件
	 * 
	 */
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit: //下一步
			// The text read here is forwarded unchanged as the "Cash" extra; the numeric checks
			// below use prepay_amount instead.
			String input_amount = hsTableView.getEditText(0);
			
			if(StringUtils.isEmpty(input_amount)){
				ViewInject.toast("请输入预缴金额");
				break;
			}
			if(StringUtils.isEmpty(payMethod)){
				ViewInject.toast(getResources().getString(R.string.chose_payment_method));
				break;
			}
			
			if(payMethod.equals(getResources().getString(R.string.hsb_payment))){//互生币账户支付
				// An amount of 999 is rejected and 1000 passes; methods other than the two named
				// here go through with no amount check.
				if(prepay_amount < 1000){//金额小于1000
					ViewInject.toast("互生币账户预缴单笔最低为1000元");
					break;
				}
			}else if(payMethod.equals(getResources().getString(R.string.e_currency_payment))){//手机网银支付
				// Only exactly 500 passes for this method; 499 and 501 are both rejected.
				if(prepay_amount != 500){
					ViewInject.toast("手机网银预缴单笔金额为500元");
					break;
				}
			}
			
			Intent intent = new Intent(aty,PointPrepayNextActivity.class);
			intent.putExtra("Cash", input_amount);
			intent.putExtra("payMethod", payMethod);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/*
	 * 查询我的企业在本系统的积分预付款账户的余额及抵换积分等
	 */
	private void getIntegralActInfo() {
		// Reads the stored user and sends the enterprise resource number and account number packed
		// into one "params" value; nothing is requested when no user is stored.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			String resource_no = userinfo.getEmployeeAccount()
					.getEnterpriseResourceNo();
			String user_name = userinfo.getEmployeeAccount().getAccountNo();

			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);

			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			String url = AnalyzeUtils.getUrl(PersonHsxtConfig
					.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_ACT));

			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 200:
						// The response is stored before refreshView runs, because refreshView
						// reads act directly and needs a non-null account.
						act = (PrepaidIntegralAccount) msg.obj;
						refreshView();
						break;
					default:
						break;
					}
				};
			}, PrepaidIntegralAccount.class);
		}
	}

	private void refreshView() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);

		double actBalance = act.getPrepaidIntegralActBalance();
		double actIntegral = act.getEquivalentPrepaidIntegral();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// A null label leaves row 5 and its grey hint unchanged, so payMethod stays empty and
			// submitting keeps asking for a method.
			payMethod = data.getStringExtra("method");
			if(payMethod!=null){
				hsTableView.setText(R.id.tv_middle, 5,payMethod);
				hsTableView.setTextColor(R.id.tv_middle, 5, R.color.content_font_color);
			}
			
			break;
		default:
			break;
		}
	}
}
