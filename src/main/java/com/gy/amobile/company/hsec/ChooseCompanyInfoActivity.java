/*
 * Lets the user pick an express company and hands it back to the screen that opened this one.
 * initData requests the company list from the HSEC_GET_EXPRESS endpoint, and the success callback
 * turns the JSON into an Express bean and puts its items in the data field. The adapter reads that
 * field on every call, so the list shows each company's name. Tapping a row highlights it, puts
 * that ExpressItem in the result intent and closes the screen.
 */
package com.gy.amobile.company.hsec;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.Express;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseCompanyInfoActivity extends BaseActivity {

	@BindView(id = R.id.lv_list)
	private ListView listView;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	private ListviewAdapter adapter = new ListviewAdapter();
	private boolean isSelect = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_GET_EXPRESS);
		getData(url);
	}

	/**
	 * Holds the last parsed response. Only its item list is used after parsing.
	 */
	Express bean;
	private void getData(String url) {
		UserService service = new UserService();
		service.getSingleBean(url, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				
				JSONObject obj = JSON.parseObject(json);
				try {
					// The parsed object is turned back into a string and parsed again as an
					// Express. Any exception here is only logged, and the list keeps its old
					// contents.
					bean = FastJsonUtils.getSingleBean(obj.toString(), Express.class);
					data = bean.getData();
					// Replacing the data reference is enough for the adapter, because getCount,
					// getItem and getView all read the field and not a copy.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}

	/**
	 * Starts empty, so the list shows no rows until the response arrives.
	 */
	private List<ExpressItem> data = new ArrayList<ExpressItem>();

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.choose_express));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The highlight is set just before finish, so it shows only briefly.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				// The key "document" must match what ChooseLogisticsActivity reads.
				intent.putExtra("document", data.get(position));
				// Result code 0 is the case ChooseLogisticsActivity switches on. It equals
				// RESULT_CANCELED, which the system also returns on back press, but then with no
				// intent, and the receiver checks for that.
				setResult(0, intent);
				finish();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	private class ListviewAdapter extends BaseAdapter {
		/**
		 * -1 matches no row, so nothing is highlighted until a tap.
		 */
		private int selectedPosition = -1;// 选中的位置
		@Override
		public int getCount() {
			return data.size();
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty,
						R.layout.hsxt_infos_choose_item, null);
				holder.tvCompanyNum = (TextView) convertView
						.findViewById(R.id.tv_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCompanyNum.setText(data.get(position).getName());
			// Both branches set the background because rows are recycled. Without the else, a
			// reused view would keep the highlight of an earlier position.
			if (selectedPosition == position) {
				convertView
						.setBackgroundColor(getResources().getColor(R.color.background));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
			}
				return convertView;
		}

	}

	/**
	 * Caches the row's TextView in the view's tag, so findViewById runs only once for each
	 * inflated row.
	 */
	class ViewHolder {
		TextView tvCompanyNum;
	}
}
