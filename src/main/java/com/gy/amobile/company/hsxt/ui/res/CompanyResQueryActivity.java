/*
 * Builds a resource query form of six rows in an HSTableView: four input rows followed by two date
 * rows at indices 4 and 5. The button in each date row opens its own DatePickerDialog, which
 * starts on today's date taken from one Calendar. The chosen date is written into that row's
 * middle text with a "from" or "to" prefix. The query button starts CompanyResQueryResultActivity
 * with a plain Intent that carries no extras.
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Calendar;

/**
 * 查询企业资源
 */
public class CompanyResQueryActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.bt_query_now, click = true)
	private Button btQuery;

	/**
	 * Read once in initWidget to give both dialogs their starting year, month and day.
	 */
	private Calendar c = null;
	private Dialog diaStart;
	private Dialog diaEnd;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_company_query);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources()
				.getString(R.string.company_res_query));

		// The first argument is the row index that setText and setClickListener use later, so the
		// date rows must stay at indices 4 and 5.
		hsTableView.addTableItem(0, -1, getResources().getString(
				R.string.company_manager_no), getResources().getString(
				R.string.input_company_manager_no), true);
		 
		 
		hsTableView.addTableItem(1, -1, getResources().getString(
				R.string.company_name), getResources().getString(
				R.string.input_company_name), true);
		hsTableView.addTableItem(2, -1, getResources().getString(
				R.string.head_of_unit), getResources().getString(
				R.string.input_head_of_unit), true);
		hsTableView.addTableItem(3, -1, getResources()
				.getString(R.string.telephone), getResources().getString(
				R.string.input_telephone), true);
		hsTableView.addTableItem(4, getResources().getString(
				R.string.record_date), "201-1-14", R.color.content_font_color,
				false, -1, true);
		hsTableView.addTableItem(5, getResources().getString(
				R.string.record_date), "201-1-14", R.color.content_font_color,
				false, -1, true);
		// Called once all six rows are added and before any row-indexed text or listener is set.
		hsTableView.commit();

		c = Calendar.getInstance();

		diaStart = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, hence the +1: choosing 14 January 2014 gives
						// 2014, 0 and 14, shown as the from-prefix plus "2014-1-14", with no zero
						// padding.
						hsTableView.setText(
								R.id.tv_middle,
								4,
								getResources().getString(R.string.from) + year
										+ "-" + (monthOfYear + 1) + "-"
										+ dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		diaEnd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int monthOfYear, int dayOfMonth) {
						// Same format as the start row, but with the "to" prefix and written into
						// row 5.
						hsTableView.setText(
								R.id.tv_middle,
								5,
								getResources().getString(R.string.to) + year
										+ "-" + (monthOfYear + 1) + "-"
										+ dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		// Each dialog is created once and reused, so repeated taps reopen the same dialog
		// instance.
		hsTableView.setClickListener(R.id.ib_btn, 4, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diaStart.show();
			}
		});

		hsTableView.setClickListener(R.id.ib_btn, 5, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				diaEnd.show();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// bt_query_now is the only id handled; other clicks go only to the base class.
		switch (v.getId()) {
		case R.id.bt_query_now: {
			startActivity(new Intent(aty, CompanyResQueryResultActivity.class));
			break;
		}
		}
	}

}
