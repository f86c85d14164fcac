/*
 * Builds a centred HUD-style dialog with the HSHud theme and the hshud layout, then lets callers
 * change its message text and image. When the image is the spinner drawable, the progressbar
 * animation is also started on it. createDialog is the factory that sets the content view, so the
 * setters work on instances built through it: both look up views that only exist once that layout
 * is set.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.mobile.gyaf.R;

@SuppressLint("WrongViewCast")
public class HSHudDialog extends Dialog {
	/**
	 * 通过含参构造函数来调用Android系统的父Dialog的
	 * <p>
	 * * 相当于通过Class HSHudDialog extends Dialog，使用了Dialog的父类
	 */
	public HSHudDialog(Context context, int theme) {
		/** Android's father Dialog supper */
		super(context, theme);
	}

	/**
	 * 创建等待进度
	 * 
	 */
	public static HSHudDialog createDialog(Context mcontext) {
		/**
		 * 创建HSHudDialog,设置获取HSHud的style样式,
		 * 通过含参构造函数来调用Android系统父Dialog的构造函数 super(Context context,
		 * int theme) R.style.HSHud
		 */
		HSHudDialog dialog = new HSHudDialog(mcontext, R.style.HSHud);
		/** 把自定义的HSHudDialog布局文件加载到HSHud、 */
		dialog.setContentView(R.layout.hshud);
		/**
		 * 把对话框窗口设置为Gravity.CENTER(居中)
		 */
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The gravity is changed on the window's existing attributes object before the dialog is
		// shown, so the dialog opens centred.
		return dialog;
	}

	public void setMessage(String strMessage) {

		// The lookup finds tv_hshud_msg in the hshud layout; on a dialog without that layout it
		// returns null and setText fails.
		TextView msg = (TextView) this.findViewById(R.id.tv_hshud_msg);
		msg.setText(strMessage);

	}

	public void setImage(Context mcontext, int resId) {
		ImageView img = (ImageView) this.findViewById(R.id.img_hshud);
		img.setImageResource(resId);
		// Only the spinner resource is animated; any other resource id is shown as a still image,
		// and an animation started by an earlier spinner call keeps running.
		if (resId == R.drawable.hshud_spinner) {
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					mcontext, R.anim.progressbar);
			hyperspaceJumpAnimation.start();
			img.startAnimation(hyperspaceJumpAnimation);
		}

	}
}
