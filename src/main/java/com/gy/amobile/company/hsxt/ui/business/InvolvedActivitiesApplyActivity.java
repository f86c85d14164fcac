/*
 * Shows a form for applying to join the points activity, or, when the cached application record
 * shows one still in progress, a notice in place of the form. The user types a reason, which an
 * input filter limits in length, and picks a scanned form from the gallery or camera.
 * onActivityResult turns the picture into a file path, reqUploadPic uploads it and stores the
 * returned file name in apply_form, and the title-bar submit button sends the reason, that name
 * and the employee account's numbers before showDialog reports the outcome. mPhotoPath is shared
 * by the camera launch, the result handler and the upload.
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
import android.os.Handler;
import android.os.Environment;
import android.os.Message;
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
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.LoadingDataUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ActivityApplyBean;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.PhotoHandler;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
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

/**
 * 参与积分活动申请
 */
public class InvolvedActivitiesApplyActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.scrollView, click = true)
	private HSScrollView scrollView;
	@BindView(id = R.id.et_reason)
	private EditText etReason;
	@BindView(id = R.id.tv_download, click = false)
	private TextView tvDownload;
	@BindView(id = R.id.tv_upload, click = true)
	private TextView tvUpload;
	@BindView(id = R.id.tv_upload_tips, click = false)
	private TextView tvUploadTips;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	@BindView(id = R.id.tv_stop_reason, click = false)
	private TextView tvReason;
	@BindView(id = R.id.include_stop_tips, click = false)
	private View viewStopTips;
	@BindView(id = R.id.include_apply_tips, click = false)
	private View viewApplyTips;
	@BindView(click = true, id = R.id.rl_tips)
	private RelativeLayout rlTips;
	@BindView(id = R.id.tv_tips, click = false)
	private TextView tvTips;

	/**
	 * Name of the uploaded form file, set only after an upload returns retCode 200; while it is
	 * empty, submitting shows a toast instead of sending.
	 */
	private String apply_form;
	private String apply_reason;
	private String fileName = "";
	private ActivityApplyBean aaBean;
	private String imprestStatus; // 公司状态
	private String[] imprestStatusCodes;
	private String[] imprestStatusNames;

	/**
	 * Uri of the last picked image, possibly one created from a returned thumbnail bitmap.
	 */
	private Uri uri;
	/**
	 * Set before the camera starts so its output can be found, then overwritten in
	 * onActivityResult with the resolved path that reqUploadPic reads.
	 */
	private String mPhotoPath;
	/**
	 * Used both as the request code for picking and as the id passed to reqUploadPic, so one value
	 * routes the picked image to the apply_form slot.
	 */
	private static final int REQUEST_CHOOSE_RIGHT = 0;// 选择申请书扫描件
	private String applyType;
	/**
	 * applyType, appStatus and appDate come from the cached company-stop record in initData and
	 * decide in initWidget whether the form is shown.
	 */
	private String appStatus;
	private String appDate;

	final int maxLen = 600;
	// 限制输入长度，汉字按两个字符计算
	InputFilter filter = new InputFilter() {

		// Measures the current text outside the range being replaced, then lets through
		// only as much of the new input as fits in maxLen. Every char from 0x4E00 to 0x9FA5 counts as
		// two, everything else as one.
		@Override
		public CharSequence filter(CharSequence source, int arg1, int arg2,
				Spanned dest, int arg4, int arg5) {
			int fstrLength = 0;
			int dindex = 0;
			// dindex is incremented before the range test, so the char just read sits at dindex -
			// 1 and the test skips exactly the chars from arg4 up to arg5 - 1, the span being
			// replaced.
			while (fstrLength <= maxLen && dindex < dest.length()) {
				char c = dest.charAt(dindex++);
				if (dindex > arg4 && dindex <= arg5) {
					continue;
				}
				if (c >= 0x4E00 && c <= 0x9FA5) {
					fstrLength += 2;
				} else {
					fstrLength++;
				}
			}

			if (fstrLength > maxLen) {
				return dest.subSequence(0, dindex - 1);
			}

			int sindex = 0;
			// Example with 598 counted: for source "中a", '中' brings the count to 600 and is kept,
			// 'a' makes 601 and ends the loop with sindex 2.
			while (fstrLength <= maxLen && sindex < source.length()) {
				char c = source.charAt(sindex++);
				if (c >= 0x4E00 && c <= 0x9FA5) {
					fstrLength += 2;
				} else {
					fstrLength++;
				}
			}

			// The loop stops at the first char that pushes the count past maxLen, so stepping back
			// one drops only that char; in the example above this returns "中".
			if (fstrLength > maxLen) {
				sindex--;
			}

			return source.subSequence(0, sindex);
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_stop_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		// 读取当前公司状态
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Only the imprest status is read here; if the user or its base info is missing,
		// imprestStatus stays null.
		if (userinfo != null && userinfo.getBaseInfo() != null) {
			imprestStatus = userinfo.getBaseInfo().getImprestStatus();
		}
		// 公司状态码
		imprestStatusCodes = getResources().getStringArray(R.array.company_imprestStatus_code);
		// 公司状态名称
		imprestStatusNames = getResources().getStringArray(R.array.company_imprestStatus_name);

		// 获取缓存的申请状态
		CompanyStatusBean bean = (CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		// Without a cached record the three apply fields stay null, and initWidget then shows the
		// form.
		if (bean != null) {
			applyType = bean.getApplyType();
			appStatus = bean.getAppStatus();
			appDate = bean.getAppDate();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// 初始化标题栏
		titleBar.setTitleText(getResources().getString(R.string.involve_activity_apply));
		// Applications of type "1" in status W, 1Y or 2Y hide the scroll view and show the pending
		// tip with the cached date, and no submit button is added to the title bar in that case.
		if("1".equals(applyType) 
				&& ("W".equals(appStatus) || "1Y".equals(appStatus) || "2Y".equals(appStatus))){
			
			scrollView.setVisibility(View.GONE);
			rlTips.setVisibility(View.VISIBLE);
			String tips = "\n您已于" + appDate + "提交了参与消费积分活动的申请，目前正在处理中，如果您想尽快参与，请致电服务公司或平台！";
			tvTips.setText(tips);
		} else {
			// 初始化标题
			tvReason.setText(getResources().getString(R.string.involve_activity_reason));
			viewStopTips.setVisibility(View.GONE);
			viewApplyTips.setVisibility(View.VISIBLE);
	
			// 初始化标题栏右边按钮
			titleBar.showButton(R.id.btn_operate);
			titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
			titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					applyParticipateIntegralActivity();
				}
			});
	
			tvUpload.getPaint().setFlags(tvUpload.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		// The length filter is attached in both branches, even when the form is hidden.
		etReason.setFilters(new InputFilter[] { filter });
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_upload:
			showDialoga(REQUEST_CHOOSE_RIGHT);
			break;
		}
	}

	/**
	 * 申请积分活动
	 */
	private void applyParticipateIntegralActivity() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		// Without a cached employee account nothing happens at all, not even a toast.
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();

			apply_reason = etReason.getText().toString().trim();

			// The reason is checked before the form, so a user missing both only sees the reason
			// prompt first.
			if (StringUtils.isEmpty(apply_reason)) {
				ViewInject.toast("请输入参与原因");
			} else if (StringUtils.isEmpty(apply_form)) {
				ViewInject.toast("请上传申请书扫描件");
			} else {
				// An empty resource or account number returns silently after the field checks have
				// passed.
				if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name) || StringUtils.isEmpty(apply_reason)) {
					return;
				}
				InputParamsUtil ipUtil = new InputParamsUtil();
				ipUtil.put("resource_no", resource_no);
				ipUtil.put("user_name", user_name);
				ipUtil.put("apply_reason", apply_reason);
				ipUtil.put("apply_form", apply_form);

				StringParams params = new StringParams();
				// All four fields travel as the single string produced by InputParamsUtil under
				// the key "params".
				params.put("params", ipUtil.toString());

				String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_APPLY_PARTICIPATE_INTEGRAL_ACTIVITY));

				AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Only message code 200 is handled; any other code leaves the screen
						// unchanged with no feedback.
						switch (msg.what) {
						case 200:
							// The company status is fetched again so the cached record that
							// initWidget reads reflects the new application.
							LoadingDataUtils.getCompanyStatus(aty); // 请求消费积分状态更新缓存数据
							aaBean = (ActivityApplyBean) msg.obj;
							String resultCode = aaBean.getResultCode();
							String resultMsg = aaBean.getResultMsg();
							showDialog(resultCode, resultMsg);
							// A nonzero code gets both the failure dialog and a toast of the
							// server message.
							if (!"0".equals(resultCode)) {
								ViewInject.toast(resultMsg);
							}
							break;
						}
					}
				}, ActivityApplyBean.class);
			}
		}
	}

	/**
	 * 返回结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
			data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
		}
		if (data != null) {
			uri = data.getData();
			// Some pickers return only a bitmap in the "data" extra; it is written out through
			// UploadImageUtil.insertImage to obtain a Uri, and each failed step shows the same
			// toast and stops.
			if (uri == null) {
				if (data.getExtras() == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				} else {
					// 没有返回Uri时，从返回的Bitmap中生成图片
					Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
					if (bm == null) {
						ViewInject.toast("您选择的图片不符合要求，请重新选择！");
						return;
					}
					uri = UploadImageUtil.insertImage(aty, bm);
					if (uri == null) {
						ViewInject.toast("您选择的图片不符合要求，请重新选择！");
						return;
					}
				}
			}
			mPhotoPath = UploadImageUtil.getPath(aty, uri);

			// The suffix test matches only all-lowercase or all-uppercase endings, so a path
			// ending in ".Jpg" is rejected; it checks the letters without the dot, so any path
			// ending in "jpg" passes.
			if (!StringUtils.isEmpty(mPhotoPath) && (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("bmp") ||
					mPhotoPath.endsWith("JPG") || mPhotoPath.endsWith("JPEG") || mPhotoPath.endsWith("BMP"))) {
				switch (requestCode) {
				case REQUEST_CHOOSE_RIGHT:
					reqUploadPic(REQUEST_CHOOSE_RIGHT);
					break;
				}
			} else {
				ViewInject.toast(getResources().getString(R.string.update_img_type_tips));
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param id
	 */
	private void reqUploadPic(final int id) {
		HttpConfig config = new HttpConfig();
		config.setContentType("multipart/form-data");
		HSHttp http = new HSHttp(config);
		FileParams params = new FileParams();

		// With an empty path the request is still sent, with no file attached.
		if (!StringUtils.isEmpty(mPhotoPath)) {
			try {
				File file = new File(mPhotoPath);
				System.out.println(file.length());
				// Files over 1048576 bytes (1 MiB) are re-encoded through
				// PhotoHandler.revitionImage and written to a copy in the cache directory as JPEG at
				// quality 100.
				if (file.length() > 1048576) {
					Bitmap bitmap = PhotoHandler.revitionImage(mPhotoPath);
					file = new File(getCacheDir(), file.getName());
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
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
				e.printStackTrace();
				ViewInject.toast("上传图片失败");
				return;
			}
		}
		HSHud.showLoadingMessage(aty, "上传图片中...", true);
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD) + "?type=" + "refund" + "&fileType=" + "image";
		http.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String data) {
				HSHud.dismiss();
				System.out.println("reqUploadPic--------->" + data);
				// The "data" object is read before retCode is checked, and codes other than 200
				// and 201 are ignored without a message.
				JSONObject jo = JSONObject.parseObject(data);
				JSONObject obj = jo.getJSONObject("data");
				int retCode = jo.getInteger("retCode");
				if (retCode == 201) {
					ViewInject.toast("上传图片失败");
				} else if (retCode == 200) {
					fileName = obj.getString("source");
					if (!StringUtils.isEmpty(fileName)) {
						// Only the part after the last '/' is kept: a source of "a/b/c.jpg" stores
						// "c.jpg" in apply_form.
						String path = fileName.substring(fileName.lastIndexOf("/") + 1);
						Log.i("", "---" + id + "-->" + path);
						switch (id) {
						case REQUEST_CHOOSE_RIGHT: // 申请书扫描件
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
	 * 提交成功、失败提示对话框
	 * 
	 * @param resultCode
	 * @param resultMsg
	 */
	protected void showDialog(String resultCode, String resultMsg) {
		HSDialog dialog = new HSDialog(aty).buildSub();

		// A result counts as success if the code is "0" or, failing that, if the message is
		// exactly "申请成功".
		if ((resultCode != null && resultCode.equals("0")) || ("申请成功").equals(resultMsg)) {
			dialog.setSubMessage("参与积分活动申请提交成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming success closes the activity; the failure button has an empty
					// handler, so the form stays open for another try.
					finish();
				}
			});
		} else {
			dialog.setSubMessage("参与积分活动申请提交失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}

	/**
	 * 选择图片的Dialog
	 * 
	 * @param id
	 */
	private void showDialoga(final int id) {
		// Both sheet items start their activity with the same request code, so onActivityResult
		// can only tell a camera result apart by its missing data.
		new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.chose_pic))
				.setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(getResources().getString(R.string.chose_library_pic), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent3 = new Intent();
						intent3.setType("image/*");
						intent3.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent3, id);
					}
				}).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// EXTRA_OUTPUT makes the camera write the full photo to
								// mPhotoPath, which onActivityResult then takes as the picked image.
								mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
								// The camera folder is created first in case it does not exist
								// yet, so the camera has a place to write the file.
								new File(mPhotoPath).getParentFile().mkdirs();
								Intent intent = new Intent();
								intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));
								startActivityForResult(intent, id);
							}
						}).show();
	}

	/**
	 * 按当前时间生成照片文件名
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// 'IMG' is quoted as a literal, giving IMG_, an eight-digit date, an underscore and a
		// six-digit 24-hour time; two photos taken in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 获取图片文件大小
	 * 
	 * @param path
	 * @return
	 */
	@SuppressLint("NewApi")
	public long getBitmapSize(String path) {
		File file = new File(path);
		long fileLen = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				// On a freshly opened FileInputStream, available() gives the bytes left to read,
				// which here is the file length; an IOException, such as a missing file, yields 0.
				fileLen = fis.available();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileLen;
	}

	/**
	 * 根据路径获取图片
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap getBitmapFromUri(String path) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Reads the MediaStore DATA column for the Uri; a null cursor, a missing column
	 * (getColumnIndexOrThrow throws) or any other exception returns an empty string.
	 */
	private String uri2filePath(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr = aty.getContentResolver();
			Cursor cursor = cr.query(uri, proj, null, null, null);

			if (cursor != null) {
				int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String string = cursor.getString(colunm_index);
				cursor.close();
				return string;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
}
