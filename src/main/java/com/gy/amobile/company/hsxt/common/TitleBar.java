/*
 * Custom title bar view that inflates the titlebar layout, adds it to itself at full size, and
 * exposes setters that find a child of that layout by id. The back area finishes the current
 * activity when a touch is released. The other methods change the text, color, visibility,
 * background or click handler of the child the caller names by id, so each id must name a view of
 * the expected type inside the titlebar layout.
 */
package com.gy.amobile.company.hsxt.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.mobile.gyaf.ui.HSActivityManager;

/**
 * 
 * @ClassName:TitleBar
 * @Description:标题栏
 * 
 */
public class TitleBar extends RelativeLayout {

    /**
     * 按钮区
     */
    private RelativeLayout mMainContainer;
    private LayoutInflater mInflater;
    private Context ctx;

    private Button btOperate;
    private TextView tvTitle;

    /**
     * Touch area around the back button; hidenButton hides it together with btn_left.
     */
    private RelativeLayout llBack;
    private ImageView ivBack;
    private Button btBack;
    private Button btMenu;
    /**
     * Delegates to the attribute constructor, which inflates the layout.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * Inflates with a null parent, so the root layout params from the layout file are dropped and
     * replaced by the MATCH_PARENT params added at the end.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = (RelativeLayout) mInflater.inflate(R.layout.titlebar, null);
        btBack = (Button) mMainContainer.findViewById(R.id.btn_left);
        btMenu = (Button) mMainContainer.findViewById(R.id.btn_right);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        btBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        tvTitle = (TextView) mMainContainer.findViewById(R.id.tv_title);
        llBack = (RelativeLayout) mMainContainer.findViewById(R.id.ll_back);
        ivBack = (ImageView) mMainContainer.findViewById(R.id.iv_left);
        // On ACTION_UP it finishes the owning activity when the context is a FragmentActivity, and
        // otherwise the top activity tracked by HSActivityManager. Returning true for every event
        // claims the whole gesture, so the release reaches this listener. A NullPointerException
        // from either path is caught and only printed.
        llBack.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (ctx instanceof FragmentActivity) {
                            ((FragmentActivity)ctx).finish();
                        }else{
                            HSActivityManager actManager = HSActivityManager.create();
                            actManager.topActivity().finish();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }  
                }
                return true;
            }
        });
        addView(mMainContainer, params);
    }

    /**
     * @说明: 设置按键回调
     * @param id
     * @param l
     */
    public void setClickListener(int id, OnClickListener l) {
        // findViewById searches only the inflated title layout, and the result is cast without a
        // check. An unknown id or a view that is not a Button therefore fails here.
        Button bt = (Button) mMainContainer.findViewById(id);
        bt.setOnClickListener(l);
        
    }
    
    /**
     * @说明: 隐藏按钮
     * @param id
     */
    public void hidenButton(int id) {
        Button bt = (Button) mMainContainer.findViewById(id);
        bt.setVisibility(View.GONE);
        // The back area is hidden too; otherwise its touch listener would still finish the
        // activity after the button is gone.
        if (id == R.id.btn_left) {
            llBack.setVisibility(View.GONE);
        }
    }
    
    /**
     * @说明: 显示按钮
     * @param id
     */
    public void showButton(int id) {
        // Only the button is made visible again; an llBack hidden by hidenButton stays gone.
        Button bt = (Button) mMainContainer.findViewById(id);
        bt.setVisibility(View.VISIBLE);
    }

    /**
     * @说明: 设置按钮显示字样
     * @param id
     *            按钮id
     * @param text
     *            字样
     */
    public void setText(int id, String text) {
        Button bt = (Button) mMainContainer.findViewById(id);
        bt.setText(text);
    }
    
    public void setBtBackground(int id, int resourceId){
        Button bt = (Button) mMainContainer.findViewById(id);
        bt.setBackgroundResource(resourceId);
    }
    
    public void setBackground(int id, int resourceId){
        // Looks up an ImageView rather than a Button and also makes it visible, so one call both
        // sets and reveals the image.
        ImageView bt = (ImageView) mMainContainer.findViewById(id);
        bt.setImageResource(resourceId);
        bt.setVisibility(View.VISIBLE);
    }
    
    /**
     * @说明: 设置按键回调
     * @param id
     * @param l
     */
    public void setTClickListener(int id, OnClickListener l) {
        // Same lookup as setClickListener, but for an ImageView child.
        ImageView bt = (ImageView) mMainContainer.findViewById(id);
        bt.setOnClickListener(l);
    }

    /**
     * @说明: 设置按钮字样颜色
     * @param id
     *            id
     * @param color
     *            字样颜色
     */
    public void setTextColor(int id, int color) {
        Button bt = (Button) mMainContainer.findViewById(id);
        bt.setTextColor(color);
    }
    
    /**
     * @说明: 设置标题的字样
     * @param text
     *            字样
     */
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }
    
    /**
     * @说明: 获取按钮显示文本
     * @param resId
     *            按钮ID
     * @return 按钮显示文本
     */
    public String getTextById(int resId) {
        Button bt = (Button) mMainContainer.findViewById(resId);
        return bt.getText().toString();
    }
    
    public void setDrawableRight(int id) {
        Button bt = (Button) mMainContainer.findViewById(id);
        // setCompoundDrawables draws with the drawable's current bounds, which are empty until
        // set, so the minimum size is used as the bounds here.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_query_dropdown);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        bt.setCompoundDrawables(null, null, drawable, null);
    }
}
