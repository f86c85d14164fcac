/*
 * Shows card style pictures in a ViewFlipper and returns the one the user picks. The "cardStyles"
 * list from the launching intent becomes one image per entry, in list order, loaded by ImageLoader
 * from a base address taken from the stored GlobalParams plus each picture path. The user moves
 * between pictures with the arrow buttons or a horizontal fling. Confirm sends the selected
 * entry's card style id back on the same intent with result code 7, and cancel just finishes.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.ToolBean;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ToolPicturePreviewActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	@BindView(id = R.id.viewFlipper)
	private ViewFlipper vf;
	
	@BindView(id = R.id.iv_previous, click = true)
	private ImageView ivPrevious;
	
	@BindView(id = R.id.iv_next, click = true)
	private ImageView ivNext;
	
	@BindView(id = R.id.btn_confirm, click = true)
	private Button btConfirm;
	
	@BindView(id = R.id.btn_cancel, click = true)
	private Button btnCancel;
	
	private GestureDetector detector;
	
	private GlobalParams gParams = null;
	private Intent intent;
	private List<ToolBean.CardStyles> cardStyles;
	/**
	 * Starts as the scheme only; initData appends the stored file host, and each picture path is
	 * appended to the result.
	 */
	private String fileHttpUrl = "http://";

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_tool_picture_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		intent = this.getIntent();
		cardStyles = (List<ToolBean.CardStyles>) intent.getExtras().getSerializable("cardStyles");
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		if (gParams != null && !gParams.equals("")) {
			fileHttpUrl += gParams.getFileHttpUrl();
		}
		
		// Images are added in list order, so the flipper's child index always matches the
		// cardStyles index used on confirm.
		if (cardStyles != null && cardStyles.size() > 0) {
			for (int i = 0; i < cardStyles.size(); i++) {
				vf.addView(addImageView(cardStyles.get(i).getPicPath()));
			}
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The activity is its own gesture listener; onTouchEvent passes every touch to this
		// detector so onFling can react.
		detector = new GestureDetector(this);
	}

	// 加载本地资源图片
	private View addImageView(int imgId) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(imgId);
		return iv;
	}
	
	// url加载
	private View addImageView(String path) {
		ImageView iv = new ImageView(this);
		ImageLoader.getInstance().displayImage(fileHttpUrl + path, iv, ApplicationHelper.options);
		return iv;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_previous:
			vf.setInAnimation(this, R.anim.push_left_in);
			vf.setOutAnimation(this, R.anim.push_left_out);
			vf.showPrevious();
			break;
		case R.id.iv_next:
			vf.setInAnimation(this, R.anim.push_right_in);
			vf.setOutAnimation(this, R.anim.push_right_out);
			vf.showNext();
			break;
		case R.id.btn_confirm:
			// Reads the id from the entry at the displayed child's index, and stores it in the
			// intent that started this activity for the caller to read.
			String cardStyleId = cardStyles.get(vf.getDisplayedChild()).getCardStyleId();
			intent.putExtra("cardStyleId", cardStyleId);
			setResult(7, intent);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returns true whatever the detector did, so every touch on the activity is treated as
		// handled.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Horizontal travel of more than 120 px is a swipe. Example: a press at x 400 released at
		// x 250 gives 150, so the next picture shows; 250 to 400 gives -150, so the previous one
		// shows.
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动，显示下一张
			vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));// 实现动画效果
			vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			vf.showNext();
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动，显示上一张
			vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			vf.showPrevious();
			return true;
		}
		// Shorter horizontal moves are not treated as swipes, and the picture stays.
		return false;
	}
}
