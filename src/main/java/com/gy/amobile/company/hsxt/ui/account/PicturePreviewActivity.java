/*
 * Shows proof-material pictures in a ViewFlipper and lets the user swipe between its pages.
 * initData reads the stored GlobalParams to build the file-server prefix. When the intent carries
 * a "proveMaterialPath", it adds one network-loaded image and hides the button row. Touch events
 * reach the activity through onTouchEvent, which passes them to the GestureDetector created in
 * initWidget. The detector then calls back onFling, which picks the slide animation and the
 * direction from the horizontal distance.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.ToolBean;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.bitmap.HSBitmap;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.List;

/**
 * 功能概要：查看资料照片
 * 
 */
public class PicturePreviewActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {
	@BindView(id=R.id.viewFlipper)
	private	ViewFlipper vf; 
	private GestureDetector detector; 
	@BindView(id=R.id.iv_previous,click=true)
	private ImageView ivPrevious; 
	@BindView(id=R.id.iv_next,click=true)
	private ImageView ivNext; 
	@BindView(id=R.id.btn_confirm, click=true)
	private Button btConfirm;
	@BindView(id=R.id.ll_btn)
	private LinearLayout llBtn;
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	private Intent intent;
	private String cardStyleId;
	private List<ToolBean.CardStyles> cardStyles;
	private GlobalParams gParams =null;
	/**
	 * The URL is built in three parts: this scheme, then the stored host appended in initData,
	 * then the relative path appended in addImageView(String).
	 */
	private String fileHttpUrl="http://";
	private String proveMaterialPath;
	private int imgId;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_tool_picture_activity);
	}

	// 生命周期方法
	@Override
	protected void initData() {
		super.initData();
		gParams = (GlobalParams) Utils
				.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		proveMaterialPath = getIntent().getStringExtra("proveMaterialPath");
	
		// Without stored params the prefix stays the bare scheme, so the image URL becomes the
		// scheme followed directly by the path.
		if(gParams!=null && !gParams.equals("")){
			fileHttpUrl+=gParams.getFileHttpUrl();
		}
	
	// Only one child is added, so showNext and showPrevious in onFling wrap around to that same
	// image.
	if(!StringUtils.isEmpty(proveMaterialPath)){
		vf.addView(addImageView(proveMaterialPath));
		llBtn.setVisibility(View.GONE);
	}
	
	}

	// 初始化widget
	protected void initWidget() {
		super.initWidget();
		// onTouchEvent relies on this detector, so touches are only handled after initWidget has
		// run.
		detector = new GestureDetector(this); 
	}

	// 添加一个图片
	private View addImageView(int imgId) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(imgId);
		return iv;
	}
	
	private View addImageView(String path){
		ImageView iv = new ImageView(this);
		HSBitmap hsb = HSBitmap.create();
		// HSBitmap receives the target view and the full URL, for example the prefix followed by
		// the intent path.
		hsb.display(iv,fileHttpUrl+path);
		return iv;
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so a fling can be recognised; the method returns
		// true to consume the event whatever the detector reports.
		detector.onTouchEvent(event);
		super.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { 
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) { 
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) { 
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A right-to-left swipe of more than 120 px moves to the next page; for example, x going
		// from 400 to 250 gives 150.
		if (e1.getX() - e2.getX() > 120) { 
			vf.setInAnimation(AnimationUtils.loadAnimation(this,
			R.anim.push_left_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(this,
			R.anim.push_left_out));
			vf.showNext();
			return true;
		} else if (e1.getX() - e2.getX() < -120) { 
			vf.setInAnimation(AnimationUtils.loadAnimation(this,
			R.anim.push_right_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(this,
			R.anim.push_right_out));
			vf.showPrevious();
			return true;
		}
		return false;
	}
}
