/*
 * Shows the String array passed as extra "data" in a list and, when a row is tapped, returns that
 * string as extra "NUMBER" with RESULT_OK and closes. numbers is filled in initData and read by
 * initWidget and the click listener, so they rely on initData having run first.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 企业互生号选择：列出可用的互生号（extra "data"），选中的号码以 "NUMBER" 返回
 */
public class SerCompanyNumberChooseActivity extends BaseActivity {

	@BindView(id = R.id.lv_list)
	private ListView listView;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * 可选的互生号
	 */
	private String[] numbers;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		numbers = getIntent().getStringArrayExtra("data");
		if (numbers == null) {
			// An empty array keeps the adapter and the click lookup from receiving null when the
			// extra is missing.
			numbers = new String[0];
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_res_number));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.hsxt_infos_choose_item, R.id.tv_right,
				numbers);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent, so its extras, including "data", travel back along
				// with "NUMBER".
				Intent intent = getIntent();
				intent.putExtra("NUMBER", numbers[position]);
				setResult(RESULT_OK, intent);
				view.setBackgroundColor(getResources().getColor(R.color.background));
				finish();
			}
		});
	}

}
