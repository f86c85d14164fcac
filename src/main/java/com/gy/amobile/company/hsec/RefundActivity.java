/*
 * Collects a seller contact, phone, postcode and address for agreeing to an after-sales request on
 * the order passed as the "Bean" extra. Submitting checks the fields and asks for confirmation;
 * confirming calls reqNet. reqNet builds the request URL from the order and the entered values and
 * sends it with code 10005. The handler then shows a success or failure dialog through
 * RefuseRefundActivity.
 */
package com.gy.amobile.company.hsec;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class RefundActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.et_content)
	private EditText etContent;
	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	private GoodsBean bean;
	private String salerAddress, salerContact, salerContactor, salerPostCode;
	/**
	 * Only results tagged 10005 are handled; any other what/arg1 pair is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case 10005:
					RefuseRefundActivity.showProcessDialog(aty, true,
							getResources().getString(R.string.handle_success));
					break;
				}
				break;
			case 201:
				switch (msg.arg1) {
				case 10005:
					RefuseRefundActivity
					.showProcessDialog(aty, false,
							getResources().getString(R.string.handle_failed));
					break;
				}
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.hsec_sales_refunded);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.refund_title));
		// Row indexes 0, 1 and 2 are the ones widgetClick reads back with getEditText for contact,
		// phone and postcode.
		hsTableview.addTableItem(0, -1, getResources()
				.getString(R.string.contact), getResources().getString(
				R.string.input_contact), true, 1);
		hsTableview.addTableItem(1, -1,
				getResources().getString(R.string.contact_number),getResources().getString(
				R.string.input_contact_number), true, 2);
		hsTableview.addTableItem(2, -1,
				getResources().getString(R.string.zip_code), getResources().getString(
				R.string.input_zip_code), true, 2);
		hsTableview.commit();
	}

	@Override
	protected void initData() {
		super.initData();
		// Stays null if the intent carries no "Bean" extra; reqNet passes it on to the URL
		// builder.
		bean = (GoodsBean) getIntent().getSerializableExtra("Bean");
	}

	private void reqNet() {
		// Uses the values captured in the last widgetClick, so it is only reached through the
		// confirm dialog opened after those checks pass.
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_PASSREFUND);
		String tempUrl = AnalyzeUtils.getSalesAgreelUrl(url, bean, salerAddress, salerContact, salerContactor, salerPostCode);
		AnalyzeUtils.getSingleBean(aty, tempUrl, handler,10005, GoodsBean.class);
	}
	public void buildConfirmDialog(Context ctx, String text) {
		HSDialog dialog = new HSDialog(ctx).buildSample();
		dialog.setTitle(text);
		// Only the positive button sends the request; the negative button's listener body is
		// empty.
		dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm), new OnClickListener() {
			@Override
			public void onClick(View v) {
				reqNet();
			}
		});
		dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel), new OnClickListener() {
			@Override
			public void onClick(View arg0) {}
		});
		dialog.show();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Address is read first but checked last; the checks run contact, phone, postcode,
			// address, and the first empty one shows a toast and stops the submit.
			salerAddress=etContent.getText().toString();
			salerContactor = hsTableview.getEditText(0);
			salerContact = hsTableview.getEditText(1);
			salerPostCode = hsTableview.getEditText(2);
			if (StringUtils.isEmpty(salerContactor)) {
				ViewInject.toast("请输入联系人");
				return;
			}
			if (StringUtils.isEmpty(salerContact)) {
				ViewInject.toast("请输入联系电话");
				return;
			}
			if (StringUtils.isEmpty(salerPostCode)) {
				ViewInject.toast("请输入邮政编码");
				return;
			}
			if (StringUtils.isEmpty(salerAddress)) {
				ViewInject.toast("请输入收货地址");
				return;
			}
			
			buildConfirmDialog(aty, "确认同意售后申请？");
			break;
		}
	}

}
