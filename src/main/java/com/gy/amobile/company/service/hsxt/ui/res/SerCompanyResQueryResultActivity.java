/*
 * Shows company-resource records in an HSListView. initData puts two fixed CompanyResInfo records
 * into `list`, and ListviewAdaper binds each one to seven TextViews through a cached ViewHolder.
 * Pull-to-refresh and load-more both compute a next page index from the current count, stop the
 * list's refresh state, and notify the adapter, which redraws from the same `list`. Load-more is
 * switched off in initWidget.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyResInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业资源 的 查询结果页面
 *
 */
public class SerCompanyResQueryResultActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_listview)
	private HSListView listView;
	private List<CompanyResInfo> list;
	/**
	 * Page size used to derive the next page index.
	 */
	private static final int PAGE_COUNT = 2;		// 每页两条
	private ListviewAdaper adapter;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_query_result);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// 模拟服务器返回
		list = new ArrayList<CompanyResInfo>();
		CompanyResInfo info1 = new CompanyResInfo();
		info1.setId(0);
		info1.setComName("甲方示例企业(托管企业)");
		info1.setComNum("51030000000");
		info1.setRegistDate("2014-01-14");
		info1.setComAddress("示例市示例区示例路1号");
		info1.setComHeader("测试负责人甲");
		info1.setTelephone("13800000001");
		info1.setUsingRes(800);
		list.add(info1);
		
		CompanyResInfo info2 = new CompanyResInfo();
		info2.setId(1);
		info2.setComName("乙方示例企业(成员企业)");
		info2.setComNum("51030000005");
		info2.setRegistDate("2014-01-10");
		info2.setComAddress("示例市示例区示例路2号");
		info2.setComHeader("测试负责人乙");
		info2.setTelephone("13800000002");
		info2.setUsingRes(800);
		list.add(info2);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.query_result));
		adapter = new ListviewAdaper();
		listView.setAdapter(adapter);
		listView.setAdapter(adapter);
		// The header view exists once the adapter is set, and this gives it the bg drawable.
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// false 关闭上拉加载功能
		listView.setPullLoadEnable(false);
		listView.setOnRefreshListener(new HSRefreshListener() {
			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				int count = adapter.getCount();
				// Multiplying by 1.0 forces floating-point division: with 2 items, 2/2.0 = 1.0,
				// ceil gives 1, and the index is 2.
				int new_page_index = (int) Math.ceil(count/(PAGE_COUNT*1.0))+1;
				
				// Stops the refresh state before notifying the adapter, so the list leaves its
				// refreshing state even though no data changed.
				listView.stopRefreshData();
				adapter.refresh();
			}
			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				int count = adapter.getCount();
				int new_page_index = (int) Math.ceil(count/(PAGE_COUNT*1.0))+1;
				
				listView.stopRefreshData();
				adapter.refresh();
				
			}
		});
	}
	
	private class ListviewAdaper extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}
		/**
		 * Sends a change notification and then an invalidation for the same `list`.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates the item layout and looks up its seven TextViews only when no view is
			// recycled; the holder is kept in the view's tag for reuse.
			if (v == null) {
				v = View.inflate(aty, R.layout.hsxt_res_company_query_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.comName = (TextView) v.findViewById(R.id.tv_company_name);
				viewHolder.comNum = (TextView) v.findViewById(R.id.tv_manager_number);
				viewHolder.registDate = (TextView) v.findViewById(R.id.tv_regist_date);
				viewHolder.comAddress = (TextView) v.findViewById(R.id.tv_com_address);
				viewHolder.comHeader = (TextView) v.findViewById(R.id.tv_com_header);
				viewHolder.telephone = (TextView) v.findViewById(R.id.tv_tel);
				viewHolder.usingRes = (TextView) v.findViewById(R.id.tv_using_res);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			CompanyResInfo info = list.get(position);
			viewHolder.comName.setText(info.getComName()); 
			viewHolder.comNum.setText(info.getComNum()); 
			viewHolder.registDate.setText(info.getRegistDate()); 
			viewHolder.comAddress.setText(info.getComAddress()); 
			viewHolder.comHeader.setText(info.getComHeader()); 
			viewHolder.telephone.setText(info.getTelephone()); 
			// Appending "" turns the numeric usage into text, so 800 shows as "800". Passing an
			// int straight to TextView.setText would treat it as a string resource id.
			viewHolder.usingRes.setText(info.getUsingRes()+""); 
			return v;
		}
	}
	
	
	/**
	 * Each field is bound to one TextView of the item layout once, when the view is first
	 * inflated.
	 */
	static class ViewHolder{
		// 企业名称
		private TextView comName; 
		// 企业经营号
		private TextView comNum; 
		// 注册日期
		private TextView registDate; 
		// 企业地址
		private TextView comAddress; 
		// 企业负责人
		private TextView comHeader; 
		// 负责人电话
		private TextView telephone; 
		// 使用量 
		private TextView usingRes;
	}
}
