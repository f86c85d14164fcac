/*
 * Lists the enterprise's operators from the queryEmployeeList endpoint in a pull-to-refresh list,
 * keeps one selected row, and routes three buttons (reset password, card-login binding, modify) to
 * other screens with that operator. list, seletIndex and operator are shared by the fetch
 * callback, the item click handler, the adapter and widgetClick. A click sets operator and
 * seletIndex together, and the adapter highlights the row at seletIndex. A successful fetch
 * replaces list and clears the selection when it falls outside the new list. The title-bar add
 * button opens AddNewOperatorActivity.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OperatorSettingActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private PullToRefreshListView listView;
	@BindView(click = true, id = R.id.bt_reset_pwd)
	private Button btReset;
	@BindView(click = true, id = R.id.bt_card_bind)
	private Button btCardBind;
	@BindView(click = true, id = R.id.bt_modify)
	private Button btModify;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	/**
	 * Replaced as a whole by each successful fetch rather than changed in place. The adapter reads
	 * the field on every call, so it always sees the current list.
	 */
	private List<Operator> list = new ArrayList<Operator>();
	/**
	 * Inner class that reads the activity's list and seletIndex directly.
	 */
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * -1 means nothing is selected; all three buttons require seletIndex >= 0.
	 */
	private int seletIndex = -1;
	private boolean isBind = false;// false 没有绑定 true 已绑定

	/**
	 * Compared with operator.getIsBind() in widgetClick: 1 bound, 0 unbound, -1 binding pending.
	 */
	private static int BINBED_CARD = 1;
	private static int UNBINB_CARD = 0;
	private static int BINBING_CARD = -1;
	private User userinfo = null;
	private Operator operator = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_operator_setting);
	}

	@Override
	protected void initData() {
		super.initData();
		this.userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// The first fetch runs only when a cached user exists.
		if (userinfo != null && !StringUtils.isEmpty(userinfo.toString())) {
			queryEmployeeList();
		}

	}

	private void queryEmployeeList() {

		// Reads the cached user again instead of using the field, so every refresh uses whatever
		// is in preferences now.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		// Without an employee account no request is sent, but the refresh indicator is still
		// stopped so a pull does not spin forever.
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();// 企业互生号
			String account_no = employeeAct.getAccountNo();// 操作员账号
			String roleName = "administrator";// 身份角色名称
			String from = "hdbiz";// 移动公司来源标示符（固定）
			String mid = userinfo.getSign();// （用户首次登录用户标识，获取）
			String key = userinfo.getEcKey();// （用户首次登录安全使用的钥匙，获取）

			String url = userinfo.getHdimPersonInfo() + "/userc/queryEmployeeList";
			StringParams params = new StringParams();
			params.put("enterpriseResourceNo", resource_no);
			params.put("roleName", roleName);
			params.put("from", from);
			params.put("mid", mid);
			params.put("key", key);

			UserService service = new UserService();
			service.getJsonFromPost(aty, url, params, new ServiceCallback() {
				@Override
				public void onSuccessJson(String json) {
					super.onSuccessJson(json);
					// Stops the refresh indicator before parsing, so it ends for any reply,
					// including a malformed one.
					listView.onRefreshComplete();
					JSONObject jobj = JSON.parseObject(json);
					String retCode = jobj.getString("retCode");
					JSONArray data = jobj.getJSONArray("data");
					// An absent or empty data array keeps the previous list and selection and
					// shows the tips view.
					if (data == null || data.isEmpty()) {
						ViewInject.toast("获取操作员数据失败");
						tvTips.setVisibility(View.VISIBLE);
					} else {
						try {
							// A parse failure is caught and printed, and the old list stays in
							// place.
							list = FastJsonUtils.getBeanList(data.toString(), Operator.class);
							adapter.refresh();
							// Example: with row 5 selected and a new list of 3, the selection
							// resets to -1 and operator to null, so the buttons ask for a new
							// choice. An index still in range is kept; modify then reads
							// list.get(seletIndex) from the new list, while reset and bind use the
							// operator object saved at click time.
							if (seletIndex >= list.size()) {
								seletIndex = -1;
								operator = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					listView.onRefreshComplete();
					tvTips.setVisibility(View.VISIBLE);
				}
			});
		} else {
			listView.onRefreshComplete();
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.operator_setting));

		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.add));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActivity(aty, AddNewOperatorActivity.class);
			}
		});

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带下拉头部，位置需减 1
				operator = list.get(position-1);
				// Stored together with operator. notifyDataSetChanged redraws the rows so only
				// this one gets the selected colour.
				seletIndex = position - 1;
				adapter.notifyDataSetChanged();
			}
		});

		// Pulling at either end reloads the whole list; there is no paging.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				queryEmployeeList();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = null;
		// An empty list stops all three buttons before any selection check.
		if (list.size() <= 0) {
			ViewInject.toast("获取操作员数据失败");
			return;
		}
		switch (v.getId()) {
		case R.id.bt_reset_pwd:// 重置密码
			if (seletIndex >= 0) {
				Intent intent2 = new Intent(aty,
						PwdResettingActivity.class);
				intent2.putExtra("operator", operator);
				startActivity(intent2);
			} else {
				ViewInject.toast("请选择操作员");
			}
			break;
		case R.id.bt_card_bind:// 绑定卡登录
			if (seletIndex >= 0) {
				// A null isBind is treated like 0 and opens the bind screen. 1 opens the unbind
				// screen, and -1 only shows a toast.
				Integer isbind = operator.getIsBind();
				if(isbind == null){//0 未绑定 1为绑定 -1为绑定中
					intent = new Intent(aty, HsCardLoginBindActivity.class);
				}else if(isbind == UNBINB_CARD){//0  没有绑定
					intent = new Intent(aty, HsCardLoginBindActivity.class);
				}
				else if(isbind == BINBED_CARD){//已绑定
					intent = new Intent(aty, HsCardLoginUnBindActivity.class);
				}else if(isbind == BINBING_CARD){//-1 绑定申请中
					ViewInject.toast("申请绑定中...");
					return ;
				}
				intent.putExtra("operator", operator);
				startActivity(intent);
			} else {
				ViewInject.toast("请选择操作员");
			}

			break;
		case R.id.bt_modify:// 修改
			if (seletIndex >= 0) {
				Intent intent2 = new Intent(aty,
						ModifyOperatorActivity.class);
				// Reads the operator from the current list at seletIndex rather than from the
				// saved operator field.
				intent2.putExtra("operator", list.get(seletIndex));
				startActivity(intent2);// 修改操作员
			} else {
				ViewInject.toast("请选择操作员");
			}
			break;
		default:
			break;

		}

	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Calls both notify methods so the list redraws after a fetch.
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
			// The row position doubles as the item id.
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// Table rows are built only when a new row view is inflated. A recycled view reuses
			// its holder and only gets new texts and background. Row 4 is a blank spacer.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_business_operator_item, null);
				holder.hsTableview = (HSTableView) v.findViewById(R.id.hs_tableview);
				holder.hsTableview.addTableItem(0, getResources().getString(R.string.employee_name), "", -1, true);
				holder.hsTableview.addTableItem(1, getResources().getString(R.string.user_name), "", -1, true);
				holder.hsTableview.addTableItem(2, getResources().getString(R.string.post), "", -1, true);
				holder.hsTableview.addTableItem(3, getResources().getString(R.string.role), "", -1, true);
				holder.hsTableview.addTableItem(4, "", "", -1, true);
				holder.hsTableview.setIsListItem(true);
				holder.hsTableview.commit();
				holder.hsTableview.setTextColor(R.id.tv_left, R.color.left_font_color);
				holder.hsTableview.setTextColor(R.id.tv_right, R.color.content_font_color);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			Operator operator = list.get(position);
			holder.hsTableview.setText(R.id.tv_right, 0, operator.getName());
			holder.hsTableview.setText(R.id.tv_right, 1, operator.getAccountNo());
			holder.hsTableview.setText(R.id.tv_right, 2, operator.getJob());
			holder.hsTableview.setText(R.id.tv_right, 3, operator.getRoleName());
			
			// Both branches set a background so a recycled view never keeps another row's
			// highlight.
			if(seletIndex == position){ //选中 修改背景颜色
				v.setBackgroundColor(getResources().getColor(R.color.listview_selected_color));
			}else{
				v.setBackgroundColor(getResources().getColor(R.color.white));
			}

			return v;
		}

	}

	/**
	 * Holds the table view so recycled rows skip findViewById.
	 */
	class ViewHolder {
		HSTableView hsTableview;
	}

}
