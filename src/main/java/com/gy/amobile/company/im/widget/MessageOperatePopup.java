/*
 * Long-press action bar for chat messages: a dark horizontal strip of text items shown above the
 * message view. show() clears and refills the strip for the given type, adds delete as the last
 * item, then measures and positions the strip. Each item dismisses the popup before it calls the
 * matching OnItemClickListener method.
 */
package com.gy.amobile.company.im.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按聊天消息弹出的操作条：复制（文字）/ 保存图片（图片）/ 听筒播放（语音），以及删除
 */
public class MessageOperatePopup extends PopupWindow {

	/** 与 MessageAdapter 的菜单类型一致 */
	private static final int TYPE_COPY = 1;
	private static final int TYPE_SAVE_PICTURE = 2;
	private static final int TYPE_SPEAKER = 3;

	private Context context;
	private LinearLayout llContent;
	private OnItemClickListener listener;

	public MessageOperatePopup(Context context, View parent) {
		super(context);
		this.context = context;
		llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		llContent.setBackgroundColor(Color.DKGRAY);
		setContentView(llContent);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 在消息 anchor 的上方显示，type 决定第一项是复制、保存图片还是听筒播放
	 */
	public void show(View anchor, int type, boolean isMine) {
		// The items are rebuilt on every show, so one popup instance can be reused for messages of
		// different types.
		llContent.removeAllViews();
		// Copy and save-picture share one item and both fire onCopyClick, so a caller that must
		// tell them apart has to remember the type it passed.
		if (type == TYPE_COPY || type == TYPE_SAVE_PICTURE) {
			addItem(type == TYPE_COPY ? "复制" : "保存图片", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener must be set before the popup is shown, because every item calls
					// it directly after dismissing.
					dismiss();
					listener.onCopyClick();
				}
			});
		} else if (type == TYPE_SPEAKER) {
			addItem("听筒播放", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onSpeakerClick();
				}
			});
		}
		addItem("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.ondeleteClick();
			}
		});
		// The strip is measured before it is shown because it has not been laid out yet, and its
		// size is needed for the offsets below.
		llContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// For the user's own messages, the right edge of the popup lines up with the anchor's
		// right edge; otherwise the left edges line up.
		int xOff = isMine ? anchor.getWidth() - llContent.getMeasuredWidth() : 0;
		// showAsDropDown places the popup below the anchor, and the negative offset lifts it to
		// sit just above: a 100px anchor with a 40px strip gives -140.
		showAsDropDown(anchor, xOff, -anchor.getHeight() - llContent.getMeasuredHeight());
	}

	private void addItem(String text, View.OnClickListener l) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.WHITE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context
				.getResources().getDisplayMetrics());
		item.setPadding(padding, padding, padding, padding);
		item.setOnClickListener(l);
		llContent.addView(item);
	}

	/**
	 * 操作项点击回调
	 */
	public interface OnItemClickListener {
		public void onCopyClick();

		public void onSpeakerClick();

		public void ondeleteClick();
	}
}
