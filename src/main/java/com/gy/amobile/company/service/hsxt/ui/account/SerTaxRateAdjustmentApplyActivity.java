/*
 * Tax-rate adjustment application form: a two-row table with the current rate and a numeric input
 * for the requested rate, a reason field and an underlined upload label. On btSubmit, widgetClick
 * reads the reason, shows a toast when it is empty, and otherwise puts the reason and apply_form
 * into an Intent.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 功能:税费比例调整申请界面
 *
 */
public class SerTaxRateAdjustmentApplyActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_upload)
	private TextView tvUpload;
	@BindView(id = R.id.et_reason)
	private EditText etReason;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	private EditText etAmtIpt;
	private String apply_reason;
	private String apply_form;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_tax_apply_activity);
	}
    @Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.tax_rate_adjustment_applications));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}	 
		});
		//TODO 显示当前税率 apply_tax_rate_value
		hsTableView.addTableItem(0, getResources().getString(R.string.current_tax_rate), "", R.color.red2, false);
		//调整后税率
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.apply_adjustment_tax_rate), getResources().getString(R.string.input_apply_adjustment_tax_rate), true, InputType.TYPE_CLASS_NUMBER);
		// commit lays out the rows added above; the width setting and the editor lookup below come
		// after it.
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 250);
		// Row 1 is the editable numeric row added above.
		etAmtIpt = (EditText) hsTableView.getEditObject(1);
		// OR keeps the existing paint flags and adds the underline.
		tvUpload.getPaint().setFlags(tvUpload.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
    @Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			apply_reason = etReason.getText().toString();
			apply_form = "test";
			// An empty reason stops at the toast, and no Intent is built.
			if((apply_reason ==null )||(apply_reason.equals(""))){	
				ViewInject.toast("请输入申请参与原因");
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("apply_reason", apply_reason);
			intent.putExtra("apply_form", apply_form);
			break;
		default:
			break;
		}
	}
}
