/*
 * Builds the query form for declaration records and opens the result screen on submit. The form is
 * an HSTableView with rows 0 to 4: two text inputs, a start date row, an end date row and a
 * dropdown of structure types. The button on each date row opens its own DatePickerDialog, and the
 * dialog's callback writes the picked date back into that row's middle text. The submit button
 * opens DeclaraeRecordQueryResultActivity.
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
 * 申报记录查询界面
 * 
 */
public class DeclaraeRecordQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSumbit;
	private Calendar c = null;
	/**
	 * Both dialogs are built in initWidget and shown from the button listeners on table rows 2 and
	 * 3.
	 */
	private Dialog diaStart, diaEnd = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_record_query);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// 初始化标题
		titleBar.setTitleText("申报记录查询");

		// Both dialogs open on the current date as of when initWidget runs; c is fetched again
		// before the end dialog, so each starts from a fresh reading.
		c = Calendar.getInstance();
		// 初始化启动开始日期
		diaStart = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				// DatePicker months count from zero, hence month + 1: picking 15 March 2015 gives
				// month 2 and writes "2015-3-15", without zero padding, into row 2.
				hsTableView.setText(R.id.tv_middle, 2, year + "-" + (month + 1) + "-" + dayOfMonth);
			}

		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		c = Calendar.getInstance();
		// 初始化结束日期
		diaEnd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				// Same as the start date, but writes into row 3, the end date row.
				hsTableView.setText(R.id.tv_middle, 3, year + "-" + (month + 1) + "-" + dayOfMonth);
			}

		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		// Options for the structure dropdown in row 4.
		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("成员企业");
		list.add("托管企业");

		// 记录查询项
		hsTableView.addTableItem(0, -1, "企业互生号", "输入管理号", true);
		hsTableView.addTableItem(1, -1, "企业名称", "输入企业名称", true);
		hsTableView.addTableItem(2, "启动起始日期", "2014-01-01", R.color.content_font_color, false, -1, true);
		hsTableView.addTableItem(3, "启动结束日期", "2014-01-15", R.color.content_font_color, false, -1, true);
		hsTableView.addTableItem(4, R.drawable.spineer_selector, -1, "申报结构", "请选择结构", list);

		hsTableView.commit();

		// The row index here must match the index given to addTableItem; row 2 is the start date
		// row.
		hsTableView.setClickListener(R.id.ib_btn, 2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diaStart.show();
			}
		});

		// Row 3 is the end date row, so this button opens the end date dialog.
		hsTableView.setClickListener(R.id.ib_btn, 3, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diaEnd.show();
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// 查询请求
		switch (v.getId()) {
		case R.id.btSubmit:
			// Opens the result screen.
			showActivity(aty, DeclaraeRecordQueryResultActivity.class);
			break;

		default:
			break;
		}

	}

}
