/*
 * Collects document photos for an important-information change, each taken from the gallery or the
 * camera, and uploads them together as one multipart request. A tap on an upload image reaches
 * widgetClick, which calls showdialoga with that image's request code. The chosen picker is
 * started for a result under the same code. onActivityResult then uses the code to put the picture
 * in the matching ImageView and path field. submit() later reads the path fields, skips empty ones
 * and posts every file that is set. For a camera shot, the target file is kept in mPhotoFile so
 * the result handler can find the photo when the camera returns no data.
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
import android.widget.TextView;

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
 *
* 类说明:信息修改提交
 */
public class SerInformationChangeSubmitActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_tips, click = true)
	private TextView tvTips;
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
	@BindView(id = R.id.iv_upload_proxy, click = true)
	private ImageView ivProxy;
	@BindView(id = R.id.ll_xuxian1)
	private LinearLayout xuXian1;
	@BindView(id = R.id.ll_xuxian2)
	private LinearLayout xuXian2;
	
	
	/**
	 * These request codes are the key that links a tapped ImageView, the started picker and the
	 * returned result, so each must stay distinct. For example, tapping iv_upload_tax passes 4,
	 * and a result with code 4 fills ivTax and picPathTax.
	 */
	private static final int REQUEST_CHOOSE_RIGHT = 0;
	private static final int REQUEST_CHOOSE_WRONG = 1;
	private static final int REQUEST_CHOOSE_BUSINESS = 2;
	private static final int REQUEST_CHOOSE_CODE = 3;
	private static final int REQUEST_CHOOSE_TAX = 4;
	private static final int REQUEST_CHOOSE_PROXY = 5;
	private static final int REQUEST_CHOOSE_Info = 6;
	/**
	 * These stay null until a gallery pick or a camera photo sets them. submit() skips any that are
	 * null or empty.
	 */
	private String picPathInfoChange;
	private String picPathProxy;
	private String picPathTax;
	private String picPathCode;
	private String picPathBusiness;
	private String picPathWrong;
	private String picPathRight;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_change_submit);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initWidget() {
		super.initWidget();
		
		this.xuXian1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.xuXian2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		this.titleBar.setTitleText(super.getResources().getString(R.string.important_information_change));
		this.titleBar.showButton(R.id.btn_operate);
		this.titleBar.setText(R.id.btn_operate, super.getResources().getString(R.string.submit));
		this.titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void showDialoga() {
		// Both dialog buttons finish this activity, so either choice closes the screen.
		HSDialog dialog = new HSDialog(aty).buildBusiness();
		dialog.setTitle(this.getResources().getString(R.string.Verify_operation));
		dialog.setPositiveButton(this.getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SerInformationChangeSubmitActivity.this.finish();
			}
		});
		dialog.setNegativeButton(this.getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SerInformationChangeSubmitActivity.this.finish();
			}
		});
		dialog.show();
	}
	
	/**
	 * 提交
	 */
	protected void submit() {
		
		HttpConfig config = new HttpConfig();
		// The multipart content type lets the FileInputStreams in FileParams be sent as file parts
		// of a single POST.
		config.setContentType("multipart/form-data");
		HSHttp http = new HSHttp(config);
		FileParams params = new FileParams();
		// Each non-empty path is opened as a stream. If any file is missing or unreadable, an
		// exception is thrown and the whole upload stops with a toast. This happens before the
		// loading HUD appears or any request is made, so nothing needs dismissing.
		try {
			if(!StringUtils.isEmpty(picPathRight)){
				File fileRight = new File(picPathRight);
				params.put("pic_right", new FileInputStream(fileRight), fileRight.getName());
			}
			if(!StringUtils.isEmpty(picPathWrong)){
				File fileWrong = new File(picPathWrong);
				params.put("pic_wrong", new FileInputStream(fileWrong), fileWrong.getName());
			}
			if(!StringUtils.isEmpty(picPathBusiness)){
				File fileBusiness = new File(picPathBusiness);
				params.put("pic_buniess", new FileInputStream(fileBusiness), fileBusiness.getName());
			}
			if(!StringUtils.isEmpty(picPathCode)){
				File fileCode = new File(picPathCode);
				params.put("pic_code", new FileInputStream(fileCode), fileCode.getName());
			}
			if(!StringUtils.isEmpty(picPathTax)){
				File fileTax = new File(picPathTax);
				params.put("pic_tax", new FileInputStream(fileTax), fileTax.getName());
			}
			if(!StringUtils.isEmpty(picPathProxy)){
				File fileProxy = new File(picPathProxy);
				params.put("pic_proxy", new FileInputStream(fileProxy), fileProxy.getName());
			}
			if(!StringUtils.isEmpty(picPathInfoChange)){
				File fileInfo = new File(picPathInfoChange);
				params.put("pic_info", new FileInputStream(fileInfo), fileInfo.getName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ViewInject.toast("上传图片失败");
			return;
		}
		// The HUD is shown only once every stream is open. Both callbacks dismiss it.
		HSHud.showLoadingMessage(this.aty,this.getResources().getString(R.string.submitting), true);
		http.urlPost(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_UPFILES), params, new StringCallback() {
			
			@Override
			public void onSuccess(String strResult) {
				HSHud.dismiss();
				// 上传请求成功
				ViewInject.longToast(getResources().getString(R.string.submit_success));
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the server or library message is shown first, followed by the generic
				// failure text.
				ViewInject.longToast(strMsg);
				HSHud.dismiss();
				ViewInject.longToast(getResources().getString(R.string.submit_failed));
			}
		});
	}
	
	
	/*************************** 相册选择 ********************************/
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only views bound with click = true reach this switch. Each upload image passes its own
		// request code on to the picker dialog.
		switch (v.getId()) {
		case R.id.tv_tips:
			showActivity(aty, SerInformationChangeExplainActivity.class);
			break;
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
	 * dialog弹出框选择
	 */
	private void showdialoga(final int id) {
		// The id argument is handed unchanged to startActivityForResult in both sheet items. The
		// result therefore comes back tagged with the image that was tapped, whichever source the
		// user picks.
		new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_image)).setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.from_the_image_library), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//获取photo相册
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, id);
					}
				}).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The name comes from getPhotoFileName, a timestamp to the second. Two
						// shots taken within the same second get the same path, and the later
						// photo overwrites the earlier one.
						mPhotoPath = (Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName()).toString();
						mPhotoFile = new File(mPhotoPath);
						// The folder is created if it is absent. Any exception is only logged, and
						// the camera is still started.
						if (!mPhotoFile.getParentFile().exists()) {
							try {
								mPhotoFile.getParentFile().mkdirs();
							}catch (Exception ex) {
								HSLoger.debug(ex.getMessage());
							}
						}
						//调用系统相机
						Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
						// EXTRA_OUTPUT makes the camera write the full photo to mPhotoPath, which
						// onActivityResult then takes as the picked image.
						intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
						startActivityForResult(intent2, id);
						
					}
				}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// mPhotoFile keeps the last camera target until the next camera use. Any later OK result
		// with null data is therefore taken as that file.
		if (data == null && resultCode == RESULT_OK && mPhotoFile != null) {
			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
			data = new Intent().setData(Uri.fromFile(mPhotoFile));
		}

		// 相机只返回缩略图的方式
		if (data != null && data.getExtras() != null) {
			// This thumbnail block runs before the Uri block. When a result carries both, the Uri
			// image replaces the bitmap in the same view. Only the Uri block records a path, so a
			// thumbnail-only result shows a picture but leaves the path unset, and submit() skips
			// it.
			Bitmap bm = data.getExtras().getParcelable("data");
			
			switch (requestCode) {
			case REQUEST_CHOOSE_RIGHT:
				this.ivRight.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_WRONG:
				this.ivWrong.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_BUSINESS:
				this.ivBusiness.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_CODE:
				this.ivCode.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_TAX:
				this.ivTax.setImageBitmap(bm);
				break;
			case REQUEST_CHOOSE_PROXY:
				this.ivProxy.setImageBitmap(bm);
				break;

			default:
				break;
			}
		}

		// 相册或相机输出文件的方式
		if (data != null && data.getData() != null) {

			// Whatever path UploadImageUtil.getPath returns is the file that submit() later opens
			// for upload.
			Uri uri = data.getData();

			switch (requestCode) {
			case REQUEST_CHOOSE_RIGHT:
				this.ivRight.setImageURI(uri);
				
				this.picPathRight = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_WRONG:
				this.ivWrong.setImageURI(uri);
				
				this.picPathWrong = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_BUSINESS:
				this.ivBusiness.setImageURI(uri);
				this.picPathBusiness = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_CODE:
				this.ivCode.setImageURI(uri);
				this.picPathCode = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_TAX:
				this.ivTax.setImageURI(uri);
				this.picPathTax = UploadImageUtil.getPath(aty, uri);
				break;
			case REQUEST_CHOOSE_PROXY:
				this.ivProxy.setImageURI(uri);
				this.picPathProxy = UploadImageUtil.getPath(aty, uri);
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Reads the MediaStore DATA column from the first row the query returns. It needs a non-null
	 * cursor with at least one row.
	 */
	private String uri2filePath(Uri uri) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(actual_image_column_index);
		return path;
	}
	
	/** 拍摄的照片存放在SD卡上面的路径 */
	private String mPhotoPath;
	/** 拍摄的照片 */
	private File mPhotoFile;
	
	/**
	 * 获取照相名称
	 */
	protected String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG a literal, so a name looks like IMG_ followed by yyyyMMdd_HHmmss and
		// then .jpg.
		SimpleDateFormat df = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return df.format(date) + ".jpg";
	}
	
}
