/*
 * Shows a contract search form with a status drop-down and start and end date rows, and the submit
 * button opens ContractQueryResultActivity. Two DatePickerDialogs are built in initWidget, both
 * opening on the current date. The row buttons in rows 1 and 2 show them, and a picked date is
 * written back into the matching row's tv_middle text. Clicks on the bound submit button arrive in
 * widgetClick.
 */
package com.gy.amobile.company.hsxt.ui.declarae;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 合同查询列表
 */
public class ContractQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(id = R.id.btSubmit,click=true)
	private Button btSumbit;

	/**
	 * Supplies the pickers' starting date; it is replaced with a fresh instance before each dialog
	 * is built.
	 */
	private Calendar c = null;

	/**
	 * Built once in initWidget and reused, so each tap shows the same dialog again.
	 */
	private Dialog diaStart;
	private Dialog diaEnd;

	@Override
	public void setRootView() {
		this.setContentView(R.layout.hsxt_declarae_contract_query);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText("合同列表查询");

		c = Calendar.getInstance();
		// Shown from row 1's button; a picked date is written into row 1.
		diaStart = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// DatePicker months count from 0, so month + 1 is shown: January, passed
						// as 0, appears as 1. No zero padding is added to month or day.
						hsTableView.setText(R.id.tv_middle, 1, year
								+ "-" + (month + 1) + "-" + dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		c = Calendar.getInstance();
		diaEnd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// Same as the start picker, but writes into row 2, the end-date row.
						hsTableView.setText(R.id.tv_middle, 2, year
								+ "-" + (month + 1) + "-" + dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		// 下拉
		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("成员企业");
		list.add("托管企业");

		// The indices 0 to 2 given here are the ones setText and setClickListener address: 1 is
		// the start date and 2 is the end date.
		hsTableView.addTableItem(0, R.drawable.spineer_selector, -1, "状态", "请选择",list);
		hsTableView.addTableItem(1, "申报起始日期", "2014-01-01", R.color.content_font_color, false, -1, true);
		hsTableView.addTableItem(2, "申报结束日期", "2014-01-15", R.color.content_font_color, false, -1, true);
		
		hsTableView.commit();

		// The ib_btn in row 1 opens the start dialog and the one in row 2 opens the end dialog.
		hsTableView.setClickListener(R.id.ib_btn, 1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diaStart.show();
			}
		});
		hsTableView.setClickListener(R.id.ib_btn, 2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diaEnd.show();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// btSubmit is bound with click=true and its clicks land here; the result screen is started
		// with no extras added.
		case R.id.btSubmit:
			showActivity(aty, ContractQueryResultActivity.class);
			break;
		default:
			break;
		}
	}

}
