/*
 * Emoji panel laid out as a 7-column grid in which each page takes 21 cells: 20 emoji slots
 * followed by a delete key. setAdapter() loads the resource-id list from Emoparser into resIds and
 * installs EmoAdapter, which sizes the grid by rounding the emoji count up to whole pages. The
 * click listener maps a position back to page and cell with the same arithmetic getView uses, so
 * the two must change together. Clicks on blank cells after the last emoji are dropped.
 */
package com.gy.amobile.company.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gy.amobile.company.im.tool.Emoparser;

/**
 * 表情面板：每页 3 行 7 列，前 20 格是表情，第 21 格是删除键。
 * 点击时回调 (表情序号, 页号)；删除键的序号为 (页号 + 1) * 20，最后一页不超过表情总数。
 */
public class EmoGridView extends GridView {

	private static final int COLUMNS = 7;
	/** 每页的表情个数，再加一个删除键 */
	private static final int PAGE_SIZE = 20;

	private OnEmoGridViewItemClick onEmoGridViewItemClick;
	private int[] resIds = new int[0];

	public EmoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(COLUMNS);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 25 gives page 1, cell 4, emoji index 24; position 41 gives page 1, cell
				// 20, which is the delete key.
				int page = position / (PAGE_SIZE + 1);
				int cell = position % (PAGE_SIZE + 1);
				int facesPos;
				if (cell == PAGE_SIZE) {
					// The delete key reports the index just past its page, capped at the emoji
					// count: with 45 emoji, the third page's key gives min(60, 45) = 45.
					facesPos = Math.min((page + 1) * PAGE_SIZE, resIds.length);
				} else {
					facesPos = page * PAGE_SIZE + cell;
					if (facesPos >= resIds.length) {
						return; // 最后一页的空格
					}
				}
				if (onEmoGridViewItemClick != null) {
					onEmoGridViewItemClick.onItemClick(facesPos, page);
				}
			}
		});
	}

	public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick onEmoGridViewItemClick) {
		this.onEmoGridViewItemClick = onEmoGridViewItemClick;
	}

	/**
	 * 按表情表填充面板
	 */
	public void setAdapter() {
		resIds = Emoparser.getInstance(getContext()).getResIdList();
		setAdapter(new EmoAdapter());
	}

	private class EmoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Ceiling division: 45 emoji give (45 + 19) / 20 = 3 pages, so 63 cells, and zero
			// emoji give no cells.
			int pages = (resIds.length + PAGE_SIZE - 1) / PAGE_SIZE;
			return pages * (PAGE_SIZE + 1);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = convertView == null ? new ImageView(getContext())
					: (ImageView) convertView;
			// Each cell is one seventh of the screen width wide and three quarters of that tall.
			int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size * 3 / 4));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int page = position / (PAGE_SIZE + 1);
			int cell = position % (PAGE_SIZE + 1);
			int index = page * PAGE_SIZE + cell;
			if (cell == PAGE_SIZE) {
				iv.setImageResource(android.R.drawable.ic_input_delete);
			} else if (index < resIds.length) {
				iv.setImageResource(resIds[index]);
			} else {
				iv.setImageDrawable(null);
			}
			return iv;
		}
	}

	/**
	 * 表情点击回调：facesPos 为表情序号（或删除键的序号），viewIndex 为页号
	 */
	public interface OnEmoGridViewItemClick {
		public void onItemClick(int facesPos, int viewIndex);
	}
}
