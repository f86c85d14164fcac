/*
 * Collects filter values for a declaration-record search and passes them as Intent extras to a
 * result screen. initWidget builds six table rows (manage number, company name, contact, from
 * date, end date, declaration type) and one date picker dialog that both date rows share. The
 * isStartDate flag, set by whichever date row was tapped, decides which field the picked date
 * fills. The declaration type comes back from a separate screen through onActivityResult.
 * widgetClick reads the three text rows, rejects a start date later than the end date, then
 * launches the query with all six values.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 申报记录查询
 */
public class SerDeclaraeRecordQueryActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.tv_condition_setting)
	private TextView tvCondition;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSumbit;

	/**
	 * Used only to seed the date picker with the current year, month and day.
	 */
	private Calendar c = null;
	private EditText etNum;
	/**
	 * Filter values sent as extras. Each stays an empty string until the user sets it, so unset
	 * filters reach the query screen as empty strings rather than null.
	 */
	private String manageNum = "", corp_name = "", corp_contacts = "",
			start_date = "", end_date = "", res_type = "";
	private Dialog diaStart;

	/**
	 * Chooses which date the shared dialog fills: true for row 3 (start), false for row 4 (end).
	 */
	private boolean isStartDate = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_record_query);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rewrites the date rows from start_date and end_date each time the screen comes back to
		// the foreground, for example after the type screen closes.
		hsTableView.setText(R.id.tv_middle, 3, start_date);
		hsTableView.setText(R.id.tv_middle, 4, end_date);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.declare_record_inquiry));
		// 设置条件查询隐藏
		tvCondition.setVisibility(View.GONE);
		c = Calendar.getInstance();
		// 起始/结束日期共用的日期选择框
		diaStart = new DatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					@SuppressLint("DefaultLocale")
					@Override
					public void onDateSet(DatePicker dp, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1. Both parts are
						// zero-padded so the result is yyyy-MM-dd: month index 0 and day 5 give
						// "-01-05", the form widgetClick parses.
						String tm = String.format("%02d", monthOfYear + 1);
						String td = String.format("%02d", dayOfMonth);
						if (isStartDate) {
							start_date = new StringBuilder(String.valueOf(year))
									.append("-").append(tm).append("-")
									.append(String.valueOf(td)).toString();
							hsTableView.setText(R.id.tv_middle, 3, start_date);
							hsTableView.setTextColor(R.id.tv_middle, 3,
									R.color.content_font_color);
						} else {
							end_date = new StringBuilder(String.valueOf(year))
									.append("-").append(String.valueOf(tm))
									.append("-").append(String.valueOf(td))
									.toString();
							hsTableView.setText(R.id.tv_middle, 4, end_date);
							hsTableView.setTextColor(R.id.tv_middle, 4,
									R.color.content_font_color);
						}
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		hsTableView.addTableItem(0, -1, getResources().getString(
				R.string.company_manage_number), getResources().getString(
				R.string.input_company_manage_number), true, 2,
				(int) getResources().getDimension(R.dimen.table_title_margin_top));
		hsTableView.addTableItem(1, -1, getResources().getString(
				R.string.company_name), getResources().getString(
				R.string.input_company_name), true);
		hsTableView.addTableItem(2, -1, getResources().getString(
				R.string.contact), getResources().getString(
				R.string.input_contact), true);
		hsTableView.addTableItem(3, -1, -1, getResources().getString(
				R.string.from_date), "", false);
		hsTableView.addTableItem(4, -1, -1, getResources().getString(
				R.string.end_date), "", false);
		hsTableView.addTableItem(5, getResources().getString(
				R.string.declare_types), getResources().getString(
				R.string.select_declare_types), R.color.hint_font_color, false,
				R.drawable.next, true);
		hsTableView.commit();

		EditText editText = hsTableView.getEditObject(0);
		// Limits the manage-number field to 11 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
		hsTableView.setClickListener(R.id.tv_middle, 3, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				diaStart.show();
				// The flag is set after show(), but the dialog reports a date only once the user
				// confirms, so onDateSet sees the flag for the row that was tapped.
				isStartDate = true;
			}
		});

		hsTableView.setClickListener(R.id.tv_middle, 4, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				diaStart.show();
				isStartDate = false;
			}
		});

		hsTableView.setClickListener(5, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(aty,
						SerCompanyDeclareTypeActivity.class);
				// The type screen is opened with action "ForResult" and request code 1, with the
				// current dates passed along as extras. The chosen type returns through
				// onActivityResult.
				intent.setAction("ForResult");
				intent.putExtra("start_date", start_date);
				intent.putExtra("end_date", end_date);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// 企业管理号
			etNum = hsTableView.getEditObject(0);
			manageNum = etNum.getText().toString();
			// 企业名称/联系人
			etNum = hsTableView.getEditObject(1);
			corp_name = etNum.getText().toString();
			etNum = hsTableView.getEditObject(2);
			corp_contacts = etNum.getText().toString();
			// The order check runs only when both dates are set; with either one missing, the
			// query is sent without it. Both strings come from onDateSet in yyyy-MM-dd form.
			if (!StringUtils.isEmpty(end_date)
					&& !StringUtils.isEmpty(start_date)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date sd = sdf.parse(start_date);
					Date ed = sdf.parse(end_date);
					// A start later than the end stops here with a toast and starts no query;
					// equal dates pass.
					if (sd.getTime() > ed.getTime()) {
						ViewInject.toast("起始日期不能大于结束日期!!!");
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(aty, SerDeclareQueryResultActivity.class);
			intent.putExtra("manageNumber", manageNum);
			intent.putExtra("corp_name", corp_name);
			intent.putExtra("corp_contacts", corp_contacts);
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
		// Any returned Intent is handled, whatever the request or result code. The type label is
		// shown in row 5 and converted by Utils.getResType into the res_type value sent with the
		// query.
		if (data != null) {
			String type = data.getStringExtra("type");
			System.out.println("type===========" + type);
			hsTableView.setText(R.id.tv_middle, 5, type);
			hsTableView.setTextColor(R.id.tv_middle, 5,
					R.color.content_font_color);
			res_type = Utils.getResType(type);
		}
	}
}
