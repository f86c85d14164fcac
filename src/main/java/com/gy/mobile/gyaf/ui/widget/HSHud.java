/*
 * Replaces any current hint with a new one by keeping the shown dialog in the static field hud:
 * each show path first calls create, whose dismiss() closes the current dialog, and then show
 * records the new dialog only if it actually appeared. Loading hints stay until dismiss(), while
 * error and success hints are closed by a task posted to the main-looper handler after SHOW_TIME.
 * The loading and dismiss entry points re-post themselves to the main thread when called from
 * another thread.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.gy.mobile.gyaf.R;

/**
 * 加载提示框(HUD)：同一时间只显示一个，新的提示会替换旧的。
 * <p>
 * 加载提示一直显示到dismiss()；错误、成功提示显示一会儿后自动关闭。
 * dismiss()在没有提示框或界面已关闭时调用也是安全的。
 * 提示框只能在主线程显示，加载提示与dismiss()在其它线程调用时转到主线程。
 */
public class HSHud {

	/** 错误、成功提示的显示时长(毫秒) */
	private static final long SHOW_TIME = 1500;

	/**
	 * The dialog on screen, or null; it is set only after show() succeeds and cleared by dismiss()
	 * or by the delayed close while it still refers to that dialog.
	 */
	private static HSHudDialog hud;

	/**
	 * Bound to the main looper, so posted and delayed tasks run on the UI thread whichever thread
	 * posts them.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 显示加载提示
	 * 
	 * @param cancelable 能否按返回键取消
	 */
	public static void showLoadingMessage(final Context ctx, final String msg, final boolean cancelable) {
		// Off the main thread the call re-posts itself with the same arguments and returns; the
		// repeated call then passes this check.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					showLoadingMessage(ctx, msg, cancelable);
				}
			});
			return;
		}
		HSHudDialog dialog = create(ctx, msg, R.drawable.hshud_spinner);
		dialog.setCancelable(cancelable);
		show(ctx, dialog);
	}

	/**
	 * 显示错误提示，稍后自动关闭
	 */
	public static void showErrorMessage(Activity aty, String msg) {
		final HSHudDialog dialog = create(aty, msg, android.R.drawable.ic_dialog_alert);
		dialog.setCancelable(true);
		show(aty, dialog);
		// Scheduled even when show() skipped a finishing activity; close() then finds the dialog
		// not showing and does nothing.
		dismissLater(dialog);
	}

	/**
	 * 显示成功提示，稍后自动关闭；提示关闭时回调callback.onDismiss()
	 */
	public static void showSuccessMessage(Activity aty, String msg, final HSHudDismissCallback callback) {
		HSHudDialog dialog = create(aty, msg, android.R.drawable.ic_dialog_info);
		dialog.setCancelable(true);
		// Runs however the dialog closes: by the delayed close, by the back key since it is
		// cancelable, or by a later create() that dismisses it as the current hud.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (callback != null) {
					callback.onDismiss();
				}
			}
		});
		show(aty, dialog);
		dismissLater(dialog);
	}

	/**
	 * 关闭当前的提示框
	 */
	public static void dismiss() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
			return;
		}
		// Nothing to close when no hint is recorded, for example after the delayed close cleared
		// it or when show() never succeeded.
		if (hud != null) {
			close(hud);
			hud = null;
		}
	}

	private static HSHudDialog create(Context ctx, String msg, int image) {
		// 一次只显示一个提示框
		dismiss();
		HSHudDialog dialog = HSHudDialog.createDialog(ctx);
		dialog.setMessage(msg);
		dialog.setImage(ctx, image);
		return dialog;
	}

	private static void show(Context ctx, HSHudDialog dialog) {
		// 界面已关闭时不再显示
		if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
			return;
		}
		// hud is assigned only after show() returns normally, so a failed show leaves it null, as
		// create() has just cleared it.
		try {
			dialog.show();
			hud = dialog;
		} catch (RuntimeException e) {
			// 非Activity的Context或窗口已失效(BadTokenException)
		}
	}

	private static void dismissLater(final HSHudDialog dialog) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a newer hint has replaced this one, hud keeps pointing at the newer dialog
				// and only the old one is closed.
				if (hud == dialog) {
					hud = null;
				}
				close(dialog);
			}
		}, SHOW_TIME);
	}

	private static void close(HSHudDialog dialog) {
		try {
			// The isShowing check turns a second close of the same dialog into a no-op, as when
			// the delayed task runs after dismiss() already closed it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
			// 所在界面已销毁，窗口已不在
		}
	}
}
