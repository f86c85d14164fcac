/*
 * Collects a company's contact details in a ten-row table and requires an uploaded
 * authorization-letter image before moving on. initData reads the running "totalInfo" JSON from
 * the intent extras. initWidget builds the rows and the Next button. The upload icon opens a
 * gallery-or-camera sheet; onActivityResult resolves the chosen image to a file path and checks
 * its extension, and reqUploadPic posts it and stores the returned path in certificateUrl. On
 * Next, getData validates every row, merges a "contactsInfo" object into totalInfo, writes it back
 * into the same bundle, and only then is SerBusinessBankAccountInfoActivity started with that
 * bundle.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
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
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 工商接口企业联系人信息
 * 
 */
public class SerBusinessContactInfoActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.iv_upload_right, click = true)
	private ImageView ivUploadRight;

	/**
	 * Declaration data built up across screens; getData adds a "contactsInfo" key to it.
	 */
	private JSONObject totalInfo;
	/**
	 * The extras Bundle from the launching intent, kept so getData can overwrite "totalInfo" in it
	 * and the same Bundle can be passed to the next screen.
	 */
	private Bundle bundle;
	private String comType;// 申报公司类型

	/**
	 * Set to the camera target before capture, then replaced in onActivityResult by the resolved
	 * path that reqUploadPic uploads.
	 */
	private String mPhotoPath;// 图片路径
	/**
	 * Kept from onActivityResult so the upload callback can show the local image once the server
	 * accepts it.
	 */
	private Uri uri;// 返回图片的URI
	/**
	 * Stays empty until an upload returns retCode 200; getData refuses to proceed while it is
	 * empty.
	 */
	private String certificateUrl = "";// 授权委托书
	private String fileName = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_service_company_contact_infos);
	}

	@Override
	protected void initData() {
		super.initData();
		bundle = getIntent().getExtras();
		// The caller must supply "totalInfo" as a JSON object string, since getData later puts
		// into the parsed object.
		totalInfo = JSONObject.parseObject(bundle.getString("totalInfo"));
		comType = bundle.getString("type");
		Log.i("", "申报公司类型---->" + comType);
	}

	/**
	 * 获取输入信息
	 */
	private boolean getData() {
		// Stays false on every failure path; only the final branch sets it true, so one toast
		// reports just the first invalid field.
		boolean bReturn = false;
		JSONObject contactsInfo = new JSONObject();

		// 联系人姓名
		String name = hsTableView.getText(R.id.et_right, 0);
		if (StringUtils.isEmpty(name)) {
			ViewInject.toast("请输入联系人姓名！");
		} else if (name.length() < 2) {
			ViewInject.toast("联系人姓名不能少于两个字符");
		} else if (Utils.checkSpecialChar2(name)) {// 验证特殊字符
			ViewInject.toast("联系人姓名输入内容含有非法字符！");
		} else {
			// Row indexes passed to getText (0 to 9) must match the order rows are added in
			// initWidget.
			contactsInfo.put("name", name);

			// 联系人手机
			String mobile = hsTableView.getText(R.id.et_right, 1);
			if (StringUtils.isEmpty(mobile)) {
				ViewInject.toast("请输入联系人手机！");
			} else {
				if (!StringUtils.isEmpty(mobile)) {
					if (!Utils.isTelNumber(mobile.trim())) {
						ViewInject.toast("联系人手机输入错误");
						return bReturn;
					} else {
						// A number must pass isTelNumber and also be 7 to 20 characters long,
						// though the input filter already caps this row at 11.
						if (mobile.length() < 7 || mobile.length() > 20) {
							ViewInject.toast("联系人手机输入错误");
							return bReturn;
						}
					}
					contactsInfo.put("mobile", mobile);
				}

				// 联系地址
				String address = hsTableView.getText(R.id.et_right, 2).trim();
				if (!StringUtils.isEmpty(address)) {
					if (address.length() < 2) {
						ViewInject.toast("联系地址输入错误！");
						return bReturn;
					} else {
						contactsInfo.put("address", address);
					}
				}

				// 邮政编码
				String zipCode = hsTableView.getText(R.id.et_right, 3);
				if (!StringUtils.isEmpty(zipCode)) {
					if (zipCode.length() != 6) {
						ViewInject.toast("邮政编码输入错误！");
						return bReturn;
					} else {
						contactsInfo.put("zipCode", zipCode);
					}
				}

				// 企业网址
				String webSite = hsTableView.getText(R.id.et_right, 4);
				if (!StringUtils.isEmpty(webSite)) {
					int index = webSite.indexOf(".");
					// Only the first dot is checked: "a.com" passes (index 1), ".com" fails (index
					// 0) and "abc." fails (index 3 equals length minus 1).
					if (index <= 0 || index >= webSite.length() - 1) {
						ViewInject.toast("企业网址输入错误！");
						return bReturn;
					} else {
						contactsInfo.put("webSite", webSite);
					}
				}

				// 邮箱
				String email = hsTableView.getText(R.id.et_right, 5);
				if (!StringUtils.isEmpty(email)) {
					if (!mailAddressVerify(email)) {
						ViewInject.toast("邮箱格式输入错误！");
						return bReturn;
					} else {
						contactsInfo.put("email", email);
					}
				}

				// 办公电话
				String phone = hsTableView.getText(R.id.et_right, 6);
				if (!StringUtils.isEmpty(phone)) {
					if (!Utils.isTelNumber(phone.trim())) {
						ViewInject.toast("办公电话输入错误");
						return bReturn;
					} else {
						if (phone.length() < 7 || phone.length() > 20) {
							ViewInject.toast("办公电话输入错误");
							return bReturn;
						}
					}
					// The plus sign is stored percent-encoded, so "+8620..." is kept in the JSON
					// as "%2B8620...".
					phone = phone.replace("+", "%2B");
					contactsInfo.put("phone", phone);
				}

				// 传真号码
				String fax = hsTableView.getText(R.id.et_right, 7);
				if (!StringUtils.isEmpty(fax)) {
					if (!Utils.isTelNumber(fax.trim())) {
						ViewInject.toast("传真号码输入错误");
						return bReturn;
					} else {
						if (fax.length() < 7 || fax.length() > 20) {
							ViewInject.toast("传真号码输入错误");
							return bReturn;
						}
					}
					fax = fax.replace("+", "%2B");
					contactsInfo.put("fax", fax);
				}

				// 职务
				String job = hsTableView.getText(R.id.et_right, 8);
				if (!StringUtils.isEmpty(job)) {
					if (job.length() < 2) {
						ViewInject.toast("联系人职务不能少于两个字符");
						return bReturn;
					} else {
						if (!Utils.isChinessOrEnglishWord(job)) {
							ViewInject.toast("联系人职务输入内容含有非法字符");
							return bReturn;
						} else {
							contactsInfo.put("job", job);
						}
					}
				}

				// 工作QQ
				String qq = hsTableView.getText(R.id.et_right, 9);
				if (!StringUtils.isEmpty(qq)) {
					if (!qqNumVerify(qq)) {
						ViewInject.toast("请输入正确的联系人工作QQ！");
						return bReturn;
					} else {
						contactsInfo.put("qq", qq);
					}
				}
				// 授权委托书
				if (StringUtils.isEmpty(certificateUrl)) {
					ViewInject.toast("请选择授权委托书！");
				} else {
					contactsInfo.put("certificateUrl", certificateUrl);
					totalInfo.put("contactsInfo", contactsInfo);
					// Re-serializing into the shared bundle is what hands the updated data to the
					// next activity.
					bundle.putString("totalInfo", totalInfo.toJSONString());
					bReturn = true;
				}
			}
		}
		return bReturn;
	}

	/**
	 * 邮箱格式验证
	 * 
	 * @param mailAddress
	 */
	public static boolean mailAddressVerify(String mailAddress) {
		//邮箱格式验证
		String emailExp = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(emailExp);
		return p.matcher(mailAddress).matches();
	}

	/**
	 * QQ验证
	 * 
	 * @param qq
	 */
	private boolean qqNumVerify(String qq) {
		boolean flag = false;
		// First digit 1 to 9, then at least four more digits: "10000" passes, "01234" and "1234"
		// fail.
		String qqExp = "^[1-9][0-9]{4,}$";//qq格式验证
		Pattern p = Pattern.compile(qqExp);
		flag = p.matcher(qq).matches();
		return flag;
	}

	/**
	 * 固定电话号码验证（区号-号码-分机号）
	 * 
	 * @param phone
	 */
	private boolean phoneNumVerify(String phone) {
		boolean flag = false;
		// Optional area code of 0 plus 2 or 3 digits and a dash, a local part starting 2 to 9 with
		// 7 or 8 digits, then an optional dash and 1 to 4 extension digits; "010-23456789-123"
		// matches.
		String phoneExp = "^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$";//区号格式验证
		Pattern p = Pattern.compile(phoneExp);
		flag = p.matcher(phone).matches();
		return flag;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.iv_upload_right:
			// Request code 0 is passed through to both pick intents; onActivityResult does not
			// check it.
			showDialoga(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_contact));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Navigation happens only when validation succeeds; getData has already shown a
				// toast otherwise.
				if (getData()) {
					showActivity(aty, SerBusinessBankAccountInfoActivity.class, bundle);
				}
			}
		});

		hsTableView.addTableItem(0, R.color.hint_font_color,
				getResources().getString(R.string.contacts),
				getResources().getString(R.string.input_contacts), true);
		hsTableView.addTableItem(1, R.color.hint_font_color,
				getResources().getString(R.string.contact_phone),
				getResources().getString(R.string.input_contact_phone), true,
				2);
		hsTableView.addTableItem(2, R.color.hint_font_color,
				getResources().getString(R.string.contact_address),
				getResources().getString(R.string.input_contact_address), true,
				1, 0, -1);
		hsTableView.addTableItem(3, R.color.hint_font_color,
				getResources().getString(R.string.zip_code),
				getResources().getString(R.string.input_zip_code), true,
				2);
		hsTableView.addTableItem(4, R.color.hint_font_color,
				getResources().getString(R.string.unit_web),
				getResources().getString(R.string.input_unit_web), true);
		hsTableView.addTableItem(5, R.color.hint_font_color,
				getResources().getString(R.string.company_e_mail),
				getResources().getString(R.string.input_company_e_mail), true);
		hsTableView.addTableItem(6, R.color.hint_font_color,
				getResources().getString(R.string.office_tel),
				getResources().getString(R.string.input_office_tel), true);
		hsTableView.addTableItem(7, R.color.hint_font_color,
				getResources().getString(R.string.fax_number),
				getResources().getString(R.string.input_fax_number), true);
		hsTableView.addTableItem(8, R.color.hint_font_color,
				getResources().getString(R.string.contacts_job),
				getResources().getString(R.string.input_post), true);
		hsTableView.addTableItem(9, R.color.hint_font_color,
				getResources().getString(R.string.company_contacts_qq),
				getResources().getString(R.string.input_company_contacts_qq), true,
				2);

		// The length filters below are set after commit, by the same row indexes used to add the
		// rows.
		hsTableView.commit();

		// 手机号码
		hsTableView.getEditObject(1).setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		// 邮政编码
		hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// 姓名
		hsTableView.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// 联系地址
		hsTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
		// 企业网址
		hsTableView.getEditObject(4).setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		// 邮箱
		hsTableView.getEditObject(5).setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		// 办公电话
		hsTableView.getEditObject(6).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// 传真号码
		hsTableView.getEditObject(7).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// 职务
		hsTableView.getEditObject(8).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// QQ
		hsTableView.getEditObject(9).setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
	}

	/**
	 * 对话框（拍照/选择图片）
	 */
	private void showDialoga(final int id) {
		// Not cancelable by the back key or an outside touch, so the user must pick a sheet item.
		new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.chose_pic))
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.chose_library_pic),
						ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent3 = new Intent();
								intent3.setType("image/*");
								intent3.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intent3, id);
							}
						})
				.addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {

						// The name follows the pattern "IMG_yyyyMMdd_HHmmss.jpg", where IMG is a
						// quoted literal. Two shots in the same second get the same name.
						mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
						// Creates the camera directory if needed so the camera app can write to
						// mPhotoPath.
						new File(mPhotoPath).getParentFile().mkdirs();
						Intent intent = new Intent();
						intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write the full photo to mPhotoPath, which
						// onActivityResult then takes as the picked image.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));
						startActivityForResult(intent, id);
					}
				}).show();
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Uses the device's default locale and time zone for the timestamp.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 上传图片
	 */
	private void reqUploadPic() {
		// Multipart content type is required because the body carries the image file.
		HttpConfig config = new HttpConfig();
		config.setContentType("multipart/form-data");

		HSHttp http = new HSHttp(config);
		FileParams params = new FileParams();

		if (!StringUtils.isEmpty(mPhotoPath)) {
			try {
				File file = new File(mPhotoPath);
				file.length();
				// put declares FileNotFoundException; in that case the user sees a toast and no
				// request is sent.
				params.put(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ViewInject.toast("上传图片失败");
				return;
			}
		}
		HSHud.showLoadingMessage(aty, "上传图片中...", true);
		// The query string fixes the upload as type=refund and fileType=image.
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD) + "?type=refund&fileType=image";
		http.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				System.out.println("reqUploadPic--------->" + json);
				JSONObject jo = JSONObject.parseObject(json);
				JSONObject obj = jo.getJSONObject("data");
				// 200 stores the server's "source" path, 201 and 214 show error toasts, and any
				// other code only dismisses the loading indicator.
				int retCode = jo.getInteger("retCode");
				if (retCode == 201) {
					ViewInject.toast("上传失败！");
				} else if (retCode == 200) {
					fileName = obj.getString("source");
					if (!StringUtils.isEmpty(fileName)) {
						String showFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
						// The preview shows the local image from uri, not the server path.
						ImageLoader.getInstance().displayImage(uri.toString(), ivUploadRight, ApplicationHelper.options);
						// Storing the server path here is what lets getData's authorization-letter
						// check pass.
						certificateUrl = fileName;
						ViewInject.toast("上传成功！");
					}
				} else if (retCode == 214) {
					ViewInject.toast("上传图片为空！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The loading indicator is dismissed on failure too, so it never stays up.
				super.onFailure(t, errorNo, strMsg);
				HSHud.dismiss();
				ViewInject.toast("上传图片失败");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When the camera is given EXTRA_OUTPUT and returns RESULT_OK without data, this path is
		// the only way to reach the photo.
		if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
			data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
		}
		// A cancelled pick arrives here with null data and ends without a toast.
		if (data == null) {
			return;
		}

		uri = data.getData();
		if (uri == null) {
			//use bundle to get data
			if (data.getExtras() != null) {
				// Some sources return only a thumbnail Bitmap under "data"; it is saved through
				// UploadImageUtil to obtain a Uri.
				Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
				uri = UploadImageUtil.insertImage(aty, bm);
				if (uri == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				}
			} else {
				ViewInject.toast("您选择的图片不符合要求，请重新选择！");
				return;
			}
		}
		// mPhotoPath is overwritten with the resolved path, which is the file reqUploadPic reads.
		mPhotoPath = UploadImageUtil.getPath(aty, uri);
		// The extension test is case-sensitive and checks either all lower case or all upper case:
		// "a.jpg" and "a.JPEG" are accepted, "a.Jpg" and "a.png" are rejected.
		if (!StringUtils.isEmpty(mPhotoPath) && (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG") || mPhotoPath.endsWith("JPEG") || mPhotoPath.endsWith("BMP"))) {
			reqUploadPic();
		} else {
			ViewInject.toast(getResources().getString(R.string.update_img_type_tips));
		}
	}

	@SuppressWarnings("unused")
	private String uri2filePath(Uri uri) {
		String ret = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr = aty.getContentResolver();
			Cursor cursor;
			cursor = cr.query(uri, proj, null, null, null);
			if (cursor != null) {
				int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Reads only the first row of the result.
				cursor.moveToFirst();
				String path = cursor.getString(colunm_index);
				ret = path;
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

}
