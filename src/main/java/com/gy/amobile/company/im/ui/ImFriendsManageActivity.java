/*
 * Shows the logged-in employee's company contacts as a list sorted by pinyin, with a letter side
 * bar for jumping, a search box for filtering and a tap-to-chat action. Each time the screen
 * resumes with a logged-in user, it registers a receiver for roster and message broadcasts and
 * reloads the contacts from the server into userList, which the SortAdapter displays. The receiver
 * passes each broadcast to an empty protected hook that a subclass can override. The search box,
 * the side bar and the list's focus handling work together: when the search box has focus the side
 * bar is hidden, and when it loses focus the side bar is shown again.
 */
package com.gy.amobile.company.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gy.amobile.company.im.chat.CharacterParser;
import com.gy.amobile.company.im.chat.PinyinComparator;
import com.gy.amobile.company.im.chat.SideBar;
import com.gy.amobile.company.im.chat.SortAdapter;
import com.gy.amobile.company.im.chat.SortModel;
import com.gy.amobile.company.im.common.ContacterManager;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;
import com.gy.mobile.gyaf.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImFriendsManageActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true,id = R.id.ll_chat_item)
	private LinearLayout llChatItem;
	@BindView(id = R.id.ll_main)
	private LinearLayout llMain;
	@BindView(id = R.id.name)
	private TextView tvName;
	@BindView(id = R.id.tv_amount)
	private TextView tvUnReadAmount;
	@BindView(id = R.id.l1)
	private ImageView ivIcon;
	@BindView(id = R.id.lastmsg)
	private TextView tvLastmsg;
	@BindView(id = R.id.lv_listview)
	private ListView sortListView;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.sidrbar)
	private SideBar sideBar;
	
	@BindView(id = R.id.filter_edit)
	private HSSearchEditText mClearEditText;
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Built from a string array resource in initWidget; the rest of this class never reads it.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	
	private final static int PHONE = 0;
	private final static int EXIT = 1;

	//存放需要显示的联系人
	private List<User> userList = new ArrayList<User>();

	/**
	 * Created in setRootView, so the same instance is registered in onResume and unregistered in
	 * onPause.
	 */
	private ContacterReceiver receiver = null;
	protected int noticeNum = 0;
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void onPause() {
		// the receiver is only registered when a user is logged in
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// With no stored user, the login screen opens, and neither the receiver registration nor
		// the list refresh happens.
		Object obj = Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(obj == null){
			//未登录
			AnalyzeUtils.startLoginActivity(aty);
		}else{
			IntentFilter filter = new IntentFilter();
			// 添加好友
			filter.addAction("roster.added");
			filter.addAction("roster.deleted");
			filter.addAction("roster.presence.changed");
			filter.addAction("roster.updated");
			filter.addAction("roster.subscribe");
			filter.addAction("company_roster.newmessage");
			filter.addAction("action_sys_msg");
			filter.addAction("action_reconnect_state");
			try {
				registerReceiver(receiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Reloads on every resume, so contacts changed elsewhere appear when the user returns
			// to this screen.
			refreshList();
		}
		
	}
	
	
	/**
	 * This and the other empty receive hooks do nothing here; a subclass can override them to
	 * react to the matching broadcast.
	 */
	protected void addUserReceive(User user){
		
	}
	
	
	protected void deleteUserReceive(User user){
		
	}

	protected void changePresenceReceive(User user){
		
	}
	
	
	protected void updateUserReceive(User user){
		
	}

	protected void subscripUserReceive(String subFrom){
		
	}
	
	
	protected void msgReceive(Notice notice){
		
	}
	
	public class ContacterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras are read for every action, whatever it is; for an action that does not
			// carry them, they are null.
			String action = intent.getAction();
			User user = intent.getParcelableExtra("lovesong_user");
			Notice notice = (Notice)intent.getSerializableExtra("notice");
			if ("roster.added".equals(action)) {
				addUserReceive(user);
			}else if ("roster.deleted".equals(action)) {
				deleteUserReceive(user);
			}else if("roster.presence.changed".equals(action)){
				changePresenceReceive(user);
			}
			else if ("roster.updated"
					.equals(action)) {
				updateUserReceive(user);
			}
			else if ("roster.subscribe".equals(action)) {
				String subFrom = intent.getStringExtra("roster.subscribe.from");
				subscripUserReceive(subFrom);				
			}
			else if("company_roster.newmessage".equals(action)){
				String noticeId = intent.getStringExtra("noticeId");
				msgReceive(notice);
			}
			else if("action_reconnect_state".equals(action)){
				// The default is true, so a broadcast without the extra counts as a successful
				// reconnect.
				boolean isSuccess = intent.getBooleanExtra("reconnect_state", true);
				handReConnect(isSuccess);
			}
		}

	}
	
	protected void createChat(User user) {
		Intent intent = new Intent(aty, MessageActivity.class);
		intent.putExtra("to_msg_icon", user.getHeadPic());
		intent.putExtra("nick_name", user.getName());
		intent.putExtra("to", StringUtil.empty(user.getAccountId())?user.getJID():"m_e_"+user.getAccountId()+"@im.chat.example");
		startActivity(intent);

	}
	
	protected void handReConnect(boolean isSuccess){
		
	}
	
	/**
	 * Returns true as soon as any user in any group has exactly this JID; groups whose user list
	 * is null or empty are skipped, and an empty group list gives false.
	 */
	protected boolean isExitJid(String userJid,List<ContacterManager.MRosterGroup> groups){
		for(ContacterManager.MRosterGroup g : groups){
			List<User> users = g.getUsers();
			if(users == null || users.size() <= 0){
				continue;
			}
			for(User u : users){
				if(u.getJID().equals(userJid)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.im_friends_manage_home);
		
		receiver = new ContacterReceiver();
	}

	
	@Override
	protected void initData() {
		super.initData();


		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The side bar shows the letter being touched in this TextView.
		sideBar.setTextView(dialog);

	}
	/**
	 * 刷新好友列表
	 * 
	 */
	protected void refreshList() {
		// The list is cleared and redrawn before the request, so an old list is not left on screen
		// while the new one loads; the adapter must already exist, since it is created in
		// initWidget.
		HSHud.showLoadingMessage(aty, "加载...", true);
		userList.clear();
		adapter.notifyDataSetChanged();
		com.gy.amobile.company.hsxt.model.User user = (com.gy.amobile.company.hsxt.model.User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (user != null) {
			HttpConfig hc = new HttpConfig();
			hc.setContentType("application/json");
			HSHttp http = new HSHttp(hc);
			// The request envelope holds the channel, the user's session key and a device id, and
			// the account data goes in the nested data object.
			JSONObject jo = new JSONObject();
			jo.put("channel_type", "2");
			jo.put("key", user.getEcKey());
			jo.put("mid",  Utils.getUUID(aty));
			
			JSONObject data = new JSONObject();
			
			StringBuffer loginName = new StringBuffer();
			String rn = user.getBaseInfo().getResourceNo()
					+ "_" + user.getEmployeeAccount().getAccountNo();
			loginName.append("e_");
			loginName.append(rn);
			data.put("accountNo", user.getEmployeeAccount().getAccountNo());
			data.put("resourceNo", user.getBaseInfo().getResourceNo());
			jo.put("data", data);
			
			String url = user.getHdimPersonInfo()
					+ "/userc/getCompanyContacts";
			StringParams sp = new StringParams();
			// The whole JSON envelope is sent as one parameter with an empty name, used as the
			// body of the application/json post.
			sp.put("", jo.toJSONString());

			try {
				http.urlPost(url, sp, new com.gy.mobile.gyaf.http.StringCallback() {

					@Override
					public void onSuccess(String json) {
						System.out.println(json);
						try {
							
							JSONObject jso = JSON.parseObject(json);
							String retCode = jso.getString("retCode");
							if ("200".equals(retCode)) {
								JSONArray jsa = jso.getJSONArray("data");
								// Returning here still runs the finally block, so the loading
								// indicator is dismissed.
								if (jsa == null) {
									return;
								}
								userList.clear();
								for (int i = 0; i < jsa.size(); i++) {
									JSONObject jj = jsa.getJSONObject(i);
									User user = new User();
									user.setNickName(jj.getString("nickName"));
									user.setName(jj.getString("name"));
									user.setIsShield(jj.getString("isShield"));
									user.setHeadPic(jj.getString("headPic"));
									// The account id is built from resourceNo and accountNo;
									// createChat turns it into the chat address.
									user.setAccountId(jj.getString("resourceNo") + "_" +jj.getString("accountNo"));
									userList.add(user);
								}
								Collections.sort(userList, pinyinComparator);// 根据a-z进行排序
								System.out.println(userList.size());
								adapter.updateListView(userList);
								adapter.notifyDataSetChanged();
							}else if("208".equals(retCode)){
								Logger.i("hsim", "eckey失效...");
								ViewInject.toast("获取好友失败!");
								AnalyzeUtils.startLoginActivity(aty);
							} else {
								// For any other code, userList is still empty from the clear at
								// the start of refreshList, so an empty list is shown.
								adapter.updateListView(userList);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							HSHud.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						HSHud.dismiss();
						System.out.println(strMsg);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				HSHud.dismiss();
			}

		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.friends_manage));
		tvName.setText(getResources().getString(R.string.HSST));
		tvLastmsg.setVisibility(View.GONE);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					// Moving focus to the main layout takes it away from the search box, whose
					// focus listener then hides the keyboard and shows the side bar again.
					llMain.setFocusable(true);
					llMain.setFocusableInTouchMode(true);
					llMain.requestFocus();
					User user = (User) adapter.getItem(position);

					createChat(user);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		SourceDateList = filledData(getResources().getStringArray(R.array.date));

		// 根据a-z进行排序源数据
		Collections.sort(userList, pinyinComparator);
		adapter = new SortAdapter(this, userList);
		sortListView.setAdapter(adapter);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				try {
					filterData(s.toString());
				}catch (NullPointerException e){
					e.printStackTrace();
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

		mClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					System.out.println("获得焦点  ");
					sideBar.setVisibility(View.GONE);
				} else {
					System.out.println("失去焦点  ");
					InputMethodManager imm = (InputMethodManager) aty
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard opened for the search box, using that box's window token.
					imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
					sideBar.setVisibility(View.VISIBLE);
				}
			}
		});

		llMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				llMain.setFocusable(true);
				llMain.setFocusableInTouchMode(true);
				llMain.requestFocus();
				// Returning false leaves the touch unconsumed, so the views inside still get it
				// after focus has been taken from the search box.
				return false;
			}
		});

	}
	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Takes the uppercased first pinyin letter, for example 'z' gives 'Z'; an empty pinyin
			// string would make substring throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Any entry whose first character is not A to Z, such as a digit or symbol, is
				// grouped under '#'.
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<User> filterDateList = new ArrayList<User>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query shows userList itself, not a copy, so the sort below reorders
			// userList in place.
			filterDateList = userList;
		} else {
			filterDateList.clear();
			for (User user : userList) {
				String name = user.getName();
				// An entry matches if its name contains the query anywhere or its full pinyin
				// starts with it; for example, with query "li", pinyin "lisi" matches, but
				// "wangli" does not unless the name text itself contains "li".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(user);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only ll_chat_item is bound with click = true, so it is the only view handled here; it
		// opens the new-friends screen.
		switch (v.getId()) {
			case R.id.ll_chat_item://新的朋友
				showActivity(aty, MyNewFriendsActivity.class);
				break;
		}
	}

}
