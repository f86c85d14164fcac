/*
 * Shows the business notice messages kept by MessageManager in a pull-to-refresh list and adds new
 * ones as they arrive by broadcast. onResume reloads page 1 through loadHistoryMessage and
 * registers the receiver, and onPause unregisters it. Pulling down loads the next page after a
 * short delay and passes it to the adapter with the same true flag as the first load. Each page
 * load also passes 0 to NoticeManager.updateStatusByBusiness. The SystemMessageAdapter built in
 * initWidget sits in a static field so other code can push messages and state changes through the
 * static helpers, which all need that field to be set.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.im.adapter.SystemMessageAdapter;
import com.gy.amobile.company.im.adapter.album.AlbumHelper;
import com.gy.amobile.company.im.adapter.album.ImageBucket;
import com.gy.amobile.company.im.common.ContacterManager;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.gy.amobile.company.im.widget.IMProgressbar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;

public class BusinessMessageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, View.OnTouchListener,
		TextWatcher, SensorEventListener {

	private static Handler uiHandler = null;
	private static Handler msgHandler = null;

	private NotificationManager notificationManager;

	private PullToRefreshListView lvPTR = null;

	private View unreadMessageNotifyView = null;
	/**
	 * Static so the static helpers below can change the list from anywhere. They all need
	 * initWidget to have set it first, and it is cleared when this screen is destroyed.
	 */
	private static SystemMessageAdapter adapter = null;
	/**
	 * The adapter this instance created, compared in onDestroy so that only the instance that set
	 * the static field clears it.
	 */
	private SystemMessageAdapter ownAdapter = null;

	/**
	 * Filled by the background thread started in initData.
	 */
	private static List<ImageBucket> albumList = null;
	private AlbumHelper albumHelper = null;
	private String sub_msg_code;

	public static boolean requestingGoodsDetail = false;
	public static boolean requestingUserInfo = false;

	private String title;

	IMProgressbar progressbar = null;

	/**
	 * Page size and 1-based page number passed to getBusinessMsgList; onResume sets the page back
	 * to 1 and each pull-down advances it.
	 */
	private int MSG_CNT_PER_PAGE = 20;
	private int MSG_PAGE_NUM = 1;
	/**
	 * Creation time of the first message from the last page-1 load, or -1 if none has been loaded.
	 */
	private int firstHistoryMsgTime = -1;

	protected String to; // 聊天对象的jid
	private String nickName;// 聊天对象的昵称
	private User toUser;
	private Chat chat = null;

	private User user;
	private List<IMMessage> historyMsgInfo;
	private String to_name;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_system_list);
		// Reads the chat partner, title and sub code from the launching intent; any missing extra
		// is left null.
		to = getIntent().getStringExtra("to");
		nickName = getIntent().getStringExtra("nick_name");
		toUser = (User) getIntent().getSerializableExtra("to_user");
		title = getIntent().getStringExtra("title");
		sub_msg_code = getIntent().getStringExtra("sub_msg_code");
		Log.i("", "发送聊天给:" + to);

		// Binds ContacterManager to the current XMPP connection before the screen builds its
		// widgets.
		ContacterManager.init(XmppConnectionManager.getInstance(this)
				.getConnection());
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so the receiver gets broadcasts only while the
		// screen is in the foreground.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A newer instance of this screen may already have replaced the static adapter; clearing
		// it only while it is still this instance's keeps that newer list working.
		if (adapter == ownAdapter) {
			adapter = null;
		}
		ownAdapter = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting again from page 1 makes a return to the screen show the newest page instead of
		// adding to older pages.
		MSG_PAGE_NUM = 1;
		Log.i("", "重新加载消息哈哈哈哈哈哈h--------onResume");
		loadHistoryMessage();
		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("company_roster.newmessage");
		try {
			// A registration failure is logged and does not stop onResume.
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void loadHistoryMessage() {

		// Both the items and the message index map are emptied first, so the reload replaces the
		// list instead of adding duplicates; this needs initWidget to have created the adapter.
		adapter.clearItem();
		adapter.clearMsgIndexMap();
		// 加载历史消息
		historyMsgInfo = loadHistory();
		Log.i("", "历史消息" + historyMsgInfo.size());
		if (null != historyMsgInfo && !historyMsgInfo.isEmpty()) {
			firstHistoryMsgTime = historyMsgInfo.get(0).getCreated();
		}
		adapter.addItem(true, historyMsgInfo);
		adapter.notifyDataSetChanged();

	}

	private List<IMMessage> loadHistory() {
		List<IMMessage> historyMsgInfo = MessageManager
				.getInstance(aty)
				.getBusinessMsgList(MSG_PAGE_NUM, MSG_CNT_PER_PAGE);
		// 更改从服务器获取的通知内容状态
		NoticeManager.getInstance(aty).updateStatusByBusiness(0);
		return historyMsgInfo;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(title);
		unreadMessageNotifyView = new View(this);
		unreadMessageNotifyView
				.setBackgroundResource(R.drawable.tt_unread_message_notify_bg);

		// Converts 10 dp to pixels; at a density of 2, width is 20 px, which gives margins of 16
		// px at the top and 15 px at the right.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, getResources().getDisplayMetrics());
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
				width, width);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		lp.topMargin = width - 4;
		lp.rightMargin = width - 5;
		unreadMessageNotifyView.setLayoutParams(lp);
		unreadMessageNotifyView.setVisibility(View.GONE);

		lvPTR = (PullToRefreshListView) this.findViewById(R.id.message_list);

		Drawable loadingDrawable = getResources().getDrawable(
				R.drawable.pull_to_refresh_indicator);
		int wh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				29, getResources().getDisplayMetrics());
		loadingDrawable.setBounds(new Rect(0, wh, 0, wh));
		lvPTR.getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);
		lvPTR.getRefreshableView().setCacheColorHint(Color.WHITE);
		lvPTR.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		// Returning false lets touches continue to the list's own scrolling and item clicks.
		lvPTR.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		lvPTR.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Viewinformationwindow();
			}

			private void Viewinformationwindow() {

			}

		});

		// The header becomes an extra list row ahead of the messages.
		lvPTR.getRefreshableView().addHeaderView(
				LayoutInflater.from(this).inflate(R.layout.tt_messagelist_header,
						lvPTR.getRefreshableView(), false));
		// Sets the static field and keeps the same object in ownAdapter for the check in
		// onDestroy.
		adapter = new SystemMessageAdapter(this);
		ownAdapter = adapter;
		lvPTR.setAdapter(adapter);

		lvPTR.setOnRefreshListener(this);

		View view = LayoutInflater.from(this).inflate(R.layout.tt_progress_ly,
				null);
		progressbar = (IMProgressbar) view.findViewById(R.id.tt_progress);
		RelativeLayout.LayoutParams pgParms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Lays the progress layout over the whole content, raised 50 px from the bottom.
		pgParms.bottomMargin = 50;
		addContentView(view, pgParms);
	}

	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are not passed on to the base class.
		if (Activity.RESULT_OK == resultCode) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void addItem(IMMessage msgInfo) {
		// A message with no talker id takes its sender's sub-jid before it is added.
		if (TextUtils.isEmpty(msgInfo.talkerId)) {
			msgInfo.talkerId = msgInfo.getFromSubJid();
		}

		adapter.addItem(msgInfo);
		adapter.notifyDataSetChanged();
	}

	public static void addItem(boolean fromStart,
			ArrayList<IMMessage> historyMsgInfo) {
		// fromStart is not read; the list always goes in with true, as in the history loads.
		adapter.addItem(true, historyMsgInfo);
		adapter.notifyDataSetChanged();
	}

	private void onUploadImageFaild(Object obj) {
		Log.d("", "chat#pic#onUploadImageFaild");
		if (obj != null) {
			IMMessage messageInfo = (IMMessage) obj;
			adapter.updateMessageState(messageInfo, 5);

		}
	}

	public void showProgress() {
		progressbar.showProgress();
	}

	public void hideProgress() {
		progressbar.hideProgress();
	}

	public static void updateMessageSavePath(String msgId, String path) {
		// Like the other static helpers, forwards to the current adapter and needs initWidget to
		// have set it.
		adapter.updateItemSavePath(msgId, path);
	}

	public static void updateMessageState(String msgId, int state) {
		adapter.updateItemState(msgId, state);
	}

	public static void updateMessageState(IMMessage msgInfo, int state) {
		adapter.updateMessageState(msgInfo, state);
	}

	public static void clearItem() {
		adapter.clearItem();
		adapter.notifyDataSetChanged();
	}

	private void scrollToBottomListItem() {
		ListView lv = lvPTR.getRefreshableView();
		if (lv != null) {
			// Selects position count + 1, which with the header row ahead of the messages is at or
			// past the last message, moving the list to its end.
			lv.setSelection(adapter.getCount() + 1);
		}
	}

	/**
	 * 初始化语音对话框
	 */
	private void initSoundVolumeDlg() {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent se) {
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@SuppressLint("ShowToast")
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Any touch on a view using this listener moves the list to its end; returning false lets
		// the touch continue to the view.
		scrollToBottomListItem();
		if (id == R.id.record_voice_btn) {
			Toast.makeText(aty, "暂不支持此功能...", Toast.LENGTH_SHORT);
		}
		return false;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The broadcast carries the message under "company_immessage.key" and its Notice under
			// "notice", both read as Serializable extras.
			if ("company_roster.newmessage".equals(action)) {
				IMMessage message = (IMMessage) intent
						.getSerializableExtra("company_immessage.key");
				Notice notice = (Notice) intent
						.getSerializableExtra("notice");

				// Only type "1" notices whose sub code starts with "20302" get status 0 and are
				// added to the list.
				if ("1".equals(notice.getMsgContent().getMsg_type())
						&& notice.getMsgContent().getSub_msg_code()
								.startsWith("20302")) {
					// Gives this single notice status 0, the same value loadHistory sets for all
					// business notices.
					NoticeManager.getInstance(aty)
							.updateStatus(notice.getId(), 0);// 更新通知状态
					// 收到新消息后直接添加到列表中
					adapter.addItem(message);
					adapter.notifyDataSetChanged();
				}
			} else if ("action_reconnect_state".equals(action)) {
				boolean isSuccess = intent.getBooleanExtra(
						"reconnect_state", false);
				if (isSuccess) {
					Log.d("聊天界面:", "消息服务器重新连接成功");
				}
			}

		}
	};

	@Override
	public void onPullDownToRefresh(
			final PullToRefreshBase<ListView> refreshView) {

		// The load runs on the UI thread 200 ms after the pull, posted through the list view's
		// message queue.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The screen may have been destroyed during the delay, clearing adapter.
				if (adapter == null) {
					return;
				}
				if (firstHistoryMsgTime <= 0) {
					adapter.getCount();
				}
				// Advancing before the load means the first pull after onResume requests page 2,
				// the page after the one shown.
				MSG_PAGE_NUM++;
				try {
					List<IMMessage> BusinessList = loadHistory();
					// An empty result means there are no more pages; the refresh ends and the list
					// is left as it is.
					if (BusinessList.size() > 0) {
						// 放置到adapter中
						adapter.addItem(true, BusinessList);
						adapter.notifyDataSetChanged();
					} else {
						refreshView.onRefreshComplete();
						return;
					}
				} catch (Exception e) {
					// A failed load is only logged, and the code still goes on to end the refresh
					// below.
					e.printStackTrace();
				}

				// Call onRefreshComplete when the list has been refreshed.
				ListView mlist = lvPTR.getRefreshableView();
				// Stack-from-bottom is turned on if it was off and then always turned off, so it
				// ends up off.
				if (mlist.isStackFromBottom() == false) {
					mlist.setStackFromBottom(true);
				}
				mlist.setStackFromBottom(false);
				refreshView.onRefreshComplete();

			}
		}, 200);

	}

	/**
	 * Pull-up does nothing here; only pull-down loads pages.
	 */
	@Override
	public void onPullUpToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	protected void initData() {
		super.initData();

		// Album buckets and the emoticon parser load on a background thread, so the static
		// albumList stays null until that thread finishes.
		new Thread(new Runnable() {

			@Override
			public void run() {
				albumHelper = AlbumHelper.getHelper(BusinessMessageActivity.this);
				albumList = albumHelper.getImagesBucketList(false);
				Emoparser.getInstance(BusinessMessageActivity.this);

			}
		}).start();
		// Clears all of this app's notifications through the manager obtained in setRootView.
		notificationManager.cancelAll();
	}

}
