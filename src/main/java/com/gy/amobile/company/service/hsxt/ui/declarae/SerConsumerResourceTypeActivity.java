/*
 * Lets the user pick a consumer resource type from the resource_type string array and returns the
 * choice to the caller. initData builds one map per array entry under the key "type", and
 * initWidget binds those maps to the list. A tap adds the chosen text and a one-based code to the
 * launching intent, sets that intent as an OK result and finishes the screen.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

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

/**
 * 消费者资源类型
 */
public class SerConsumerResourceTypeActivity extends BaseActivity {

	@BindView(id = R.id.lv_list)
	private ListView listView;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
      

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}
    
	
	@Override
	protected void initData() {
		super.initData();
		String[] array = getResources().getStringArray(R.array.resource_type);
		for (int i = 0; i < array.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", array[i]);
			data.add(map);
		}
		
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.enable_consumer_resource_type));
		SimpleAdapter adapter = new SimpleAdapter(this, data,R.layout.hsxt_infos_choose_item, new String[] { "type" },new int[] { R.id.tv_right });
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = getIntent();
				intent.putExtra("type", data.get(position).get("type"));
				// The code is the position plus one, so the first entry gives 1 and the fourth
				// gives 4.
				intent.putExtra("typeCode", position + 1);
				setResult(RESULT_OK, intent);
				// Colours the tapped row just before finish closes the screen.
				view.setBackgroundColor(getResources().getColor(R.color.background));
				finish();

			}
		});

	}

}
