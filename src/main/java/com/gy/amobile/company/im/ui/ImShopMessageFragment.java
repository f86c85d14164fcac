/*
 * Shows the stored user's shop message notices in a list, loaded from MessageManager on each
 * resume and kept current by a broadcast receiver that is registered in onResume and unregistered
 * in onPause. initData reads the user from preferences and creates the receiver only when a user
 * exists. With no user, onResume shows the empty tip and registers nothing. Tapping a row opens a
 * detail screen chosen by the notice's sub message code, and a long press offers to delete that
 * sender's history. The adapter, both listeners and the receiver all read or change inviteNotices,
 * so each change is followed by adapter.refresh().
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.OrderDetailActivity;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.chat.ChatMsgEntity;
import com.gy.amobile.company.im.chat.ImDialog;
import com.gy.amobile.company.im.model.LoginConfig;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImShopMessageFragment extends HSBaseFragment {

	@BindView(id = R.id.lv_listview)
	private ListView listView;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	private LoginConfig loginConfig;
	private NoticeManager noticeManager;
	/**
	 * Starts as an empty list so getCount returns 0 before onResume replaces it with the loaded
	 * notices.
	 */
	private List<Notice> inviteNotices =new ArrayList<Notice>();
	private View tvamountt;
	private View llAmountt;
	private DisplayImageOptions options;
	/**
	 * The adapter reads inviteNotices on every call rather than holding its own copy, so it keeps
	 * working after onResume assigns a new list to the field.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	private ContacterReceiver receiver = null;
	private ArrayList<ChatMsgEntity> hhList;
	private User user =  null;

	@SuppressLint("NewApi")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same placeholder drawable for loading, empty and failed images, caches both in
		// memory and on disc, and rounds corners with radius 10.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.im_img_man)
		.showImageForEmptyUri(R.drawable.im_img_man)
		.showImageOnFail(R.drawable.im_img_man).cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(10)).build();
		
		return View.inflate(getActivity(), R.layout.im_person_message, null);
	}

	@Override
	public void onPause() {
		try {
    		// The receiver is registered only when user is non-null, and this check mirrors that.
    		// Any exception from unregistering, such as a receiver that was never registered, is
    		// printed and swallowed so onPause still reaches super.
    		if(user!=null){
    			getActivity().unregisterReceiver(receiver);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		super.onPause();
	}
	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTips.setText(getResources().getString(R.string.no_good_msg));
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The position is an index into inviteNotices, because getItem returns
				// inviteNotices.get(position).
				final  Notice notice =(Notice)adapter.getItem(position);
				final ImDialog lDialog = new ImDialog(getActivity()).buildLongClickDialog();
				lDialog.setTitleText(notice.getMsgContent().getMsg_subject());
				lDialog.addMessage(getActivity().getString(
						R.string.delete_msg), false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lDialog.dismiss();
		        				// Both stores drop every record from notice.getFrom(), but only
		        				// the tapped row leaves the in-memory list. Other rows are
		        				// reloaded from storage on the next onResume.
		        				MessageManager.getInstance(getActivity()).delChatHisWithSb(notice.getFrom());
		        				NoticeManager.getInstance(getActivity()).delNoticeHisWithSb(notice.getFrom());
		        				// Uses the position captured when the dialog was built, so the
		        				// list must not change while the dialog is open.
		        				inviteNotices.remove(position);
		        				adapter.refresh();
							}
						});
				lDialog.show();
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// Written only by the 20215 branch. The else branch declares local orderId variables
			// that shadow this field.
			private String orderId;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final  Notice notice =(Notice)adapter.getItem(position);
	        	// This is the same element that adapter.getItem returned, so allId equals the
	        	// notice's msg id.
	        	String allId = inviteNotices.get(position).getMsgContent().getMsg_id();
	        	GoodsBean goodsBean = new GoodsBean();
					// Chooses the target by sub message code. 20215 opens goods detail with the
					// msg id and type, 20203 opens complaint detail with the id, 20217 opens
					// report detail with an item id parsed from the text, and any other code opens
					// order detail.
					if("20215".equals(notice.getMsgContent().getSub_msg_code())){
						orderId = notice.getMsgContent().getMsg_id();
						String type = notice.getMsgContent().getMsg_type();
						Intent intent3 = new Intent(getActivity(),ImGoodsDetailActivity.class);
						intent3.putExtra("orderId",orderId);
						intent3.putExtra("type",type);
						startActivity(intent3);
					}else if("20203".equals(notice.getMsgContent().getSub_msg_code())){
						Intent intent3 = new Intent(getActivity(),ImComplaintDetailActivity.class);
						intent3.putExtra("id",notice.getMsgContent().getMsg_id());
						startActivity(intent3);
					}else if("20217".equals(notice.getMsgContent().getSub_msg_code())){
						String content = notice.getMsgContent().getMsgContent();
						// Worked example: for "a:b:123被x", the last colon part is "123被x" and the
						// text before "被" is "123". Text with no colon or no "被" is used whole.
						String[] sp = content.split(":");
						String lastPart = sp[sp.length-1].toString();
						String itemId = lastPart.split("被")[0].toString();
						Intent intent3 = new Intent(getActivity(),ImReportDetailActivity.class);
						intent3.putExtra("itemId",itemId);
						startActivity(intent3);
					}else{
						// Splitting "12,34" gives orderId 12 and userId 34, and "12" gives only
						// orderId 12. Any other count leaves both fields unset, and a non-numeric
						// part makes Long.parseLong throw NumberFormatException.
						String[] ids = allId.split(",");
					if(ids!=null && ids.length==2){
						String orderId = ids[0];
						String userId = ids[1];
						goodsBean.setUserId(Long.parseLong(userId));
						goodsBean.setOrderId(Long.parseLong(orderId));
					}else if(ids!=null && ids.length==1){
						String orderId = ids[0];
						goodsBean.setOrderId(Long.parseLong(orderId));
					}
					
					// The bean is passed as a Serializable extra under the key "reqBean".
					Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("reqBean", goodsBean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is set only in initData, so with no stored user the fragment shows only the
		// tip.
		if (user == null) {
			tvTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		} else {
			try {
			noticeManager =  NoticeManager.getInstance(getActivity());
			// The list is replaced on every resume. If loading throws, the previous list stays in
			// place.
			inviteNotices=MessageManager.getInstance(getActivity()).getRecentContactsWithLastShopMsg();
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
			
			hhList =getHuahui();
			adapter.refresh();
			// Each of these four actions has its own branch in ContacterReceiver.onReceive.
			IntentFilter filter = new IntentFilter();
			filter.addAction("roster.subscribe");
			filter.addAction("company_roster.newmessage");
			filter.addAction("action_sys_msg");
			filter.addAction("action_reconnect_state");
			//注册监听广播
			try {
			getActivity().registerReceiver(receiver, filter);
			} catch (Exception e) {
			e.printStackTrace();
			}
			// Looked up in the host activity's view tree, so the result is null when that layout
			// lacks these ids.
			tvamountt = getActivity().findViewById(R.id.tv_amountt);
			llAmountt = getActivity().findViewById(R.id.llAmountt);
			}
	}

	@Override
	protected void initData() {
		super.initData();
		// The receiver exists only when this lookup finds a user, which matches the null checks in
		// onResume and onPause.
		user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		
		if (user != null) {
			receiver = new ContacterReceiver();
			noticeManager = NoticeManager.getInstance(getActivity());
			hhList =getHuahui();
			Log.i("", "初始化数据");
			adapter.refresh();
		}
	}

	/**
	 * 广播接受者
	 */
	private class ContacterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if ("roster.subscribe".equals(action)) {
				adapter.refresh();
			} else if ("company_roster.newmessage".equals(action)) {

				Notice notice = (Notice) intent.getSerializableExtra("notice");
				// Only notices with msg type "1" and msg code "202" are merged into the list. All
				// other new-message broadcasts are ignored.
				if("1".equals(notice.getMsgContent().getMsg_type())&&"202".equals(notice.getMsgContent().getMsg_code())){
					// Every stored notice with the same non-null res_no gets the new content and
					// time, and its count goes up by one. A null count counts as 0, so null
					// becomes 1 and 2 becomes 3. The incoming notice is appended after the loop
					// only when no match was found.
					boolean found = false;
					for (Notice ch : inviteNotices) {
						if (ch.getMsgContent().getRes_no()!=null && ch.getMsgContent().getRes_no().equals(notice.getMsgContent().getRes_no())) {
							ch.setContent(notice.getContent());
							ch.setNoticeTime(notice.getNoticeTime());
							Integer x=ch.getNoticeSum()==null?0:ch.getNoticeSum();
							ch.setNoticeSum(x + 1);
							found = true;
						}
					}
					if (!found) {
						inviteNotices.add(notice);
					}
					tvTips.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.refresh();
				}
			} else if ("action_reconnect_state".equals(action)) {
				// Defaults to false when the broadcast carries no reconnect_state extra.
				boolean isSuccess =  intent.getBooleanExtra("reconnect_state", false);
				handReConnect(isSuccess);
			} else if ("action_sys_msg".equals(action)) {
				//系统消息
				adapter.refresh();
			}
			
		}
	}
	private void handReConnect(boolean isSuccess) {
		
	}
	private ArrayList<ChatMsgEntity> getHuahui() {
		return new ArrayList<ChatMsgEntity>();
	}

	/**
	 * 初始化adapter
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return inviteNotices.size();
		}

		/**
		 * Sends both a data-changed and an invalidated notification to the list's observers.
		 */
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
			// The row position doubles as its id, so ids change whenever rows are removed.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh row gets a holder stored in its tag, and a recycled row reuses that holder
			// instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.im_order_message_list_item, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.lastmsg = (TextView) convertView.findViewById(R.id.lastmsg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Notice notice = inviteNotices.get(position);
			holder.name.setText(notice.getMsgContent().getMsg_subject());
			
			// The pattern for parsing noticeTime must match dateformat1 exactly, or parse throws
			// and the time stays blank.
			SimpleDateFormat dateformat1 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dateformat2 = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateformat3 = new SimpleDateFormat("MM月dd日 HH:mm:ss");
			// Cleared first so a recycled row does not keep the previous notice's time when
			// noticeTime is empty or cannot be parsed.
			holder.time.setText("");
			if (!StringUtils.isEmpty(notice.getNoticeTime())) {
			try {
			Date d2 = dateformat1.parse(notice.getNoticeTime());
			// A result of 1 shows month, day and seconds, and 0 shows "昨天" followed by HH:mm. Any
			// other value shows only HH:mm, so a stored time ending in 14:05:30 appears as
			// "14:05".
			int day = CommonUtil.isYeaterday(d2, null);
			if (day == 1) {
			String t2 = dateformat3.format(d2);
			holder.time.setText(t2);
			} else if (day == 0) {

			String t2 = dateformat2.format(d2);
			holder.time.setText("昨天 " + t2);

			} else {
			String t2 = dateformat2.format(d2);
			holder.time.setText(t2);
			}
			} catch (Exception e) {
			e.printStackTrace();
			}
			}
			// Msg code "10" shows the "[图片]" label instead of content. Otherwise blanks are
			// removed, the HTML is parsed and emoticon characters are converted, and empty content
			// clears the text.
			if("10".equals(notice.getMsgContent().getMsg_code())){
			holder.lastmsg.setText("[图片]");
			}else if(!StringUtil.empty(notice.getContent())){
			holder.lastmsg.setText(Emoparser.getInstance(getActivity()).emoCharsequence(Html.fromHtml(StringUtils.replaceBlank(notice.getContent()))));
			}else{
			holder.lastmsg.setText("");
			}	
			

			return convertView;
		}

	}

	

	/**
	 * Static, so it holds no reference to the fragment. It caches the three row TextViews.
	 */
	static class ViewHolder {
		TextView name;
		TextView time;
		TextView lastmsg;
	}
}
