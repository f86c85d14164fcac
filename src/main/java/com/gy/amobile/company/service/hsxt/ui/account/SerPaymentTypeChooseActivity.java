/*
 * Offers a fixed list of two payment methods and returns the one tapped to the activity that
 * started this screen. The labels are wrapped in single-key maps that a SimpleAdapter binds into
 * list rows. A tap copies the label into the launching intent as the "method" extra, sets
 * RESULT_OK and finishes.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SerPaymentTypeChooseActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_list)
	private ListView listView;
	private boolean isSelect = false;
	/**
	 * Holds one map per row, each with the label under "text2", the key the adapter binds to
	 * R.id.tv_right.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		
		String[] strings2 = { "现金支付" , "网银支付"};
		for (int i = 0; i < strings2.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("text2", strings2[i]);
			data.add(map);
		}
		
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_method));
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.hsxt_infos_choose_item, new String[] { "text2" },
				new int[] {  R.id.tv_right });

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The launching intent is reused as the result, so any extras it already carried
				// go back to the caller along with "method".
				Intent intent = getIntent();
				intent.putExtra("method", data.get(position).get("text2"));
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}

	
}
