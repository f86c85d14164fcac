/*
 * Runs the form on which a company applies to stop its points-consumption activity, or shows a
 * notice instead when an application is already pending. initData reads the cached user and
 * company-stop status, and initWidget uses that status to choose the layout. The applicant types a
 * reason and picks an application-form image from the gallery or camera. onActivityResult resolves
 * and checks the image path, and reqUploadPic posts it. A successful upload stores the returned
 * file name in apply_form, which the Next button needs before it passes reason and form to
 * StopActivitiesApplyCheckActivity.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.PhotoHandler;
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
import com.gy.mobile.gyaf.ui.widget.HSScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StopActivitiesApplyActivity extends BaseActivity{
	// 选择申请书图片的请求码
	private static final int REQUEST_CHOOSE_RIGHT = 0;
	// 上传的电子文本的名称
	private String fileName = "";
	/**
	 * Read from the reason box only when Next is clicked.
	 */
	private String apply_reason;
	/**
	 * Stays null until an upload returns retCode 200 with a non-empty source. Each later
	 * successful upload replaces it.
	 */
	private String apply_form;
	// 当前activity
	public static StopActivitiesApplyActivity instance;
	// 标题栏
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.scrollView)
	private HSScrollView scrollView;
	// 停止原因输入框
	@BindView(id = R.id.et_reason)
	private EditText etReason;
	@BindView(id = R.id.tv_download)
	private TextView tvDownload;
	
	@BindView(id = R.id.tv_upload, click = true)
	private TextView tvUpload;
	// 上传提示
	@BindView(id = R.id.tv_instruction1)
	private TextView tvInstruction1;
	@BindView(id = R.id.tv_instruction2)
	private TextView tvInstruction2;
	@BindView(id = R.id.tv_upload_tips)
	private TextView tvUploadTips;

	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	// 提交按钮
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	// 图片名称路径
	private String mPhotoPath;
	// 图片路径uri
	private Uri uri;
	private String imprestStatus;
	private String applyType;
	/**
	 * Filled from the cached company-stop status in initData and left null when none is cached.
	 */
	private String appStatus;
	private String appDate;
	
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_stop_activity);
	}
	@Override
	protected void initData() {
		super.initData();
		// Each initData overwrites the static instance with the newest copy of this activity.
		instance = this;
		
		// 从用户信息中获取状态
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null && userinfo.getBaseInfo() != null) {
			this.imprestStatus = userinfo.getBaseInfo().getImprestStatus();
		}
		//企业停止状态
		CompanyStatusBean companyStatus = (CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		if(companyStatus != null){
			this.applyType = companyStatus.getApplyType();
			this.appStatus = companyStatus.getAppStatus();
			this.appDate = companyStatus.getAppDate();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.stop_activity_apply));
		
		// Shows the pending notice only when applyType is "0" and appStatus is neither "1N" nor
		// "N". With no cached status, applyType is null and the form shows. With applyType "0" and
		// a null appStatus, the notice shows. In both branches the reason box still gets the
		// length filter.
		if("0".equals(applyType) && !"1N".equals(appStatus) && !"N".equals(appStatus)){
			scrollView.setVisibility(View.GONE);
			rlTips.setVisibility(View.VISIBLE);
			String tips = "\n您已于"+appDate+"提交了停止消费积分活动的申请，目前正在处理中，处理需要15个工作日，请耐心等待！"; 
			tvTips.setText(tips);
			
		}else{
			titleBar.showButton(R.id.btn_operate);
			//下一步
			titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
			titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reason is checked first, then the upload. With empty text the form toast
					// never appears.
					apply_reason = etReason.getText().toString();
					if(StringUtils.isEmpty(apply_reason)){
						ViewInject.toast("请输入停止原因");
					}else if(StringUtils.isEmpty(apply_form)){
						ViewInject.toast("请上传申请书扫描件");
					}else{
						Intent intent = new Intent(aty, StopActivitiesApplyCheckActivity.class);
						intent.putExtra("apply_reason", apply_reason);						
						intent.putExtra("apply_form", apply_form);
						startActivity(intent);
					}
				}
			});
			//设置下划线
			tvUpload.getPaint().setFlags(tvUpload.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);	
		}
		//设置字数限制
		etReason.setFilters(new InputFilter[] { filter });
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 上传
		case R.id.tv_upload:
			// Gallery and camera both report back under request code 0, so onActivityResult sends
			// either result to the same upload.
			showDialoga(REQUEST_CHOOSE_RIGHT);
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
			data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
		}
		// Any other result with no data intent leaves every field unchanged.
		if (null != data) {
			// Some pickers return no Uri and only a "data" bitmap extra. That bitmap is turned
			// into a Uri through UploadImageUtil.insertImage before its path is looked up.
			uri = data.getData();
			if (uri == null) {
				if (data.getExtras() == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				} else {
				Bitmap bm = data.getExtras().getParcelable("data");
				// 获取图片的bitmap
				if (bm == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				}

				// 获取图片的uri
				uri = UploadImageUtil.insertImage(aty, bm);
				if (uri == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				}
				}
			}

			// 图片绝对路径
			mPhotoPath = UploadImageUtil.getPath(aty, uri);

			// The extension check is case-sensitive on six fixed spellings. "a.jpg" and "a.BMP"
			// pass, while "a.png" and "a.Jpg" show the type toast and nothing is uploaded.
			if(StringUtils.isEmpty(mPhotoPath)
					|| (!mPhotoPath.endsWith("jpg")
					&& !mPhotoPath.endsWith("jpeg")
					&& !mPhotoPath.endsWith("bmp")
					&& !mPhotoPath.endsWith("JPG")
					&& !mPhotoPath.endsWith("JPEG") 
					&& !mPhotoPath.endsWith("BMP")) ){
				ViewInject.toast(getResources().getString(R.string.update_img_type_tips));
				return;
			}else{
				// Only request code 0 starts an upload; any other code is ignored.
				switch (requestCode) {
				case REQUEST_CHOOSE_RIGHT:
					//申请书
					reqUploadPic(REQUEST_CHOOSE_RIGHT);
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * 上传图片到服务器
	 */
	private void reqUploadPic(final int id) {
		// The request is multipart so that the FileParams file is sent as a form part.
		HttpConfig config = new HttpConfig();
		config.setContentType("multipart/form-data");
		HSHttp http = new HSHttp(config);
		FileParams params = new FileParams();

		if (!StringUtils.isEmpty(mPhotoPath)) {
			try {
				// 大于1M 压缩后再上传
				File file = new File(mPhotoPath);
				System.out.println(file.length());
				// A file over 1 MiB (1,048,576 bytes) is decoded, resized by PhotoHandler and
				// written as JPEG quality 100 to a copy of the same name in the cache directory,
				// which is uploaded instead; the picked file itself is left as it is.
				if (file.length() > 1024 * 1024) {
					Bitmap bitmap = PhotoHandler.revitionImage(mPhotoPath);
					file = new File(getCacheDir(), file.getName());
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
					} finally {
						bos.close();
					}
					System.out.println(file.length());
				}
				params.put(file);

			} catch (Exception e) {
				// Any exception while reading, resizing or writing the copy shows the failure
				// toast and returns before the loading HUD or the request.
				e.printStackTrace();
				ViewInject.toast("上传图片失败");
				return;
			}
		}

		// The HUD shown here is dismissed in both onSuccess and onFailure.
		HSHud.showLoadingMessage(aty, "上传图片中...", true);

		// The query string fixes type=refund and fileType=image for this upload.
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD)
				+ "?type=refund" + "&fileType=image";
		http.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				System.out.println("reqUploadPic--------->" + json);
				JSONObject jo = JSONObject.parseObject(json);
				JSONObject obj = jo.getJSONObject("data");
				// A 201 shows the failure toast, and a 200 records the file. Any other code only
				// dismisses the HUD, leaving apply_form unchanged.
				int retCode = jo.getInteger("retCode");
				if (retCode == 201) {
					ViewInject.toast("上传图片失败");
				} else if (retCode == 200) {
					fileName = obj.getString("source");
					if (!StringUtils.isEmpty(fileName)) {
						// Keeps the text after the last slash, so "/img/a/b.jpg" becomes "b.jpg".
						// A source with no slash gives lastIndexOf -1 + 1 = 0, which keeps the
						// whole string.
						String path = fileName.substring(fileName
								.lastIndexOf("/") + 1);
						Log.i("", "---" + id + "-->" + path);
						switch (id) {
						case REQUEST_CHOOSE_RIGHT:
							// Showing the upload tip marks the upload as done. apply_form now
							// satisfies the Next check.
							tvUploadTips.setVisibility(View.VISIBLE);
							apply_form = path;
							break;
						}

					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				HSHud.dismiss();
				ViewInject.toast("上传图片失败");
			}
		});
	}

	/**
	 * The sheet cannot be dismissed by the back key or by touching outside it. Each item forwards
	 * the caller's id as the request code.
	 */
	private void showDialoga(final int id) {
		new ActionSheetDialog(this)
				.builder()
				.setTitle(getResources().getString(R.string.chose_pic))
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(
						getResources().getString(R.string.chose_library_pic),
						ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent pickIntent = new Intent();
								pickIntent.setType("image/*");
								pickIntent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(pickIntent, id);

							}
						})
				.addSheetItem(getResources().getString(R.string.camera),
						ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// EXTRA_OUTPUT makes the camera write the full photo to
								// mPhotoPath, which onActivityResult then takes as the picked image.
								mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"
										+ getPhotoFileName();
								// Creates DCIM/Camera if it is missing so that the camera can
								// write to mPhotoPath.
								new File(mPhotoPath).getParentFile().mkdirs();

								Intent intent = new Intent();
								intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));
								startActivityForResult(intent, id);
							}
						}).show();
	}
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// Uses the device's current time and default time zone.
		Date date = new Date(System.currentTimeMillis());
		// The name is "IMG_" plus date and time to the second, plus ".jpg". Two captures in the
		// same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	// 过滤字符数量
	final int maxLen = 600;
	InputFilter filter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence src, int start, int end,
				Spanned dest, int dstart, int dend) {
			// dest 为输入框中已有的字符
			// src 为输入的新字符串
			// \u4e00 到 \u9fa5 的字符计为2个，其余计为1个；被替换的部分不计
			int destLen = 0;
			// Running weighted total, first of the existing text and then of the new chars added
			// to it.
			int count = 0;
			int dindex = 0;
			while (count <= maxLen && dindex < dest.length()) {
				char c = dest.charAt(dindex++);
				// dindex is already past the char, so this skips exactly the indexes from dstart
				// up to dend, the span being replaced.
				if (dindex > dstart && dindex <= dend) {
					continue;
				}
				if (c >= '\u4e00' && c <= 0x9FA5) {
					destLen = 2;
				} else {
					destLen = 1;
				}
				count = count + destLen;
			}
			// When existing text alone passes 600, the inserted range is replaced by the existing
			// text up to just before the char that crossed the limit.
			if (count > maxLen) {
				return dest.subSequence(0, dindex - 1);
			} else {
				int sindex = 0;
				while (count <= maxLen && sindex < src.length()) {
					char c = src.charAt(sindex++);
					if (c >= '\u4e00' && c <= 0x9FA5) {
						destLen = 2;
					} else {
						destLen = 1;
					}
					count = count + destLen;
				}
				// The last char read pushed the total past 600, so it is dropped. A total of
				// exactly 600 keeps every char read.
				if (count > maxLen) {
					sindex--;
				}
				return src.subSequence(0, sindex);
			}
		}
	};
	/**
	 * FileInputStream.available gives the bytes left to read, which for a fresh stream on a local
	 * file is its size. Any IOException, such as a missing file, returns 0.
	 */
	@SuppressLint("NewApi")
	public long getBitmapSize(String filePath) {
		File file = new File(filePath);
		long fileLength = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				fileLength = fis.available();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileLength;
	}

	/**
	 * BitmapFactory.decodeFile returns null when the path cannot be decoded.
	 */
	public Bitmap getBitmapFromUri(String uri) {
		return BitmapFactory.decodeFile(uri);
	}
	/**
	 * Reads the MediaStore DATA column of the first row for the Uri. It returns "" when the query
	 * gives no cursor or any step throws, for example on an empty cursor.
	 */
	private String uri2filePath(Uri uri) {
		String path = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr = aty.getContentResolver();
			Cursor cursor = cr.query(uri, proj, null, null, null);
			if (cursor != null) {
				int colunm_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(colunm_index);
				cursor.close();
				return path;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return "";
	}
	
}
