/*
 * Builds an Android dialog whose body is a vertical list of icon-and-text rows, each tagged with
 * an integer the caller chooses. bulid() must run first, because it inflates the layout and
 * creates the Dialog that setTitle, addMessageItem, setCancelable, show and dismiss all use. All
 * rows must be added before setClickListener, which wires only the rows present at that moment.
 * Tapping a row turns its text red and reports the row's tag through ClickListener.
 */
package com.gy.amobile.company.mcard.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;

public class HSListDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private LinearLayout llContentItem; //整个item内容部分的布局
    private ImageView ivIcon;
    private TextView tvContent;
    private TextView tvTitle;         //提示标题
    private LinearLayout llContent;             //提示内容，在控件“ll_dialog_content”中
    
    /**
     * Only captures the default display, used later for width sizing; no views exist until bulid()
     * runs.
     */
    public HSListDialog(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.context = context;
    }

    public HSListDialog bulid() {
        View view = LayoutInflater.from(context).inflate(R.layout.hs_lsit_dialog_layout_main,
                null);
        tvTitle = (TextView) view.findViewById(R.id.title);
        llContent = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        // The background is fixed at 85% of the screen width, so a 1080 px wide screen gives 918
        // px, while the height wraps its content.
        ll_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
    
    /**
     * 为该listDialog添加一条信息项，图片+内容
     */
    public void addMessageItem(int tag, int iconId, String content) {
        // listDialog的layout布局已完善，只需该里面发哪个圈id和内容，findViewById找到对应view并赋值即可
        View view = LayoutInflater.from(context).inflate(R.layout.hs_lsit_dialog_layout_item,
                null);
        // These fields are overwritten by each new row, so they only ever point at the last row
        // added.
        llContentItem = (LinearLayout) view.findViewById(R.id.ll_extra_sub_msg);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivIcon.setImageResource(iconId);
        tvContent.setText(content);
        // The tag is stored on the row's root view and read back in setClickListener to identify
        // which row was tapped.
        view.setTag(Integer.valueOf(tag));
        llContent.addView(view);
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }
    
    public interface ClickListener {
        public void onClick(int tag);
    }

    /**
     * 为每个item的layout设置点击事件
     */
    public void setClickListener(final ClickListener listener) {
        if (llContent != null) {
            int childCount = llContent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Each child is cast to LinearLayout, so hs_lsit_dialog_layout_item must keep a
                // LinearLayout as its root.
                LinearLayout llContentItem = (LinearLayout) llContent.getChildAt(i);
                llContentItem.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v.findViewById(R.id.tv_content);
                        tv.setTextColor(context.getResources().getColor(
                                R.color.red2));
                        // The tag is turned back into an int through its string form; the red text
                        // stays after the tap and is not reset on other rows.
                        listener.onClick(Integer.valueOf(v.getTag().toString()));
                    }
                });
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }


}
