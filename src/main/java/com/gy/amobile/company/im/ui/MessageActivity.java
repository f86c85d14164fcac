/*
 * Runs a one-to-one XMPP chat screen for the peer JID passed in the "to" extra. setRootView and
 * onNewIntent read the extras, initWidget builds the views together with the static adapter and
 * uiHandler, and initData opens a Smack Chat and loads album buckets and emoticons on a worker
 * thread. onResume reloads page 1 of stored history, fetches a server-time offset and registers a
 * receiver for new-message broadcasts; onPause unregisters it. Typed text goes through
 * sendMessage, which sends a JSON body, shows the message and saves it, while uiHandler code 21
 * sends images. Public static methods act on whichever adapter was created last.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.adapter.MessageAdapter;
import com.gy.amobile.company.im.adapter.album.AlbumHelper;
import com.gy.amobile.company.im.adapter.album.ImageBucket;
import com.gy.amobile.company.im.common.ContacterManager;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.notice.NotificationCenter;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.DateUtil;
import com.gy.amobile.company.im.util.ImageTool;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.gy.amobile.company.im.widget.CustomEditView;
import com.gy.amobile.company.im.widget.EmoGridView;
import com.gy.amobile.company.im.widget.IMProgressbar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;

/**
 * The activity is its own pull-to-refresh, click, touch, text-change and sensor listener; the
 * sensor callbacks and two of the three text callbacks have empty bodies.
 */
@SuppressWarnings("deprecation")
public class MessageActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, View.OnTouchListener,
		TextWatcher, SensorEventListener {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	private PullToRefreshListView lvPTR = null;
	private CustomEditView messageEdt = null;
	private TextView sendBtn = null;
	private Button recordAudioBtn = null;
	private ImageView keyboardInputImg = null;
	private ImageView audioInputImg = null;
	private ImageView addPhotoBtn = null;
	private ImageView addEmoBtn = null;
	private EmoGridView emoGridView = null;
	private InputMethodManager inputManager = null;

	/**
	 * Static so the adapter, which receives this handler in initWidget, and the static methods
	 * share one instance; each initWidget call replaces it.
	 */
	private static Handler uiHandler = null;
	/**
	 * Reassigned on every initWidget call, so all static update methods below act on the most
	 * recently built adapter.
	 */
	private static MessageAdapter adapter = null;
	/**
	 * Written by the worker thread started in initData and read in onClick; while still null or
	 * empty, the album button shows a toast instead of opening the picker.
	 */
	private static List<ImageBucket> albumList = null;

	private View unreadMessageNotifyView = null;

	private View addOthersPanelView = null;
	private AlbumHelper albumHelper = null;
	IMProgressbar progressbar = null;

	/**
	 * Set just before the camera is launched and read back in handleTakePhotoData, both as the
	 * thumbnail source and as the message content.
	 */
	private String takePhotoSavePath = "";
	private int MSG_CNT_PER_PAGE = 20;
	/**
	 * Starts at 1, is reset to 1 in onResume and is incremented by each pull-down, so successive
	 * pulls ask MessageManager for successive pages of MSG_CNT_PER_PAGE messages.
	 */
	private int MSG_PAGE_NUM = 1;
	/**
	 * Holds -1 until a non-empty history page is loaded; then it takes the created value of the
	 * first message after sorting.
	 */
	private int firstHistoryMsgTime = -1;

	protected String to; // 对方jid
	private String to_name;
	private User user;
	private String nickName;
	private String toMsgIcon;
	private User toUser;
	public static boolean requestingGoodsDetail = false;
	public static boolean requestingUserInfo = false;
	private NotificationManager notificationManager;
	private Chat chat = null;
	private boolean isInsertMsg = true;
	/**
	 * The third '_'-separated part of to when to has exactly four parts; it is cleared in
	 * onNewIntent and set again by loadHistoryMessage on the next resume.
	 */
	private String resNo;

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent first makes every getIntent call below and later return the
		// new conversation's extras.
		setIntent(intent);
		to = getIntent().getStringExtra("to");
		nickName = getIntent().getStringExtra("nick_name");
		toUser = (User) getIntent().getSerializableExtra("to_user");
		toMsgIcon = getIntent().getStringExtra("to_msg_icon");
		isInsertMsg = getIntent().getBooleanExtra("isInsertMsg", true);
		// Cleared so a resNo left over from the previous peer is not attached to messages for the
		// new one before loadHistoryMessage derives it again.
		resNo = null;
		initialize();
		super.onNewIntent(intent);
	}

	@Override
	public void setRootView() {
		// Reads the same extras as onNewIntent; to and nickName must be set before initWidget and
		// loadHistoryMessage, which call methods on them.
		setContentView(R.layout.tt_activity_message);
		to = getIntent().getStringExtra("to");
		nickName = getIntent().getStringExtra("nick_name");
		toUser = (User) getIntent().getSerializableExtra("to_user");
		toMsgIcon = getIntent().getStringExtra("to_msg_icon");
		isInsertMsg = getIntent().getBooleanExtra("isInsertMsg", true);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void initData() {
		// Runs on the calling thread before the worker starts, so chat and to_name are settled
		// before initData returns.
		initXmppManager();
		// 加载资源文件
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Album buckets and emoticon resources load off the UI thread; albumList stays
				// null until this runnable finishes.
				albumHelper = AlbumHelper.getHelper(MessageActivity.this);
				albumList = albumHelper.getImagesBucketList(false);
				Emoparser.getInstance(MessageActivity.this);

			}
		}).start();

	}

	private void initXmppManager() {
		// A Chat is created only when both a connection and its chat manager exist; otherwise chat
		// stays null and the send methods call this method again.
		if (XmppConnectionManager.getInstance(MessageActivity.this)
				.getConnection() != null
				&& XmppConnectionManager.getInstance(MessageActivity.this)
						.getConnection().getChatManager() != null) {
			chat = XmppConnectionManager
					.getInstance(MessageActivity.this)
					.getConnection()
					.getChatManager()
					.createChat(to, null);
		}
		ContacterManager.init(XmppConnectionManager
				.getInstance(MessageActivity.this).getConnection());// Xmpp管理类
		user = ContacterManager.getByUserJid(to, XmppConnectionManager
				.getInstance(MessageActivity.this).getConnection());
		// Display name order: the contact's name, then its JID, and, when no contact is found for
		// to, a name that StringUtil derives from the JID string.
		if (user == null) {
			to_name = StringUtil.getUserNameByJid(to);
		} else {
			to_name = (user.getName() == null ? user.getJID() : user.getName());
		}
	}

	/**
	 * 暂停时调用 注销广播receiver
	 */
	protected void onPause() {
		// Pairs with the registerReceiver in onResume. setTokenJid receives the peer JID in
		// onResume and an empty string here, so it holds the peer only while this screen is in the
		// foreground.
		unregisterReceiver(receiver);
		NotificationCenter.getInstance(aty).setTokenJid("");
		super.onPause();
	}

	//服务器系统时间与本地系统时间时间差
	private long org_server_tm = 0L;
	private long org_tablet_tm = 0L;

	private Date now() {
		Date result = new Date();

		System.out.println("差值-----------" + (org_server_tm - org_tablet_tm));

		// Adds the server-minus-local difference to local time: with a server time of 1000500 ms
		// and a local time of 1000000 ms, 500 ms is added to every timestamp.
		result.setTime(result.getTime() + (org_server_tm - org_tablet_tm)); //本地系统时间加上差值

		return result;
	}

	/**
	 * 恢复时 注册接收信息
	 */
	protected void onResume() {
		super.onResume();
		NotificationCenter.getInstance(this).setTokenJid(to);

		//获取服务器时间(北京时间)
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If either call throws, the fields keep their earlier values, possibly with only
				// the server value updated, and the message below is still sent.
				try {
					//服务时间
					org_server_tm = DateUtil.getBeijinTime().getTime();
					//本机时间
					org_tablet_tm = DateUtil.getCurTimeStamp();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// handler has no case for what 1, so this message reaches its default branch and
				// changes nothing.
				handler.sendEmptyMessage(1);
			}
		}).start();
		
		
		// Resetting the page here makes the next pull-down load page 2 after each fresh load.
		MSG_PAGE_NUM = 1;
		Log.i("", "重新加载消息哈哈哈哈哈哈h--------onResume");
		loadHistoryMessage();
		// 注册一个广播用户接收，通知有无新消息
		IntentFilter filter = new IntentFilter();
		// The receiver matches this action string exactly in onReceive.
		filter.addAction("company_roster.newmessage");
		// A failure to register is only logged, so the screen still opens without live updates.
		try {
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears every notification this app has posted, not only those from the current peer.
		notificationManager.cancelAll();

	}

	protected void loadHistoryMessage() {
		// Example: to "a_b_c_d" splits into four parts, giving resNo "c"; any other count of parts
		// leaves resNo unchanged.
		if (to.split("_").length == 4) {
			resNo = to.split("_")[2];
		}
		// 首先清除消息
		adapter.clearItem();
		adapter.clearMsgIndexMap();
		// 获取消息列表信息
		List<IMMessage> historyMsgInfo = loadHistory();
		Log.i("", "历史消息" + historyMsgInfo.size());
		if (historyMsgInfo != null && !historyMsgInfo.isEmpty()) {
			// Takes the first element after the sort in loadHistory, so it depends on IMMessage's
			// natural ordering.
			firstHistoryMsgTime = historyMsgInfo.get(0).getCreated();
		}
		// Chooses the friend avatar before the items are added, so rows render with it on the
		// first refresh.
		doSetPic(historyMsgInfo);
		adapter.addItem(true, historyMsgInfo);
		adapter.refresh();
		// Lands on the newest message after a reload.
		scrollToBottomListItem();
	}

	private List<IMMessage> loadHistory() {
		// Fetches page MSG_PAGE_NUM of MSG_CNT_PER_PAGE messages for this peer; the list is sorted
		// only when it has elements.
		List<IMMessage> historyMsgInfo = MessageManager.getInstance(aty)
				.getMessageListByFrom(to, MSG_PAGE_NUM, MSG_CNT_PER_PAGE);
		if (historyMsgInfo != null && historyMsgInfo.size() > 0) {
			Collections.sort(historyMsgInfo);
		}
		// 更新通知中该用户所有消息为已读状态
		NoticeManager.getInstance(aty).updateStatusByFrom(to, 0);
		return historyMsgInfo;
	}

	/**
	 * 初始化控件
	 */
	protected void initWidget() {
		super.initWidget();
		// Must run before the adapter is built at the end of this method, which receives uiHandler
		// in its constructor.
		initHandler();
		// The title uses the getCryptionPhone form of nickName only when to contains both "nc_"
		// and the nickname itself.
		if (to.contains("nc_") && to.contains(nickName)) {
			titleBar.setTitleText(StringUtils.getCryptionPhone(nickName));
		} else {
			titleBar.setTitleText(nickName);
		}
		titleBar.showButton(R.id.btn_right);
		titleBar.setBtBackground(R.id.btn_right, R.drawable.icon_im_personinfo);
		titleBar.setClickListener(R.id.btn_right, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(aty, ImDetailDataActivity.class);
				// Example: "m_123@host" gives "m_123" after the split and then "123"; replaceAll
				// removes every "m_" in the local part, not just the leading one.
				String userId = to.split("@")[0].replaceAll("m_", "");
				intent.putExtra("user_id", userId);
				intent.putExtra("isFriend", true);
				startActivity(intent);
			}

		});

		unreadMessageNotifyView = new View(this);
		unreadMessageNotifyView
				.setBackgroundResource(R.drawable.tt_unread_message_notify_bg);
		// A 10 dp square in pixels; at density 2 it is 20 px, giving a top margin of 16 px and a
		// right margin of 15 px.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				width, width);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		lp.topMargin = width - 4;
		lp.rightMargin = width - 5;
		unreadMessageNotifyView.setLayoutParams(lp);
		unreadMessageNotifyView.setVisibility(View.GONE);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		emoGridView = (EmoGridView) findViewById(R.id.emo_gridview);
		emoGridView
				.setOnEmoGridViewItemClick(new EmoGridView.OnEmoGridViewItemClick() {

					@SuppressLint("NewApi")
					public void onItemClick(int facesPos, int viewIndex) {
						Editable edtable = null;
						// A facesPos equal to this value is handled as the delete key of page
						// viewIndex: page 0 gives 20 and page 1 gives 40.
						int deleteId = (viewIndex + 1)
								* 20;

						// Caps the delete slot for the last, shorter page: with 105 resource ids,
						// page 5 gives 120, which becomes 105.
						if (deleteId > Emoparser
								.getInstance(MessageActivity.this)
								.getResIdList().length) {
							deleteId = Emoparser.getInstance(MessageActivity.this)
									.getResIdList().length;
						}
						if (deleteId == facesPos) {
							int selection = messageEdt.getSelectionStart();
							String text = messageEdt.getText().toString();
							// With the cursor at position 0 there is nothing before it, so the
							// delete key does nothing.
							if (selection > 0) {
								String text2 = text.substring(selection - 1);
								// This matches only when the cursor is at the very end and the
								// text ends with "]" after a "[". The whole bracketed phrase is then removed,
								// from the last "[" up to the cursor. In any other position a
								// single character before the cursor is removed.
								if ("]".equals(text2) && text.lastIndexOf("[") >= 0) { // 唯有表情是以]结尾
									int start = text.lastIndexOf("[");
									int end = selection;
									messageEdt.getText().delete(start, end); // 删除一个表情
									return;
								}
								messageEdt.getText().delete(selection - 1,
										selection);
							}
						} else {
							// The picked resource id maps to its phrase, and the phrase's emoticon
							// form is appended at the end of the text whatever the cursor
							// position.
							int resId = Emoparser
									.getInstance(MessageActivity.this)
									.getResIdList()[facesPos];

							String pharse = Emoparser
									.getInstance(MessageActivity.this)
									.getIdPhraseMap().get(resId);
							// 表情符号显示占位符
							messageEdt.append(Emoparser.getInstance(aty)
									.emoCharsequence(pharse));

						}
						// Reached after an insert or a one-character delete; the bracket-delete
						// path returns early and leaves the cursor where delete put it.
						edtable = messageEdt.getText();
						int position = edtable.length();
						Selection.setSelection(edtable, position); // 将光标移至文字末尾
					}
				});
		emoGridView.setAdapter();

		lvPTR = (PullToRefreshListView) findViewById(R.id.message_list);
		Drawable loadingDrawable = getResources().getDrawable(
				R.drawable.pull_to_refresh_indicator);
		// 29 dp converted to pixels for the bounds of the loading indicator.
		int indicatorWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 29, getResources()
						.getDisplayMetrics());
		loadingDrawable.setBounds(new Rect(0, indicatorWidth, 0, indicatorWidth));
		lvPTR.getLoadingLayoutProxy().setLoadingDrawable(loadingDrawable);
		lvPTR.getRefreshableView().setCacheColorHint(Color.WHITE);
		lvPTR.getRefreshableView().setSelector(
				new ColorDrawable(Color.WHITE));
		lvPTR.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch-down on the list closes the emoticon grid, the add panel and the
				// keyboard, and returning false still lets the list scroll and handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (emoGridView.getVisibility() == View.VISIBLE) {
						emoGridView.setVisibility(View.GONE);
					}

					// addOthersPanelView is assigned further down this method, but this listener
					// only runs on a later touch, when the field is already set.
					if (addOthersPanelView.getVisibility() == View.VISIBLE) {
						addOthersPanelView.setVisibility(View.GONE);
					}
					// 隐藏软键盘
					inputManager.hideSoftInputFromWindow(
							messageEdt.getWindowToken(), 0);
				}
				return false;
			}
		});

		// Passing the list as parent gives the header proper layout params, and false leaves
		// attaching to addHeaderView.
		lvPTR.getRefreshableView().addHeaderView(
				LayoutInflater.from(this).inflate(
						R.layout.tt_messagelist_header, lvPTR.getRefreshableView(),
						false));

		// Requires uiHandler from initHandler; toUser comes from the intent extras.
		adapter = new MessageAdapter(this, uiHandler, toUser);
		lvPTR.setAdapter(adapter);
		lvPTR.setOnRefreshListener(this);
		sendBtn = (TextView) findViewById(R.id.send_message_btn);
		recordAudioBtn = (Button) findViewById(R.id.record_voice_btn);
		audioInputImg = (ImageView) findViewById(R.id.voice_btn);

		messageEdt = (CustomEditView) findViewById(R.id.message_text);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) messageEdt
				.getLayoutParams();
		// Places the text box between the emoticon and add-photo buttons; onTextChanged swaps the
		// LEFT_OF anchor to the send button while there is text.
		param.addRule(RelativeLayout.LEFT_OF, R.id.show_add_photo_btn);
		param.addRule(RelativeLayout.RIGHT_OF, R.id.show_emo_btn);
		messageEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus the list jumps to the newest message and both panels close,
				// leaving room for the keyboard.
				if (hasFocus) {
					scrollToBottomListItem();

					if (emoGridView.getVisibility() == View.VISIBLE) {
						emoGridView.setVisibility(View.GONE);
					}

					if (addOthersPanelView.getVisibility() == View.VISIBLE) {
						addOthersPanelView.setVisibility(View.GONE);
					}

				}
			}
		});
		messageEdt.setOnClickListener(this);
		keyboardInputImg = (ImageView) findViewById(R.id.show_keyboard_btn);

		addPhotoBtn = (ImageView) findViewById(R.id.show_add_photo_btn);
		addPhotoBtn.setOnClickListener(this);

		addEmoBtn = (ImageView) findViewById(R.id.show_emo_btn);
		addEmoBtn.setOnClickListener(this);

		addOthersPanelView = findViewById(R.id.add_others_panel);

		View takePhotoBtn = findViewById(R.id.take_photo_btn);
		takePhotoBtn.setOnClickListener(this);

		View takeCameraBtn = findViewById(R.id.take_camera_btn);
		takeCameraBtn.setOnClickListener(this);

		// The progress overlay is added as an extra full-size content view with a 50 px bottom
		// margin; showProgress and hideProgress toggle it.
		View view = LayoutInflater.from(this).inflate(R.layout.tt_progress_ly,
				null);
		progressbar = (IMProgressbar) view.findViewById(R.id.tt_progress);
		android.widget.RelativeLayout.LayoutParams pgParms = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
		pgParms.bottomMargin = 50;
		this.addContentView(view, pgParms);

		// Registers this activity as the TextWatcher, so onTextChanged toggles between the send
		// and add-photo buttons.
		messageEdt.addTextChangedListener(this);

		keyboardInputImg.setOnClickListener(this);
		audioInputImg.setOnClickListener(this);
		// Touching the record button only scrolls the list, through onTouch.
		recordAudioBtn.setOnTouchListener(this);

		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch keeps the add panel, the emoticon grid and the keyboard from showing
		// together.
		int id = v.getId();
		if (id == R.id.show_add_photo_btn) { // 添加相册图片
			// The panel toggles only between VISIBLE and GONE; an INVISIBLE panel is left as it
			// is.
			if (addOthersPanelView.getVisibility() == View.VISIBLE) {
				addOthersPanelView.setVisibility(View.GONE);
			} else if (addOthersPanelView.getVisibility() == View.GONE) {
				addOthersPanelView.setVisibility(View.VISIBLE);
				inputManager
						.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
			}
			if (emoGridView != null
					&& emoGridView.getVisibility() == View.VISIBLE) {
				emoGridView.setVisibility(View.GONE);
			}
			scrollToBottomListItem();
		} else if (id == R.id.take_photo_btn) { // 相册

			if (albumList == null || albumList.size() < 1) {
				Toast.makeText(this,
						getResources().getString(R.string.not_found_album),
						Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = new Intent(this, PickPhotoActivity.class);
				intent.putExtra("to_msg_icon", toMsgIcon);
				intent.putExtra("nick_name", nickName);
				if (!StringUtils.isEmpty(resNo)) {
					intent.putExtra("resNo", resNo);
				}
				intent.putExtra("chat_user_id", to);
				// Request code 5 is matched in onActivityResult.
				startActivityForResult(intent,
						5);
				overridePendingTransition(R.anim.tt_album_enter, R.anim.tt_stay);
				addOthersPanelView.setVisibility(View.GONE);
				scrollToBottomListItem();

			}
		} else if (id == R.id.take_camera_btn) { // 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in ms: 123456 gives "123456.jpg". The path is kept
			// in takePhotoSavePath so the result handler for request 3023 can find the photo.
			takePhotoSavePath = CommonUtil.getImageSavePath(String
					.valueOf(System.currentTimeMillis()) + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(takePhotoSavePath)));
			startActivityForResult(intent,
					3023);
			addOthersPanelView.setVisibility(View.GONE);
			scrollToBottomListItem();
		} else if (id == R.id.show_emo_btn) { // 显示表情
			inputManager
					.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
			if (emoGridView.getVisibility() == View.GONE) {
				emoGridView.setVisibility(View.VISIBLE);
			} else if (emoGridView.getVisibility() == View.VISIBLE) {
				emoGridView.setVisibility(View.GONE);
			}
			if (addOthersPanelView.getVisibility() == View.VISIBLE) {
				addOthersPanelView.setVisibility(View.GONE);
			}
			scrollToBottomListItem();
		} else if (id == R.id.send_message_btn) {
			String content = messageEdt.getText().toString();
			// Whitespace-only text is rejected, but the untrimmed content is what gets sent.
			if (content.trim().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.message_null),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					sendMessage(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				scrollToBottomListItem();
			}
		} else if (id == R.id.voice_btn) {
			inputManager
					.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
			// Switches to voice mode; clearing the text fires onTextChanged, which brings back the
			// add-photo button.
			messageEdt.setVisibility(View.GONE);
			audioInputImg.setVisibility(View.GONE);
			recordAudioBtn.setVisibility(View.VISIBLE);
			keyboardInputImg.setVisibility(View.VISIBLE);
			emoGridView.setVisibility(View.GONE);
			addOthersPanelView.setVisibility(View.GONE);
			addEmoBtn.setVisibility(View.GONE);
			messageEdt.setText("");
		} else if (id == R.id.show_keyboard_btn) {
			// Returns to text mode without opening the keyboard.
			recordAudioBtn.setVisibility(View.GONE);
			keyboardInputImg.setVisibility(View.GONE);
			messageEdt.setVisibility(View.VISIBLE);
			audioInputImg.setVisibility(View.VISIBLE);
			addEmoBtn.setVisibility(View.VISIBLE);
		} else if (id == R.id.message_text) {
			if (addOthersPanelView.getVisibility() == View.VISIBLE) {
				addOthersPanelView.setVisibility(View.GONE);
			}
			emoGridView.setVisibility(View.GONE);
		}
	}

	protected void sendImageMessage(IMMessage immessage) throws Exception {
		// If this still leaves chat null, chat.getParticipant below throws and the uiHandler catch
		// logs the message.
		if (chat == null) {
			initXmppManager();
		}
		com.gy.amobile.company.hsxt.model.User company = (com.gy.amobile.company.hsxt.model.User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		CompanyBean companyBean = (CompanyBean) Utils
				.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);

		// Uses the server-corrected now() with milliseconds; the same string goes into the packet
		// property and the local IMMessage.
		String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");

		System.out.println("服务器北京时间---------" + time);

		org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
		message.setPacketID(String.valueOf(com.gy.amobile.company.im.util.DateUtil
				.getCurTimeStamp()));
		message.setProperty("immessage.time", time);
		JSONObject jso = new JSONObject();
		jso.put("msg_content", immessage.getMsgContent().getMsgContent());
		// msg_code "10" marks this packet apart from text, which sendMessage sends with "00"; both
		// use sub_msg_code "10101".
		jso.put("msg_code", "10");
		jso.put("msg_type", "2");
		jso.put("sub_msg_code", "10101");
		// Concatenating with "" turns the vshop id into a string; an empty string is used when the
		// user info or its account is absent.
		jso.put("msg_vshopId",company == null || company.getEmployeeAccount() == null ? "":""+ company.getEmployeeAccount().getVshopId());
		jso.put("msg_note", companyBean == null || companyBean.getExtInfo() == null ? "" : companyBean.getExtInfo().getCompanyNameCN());
		jso.put("msg_icon", company == null || company.getEmployeeNetworkInfo() == null ? "" : company.getEmployeeNetworkInfo().getHeadPic());
		message.setBody(jso.toJSONString());
		System.out.println(message.toXML());
		IMMessage newMessage = new IMMessage();
		newMessage.setMsgType(1);
		newMessage.setFromSubJid(chat.getParticipant());
		newMessage.setContent(immessage.getMsgContent().getMsgContent());
		newMessage.setTime(time);

		MsgContent msgContent = new MsgContent();
		msgContent.setMsgContent(immessage.getMsgContent().getMsgContent());
		msgContent.setTo(StringUtil.getJidByName(chat.getParticipant()));
		msgContent.setMsg_code("10");
		msgContent.setMsg_type("2");
		msgContent.setRes_no(company == null || company.getEmployeeAccount() == null ? null : company.getEmployeeAccount().getEnterpriseResourceNo());
		msgContent.setMsg_note(nickName);
		msgContent.setMsg_vshopId(company == null || company.getEmployeeAccount() == null ? "":""
				+ company.getEmployeeAccount().getVshopId());
		msgContent.setSub_msg_code("10101");// 图片

		Log.i("", "好友头像地址:" + toMsgIcon);
		msgContent.setMsg_icon(toMsgIcon);
		newMessage.setMsgContent(msgContent);
		// The packet goes out only over a live connection; otherwise the local IMMessage gets
		// status 1, and it is not added to the adapter or saved here.
		if (XmppConnectionManager.getInstance(this).getConnection() != null
				&& XmppConnectionManager.getInstance(this).getConnection()
						.isConnected()) {
			chat.sendMessage(message);
		} else {
			newMessage.setStatus(1);
		}
	}

	protected void sendMessage(String messageContent) throws Exception {
		// Returns with a toast before anything is built, so nothing is shown or saved while
		// disconnected.
		if (!XmppConnectionManager.getInstance(MessageActivity.this)
				.isConnected()) {
			ViewInject.toast("请重新登录!");
			return;
		}
		if (chat == null) {
			initXmppManager();
		}
		com.gy.amobile.company.hsxt.model.User company = (com.gy.amobile.company.hsxt.model.User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		CompanyBean companyBean = (CompanyBean) Utils
				.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);

		String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");

		System.out.println("服务器北京时间---------" + time);

		org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
		message.setPacketID(String.valueOf(com.gy.amobile.company.im.util.DateUtil
				.getCurTimeStamp()));
		message.setProperty("immessage.time", time);
		JSONObject jso = new JSONObject();
		jso.put("msg_content", messageContent);
		jso.put("msg_code", "00");
		jso.put("msg_type", "2");
		jso.put("sub_msg_code", "10101");

		jso.put("msg_vshopId", company == null
				|| company.getEmployeeAccount() == null ? "" : ""
				+ company.getEmployeeAccount().getVshopId());
		jso.put(
				"msg_icon",
				company == null || company.getEmployeeNetworkInfo() == null ? ""
						: company.getEmployeeNetworkInfo().getHeadPic());

		jso.put("msg_note", companyBean == null
				|| companyBean.getExtInfo() == null ? ""
				: companyBean.getExtInfo().getCompanyNameCN());
		message.setBody(jso.toJSONString());
		IMMessage newMessage = new IMMessage();
		newMessage.setMsgType(1);
		newMessage.setFromSubJid(chat.getParticipant());
		newMessage.setContent(messageContent);
		newMessage.setTime(time);

		MsgContent msgContent = new MsgContent();
		msgContent.setMsgContent(messageContent);
		msgContent.setTo(StringUtil.getJidByName(chat.getParticipant()));
		msgContent.setMsg_type("2");
		msgContent.setMsg_code("00");
		msgContent.setSub_msg_code("10101");

		msgContent.setMsg_vshopId(company == null
				|| company.getEmployeeAccount() == null ? "" : ""
				+ company.getEmployeeAccount().getVshopId());
		msgContent.setMsg_note(nickName);
		msgContent.setMsg_icon(toMsgIcon);
		// resNo is attached only when loadHistoryMessage derived one from to.
		if (!StringUtils.isEmpty(resNo)) {
			msgContent.setRes_no(resNo);
		}
		newMessage.setMsgContent(msgContent);
		// Sending comes before the local add: if it throws, the method stops, nothing is shown or
		// saved, and the text stays in the box for another try.
		chat.sendMessage(message);
		adapter.addItem(newMessage);
		adapter.refresh();

		// 保存消息
		try {
			// A failed save is only logged; the message is already in the list.
			MessageManager.getInstance(aty).saveIMMessage(newMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing the text fires onTextChanged, which brings back the add-photo button.
		messageEdt.setText("");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK are dropped, and super.onActivityResult is not called for
		// them.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 5: // 相册返回
				Log.d("", "pic#ALBUM_BACK_DATA");
				// The album result only replaces the intent that getIntent returns.
				setIntent(data);
				break;
			case 3023: // 相机返回
				handleTakePhotoData(data);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void initHandler() {
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The codes come through the handler given to MessageAdapter. 10 stops the voice
				// animation for the id in obj, 21 refreshes and sends an image, 22 marks a failed
				// upload, 20 sets the disconnected title, and 9 and 110 are only logged.
				case 10:
					adapter.stopVoicePlayAnim((String) msg.obj);
					break;

				case 9:
					Log.d("", "发送消息超时...");
					break;
				case 110:
					Log.d("", "发送消息失败...");
					break;
				case 21:
					// 发送消息
					IMMessage messageInfo = (IMMessage) msg.obj;
					adapter.refresh();
					try {
						// Exceptions from the send, such as a null chat, are logged with their
						// message and not rethrown.
						sendImageMessage(messageInfo);
					} catch (Exception e) {
						Log.i("", String.valueOf(e.getMessage()));
					}
					break;
				case 22:
					onUploadImageFaild(msg.obj);
					break;
				case 20:
					setTitle(getString(R.string.disconnected));
					break;
				default:
					break;
				}
			}

		};
	}

	/**
	 * 添加一个消息
	 *
	 * @param msgInfo
	 */
	public static void addItem(IMMessage msgInfo) {
		// talkerId falls back to the sender's sub-JID when it is empty.
		if (TextUtils.isEmpty(msgInfo.talkerId))
			msgInfo.talkerId = msgInfo.getFromSubJid();
		adapter.addItem(msgInfo);
		adapter.refresh();
	}

	/**
	 * @param fromStart
	 *            是否从头部插入list
	 * @param historyMsgInfo
	 *            消息信息
	 */
	public static void addItem(boolean fromStart,
			ArrayList<IMMessage> historyMsgInfo) {

		// Inserts at the head whatever fromStart holds, since true is passed directly.
		adapter.addItem(true, historyMsgInfo);
		adapter.refresh();

	}

	private void onUploadImageFaild(Object obj) {
		Log.d("", "chat#pic#onUploadImageFaild");
		if (obj != null) {
			IMMessage messageInfo = (IMMessage) obj;
			// Failed uploads are marked with state 5.
			adapter.updateMessageState(messageInfo, 5);
		}
	}

	private void handleTakePhotoData(Intent data) {
		Bitmap bitmap = null;
		// With no result intent, the thumbnail is built from the file at takePhotoSavePath;
		// otherwise the bitmap comes from the "data" extra. The bitmap only decides whether a
		// message is created.
		if (null == data) {
			bitmap = ImageTool.createImageThumbnail(takePhotoSavePath);
		} else {
			Bundle extras = data.getExtras();
			if (extras == null) {
				bitmap = null;
			} else {
				bitmap = (Bitmap) extras.get("data");
			}
		}
		if (bitmap != null) {
			IMMessage msg = new IMMessage();
			// Uses plain local time, not the server-corrected now() that the send methods use.
			msg.setTime(DateUtil.date2Str(new Date()));
			msg.setDisplayType(9);
			msg.setMsgType(1);
			msg.setContent(takePhotoSavePath);
			MsgContent msgContent = new MsgContent();
			msgContent.setMsg_code("10");
			msgContent.setMsgContent(takePhotoSavePath);
			msgContent.setMsg_type("2");
			msgContent.setMsg_note(nickName);
			msgContent.setSub_msg_code("10101");
			if (!StringUtils.isEmpty(resNo)) {
				msgContent.setRes_no(resNo);
			}
			Log.i("", "好友头像地址:" + toMsgIcon);
			msgContent.setMsg_icon(toMsgIcon);
			msg.setMsgContent(msgContent);
			// Saved locally with status 3 and load state 3, and nothing is sent over XMPP here.
			msg.setStatus(3);
			msg.setMsgAttachContent("");
			msg.setTargetId(to);
			msg.setFromSubJid(to);
			msg.setMsgLoadState(3);

			// 保存消息
			try {
				// The id returned by the save becomes the message id; if the save throws, the id
				// stays unset and the message is still added.
				msg.setMsgId(String.valueOf(MessageManager.getInstance(aty).saveIMMessage(msg)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			addItem(msg);
		}
	}

	public void showProgress() {
		progressbar.showProgress();
	}

	public void hideProgress() {
		progressbar.hideProgress();
	}

	public static void updateMessageSavePath(String msgId, String path) {
		// Locates the item by msgId in the most recently built adapter.
		adapter.updateItemSavePath(msgId, path);
	}

	/**
	 * 更新消息状态
	 *
	 * @param msgId
	 * @param state
	 */
	public static void updateMessageState(String msgId, int state) {
		adapter.updateItemState(msgId, state);
	}

	/**
	 * 更新消息状态
	 *
	 * @param msgInfo
	 * @param state
	 */
	public static void updateMessageState(IMMessage msgInfo, int state) {
		adapter.updateMessageState(msgInfo, state);
	}

	public static void clearItem() {
		// Clears the items but not the index map, unlike loadHistoryMessage.
		adapter.clearItem();
		adapter.refresh();
	}

	/**
	 * 滚动到底部
	 */
	private void scrollToBottomListItem() {
		ListView lv = lvPTR.getRefreshableView();
		if (lv != null) {
			// Adds 1 for the header view so the index reaches the last message row.
			lv.setSelection(adapter.getCount() + 1);
		}
	}

	private void doSetPic(List<IMMessage> messageList) {
		System.out.println(messageList.size());
		String friendPic = null;
		// Scans from the newest message backwards for msgType 0; the messages built in this class
		// use 1. With types [1,0,1,0,1], index 3 supplies the icon. If none is found, the friend
		// avatar is set to null.
		for (int i = messageList.size() - 1; i >= 0; i--) {
			if (messageList.get(i).getMsgType() == 0) {
				friendPic = messageList.get(i).getMsgContent().getMsg_icon();
				break;
			}
		}
		adapter.setFriendPic(friendPic);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text shows the send button in place of add-photo and re-anchors the text box to it;
		// empty text reverses both.
		if (s.length() > 0) {
			sendBtn.setVisibility(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) messageEdt
					.getLayoutParams();
			param.addRule(RelativeLayout.LEFT_OF, R.id.send_message_btn);
			addPhotoBtn.setVisibility(View.GONE);
		} else {
			addPhotoBtn.setVisibility(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) messageEdt
					.getLayoutParams();
			param.addRule(RelativeLayout.LEFT_OF, R.id.show_add_photo_btn);
			sendBtn.setVisibility(View.GONE);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only scrolls to the newest message; returning false leaves the touch to the view's own
		// handling.
		v.getId();
		scrollToBottomListItem();
		return false;
	}

	@Override
	public void onPullDownToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		// The 200 ms delay lets the refresh indicator show before the older page is loaded.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (firstHistoryMsgTime <= 0) {
					adapter.getCount();
				}
				// The page number is raised before loading, so an empty page still moves it on and
				// later pulls ask for pages further back.
				MSG_PAGE_NUM++;
				// 获取消息列表信息
				List<IMMessage> historyMsgInfo = null;
				try {
					historyMsgInfo = loadHistory();
					// A null list makes size throw; the catch logs it, and the list is then
					// refreshed and the refresh completed below.
					if (historyMsgInfo.size() <= 0) {
						refreshView.onRefreshComplete();
						return;
					}
					// Older messages go to the head, above the ones already shown;
					// firstHistoryMsgTime is not changed here.
					adapter.addItem(true, historyMsgInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.refresh();
				ListView mlist = lvPTR.getRefreshableView();
				if (!mlist.isStackFromBottom()) {
					mlist.setStackFromBottom(true);
				}
				// The stack-from-bottom flag always ends false, whichever value it had before.
				mlist.setStackFromBottom(false);

				refreshView.onRefreshComplete();
			}
		}, 200);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 0 comes from the receiver with a message for this peer; what 1 from the
			// onResume time thread falls to default.
			case 0:
				try {
					IMMessage message = (IMMessage) msg.obj;
					adapter.addItem(message);
					// Adopts the incoming icon when none is set or when it differs: a stored
					// "a.png" becomes "b.png" if the new message carries "b.png".
					if (StringUtils.isEmpty(adapter.getFriendPic())
							|| !adapter.getFriendPic().equals(
									message.getMsgContent().getMsg_icon())) {

						adapter.setFriendPic(message.getMsgContent()
								.getMsg_icon());
					}
					adapter.notifyDataSetChanged();
					scrollToBottomListItem();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 接收通知广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Only the new-message branch can match the filter registered in onResume.
				if ("company_roster.newmessage"
						.equals(action)) {
					IMMessage message = (IMMessage) intent
							.getSerializableExtra("company_immessage.key");
					Notice notice = (Notice) intent.getSerializableExtra("notice");
					// Compares JIDs without their first character, so "m_123@h" and "n_123@h"
					// count as the same peer. A null message or notice throws, and the outer catch
					// logs it.
					if (to.substring(1).equals(
							message.getFromSubJid().substring(1))) {

						// The matching notice is marked with status 0 as soon as the message
						// arrives on the open screen.
						NoticeManager.getInstance(aty).updateStatus(
								notice.getId(), 0);

						// Queued through handler, created with this activity, so the list update
						// runs on that handler's thread after onReceive returns.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = message;
						handler.sendMessage(msg);
					}
				} else if ("action_reconnect_state"
						.equals(action)) {

					boolean isSuccess = intent.getBooleanExtra(
							"reconnect_state", false);
					if (isSuccess) {
						Log.d("聊天界面:", "消息服务器重新连接成功");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
