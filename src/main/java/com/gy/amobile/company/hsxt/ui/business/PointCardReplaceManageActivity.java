/*
 * Lists point-card replacement records. initData starts an asynchronous list request, and the
 * handler swaps the returned list into cardList and notifies the adapter, which reads cardList for
 * its count and rows. Pull-to-refresh and load-more only stop the indicator and re-notify the
 * adapter; they send no new request. Row views are reused through a ViewHolder stored in each
 * view's tag.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块：积分卡补办管理界面
 */
public class PointCardReplaceManageActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_business)
	private HSListView listView;
	/**
	 * Null until initData runs; getCount dereferences it, so the adapter must not be queried
	 * before initData assigns the empty list.
	 */
	private List<CardManageBean> cardList;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_terminal_card_manage);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("积分卡补办管理");
		// The adapter field is set when the activity is constructed, so it already exists when
		// initWidget runs.
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		listView.setPullLoadEnable(true);
		// Both callbacks stop the indicator at once and redraw the current cardList without
		// fetching new data.
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// An empty list is set before the request so that getCount returns 0 until a reply
		// arrives.
		cardList = new ArrayList<CardManageBean>();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TERMINAL_DATA);
		// The reply is delivered to handler, where what == 200 carries the list.
		AnalyzeUtils.getBeanList(PointCardReplaceManageActivity.this, url, handler, CardManageBean.class);
		setTestData();
	}

	/**
	 * 调试数据
	 */
	private void setTestData() {
		for (int i = 0; i < 10; i++) {
		}
		adapter.refresh();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// The reference is replaced, not appended to, so each successful reply shows only
				// its own records.
				cardList = (ArrayList<CardManageBean>) msg.obj;
				adapter.refresh();
				break;
			}
		}
	};
	/**
	 * Field initializers run in declaration order, so the handler exists before this adapter is
	 * created.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * ListView的数据适配器
	 */
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cardList.size();
		}

		public void refresh() {
			// Sends both the changed and the invalidated notifications to the list view.
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views are looked up once; a recycled row gets its
			// cached holder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(aty, R.layout.hsxt_business_point_card_manage_list_item, null);
				holder = new ViewHolder();
				holder.tvNumbeKey = (TextView) convertView.findViewById(R.id.tv_number_key);
				holder.tvNumbeValue = (TextView) convertView.findViewById(R.id.tv_number_value);
				holder.tvDateKey = (TextView) convertView.findViewById(R.id.tv_date_key);
				holder.tvDateValue = (TextView) convertView.findViewById(R.id.tv_date_value);
				holder.tvTypeKey = (TextView) convertView.findViewById(R.id.tv_type_key);
				holder.tvTypeValue = (TextView) convertView.findViewById(R.id.tv_type_value);
				holder.tvStatusKey = (TextView) convertView.findViewById(R.id.tv_status_key);
				holder.tvStatusValue = (TextView) convertView.findViewById(R.id.tv_status_value);
				holder.btStatus = (Button) convertView.findViewById(R.id.bt_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CardManageBean bean = cardList.get(position);
			return convertView;
		}
	}

	/**
	 * Static, so it holds no reference to the activity; it caches one row's views.
	 */
	static class ViewHolder {
		TextView tvNumbeKey;
		TextView tvNumbeValue;
		TextView tvDateKey;
		TextView tvDateValue;
		TextView tvTypeKey;
		TextView tvTypeValue;
		TextView tvStatusKey;
		TextView tvStatusValue;
		Button btStatus;
	}
}
