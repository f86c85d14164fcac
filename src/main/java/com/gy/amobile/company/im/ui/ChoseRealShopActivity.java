/*
 * Lists the physical shops that offer an item and returns the one the user taps to the caller. The
 * vShopId and itemId extras feed the request that reqesust sends through AnalyzeUtils.getBeanList,
 * which answers on handler. A 200 message replaces the goods list that ListviewAdapter draws, and
 * a 201 message marks a network failure. Tapping a row returns that GoodsShopEntity as RESULT_OK
 * under "Bean", with vShopId set on it, along with the caller's "position" extra.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.GoodsShopEntity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：实体商铺选择类
 */
public class ChoseRealShopActivity extends BaseActivity  {

	@BindView(id=R.id.lv_listview)
	private ListView listView;
	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.ll_noData)
	private LinearLayout llNoData;
	@BindView(id = R.id.tv_tips_second)
	private TextView tvTips;
	
	private String itemId;
	private String vShopId;
	
	/**
	 * The adapter reads the goods field directly, so new data is shown by replacing goods and
	 * calling refresh.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	
	/**
	 * Read from preferences when the activity object is created. reqesust needs its EC domain.
	 */
	User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	private List<GoodsShopEntity> goods;
	@Override
	public void setRootView() {
		setContentView(R.layout.ec_listview_home);
	}

	@Override
	protected void initData() {
		super.initData();
		// Starts empty so the adapter reports zero rows before the first response arrives.
		goods = new ArrayList<GoodsShopEntity>();
		titleBar.setTitleText(getResources().getString(R.string.chose_real_shop));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back to the foreground, so the list is fetched again
		// each time rather than kept.
		reqesust();
	}
	
	private void reqesust(){
		String url = user.getEcDomain()+"/service/getShopsByItemId?";
		// getRealShopUrl combines the base URL with vShopId and itemId. The result arrives later
		// on handler as message 200 or 201.
		AnalyzeUtils.getBeanList(aty,AnalyzeUtils.getRealShopUrl(url, vShopId, itemId),handler,GoodsShopEntity.class);
	}
	
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 200:
			// The no-data panel is shown first and is swapped for the list only when a non-empty
			// list arrives. A null or empty result therefore leaves the empty state visible.
			llNoData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if(msg.obj!=null){
				goods = (ArrayList<GoodsShopEntity>)msg.obj;
				if(goods.size()>0){
					llNoData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.refresh();
				}
			}
			break;
		case 201:
			ViewInject.toast("请求网络失败");
			llNoData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
    
    };
    
	};
	@Override
	protected void initWidget() {
		super.initWidget();
		vShopId = getIntent().getStringExtra("vShopId");
		itemId = getIntent().getStringExtra("itemId");	
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// position indexes goods, the same list getView draws from.
				GoodsShopEntity bean = goods.get(position);
				bean.setVShopId(vShopId);
				bundle.putSerializable("Bean", bean);
				// The caller's own "position" extra is echoed back unchanged. Bundle.getInt gives
				// 0 when the key is absent.
				intent.putExtra("position", getIntent().getExtras().getInt("position"));
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
	private class ListviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return goods.size();
		}
		public void refresh() {
			// notifyDataSetInvalidated, called after notifyDataSetChanged, makes the list rebuild
			// its rows from scratch.
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.ec_chose_real_shop_list_item, null);
				holder.tvTitle = (TextView)v.findViewById(R.id.tv_title);
				holder.tvAddress = (TextView)v.findViewById(R.id.tv_address);
				holder.tvPhoneNumber = (TextView)v.findViewById(R.id.tv_phoneNumber);
				v.setTag(holder);
			} else {
				holder = (ViewHolder)v.getTag();
			}
			GoodsShopEntity bean = goods.get(position);
			holder.tvTitle.setText(bean.getShopName());
			// The address and phone are each prefixed with a label string from the app resources.
			holder.tvAddress.setText(ApplicationHelper.getInstance().getResources().getString(R.string.addr)+bean.getAddr());
			holder.tvPhoneNumber.setText(ApplicationHelper.getInstance().getResources().getString(R.string.tel)+bean.getTel());
			return v;
		}

	}
	static class ViewHolder {
		TextView tvTitle;
		TextView tvAddress;
		TextView tvPhoneNumber;
	}
	
}
