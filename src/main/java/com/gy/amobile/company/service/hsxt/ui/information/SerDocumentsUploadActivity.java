/*
 * Collects up to six certificate images and uploads them. A tap on one of the six image views goes
 * through widgetClick to showdialoga with that slot's request code. The action sheet then starts
 * either a gallery pick or a camera capture into mPhotoFile, under that same code.
 * onActivityResult uses the request code to set the slot's preview and its picPath field. submit()
 * later reads those six fields to build one multipart POST, and mPhotoFile is shared between the
 * camera launch and the result handler.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: SerDocumentsUploadActivity
 * @Description: 证件商传页面
 * 
 */
public class SerDocumentsUploadActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * Each of the six views is both the preview and the tap target for one upload slot, and
	 * widgetClick matches them by id.
	 */
	@BindView(id = R.id.iv_upload_proxy, click = true)
	private ImageView ivProxy;
	@BindView(id = R.id.iv_upload_right, click = true)
	private ImageView ivRight;
	@BindView(id = R.id.iv_upload_wrong, click = true)
	private ImageView ivWrong;
	@BindView(id = R.id.iv_upload_business, click = true)
	private ImageView ivBusiness;
	@BindView(id = R.id.iv_upload_code, click = true)
	private ImageView ivCode;
	@BindView(id = R.id.iv_upload_tax, click = true)
	private ImageView ivTax;

	/** 相册选择图片标识码 */
	private static final int REQUEST_CHOOSE_RIGHT = 0;
	/**
	 * Together with REQUEST_CHOOSE_RIGHT these codes run from 0 to 5 and must stay distinct.
	 * onActivityResult decides which view and path to update from the request code alone.
	 */
	private static final int REQUEST_CHOOSE_WRONG = 1;
	private static final int REQUEST_CHOOSE_BUSINESS = 2;
	private static final int REQUEST_CHOOSE_CODE = 3;
	private static final int REQUEST_CHOOSE_TAX = 4;
	private static final int REQUEST_CHOOSE_PROXY = 5;

	@BindView(id = R.id.ll_xuxian1)
	private LinearLayout xuXian1;
	@BindView(id = R.id.ll_xuxian2)
	private LinearLayout xuXian2;
	/** 照相图片路径 */
	private String mPhotoPath;
	/** 照相图片路径 */
	private File mPhotoFile;
	/** 图片路径 */
	private String picPathProxy;
	/** 图片路径 */
	private String picPathRight;
	/** 图片路径 */
	private String picPathWrong;
	/** 图片路径 */
	private String picPathBusiness;
	/** 图片路径 */
	private String picPathCode;
	/** 图片路径 */
	private String picPathTax;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_documents_upload);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget() {
		super.initWidget();
		// setLayerType needs API 11, which is why initWidget carries SuppressLint NewApi.
		this.xuXian1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.xuXian2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		titleBar.setTitleText(getResources().getString(R.string.real_name_authentication_certificate_picture_info));

		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Both dialog buttons call finish, so confirming and cancelling both close this screen.
	 */
	private void showDialoga() {

		HSDialog dialog = new HSDialog(aty).buildBusiness();
		dialog.setTitle(getResources().getString(R.string.Verify_operation));
		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Builds a multipart body from each non-empty picPath under a fixed field name. Images never
	 * picked are left out. If opening any file throws, nothing is posted and a failure toast is
	 * shown.
	 */
	protected void submit() {
		// The multipart content type is set on the config before HSHttp is built from it.
		HttpConfig config = new HttpConfig();
		config.setContentType("multipart/form-data");
		HSHttp http = new HSHttp(config);

		FileParams params = new FileParams();

		try {
			// Each slot is checked on its own. For example, with only picPathRight and picPathTax
			// set, the body carries two parts, pic_right and pic_tax, each named after its file's
			// own name.
			if (!StringUtils.isEmpty(picPathRight)) {
				File fileRight = new File(picPathRight);
				params.put("pic_right", new FileInputStream(fileRight), fileRight.getName());
			}
			if (!StringUtils.isEmpty(picPathWrong)) {
				File fileWrong = new File(picPathWrong);
				params.put("pic_wrong", new FileInputStream(fileWrong), fileWrong.getName());
			}
			if (!StringUtils.isEmpty(picPathBusiness)) {
				File fileBusiness = new File(picPathBusiness);
				params.put("pic_business", new FileInputStream(fileBusiness), fileBusiness.getName());
			}
			if (!StringUtils.isEmpty(picPathCode)) {
				File fileCode = new File(picPathCode);
				params.put("pic_code", new FileInputStream(fileCode), fileCode.getName());
			}
			if (!StringUtils.isEmpty(picPathTax)) {
				File fileTax = new File(picPathTax);
				params.put("pic_tax", new FileInputStream(fileTax), fileTax.getName());
			}
			if (!StringUtils.isEmpty(picPathProxy)) {
				// The local is named fileTax but holds picPathProxy, and the part is sent as
				// pic_proxy.
				File fileTax = new File(picPathProxy);
				params.put("pic_proxy", new FileInputStream(fileTax), fileTax.getName());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			ViewInject.toast("上传图片失败");
			return;
		}

		// The loading indicator appears only after every stream has opened, and both callbacks
		// dismiss it.
		HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
		http.urlPost(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_UPFILES), params, new StringCallback() {

			@Override
			public void onSuccess(String result) {
				HSHud.dismiss();
				ViewInject.longToast(getResources().getString(R.string.submit_success));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure two toasts follow: first the callback's strMsg, then the generic
				// submit_failed text.
				ViewInject.longToast(strMsg);
				HSHud.dismiss();
				ViewInject.longToast(getResources().getString(R.string.submit_failed));
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// Each view id maps to its own request code, and any other id is ignored.
		switch (v.getId()) {
		case R.id.iv_upload_right:
			showdialoga(REQUEST_CHOOSE_RIGHT);
			break;
		case R.id.iv_upload_wrong:
			showdialoga(REQUEST_CHOOSE_WRONG);
			break;
		case R.id.iv_upload_business:
			showdialoga(REQUEST_CHOOSE_BUSINESS);
			break;
		case R.id.iv_upload_code:
			showdialoga(REQUEST_CHOOSE_CODE);
			break;
		case R.id.iv_upload_tax:
			showdialoga(REQUEST_CHOOSE_TAX);
			break;
		case R.id.iv_upload_proxy:
			showdialoga(REQUEST_CHOOSE_PROXY);
			break;

		default:
			break;
		}
	}

	/**
	 * id is the request code, and the same one is used for gallery and camera. onActivityResult
	 * tells them apart by what comes back: a content Uri, or no data when the camera has written
	 * the photo to mPhotoFile.
	 */
	private void showdialoga(final int id) {
		new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_image))
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.from_the_image_library), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent();
						/* 开启Pictures画面Type设定为image */
						intent.setType("image/*");
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, id);
					}
				}).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// mPhotoPath is the external storage path plus /DCIM/Camera/ plus
						// getPhotoFileName(). It is set before the capture starts because
						// onActivityResult reads mPhotoFile when the camera returns.
						mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
						mPhotoFile = new File(mPhotoPath);
						// The parent folder is created when missing, so the camera app has a
						// folder to write into.
						if (!mPhotoFile.getParentFile().exists()) {
							try {
								mPhotoFile.getParentFile().mkdirs();
							} catch (Exception e) {
								HSLoger.debug(e.getMessage());
							}
						}
						Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera app write the full photo to mPhotoPath,
						// which onActivityResult then takes as the picked image.
						intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
						startActivityForResult(intent2, id);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null && resultCode == RESULT_OK && mPhotoFile != null) {
			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
			data = new Intent().setData(Uri.fromFile(mPhotoFile));
		}

		// Neither block below looks at resultCode. Both depend only on what data holds.
		if (data != null && data.getExtras() != null) {
			// If the extras hold no data entry, bm is null and the slot's preview is cleared until
			// the Uri block below sets it.
			Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
			switch (requestCode) {
			case REQUEST_CHOOSE_RIGHT:
				ivRight.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_WRONG:
				ivWrong.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_BUSINESS:
				ivBusiness.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_CODE:
				ivCode.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_TAX:
				ivTax.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_PROXY:
				ivProxy.setImageBitmap(bm);
				break;

			default:
				break;
			}
		}

		// A null here means nothing came back and no camera file applied, for example after a
		// cancelled gallery pick. All stored paths then stay as they were.
		if (data == null)
			return;
		// Gallery or camera-file result: the preview is loaded from the Uri, and the path is
		// resolved for submit().
		if (data.getData() != null) {
			Uri uri = data.getData();
			// 获得图片绝对路径
			switch (requestCode) {
			case REQUEST_CHOOSE_RIGHT:
				ivRight.setImageURI(uri);
				// Each new pick overwrites the slot's path, so submit() sends only the latest
				// image for each slot.
				picPathRight = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_WRONG:
				ivWrong.setImageURI(uri);
				picPathWrong = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_BUSINESS:
				ivBusiness.setImageURI(uri);
				picPathBusiness = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_CODE:
				ivCode.setImageURI(uri);
				picPathCode = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_TAX:
				ivTax.setImageURI(uri);
				picPathTax = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_PROXY:
				ivProxy.setImageURI(uri);
				picPathProxy = UploadImageUtil.getPath(aty, uri);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Looks up the MediaStore DATA column for the Uri and returns its value from the first row.
	 * managedQuery leaves the cursor to the activity's lifecycle. If the query finds no row,
	 * moveToFirst returns false and getString fails.
	 */
	private String uri2filePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	/**
	 * Builds the name from the current local time as IMG_, then yyyyMMdd_HHmmss, then .jpg. Two
	 * captures in the same second therefore get the same name.
	 */
	protected String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

}
