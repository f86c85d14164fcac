/*
 * Lists every image from all album buckets. On a tap it saves one outgoing image message to the
 * local message store and returns RESULT_OK to the caller. initData builds the images list, which
 * the adapter and the click handler both index by position. The saved message holds the file path
 * and the chat extras from the starting intent, with status 3, so no upload happens in this
 * screen.
 */
package com.gy.amobile.company.im.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.im.adapter.album.AlbumHelper;
import com.gy.amobile.company.im.adapter.album.ImageBucket;
import com.gy.amobile.company.im.adapter.album.ImageItem;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.util.DateUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 从相册选一张图片发给聊天对方（extra chat_user_id、nick_name、to_msg_icon、resNo）：
 * 图片消息以"待上传"状态存入本地库，回到聊天界面后上传并发送
 */
public class PickPhotoActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.lv_listview)
	private ListView listView;

	private List<ImageItem> images = new ArrayList<ImageItem>();

	@Override
	public void setRootView() {
		setContentView(R.layout.listview_home);
	}

	@Override
	protected void initData() {
		super.initData();
		// Buckets are flattened in the order returned, so list positions follow bucket order and
		// then each bucket's own image order.
		for (ImageBucket bucket : AlbumHelper.getHelper(aty).getImagesBucketList(false)) {
			images.addAll(bucket.imageList);
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("相册");
		listView.setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The message is written before setResult and finish, so the row already exists
				// when the result is delivered.
				savePhotoMessage(images.get(position).imagePath);
				// The starting intent is handed back unchanged as the result data, carrying the
				// same chat extras.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	/**
	 * 存一条待上传（状态 3）的图片消息
	 */
	private void savePhotoMessage(String path) {
		// Every field comes from the starting intent. A missing extra is null and is stored as
		// null, except resNo, which is set only when it is non-empty.
		String resNo = getIntent().getStringExtra("resNo");
		MsgContent msgContent = new MsgContent();
		msgContent.setMsg_code("10");
		msgContent.setMsgContent(path);
		msgContent.setMsg_type("2");
		msgContent.setMsg_note(getIntent().getStringExtra("nick_name"));
		msgContent.setSub_msg_code("10101");
		msgContent.setMsg_icon(getIntent().getStringExtra("to_msg_icon"));
		if (!StringUtils.isEmpty(resNo)) {
			msgContent.setRes_no(resNo);
		}
		IMMessage msg = new IMMessage();
		// The time uses DateUtil's default pattern yyyy-MM-dd HH:mm:ss.
		msg.setTime(DateUtil.date2Str(new Date()));
		msg.setDisplayType(9);
		msg.setMsgType(1);
		// The local path is stored both as the message content and inside MsgContent.
		msg.setContent(path);
		msg.setMsgContent(msgContent);
		msg.setStatus(3);
		msg.setFromSubJid(getIntent().getStringExtra("chat_user_id"));
		MessageManager.getInstance(aty).saveIMMessage(msg);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder reuse: a row is inflated only when no recycled view is given, and its
			// two child views are cached in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty, R.layout.im_add_friend_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = images.get(position).imagePath;
			holder.tvName.setText(new File(path).getName());
			ImageLoader.getInstance().displayImage("file://" + path, holder.ivPic,
					ApplicationHelper.options);
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tvName;
		ImageView ivPic;
	}
}
