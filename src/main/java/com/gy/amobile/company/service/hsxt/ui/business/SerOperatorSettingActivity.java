/*
 * Shows the company's operators in a list and lets the user pick one. For the chosen operator it
 * opens screens to modify it, reset its password, or bind or unbind a card; a title-bar button
 * opens the add-operator screen. getOperatorList fetches the list from the server into list,
 * reformats role names and refreshes ListviewAdapter. It runs again in onResume, so changes made
 * on the other screens show on return. An item click sets seletIndex and operator, which
 * widgetClick checks before acting and the adapter uses to highlight the chosen row.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Operator;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经营业务-操作员管理
 *
 */
public class SerOperatorSettingActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.bt_modify)
	private Button btModify;
	@BindView(click = true, id = R.id.bt_reset_pwd)
	private Button btReset;
	@BindView(click = true, id = R.id.bt_card_bind)
	private Button btCardBind;
	@BindView(id = R.id.listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	/**
	 * Backs the adapter, and is replaced wholesale on each successful load.
	 */
	private List<Operator> list = new ArrayList<Operator>();
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Index into list of the chosen operator, or -1 for none. While a row is chosen, operator
	 * holds list.get(seletIndex).
	 */
	private int seletIndex = -1;
	
	private boolean cardStatus = false;
	private User userinfo = null;
	private Operator operator = null;
	
	/**
	 * Card-status codes compared with getCardStatus in widgetClick: 0 opens binding and 2 opens
	 * unbinding, while 1 and 3 only show a pending toast.
	 */
	private static int UNBINB_CARD = 0;//未绑卡
	private static int WAIT_BINB_CARD = 1;
	private static int BINBED_CARD = 2;
	private static int WAIT_UNBINB_CARD = 3;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_operator_setting);
	}
	
	@Override
	protected void initData() {
		super.initData();
		userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Loads only when the stored user's text form is non-empty.
		if(!StringUtils.isEmpty(userinfo.toString())){
			getOperatorList();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the foreground, for example after the modify
		// screen closes.
		getOperatorList();
	}

	/**
	 * 获取操作员列表
	 */
	public void getOperatorList(){
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_OPERATOR_LIST.getApiUrl();
		HashMap<String, Object> map =AnalyzeUtils.getResNoAndUserNameString();
		String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		AnalyzeUtils.getSingleBean(this, url, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					Operator data = (Operator) msg.obj;
					String resultCode = data.getResultCode();
					// A 200 reply with any other result code leaves the list and the tips view
					// unchanged.
					if(resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)){
						if(data.getUserList() != null){
							list = data.getUserList();
							for (Operator o : list) {
								// The server sends role names comma-separated, and they are
								// rejoined with "|". For example, "A,B" becomes "A|B".
								if (o.getRoleNames() != null) {
									String[] rs = o.getRoleNames().split(",");
									
									String rn = "";
									for (String s : rs) {
										rn += s + "|";
									}
									o.setRoleNames(rn.substring(0, rn.length() - 1));
								}
							}
							adapter.refresh();
							// This keeps the selection across a reload, unless it is past the end of the
							// new list, and points operator at the refreshed object, so the buttons act
							// on fresh data.
							if (seletIndex >= list.size()) {
								seletIndex = -1;
								operator = null;
							} else if (seletIndex > -1) {
								operator = list.get(seletIndex);
							}
						}else{
							ViewInject.toast("获取操作员数据失败");
							tvTips.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 201:
				case 241:
					ViewInject.toast("获取操作员数据失败");
					tvTips.setVisibility(View.VISIBLE);
					// The tips view stays visible only when no earlier load filled the list.
					if (list.size() > 0) {
						tvTips.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}, Operator.class);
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
				showActivity(aty, SerAddNewOperatorActivity.class);
			}
		});
		
		listView.setAdapter(adapter);
		// Pull-to-refresh is off, so reloading happens only through initData and onResume.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions from this listener are one higher than indexes in list, so position 1
				// selects list.get(0). The adapter's getView uses the index without this shift.
				seletIndex = position - 1;
				operator = list.get(seletIndex);
				// Redraws the rows so getView moves the highlight to the new selection.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = null;
		// All three buttons share these guards: a loaded list, a chosen row, and a login id other
		// than "0000". An operator with that id is blocked from every action.
		if (list.size() <= 0) {
			ViewInject.toast("获取操作员数据失败");
			return;
		} else if (seletIndex < 0) {
			ViewInject.toast("请选择操作员");
			return;
		} else if(list.get(seletIndex).getLoginId().equals("0000")) {
			ViewInject.toast("抱歉，该操作员不能进行该操作！！！");
			return;
		}
		switch (v.getId()) {
		case R.id.bt_reset_pwd:
			// Reset needs duty, name and remark filled in. The operator is handed to the next
			// screen as the "operator" extra.
			if(StringUtils.isEmpty(operator.getDuty()) || 
					StringUtils.isEmpty(operator.getUserName()) || 
					StringUtils.isEmpty(operator.getRemark())){
				ViewInject.toast("请先完善员工资料");
				return;
			}
			intent = new Intent(aty, SerPwdResettingActivity.class);
			intent.putExtra("operator", operator);
			startActivity(intent);
			break;
		case R.id.bt_card_bind:
			// Nothing happens when the card status is missing.
			if (operator.getCardStatus() != null) {
				int cardStatus = operator.getCardStatus();
				// Binding additionally needs the operator's name filled in.
				if (cardStatus == UNBINB_CARD) {
					if (StringUtils.isEmpty(operator.getUserName())) {
						ViewInject.toast("请先完善员工资料");
						return;
					}
					intent = new Intent(aty, SerHsCardLoginBindActivity.class);
				} else if (cardStatus == BINBED_CARD) {
					intent = new Intent(aty, SerHsCardLoginUnBindActivity.class);
				} else if (cardStatus == WAIT_BINB_CARD) {
					ViewInject.toast("申请绑定中...");
					return;
				} else if (cardStatus == WAIT_UNBINB_CARD) {
					ViewInject.toast("申请解绑中...");
					return;
				}
				intent.putExtra("operator", operator);
				startActivity(intent);
			}
			break;
		case R.id.bt_modify:
			intent = new Intent(aty, SerModifyOperatorActivity.class);
			// SerModifyOperatorActivity reads this extra in its initData.
			intent.putExtra("operator", operator);
			startActivity(intent);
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
		 * Sends both the changed and the invalidated notifications after list is replaced.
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
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row builds its five-row table once and keeps it in a ViewHolder tag, while a
			// reused row only gets new text. Rows 0 to 3 show name, login id, duty and roles, and
			// row 4 is left blank.
			if(v == null){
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
				v.setTag(holder);
			}else{
				holder = (ViewHolder) v.getTag();
			}
			Operator operator = list.get(position);
			holder.hsTableview.setText(R.id.tv_right, 0, operator.getUserName());
			holder.hsTableview.setText(R.id.tv_right, 1, operator.getLoginId());
			holder.hsTableview.setText(R.id.tv_right, 2, operator.getDuty());
			holder.hsTableview.setText(R.id.tv_right, 3, operator.getRoleNames());
			
			// Highlights the row whose position equals seletIndex. Other rows are set back to
			// white because row views are reused.
			if(seletIndex == position){
				v.setBackgroundColor(getResources().getColor(R.color.listview_selected_color));
			}else{
				v.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			return v;
		}
		
	}
	static class ViewHolder{
		HSTableView hsTableview;
	}
}
