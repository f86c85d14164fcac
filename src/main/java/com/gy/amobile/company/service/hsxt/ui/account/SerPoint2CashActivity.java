/*
 * Shows the enterprise's available points, passed in as the "AccAvl" extra, and an input row for
 * how many points to convert to currency. On submit the typed amount is forwarded unchanged as the
 * "Points" extra to SerPoint2CashSubmitActivity, which handles confirmation and the server
 * request. An empty entry does nothing.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

public class SerPoint2CashActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.ui_tableview)
	private UITableView uiTableview;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	private EditText etAmtIpt;

	private String accAvl;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point2cash);
	}

	@Override
	protected void initData() {
		super.initData();

		// This is null if the starting intent lacks "AccAvl", and it is shown as-is in the points
		// row.
		accAvl = getIntent().getStringExtra("AccAvl");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_turn_to_currency));

		// 可用积分数
		uiTableview.addBasicItem(R.drawable.person_account_point_acc,
				getResources().getString(R.string.can_use_points), null, accAvl);
		uiTableview.commit();
		// Row 0 is the only basic item, so index 0 targets the available-points count.
		uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
		uiTableview.setupChevronImageViewGone();

		hsTableview.addTableItem(0, -1,
				getResources().getString(R.string.ask_for_currency_points),
				getResources().getString(R.string.input_hint_cash_points), true, 2);
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 170);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			Intent intent = new Intent(aty, SerPoint2CashSubmitActivity.class);
			// Reads the edit field of hsTableview row 0; no numeric or upper-bound check happens
			// here.
			String points = hsTableview.getText(R.id.et_right, 0);
			if(StringUtils.isEmpty(points)){
				// Breaking out before startActivity leaves the screen unchanged, with no message,
				// when the input is empty.
				break;
			}
			intent.putExtra("Points", points);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
