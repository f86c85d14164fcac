/*
 * Wraps an Android Dialog built from a shared shell layout, into whose content area one of several
 * inner layouts is inflated; callers then fill in the title, message rows and buttons before
 * showing it. The constructor only keeps the context and the default display. A build method must
 * run first, because it inflates the views, binds them to fields and creates the Dialog at 85% of
 * the display width. Each build binds a different subset of fields, so a setter works only after a
 * build that binds the views it touches. Fields a build skips keep whatever an earlier build left.
 */
package com.gy.amobile.company.lib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.ui.model.BasicItem;

import java.util.List;

public class HSDialog {
	public final static int DIALOG_SAMPLE = 1;
	public final static int DIALOG_SPECIAL = 2;
	List<BasicItem> items;
	private Context ctx;
	private Dialog dialog;
	private LinearLayout llMain;
	private LinearLayout llExtraContent;
	   
	private Button btnNeg;
	private Button btnPos;
	/**
	 * Bound by every build method except buildBusiness, so showProgressBar and hideProgressBar
	 * need one of those builds to have run.
	 */
	public ProgressBar hpb;

	private ImageView ivTitle;
	private ImageView ivMessage;
	private TextView tvTitle;
	private TextView tvMessage;
	private LinearLayout llExtraSubMsg;
	private LinearLayout llMsgItem;
	private LinearLayout llButton;
	private Display display;
	private View xuxianV1;
	private View xuxianV2;
	private View shixianV1;
	private int dialogStyle;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * Keeps the context for inflation and resources, and the default display, whose width later
	 * fixes the dialog width; no view exists until a build method runs.
	 */
	public HSDialog(Context context) {
		this.ctx = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	/**
	 * Needs llMsgItem, which only buildSpecial, buildSpecialfail and buildSub bind. The container
	 * is made visible, and each call appends another child after the earlier ones.
	 */
	public void addMessageView(View view){
		llMsgItem.setVisibility(View.VISIBLE);
		llMsgItem.addView(view);
	}
	
	/**
	 * Shows both xuxian views and switches them to software layers; unlike addMessage, it does
	 * this with no SDK_INT check.
	 */
	@SuppressLint("NewApi")
	public void setLineAttribute(){
		xuxianV1.setVisibility(View.VISIBLE);
		xuxianV2.setVisibility(View.VISIBLE);
		xuxianV1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		xuxianV2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	/**
	 * Inflates business_dialog_layout and binds only llMain, llExtraContent, llButton, both
	 * buttons and tvTitle. Setters that touch ivTitle, tvMessage, llMsgItem, hpb or the xuxian
	 * views therefore need a different build.
	 */
	public HSDialog buildBusiness(){
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.layout_sworddialog, null);
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		llExtraContent = (LinearLayout) view
				.findViewById(R.id.ll_dialog_extra_content);
		llButton = (LinearLayout) view.findViewById(R.id.buttonLayout);
		View contentView = LayoutInflater.from(ctx).inflate(
				R.layout.business_dialog_layout, null);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		tvTitle=(TextView)contentView.findViewById(R.id.tv_title);
		llMain.addView(contentView);
		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		// The width is 85% of the display width, truncated to int; for example, a 720-pixel
		// display gives 612. The height wraps the content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}
	/**
	 * Needs tvTitle, tvMessage, ivTitle and shixianV1 bound, and of the build methods only
	 * buildSub binds tvMessage. It hides the title icon and shows the message and shixianV1.
	 */
	public void setDialogContent(String title,String content){
		tvTitle.setText(title);
		tvMessage.setText(content);
		ivTitle.setVisibility(View.GONE);
		tvMessage.setVisibility(View.VISIBLE);
		shixianV1.setVisibility(View.VISIBLE);
	}
	/**
	 * Inflates sworddialog_normal and, unlike the other builds, binds neither llExtraContent nor
	 * llButton, so addExtraView needs another build.
	 */
	public HSDialog buildSample() {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.layout_sworddialog, null);
		hpb = (ProgressBar) view.findViewById(R.id.hpb);
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);

		View contentView = LayoutInflater.from(ctx).inflate(
				R.layout.sworddialog_normal, null);
		ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
		llExtraSubMsg = (LinearLayout) contentView
				.findViewById(R.id.ll_extra_sub_msg);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		tvTitle = (TextView) contentView.findViewById(R.id.title);

		llMain.addView(contentView);
		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		// The minimum height is whatever DensityUtils.dip2px returns for 150, applied on top of
		// the 85% width.
		int minHeight = DensityUtils.dip2px(ctx, 150);
		LayoutParams params = new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT);
		lLayout_bg.setMinimumHeight(minHeight);
		lLayout_bg.setLayoutParams(params);
		return this;
	}
	public void showProgressBar(){
		hpb.setVisibility(View.VISIBLE);
	}
	public void hideProgressBar(){
		hpb.setVisibility(View.GONE);
	}
	/**
	 * Inflates sworddialog_special and binds the xuxian and shixian views and llMsgItem, which
	 * addMessage, addImageMessage and the line-showing addSubMsg rely on. It does not bind
	 * tvMessage or ivMessage.
	 */
	public HSDialog buildSpecial() {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.layout_sworddialog, null);
		hpb = (ProgressBar) view.findViewById(R.id.hpb);
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		llExtraContent = (LinearLayout) view
				.findViewById(R.id.ll_dialog_extra_content);
		llButton = (LinearLayout) view.findViewById(R.id.buttonLayout);

		View contentView = LayoutInflater.from(ctx).inflate(
				R.layout.sworddialog_special, null);
		ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
		llExtraSubMsg = (LinearLayout) contentView
				.findViewById(R.id.ll_extra_sub_msg);
		xuxianV1 = contentView.findViewById(R.id.xuxian_view1);
		xuxianV2 = contentView.findViewById(R.id.xuxian_view2);
		shixianV1 = contentView.findViewById(R.id.shixian_view1);
		tvTitle = (TextView) contentView.findViewById(R.id.title);
		llMsgItem=(LinearLayout) contentView.findViewById(R.id.layout_msg_item);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);

		llMain.addView(contentView);
		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}
	  /**
	   * Inflates the same two layouts and binds the same fields as buildSpecial, so the resulting
	   * dialog is built the same way.
	   */
	  public HSDialog buildSpecialfail() {
	        View view = LayoutInflater.from(ctx).inflate(
	                R.layout.layout_sworddialog, null);
	        hpb = (ProgressBar) view.findViewById(R.id.hpb);
	        llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
	        llExtraContent = (LinearLayout) view
	                .findViewById(R.id.ll_dialog_extra_content);
	        llButton = (LinearLayout) view.findViewById(R.id.buttonLayout);

	        View contentView = LayoutInflater.from(ctx).inflate(
	                R.layout.sworddialog_special, null);
	        ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
	        llExtraSubMsg = (LinearLayout) contentView
	                .findViewById(R.id.ll_extra_sub_msg);
	        xuxianV1 = contentView.findViewById(R.id.xuxian_view1);
	        xuxianV2 = contentView.findViewById(R.id.xuxian_view2);
	        shixianV1 = contentView.findViewById(R.id.shixian_view1);
	        tvTitle = (TextView) contentView.findViewById(R.id.title);
	        llMsgItem=(LinearLayout) contentView.findViewById(R.id.layout_msg_item);
	        btnNeg = (Button) view.findViewById(R.id.btn_neg);
	        btnPos = (Button) view.findViewById(R.id.btn_pos);

	        llMain.addView(contentView);
	        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
	        dialog.setContentView(view);
	        LinearLayout lLayout_bg = (LinearLayout) view
	                .findViewById(R.id.lLayout_bg);
	        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
	                (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
	        return this;
	    }
	/**
	 * Inflates sworddialog_submit and is the only build that binds ivMessage and tvMessage, which
	 * setSubMessage, setGravity, setMessageIcon and setDialogContent need.
	 */
	public HSDialog buildSub() {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.layout_sworddialog, null);
		hpb = (ProgressBar) view.findViewById(R.id.hpb);
		llMain = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
		llExtraContent = (LinearLayout) view
				.findViewById(R.id.ll_dialog_extra_content);
		llButton = (LinearLayout) view.findViewById(R.id.buttonLayout);

		View contentView = LayoutInflater.from(ctx).inflate(
				R.layout.sworddialog_submit, null);
		ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
		llExtraSubMsg = (LinearLayout) contentView
				.findViewById(R.id.ll_extra_sub_msg);
		ivMessage = (ImageView) contentView.findViewById(R.id.iv_message);
		tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
		xuxianV1 = contentView.findViewById(R.id.xuxian_view1);
		xuxianV2 = contentView.findViewById(R.id.xuxian_view2);
		shixianV1 = contentView.findViewById(R.id.shixian_view1);
		tvTitle = (TextView) contentView.findViewById(R.id.title);
		llMsgItem=(LinearLayout) contentView.findViewById(R.id.layout_msg_item);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);

		llMain.addView(contentView);
		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		LinearLayout lLayout_bg = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}
	private void addContentItem(BasicItem item){
		
	}

	/**
	 * tvTitle comes from R.id.tv_title after buildBusiness and from R.id.title after the other
	 * builds.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public void setSubMessage(String str){
		tvMessage.setText(str);   
	}
	
	/**
	 * The gravity applies only to tvMessage, not to the rows added by setMessage or addSubMsg.
	 */
	public void setGravity(int gravity){
		tvMessage.setGravity(gravity);
	}

	/**
	 * Appends one centred 16sp TextView per array element, in order, coloured with
	 * hint_font_color. An empty array adds nothing, and a null array throws before any view is
	 * added.
	 */
	public void setMessage(String[] msgs) {
		for (int i = 0; i < msgs.length; i++) {
			TextView tv = new TextView(ctx);
			tv.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tv.setTextColor(ctx.getResources().getColor(R.color.hint_font_color));
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setText(msgs[i]);
			llExtraSubMsg.addView(tv);
		}
	}

	/**
	 * textColor is a color resource id resolved through getResources().getColor, not a packed
	 * colour value. Each call appends one 14sp row to llExtraSubMsg.
	 */
	public void addSubMsg(String msg,int textColor) {
		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(ctx.getResources().getColor(textColor));
		tv.setTextSize(14);
		tv.setText(msg);
		llExtraSubMsg.addView(tv);
	}
	/**
	 * Same as the two-argument form, but first shows shixianV1 when hasSpline is true; false
	 * leaves its visibility untouched rather than hiding it.
	 */
	public void addSubMsg(String msg,int textColor,boolean hasSpline) {
		if(hasSpline){
			shixianV1.setVisibility(View.VISIBLE);
		}
		TextView tv = new TextView(ctx);
		tv.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(ctx.getResources().getColor(textColor));
		tv.setTextSize(14);
		tv.setText(msg);
		llExtraSubMsg.addView(tv);
	}
	
	/**
	 * Software layers are set only on SDK_INT 15 and above. msgContent is parsed as HTML, while
	 * msgSub is set as plain text. Each call adds one sworddialog_item row to llMsgItem without
	 * clearing earlier rows.
	 */
	@SuppressLint("NewApi")
	public void addMessage(String msgContent, String msgSub) {
		xuxianV1.setVisibility(View.VISIBLE);
		xuxianV2.setVisibility(View.VISIBLE);
		if(android.os.Build.VERSION.SDK_INT>=15){
			xuxianV1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			xuxianV2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		View tempItemView = LayoutInflater.from(ctx).inflate(
				R.layout.sworddialog_item, null);
		TextView tvContent = (TextView) tempItemView
				.findViewById(R.id.msg_content);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);
		tvContent.setText(Html.fromHtml(msgContent));
		tvSub.setText(msgSub);
		llMsgItem.addView(tempItemView);
	}
	
	/**
	 * Differs from the two-argument form in two ways: it shows only xuxianV1, and it sets ivTitle
	 * visible for true and gone for false.
	 */
	@SuppressLint("NewApi")
	public void addMessage(String msgContent, String msgSub,boolean isIvTitleShow) {
		xuxianV1.setVisibility(View.VISIBLE);
		
		if(android.os.Build.VERSION.SDK_INT>=15){
			xuxianV1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		ivTitle.setVisibility(isIvTitleShow==true?View.VISIBLE:View.GONE);
		View tempItemView = LayoutInflater.from(ctx).inflate(
				R.layout.sworddialog_item, null);
		TextView tvContent = (TextView) tempItemView
				.findViewById(R.id.msg_content);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);
		tvContent.setText(Html.fromHtml(msgContent));
		tvSub.setText(msgSub);
		llMsgItem.addView(tempItemView);
	}
	
	/**
	 * drawable is a resource id set as the icon's background, and textColor is a color resource
	 * id. Needs llMsgItem and both xuxian views bound.
	 */
	@SuppressLint("NewApi")
	public void addImageMessage(int drawable, String msgSub,int textColor) {
		xuxianV1.setVisibility(View.VISIBLE);
		xuxianV2.setVisibility(View.VISIBLE);
		if(android.os.Build.VERSION.SDK_INT>=15){
			xuxianV1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			xuxianV2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		View tempItemView = LayoutInflater.from(ctx).inflate(
				R.layout.sworddialog_icon_item, null);
		ImageView ivContent = (ImageView) tempItemView
				.findViewById(R.id.iv_icon);
		TextView tvSub = (TextView) tempItemView.findViewById(R.id.msg_sub);
		ivContent.setBackgroundResource(drawable);
		tvSub.setText(msgSub);
		tvSub.setTextColor(ctx.getResources().getColor(textColor));
		llMsgItem.addView(tempItemView);
	}

	
	/**
	 * Needs ivTitle, which buildBusiness does not bind.
	 */
	public void setTitleIcon(Drawable drawable) {
		ivTitle.setBackgroundDrawable(drawable);
	}
	public void setMessageIcon(Drawable drawable) {
		ivMessage.setBackgroundDrawable(drawable);
	}

	/**
	 * llExtraContent is bound by every build except buildSample. The container becomes visible,
	 * and added views accumulate across calls.
	 */
	public void addExtraView(View view) {
		llExtraContent.setVisibility(View.VISIBLE);
		llExtraContent.addView(view);
	}

	public void setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
	}

	/**
	 * Only the exact empty string falls back to the fixed default label; any other text, including
	 * null, goes to setText unchanged. The listener is called without a null check and before
	 * dismiss, so if it throws, the dialog stays open.
	 */
	public void setPositiveButton(String text,
			final OnClickListener listener) {
		btnPos.setVisibility(View.VISIBLE);
		if ("".equals(text)) {
			btnPos.setText("确定");
		} else {
			btnPos.setText(text);
		}
		btnPos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}
	 /**
	  * Resolves the string resource rid and delegates to the String overload with the same
	  * listener and dismiss flag.
	  */
	 public void setPositiveButton(int rid,
	            final OnClickListener listener,final boolean isCancle) {
	        setPositiveButton(ctx.getResources().getString(rid), listener,isCancle);
	    }
	
	/**
	 * Re-enables the button first, since a previous click through this overload disables it. Each
	 * click runs the listener, then disables the button to block repeat clicks, and dismisses only
	 * when isCancle is true. If the dialog stays open, this method must be called again for the
	 * button to work.
	 */
	public void setPositiveButton(String text,
            final OnClickListener listener,final boolean isCancle) {
        btnPos.setVisibility(View.VISIBLE);
        if ("".equals(text)) {
            btnPos.setText("确定");
        } else {
            btnPos.setText(text);
        }
        btnPos.setEnabled(true);
        btnPos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                listener.onClick(v);
                btnPos.setEnabled(false);
                if(isCancle){
                    dialog.dismiss();
                }
               
            }
        });
    }
	 /**
	  * Resolves the string resource rid and delegates to the String overload, which also applies
	  * the gray background.
	  */
	 public void setNegativeButton(int rid,
	            final OnClickListener listener) {
	        setNegativeButton(ctx.getResources().getString(rid), listener);
	    }

	/**
	 * Sets a plain gray background on the button; the overload taking a drawable resource sets
	 * that resource instead. Empty text gets the fixed default label, and a click runs the
	 * listener before dismissing.
	 */
	public void setNegativeButton(String text,
			final OnClickListener listener) {
		btnNeg.setVisibility(View.VISIBLE);
		btnNeg.setBackgroundColor(Color.GRAY);
		if ("".equals(text)) {
			btnNeg.setText("取消");
		} else {
			btnNeg.setText(text);
		}
		btnNeg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}
	@SuppressLint("NewApi")
	public void setNegativeButton(String text,int drawable,
			final OnClickListener listener) {
		btnNeg.setVisibility(View.VISIBLE);
		if ("".equals(text)) {
			btnNeg.setText("取消");
		} else {
			btnNeg.setText(text);
		}
		btnNeg.setBackgroundResource(drawable);
		btnNeg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Throws if no build method has created the dialog yet, because dialog is used without a null
	 * check.
	 */
	public void show() {
		dialog.show();
	}
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
	/**
	 * Unlike show, this tolerates a null dialog and does nothing when the dialog is not showing.
	 */
	public void dissmiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
