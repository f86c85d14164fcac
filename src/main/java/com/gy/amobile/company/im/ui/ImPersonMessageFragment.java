package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.chat.ChatMsgEntity;
import com.gy.amobile.company.im.chat.ImDialog;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImPersonMessageFragment extends IMBaseFragment {
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.lv_listview)
	private ListView listView;
	private List<Notice> inviteNotices = new ArrayList<Notice>();
	final ListviewAdapter adapter = new ListviewAdapter();
	private ContacterReceiver receiver = null;
	DisplayImageOptions options;
	private ArrayList<ChatMsgEntity> hhList;

	@SuppressLint("NewApi")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.im_img_man)
				.showImageForEmptyUri(R.drawable.im_img_man)
				.showImageOnFail(R.drawable.im_img_man).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		return View.inflate(getActivity(), R.layout.im_person_message,
				null);
	}

	@Override
	public void onPause() {
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(user!=null){
			getActivity().unregisterReceiver(receiver);
		}
		super.onPause();

	}

	@SuppressLint("ServiceCast")
	@Override
	public void onResume() {
		super.onResume();
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (tvTips != null && listView != null && user==null) {
			tvTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			inviteNotices.clear();
			try {
				inviteNotices.addAll(MessageManager.getInstance(context)
						.getRecentContactsWithLastPersonMsg());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (inviteNotices.size() > 0) {
				tvTips.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				tvTips.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			adapter.refresh();
			IntentFilter filter = new IntentFilter();
			filter.addAction("roster.subscribe");
			filter.addAction("company_roster.newmessage");
			filter.addAction("action_sys_msg");
			filter.addAction("action_reconnect_state");// 增加重连的反馈
			try {
				getActivity().registerReceiver(receiver,
						filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initThreadData() {
		super.initThreadData();
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTips.setText(getResources().getString(R.string.no_good_msg));
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final Notice notice = (Notice) adapter.getItem(position);
				final String from = notice.getFrom();

				if (("2".equals(notice.getMsgContent().getMsg_type()) || "500"
						.equals(notice.getMsgContent().getMsg_code()))
						&& from.split("_").length < 4) {
					final ImDialog lDialog = new ImDialog(getActivity())
							.buildLongClickDialog();
					lDialog.setTitleText(notice.getMsgContent().getMsg_note());
					lDialog.addMessage(getActivity().getString(
							R.string.delete_chatting), false,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									lDialog.dismiss();
									try {
										MessageManager
												.getInstance(context)
												.delChatHisWithSb(
														notice.getFrom());
										NoticeManager
												.getInstance(context)
												.delNoticeHisWithSb(
														notice.getFrom());
									} catch (Exception e) {
										e.printStackTrace();
									}
									inviteNotices.remove(position);
									adapter.refresh();
								}
							});

					lDialog.show();
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				final Notice notice = inviteNotices.get(position);
				try {
					if (StringUtil
							.notEmpty(notice.getMsgContent().getSub_msg_code())) {
						if ("1".equals(notice.getMsgContent().getMsg_type())
								&& "101".equals(notice.getMsgContent()
										.getMsg_code())
								&& "10101".equals(notice.getMsgContent()
										.getSub_msg_code())) {
							intent = new Intent(getActivity(),
									SystemMessageActivity.class);
						} else if (notice.getMsgContent().getSub_msg_code()
								.startsWith("10102")) {
							intent = new Intent(getActivity(),
									BusinessMessageActivity.class);
						} else if (notice.getMsgContent().getSub_msg_code()
								.startsWith("10101")) {
							intent = new Intent(getActivity(),
									MessageActivity.class);
						} else if ("500".equals(notice.getMsgContent()
								.getMsg_code())) {
							if ("50011".equals(notice.getMsgContent()
									.getSub_msg_code())) {
								intent = new Intent(getActivity(),
										MyNewFriendsActivity.class);
							} else if ("50012".equals(notice.getMsgContent()
									.getSub_msg_code())) {
								intent = new Intent(getActivity(),
										MessageActivity.class);
							}
						} else {
							intent = new Intent(getActivity(),
									MessageActivity.class);
						}
					} else {
						intent = new Intent(getActivity(),
								MessageActivity.class);
					}
					
					String nickname = notice.getMsgContent().getMsg_note();
					
					String fromJID = notice.getFrom();
					
					if(StringUtils.isEmpty(nickname) && ! StringUtils.isEmpty(fromJID)){
						String [] tempJID = fromJID.split("_");
						String tmp = null;
						for(int i = 0; i < tempJID.length; i++){
							if(tempJID[i].contains("@")){
								tmp = tempJID[i];
							}
						}
						if(!StringUtils.isEmpty(tmp)){
							nickname =  tmp.substring(0, tmp.indexOf("@"));
						}
					}
					Log.i("", "好友头像地址传递出去:"+notice.getMsgContent().getMsg_icon());
					intent.putExtra("to_msg_icon", notice.getMsgContent()
							.getMsg_icon());
					intent.putExtra("nick_name", nickname);
					intent.putExtra("isInsertMsg", false);
					intent.putExtra("to", notice.getFrom());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	protected void shieldMessage(Notice n) {
		User user = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	}

	@Override
	protected void initData() {
		super.initData();
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(user!=null){
			receiver = new ContacterReceiver();
			Log.i("", "初始化数据");
			adapter.refresh();
		}
	}

	private void handReConnect(boolean isSuccess) {
		if (isSuccess){
			Log.i("", "网络已经回复");
			Toast.makeText(context, "网络恢复,用户已上线!", Toast.LENGTH_SHORT).show();
		}else if (!isSuccess){
			Log.i("", "网络已经断开");
			Toast.makeText(context, "网络断开,用户已离线!", Toast.LENGTH_SHORT).show();
		}
	}

	private ArrayList<ChatMsgEntity> getHuahui() {
			return new ArrayList<ChatMsgEntity>();
		
	}

	private class ContacterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if ("roster.subscribe".equals(action)) {
					adapter.refresh();
				} else if ("company_roster.newmessage".equals(action)) {
					Notice notice = (Notice)intent.getSerializableExtra("notice");
					String from = notice.getFrom();
					if (("2".equals(notice.getMsgContent().getMsg_type()) || "500"
							.equals(notice.getMsgContent().getMsg_code()))
							&& from.split("_").length < 4) {
						boolean flag = true;
						for (Notice ch : inviteNotices) {
							if (ch.getFrom().substring(1)
									.equals(from.substring(1))
									&& ch.getMsgContent()
											.getMsg_type()
											.equals(notice.getMsgContent()
													.getMsg_type())
									&& ch.getMsgContent()
											.getSub_msg_code()
											.equals(notice.getMsgContent()
													.getSub_msg_code())) {
								ch.setContent(notice.getContent());
								ch.setMsgContent(notice.getMsgContent());
								ch.setNoticeTime(notice.getNoticeTime());
								Integer x = ch.getNoticeSum() == null ? 0 : ch
										.getNoticeSum();
								ch.setNoticeSum(x + 1);
								flag = false;
							}
						}

						if (flag) {// 之前没有
							Integer x = notice.getNoticeSum() == null ? 0
									: notice.getNoticeSum();
							notice.setNoticeSum(x + 1);
							System.out.println(flag + "+++++++++++="
									+ notice.getNoticeSum());
							inviteNotices.add(notice);
						}
					} else if ("1"
							.equals(notice.getMsgContent().getMsg_type())
							&& "101".equals(notice.getMsgContent()
									.getMsg_code())) {
						for (Notice ch : inviteNotices) {
							if (ch.getMsgContent().getMsg_type().equals(notice
									.getMsgContent().getMsg_type())
									&& ch.getMsgContent()
											.getMsg_code()
											.equals(notice.getMsgContent()
													.getMsg_code())) {
								ch.setContent(notice.getContent());
								ch.setMsgContent(notice.getMsgContent());
								ch.setNoticeTime(notice.getNoticeTime());
								Integer x = ch.getNoticeSum() == null ? 0 : ch
										.getNoticeSum();
								ch.setNoticeSum(x + 1);
							}
						}
					}

					tvTips.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.refresh();
				} else if ("action_reconnect_state".equals(action)) {
					boolean state = intent.getBooleanExtra("reconnect_state",
							false);
					handReConnect(state);
				} else if ("action_sys_msg".equals(action)) {
					adapter.refresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return inviteNotices.size();
		}

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return inviteNotices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.im_chat_friends_list_item, parent, false);
				holder.pic = (ImageView) view.findViewById(R.id.l1);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.lastmsg = (TextView) view.findViewById(R.id.lastmsg);
				holder.llAmount = (LinearLayout) view
						.findViewById(R.id.llAmount);
				holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Notice notice = inviteNotices.get(position);

			if ("1".equals(notice.getMsgContent().getMsg_type())
					&& "101".equals(notice.getMsgContent().getMsg_code())) {
				holder.pic.setImageResource(R.drawable.im_system_head_pic);
			} else {
				if (StringUtil.empty(notice.getMsgContent().getMsg_icon())) {
					holder.pic.setImageResource(R.drawable.im_img_man);
				} else {
					//设置图片
					ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
					ImageLoader.getInstance().displayImage(
							notice.getMsgContent().getMsg_icon(),
							holder.pic, options);
				}
			}

			if ("1".equals(notice.getMsgContent().getMsg_type())
					&& "101".equals(notice.getMsgContent().getMsg_code())) {
				holder.name.setText(notice.getMsgContent().getMsg_subject());
			} else {
				
				String nickname = notice.getMsgContent().getMsg_note();
				
				String fromJID = notice.getFrom();
				String [] tempJID = fromJID.split("_");
				String tmp = null;
				for(int i = 0; i < tempJID.length; i++){
					if(tempJID[i].contains("@")){
						tmp = tempJID[i];
					}
				}
				if(!StringUtils.isEmpty(tmp)){
					tmp =  tmp.substring(0, tmp.indexOf("@"));
				}
				if(! StringUtils.isEmpty(fromJID) && fromJID.contains("nc_")){
					if(StringUtils.isEmpty(nickname) || tmp.equals(nickname)){
						nickname =  StringUtils.getCryptionPhone(tmp);
					}
				}else{
					if(StringUtils.isEmpty(nickname)){
						nickname = tmp;
					}
				}
				
				holder.name.setText(nickname);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat todayTimeFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat yearTimeFormat = new SimpleDateFormat(
					"MM月dd日 HH:mm:ss");

			if (!StringUtils.isEmpty(notice.getNoticeTime())) {
				try {
					Date date = dateFormat.parse(notice.getNoticeTime()); // 将时间字符转换成date

					int dateType = CommonUtil.isYeaterday(date, null); // 返回类型

					if (dateType == 1) {
						holder.time.setText(yearTimeFormat.format(date));
					} else if (dateType == 0) {
						holder.time.setText("昨天 " + todayTimeFormat.format(date));
					} else {
						holder.time.setText(todayTimeFormat.format(date));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if ("10".equals(notice.getMsgContent().getMsg_code())) {
				holder.lastmsg.setText("[图片]");
			} else {
				if (!StringUtil.empty(notice.getContent())) {
					if (notice.getContent().contains("<")) {
						holder.lastmsg.setText(Emoparser.getInstance(context)
								.emoCharsequence(
										Html.fromHtml(notice.getContent())));
					} else {

						holder.lastmsg.setText(Emoparser.getInstance(context)
								.emoCharsequence(notice.getContent()));
					}
				}
			}

			if (notice.getNoticeSum() == null || notice.getNoticeSum() == 0) {
				holder.llAmount.setVisibility(View.GONE);
			} else {
				holder.llAmount.setVisibility(View.VISIBLE);
				if (notice.getNoticeSum() > 99) {
					holder.tvAmount.setTextSize(8);
				}
				holder.tvAmount.setText(CommonUtil.setNum(notice.getNoticeSum()));
			}

			return view;
		}

	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView lastmsg;
		TextView time;
		LinearLayout llAmount; // 数量布局
		TextView tvAmount;
	}

	
	
}
