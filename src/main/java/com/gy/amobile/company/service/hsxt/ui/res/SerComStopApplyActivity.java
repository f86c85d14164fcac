/*
 * Form for submitting a company stop application. initWidget fills a three-row table with fixed
 * company values and creates, once, a date picker preset to today. The date button shows that
 * dialog, which writes the picked date into tvDate. The submit button opens a result dialog with
 * fixed text.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Calendar;

/**
 * <p>
 * Description:提交停报申请
 * </p>
 */
public class SerComStopApplyActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.et_reason)
	private EditText etInput;
	@BindView(id = R.id.radioButton1)
	private RadioButton rb01;
	@BindView(id = R.id.radioButton2)
	private RadioButton rb02;
	@BindView(id = R.id.radioButton3)
	private RadioButton rb03;
	@BindView(id = R.id.bt_date, click = true)
	private Button btDate;
	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;
	@BindView(id = R.id.tv_date)
	private TextView tvDate;

	/**
	 * c is set, and dialog is built, in initWidget. Both stay null before that, so widgetClick
	 * relies on initWidget having run.
	 */
	private Calendar c = null;
	private Dialog dialog = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_stop_apply);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.company_to_stop));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 动态添加布局
		hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_name), "", false);
		// Row indices 0 to 2 here must match the indices used by setText below.
		hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_manager_no), "", false);
		hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.stop_reason), "", false);
		// The rows must be committed before setText can address them by index.
		hsTableView.commit();
		// The displayed values are literal strings, not loaded data.
		hsTableView.setText(R.id.tv_middle, 0, "示例企业");
		hsTableView.setText(R.id.tv_middle, 1, "05001010000");
		hsTableView.setText(R.id.tv_middle, 2, "资格休眠");

		/**
		 * 当前日期，Calendar.MONTH返回的int型数值比正常数值小1
		 */
		c = Calendar.getInstance();
		// The picker opens at today's year, month and day taken from c. The month index is
		// zero-based, the same as the value the listener receives.
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
				// The month is zero-based, so 1 is added. Nothing is zero-padded, so month index 2
				// with day 5 shows as year-3-5.
				tvDate.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-")
						.append(dayOfMonth));

			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.bt_submit:
			// The dialog uses fixed strings; neither etInput nor tvDate is read here.
			showDialoga();
			break;
		case R.id.bt_date:
			// dialog was built in initWidget, so it is non-null once the widgets are set up.
			dialog.show();
			break;

		default:
			break;
		}

	}

	private void showDialoga() {

		HSDialog hsDialog = new HSDialog(aty).buildSpecial();
		hsDialog.setTitle("提交报停成功");
		hsDialog.addMessage("企业互生号", "05001010000");
		hsDialog.addMessage("企业名称", "示例企业");
		hsDialog.addMessage("联系人", "张三");
		hsDialog.addMessage("联系人手机", "13800000000");
		hsDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 留空

			}
		});
		hsDialog.show();
	}
}
