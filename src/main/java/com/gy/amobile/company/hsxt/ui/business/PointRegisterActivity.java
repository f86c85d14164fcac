/*
 * Collects a points registration. The card number and consumption amount are typed into rows 0 and
 * 1 of an HSTableView, and the points ratio is chosen on PointProportionActivity, opened from row
 * 2. The chosen ratio comes back through onActivityResult and is held in pointRate. The submit
 * button checks all three values, then opens PointRegisterSumbitActivity with them as extras. When
 * that screen returns result code 200, this screen finishes as well.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.PointRateInfo;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 积分登记（积分上机注册）：输入互生卡号、消费金额，选择积分比例，进入确认提交界面
 */
public class PointRegisterActivity extends BaseActivity {
	/** 标题 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/** table显示布局 */
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	/** 下一步按钮 */
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	/** 选中的积分比例 */
	private String pointRate;

	/**
	 * These request codes let onActivityResult tell apart the results of the two sub-screens.
	 */
	private static final int REQUEST_POINT_RATE = 100;
	private static final int REQUEST_SUBMIT = 200;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_registration);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.point_registration));
		// The row indexes used here, 0 to 2, are the same ones later passed to getEditText,
		// setClickListener and setText, so reordering the rows means updating every one of those
		// uses.
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.hs_card_number),
				getResources().getString(R.string.input_11_hs_card_number), true, InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.using_number),
				getResources().getString(R.string.input_business_money), true,
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		hsTableView.addTableItem(2, getResources().getString(R.string.point_scale),
				getResources().getString(R.string.choice_point_rate), R.color.hint_font_color, false,
				R.drawable.next, true);
		hsTableView.commit();
		// 第 2 行打开积分比例列表，选中的比例在 onActivityResult 中显示
		hsTableView.setClickListener(2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, PointProportionActivity.class);
				intent.putExtra("activity", "PointRegisterActivity");
				startActivityForResult(intent, REQUEST_POINT_RATE);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			String cardNo = hsTableView.getEditText(0);
			String amount = hsTableView.getEditText(1);
			// The checks run in order and stop at the first failure, so only one toast appears.
			// The order is: empty card number, card number failing Utils.isHsNo with type "C",
			// empty amount, then no ratio picked yet.
			if (StringUtils.isEmpty(cardNo)) {
				ViewInject.toast("请输入互生卡号");
				return;
			} else if (!Utils.isHsNo(cardNo, "C")) {
				ViewInject.toast("互生卡号为11位数字，请重新输入");
				return;
			} else if (StringUtils.isEmpty(amount)) {
				ViewInject.toast("请输入消费金额");
				return;
			} else if (StringUtils.isEmpty(pointRate)) {
				ViewInject.toast("请选择积分比例");
				return;
			}
			// The amount is parsed only to check it and is passed on as the typed string. For
			// example, "12.50" passes, "0" or "0.00" is rejected as not above zero, and "." throws
			// NumberFormatException and shows the format toast.
			try {
				if (Double.parseDouble(amount) <= 0) {
					ViewInject.toast("消费金额须大于0");
					return;
				}
			} catch (NumberFormatException e) {
				ViewInject.toast("消费金额格式不正确");
				return;
			}
			Intent intent = new Intent(aty, PointRegisterSumbitActivity.class);
			intent.putExtra("cardNo", cardNo);
			intent.putExtra("amount", amount);
			intent.putExtra("pointRate", pointRate);
			startActivityForResult(intent, REQUEST_SUBMIT);
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The ratio screen must return RESULT_OK with a PointRateInfo under "point". Cancelling,
		// or a missing extra, leaves any earlier pointRate and row text as they were.
		if (requestCode == REQUEST_POINT_RATE && resultCode == RESULT_OK && data != null) {
			PointRateInfo point = (PointRateInfo) data.getSerializableExtra("point");
			if (point != null) {
				pointRate = point.getPointRate();
				// Once a real ratio is shown, row 2's middle text switches from the hint colour
				// set in initWidget to the content colour.
				hsTableView.setText(R.id.tv_middle, 2, pointRate);
				hsTableView.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
			}
		} else if (requestCode == REQUEST_SUBMIT && resultCode == 200) {
			// 登记成功后返回业务办理
			finish();
		}
	}
}
