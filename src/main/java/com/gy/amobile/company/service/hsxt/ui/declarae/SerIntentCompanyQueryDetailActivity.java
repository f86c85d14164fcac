/*
 * Shows one intention company's record, received as a serialized SerIntentCompanyInfo under the
 * "Bean" extra, in a read-only seven-row table. initData reads the bean, initWidget builds rows 0
 * to 6 and then calls refreshView, which fills each row's right-hand text from the bean.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.SerIntentCompanyInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerIntentCompanyQueryDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView; // 表

	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit; // 开始申报

	/**
	 * Set in initData and dereferenced by refreshView, so the bean must be loaded before
	 * initWidget calls refreshView.
	 */
	private SerIntentCompanyInfo curBean = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// The starting Intent must carry extras with a SerIntentCompanyInfo under "Bean", as the
		// result list's row click supplies it.
		curBean = (SerIntentCompanyInfo) getIntent().getExtras().getSerializable("Bean");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// INVISIBLE hides the button but keeps its space in the layout.
		btSubmit.setVisibility(View.INVISIBLE);
		titleBar.setTitleText(getResources().getString(
				R.string.intention_customer_information_query2));
		// Row indexes 0 to 6 here are the ones refreshView writes to, so adding or reordering a
		// row means changing both places.
		hsTableView.addTableItem(0, -1, -1, getResources().getString(
				R.string.declare_types), "", true);
		hsTableView.addTableItem(1, -1, -1, getResources().getString(
				R.string.company_name), "", true);
		hsTableView.addTableItem(2, -1, -1, getResources().getString(
				R.string.company_address), "", true);
		hsTableView.addTableItem(3, -1, -1, getResources().getString(
				R.string.contact), "", true);
		hsTableView.addTableItem(4, -1, -1, getResources().getString(
				R.string.contact_phone_no2), "", true);
		hsTableView.addTableItem(5, -1, -1, getResources().getString(
				R.string.company_type), "", true);
		hsTableView.addTableItem(6, -1, -1, getResources().getString(
				R.string.business_scope), "", true);
		hsTableView.setIsListItem(true);
		hsTableView.commit();

		refreshView();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}

	private void refreshView() {
		// The stored type value is turned into display text by Utils.getType before it is shown.
		String res_type = Utils.getType(curBean.getResType());
		hsTableView.setText(R.id.tv_right, 0, res_type);
		hsTableView.setText(R.id.tv_right, 1, curBean.getName());
		hsTableView.setText(R.id.tv_right, 2, curBean.getAddr());
		hsTableView.setText(R.id.tv_right, 3, curBean.getContacts());
		hsTableView.setText(R.id.tv_right, 4, curBean.getMobile());
		hsTableView.setText(R.id.tv_right, 5, curBean.getCorpType());
		hsTableView.setText(R.id.tv_right, 6, curBean.getDealArea());
	}
}
