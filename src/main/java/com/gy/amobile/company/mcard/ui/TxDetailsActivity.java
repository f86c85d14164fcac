/*
 * Reads a POS business number typed by the user and opens TxSingleLogActivity with it. Input is
 * capped at 32 characters, and an empty entry shows a toast instead of moving on.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * POS 消费明细 输入业务编号
 *
 */
public class TxDetailsActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * 卡号
	 */
	@BindView(id = R.id.tv02)
	private TextView tvCardNumber;
	/**
	 * 输入POS业务编号
	 */
	@BindView(id = R.id.et_tx_number)
	private EditText etTxNum;
	/**
	 * 确定
	 */
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_tx_details);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// 限制输入框字符数
		etTxNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		titleBar.setTitleText(getResources().getString(R.string.tx_daily));
	}

	/**
	 * 界面跳转
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			Intent intent = new Intent();
			String no = etTxNum.getText().toString();
			if (StringUtils.isEmpty(no)) {
				ViewInject.toast(getResources().getString(R.string.pls_input_business_number));
				// Leaving the switch here keeps an empty number from reaching TxSingleLogActivity.
				break;
			}
			// TxSingleLogActivity receives the number under the "no" extra.
			intent.putExtra("no", no);
			intent.setClass(aty, TxSingleLogActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
