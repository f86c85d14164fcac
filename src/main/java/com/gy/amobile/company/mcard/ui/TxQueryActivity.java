/*
 * Entry screen for the transaction log: it shows a title and a query button, and the button opens
 * TxLogActivity. No data is passed to the next screen.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 交易日志查询入口
 * 
 */
public class TxQueryActivity extends BaseActivity {
	@BindView(id = R.id.bt_query, click = true)
	private Button bt;
	@BindView(id = R.id.tv02)
	private TextView tvCardNumber;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	private CSwiperUtils csSwiperUtils;

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_tx_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.transaction_log_query));
	}

	/**
	 * 跳转到交易日志界面
	 */
	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		// Only bt_query is bound with click = true, so it is the one view that starts navigation
		// here.
		switch (v.getId()) {
		case R.id.bt_query:
			intent.setClass(aty, TxLogActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
