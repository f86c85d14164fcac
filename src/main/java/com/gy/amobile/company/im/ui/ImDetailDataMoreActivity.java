/*
 * Shows a user's profile, passed in the launching intent under "user", as a ten-row table, and
 * updates some rows from the results of other screens. initWidget adds the rows in the order of
 * the TABLE_ constants, so each constant is also the row index used by setText and getView.
 * Tapping the sex row opens ImDetailDataMoreItemActivity with request code TABLE_PERSON_SEX, and
 * onActivityResult writes the returned text back into that row. showDialog starts the gallery or
 * the camera with request code 0, and the result is drawn into the avatar image view.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.DisplayUtil;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.im.model.User;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ImDetailDataMoreActivity extends BaseActivity {
	private User user;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tableView)
	private UITableView uiTableView;

	/**
	 * Each constant matches the position of its row as added in initWidget, from avatar at 0 to
	 * area at 9. TABLE_PERSON_SEX also serves as the request code for the sex picker.
	 */
	public static final int TABLE_AVATAR = 0;

	public static final int TABLE_NICKNAME = 1;

	public static final int TABLE_SIGNATURE = 2;

	public static final int TABLE_NAME = 3;

	public static final int TABLE_PERSON_SEX = 4;

	public static final int TABLE_BIRTH_YEAR = 5;

	public static final int TABLE_PROFESSION = 6;

	public static final int TABLE_HOBBY = 7;

	public static final int TABLE_REG_PHONE = 8;

	public static final int TABLE_AREA = 9;

	/**
	 * Local path of the image picked from the gallery, resolved from its content URI in
	 * onActivityResult.
	 */
	private String picPathId;

	private String mPhotoPath;

	private Dialog diaStart;

	private ImageView ivAvatarUrl;

	private Calendar c = null;

	@SuppressWarnings("deprecation")
	@Override
	public void setRootView() {
		setContentView(R.layout.im_detail_data_more);

		// Must be present, because initWidget calls getters on it with no null check.
		user  = getIntent().getParcelableExtra("user");

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(
				R.string.person_detail_data));
		UITableViewClickListener listener = new UITableViewClickListener();
		uiTableView.setClickListener(listener);

		float top = getResources().getDimension(R.dimen.margin_title_top);
		// Passed only with the name row.
		int top_px = DisplayUtil.px2dip(aty, top);

		uiTableView.addBasicItem(getResources().getString(R.string.avatar), user.getHeadPic(), true, true);
		uiTableView.addBasicItem(
				getResources().getString(R.string.nickname), null,
				user.getNickName());
		uiTableView.addBasicItem(getResources().getString(R.string.signature),null,user.getSign());
		uiTableView.addBasicItem(getResources().getString(R.string.name), null,
				user.getName(), top_px);
		uiTableView.addBasicItem(
				getResources().getString(R.string.person_sex), null,
				user.getSex());
		uiTableView.addBasicItem(getResources().getString(R.string.birth_year),
						null, user.getBirthday());
		uiTableView.addBasicItem(getResources().getString(R.string.profession),
				null, user.getOccupation());
		uiTableView.addBasicItem(getResources().getString(R.string.hobby),
				null, user.getInterest());
		uiTableView.addBasicItem(getResources().getString(R.string.reg_phone),
				null, user.getTelNo());

		uiTableView.addBasicItem(getResources().getString(R.string.area), null,
				user.getAddress());

		uiTableView.commit();
		uiTableView.setContainerNoPadding();

		float height = getResources().getDimension(R.dimen._80dp);
		int height_px = DisplayUtil.px2dip(aty, height);
		uiTableView.setItemHeight(height_px);
		uiTableView.setLayoutParamsById(R.id.title);

		float imagetextheight = getResources().getDimension(R.dimen._120dp);
		int imagetextheight_px = DisplayUtil.px2dip(aty, imagetextheight);
		// The second argument 0 is TABLE_AVATAR, so the avatar row gets its own taller height
		// after the shared height is set.
		uiTableView.setItemHeight(imagetextheight_px, 0);
		// Kept in a field because onActivityResult draws the picked or captured picture into it.
		ivAvatarUrl = (ImageView) uiTableView.getView(R.id.ivIcon, 0);
		// These sizes are in pixels, so the avatar is 100 by 100 px whatever the screen density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
		ivAvatarUrl.setLayoutParams(lp);

		// The birth date picker opens on today's date; Calendar.MONTH is zero-based, as
		// DatePickerDialog expects.
		c = Calendar.getInstance();
	    diaStart =new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// Months arrive as 0 to 11, hence month + 1: year 1990, month 0, day 5
						// gives "1990-1-5", with no zero padding.
						uiTableView.setText(TABLE_BIRTH_YEAR, R.id.itemCount, year+"-"+(month + 1)+"-"+dayOfMonth);
					}
				},c.get(Calendar.YEAR),c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}


	/**
	 * Both sheet items use request code 0, so onActivityResult tells them apart by whether the
	 * result carries a bitmap extra or a data URI.
	 */
	public void showDialog() {
		new ActionSheetDialog(aty)
				.builder()
				.setTitle(
						getResources().getString(R.string.chose_pic)).setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(
						getResources().getString(R.string.chose_library_pic),
						ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {

								Intent pickIntent = new Intent();
								pickIntent.setType("image/*");
								pickIntent
										.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(pickIntent, 0);
							}
						})
				.addSheetItem(
						getResources().getString(R.string.take_photo),
						ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {

								mPhotoPath = "mnt/sdcard/DCIM/Camera/"
										+ getPhotoFileName();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.setAction("android.media.action.IMAGE_CAPTURE");

								startActivityForResult(intent, 0);
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The camera delivers a thumbnail bitmap in the extras, the gallery a content URI
		if (data != null && data.getExtras() != null && resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Camera thumbnail under the "data" key; clearing the background resource first
				// leaves only the new picture showing.
				Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");

				ivAvatarUrl.setBackgroundResource(0);
				ivAvatarUrl.setImageBitmap(bitmap);
				break;
			// TABLE_PERSON_SEX is the request code used when opening
			// ImDetailDataMoreItemActivity. "PERSON_SEX" must match the key that screen puts in
			// its result.
			case TABLE_PERSON_SEX:
				String sex = data.getExtras().getString("PERSON_SEX");
				uiTableView.setText(TABLE_PERSON_SEX,R.id.itemCount,sex);
				break;
			}
		}

		// Runs independently of the block above, so a result that carries both extras and a URI
		// passes through both.
		if (data != null && data.getData() != null) {
			Uri uri = data.getData();

			String PhotoPath = UploadImageUtil.getPath(aty, uri);
			// Only paths ending in jpg or png go on: "/x/a.png" is accepted, while a .gif path or
			// an empty path returns before the avatar changes.
			if (!StringUtils.isEmpty(PhotoPath) && (PhotoPath.endsWith("jpg")||PhotoPath.endsWith("png"))){

			}else{
				return;
			}

			switch (requestCode) {
			case 0:
				ivAvatarUrl.setBackgroundResource(0);

				ivAvatarUrl.setImageURI(uri);
				// Resolved the same way as PhotoPath above, then stored and logged.
				picPathId = UploadImageUtil.getPath(aty, uri);
				HSLoger.state(getClass().getName(),
						"----------id fPath:" + picPathId);
				break;
			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@SuppressWarnings("deprecation")
	private String uri2filePath(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr = aty.getContentResolver();
			Cursor cursor = cr.query(uri, proj, null, null, null);
			if (cursor != null) {
				int colunm_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String string = cursor.getString(colunm_index);
				cursor.close();
				return string;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return "";
	}

	private class UITableViewClickListener implements
			UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			switch (index) {
			// Only the sex row acts. Other rows do nothing when tapped.
			case TABLE_PERSON_SEX:
				Intent intent = new Intent();
				intent.setClass(aty, ImDetailDataMoreItemActivity.class);
				intent.putExtra("METHOD", TABLE_PERSON_SEX);
				// With request code TABLE_PERSON_SEX, the reply reaches the matching case in
				// onActivityResult, which reads the chosen text under "PERSON_SEX".
				ImDetailDataMoreActivity.this.startActivityForResult(intent, TABLE_PERSON_SEX);
				break;
			}
		}

	}

}
