/*
 * Lists an enterprise's POS terminals, searches for one by terminal number, and switches a
 * terminal between enabled and disabled, with a button per row to open its point-rate screen.
 * initData reads the stored user and company status from preferences, and initWidget either shows
 * a tip or wires up the pull-to-refresh list and loads the first page. Each of the three requests
 * builds a JSON body and sends it through GetDataFromPssTask to the same url. The success
 * callbacks replace the shared cardList, which the adapter reads directly. ISLISTSEARCH and
 * strSearch record which query last succeeded, so a status change or a RECONTRACT_SHOP intent
 * reloads the same view.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * 描述:终端管理 - 查询终端
 */
public class TerminalCardManageActivity extends BaseActivity {

	/**
	 * An incoming intent with this action makes onNewIntent reload the list with whichever query
	 * was used last.
	 */
	public static final String ACTION_RECONTRACT_SHOP = "RECONTRACT_SHOP";

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.et_search)
	private EditText etSearch;
	@BindView(id = R.id.bt_search, click = true)
	private Button btnSearch;

	@BindView(id = R.id.lv_business)
	private PullToRefreshListView listView;
	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.tmall)
	private LinearLayout llTmall;

	private TextView tvStatus;
	private Button btnStatus;
	/**
	 * Built from the stored domain plus "/api"; while it is empty, every request method returns
	 * without sending anything.
	 */
	private String url;
	private String hsKey;
	private String mid;
	/**
	 * Sent as entNo in every request; an empty value also aborts every request.
	 */
	private String resource_no;
	/**
	 * Sent as operNo; like resource_no, it must be non-empty for any request to go out.
	 */
	private String user_name;
	/**
	 * Replaced by a new list on each successful response, not refilled; the adapter reads this
	 * field on every call, so the new list shows after refresh().
	 */
	private List<CardManageBean> cardList = new ArrayList<CardManageBean>();
	final ListviewAdapter adapter = new ListviewAdapter();
	private String[] posStatus = new String[] { "停用", "正常", "烧录中", "返修" };
	private String strSearch;
	private boolean ISLISTSEARCH = true;// 判断是点击搜索按钮还是点击列表刷新按钮
	/**
	 * Page count for the full list, not an offset: the request always starts at 0 and asks for
	 * pageNo * 10 rows, so pageNo 3 asks for the first 30 rows.
	 */
	private int pageNo = 1;
	/**
	 * Stay null when no company status is stored, which makes the check in initWidget false, so
	 * the list is shown.
	 */
	private String applyType, appStatus;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_terminal_card_manage);
	}

	@Override
	protected void initData() {
		super.initData();
		// 从本地存储中获取服务器地址、mid、hsKey
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			url = userinfo.getHsDomain() + "/api";
			mid = userinfo.getSign();
			hsKey = userinfo.getHsKey();
			EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
			if (employeeAct != null) {
				resource_no = employeeAct.getEnterpriseResourceNo();
				user_name = employeeAct.getAccountNo();
			}
		}
		CompanyStatusBean companyStatus = (CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		if (companyStatus != null) {
			applyType = companyStatus.getApplyType();
			appStatus = companyStatus.getAppStatus();
		}
	}

	/**
	 * 收到 RECONTRACT_SHOP 时按上次的查询方式重新加载
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getAction() != null && intent.getAction().equals(ACTION_RECONTRACT_SHOP)) {
			if (ISLISTSEARCH)
				getTerminalCardList();
			else {
				if (!StringUtils.isEmpty(strSearch))
					searchTerminalCard(strSearch);
			}

		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.card_manage));

		// 企业状态不符合时只显示提示，不加载终端列表
		if (("0".equals(applyType) && (!"N".equals(appStatus)) && (!"1N".equals(appStatus))) || ("1".equals(applyType) && (!"Y".equals(appStatus)))) {
			llTmall.setVisibility(View.GONE);
			rlTips.setVisibility(View.VISIBLE);
		} else {
			listView.setAdapter(adapter);
			// BOTH enables pulling from the top and from the bottom; the listener below tells the
			// two apart by the current mode.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setEmptyView(tvTips);
			// 刷新和加载监听事件
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						// A pull from the top goes back to the first 10 rows; a pull from the
						// bottom raises pageNo, and the response replaces the whole list with the
						// longer one.
						pageNo = 1;
						getTerminalCardList();
					} else {
						pageNo++;
						getTerminalCardList();
					}
				}
			});
			getTerminalCardList();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_search:
			// Stored before the empty check, so an empty entry clears the remembered search; later
			// reloads while ISLISTSEARCH is false then do nothing.
			strSearch = etSearch.getText().toString();
			if (!StringUtils.isEmpty(strSearch)) {
				searchTerminalCard(strSearch);
			} else {
				ViewInject.toast("请输入终端编号");
			}
			break;
		}
	}

	// 查询所有终端
	private void getTerminalCardList() {
		if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(url)) {
			return;
		}
		JSONObject gyBean = new JSONObject();
		// start 从 0 开始，length 按每页 10 条累计
		gyBean.put("start", 0);
		// Because start stays 0, each response carries every row up to the current page, not only
		// the newest page.
		gyBean.put("length", pageNo * 10);

		JSONObject search = new JSONObject();
		// An empty search object adds no filter, so all of the enterprise's terminals are
		// requested.
		gyBean.put("search", search);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("channelType", "ANDROID");
		jsonObject.put("entNo", resource_no);
		jsonObject.put("operNo", user_name);
		jsonObject.put("gyBean", gyBean);

		final String params = jsonObject.toJSONString();
		String cmd = ApiUrl.HSXT_BUSINESS_TERMINAL_CARD_LIST.getApiUrl();

		List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd, params);

		new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {

			@Override
			public void onSuccess(String json) {

				// Stopped before parsing, so the pull indicator ends even if the response cannot
				// be parsed.
				listView.onRefreshComplete();
				// Set for any response that reaches onSuccess, even when respCode is not SUCCESS.
				ISLISTSEARCH = true;

				try {
					JSONObject obj = JSON.parseObject(json);
					JSONObject object = obj.getJSONObject("data");
					if (object != null && !StringUtils.isEmpty(object.toString())) {
						String respCode = object.getString("respCode");
						if (!StringUtils.isEmpty(respCode) && respCode.equals("SUCCESS")) {
							JSONObject jsonObj = object.getJSONObject("result");
							// The full list nests its rows under result.data, unlike the single
							// search, whose result is the array itself.
							JSONArray ja = jsonObj.getJSONArray("data");

							// A missing or empty array leaves the previous list on screen.
							if (ja != null && !StringUtils.isEmpty(ja.toJSONString())) {
								cardList.clear();
								cardList = FastJsonUtils.getBeanList(ja.toJSONString(), CardManageBean.class);
								adapter.refresh();
							}
						} else {
							// Any other respCode empties the list, so the empty view (tvTips)
							// appears.
							cardList.clear();
							adapter.refresh();
						}
					}
				} catch (Exception e) {
					// Parse errors are only printed; the list keeps its previous contents.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				listView.onRefreshComplete();
				// On a network failure the tip is shown without clearing the list.
				tvTips.setVisibility(View.VISIBLE);
			}
		}).execute();
	}

	// 查询指定终端
	public void searchTerminalCard(String posNo) {
		if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(url))
			return;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("entNo", resource_no);
		jsonObject.put("operNo", user_name);
		jsonObject.put("posNo", posNo);

		final String params = jsonObject.toJSONString();
		String cmd = ApiUrl.HSXT_BUSINESS_TERMINAL_CARD.getApiUrl();

		List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd, params);

		new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {

			@Override
			public void onSuccess(String json) {

				// Set as soon as a response arrives, so later reloads repeat this search with
				// strSearch.
				ISLISTSEARCH = false;
				try {
					JSONObject obj = JSON.parseObject(json);
					JSONObject object = obj.getJSONObject("data");
					if (object != null && !StringUtils.isEmpty(object.toString())) {
						String respCode = object.getString("respCode");
						if (!StringUtils.isEmpty(respCode) && respCode.equals("SUCCESS")) {
							JSONArray ja = object.getJSONArray("result");
							if (ja != null && !StringUtils.isEmpty(ja.toJSONString())) {
								cardList.clear();
								cardList = FastJsonUtils.getBeanList(ja.toJSONString(), CardManageBean.class);
								adapter.refresh();
							}
						} else {
							cardList.clear();
							adapter.refresh();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed search only shows a toast; the list and ISLISTSEARCH keep their
				// previous state.
				ViewInject.toast("暂时未查询到该终端编号的数据");
			}
		}).execute();
	}

	// 修改终端状态
	public void updateTerminalCardState(final CardManageBean card, String status) {
		if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(url))
			return;
		JSONObject gyBean = new JSONObject();
		gyBean.put("entNo", resource_no);
		gyBean.put("posNo", card.getPosNo());
		gyBean.put("posStatus", status);
		gyBean.put("channelType", card.getChannelType());

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("entNo", resource_no);
		jsonObject.put("operNo", user_name);
		jsonObject.put("channelType", card.getChannelType());
		jsonObject.put("gyBean", gyBean);

		final String params = jsonObject.toJSONString();
		String cmd = ApiUrl.HSXT_BUSINESS_TERMINAL_CARD_UPDATE.getApiUrl();

		List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd, params);

		new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject obj = JSON.parseObject(json);
					JSONObject object = obj.getJSONObject("data");
					if (object != null && !StringUtils.isEmpty(object.toString())) {
						String respCode = object.getString("respCode");
						if (respCode.equals("SUCCESS")) {
							// After a successful change, the list is reloaded with the query that
							// produced it, so the row shows the new status and button label.
							if (ISLISTSEARCH) {
								getTerminalCardList();
							} else {
								if (!StringUtils.isEmpty(strSearch))
									searchTerminalCard(strSearch);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		}).execute();
	}

	/**
	 * Reads cardList directly instead of keeping its own copy, so reassigning the field in a
	 * callback is enough, as long as refresh() follows.
	 */
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cardList.size();
		}

		public void refresh() {

			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once, and their three table items and buttons are cached in a
			// ViewHolder; recycled rows only get new text and listeners.
			if (v == null) {
				v = View.inflate(aty, R.layout.hsxt_business_terminal_card_manage_list_item, null);
				holder = new ViewHolder();
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				// Indexes 0–2 are the positions that setText later uses for terminal number, tool
				// name and state.
				holder.hsTableView.addTableItem(0, getResources().getString(R.string.terminal_number), "", R.color.content_font_color, false);
				holder.hsTableView.addTableItem(1, getResources().getString(R.string.tool_name), "", R.color.content_font_color, false);
				holder.hsTableView.addTableItem(2, getResources().getString(R.string.card_state), "", R.color.content_font_color, false);
				holder.hsTableView.commit();
				holder.hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
				holder.btStatus = (Button) v.findViewById(R.id.bt_status);
				holder.btCheckRate = (Button) v.findViewById(R.id.bt_checkRate);
				holder.btReContract = (Button) v.findViewById(R.id.bt_reContract);

				// 重新签约功能屏蔽
				holder.btReContract.setVisibility(View.GONE);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			final CardManageBean card = cardList.get(position);
			holder.hsTableView.setText(R.id.tv_middle, 0, card.getPosNo());
			// The tool-name cell shows the channel type with "机" appended.
			holder.hsTableView.setText(R.id.tv_middle, 1, card.getChannelType() + "机");

			// Captured as final so the click listener below acts on the status this row was drawn
			// with.
			final String status = card.getPosStatus();

			// Codes: "0" disabled and "1" enabled, which flip to each other; "2" burning and "3"
			// under repair. Any other code leaves the text from the row this view last showed.
			if (status.equals("0")) {
				holder.hsTableView.setText(R.id.tv_middle, 2, "已停用");
				holder.btStatus.setText("启用");
			} else if (status.equals("1")) {
				holder.hsTableView.setText(R.id.tv_middle, 2, "已启用");
				holder.btStatus.setText("停用");
			} else if (status.equals("2")) {
				holder.hsTableView.setText(R.id.tv_middle, 2, "烧录中");
				holder.btStatus.setText("启用");
			} else if (status.equals("3")) {
				holder.hsTableView.setText(R.id.tv_middle, 2, "返修中");
				holder.btStatus.setText("启用");
			}

			// 查询积分比例
			holder.btCheckRate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The card is passed whole as the "card" extra, so CardManageBean must stay
					// Serializable.
					bundle.putSerializable("card", card);
					showActivity(aty, PointProportionActivity.class, bundle);

				}
			});

			// 启用 停用
			holder.btStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only "0" and "1" send a request; for "2" and "3" the button only shows a
					// toast, even though its label reads 启用.
					if (status.equals("0")) {
						updateTerminalCardState(card, "1");
					} else if (status.equals("1")) {
						updateTerminalCardState(card, "0");
					} else if (status.equals("2")) {
						ViewInject.toast("设备烧录中，该功能暂时不能使用");
					} else if (status.equals("3")) {
						ViewInject.toast("设备返修中，该功能暂时不能使用");
					}

				}
			});

			return v;
		}
	}

	/**
	 * Holds the cached row views, stored as the row's tag so getView can reuse them.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		Button btStatus;
		Button btCheckRate;
		Button btReContract;
	}

}
