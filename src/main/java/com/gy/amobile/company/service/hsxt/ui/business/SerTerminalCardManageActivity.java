/*
 * Shows a list of terminals and cards, each row drawn as a four-line table with buttons that open
 * other screens. initData starts a list request through AnalyzeUtils.getBeanList and passes it the
 * handler. It then fills cardList with ten sample rows at once. When the handler gets a message
 * with what 200, the list in msg.obj replaces cardList, sample rows included, and the adapter
 * redraws. Pull-to-refresh and load-more send no new request: they stop the indicator and redraw
 * the current cardList.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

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
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerTerminalCardManageActivity
 * @Description: （终端和卡管理）
 */
public class SerTerminalCardManageActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_business)
	private HSListView listView;
	
	/**
	 * The adapter reads the outer cardList on every call, so cardList must be assigned before the
	 * list asks for its count; initData does this.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	private List<CardManageBean> cardList;
	
	/**
	 * Only what 200 is handled, and msg.obj is cast to a CardManageBean list. Any other code is
	 * ignored, so whatever cardList holds stays on screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 200:
				cardList = (ArrayList<CardManageBean>)msg.obj;
				adapter.refresh();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_terminal_card_manage);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.card_manage));
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {
			
			// Neither callback fetches data: each stops the indicator and redraws the same
			// cardList.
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
		// A fresh empty list is needed here because setTestData appends to cardList instead of
		// replacing it.
		cardList = new ArrayList<CardManageBean>();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TERMINAL_DATA);
		AnalyzeUtils.getBeanList(this, url, handler, CardManageBean.class);
		
		// Runs right after the request is started, so the sample rows show until a what 200
		// message swaps the list.
		setTestData();
	}
	/**
	 * 填入假数据
	 */
	private void setTestData() {
		for(int i = 0 ; i < 10; i++) {
			CardManageBean card = new CardManageBean();
			card.setPosNo("000000001");
			card.setChannelType("POS机");
			// The shop number is not zero-padded: i = 0 gives "01商铺", and i = 9 gives "010商铺".
			card.setShopName("0" + (i+1) + "商铺");
			// r is 0 or 1 with about even odds, so each sample row gets "启用" (r = 0) or "停用" (r =
			// 1) at random.
			int r = 0;
			if(Math.random()>0.5) {
				r = 1;
			}else {
				r = 0;
			}
			card.setPosStatus(r==0?"启用":"停用");
			cardList.add(card);
		}
		adapter.refresh();
	}
	
	
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cardList.size();
		}

		/**
		 * Calls notifyDataSetChanged and then notifyDataSetInvalidated on every refresh.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
		
		@Override
		public Object getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position, so ids are not stable when rows are replaced.
			return position;
		}

		@SuppressLint("NewApi") 
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given. Its table rows 0 to 3 get
			// their labels once here, and their values are set on every bind below.
			if (v == null) {
				v = View.inflate(aty, R.layout.hsxt_business_terminal_card_manage_list_item, null);
				holder = new ViewHolder();
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, getResources().getString(R.string.terminal_number), "", R.color.content_font_color, false);
				holder.hsTableView.addTableItem(1, getResources().getString(R.string.tool_name), "", R.color.content_font_color, false);
				holder.hsTableView.addTableItem(2, getResources().getString(R.string.shop_name), "", R.color.content_font_color, false);
				holder.hsTableView.addTableItem(3, getResources().getString(R.string.card_state), "", R.color.content_font_color, false);
				holder.hsTableView.commit();
				holder.btStatus = (Button)v.findViewById(R.id.bt_status);
				holder.btReContract = (Button)v.findViewById(R.id.bt_reContract);
				holder.btCheckRate = (Button)v.findViewById(R.id.bt_checkRate);
				holder.xuxianView = (View)v.findViewById(R.id.xuxian_view);
				holder.xuxianView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Value indexes 0 to 3 must match the order in which the table rows were added above.
			CardManageBean bean = cardList.get(position);
			holder.hsTableView.setText(R.id.tv_middle, 0, bean.getPosNo());
			holder.hsTableView.setText(R.id.tv_middle, 1, bean.getChannelType());
			holder.hsTableView.setText(R.id.tv_middle, 2, bean.getShopName());
			holder.hsTableView.setText(R.id.tv_middle, 3, bean.getPosStatus());
			// Listeners are set again on each bind. Both buttons open a fixed screen whatever the
			// row, and btStatus gets no listener here.
			holder.btReContract.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showActivity(aty, SerReContractShopsActivity.class);
				}
			});
			holder.btCheckRate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showActivity(aty, SerPointProportionActivity.class);
				}
			});
			return v;
		}
	}
	/**
	 * Holds the views found once per inflated row and kept in the row's tag for reuse.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		Button btStatus;
		Button btReContract;
		Button btCheckRate;
		TextView tvNumbeKey;
		TextView tvTypeKey;
		TextView tvNameKey;
		TextView tvvStateKey;
		TextView tvNumbeValue;
		TextView tvTypeValue;
		TextView tvNameValue;
		TextView tvStateValue;
		View xuxianView;
	}
}
