/*
 * Shows paged results of a declare-record query in a pull-to-refresh list. initData reads the
 * search filters from the launching Intent and creates curBeanList. initWidget attaches the
 * adapter, wires the pull gestures and sends the first request. reqNet sends those filters plus
 * the signed-in operator's enterprise resource number to the list API. Replies come back through
 * handler, which replaces curBeanList for page 1 and appends to it for later pages, then tells the
 * adapter to redraw. page_no is shared by the pull listener, reqNet and handler, and tapping a row
 * opens SerDeclareRecordQueryDetailActivity with that row's bean.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.SerAuthCodeBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 深资源-申报-申请记录-查询结果页面
 * 
 * @Package com.gy.amobile.company.service.hsxt.ui.declarae
 * @ClassName: SerDeclareQueryResultActivity
 */
@SuppressLint("HandlerLeak")
public class SerDeclareQueryResultActivity extends BaseActivity {

	private static final int PAGE_COUNT = 10;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	/**
	 * Backing list for the adapter; created in initData, cleared when page 1 arrives and extended
	 * by each later page.
	 */
	private ArrayList<SerAuthCodeBean> curBeanList;

	/**
	 * Tag passed to getSerBeanList and matched against msg.arg1 in handler to route the list reply
	 * to the right branch.
	 */
	private final int DECLARE_LIST = 0x2710;

	private String manageNum = "";// 操作员企业管理号

	private String corp_name = "";// 客户企业名称
	private String corp_contacts = "";// 客户企业联系人
	private String start_date = "";// 申请开始日期
	private String end_date = "";// 申请结束日期
	private String res_type = "";// 客户企业类型
	private String res_no = "";// 客户企业管理号

	/**
	 * Page that reqNet requests; set to 1 on pull-down, computed from the loaded row count on
	 * pull-up, and read again by handler to choose between replacing and appending.
	 */
	private int page_no = 1;// 查询页号
	/**
	 * Sent as page_size; the load-more calculation divides by the literal 10, so the two values
	 * must stay equal.
	 */
	private int page_size = 10;// 每页显示笔数,最多10笔

	private int count;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.contract_query_result));
		listView.setAdapter(adapter);
		// BOTH lets a pull-down reload from the first page and a pull-up load the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					adapter.getCount();
					// Restarting at page 1 makes handler clear curBeanList before adding the new
					// results.
					page_no = 1;
					reqNet();
				} else {// 加载更多
					int index = adapter.getCount(); // 添加之前元素个数
					// Next page from the number of loaded rows: 20 rows gives ceil(20 / 10.0) + 1
					// = 3, and 0 rows gives page 1.
					page_no = (int) Math.ceil(index / 10.0) + 1;
					reqNet();
				}
			}
		});
		// Initial load of page 1 when the screen is built.
		reqNet();
	}

	@Override
	protected void initData() {
		super.initData();
		curBeanList = new ArrayList<SerAuthCodeBean>();
		// The manageNumber extra is the client management number filter sent as res_no; the other
		// extras map one-to-one onto request fields of the same names.
		res_no = getIntent().getStringExtra("manageNumber");
		corp_name = getIntent().getStringExtra("corp_name");
		corp_contacts = getIntent().getStringExtra("corp_contacts");
		start_date = getIntent().getStringExtra("start_date");
		end_date = getIntent().getStringExtra("end_date");
		res_type = getIntent().getStringExtra("res_type");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void reqNet() {
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_DECLARE_LIST.getApiUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Reads the signed-in User stored in preferences; its employee account supplies
		// login_res_no below.
		User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
		EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
		manageNum = PreferenceHelper.readString(
				ApplicationHelper.getInstance(), "hsxt_account", "resNo");

		map.put("page_size", page_size);
		map.put("page_no", page_no);
		map.put("res_no", res_no);// 客户管理号
		map.put("login_res_no", employeeAct.getEnterpriseResourceNo());// 操作员企业资源号
		map.put("corp_name", corp_name);// 客户企业名称
		map.put("corp_contacts", corp_contacts);// 客户企业联系人
		map.put("start_date", start_date);// 申请开始日期
		map.put("end_date", end_date);// 申请结束日期
		map.put("res_type", res_type);
		// Builds the request URL from the API path and the string form of the parameter map;
		// getSerBeanList then parses the reply into SerAuthCodeBean objects and posts it to
		// handler tagged DECLARE_LIST.
		String tmpUrl = AnalyzeUtils.getUsableResCntUrl(cmd,
				AnalyzeUtils.toString(map));
		AnalyzeUtils.getSerBeanList(aty, tmpUrl, handler, DECLARE_LIST,
				SerAuthCodeBean.class);
	}

	static class ViewHolder {
		HSTableView hsTableView;
	}

	/**
	 * Reads directly from curBeanList, so the list must be redrawn through refresh after handler
	 * changes it.
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return curBeanList.size();
		}

		/**
		 * Signals both changed and invalidated, so every row is redrawn after a replace or an
		 * append.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();

		}

		@Override
		public Object getItem(int position) {
			return curBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final SerAuthCodeBean info = curBeanList.get(position);
			String res_type = Utils.getType(info.getToResType());
			// Puts the pending-assignment text on the bean itself when the management number is
			// empty, so the detail screen receives the replaced value too.
			if (StringUtils.isEmpty(info.getToResNo())) {
				info.setToResNo(getResources().getString(
						R.string.pending_assignment));
			}
			ViewHolder holder;
			// A new row gets its five labelled table items once; a recycled row keeps those items,
			// and only its values are rewritten below.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v
						.findViewById(R.id.hsTableView);
				holder.hsTableView.setTag(info);
				holder.hsTableView.addTableItem(
						0,
						-1,
						-1,
						getResources()
								.getString(R.string.declare_types), "");
				holder.hsTableView.addTableItem(
						1,
						-1,
						-1,
						getResources().getString(R.string.company_manage_number),
						"");
				holder.hsTableView.addTableItem(
						2,
						-1,
						-1,
						getResources().getString(R.string.company_name),
						"");
				holder.hsTableView.addTableItem(
						3,
						-1,
						-1,
						getResources().getString(R.string.contact),
						"");
				holder.hsTableView.addTableItem(
						4,
						-1,
						-1,
						getResources().getString(R.string.contact_phone_no),
						"");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Values are rebound on every call because a recycled row still shows the previous
			// bean's text.
			holder.hsTableView.setText(R.id.tv_right, 0, res_type);// 申报类型
			holder.hsTableView.setText(R.id.tv_right, 1, info.getToResNo());// 管理号
			holder.hsTableView.setText(R.id.tv_right, 2, info.getToCorpName());// 企业名称
			holder.hsTableView.setText(R.id.tv_right, 3, info.getToCorpContacts());// 联系人
			holder.hsTableView.setText(R.id.tv_right, 4, info.getToCorpTel());// 联系电话
			// The listener is set again on each bind, so a recycled row opens the bean for its
			// current position.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty,
							SerDeclareRecordQueryDetailActivity.class);
					Bundle bundle = new Bundle();
					// Passes the bean serialized under "Bean", the key the detail activity reads.
					bundle.putSerializable("Bean", info);
					intent.putExtras(bundle);
					showActivity(aty, intent);
				}
			});
			return v;
		}
	}

	final ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * Handles the replies posted by getSerBeanList: what 200 carries data routed by arg1, and 201
	 * shows a failure toast; every path ends the pull-to-refresh animation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case DECLARE_LIST:
					// Shows the empty-tips view first and swaps in the list only when the combined
					// list has rows, so a null result or an empty first page leaves the tips
					// showing.
					tvTips.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					if (msg.obj != null) {
						if (page_no == 1) {
							curBeanList.clear();
						}
						// Appends after the optional clear, so later pages add rows in the order
						// they were requested.
						curBeanList.addAll((ArrayList<SerAuthCodeBean>) msg.obj);
						if (curBeanList != null && curBeanList.size() > 0) {
							tvTips.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.refresh();
						}

					}
					listView.onRefreshComplete();
					return;

				default:
					listView.onRefreshComplete();
					return;
				}
			case 201:
				ViewInject.toast("请求网络数据失败");
				// On failure the list is hidden and the tips are shown, whatever rows were loaded
				// before.
				tvTips.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			listView.onRefreshComplete();
		};
	};
}
