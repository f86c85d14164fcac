/*
 * Shows the confirmation screen for paying cash points to another member and submits that payment
 * to the card server. initData reads the transfer parameters and currency scale from the launching
 * Intent, the POS serial from preferences and the operator from the saved user, and initWidget
 * then fills a six-row table from those fields. Pressing submit builds a JSON request, URL-encodes
 * it, packs it into name-value parameters through ParamUtils.getParam and posts it through
 * McardService. A SUCCESS reply stores the order in the local database; a transport failure or an
 * unparsable reply requests a reversal.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.CurrencyRate;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 会员现金积分
 * 向其他会员支付积分
 * 支付 确认界面
 */
public class PointCreditOtherSubmitActivity extends BaseActivity{
	@BindView(id  = R.id.title_bar)
	private TitleBar titleBar;

	private ApplicationHelper helper = ApplicationHelper.getInstance();
	/**
	 * 表格
	 */
	@BindView(id = R.id.table_view)
	private HSTableView tableView;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	/**
	 * 交易对象
	 */
	private TransmitParams params;
	/**
	 * 积分汇率
	 */
	private String rate;
	/**
	 * 冒号后面的金额
	 */
	private String amount;
	/**
	 * 交易积分
	 */
	private String pointAmount;
	/**
	 * 卡号
	 */
	private String cardNo;
	/**
	 * pos序列号
	 */
	private String ksn;
	/**
	 * 企业资源号
	 */
	private String resource_no;
	/**
	 * 操作员号（操作员账户）
	 */
	private String user_name;
	/**
	 * 幂等
	 */
	private String anMa;
	/**
	 * 获取本地save的积分汇率数据  的对象
	 */
	private CurrencyRate scale;
	GlobalParams gParams;
	/**
	 * 现金金额
	 */
	Double number;
	/**
	 * 错误提示框
	 */
	HSDialog dialog;
	//弹窗输入密码
	private EditText etPwd;

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_get_points_details);

	}

	@Override
	protected void initData() {
		super.initData();
		// When an Intent is present, its params extra must be present too, because its getters are
		// called directly; scale is kept for the currency row, the cash amount and the currency
		// lookup in submitData.
		Intent intent = getIntent();
		//pos序列号
		ksn = PreferenceHelper.readString(aty,"ksn_file","pos_id");
		//intent跳转
		if (intent != null) {
			//积分积分转账参数
			params = (TransmitParams) intent.getSerializableExtra("params");
			//积分汇率本地
			scale = (CurrencyRate) intent.getSerializableExtra("scale");
			//卡号
			cardNo = params.getCardNumber();
			//获得冒号后面的字符串
			pointAmount = params.getPointAmount();
			//获取现金汇率后面冒号后面的字符串
			amount = params.getAmount();
			//积分汇率
			rate = params.getRate();
			//幂等
			anMa = params.getAnma();
		}
		//获取保存在本地用户登录成功后企业资源号，操作员账户，密码等
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without saved user info, the enterprise resource number and operator account stay null.
		if (userinfo != null) {
			//企业资源号
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			//操作员账户
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
	}

	@Override
	public void initWidget() {
		titleBar.setTitleText(getResources().getString(R.string.payment_points_other_confirm));

		// Always shows exactly two decimals with the default locale's grouping, so "1234.5"
		// becomes "1,234.50" under an English locale; rows 1 and 5 use it.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// Rows are added by index 0 to 5 and committed before any setText, which addresses each
		// value by the tv_right view and the same row index.
		tableView.addTableItem(0, getResources().getString(R.string.hs_card_number), "", R.color.red, true);
		tableView.addTableItem(1, getResources().getString(R.string.mcard_business_money), "", R.color.red, true);
		tableView.addTableItem(2, getResources().getString(R.string.points_scale), "", R.color.red, true);
		tableView.addTableItem(3, getResources().getString(R.string.money_scale), "", R.color.red, true);
		tableView.addTableItem(4, getResources().getString(R.string.cash_money_other_pay_sum), "", R.color.red, true);
		tableView.addTableItem(5, getResources().getString(R.string.points_amount), "", R.color.red, true);

		tableView.commit();

		//卡号
		if (!StringUtils.isEmpty(cardNo)) {
			tableView.setText(R.id.tv_right, 0, cardNo);
		}
		//保留小数点后两位
		if (!StringUtils.isEmpty(amount)) {
			tableView.setText(R.id.tv_right, 1, nf.format(Double.parseDouble(amount)));
		}
		//积分汇率
		if (!StringUtils.isEmpty(rate)) {
			tableView.setText(R.id.tv_right, 2, rate);
		}
		//本地积分名称及比例
		if (scale != null) {
			tableView.setText(R.id.tv_right, 3, scale.getMark() + "(" + scale.getRate() + ")");
		}
		//按币种比例换算现金金额
		if (scale != null && !StringUtils.isEmpty(amount)) {
			// The cash amount is the order amount divided by the currency rate, e.g. amount "100"
			// with rate "2" gives 50.0. It is kept in the number field because submitData sends it
			// as cashAmount.
			number = Double.parseDouble(amount) / Double.parseDouble(scale.getRate());
			//强制金额格式
			tableView.setText(R.id.tv_right, 4, ParamUtils.formatPoint(number.toString()));
		}
		//现金消费积分
		if (!StringUtils.isEmpty(pointAmount)) {
			//转换double类型
			tableView.setText(R.id.tv_right, 5, nf.format(Double.parseDouble(pointAmount)));   
		}

	}

	/**
	 * 提交
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the submit button is handled, and each tap sends a new request.
		switch (v.getId()) {
			case R.id.btSubmit:
				//json传输
				submitData();
				break;
			default:
				break;
		}
	}

	/**
	 * 组装json并提交
	 */
	private void submitData() {
		//批次号
		String batch = PreferenceHelper.readString(PointCreditOtherSubmitActivity.this.aty, "pos_number", "batchNo");
		//流水号
		String posRunCode = PreferenceHelper.readString(PointCreditOtherSubmitActivity.this.aty, "pos_number", "posRunCode");
		// The currency mark shown in row 3 is looked up in the local database to get the currency
		// code that is sent.
		String name = scale.getMark();
		MyDBManager dbManager = new MyDBManager(PointCreditOtherSubmitActivity.this.aty);
		//获取指定的币种
		String code = dbManager.findSinge(name);
		// The keys below are the server's request fields. The card number goes out with the anMa
		// value appended, and the batch and run code come from the pos_number preferences.
		JSONObject object = new JSONObject();
		//企业资源号
		object.put("entNo", resource_no);
		//pos 序列号
		object.put("posNo", ksn);
		//卡号
		object.put("cardNo", cardNo + anMa);
		//操作员帐户
		object.put("operNo", user_name);
		object.put("batchNo", batch);
		//posRunCode
		object.put("posRunCode", posRunCode);
		//渠道号
		object.put("channelType", "MCR");
		//订单金额
		object.put("orderAmount", amount);
		//交易积分
		object.put("assureOutValue", pointAmount);
		//积分汇率
		object.put("pointRate", rate);
		//现金
		object.put("cashAmount", number + "");
		//币种
		object.put("currency", code);
		//密码
		object.put("passWord", "");
		//客户编号
		object.put("cardCustId", "");
		//是否透支
		object.put("isOverDraft", "");
		//转换为String
		String params = object.toJSONString();
		//按UTF-8进行URL编码
		try {
			// The whole JSON text is encoded as one value; UTF-8 is always supported, so the catch
			// only logs and leaves the text unencoded.
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//打包成秘钥
		List<NameValuePair> paramsValue = ParamUtils.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINT), ksn, "");
		McardService mcardService = new McardService();
		// The callback captures batch and posRunCode, so a failed request is reversed with the
		// same batch and run code it was sent with.
		mcardService.postMcardData(PointCreditOtherSubmitActivity.this.aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);

				// The reply must be an object whose data member holds respCode and, on success, a
				// result object. Any missing member raises JSONException.
				org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					org.json.JSONObject result = jsonObject.getJSONObject("data");
					String retCode = result.getString("respCode");
					if ("SUCCESS".equals(retCode)) {
						HSHud.dismiss();
						// The success dialog is shown before originNo and pointsValue are read. If
						// reading them fails, the catch below still shows the failure dialog and
						// sends a reversal.
						showDialoga(getResources().getString(R.string.submit_request_success), true);

						org.json.JSONObject object = result.getJSONObject("result");

						//上送时返回的订单号
						String orNo = object.getString("originNo");
						String pointsValue = object.getString("pointsValue");
						MyDBManager dbManager = new MyDBManager(aty);
						// The order is saved with type "01", and amount, pointAmount and
						// pointsValue are parsed to doubles.
						dbManager.saveOrder("01", cardNo, posRunCode, orNo, rate, Double.parseDouble(amount), Double.parseDouble(pointAmount), Double.parseDouble(pointsValue), ksn);
					} else {
						// Stopped POS, lost card and unknown codes use the dialog, which leads
						// back to PointsCreditActivity. The other known codes only toast and leave
						// the user on this screen.
						if ("POS_STATUS".equals(retCode)) {
							showDialoga(aty.getResources().getString(R.string.this_pos_is_stop), false);
						} else if ("TREM_NO_ENT".equals(retCode)) {

							ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));
						} else if ("OUT_SINGLE_LIMIT".equals(retCode)) {
							ViewInject.toast(aty.getResources().getString(R.string.out_single_limit_auth));
						} else if (retCode.equals("INVALID_CARD")) {
							ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
						} else if ("INVALID_CARD_LOSS".equals(retCode)) {
							showDialoga(aty.getResources().getString(R.string.invalid_card_loss), false);
						} else if ("OUT_DAILY_LIMIT".equals(retCode)) {
							ViewInject.toast(aty.getResources().getString(R.string.out_daily_limit));
						} else {
							showDialoga(aty.getResources().getString(R.string.request_failed), false);
						}
					}
				} catch (JSONException e) {
					// An unparsable reply is treated as an unknown outcome, so the same reversal
					// as in onFailure is sent with the order amount and an empty fifth argument.
					e.printStackTrace();
					showDialoga(aty.getResources().getString(R.string.request_failed), false);
					ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, "", PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINTREVERSE));
				}

			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// On a transport failure the progress hud is hidden, the failure dialog is shown
				// and a reversal is requested against the point-reverse URL.
				HSHud.dismiss();
				showDialoga(aty.getResources().getString(R.string.request_failed), false);
				ParamUtils.reverse(aty, cardNo, batch, posRunCode, amount, "", PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_POINTREVERSE));
			}

		});

	}

	/**
	 * Builds a sub-style HSDialog with the given message and adds the ng icon only for failures.
	 * Its confirm button opens PointsCreditActivity and finishes this screen. The dialog is kept
	 * in a field so onDestroy can dismiss it.
	 */
	protected void showDialoga(String message, boolean isSuccess) {
		//抽屉弹窗
		dialog = new HSDialog(aty).buildSub();
		//错误 图标
		if (!isSuccess) {
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.ng));
		}
		dialog.setSubMessage(message);
		//获取确定按钮
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(aty, PointsCreditActivity.class);
				startActivity(intent);
				finish();
			}
		});
		//显示抽屉弹窗
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the last dialog shown so it does not outlive the activity's window.
		if(dialog != null){
			dialog.dissmiss();
		}
	}

}
