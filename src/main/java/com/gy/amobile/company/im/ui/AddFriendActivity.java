/*
 * Screen for finding people by a typed term, listing the matches and sending a friend request for
 * one of them. Typing shows a search button whose label holds the query; pressing it runs an HTTP
 * search whose callback refills userList, the list that backs the adapter. Tapping a row opens
 * that user's detail screen. A long press opens a dialog whose action posts an add-friend request
 * built from the logged-in user stored in preferences. Both requests send a JSON envelope with a
 * key, a device id and a "data" payload, and they read a retCode from the reply.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.chat.ImDialog;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.util.DateUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.gy.mobile.gyaf.bitmap.HSBitmap;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity {

	private List<User> userList = new ArrayList<User>();
	private ListviewAdapter adapter;
	private ListView listView;
	private TitleBar titleBar;
	private HSSearchEditText searchEditText;
	private Button btSearch;
	List<String> friendList;
	
	@Override
	protected void onResume() {
		super.onResume();
    	// Checked on every resume, so a missing stored login always sends the user to the login
    	// screen.
    	if(Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO)==null){
    		AnalyzeUtils.startLoginActivity(aty);
    	}
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.im_add_friend_list);
		
		adapter = new ListviewAdapter();
		listView = (ListView) findViewById(R.id.lv_listview);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(R.string.friends_manage));
		searchEditText = (HSSearchEditText) findViewById(R.id.filter_edit);
		listView.setAdapter(adapter);
		btSearch = (Button) findViewById(R.id.bt_search);
		
		// The button label doubles as the query holder: typing "0601" sets it to "搜索:0601", and
		// refreshList later splits the label on ':' to get "0601" back.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length()>0){
					btSearch.setVisibility(View.VISIBLE);
					btSearch.setText("搜索:"+s);
				}else{
					btSearch.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		btSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// refreshList reads the search term from the button label, not from this argument.
				refreshList(btSearch.getText().toString());
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position indexes userList directly, because the adapter's rows follow
				// userList order.
				User user = userList.get(arg2);
				Intent intent = new Intent(aty,ImDetailDataActivity.class);
				intent.putExtra("user_id",user.getAccountId());
				startActivity(intent);
			}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning true below consumes the long press, so the tap handler does not also
				// open the detail screen.
				final User user = (User) adapter.getItem(arg2);
				
				final ImDialog lDialog = new ImDialog(aty).buildLongClickDialog();
				lDialog.setTitleText(user.getName());
				
				lDialog.addMessage("添加好友", true, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						addFriend(user);
						lDialog.dismiss();
					}
				});
		        
		        lDialog.show();
				return true;
			}
		});
	}

	/**
	 * 添加好友
	 * @param user
	 */
	private void addFriend(final User user){
		// The body is sent as JSON, so the content type is set before the client is built.
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setContentType("application/json");
		HSHttp http = new HSHttp(httpConfig);
		com.gy.amobile.company.hsxt.model.User userInfo = (com.gy.amobile.company.hsxt.model.User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		JSONObject jo = new JSONObject();
		// Envelope fields sit at the top level and the business fields go under "data".
		jo.put("channelType", "2");
		jo.put("key", userInfo.getEcKey());
		jo.put("mid", Utils.getUUID(aty));
		
		JSONObject data = new JSONObject();
		// The account id is resourceNo + "_" + accountNo, with the prefix "c_" when the user has a
		// card and "nc_" otherwise; for example resourceNo "R1", accountNo "0001" and a card give
		// "c_R1_0001".
		String rn = new StringBuilder().append(userInfo.getResourceNo()).append("_").append(userInfo.getEmployeeAccount().getAccountNo()).toString();
		
		StringBuffer loginName = new StringBuffer();
		if (userInfo.getHasCard()) {
			loginName.append("c_");
			loginName.append(rn);
		} else {
			loginName.append("nc_");
			loginName.append(rn);
		}
		
		data.put("accountId", loginName.toString());
		// Empty strings stand in for the nickname and head picture when the user has no network
		// info.
		data.put("accountNickname", userInfo.getEmployeeNetworkInfo() == null ? "" : userInfo.getEmployeeNetworkInfo().getNickName());
		data.put("accountHeadPic", userInfo.getEmployeeNetworkInfo() == null ? "" : userInfo.getEmployeeNetworkInfo().getHeadPic());
		data.put("friendId", user.getAccountId());
		data.put("friendStatus","1");
		data.put("friendNickname", user.getNickName());
		data.put("friendHeadPic", user.getHeadPic());
		jo.put("data", data);

		StringParams sp = new StringParams();
		// The whole JSON request goes in as a single parameter under an empty name.
		sp.put("", jo.toJSONString());
		
		String url = new StringBuilder().append(userInfo.getHdbizDomain()).append("/hsim-bservice/addFriend").toString();
		http.urlPost(url, sp, new StringCallback() {
			@Override
			public void onSuccess(String t) {
				// 200 means added, 501 means already a friend, and any other code counts as
				// failure; transport errors go to onFailure instead.
				String retCode = JSON.parseObject(t).getString("retCode");
				if ("200".equals(retCode)) {
					System.out.println(t);
					ViewInject.toast("好友添加成功");
				} else if("501".equals(retCode)){
					ViewInject.toast("好友已存在");
				}else{
					ViewInject.toast("好友添加失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println(errorNo + ":" + strMsg);
				ViewInject.toast("好友添加失败");
			}
		});
	}
	
	protected void insertMessage(User user) {
        MsgContent msgContent = new MsgContent();
        msgContent.setMsg_code("00");
        msgContent.setMsgContent("你和" + user.getNickName() + "已经成为好友,现在可以聊天了");
        msgContent.setMsg_icon(user.getHeadPic());
        msgContent.setSub_msg_code("10101");
        msgContent.setMsg_note(user.getNickName());
        msgContent.setMsg_type("2");

        IMMessage msg = new IMMessage();
        msg.setMsgContent(msgContent);
        msg.setContent(msgContent.getMsgContent());
        msg.setType(0);
        msg.setFromSubJid("m_" + user.getAccountId() + "@im.chat.example");

        String time = DateUtil.date2Str(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss.SSS");
        msg.setTime(time);
        MessageManager.getInstance(aty).saveIMMessage(msg);
	}

	private void refreshList(String userName) {
		// The callback branches and the catch block below each dismiss this loading indicator.
		HSHud.showLoadingMessage(aty, "加载...", false);
		
		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		
		try {
			// When no login is stored, no request is sent.
			com.gy.amobile.company.hsxt.model.User user = (com.gy.amobile.company.hsxt.model.User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			if (user != null) {
				JSONObject jo = new JSONObject();
				jo.put("key", user.getEcKey());
				jo.put("mid", Utils.getUUID(aty));
				
				JSONObject data = new JSONObject();
				// Takes the part after the first ':'; a label "搜索:a:b" yields only "a", and a
				// label without ':' throws, which the catch below handles. The start and rows
				// values ask for the first 20 results.
				data.put("resourceNo", btSearch.getText().toString().split(":")[1]);
				data.put("start","0");
				data.put("rows","20");
				jo.put("data", data);
				
				// The search endpoint sits under the person-info host, not under the hdbizDomain
				// used by addFriend.
				String url = new StringBuilder().append(user.getHdimPersonInfo()).append("/userc/queryPersonInfoList").toString();

				StringParams sp = new StringParams();
				sp.put("", jo.toJSONString());
				
				http.urlPost(url, sp, new StringCallback() {

					@Override
					public void onSuccess(String t) {
						System.out.println(t);
						// Old results are cleared before the code is checked, so every non-200
						// reply leaves the list empty.
						userList.clear();
						adapter.notifyDataSetChanged();
						
						JSONObject jso = JSON.parseObject(t);
						String retCode = jso.getString("retCode");
						if ("200".equals(retCode)) {
							JSONArray jsa = jso.getJSONArray("data");
							if(jsa!=null){
								for (int i = 0; i < jsa.size(); i++) {
									JSONObject jj = jsa.getJSONObject(i);
									// Each element is re-serialized and parsed into the chat User
									// model.
									User user = JSON.parseObject(jj.toJSONString(), User.class);
									userList.add(user);
								}
								
								adapter.notifyDataSetChanged();
								HSHud.dismiss();
								// Hides the button once results are shown; typing again makes it
								// visible.
								btSearch.setVisibility(View.GONE);
							}else {
								HSHud.dismiss();
								ViewInject.toast("对不起，查不到该好友");
							}
						} else if("810".equals(retCode)){
							HSHud.dismiss();
							AnalyzeUtils.startLoginActivity(aty);
						}else {
							HSHud.dismiss();
							ViewInject.toast("获取好友失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println(errorNo + ":" + strMsg);
						
						btSearch.setVisibility(View.GONE);
						HSHud.dismiss();
						ViewInject.toast("查找好友失败,请稍候重试");
					}
				});
			}
		} catch (Exception e) {
			// Covers exceptions raised while building or sending the request, such as the label
			// split above.
			e.printStackTrace();
			HSHud.dismiss();
			ViewInject.toast("查找好友失败,请稍候重试");
			
		}
	}
	
	/**
	 * Adds a roster entry over XMPP for the JID in the intent's "query" extra, with no alias and
	 * no groups; an XMPPException is logged and does not propagate.
	 */
	private void doSearchQuery(Intent queryIntent, String entryPoint) {
		String queryString = queryIntent.getStringExtra("query");
		Roster roster = XmppConnectionManager.getInstance(AddFriendActivity.this).getConnection().getRoster();
		try {
			// 参数依次为：好友User、显示名称alias、显示分组
			roster.createEntry(queryString, null, new String[] {});
		} catch (XMPPException e) {
			Log.i("", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reads userList directly, so any change to that list must be followed by
	 * notifyDataSetChanged. Item ids are simply row positions.
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userList.size();
		}

		/**
		 * Signals a data change and then invalidates the data set.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and tags a new row only when there is no recycled view; recycled rows reuse
			// their cached holder.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.im_add_friend_item, null);
				
				holder.tvName = (TextView) v.findViewById(R.id.tv_name);
				holder.ivHead = (ImageView) v.findViewById(R.id.pic);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			User user = userList.get(position);
			String name = user.getNickName();
			holder.tvName.setText(name);

			// HSBitmap loads the head picture into the row's image view from the URL.
			HSBitmap.create().display(holder.ivHead, user.getHeadPic());
			
			return v;
		}
	}

	/**
	 * Caches a row's child views so that findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView tvName;
		ImageView ivHead;
	}
}
