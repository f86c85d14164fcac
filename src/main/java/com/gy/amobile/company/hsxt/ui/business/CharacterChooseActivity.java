/*
 * Lets the user pick one or more roles from a list loaded from the server and returns the picks to
 * the calling screen. initData reads whether the caller is the add or modify operator flow and,
 * when stored user info exists, queryRoleList posts the enterprise resource number and keys to the
 * user-center endpoint. The response's data array replaces list and the adapter redraws. Each
 * row's checkbox adds its RoleBean to addRoles or removes it, and the title bar confirm button
 * returns addRoles under "roleBean" and finishes.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.RoleBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CharacterChooseActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.listview)
	private ListView listView;
	/**
	 * Set from intent extras; they choose the Intent target class when confirming.
	 */
	private boolean is_add, is_modify;
	
	
	/**
	 * Replaced wholesale by each successful query response.
	 */
	private List<RoleBean> list = new ArrayList<RoleBean>();
	/**
	 * Current selection; contains and remove match entries through RoleBean's equals.
	 */
	private ArrayList<RoleBean> addRoles = new ArrayList<RoleBean>();
	/**
	 * Reads the list field on each call, so reassigning list is picked up after refresh.
	 */
	private ListviewAdapter adapter = new ListviewAdapter();
	private User userinfo=null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_choose_character);
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		is_add = intent.getBooleanExtra("is_add", false);
		is_modify = intent.getBooleanExtra("is_modify", false);
		
		userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null && !StringUtils.isEmpty(userinfo.toString())) {
			queryRoleList();
		}
	}

	/**
	 * Fills six placeholder roles into list.
	 */
	private void setTestData() {
		for (int i = 0; i < 6; i++) {
			RoleBean role = new RoleBean();
			role.setName("角色" + i);
			list.add(role);
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.role_choose));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.confirm));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				Bundle bundle = new Bundle();
				bundle.putSerializable("roleBean", addRoles);
				if (is_add) {
					intent = new Intent(aty, AddNewOperatorActivity.class);
				} else if (is_modify) {
					intent = new Intent(aty, ModifyOperatorActivity.class);
				}
				intent.putExtras(bundle);
				// -1 is Activity.RESULT_OK.
				setResult(-1, intent);
				finish();
			}
		});
		listView.setAdapter(adapter);
		// tvTips shows while list is empty, for example before the response arrives.
		listView.setEmptyView(tvTips);
	}

	/**
	 * 查询角色列表数据
	 */
	private void queryRoleList() {
		
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct == null)
			return;

		String userType = employeeAct.getResourceType();
		String resource_no = employeeAct.getEnterpriseResourceNo();
		String user_name = employeeAct.getAccountNo();
		// Fixed role name and source values sent with every query.
		String roleName = "administrator";
		String from = "hdbiz";
		String key = userinfo.getEcKey();

		// Endpoint is built from the stored user's base address plus this path.
		String url = userinfo.getHdimPersonInfo() + "/userc/queryRoleList";
		StringParams params = new StringParams();
		params.put("enterpriseResourceNo", resource_no);
		params.put("roleName", roleName);
		params.put("from", from);
		params.put("mid", userinfo.getSign());
		params.put("key", key);
		params.put("userType", userType);

		UserService service = new UserService();
		service.getJsonFromPost(aty, url, params, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);

				JSONObject jobj = JSON.parseObject(json);
				String result = jobj.getString("retCode");
				JSONArray data = jobj.getJSONArray("data");

				// With no data array, the current list and display are kept.
				if (data == null || StringUtils.isEmpty(data.toString())) {
					return;
				}
				try {
					// If parsing throws, the previous list stays and the stack trace is printed.
					list = FastJsonUtils.getBeanList(data.toString(), RoleBean.class);
					adapter.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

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
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_infos_choose_item, null);
				holder.tvRight = (TextView) v.findViewById(R.id.tv_right);
				holder.cb = (CheckBox) v.findViewById(R.id.cb_checked);
				holder.cb.setVisibility(View.VISIBLE);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.tvRight.setText(list.get(position).getRoleName());
			// Cleared before setChecked so the listener from this recycled view's previous row
			// does not fire and change addRoles for the wrong role.
			holder.cb.setOnCheckedChangeListener(null);
			holder.cb.setChecked(addRoles.contains(list.get(position)));
			// Captures this bind's position, so a toggle always edits the role shown in the row.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						addRoles.add(list.get(position));
					} else {
						addRoles.remove(list.get(position));
					}
				}
			});
			return v;
		}
	}

	/**
	 * Caches the row's views in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvRight;
		CheckBox cb;
	}

}
