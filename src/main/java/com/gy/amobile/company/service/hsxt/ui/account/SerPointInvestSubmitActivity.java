/*
 * Shows the confirmation screen for a points investment. It reads the point amount from the
 * launching Intent and lists it with two fraction digits. Below it sits a masked trade-password
 * field, and tapping the submit button opens a result dialog. The button passes "0" to
 * showDialoga, so the success dialog appears, and its confirm button closes the screen. submit()
 * posts to the points-invest URL with an empty parameter set, and both of its callbacks only
 * dismiss the loading hud.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 积分投资确认
 */
public class SerPointInvestSubmitActivity extends BaseActivity {

	// 页面TabView
	@BindView(id = R.id.hs_tableview_confirm)
	private HSTableView hsTableview_confirm;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btNext;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * Whole-number point amount from the "amtIpt" extra. It is 0 when the extra is absent, and it
	 * is shown only as formatted text in the first table row.
	 */
	private int amtIpt;
	private NumberFormat nf;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.hs_ll_investment)
	private LinearLayout ll_investment;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_invest_verify);
	}

	@Override
	protected void initData() {
		super.initData();
		amtIpt = getIntent().getIntExtra("amtIpt", 0);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_of_investment_confirm));
		// Uses the default locale with at least two fraction digits. For example, amtIpt 1500
		// formats as "1,500.00" under an English locale, and 0 gives "0.00".
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		hsTableview.addTableItem(0,
				getResources().getString(R.string.number_of_points_to_invest),
				nf.format(amtIpt), R.color.red2, true);
		// The second row takes free text but masks it as a password, because the input type
		// combines the text class with the password variation.
		hsTableview.addTableItem(1, -1,
				getResources().getString(R.string.trade_pwd),
				getResources().getString(R.string.input_trade_pwd), true,
				InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD,
				20);
		hsTableview.commit();
		// Sets the width of the left label in each row by row index: 180 for the amount row (0)
		// and 120 for the password row (1).
		hsTableview.setTextViewWidth(R.id.tv_left, 0, 180);
		hsTableview.setTextViewWidth(R.id.tv_left, 1, 120);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// Passing "0" makes showDialoga take its success branch. The typed password is not
			// read here.
			showDialoga("0");
			break;
		default:
			break;
		}
	}

	// 提交
	private void submit() {
		// Creates a new BusinessService on every call and shows a cancelable-flag loading hud
		// before posting. Both callbacks dismiss the hud, and neither one reads the response body
		// or the failure message.
		IBusinessService service = new BusinessService();
		StringParams params = new StringParams();
		HSHud.showLoadingMessage(aty, "", true);
		service.postBusinessData(
				PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_INVEST_SUBMIT),
				aty, new ServiceCallback() {

					@Override
					public void onSuccessJson(String jsonData) {
						HSHud.dismiss();
					}

					@Override
					public void onFailure(String msg) {
						HSHud.dismiss();
					}
				}, params);
	}

	// 弹出积分投资结果框
	protected void showDialoga(String resultCode) {

		HSDialog hsDialog = new HSDialog(aty).buildSub();
		// Checks for null before equals so a null code falls to the failure branch. Any code other
		// than "0" does the same.
		if (resultCode != null && resultCode.equals("0")) {
			hsDialog.setSubMessage("积分投资成功");
			hsDialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
			hsDialog.setPositiveButton(
					getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Finishes this activity so the user returns to the screen that
							// started the investment.
							SerPointInvestSubmitActivity.this.finish();
						}

					});
		} else {
			hsDialog.setSubMessage("积分投资失败");
			hsDialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			hsDialog.setPositiveButton(
					getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						// The failure button's listener has an empty body, so this activity stays
						// open after the failure dialog.
						@Override
						public void onClick(View v) {

						}
					});

		}
		hsDialog.show();
	}

}
