/*
 * Shows company resource records in a pull-to-refresh list. initData fills list with two fixed
 * CompanyResInfo entries, and initWidget binds a ListviewAdaper that reads that list directly.
 * Both refresh callbacks stop the refresh indicator and ask the adapter to redraw, without
 * changing list. Rows are recycled, and each reused row finds its TextViews through the ViewHolder
 * stored in its tag.
 */
package com.gy.amobile.company.hsxt.ui.res;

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
 * 查询结果Activity
 * 
 * 
 */
public class CompanyResQueryResultActivity extends BaseActivity {
	private static final int PAGE_COUNT = 2;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_listview)
	private HSListView listView;
	private ListviewAdaper adapter;
	/**
	 * Shared by the adapter's getCount, getItem and getView, so it must be set before the list
	 * view asks for rows.
	 */
	private List<CompanyResInfo> list;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_query_result);
	}

	@Override
	protected void initData() {
		super.initData();

		list = new ArrayList<CompanyResInfo>();
		CompanyResInfo cri = new CompanyResInfo();
		cri.setId(0);
		cri.setComName("甲示例公司(托管企业)");
		cri.setComNum("51030000000");
		cri.setRegistDate("2014-01-14");
		cri.setComAddress("示例市示例区示例路1号示例大厦101");
		cri.setComHeader("张三");
		cri.setTelephone("13800000000");
		cri.setUsingRes(800);
		list.add(cri);

		cri = new CompanyResInfo();
		cri.setId(1);
		cri.setComName("乙示例公司(成员企业)");
		cri.setComNum("51030000005");
		cri.setRegistDate("2014-01-10");
		cri.setComAddress("示例市示例区示例路2号示例大厦202");
		cri.setComHeader("李四");
		cri.setTelephone("13800000001");
		cri.setUsingRes(800);
		list.add(cri);

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.query_result));
		adapter = new ListviewAdaper();
		listView.setAdapter(adapter);
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Pull-up loading is switched off; pull-down refresh stays available through the listener
		// below.
		listView.setPullLoadEnable(false);

		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {

				System.out.println("onRefresh");

				int count = adapter.getCount();
				@SuppressWarnings("unused")
				int newPageIndex = (int) Math.ceil(count / (2.00)) + 1;

				// The indicator is stopped before the redraw; list is unchanged, so the same rows
				// come back.
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {

				System.out.println("onLoadMore");

				int count = adapter.getCount();
				@SuppressWarnings("unused")
				int newPageIndex = (int) Math.ceil(count / (2.00)) + 1;

				listView.stopRefreshData();
				adapter.refresh();
			}
		});

	}

	/**
	 * Holds the seven TextViews of one row, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		private TextView comName;
		private TextView comNum;
		private TextView registDate;
		private TextView comAddress;
		private TextView comHeader;
		private TextView telephone;
		private TextView usingRes;
	}

	private class ListviewAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Sends both adapter notifications, so the list view rebuilds its rows from list.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, so ids follow list order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is supplied; its holder is stored
			// with setTag so the else branch can reuse it.
			if (convertView == null) {
				convertView = View.inflate(aty,
						R.layout.hsxt_res_company_query_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.comName = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				viewHolder.comNum = (TextView) convertView
						.findViewById(R.id.tv_manager_number);
				viewHolder.registDate = (TextView) convertView
						.findViewById(R.id.tv_regist_date);
				viewHolder.comAddress = (TextView) convertView
						.findViewById(R.id.tv_com_address);
				viewHolder.comHeader = (TextView) convertView
						.findViewById(R.id.tv_com_header);
				viewHolder.telephone = (TextView) convertView
						.findViewById(R.id.tv_tel);
				viewHolder.usingRes = (TextView) convertView
						.findViewById(R.id.tv_using_res);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CompanyResInfo cri = list.get(position);
			viewHolder.comName.setText(cri.getComName());
			viewHolder.comNum.setText(cri.getComNum());
			viewHolder.registDate.setText(cri.getRegistDate());
			viewHolder.comAddress.setText(cri.getComAddress());
			viewHolder.comHeader.setText(cri.getComHeader());
			viewHolder.telephone.setText(cri.getTelephone());
			// usingRes is numeric and is turned into text by string concatenation, so 800 is shown
			// as "800".
			viewHolder.usingRes.setText(cri.getUsingRes() + "");

			return convertView;
		}

	}
}
