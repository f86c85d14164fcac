/*
 * Collects the filter for the declaration-intention company query (a declaration type plus start
 * and end dates) and hands it to the result screen. Row 0 opens SerCompanyDeclareTypeActivity for
 * a result, and onActivityResult writes the chosen type back into row 0 and into res_type. Rows 1
 * and 2 share one DatePickerDialog, and isStartDate tells its callback which row and field to
 * fill. Submit sends start_date, end_date and res_type as extras, with empty strings for anything
 * not chosen.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Calendar;

/**
 * 申报意向-企业信息查询
 * */
public class SerIntentCompanyInfosQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; // 头部

	@BindView(id = R.id.tv_condition_setting)
	private TextView tvCondition; // 条件设置

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView; // 表

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSumbit; // 确定

	private Calendar c = null;

	/**
	 * One dialog serves both date rows; it opens on the date read from c when initWidget runs.
	 */
	private Dialog diaStart;

	private String start_date = ""; // 开始时间

	private String end_date = ""; // 结束时间

	private String res_type = ""; // 资源类型

	/**
	 * Position of the last chosen type, sent to the type screen and restored from its result; -1
	 * means nothing has been chosen yet.
	 */
	private int selectPos = -1;

	/**
	 * Set by the row 1 and row 2 click handlers, and read only inside onDateSet.
	 */
	private boolean isStartDate = false; // 当前选择的是否为开始时间

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_record_query);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.intention_customer_information_query));
		tvCondition.setVisibility(View.GONE);
		c = Calendar.getInstance();

		diaStart = new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
					@SuppressLint("DefaultLocale")
					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int dayOfMonth) {
						
						// DatePicker months are zero-based, so one is added. Both parts are padded
						// to two digits, so month 0 and day 5 become "01" and "05", and the stored
						// text reads year-MM-dd.
						String tm=String.format("%02d", month + 1);
						String td=String.format("%02d", dayOfMonth);
						
						
						if(isStartDate) {
							start_date=year + "-" + tm + "-"
									+ td;
							hsTableView.setText(R.id.tv_middle, 1, start_date);
							hsTableView.setTextColor(R.id.tv_middle, 1,
									R.color.content_font_color);
						} else {
							end_date=year + "-" + tm + "-"
									+ td;
							hsTableView.setText(R.id.tv_middle, 2, end_date);
							hsTableView.setTextColor(R.id.tv_middle, 2,
									R.color.content_font_color);
						}
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		c = Calendar.getInstance();
		// 设置listitem
		hsTableView.addTableItem(0, getResources().getString(
				R.string.declare_types), getResources().getString(
				R.string.select_declare_types), R.color.hint_font_color, false,
				R.drawable.next, true);
		// Rows 1 and 2 must stay at these indexes, because onDateSet and the click listeners below
		// address the start and end dates by them.
		hsTableView
				.addTableItem(1, -1, -1,
						getResources().getString(R.string.from_date), "", false);
		hsTableView.addTableItem(2, -1, -1,
				getResources().getString(R.string.end_date), "", false);
		hsTableView.commit();
		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);

		hsTableView.setClickListener(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty,
						SerCompanyDeclareTypeActivity.class);
				intent.setAction("ForResult");
				intent.putExtra("selectPos", selectPos);
				// Request code 108 is not compared in onActivityResult.
				startActivityForResult(intent, 108);
			}
		});

		hsTableView.setClickListener(R.id.tv_middle, 1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Setting the flag after show() still works, because onDateSet runs only
						// later, when the user confirms a date.
						diaStart.show();
						isStartDate=true;
					}
				});
		hsTableView.setClickListener(R.id.tv_middle, 2,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						diaStart.show();
						isStartDate=false;
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			Intent intent = new Intent(aty,
					SerIntentCompanyQueryResultActivity.class);
			// The result screen drops any of these that are empty, so unset fields simply do not
			// filter.
			intent.putExtra("start_date", start_date);
			intent.putExtra("end_date", end_date);
			intent.putExtra("res_type", res_type);
			showActivity(aty, intent);
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every non-null result Intent is taken as a type choice, whatever requestCode or
		// resultCode is. A missing "position" extra resets selectPos to -1.
		if (data != null) {
			String type = data.getStringExtra("type");
			selectPos = data.getIntExtra("position", -1);
			hsTableView.setText(R.id.tv_middle, 0, type);
			hsTableView.setTextColor(R.id.tv_middle, 0,
					R.color.content_font_color);
			// res_type holds what Utils.getResType returns for the displayed type, and that value,
			// not the label, is what submit sends.
			res_type = Utils.getResType(type);
		}
	}
}
