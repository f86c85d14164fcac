/*
 * Lists the delivery people of a shop and returns the one tapped. initData reads shopId and
 * vShopId from the intent and hides both the list and the empty view. onResume then requests the
 * list through AnalyzeUtils.getBeanList, so the data reloads each time the screen resumes. The
 * handler swaps in the received list and shows either the rows or the empty view. A tap marks the
 * row and returns its SendType under "People" with RESULT_OK.
 */
package com.gy.amobile.company.hsec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得送货人列表
 *
 */
public class ChosePeopleActivity extends BaseActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;// 没数据显示的View
	@BindView(id = R.id.lv_listview)
	private ListView listView;
	/**
	 * Created empty in initData, then replaced by each successful response. The adapter reads this
	 * field directly.
	 */
	private List<SendType> expressTypes;
	
	//ShopId
	private String shopId;
	private String vShopId;
	
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * -1 means no row is marked red.
	 */
	private int selectItem = -1;
	
	/**
	 * Passed to getBeanList as the tag and matched against msg.arg1 in the handler.
	 */
	public static final int FLAG_GETSALERSHOPDELIVER=10002;

	public void setRootView() {
		setContentView(R.layout.hsec_chose_people_home);
	}
	
	protected void initData() {
		super.initData();
		expressTypes=new ArrayList<SendType>();
		titleBar.setTitleText(getResources().getString(R.string.chose_delivery_people));
		shopId = getIntent().getStringExtra("shopId");
		vShopId = getIntent().getStringExtra("vShopId");
		
		noContentView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String url=PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_GETSALERSHOPDELIVER);
		// Relies on initData having already read both shop ids from the intent.
		String tempUrl=AnalyzeUtils.getSalerShopDeliverUrl(url,
				vShopId, shopId);
		AnalyzeUtils.getBeanList(aty, tempUrl, handler, FLAG_GETSALERSHOPDELIVER, SendType.class);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception while building the result is only logged, and the screen stays
				// open.
				try {
					selectItem = position;
					adapter.refresh();
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// The position indexes the same list the adapter shows, so the returned
					// SendType is the tapped row.
					bundle.putSerializable("People", expressTypes.get(position));
					intent.putExtras(bundle);
					ChosePeopleActivity.this.setResult(Activity.RESULT_OK,intent);
					finish();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return expressTypes.size();
		}

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return expressTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.ec_payment_method_item, null);

				holder.tvTitle = (TextView) v.findViewById(R.id.tv_left);
				holder.tvRight = (TextView) v.findViewById(R.id.tv_right);
				holder.llPrice = (LinearLayout) v.findViewById(R.id.ll_price);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			SendType bean = expressTypes.get(position);
			holder.tvTitle.setText(bean.getName());
			// Both branches set the color because rows are recycled, so a reused view never keeps
			// the red of another row.
			if (position == selectItem) {
				holder.tvTitle.setTextColor(Color.RED);
			} else {
				holder.tvTitle
						.setTextColor(aty.getResources().getColor(
								R.color.content_font_color));
			}
			return v;
		}
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvRight;
		LinearLayout llPrice;
	}
	/*__________________________联网数据控制__________________________*/
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case FLAG_GETSALERSHOPDELIVER:
					// The empty view shows first and hides only when a non-empty list arrives; a
					// null or empty result hides the list.
					noContentView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					if (msg.obj != null) {
						// msg.obj is expected to be the SendType list that getBeanList parsed.
						expressTypes = (List<SendType>) msg.obj;
						adapter.refresh();
						if (expressTypes != null
								&& expressTypes.size() > 0) {
							noContentView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				break;
			// On failure only a toast appears. Views keep their state, which on a first load
			// leaves both hidden as initData set them.
			case 201:
				switch (msg.arg1) {
				case FLAG_GETSALERSHOPDELIVER:
					ViewInject.toast("请求数据失败");
					break;
				}
				break;
			}
		};
	};
}
