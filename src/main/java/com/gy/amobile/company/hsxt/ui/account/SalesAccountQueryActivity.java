/*
 * Lists sales currency account records and lets the user pick a date range and a record type from
 * popup menus. Each menu click stores the chosen index, updates its label, marks the item and
 * rotates the arrow back. initData requests a list of ToolOrderBean from the sales-account query
 * API. On code 200 the handler replaces businessList and refreshes the adapter, which draws every
 * entry as a five-row table and opens a detail screen on tap. The list view, the adapter and the
 * handler all share businessList.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售币账户查询
 * 
 * 
 */
public class SalesAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;

	/**
	 * Arrays loaded in initWidget; the menus were filled from them, so a click position always
	 * indexes a matching entry.
	 */
	private String[] dates;
	private String[] types;

	PopupMenu menuDate;
	PopupMenu menuType;
	private List<ToolOrderBean> businessList = new ArrayList<ToolOrderBean>();
	final ListviewAdapter adapter = new ListviewAdapter();
	private int curTypeId, curTypeDateId;
	private List<Integer> businessTypeIdList;
	private int count;
	private static final int PAGE_COUNT = 2;
	/**
	 * Selected menu positions; both start at 0, which is also what initWidget marks as
	 * preselected.
	 */
	private int selectItemType = 0;
	private int selectItemDate = 0;
	private List<ToolOrderBean> tempList;

	/**
	 * Swaps in the list carried by msg.obj rather than adding to the old one, so each code-200
	 * result replaces what is shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200: // 调用成功
				businessList = (ArrayList<ToolOrderBean>) msg.obj;
				adapter.refresh();
				break;
			}
		};
	};

	/**
	 * 设置布局
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initWidget() {
		super.initWidget();

		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);

		// The date menu is given half of the inherited width value, while the type menu uses the
		// constructor without a width.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);

		menuType = new PopupMenu(aty);
		menuType.addItems(types);
		// 默认选中
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The type label is set through PopupMenu.setTextShow, while the date label below
				// is set directly with setText.
				PopupMenu.setTextShow(aty, tvType, types[position]);
				selectItemType = position;
				menuType.setSelectorItem(position);
				// Turns the arrow back from 180 to 0 degrees, reversing the rotation applied in
				// widgetClick when the menu opened.
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
			}
		});

		// Also resets the arrow for any close that does not pass through the item click handler.
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180f, 0f);

			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f);
			}
		});

		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Load-more is switched on, but both refresh callbacks have empty bodies, so pulling the
		// list sends no new request.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}
		});

		titleBar.setTitleText(getResources().getString(R.string.hsb_income_account_query));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_SALES_ACCOUNT_QUERY);
		AnalyzeUtils.getBeanList(aty, url, handler, ToolOrderBean.class);
	}

	/**
	 * Widget监听事件
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			// Both the row and its arrow open the same menu below the row and turn the arrow from
			// 0 to 180 degrees; the dismiss listeners undo this rotation.
			menuType.showAsDropDown(llType);
			PopupMenu.dropRotation(ivType, 0f, 180f);
			break;
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0f, 180f);
			break;
		default:
			break;
		}
	}

	/**
	 * 列表适配器
	 * 
	 * 
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Calls both notify methods, so observers first see changed data and then an invalidated
		 * data set.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int intPos) {
			return businessList.get(intPos);
		}

		@Override
		public long getItemId(int intPos) {
			// The row id is simply the position.
			return intPos;
		}

		@Override
		public View getView(int position, View v, ViewGroup viewGroup) {
			// The table is built only when no view is recycled; a reused view keeps the rows it
			// already has, all with blank value text.
			if (v == null) {
				ViewHolder holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				ToolOrderBean bean = businessList.get(position);
				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.business_number), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
				holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources().getString(R.string.happened_sum), "");
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.after_deal_sum), "");

				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				holder.hsTableView.setTextSize(R.id.tv_right, 3, getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);
			} else {
				@SuppressWarnings("unused")
				ViewHolder holder = (ViewHolder) v.getTag();
			}
			// A new listener is set on every call, and it opens the detail screen whatever the
			// position.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActivity(aty, HSBCashAccountQueryDetailActivity.class);

				}
			});
			return v;

		}
	}

	/**
	 * Holds the row's table so that a recycled view can get it back through its tag.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}

}
