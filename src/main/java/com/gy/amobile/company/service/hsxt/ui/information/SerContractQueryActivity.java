/*
 * Contract query form. initWidget sets the title and fills the top table with three input rows:
 * contract number, unique key and company name. It fills the bottom table with one
 * verification-code row and wires the query button. A tap on that button reaches widgetClick,
 * which opens SerContractQueryResultActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @ClassName: SerContractQueryActivity
 * @Description: 合同查询
 * 
 */
public class SerContractQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.btn_query)
	private Button btn_query;

	@BindView(id = R.id.hs_tableview_top, click = true)
	private HSTableView tableview_top;
	@BindView(id = R.id.hs_tableview_bottom, click = true)
	private HSTableView tableview_bottom;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_activity);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources()
				.getString(R.string.contract_query));
		// Rows are added with indexes 0 to 2. The second argument is -1 here, where the bottom
		// table passes a drawable. commit is called once, after all rows of a table are added.
		tableview_top.addTableItem(0, -1, getResources().getString(
				R.string.contract_number), getResources().getString(
				R.string.input_contract_number), true);
		tableview_top.addTableItem(1, -1, getResources().getString(
				R.string.contract_only_cdkey), getResources().getString(
				R.string.input_contract_only_cdkey), true);
		tableview_top.addTableItem(2, -1, getResources().getString(
				R.string.company_name), getResources().getString(
				R.string.input_company_name), true);
		tableview_top.commit();
		tableview_bottom.addTableItem(0, R.drawable.yanzhengma, getResources()
				.getString(R.string.verification_code), getResources()
				.getString(R.string.input_Verification_code), true, 1, true);
		tableview_bottom.commit();

		// btn_query is not bound with click = true, so the activity is set as its listener here.
		// widgetClick then matches the button by id.
		btn_query.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_query:
			// The Intent carries no extras, so nothing typed into the tables reaches the result
			// screen.
			Intent intent = new Intent(this, SerContractQueryResultActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
