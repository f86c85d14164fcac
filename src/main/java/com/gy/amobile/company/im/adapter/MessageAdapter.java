/*
 * Binds one chat conversation to list rows, where each entry is an IMMessage, a TimeTileMessage or
 * the history-divider string. getItemViewType sorts each entry by direction (getMsgType 1 is the
 * local user) and by msg_code or display type. getView inflates a layout and a cached holder for
 * that type, fills in the time stamp, failure marker and portrait, and then hands off to the text,
 * image or audio handler. Image rows follow their getStatus value: 3 starts a background upload
 * and moves to 1, 2 starts a download, and 4 and 5 are end states; the update methods find rows by
 * msgId and then rebind. Audio playback state lives in static fields shared by every adapter
 * instance.
 */
package com.gy.amobile.company.im.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.model.TimeTileMessage;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.ui.DetailPortraitActivity;
import com.gy.amobile.company.im.ui.ImDetailDataActivity;
import com.gy.amobile.company.im.ui.PersonDetailActivity;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.DateUtil;
import com.gy.amobile.company.im.util.DateUtils;
import com.gy.amobile.company.im.util.FileUtil;
import com.gy.amobile.company.im.util.MessageBitmapCache;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.amobile.company.im.widget.IMProgressbar;
import com.gy.amobile.company.im.widget.MessageOperatePopup;
import com.gy.amobile.company.lib.task.UploadImageTask;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.FileUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.bitmap.HSBitmap;
import com.gy.mobile.gyaf.bitmap.LoadBitmapCallback;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Set by showMenu to the popup it most recently opened, so hidePopup can dismiss it.
	 */
	MessageOperatePopup currentPopupView;
	/**
	 * Passed to UploadImageTask so upload results can be reported back. It stays null when the
	 * single-argument constructor is used.
	 */
	public Handler messageHanler = null;
	private Activity context = null;
	private LayoutInflater inflater = null;
	/**
	 * Positions index straight into this list, so getCount, getItemViewType and getView all depend
	 * on its order. getItemViewType tells the three entry kinds apart with instanceof.
	 */
	private ArrayList<Object> messageList = new ArrayList<Object>();
	private ArrayList<String> timeTitleList = new ArrayList<String>();
	/**
	 * Must be larger than the highest type getItemViewType returns (8). MESSAGE_TYPE_INVALID (-1)
	 * is the value ListView treats as an ignored type, so those rows are not recycled.
	 */
	private final static int VIEW_TYPE_COUNT = 9;
	/**
	 * Lets addHistoryDivideTag insert the divider only once until clearMsgIndexMap sets this back
	 * to true.
	 */
	private boolean mHistoryFirstAdd = true;
	private String friendPic = null;
	/**
	 * Image URLs whose asynchronous load has already caused a rebind. Without it, each rebind
	 * would run getView again, start a fresh load and call notify again.
	 */
	private final HashSet<String> notifiedImageUrls = new HashSet<String>();
	/**
	 * Message ids whose upload thread is still running. The set is synchronized because the worker
	 * thread removes ids while the UI thread reads and adds them.
	 */
	private final Set<String> uploadingMsgIds = Collections
			.synchronizedSet(new HashSet<String>());

	/**
	 * If cxt is null, inflater stays null and getView inflates nothing.
	 */
	public MessageAdapter(Activity cxt) {
		context = cxt;
		if (context != null)
			inflater = context.getLayoutInflater();
	}

	public MessageAdapter(Activity cxt, Handler handler) {
		context = cxt;
		messageHanler = handler;
		if (context != null)
			inflater = context.getLayoutInflater();
	}

	private DisplayImageOptions options;
	private User toUser;

	/**
	 * Only this constructor builds the portrait display options: the default head image for stub,
	 * empty-URI and failure cases, memory and disc caching, and corners rounded to radius 10. The
	 * other constructors leave options and toUser null.
	 */
	public MessageAdapter(Activity cxt, Handler handler, User toUser) {

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.im_img_man)
				.showImageForEmptyUri(R.drawable.im_img_man)
				.showImageOnFail(R.drawable.im_img_man).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
		context = cxt;
		this.toUser = toUser;
		messageHanler = handler;
		if (context != null)
			inflater = context.getLayoutInflater();
	}

	public void clearMsgIndexMap() {
		// Resets only the divider flag; the list contents are not touched.
		mHistoryFirstAdd = true;
	}

	/**
	 * Static, so every adapter instance shares the same value; setSelectedPosition writes it
	 * through an instance.
	 */
	private static int selectedPosition = -1;

	public static final String HISTORY_DIVIDER_TAG = "history_divider_tag";
	public static final int MESSAGE_TYPE_INVALID = -1;
	public static final int MESSAGE_TYPE_MINE_TETX = 0; // 0
	public static final int MESSAGE_TYPE_MINE_IMAGE = 1; // 1
	public static final int MESSAGE_TYPE_MINE_AUDIO = 2; // 2
	public static final int MESSAGE_TYPE_OTHER_TEXT = 3; // 3
	public static final int MESSAGE_TYPE_OTHER_IMAGE = 4; // 4
	public static final int MESSAGE_TYPE_OTHER_AUDIO = 5; // 5
	public static final int MESSAGE_TYPE_TIME_TITLE = 7;
	public static final int MESSAGE_TYPE_HISTORY_DIVIDER = 8;

	/**
	 * Maps an audio save path to the animation registered when that audio row was clicked. Static,
	 * so the entry survives a new adapter and can still be stopped by path.
	 */
	private static volatile HashMap<String, AnimationDrawable> audioPathAnimMap = new HashMap<String, AnimationDrawable>();

	public void stopVoicePlayAnim(String audioPathKey) {
		if (audioPathKey != null) {
			// An entry is removed only when its animation is running; a stopped one stays in the
			// map. selectDrawable(0) rewinds the icon to its first frame.
			if (audioPathAnimMap.containsKey(audioPathKey)) {
				AnimationDrawable anim = audioPathAnimMap.get(audioPathKey);
				if (anim != null && anim.isRunning()) {
					anim.stop();
					anim.selectDrawable(0);
					audioPathAnimMap.remove(audioPathKey);
				}
			}
			// Sets playingPath to an empty string rather than null; isAudioPlaying treats both as
			// not playing.
			if (playingPath != null && playingPath.equals(audioPathKey)) {
				playingPath = "";
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public int getCount() {
		// The row count comes from messageList, which holds time titles and the divider as well as
		// messages.
		return messageList == null ? 0 : messageList.size();
	}

	IMMessage[] messages = null;

	public IMMessage getItem(int position) {
		return messages != null && (position < messages.length) ? messages[position]
				: null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void clearItem() {
		// Does not notify, so the caller must refresh the list afterwards.
		messageList.clear();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/***
	 * 加入一批消息，并去掉时间不晚于前面时间标题的时间标题
	 * 
	 * @param list
	 */
	public void addItem(boolean addAtStart, List<IMMessage> list) {
		try {
			if (list == null || list.size() == 0)
				return;
			// When addAtStart is true, older history goes in front of the existing rows; otherwise
			// new rows are appended.
			timeTitleList.clear();
			messageList.addAll(addAtStart ? 0 : messageList.size(), list);
			int countLength = list.size();
			for (int i = 0; i < countLength; i++) {
				IMMessage info = list.get(i);
			}
			for (int i = countLength - 1; i >= 0; i--) {
				Object obj = messageList.get(i);
				if (obj instanceof IMMessage) {
					for (int j = i - 1; j >= 0; j--) {
						if (messageList.get(j) instanceof IMMessage) {
							IMMessage message = (IMMessage) messageList.get(j);
							break;
						}
					}
				}
			}
			// tmp holds the latest time-title time seen so far. Example trace: [T100, M, T50, M,
			// T200] gives tmp=100, then T50 is removed because 50 is not above 100, leaving [T100,
			// M, M, T200]; T200 is then kept and tmp becomes 200.
			long tmp = 0;
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i) instanceof TimeTileMessage) {
					if (tmp < ((TimeTileMessage) messageList.get(i)).getTime()
							.getTime()) {
						tmp = ((TimeTileMessage) messageList.get(i)).getTime()
								.getTime();
					} else {
						// The tmp > 0 check means the first time title is never removed, whatever
						// its time.
						if (tmp > 0)
							messageList.remove(i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addItem(IMMessage info) {
		try {
			// contains uses IMMessage.equals, so a message that is already present is not added
			// twice. No notify follows.
			if (info != null && !messageList.contains(info)) {
				messageList.add(info);
				for (int i = messageList.size() - 2; i >= 0; i--) {
					if (messageList.get(i) instanceof IMMessage) {
						IMMessage entity = (IMMessage) messageList.get(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan that skips non-message entries and returns the first IMMessage whose msgId
	 * equals messageID, or null. The comparison calls equals on the stored msgId, so a stored null
	 * id throws; every caller shown catches that.
	 */
	private IMMessage getMsgInfo(String messageID) {
		IMMessage info = null;
		for (Object obj : messageList) {
			if (!(obj instanceof IMMessage))
				continue;
			IMMessage entity = (IMMessage) obj;
			if (entity.msgId.equals(messageID)) {
				info = entity;
				break;
			}
		}
		return info;
	}

	/***
	 * 更新消息下载状态
	 * 
	 * @param entity
	 * @param loadingState
	 */
	public void updateMessageState(IMMessage entity, int loadingState) {
		try {
			// Only load states 2 to 5 are accepted; any other value, or a null activity, returns
			// silently.
			if (entity == null || loadingState < 2
					|| loadingState > 5
					|| context == null)
				return;
			String msgId = entity.msgId;
			// The state is written to the instance held in the list, found by id, which may be a
			// different object from entity.
			IMMessage itemInfo = getMsgInfo(msgId);
			if (itemInfo != null) {
				itemInfo.setMsgLoadState(loadingState);
				if (entity.getDisplayType() == 9
						&& entity.getSavePath() != null) {
					entity.getSavePath();
				}
				notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	/***
	 * 更新消息状态
	 * 
	 * @param messageID
	 * @param state
	 */
	public void updateItemState(String messageID, int state) {
		// Writes the same value into both the load state and the status. handleImageMessage
		// switches on status, so passing 3 makes the next bind re-upload, and passing 2 makes it
		// download.
		try {
			IMMessage itemInfo = getMsgInfo(messageID);
			if (itemInfo != null) {
				itemInfo.setMsgLoadState(state);
				itemInfo.setStatus(state);
				notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 更新文件路径
	 * 
	 * @param tmpMessageID
	 * @param path
	 */
	public void updateItemSavePath(String tmpMessageID, String path) {
		try {
			// Looked up by the temporary id, so it must run while the row still carries that id.
			IMMessage itemInfo = getMsgInfo(tmpMessageID);
			if (itemInfo != null) {
				itemInfo.setSavePath(path);
				notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			int messageViewType = getItemViewType(position);
			MessageHolderBase holder = null;
			// The holder class matches the view type. ListView only recycles a convertView of the
			// same type, so the cast in the else branch gets the right holder.
			if (convertView == null && inflater != null) {
				if (messageViewType == MESSAGE_TYPE_TIME_TITLE) {
					convertView = inflater.inflate(
							R.layout.tt_message_title_time, parent, false);
					TimeTitleMessageHodler ttHodler = new TimeTitleMessageHodler();
					convertView.setTag(ttHodler);
					ttHodler.time_title = (TextView) convertView
							.findViewById(R.id.time_title);

				} else if (messageViewType == MESSAGE_TYPE_INVALID) {
					// A blank View with no tag; invalid rows show nothing.
					convertView = new View(context);
				} else if (messageViewType == MESSAGE_TYPE_HISTORY_DIVIDER) {
					convertView = inflater.inflate(
							R.layout.tt_history_divider_item, parent, false);
				} else if (messageViewType == MESSAGE_TYPE_MINE_TETX) { // mine
																		// text
					convertView = inflater.inflate(
							R.layout.tt_mine_text_message_item, parent, false);
					holder = new TextMessageHolder();
					convertView.setTag(holder);
					holder.time = (TextView) convertView
							.findViewById(R.id.timestamp);
					fillTextMessageHolder((TextMessageHolder) holder,
							convertView);
				} else if (messageViewType == MESSAGE_TYPE_MINE_IMAGE) { // mine
																			// image
					convertView = inflater.inflate(
							R.layout.tt_mine_image_message_item, parent, false);
					holder = new ImageMessageHolder();
					convertView.setTag(holder);
					holder.time = (TextView) convertView
							.findViewById(R.id.timestamp);
					fillImageMessageHolder((ImageMessageHolder) holder,
							convertView);
				} else if (messageViewType == MESSAGE_TYPE_MINE_AUDIO) { // mine
																			// audio
					convertView = inflater.inflate(
							R.layout.tt_mine_audio_message_item, parent, false);
					// Audio holders get no time view, so holder.time stays null for audio rows.
					holder = new AudioMessageHolder();
					convertView.setTag(holder);
					fillAudioMessageHolder((AudioMessageHolder) holder,
							convertView);
				} else if (messageViewType == MESSAGE_TYPE_OTHER_TEXT) {
					convertView = inflater.inflate(
							R.layout.tt_other_text_message_item, parent, false);
					holder = new TextMessageHolder();
					convertView.setTag(holder);
					holder.time = (TextView) convertView
							.findViewById(R.id.timestamp);
					fillTextMessageHolder((TextMessageHolder) holder,
							convertView);
				} else if (messageViewType == MESSAGE_TYPE_OTHER_IMAGE) {
					convertView = inflater
							.inflate(R.layout.tt_other_image_message_item,
									parent, false);
					holder = new ImageMessageHolder();
					convertView.setTag(holder);
					holder.time = (TextView) convertView
							.findViewById(R.id.timestamp);
					fillImageMessageHolder((ImageMessageHolder) holder,
							convertView);
				} else if (messageViewType == MESSAGE_TYPE_OTHER_AUDIO) {
					convertView = inflater
							.inflate(R.layout.tt_other_audio_message_item,
									parent, false);
					holder = new AudioMessageHolder();
					convertView.setTag(holder);
					fillAudioMessageHolder((AudioMessageHolder) holder,
							convertView);
				}
			} else {
				// Time-title rows keep their own holder type in the tag, which is read again
				// further down, so they are not cast to MessageHolderBase here.
				if (messageViewType != MESSAGE_TYPE_TIME_TITLE)
					holder = (MessageHolderBase) convertView.getTag();
			}
			// Divider and invalid rows have no data to bind.
			if (messageViewType == MESSAGE_TYPE_HISTORY_DIVIDER
					|| messageViewType == MESSAGE_TYPE_INVALID) {
				return convertView;
			}
			if (messageViewType == MESSAGE_TYPE_TIME_TITLE) {
				TimeTileMessage msg = (TimeTileMessage) messageList
						.get(position);
				TimeTitleMessageHodler hodler = (TimeTitleMessageHodler) convertView
						.getTag();
				hodler.time_title.setText(DateUtil.getTimeDiffDesc(msg
						.getTime()));
			} else {
				final IMMessage info = (IMMessage) messageList.get(position);
				// info.getTime() is parsed as "yyyy-MM-dd HH:mm:ss". A parse failure is caught
				// below and leaves the stamp as it was.
				SimpleDateFormat simple = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat simple1 = new SimpleDateFormat("HH:mm");
				SimpleDateFormat simple2 = new SimpleDateFormat("MM-dd HH:mm");
				if (!StringUtils.isEmpty(info.getTime())) {
					try {
						Date date = simple.parse(info.getTime());
						// A result of 1 shows month, day and time; 0 shows "昨天" plus HH:mm (a
						// 09:05 message reads 昨天09:05); any other value shows only HH:mm.
						int deff = CommonUtil.isYeaterday(date, null);
						if (deff == 1) {
							holder.time.setText(simple2.format(date));
						} else if (deff == 0) {
							holder.time.setText("昨天" + simple1.format(date));
						} else {
							holder.time.setText(simple1.format(date));
						}
						holder.time.setVisibility(View.VISIBLE);
						// The stamp is hidden when this message is close enough in time to the
						// entry before it. For the first row, or when the entry before is not an
						// IMMessage, this lookup throws and the catch leaves the stamp visible.
						IMMessage imag = (IMMessage) messageList
								.get(position - 1);
						Date now = simple.parse(info.getTime());
						Date last = simple.parse(imag.getTime());
						long timelong1 = now.getTime();
						long timestamp1 = last.getTime();
						boolean isCloseEnough = DateUtils.isCloseEnough(
								timelong1, timestamp1);
						if (isCloseEnough) {
							holder.time.setVisibility(View.GONE);
						} else {
							holder.time.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Status 5 means the send failed. The failure icon opens a confirm dialog whose
				// resend button sets state 3, and handleImageMessage turns that into a new upload
				// on the next bind.
				if (info.getStatus() == 5) {
					holder.messageFailed.setVisibility(View.VISIBLE);
					holder.messageFailed
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									HSDialog dialog = new HSDialog(context);
									dialog.buildSample().setTitle("重发该讯息?");
									dialog.setNegativeButton("取消",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
												}
											});// 点击取消按钮事件
									dialog.setPositiveButton("重发",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													updateItemState(
															info.getMsgId(), 3);
												}
											});// 点击重发按钮事件
									dialog.show();
								}
							});

				} else {
					holder.messageFailed.setVisibility(View.GONE);
				}
				// The logged-in user's profile is read from preferences on every bind to get the
				// local user's portrait.
				com.gy.amobile.company.hsxt.model.User user = (com.gy.amobile.company.hsxt.model.User) Utils
						.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

				// Message type 0 comes from the other party, so the friend's portrait is shown.
				if (info.getMsgType() == 0) {
					if (!StringUtil.empty(friendPic)) {
						GlobalParams params = (GlobalParams) Utils
								.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
						String httpUrl = "http://";
						if (params != null && !(params.equals(""))) {
							httpUrl = httpUrl + params.getFileHttpUrl();
						}
						if (!StringUtils.isEmpty(friendPic)
								&& !friendPic.startsWith("http")) {
							friendPic = httpUrl + friendPic;
						}
						
						// Runs on every bind; after the first init the image loader ignores later
						// init calls.
						ImageLoader.getInstance().init(
								ImageLoaderConfiguration.createDefault(context));
						ImageLoader.getInstance().displayImage(friendPic,
						 holder.portrait, options);
					} else {
						holder.portrait.setImageResource(R.drawable.im_img_man);
					}

				} else {
					// With no employee network info, an empty URI is shown, and options then fall
					// back to the default head image.
					String headpath = user.getEmployeeNetworkInfo() == null ? ""
							: user.getEmployeeNetworkInfo().getHeadPic();
					GlobalParams params = (GlobalParams) Utils
							.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
					String httpUrl = "http://";
					if (params != null && !(params.equals(""))) {
						httpUrl = httpUrl + params.getFileHttpUrl();
					}
					if (!StringUtils.isEmpty(headpath)
							&& !headpath.startsWith("http")) {
						headpath = httpUrl + headpath;
					}
					ImageLoader.getInstance().init(
							ImageLoaderConfiguration.createDefault(context));
					ImageLoader.getInstance().displayImage(
							user.getEmployeeNetworkInfo() == null ? ""
									: headpath, holder.portrait, options);
				}
				try {
					// The handlers cast holder to their own subclass, so the view type chosen here
					// must match the holder built at inflation.
					if (messageViewType == MESSAGE_TYPE_MINE_TETX
							|| messageViewType == MESSAGE_TYPE_OTHER_TEXT) {
						holder = (TextMessageHolder) holder;
						handleTextMessage((TextMessageHolder) holder, info,
								parent);
					} else if (messageViewType == MESSAGE_TYPE_MINE_IMAGE) {
						handleImageMessage(((ImageMessageHolder) holder), info,
								position, true, parent);
					} else if (messageViewType == MESSAGE_TYPE_OTHER_IMAGE) {
						handleImageMessage(((ImageMessageHolder) holder), info,
								position, false, parent);
					} else if (messageViewType == MESSAGE_TYPE_MINE_AUDIO) {
						handleAudioMessage((AudioMessageHolder) holder, info,
								true, parent, position);
					} else if (messageViewType == MESSAGE_TYPE_OTHER_AUDIO) {
						handleAudioMessage((AudioMessageHolder) holder, info,
								false, parent, position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * notifyDataSetInvalidated follows the change notification, so the ListView also treats the
	 * old data as no longer valid.
	 */
	public void refresh() {
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	/**
	 * getView may later rewrite this value into an absolute URL, so getFriendPic can return the
	 * prefixed form.
	 */
	public void setFriendPic(String friendPic) {
		this.friendPic = friendPic;

	}

	public String getFriendPic() {
		return friendPic;
	}

	@Override
	public int getItemViewType(int position) {
		int MessageType = MESSAGE_TYPE_INVALID;
		try {
			// Positions at or past the end of the list stay MESSAGE_TYPE_INVALID.
			if (position < messageList.size()) {
				Object obj = messageList.get(position);
				if (obj instanceof TimeTileMessage)
					MessageType = MESSAGE_TYPE_TIME_TITLE;
				else if (obj instanceof String
						&& obj.equals(HISTORY_DIVIDER_TAG))
					MessageType = MESSAGE_TYPE_HISTORY_DIVIDER;
				else {
					// Anything that is neither a time title nor the divider tag is cast to
					// IMMessage. A cast failure or null content lands in the catch and the row
					// stays invalid.
					IMMessage entity = (IMMessage) obj;
					int isComMsg = entity.getMsgType();
					MsgContent content = entity.getMsgContent();
					// Own messages: code "00" is text and "10" is image; any other code is audio
					// only when the display type is 8. Anything else stays invalid and shows as a
					// blank row.
					if (isComMsg == 1) {
						if ("00".equals(content.getMsg_code())) {
							MessageType = MESSAGE_TYPE_MINE_TETX;
						} else {
							if ("10".equals(content.getMsg_code())) {
								MessageType = MESSAGE_TYPE_MINE_IMAGE;
							} else {
								if (entity.getDisplayType() == 8)
									MessageType = MESSAGE_TYPE_MINE_AUDIO;
							}
						}
					} else {
						// Incoming messages also treat codes "101" and "103" as text, which
						// handleTextMessage renders.
						if ("00".equals(content.getMsg_code())
								|| "101".equals(content.getMsg_code())
								|| "103".equals(content.getMsg_code())) {
							MessageType = MESSAGE_TYPE_OTHER_TEXT;
						} else {
							if ("10".equals(content.getMsg_code())) {
								MessageType = MESSAGE_TYPE_OTHER_IMAGE;
							} else {
								if (entity.getDisplayType() == 8)
									MessageType = MESSAGE_TYPE_OTHER_AUDIO;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}

		return MessageType;
	}

	/**
	 * Maps a message to its popup menu constant by the same code checks as getItemViewType, or -1
	 * when none match.
	 */
	private int getMenuType(IMMessage msg) {
		MsgContent content = msg.getMsgContent();
		if ("00".equals(content.getMsg_code())) {
			return OperateItemClickListener.TYPE_COPY_MENU;
		}
		if ("10".equals(content.getMsg_code())) {
			return OperateItemClickListener.TYPE_SAVE_PCTURE_MENU;
		}
		if (msg.getDisplayType() == 8) {
			return OperateItemClickListener.TYPE_SPEAKER_MENU;
		}
		return -1;
	}

	/**
	 * The casts assume the holder class matches the message kind, as getView sets it up.
	 */
	private View getBaseViewForMenu(MessageHolderBase holder, IMMessage msg) {
		MsgContent content = msg.getMsgContent();
		if ("00".equals(content.getMsg_code())) {
			return ((TextMessageHolder) holder).message_content;
		}
		if ("10".equals(content.getMsg_code())) {
			return ((ImageMessageHolder) holder).message_layout;
		}
		if (msg.getDisplayType() == 8) {
			return ((AudioMessageHolder) holder).message_layout;
		}

		return null;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	public void hidePopup() {
		if (currentPopupView != null)
			currentPopupView.dismiss();
	}

	/**
	 * View ids shared by every bubble layout; a layout without one of them leaves that field null.
	 */
	private void fillBaseMessageholder(MessageHolderBase holder,
			View convertView) {
		holder.portrait = (ImageView) convertView
				.findViewById(R.id.user_portrait);
		holder.messageFailed = (ImageView) convertView
				.findViewById(R.id.message_state_failed);
		holder.loadingProgressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar1);
		holder.name = (TextView) convertView.findViewById(R.id.name);
	}

	private void fillTextMessageHolder(TextMessageHolder holder,
			View convertView) {
		fillBaseMessageholder(holder, convertView);

		holder.message_content = (TextView) convertView
				.findViewById(R.id.message_content);
	}

	private void fillImageMessageHolder(ImageMessageHolder holder,
			View convertView) {
		fillBaseMessageholder(holder, convertView);
		holder.message_layout = convertView.findViewById(R.id.message_layout);
		holder.message_image = (ImageView) convertView
				.findViewById(R.id.message_image);
		holder.messageFailed = (ImageView) convertView
				.findViewById(R.id.message_state_failed);
		holder.image_progress = (IMProgressbar) convertView
				.findViewById(R.id.tt_image_progress);
		// The image progress bar shows no percentage text.
		holder.image_progress.setShowText(false);
	}

	private void fillAudioMessageHolder(AudioMessageHolder holder,
			View convertView) {
		fillBaseMessageholder(holder, convertView);
		holder.message_layout = convertView.findViewById(R.id.message_layout);
		holder.audio_antt_view = convertView.findViewById(R.id.audio_antt_view);
		holder.audio_duration = (TextView) convertView
				.findViewById(R.id.audio_duration);
		holder.audio_unread_notify = convertView
				.findViewById(R.id.audio_unread_notify);
	}

	/**
	 * onTouch returns false, so this listener never consumes a touch.
	 */
	class onDoubleClick implements View.OnTouchListener {
		int count = 0;
		int firClick = 0;
		int secClick = 0;
		String content = null;

		private onDoubleClick(String content) {
			super();
			this.content = content;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

	}

	private void handleTextMessage(TextMessageHolder holder,
			IMMessage entity, View parent) {
		if (holder == null || entity == null)
			return;
		// System messages (msg_type "1", code "101") show the subject as a heading above the body.
		// The inner fromHtml result is joined as a plain String, so its markup is already gone
		// before the outer parse.
		if ("1".equals(entity.getMsgContent().getMsg_type())
				&& "101".equals(entity.getMsgContent().getMsg_code())) {
			holder.message_content.setText(Html
					.fromHtml("<h5>["
							+ entity.getMsgContent().getMsg_subject()
							+ "]</h5>"
							+ "<p>"
							+ Html.fromHtml(entity.getMsgContent()
									.getMsgContent())));
		} else {
			// Content containing "<" is parsed as HTML before emoji codes are replaced; otherwise
			// the raw text goes to Emoparser.
			if (entity.getMsgContent().getMsgContent().contains("<")) {
				holder.message_content.setText(Emoparser.getInstance(context)
						.emoCharsequence(
								Html.fromHtml(entity.getMsgContent()
										.getMsgContent())));
			} else {
				holder.message_content.setText(Emoparser.getInstance(context)
						.emoCharsequence(entity.getMsgContent().getMsgContent()));
			}
		}
		final IMMessage info = entity;
		// A long press opens the copy menu anchored on the text bubble.
		holder.message_content.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showMenu(context,
						OperateItemClickListener.TYPE_COPY_MENU, parent,
						info, holder.message_content);
				return true;
			}
		});
		holder.message_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		handlePortraitClick(holder, info);
	}

	/**
	 * Own messages open PersonDetailActivity with no extras. Incoming ones open
	 * ImDetailDataActivity with the user id taken from the sender JID: the part before "@" with
	 * every "m_" removed, so "m_123@host" becomes "123".
	 */
	private void handlePortraitClick(MessageHolderBase holder,
			final IMMessage msg) {
		if (holder == null || msg == null || holder.portrait == null)
			return;
		holder.portrait.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (msg.getMsgType() == 1) {
					Intent i = new Intent(context, PersonDetailActivity.class);
					context.startActivity(i);
				} else if (msg.getMsgType() == 0) {
					Intent i = new Intent(context, ImDetailDataActivity.class);
					String friendjid = msg.getFromSubJid();
					String[] names = null;
					names = friendjid.split("@");
					String userId = names[0];
					userId = userId.replaceAll("m_", "");
					i.putExtra("user_id", userId);
					i.putExtra("isFriend", true);
					context.startActivity(i);
				}
			}
		});
	}

	/***
	 * 处理图片信息
	 * 
	 * @param holder
	 * @param entity
	 * @param position
	 * @param isMine
	 * @param parent
	 * @throws Exception
	 */
	private void handleImageMessage(final ImageMessageHolder holder,
			final IMMessage entity, final int position, final boolean isMine,
			final View parent) throws Exception {
		// Portrait clicks are wired before the null check, and handlePortraitClick checks for null
		// itself.
		handlePortraitClick(holder, entity);
		try {
			if (holder == null || entity == null)
				return;
			if (isMine)
				holder.message_image.setOnClickListener(new BtnImageListener(
						entity, position, isMine));
			// The cache key is img_path when present, otherwise the message content.
			String imgPath = entity.getMsgContent().getImg_path();
			String imgThumb = entity.getMsgContent().getMsgContent();
			imgThumb = StringUtil.empty(imgPath) ? imgThumb : imgPath;
			Bitmap bmp = null;
			if (!TextUtils.isEmpty(imgThumb)) {
				bmp = MessageBitmapCache.getInstance().get(imgThumb);
			}
			int msgLoadState = entity.getStatus();
			// The switch reads the send/receive status, not the load state that downLoadImage and
			// updateMessageState change.
			switch (msgLoadState) {
			// Status 0: shows the cached bitmap if there is one, otherwise shows a placeholder and
			// loads the content URL asynchronously.
			case 0:
				if (bmp != null) {
					holder.message_layout.setBackgroundResource(0);
					holder.message_image.setImageBitmap(bmp);
					if (!isMine)
						holder.message_image
								.setOnClickListener(new BtnImageListener(
										entity, position, isMine));
				} else {
					holder.message_image
							.setImageResource(R.drawable.tt_default_message_image);
					HSBitmap
							.create()
							.loadBmpWithConfig(
									entity.getMsgContent().getMsgContent(),
									new LoadBitmapCallback() {
										@Override
										public void doSomething(Bitmap bmp) {
											holder.message_layout
													.setBackgroundResource(0);
											holder.message_image
													.setImageBitmap(bmp);
											// Rebinds the list once per image so the loaded bitmap is drawn.
											if (notifiedImageUrls.add(entity.getMsgContent().getMsgContent()))
												notifyDataSetChanged();
										}
									});
				}
				break;
			case 1:
				if (bmp != null) {
					holder.message_layout.setBackgroundResource(0);
					holder.message_image.setImageBitmap(bmp);
				} else {
					holder.message_image
							.setImageResource(R.drawable.tt_default_message_image);
				}
				// 内容已是网络地址说明上传成功，否则在未上传中时标记为失败
				if (entity.getContent().startsWith("http://")) {
					MessageManager.getInstance(context).updateStatus(
							entity.getMsgId(), 4);
					holder.messageFailed.setVisibility(View.GONE);
					entity.setStatus(4);
				} else if (!uploadingMsgIds.contains(entity.getMsgId())) {
					MessageManager.getInstance(context).updateStatus(
							entity.getMsgId(), 5);
					holder.messageFailed.setVisibility(View.VISIBLE);
					entity.setStatus(5);
				}
				break;
			case 2:// 下载图片
				// downLoadImage runs again on every bind while the status is still 2.
				holder.message_image
						.setImageResource(R.drawable.tt_default_message_image);
				holder.image_progress.showProgress();
				downLoadImage(entity);
				break;
			case 3: // 重新上传图片
				if (bmp != null) {
					holder.message_layout.setBackgroundResource(0);
					holder.message_image.setImageBitmap(bmp);
				} else {
					holder.message_image
							.setImageResource(R.drawable.tt_default_message_image);
				}
				// Order matters: the status becomes 1 and the id is tracked before the thread
				// starts, so a rebind during the upload takes the status-1 branch and does not
				// mark it failed.
				holder.image_progress.showProgress();
				holder.messageFailed.setVisibility(View.GONE);
				MessageManager.getInstance(context).updateStatus(
						entity.getMsgId(), 1);
				entity.setStatus(1);
				uploadingMsgIds.add(entity.getMsgId());
				UploadImageTask upTask = new UploadImageTask(messageHanler,
						"http://img-upload.example:9090/upload/imageUpload", "", entity, context);
				// doTask runs off the UI thread. The finally block drops the id even if the task
				// throws, so a later status-1 bind can resolve to 4 or 5.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							upTask.doTask();
						} finally {
							uploadingMsgIds.remove(entity.getMsgId());
						}
					}
				}).start();
				break;
			case 4:
				// Status 4: the transfer is finished, so the progress bar and failure icon are
				// hidden.
				holder.image_progress.hideProgress();
				holder.messageFailed.setVisibility(View.GONE);
				if (bmp != null) {
					holder.message_layout.setBackgroundResource(0);
					holder.message_image.setImageBitmap(bmp);
					if (!isMine)
						holder.message_image
								.setOnClickListener(new BtnImageListener(
										entity, position, isMine));
				} else {
					holder.message_image
							.setImageResource(R.drawable.tt_default_message_image);
					HSBitmap
							.create()
							.loadBmpWithConfig(
									entity.getMsgContent().getMsgContent(),
									new LoadBitmapCallback() {
										@Override
										public void doSomething(Bitmap bmp) {
											holder.message_layout
													.setBackgroundResource(0);
											holder.message_image
													.setImageBitmap(bmp);
											if (notifiedImageUrls.add(entity.getMsgContent().getMsgContent()))
												notifyDataSetChanged();
										}
									});
				}
				break;
			// Status 5: shows the cached bitmap if there is one, otherwise the error image.
			case 5: // 失败
				holder.image_progress.hideProgress();
				holder.message_image
						.setOnClickListener(new BtnImageListener(entity,
								position, isMine));
				if (bmp != null) {
					holder.message_layout.setBackgroundResource(0);
					holder.message_image.setImageBitmap(bmp);
				} else {
					holder.message_image
							.setImageResource(R.drawable.tt_default_message_error_image);
				}
				break;
			default:
				holder.message_image
						.setImageResource(R.drawable.tt_default_message_error_image);
				holder.image_progress.hideProgress();
				break;
			}
			// A long press opens the save-picture menu anchored on the bubble layout.
			holder.message_image.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					showMenu(context,
							OperateItemClickListener.TYPE_SAVE_PCTURE_MENU,
							parent, entity, holder.message_layout);
					return true;
				}
			});
			// This listener replaces any click listener set inside the switch, so every image
			// state ends with the same click handling.
			holder.message_image.setOnClickListener(new BtnImageListener(
					entity, position, isMine));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 音频处理
	 * 
	 * @param holder
	 * @param entity
	 * @param isMine
	 * @param parent
	 * @param position
	 */
	private void handleAudioMessage(final AudioMessageHolder holder,
			final IMMessage entity, final boolean isMine, final View parent,
			final int position) {
		try {
			handlePortraitClick(holder, entity);
			// A click goes to BtnImageListener, which records this row as the one playing.
			holder.message_layout.setOnClickListener(new BtnImageListener(
					entity, position, isMine));
			// Rows with no save path get no animation, duration or long-press menu.
			if (entity.getSavePath() != null) {
				holder.audio_antt_view
						.setBackgroundResource(isMine ? R.anim.tt_voice_play_mine
								: R.anim.tt_voice_play_other);
				AnimationDrawable ad = (AnimationDrawable) holder.audio_antt_view
						.getBackground();
				// The animation runs only on the row whose save path equals playingPath. Any other
				// row stops it and rewinds it to frame 0, so a recycled row does not keep
				// animating.
				if (playingPath != null
						&& playingPath.equals(entity.getSavePath())) {
					ad.start();
				} else if (ad.isRunning()) {
					ad.stop();
					ad.selectDrawable(0);
				}
				// The duration is shown as seconds followed by a double quote, so 12 reads 12".
				holder.audio_duration.setText(String.valueOf(entity
						.getPlayTime()) + '"');
				holder.message_layout.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showMenu(context,
								OperateItemClickListener.TYPE_SPEAKER_MENU,
								parent, entity, holder.message_layout);
						return true;
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/***
	 * 显示菜单
	 */
	private void showMenu(final Context context, final int type, final View parent, IMMessage msg,
			final View v) {
		// getMsgType 1 marks the local user's message, which the popup uses when laying itself
		// out.
		boolean isMine = msg.getMsgType() == 1;
		OperateItemClickListener listener = new OperateItemClickListener(
				type);
		listener.setMessageInfo(msg);
		// A new popup is built on every call; any earlier popup is not dismissed here, only
		// replaced in the field.
		MessageOperatePopup currentPopupView = new MessageOperatePopup(
				context, parent);

		currentPopupView.setOnItemClickListener(listener);
		this.currentPopupView = currentPopupView;
		currentPopupView.show(v, type,isMine);
	}

	private static class MessageHolderBase {
		TextView time;
		ProgressBar loadingProgressBar;
		ImageView messageFailed;
		ImageView portrait;
		TextView name;
	}

	/**
	 * One instance per popup, with its menu type fixed at construction. onCopyClick either copies
	 * text or saves an image, depending on that type.
	 */
	private class OperateItemClickListener implements
			MessageOperatePopup.OnItemClickListener {
		static final int TYPE_COPY_MENU = 1;
		static final int TYPE_SPEAKER_MENU = 3;
		static final int TYPE_SAVE_PCTURE_MENU = 2;
		private IMMessage mMsgInfo;
		private int mType = -1;

		public OperateItemClickListener(int nType) {
			mType = nType;
		}

		public void setMessageInfo(IMMessage msgInfo) {
			mMsgInfo = msgInfo;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void onCopyClick() {
			if (mType == TYPE_COPY_MENU) {
				try {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Text is copied only on API 11 and above; on older versions the clipboard is
					// left as it was.
					if (Build.VERSION.SDK_INT >= 11) {
						clipboard
								.setText(mMsgInfo.getMsgContent().getMsgContent());
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else if (mType == TYPE_SAVE_PCTURE_MENU) {
				try {

					String imageUrl = mMsgInfo.getMsgContent().getMsgContent();
					System.out.println("图片地址---------" + imageUrl);
					String savePath = FileUtil.SDCardRoot + "/DCIM/Camera/";
					File savedir = new File(savePath);
					if (!savedir.exists()) {
						savedir.mkdirs();
					}
					final File cacheDir = new File(savedir, imageUrl.substring(
							imageUrl.lastIndexOf("/"), imageUrl.length()));

					ImageLoader.getInstance().init(
							ImageLoaderConfiguration.createDefault(context));
					ImageLoader.getInstance().loadImage(imageUrl,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
									HSHud.showLoadingMessage(context, "图片保存中...", true);
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
									HSHud.dismiss();
									Toast.makeText(context, "图片保存失败", 0).show();
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap bitmap) {
									HSHud.dismiss();
									BufferedOutputStream bos = null;
									try {
										if (bitmap != null) {
											FileOutputStream fout = new FileOutputStream(
													cacheDir);
											bos = new BufferedOutputStream(fout);
											// The bitmap is written as JPEG at quality 100,
											// whatever its source format. It is then handed to the
											// gallery helper and the media scanner so it appears
											// in photo apps.
											bitmap.compress(
													Bitmap.CompressFormat.JPEG,
													100, bos);
											bos.flush();
											bos.close();

											bos = null;
										}
										Toast.makeText(context,
												"图片保存成功,图片路径：" + cacheDir.getAbsolutePath(), 0)
												.show();
										// 系统保存
										FileUtils.saveImgToGallery(cacheDir
												.getAbsolutePath());
										
										MediaScannerConnection.scanFile(
												context,
												new String[] { cacheDir
														.getAbsolutePath() },
												null, null);
									} catch (Exception e) {
										Toast.makeText(context, "图片保存失败", 0)
												.show();
										e.printStackTrace();
									} finally {
										// Closes the stream only if an exception left it open; on
										// success it was already closed and set to null.
										if (bos != null) {
											try {
												bos.flush();
												bos.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
									HSHud.dismiss();
								}
							});
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		private void resendMsg(String msgId) {
		}

		@Override
		public void onSpeakerClick() {
		}

		@Override
		public void ondeleteClick() {
			// Removes the message from persistent storage by id, then from the list by equality,
			// and rebinds.
			MessageManager.getInstance(context).deleteMsgById(
					mMsgInfo.getMsgId());
			messageList.remove(mMsgInfo);
			notifyDataSetChanged();
		}

	}

	/***
	 * 图片点击监听
	 */
	class BtnImageListener implements View.OnClickListener {
		private IMMessage msgInfo = null;
		private int position = 0;
		private boolean isMine = false;

		public BtnImageListener(IMMessage msg, int position, boolean isMine) {
			this.msgInfo = msg;
			this.position = position;
			this.isMine = isMine;
		}

		@Override
		public void onClick(View v) {
			try {
				// Display type 8 is audio. The animation is only registered here;
				// handleAudioMessage starts it on a later bind once playingPath matches the row.
				if (msgInfo.getDisplayType() == 8) {
					File savefile = new File(msgInfo.getSavePath());
					if (!savefile.exists()) {
						Toast.makeText(context,
								
								context.getResources().getString(R.string.notfound_audio_file),
								Toast.LENGTH_SHORT).show();
					} else {
						// v is the clicked bubble layout, so the animation view is looked up
						// inside it.
						View appView = v
								.findViewById(R.id.audio_antt_view);
						AnimationDrawable ad = (AnimationDrawable) appView
								.getBackground();
						audioPathAnimMap.put(msgInfo.getSavePath(), ad);
						playingPath = msgInfo.getSavePath();
					}
				} else if ("10".equals(msgInfo.getMsgContent().getMsg_code())) {
					// An incoming image whose load state is 5 is downloaded again: state 2 plus
					// the rebind in updateItemState sends the row through downLoadImage. Otherwise
					// the content URL opens in DetailPortraitActivity.
					if (msgInfo.getMsgLoadState() == 5
							&& !isMine) {
						if (FileUtil.isSdCardAvailuable()) {
							updateItemState(msgInfo.msgId,
									2);
						} else {
							Toast.makeText(
									context,
									context.getString(R.string.sdcard_unavaluable),
									Toast.LENGTH_SHORT).show();
						}
					} else {

						if (context != null) {

							Intent intent = new Intent(context,
									DetailPortraitActivity.class);
							String imageResPath = msgInfo.getMsgContent()
									.getMsgContent();
							Log.d("", "displayimage#imageResPath:"
									+ imageResPath);
							if (TextUtils.isEmpty(imageResPath)) {
								Log.e("", "displayimage#no local path found");
							} else {
								Log.d("", "displayimage#imageResourcePath:"
										+ imageResPath);
								intent.putExtra(
										"key_avatar_url",
										imageResPath);
								intent.putExtra("dont_modify_image_uri", true);
								context.startActivity(intent);
							}
						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	private static class TextMessageHolder extends MessageHolderBase {
		TextView message_content;
	}

	private static class ImageMessageHolder extends MessageHolderBase {
		ImageView message_image;
		IMProgressbar image_progress;
		View message_layout;
	}

	private static class AudioMessageHolder extends MessageHolderBase {
		View message_layout;
		View audio_antt_view;
		View audio_unread_notify;
		TextView audio_duration;
	}

	private static class TimeTitleMessageHodler {
		TextView time_title;
	}

	/**
	 * Save path of the audio marked as playing. Null or an empty string means nothing is playing.
	 */
	private static String playingPath = null;

	/**
	 * 下载图片
	 * 
	 * @param messageInfo
	 */
	private void downLoadImage(final IMMessage messageInfo) {
		try {
			if (context != null) {
				messageInfo.setMsgLoadState(3);
				final String smallImageUrl = messageInfo
						.getMsgContent().getMsgContent();
				final String smallImagePath = CommonUtil.getMd5Path(
						smallImageUrl, 19);
				messageInfo.setSavePath(smallImagePath);
				File myFile = new File(smallImagePath);
				if (myFile.exists()) {
					messageInfo.setStatus(4);
					updateMessageState(messageInfo, 4);
				} else {
					final IMMessage messageInfoFinal = messageInfo;
					ImageLoader.getInstance().loadImage(smallImageUrl, null,
							null, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bitmap) {
									String smallImagePath = CommonUtil
											.getMd5Path(smallImageUrl, 19);
									File myFile = new File(smallImagePath);
									// Checks again in the callback because another load may have
									// written the same file in the meantime.
									if (!myFile.exists()) {
										BufferedOutputStream bos = null;
										if (bitmap != null) {
											try {
												FileOutputStream fout = new FileOutputStream(
														myFile);
												bos = new BufferedOutputStream(
														fout);
												bitmap.compress(
														Bitmap.CompressFormat.JPEG,
														100, bos);
												bos.flush();
												bos.close();
												bos = null;
												messageInfoFinal.setStatus(4);
												updateMessageState(
														messageInfoFinal, 4);
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												if (bos != null) {
													try {
														bos.flush();
														bos.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											}
										}
									}
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the divider at the top at most once per reset, without notifying.
	 */
	public void addHistoryDivideTag() {
		try {
			if (mHistoryFirstAdd) {
				mHistoryFirstAdd = false;
				messageList.add(0, HISTORY_DIVIDER_TAG);
			}
		} catch (Exception e) {
		}
	}

	public static String GetPlayingPath() {
		return playingPath;
	}

	public boolean isAudioPlaying() {
		// Both null and the empty string that stopVoicePlayAnim leaves count as not playing.
		return !TextUtils.isEmpty(playingPath);
	}

}
