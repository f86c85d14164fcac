/*
 * Lists the enterprise's roles with checkboxes and returns the selected RoleBeans to the caller.
 * initData reads the caller flags and the codes to preselect, then loads the role list. The
 * handler swaps in that list, adds the matching roles to addRoles and refreshes the adapter. Row
 * clicks and checkbox changes both edit addRoles, and the disok flag stops the checkbox listener
 * from repeating a change that a row click has already made. The title bar's confirm button puts
 * addRoles into the result bundle under roleBean and finishes with RESULT_OK.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.RoleBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title: SerCharacterChooseActivity
 * @Description: 角色选择Activity
 */
public class SerCharacterChooseActivity extends BaseActivity{
	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.listview)
	private ListView listView;
	@BindView(id=R.id.tv_tips)
	private TextView tvTips;//无数据提示
	/**
	 * Replaced as a whole by the server's list; adapter positions index into it.
	 */
	private List<RoleBean> list = new ArrayList<RoleBean>();
	/**
	 * The current selection. getView sets each checkbox from membership in this list, and RoleBean
	 * equality decides contains and remove.
	 */
	private ArrayList<RoleBean> addRoles = new ArrayList<RoleBean>();
	private ListviewAdapter adapter = new ListviewAdapter();
	
	private User userinfo = null;
	/**
	 * False only between a row click and the checkbox listener call that its setChecked triggers.
	 */
	private boolean disok = true;//是否触发监听
	private boolean is_add;//是否是添加页面跳转来的 
	private boolean is_modify;//是否是修改页面跳转来的 
	private String role;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_choose_character);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// These flags choose which activity class the result intent names.
		is_add = intent.getBooleanExtra("is_add", false);
		is_modify = intent.getBooleanExtra("is_modify", false);
		// Comma-separated role codes to preselect, matched against getRoleCode when the role list loads.
		role = intent.getStringExtra("roleCodes");
		
		getRoleList();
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
				// The whole selection list is passed as one Serializable.
				bundle.putSerializable("roleBean", addRoles);
				// is_add wins when both flags are set.
				if (is_add) {
					intent = new Intent(aty,SerAddNewOperatorActivity.class);
				}else if(is_modify){
					intent = new Intent(aty,SerModifyOperatorActivity.class);
				}
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.tv_tips));
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The row click toggles the selection itself, then clears disok so the
					// listener fired by setChecked skips its own add or remove. On an unchecked
					// row, for example, the role is added once, not twice.
					CheckBox cb = (CheckBox) view.findViewById(R.id.cb_checked);
					boolean isChecked = cb.isChecked();
					if (!isChecked) {
						addRoles.add(list.get(position));
					}else{
						addRoles.remove(list.get(position));
					}
					disok = false;
					cb.setChecked(!isChecked);
				}
			});
	}
	
	/**
	 * @Description:查询角色列表
	 */
	public void getRoleList() {

		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_ROLE_LIST.getApiUrl();
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		String url = AnalyzeUtils.getResUrl(cmd,AnalyzeUtils.toString(map));
		AnalyzeUtils.getSingleBean(this,url,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					RoleBean data = (RoleBean) msg.obj;
					String resultCode = data.getResultCode();
					// Roles are only taken when the server reports success; other result codes
					// leave the list as it was and show no message.
					if (resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)) {
						List<RoleBean> roleList = data.getRoleList();
						if (roleList != null) {
							list = roleList;
							// Each role is added at most once, even if several codes match it, and
							// a code that matches no role is ignored.
							if(!StringUtils.isEmpty(role)){
								String[] roles = role.split(",");
								for (RoleBean bean : list) {
									for (String s : roles) {
										if (s.equals(bean.getRoleCode())) {
											if (!addRoles.contains(bean)) addRoles.add(bean);
											break;
										}
									}
								}
							}
							adapter.refresh();
						}else{
							ViewInject.toast("获取操作员数据失败");
							tvTips.setVisibility(View.VISIBLE);
						}
						
					}
					break;
				// Codes 201 and 241 only show a toast, and any other code is ignored.
				case 201:case 241:
					ViewInject.toast("获取操作员数据失败");
					break;
				default:
					break;
				}
			}
		}, RoleBean.class);
	}
	
	private class ListviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		public void refresh(){
			notifyDataSetChanged();
			notifyDataSetInvalidated();//清除原有的状态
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

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is given, and its holder is
			// kept in the view's tag.
			if(v == null){
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_infos_choose_item, null);
				holder.tvRight = (TextView) v.findViewById(R.id.tv_right);
				holder.cb = (CheckBox) v.findViewById(R.id.cb_checked);
				holder.cb.setVisibility(View.VISIBLE);
				v.setTag(holder);
			}else{
				holder = (ViewHolder) v.getTag();
			}
			// Each bind shows whether the row's role is in addRoles; the old listener is detached
			// first so that setChecked does not change the selection.
			holder.cb.setOnCheckedChangeListener(null);
			holder.cb.setChecked(addRoles.contains(list.get(position)));
			holder.tvRight.setText(list.get(position).getRoleName());
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// disok is reset to true after every call, so only the first change after a
					// row click is skipped.
					if (disok) {//默认true是执行代码
						if (isChecked) {
							addRoles.add(list.get(position));
						}else{
							addRoles.remove(list.get(position));
						}
					}
					disok = true; //点击监听后，恢复true
				}
			});
			return v;
		}
	}
	
	/**
	 * Caches a row's checkbox and name view so that recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		public ViewHolder(){}
		public CheckBox cb;
		public TextView tvRight;
	}
}
