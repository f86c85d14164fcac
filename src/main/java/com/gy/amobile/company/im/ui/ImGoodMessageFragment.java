/*
 * Lists goods-chat conversations and grouped platform messages together, each row showing the last
 * message, its time and the unread count. refreshList clears the shared notices list and refills
 * it from two MessageManager queries. It runs on every resume and on each
 * "company_roster.newmessage" broadcast received while resumed. The adapter and the item click
 * listener both index into that same list. A tap on a platform message (msg_code "203") opens a
 * business or system message screen depending on its sub code. Any other tap opens a chat with the
 * sender.
 */
package com.gy.amobile.company.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品咨询会话（带企业资源号的聊天）和平台消息（msg_code 203，按 sub_msg_code 分组）的列表，
 * 每个会话显示最后一条消息和未读条数；有新消息时重新读取
 */
public class ImGoodMessageFragment extends HSBaseFragment {

	@BindView(id = R.id.lv_listview)
	private ListView listView;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	/**
	 * The list is cleared and refilled in place and never replaced, so the adapter always reads
	 * the current contents.
	 */
	private List<Notice> notices = new ArrayList<Notice>();
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * This is built in inflaterView before the list can draw, and getView uses it for avatars.
	 */
	private DisplayImageOptions options;

	/** 有新消息时刷新列表 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// The default head picture stands in while loading, for an empty URL and on failure;
		// corners are rounded with radius 10.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.im_img_man)
				.showImageForEmptyUri(R.drawable.im_img_man).showImageOnFail(R.drawable.im_img_man)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
		return View.inflate(getActivity(), R.layout.im_person_message, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTips.setText(getResources().getString(R.string.no_good_msg));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps directly to notices because the list has no header rows.
				Notice notice = notices.get(position);
				Intent intent;
				if ("203".equals(notice.getMsgContent().getMsg_code())) {
					String subMsgCode = StringUtil.doEmpty(notice.getMsgContent().getSub_msg_code());
					// A sub code starting with "20302", such as "2030201", opens
					// BusinessMessageActivity; every other 203 sub code opens
					// SystemMessageActivity.
					intent = new Intent(getActivity(),
							subMsgCode.startsWith("20302") ? BusinessMessageActivity.class
									: SystemMessageActivity.class);
					intent.putExtra("sub_msg_code", subMsgCode);
					intent.putExtra("title", notice.getMsgContent().getMsg_subject());
				} else {
					intent = new Intent(getActivity(), MessageActivity.class);
					intent.putExtra("to_msg_icon", notice.getMsgContent().getMsg_icon());
					intent.putExtra("nick_name", notice.getMsgContent().getMsg_note());
					intent.putExtra("isInsertMsg", false);
				}
				// Both branches pass the sender as "to", so the target screen knows which
				// conversation or group to load.
				intent.putExtra("to", notice.getFrom());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded before the receiver is registered, so anything that arrived while
		// paused shows up on return.
		refreshList();
		getActivity().registerReceiver(receiver, new IntentFilter("company_roster.newmessage"));
	}

	@Override
	public void onPause() {
		// Unregistering in onPause pairs with registering in onResume, so the receiver is never
		// registered twice.
		getActivity().unregisterReceiver(receiver);
		super.onPause();
	}

	private void refreshList() {
		// Clearing first means a missing user or a failed query leaves an empty list and the tips
		// text showing.
		notices.clear();
		// The queries run only while user info is stored in preferences.
		if (Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO) != null) {
			try {
				MessageManager manager = MessageManager.getInstance(getActivity());
				// Goods chats come first and system groups follow; the two results are not sorted
				// together.
				notices.addAll(manager.getRecentContactsWithLastGoodsMsg());
				notices.addAll(manager.getRecentContactsWithLastGoodsMsgBySystem());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The tips text and the list are shown in turn, so exactly one of them is visible.
		tvTips.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(notices.isEmpty() ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the view lookups cached in its ViewHolder tag, so only the
			// first inflation calls findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.im_chat_friends_list_item, parent, false);
				holder.pic = (ImageView) view.findViewById(R.id.l1);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.lastmsg = (TextView) view.findViewById(R.id.lastmsg);
				holder.llAmount = (LinearLayout) view.findViewById(R.id.llAmount);
				holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Notice notice = notices.get(position);
			String content = StringUtil.doEmpty(notice.getContent());
			// Platform messages use a fixed system icon and the subject as the name, while chats
			// use the sender's icon and note.
			if ("203".equals(notice.getMsgContent().getMsg_code())) {
				// 平台消息：标题，内容为 "标题####正文"，只显示前半部分
				holder.pic.setImageResource(R.drawable.im_system_head_pic);
				holder.name.setText(notice.getMsgContent().getMsg_subject());
				// Only the part before "####" is shown; "Title####Body" becomes "Title", and text
				// with no separator is kept whole.
				content = content.split("####")[0];
			} else {
				if (StringUtil.empty(notice.getMsgContent().getMsg_icon())) {
					holder.pic.setImageResource(R.drawable.im_img_man);
				} else {
					ImageLoader.getInstance().displayImage(notice.getMsgContent().getMsg_icon(),
							holder.pic, options);
				}
				holder.name.setText(StringUtil.empty(notice.getMsgContent().getMsg_note()) ? StringUtil
						.getUserNameByJid(notice.getFrom()) : notice.getMsgContent().getMsg_note());
			}
			holder.time.setText(formatTime(notice.getNoticeTime()));
			// Image messages show the placeholder instead of passing their content through the
			// emoji parser.
			if ("10".equals(notice.getMsgContent().getMsg_code())) {
				holder.lastmsg.setText("[图片]");
			} else {
				holder.lastmsg.setText(Emoparser.getInstance(getActivity()).emoCharsequence(content));
			}
			// noticeSum is an object, so both null and 0 hide the unread badge.
			if (notice.getNoticeSum() == null || notice.getNoticeSum() == 0) {
				holder.llAmount.setVisibility(View.GONE);
			} else {
				holder.llAmount.setVisibility(View.VISIBLE);
				holder.tvAmount.setText(CommonUtil.setNum(notice.getNoticeSum()));
			}
			return view;
		}

		/**
		 * 今天显示时分，昨天显示"昨天 时分"，更早显示月日时分秒
		 */
		private String formatTime(String noticeTime) {
			// An empty time gives an empty label.
			if (StringUtil.empty(noticeTime)) {
				return "";
			}
			try {
				// The stored time must be "yyyy-MM-dd HH:mm:ss"; any parse error falls through to
				// the empty label.
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(noticeTime);
				int day = CommonUtil.isYeaterday(date, null);
				// A result of 1 gives the full month-day-seconds form, 0 gives "昨天 HH:mm", and any
				// other value gives HH:mm alone.
				if (day == 1) {
					return new SimpleDateFormat("MM月dd日 HH:mm:ss").format(date);
				}
				String hm = new SimpleDateFormat("HH:mm").format(date);
				return day == 0 ? "昨天 " + hm : hm;
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Static, so each holder keeps no reference to the fragment.
	 */
	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView lastmsg;
		TextView time;
		LinearLayout llAmount;
		TextView tvAmount;
	}
}
