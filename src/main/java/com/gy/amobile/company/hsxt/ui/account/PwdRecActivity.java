/*
 * Hosts the password recovery screen. Three fragments, for phone, security question and email,
 * share the R.id.content container, and three radio buttons swap between them through widgetClick.
 * Each switch also slides the cursor image under the buttons, with a 300 ms animation, to an X
 * position built from the widths that initCursor sets, so initCursor has to run before any tab
 * click. The fragment instances are created once as fields and reused on every switch, and
 * fgCurrent records the one last shown.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.FragmentActivity;
import com.gy.mobile.gyaf.ui.fragment.BaseFragment;

/**
 * [密码找回]<br>
 */
public class PwdRecActivity extends FragmentActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.btn_pwd_rec_phone)
	private RadioButton rbPwdRecPhone;

	@BindView(click = true, id = R.id.btn_pwd_rec_question)
	private RadioButton rbPwdRecQstn;

	@BindView(click = true, id = R.id.btn_pwd_rec_email)
	private RadioButton rbPwdRecEmail;

	@BindView(id = R.id.btn_pwd_rec_segmentedgroup)
	private RadioGroup mSegmentedGroup;

	@BindView(id = R.id.ivCursor)
	private ImageView ivCursor;
	
	@BindView(id = R.id.content)
	private FrameLayout frag;
	
	/**
	 * Both are set by initCursor: mScreen1_3 is the pixel width of one tab, and offset is the
	 * margin on each side of the cursor within that tab.
	 */
	int offset;
	int mScreen1_3;
	
	PwdRecFragment fgCurrent;

	BaseFragment fgPwdRecPhone = new PwdRecByPhoneFragment();

	BaseFragment fgPwdRecQstn = new PwdRecByQstnFragment();
	
	BaseFragment fgPwdRecEmail = new PwdRecByEmailFragment();

	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_pwd_rec);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.retrieve_pwd));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.confirm));
		// The phone and email fragments look up this title bar and set their own listener on the
		// same button, replacing this empty one.
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		changeFragment(fgPwdRecPhone);
		rbPwdRecPhone.setChecked(true);
		initCursor(3);
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_pwd_rec_phone:
			changeFragment(fgPwdRecPhone);
			ObjectAnimator.ofFloat(ivCursor, "X", new float[] { 0f }).setDuration(300).start();
			break;
		case R.id.btn_pwd_rec_question:
			changeFragment(fgPwdRecQstn);
			// Uses integer division: with mScreen1_3 = 360 and offset = 120, the cursor view moves
			// to X = 360 + 60 = 420.
			ObjectAnimator
					.ofFloat(ivCursor, "X", new float[] { mScreen1_3 + offset / 2})
					.setDuration(300).start();
			break;
		case R.id.btn_pwd_rec_email:
			changeFragment(fgPwdRecEmail);
			ViewInject.toast("手机端暂时不提供邮箱找回密码功能");
			// With the same numbers the target is 720 + 120 = 840; the email fragment is still
			// shown after the toast.
			ObjectAnimator.ofFloat(ivCursor, "X", new float[] { mScreen1_3*2 + offset})
					.setDuration(300).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void changeFragment(BaseFragment targetFragment) {
		// The cast throws ClassCastException for any fragment that is not a PwdRecFragment, so
		// only PwdRecFragment subclasses may be passed here.
		fgCurrent = (PwdRecFragment) targetFragment;
		changeFragment(R.id.content, targetFragment);
	}
	
	/**
	 * 初始化游标
	 * 
	 * @param tagNum
	 *            标签数量
	 */
	public void initCursor(int tagNum) {
		// 获取屏幕宽度
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currentDisplay.getMetrics(dm);
		// Example: a 1080-pixel-wide screen with tagNum 3 gives 360. A tagNum of 0 would make this
		// integer division throw.
		mScreen1_3 = dm.widthPixels / tagNum;// 获取分辨率宽度
		// 获取图片宽度
		Bitmap cursor1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.hsec_cursor_blue);
		int widthCursor = cursor1.getWidth();// 获取图片宽度
		// A 120-pixel cursor image in a 360-pixel tab gives offset 120. An image wider than one
		// tab makes offset negative.
		offset = (mScreen1_3 - widthCursor) / 2;

		// 游标显示tag等分，并设置游标图片到游标控件
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivCursor.getLayoutParams();
		// The width becomes the tab width minus both margins, 360 - 240 = 120 in the example. This
		// equals the image width, or is one pixel more when the tab and image widths differ by an
		// odd number.
		linearParams.width = mScreen1_3 - offset * 2;
		ivCursor.setLayoutParams(linearParams);// 设置游标布局

		Matrix matrixCursor = new Matrix();// 创建矩阵
		// Shifts the drawn image right by offset inside the ImageView, while the tab animations
		// move the view itself through its X property.
		matrixCursor.setTranslate(offset, 0);// 设置平移矩阵
		ivCursor.setImageMatrix(matrixCursor);// 设置动画初始位置
	}
}
