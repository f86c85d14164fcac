/*
 * Collects an express company, a tracking number and a remark for the GoodsBean passed under
 * "Bean", then submits a shipment after the user confirms. Row 0 opens ChooseCompanyInfoActivity,
 * and onActivityResult stores the returned ExpressItem and shows its name. On send, the three
 * inputs are checked in order, copied into that ExpressItem, and passed to buildConfirmDialog. The
 * "flag" extra picks the endpoint and whether SalesActivity or HSShopOrderListActivity performs
 * the call. Results come back to the handler as what 200 or 201 with arg1 10003, and each result
 * opens a dialog that closes the screen.
 */
package com.gy.amobile.company.hsec;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class ChooseLogisticsActivity extends BaseActivity {
	/**
	 * Static so the static buildConfirmDialog can read it. Every instance shares it, and each
	 * initWidget resets it from the intent, defaulting to false.
	 */
	private static boolean flag = false;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.et_send_tips)
	private EditText etTips;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.bt_send, click = true)
	private Button bt;
	private GoodsBean bean;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsec_choose_logistics);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		bean = (GoodsBean) getIntent().getSerializableExtra("Bean");
		flag = getIntent().getBooleanExtra("flag", false);
		titleBar.setTitleText(getResources().getString(R.string.input_express));
		hsTableView.addTableItem(
				0,
				getResources().getString(R.string.express_company),
				"",
				-1,
				false,
				R.drawable.next,
				true);
		hsTableView.addTableItem(
				1,
				-1,
				getResources().getString(R.string.express_number),
				getResources().getString(R.string.input_express_number), true);
		hsTableView.commit();

		// Gives the tracking-number field a phone-style keypad.
		hsTableView.getEditObject(1).setInputType(
				InputType.TYPE_CLASS_PHONE);
		// 快递公司
		hsTableView.setClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0. onActivityResult switches on the result code rather than on this
				// value.
				Intent intent = new Intent(aty, ChooseCompanyInfoActivity.class);
				startActivityForResult(intent, 0);

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_send:
			// Row 0's text is filled only by onActivityResult, right after expressItem is
			// assigned. So a non-empty name here means expressItem is set.
			String name = hsTableView.getText(R.id.tv_middle, 0);
			String number = hsTableView.getEditText(1);
			String reson = etTips.getText().toString();
			if (StringUtils.isEmpty(name)) {
				ViewInject.toast("请选择快递公司");
			} else if (StringUtils.isEmpty(number)) {
				ViewInject.toast("请填写快递单号");
			} else if (StringUtils.isEmpty(reson)) {
				ViewInject.toast("请填写备注");
			} else {
				expressItem.setNumber(number);
				expressItem.setReason(reson);
				
				// Both branches use the same prompt and tag 10003. Only the URL differs, and
				// buildConfirmDialog branches on flag again to choose the call.
				if (flag) {
					String url = PersonHsxtConfig
							.getECHttpUrl(ApiUrl.HSEC_SALERDELIVEY);
					buildConfirmDialog(aty,url, "确认发货？", bean,
							expressItem,
							handler, 10003);
				} else {
					String url = PersonHsxtConfig
							.getECHttpUrl(ApiUrl.HSEC_DELIVERYGOODS);
					buildConfirmDialog(aty, url, "确认发货？", bean,
							expressItem,
							handler, 10003);
				}

			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 200 means success and 201 means failure. arg1 must equal the tag given to
			// buildConfirmDialog, here 10003, or the message is ignored.
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case 10003:
					showProcessDialog(true, "发货成功");
					break;
				}
				break;
			case 201:
				switch (msg.arg1) {
				case 10003:
					showProcessDialog(false, "发货失败");
					break;
				}
			}
		};
	};

	/**
	 * 确认对话框
	 * 
	 * @param ctx
	 * @param url
	 * @param text
	 * @param bean
	 * @param expressItem
	 * @param tag
	 */
	public static void buildConfirmDialog(final Context ctx, final String url,
			String text, final GoodsBean bean, final ExpressItem expressItem,
			final Handler handler, final int tag) {
		// Nothing is sent until the positive button is pressed. The negative listener does nothing
		// of its own.
		HSDialog dialog = new HSDialog(ctx).buildSample();
		dialog.setTitle(text);
		dialog.setPositiveButton(
				ctx.getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the static flag as it is when the button is pressed, not as it was
						// when the dialog was built.
						if (flag) {
							SalesActivity.getSalerDelivey(ctx, url, bean,
									expressItem, handler, tag);
						} else {
							HSShopOrderListActivity.getDetails(ctx, url, bean,
									expressItem, handler, tag, 1);
						}

					}
				});
		dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		dialog.show();
	}

	ExpressItem expressItem;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 is handled. A null intent, as on back press, leaves expressItem and
		// the row unchanged.
		switch (resultCode) {
		case 0:
			if (data != null) {
				expressItem = (ExpressItem) data
						.getSerializableExtra("document");
				// Any exception from reading the name or setting the row is swallowed, and the row
				// keeps its old text.
				try {
					hsTableView.setText(R.id.tv_middle, 0,
							expressItem.getName());
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	public void showProcessDialog(boolean isSuc, String resultMsg) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		dialog.setSubMessage(resultMsg);
		// The icon follows isSuc: success for a 200 message, failure for 201.
		dialog.setMessageIcon(getResources().getDrawable(
				isSuc ? R.drawable.dialog_icon_treatment_success
						: R.drawable.dialog_icon_treatment_failure));
		dialog.setPositiveButton(
				getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For the sales flow, the order list fragment is reloaded if one exists.
						// The screen then closes on success and on failure alike.
						if (flag) {
							if (SalesOrderListFragment.instance != null) {
								SalesOrderListFragment.instance.reqNet();
							}
						}
						finish();
					}
				});
		dialog.show();
	}
}
