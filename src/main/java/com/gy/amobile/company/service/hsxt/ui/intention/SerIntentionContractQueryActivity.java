/*
 * Shows a contract number and its unique key as a two-row table under a title. The query button is
 * bound for clicks, and its case in widgetClick takes no action. showDialoga builds a dialog whose
 * positive button closes this activity, but nothing in this class calls it.
 */
package com.gy.amobile.company.service.hsxt.ui.intention;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 服务管理----网络申报意向--合同查询
 *
 */
public class SerIntentionContractQueryActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(click=true, id = R.id.bt_query_now)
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
		
		// Both values are literals, and each row passes -1 as its color argument.
		hsTableview.addTableItem(0, getResources().getString(R.string.contract_number), "0140501152689", -1, false);
		hsTableview.addTableItem(1, getResources().getString(R.string.contract_only_cdkey), "HS20140521125694", -1, false);
	
		hsTableview.commit();
		// Applied after commit, this sets the tv_left width to 180.
		hsTableview.setTextViewWidth(R.id.tv_left, 180);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.bt_query_now:
				break;
		}
	}
	
		@SuppressWarnings("unused")
		private void showDialoga() {
			// buildSample is called on the new dialog before the title and button are set, and
			// show is called last.
			HSDialog dialog = new HSDialog(aty).buildSample();
			dialog.setTitle("111111");
			
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// finish closes this activity, so confirming the dialog leaves the screen.
					finish();
				}
				
			});
			dialog.show();
		}
}
