/*
 * Feeds a list view with avatar-and-name rows from a list of User objects that the caller sorts
 * and filters. PinyinComparator uses the same static helpers (getDisplayName, getPinyin,
 * isLetter), so the section a user falls into here matches the comparator's order.
 * getPositionForSection lets an index bar jump to the first row of a letter.
 */
package com.gy.amobile.company.im.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 好友列表（按姓名拼音排序、可筛选）的适配器，每行显示头像和姓名
 */
public class SortAdapter extends BaseAdapter {

	private List<User> list;

	private Context mContext;

	public SortAdapter(Context mContext, List<User> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 筛选后用新的列表刷新
	 */
	public void updateListView(List<User> list) {
		// Swaps in the given list reference and redraws; getCount and getView read from it after
		// that.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 姓名拼音首字母为 section（A-Z，或 '#' 表示非字母）的第一项位置，没有时返回 -1
	 */
	public int getPositionForSection(char section) {
		// A linear scan that recomputes the pinyin for every row. It returns the first row of a
		// section only when the list is sorted by the same rules. For example, section 'Z' with no
		// matching name returns -1.
		for (int i = 0; i < getCount(); i++) {
			String pinyin = getPinyin(list.get(i));
			// Empty pinyin and pinyin starting with a non-letter both fall under '#', the last
			// index letter on the side bar.
			char first = isLetter(pinyin) ? Character.toUpperCase(pinyin.charAt(0)) : '#';
			if (first == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when no recycled view is given. A recycled row reuses the ViewHolder
		// stored in its tag and so skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.im_add_friend_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = list.get(position);
		holder.tvName.setText(getDisplayName(user));
		// Without a head picture address, the row gets the default drawable, so a recycled row
		// does not keep the previous user's picture.
		if (StringUtil.empty(user.getHeadPic())) {
			holder.ivHead.setImageResource(R.drawable.im_img_man);
		} else {
			ImageLoader.getInstance().displayImage(user.getHeadPic(), holder.ivHead,
					ApplicationHelper.options);
		}
		return convertView;
	}

	/**
	 * 显示的名称：姓名，没有时用昵称
	 */
	static String getDisplayName(User user) {
		return StringUtil.empty(user.getName()) ? StringUtil.doEmpty(user.getNickName()) : user.getName();
	}

	/**
	 * 显示名称的拼音
	 */
	static String getPinyin(User user) {
		return CharacterParser.getInstance().getSelling(getDisplayName(user));
	}

	/**
	 * 是否以英文字母开头
	 */
	static boolean isLetter(String pinyin) {
		// Uppercases the first character before the range check, so 'z' and 'Z' both count. An
		// empty string is not a letter.
		return pinyin.length() > 0 && Character.toUpperCase(pinyin.charAt(0)) >= 'A'
				&& Character.toUpperCase(pinyin.charAt(0)) <= 'Z';
	}

	static class ViewHolder {
		TextView tvName;
		ImageView ivHead;
	}
}
