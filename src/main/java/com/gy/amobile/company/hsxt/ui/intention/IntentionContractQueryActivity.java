/*
 * Shows the contract query screen with two read-only rows, the contract number and the contract's
 * unique code. The query button is bound for clicks, but widgetClick has only a default case, so
 * tapping it does nothing beyond the super call.
 */
package com.gy.amobile.company.hsxt.ui.intention;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * @Package: com.gy.amobile.company.hsxt.ui.intention
 * @ClassName: IntentionContractQueryActivity
 * @Description:意向合同的查询
 */
public class IntentionContractQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.bt_query_now)
	private Button btQuery;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_contract_query);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.contract_query));
		// Both row values are string literals in the code, so the screen shows the same numbers
		// every time.
		hsTableview.addTableItem(0, getResources().getString(R.string.contract_number), "0140501152689", -1, false);
		hsTableview.addTableItem(1, getResources().getString(R.string.contract_only_cdkey), "HS20140521125694", -1, false);
		hsTableview.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Builds a sample HSDialog with a fixed title; its confirm button closes this activity through
	 * finish().
	 */
	private void showDialoga() {
		HSDialog dialog = new HSDialog(aty).buildSample();
		dialog.setTitle("111111");
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		dialog.show();
	}
}
