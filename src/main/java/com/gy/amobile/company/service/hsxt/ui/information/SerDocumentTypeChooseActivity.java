/*
 * Picker screen for a document type. initData turns each entry of the hsxt_profile_certification
 * string array into a one-key map, and initWidget shows that list through a SimpleAdapter. A tap
 * returns the chosen text to the caller and closes the screen.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.app.Activity;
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
 * @ClassName: SerDocumentTypeChooseActivity
 * @Description: 证件类型选择页面
 * 
 */
public class SerDocumentTypeChooseActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_list)
	private ListView listView;

	/**
	 * Each map holds one key, text1, which the adapter binds to R.id.tv_right in each row.
	 */
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();// 证件类型列表
	private boolean isSelect = false;// 是否选择了
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();

		String[] documentTypes = getResources().getStringArray(
				R.array.hsxt_profile_certification);
		for (int i = 0; i < documentTypes.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("text1", documentTypes[i]);
			data.add(map);
		}

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.legal_documents_type_choose));

		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.hsxt_infos_choose_item, new String[] { "text1" },
				new int[] { R.id.tv_right });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The launching Intent is reused as the result, so any extras it came with are
				// returned as well. Example: tapping position 1 puts documentTypes[1] under the
				// key document and returns RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("document", data.get(position).get("text1"));
				setResult(Activity.RESULT_OK, intent);

				// The background change runs just before finish, so the row shows it only briefly.
				view.setBackgroundColor(getResources().getColor(R.color.background));
				
				finish();
			}
		});
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}

}
