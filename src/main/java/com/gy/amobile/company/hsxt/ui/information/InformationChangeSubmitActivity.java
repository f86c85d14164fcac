/*
 * Collects the image attachments for an important-information change request and submits them with
 * the new values carried in from the previous screen. The status extra decides which upload rows
 * initData shows and which paths the submit button requires. Tapping an image opens a
 * gallery-or-camera sheet, and onActivityResult resolves the picked image to a local jpg/jpeg/bmp
 * path. reqUploadPic then posts that file, and on success stores the returned file name in the
 * path field for that request code and previews the local image. Submitting confirms with a
 * dialog, posts the bean values plus those paths, and shows a success or failure dialog;
 * isCanCommit blocks a second submit while one is in flight.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.PhotoHandler;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 重要信息变更 提交材料界面
 */
public class InformationChangeSubmitActivity extends BaseActivity {

	@BindView(id = R.id.hsScrollView)
	private HSScrollView hsScrollView;
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * Views bound with click = true are the ones whose ids widgetClick switches on.
	 */
	@BindView(click = true, id = R.id.tv_tips)
	private TextView tvTips;

	@BindView(click = true, id = R.id.iv_upload_right)
	private ImageView ivRight;

	@BindView(click = true, id = R.id.iv_upload_wrong)
	private ImageView ivWrong;

	@BindView(click = true, id = R.id.iv_upload_business)
	private ImageView ivBusiness;

	@BindView(click = true, id = R.id.iv_upload_code)
	private ImageView ivCode;

	@BindView(click = true, id = R.id.iv_upload_tax)
	private ImageView ivTax;

	@BindView(click = true, id = R.id.iv_upload_attorney)
	private ImageView ivUploadAttorney;

	@BindView(click = true, id = R.id.iv_upload_proxy)
	private ImageView ivProxy;

	@BindView(click = true, id = R.id.iv_upload_attorney2)
	private ImageView ivUploadAttorney2;

	/**
	 * initData makes this second linkman-proof row VISIBLE for status 4 and 5 and INVISIBLE for
	 * status 6, which keeps its space in the layout.
	 */
	@BindView(id = R.id.ll_upload_attorney2)
	private LinearLayout llAttorney2;

	@BindView(id = R.id.ll_upload_1)
	private LinearLayout llUpload1;

	@BindView(id = R.id.ll_upload_2)
	private LinearLayout llUpload2;

	@BindView(id = R.id.ll_upload_3)
	private LinearLayout llUpload3;

	@BindView(id = R.id.ll_upload_4)
	private LinearLayout llUpload4;

	@BindView(id = R.id.ll_xuxian1)
	private LinearLayout xuXian1;
	
	@BindView(id = R.id.ll_xuxian2)
	private LinearLayout xuXian2;
	
	@BindView(id = R.id.ll_xuxian3)
	private LinearLayout xuXian3;

	@BindView(id = R.id.tv_sumbiting_tips)
	private TextView tvSumbitingTips;
	
	@BindView(id = R.id.tv_contact)
	private TextView tvContact;

	/**
	 * Each code serves as the startActivityForResult request code and as the id reqUploadPic uses
	 * to pick the target field and ImageView; REQUEST_CHOOSE_Info and REQUEST_CHOOSE_Info2 both
	 * end up in linkManProvePath.
	 */
	private static final int REQUEST_CHOOSE_RIGHT = 0;
	private static final int REQUEST_CHOOSE_WRONG = 1;
	private static final int REQUEST_CHOOSE_BUSINESS = 2;
	private static final int REQUEST_CHOOSE_CODE = 3;
	private static final int REQUEST_CHOOSE_TAX = 4;
	private static final int REQUEST_CHOOSE_Info = 5;
	private static final int REQUEST_CHOOSE_PROXY = 6;
	private static final int REQUEST_CHOOSE_Info2 = 7;

	/**
	 * Each path holds the file name returned by the upload server (the part after the last '/')
	 * and stays empty until that upload succeeds; the submit checks test these with
	 * StringUtils.isEmpty.
	 */
	private String lrcFacePath = "";// 法定代表人证件正面
	private String lrcBackPath = "";// 法定代表人证件背面
	private String licensePath = "";// 营业执照图片
	private String orgPath = "";// 组织机构代码证图片
	private String taxPath = "";// 税务登记证图片
	private String imptAppPath = "";// 重要信息变更申请书
	private String linkManProvePath = "";// 联系人证明材料
	
	/**
	 * Set to the camera target before a capture, then overwritten in onActivityResult with the
	 * resolved local path that reqUploadPic reads.
	 */
	private String mPhotoPath;
	private File mPhotoFile;
	/**
	 * The last picked image; the upload callback previews it in the target ImageView.
	 */
	private Uri uri;
	/**
	 * Cleared when a submit request goes out with a network available and set back when its
	 * handler receives any message.
	 */
	private boolean isCanCommit = true;
	/** 由上一页面传入 **/
	private CompanyBean bean;
	// 状态码
	private int status = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_change_submit);
	}

	@Override
	protected void initData() {
		super.initData();
		// The intent must carry extras with "bean" as a Serializable CompanyBean and "status" as
		// an int; a missing status reads as 0, which matches no case, so every row keeps its
		// layout visibility.
		Bundle bundle = getIntent().getExtras();
		bean = (CompanyBean) bundle.getSerializable("bean");
		status = bundle.getInt("status");

		// Each status hides the upload rows and dashed separators its attachments don't need; e.g.
		// status 4 hides rows 1 to 3 and all three separators and shows the second linkman-proof
		// row, while status 7 hides only row 1 and its separator.
		switch (status) {
		case 1:
			llUpload1.setVisibility(View.GONE);
			llUpload4.setVisibility(View.GONE);
			xuXian1.setVisibility(View.GONE);
			xuXian3.setVisibility(View.GONE);
			// Statuses 1 and 2 replace the contact hint text with the scanning-apply string.
			tvContact.setText(getResources().getString(R.string.infomation_change_apply_scanning));
			break;
		case 2:
			llUpload4.setVisibility(View.GONE);
			xuXian3.setVisibility(View.GONE);
			tvContact.setText(getResources().getString(R.string.infomation_change_apply_scanning));
			break;
		case 3:
			llUpload2.setVisibility(View.GONE);
			llUpload3.setVisibility(View.GONE);
			xuXian2.setVisibility(View.GONE);
			xuXian3.setVisibility(View.GONE);
			break;
		case 4:
			llUpload1.setVisibility(View.GONE);
			llUpload2.setVisibility(View.GONE);
			llUpload3.setVisibility(View.GONE);
			xuXian1.setVisibility(View.GONE);
			xuXian2.setVisibility(View.GONE);
			xuXian3.setVisibility(View.GONE);
			llAttorney2.setVisibility(View.VISIBLE);
			break;
		case 5:
			llUpload2.setVisibility(View.GONE);
			llUpload3.setVisibility(View.GONE);
			xuXian2.setVisibility(View.GONE);
			xuXian3.setVisibility(View.GONE);
			llAttorney2.setVisibility(View.VISIBLE);
			break;
		case 6:
			llAttorney2.setVisibility(View.INVISIBLE);
			break;
		case 7:
			llUpload1.setVisibility(View.GONE);
			xuXian1.setVisibility(View.GONE);
			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.important_information_change));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate,
				getResources().getString(R.string.submit));
		// The submit button's handler checks the required attachments for the current status and
		// then asks for confirmation.
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bean != null && !bean.equals("")) {
					// Each case returns with a toast while any required path is empty; e.g. status
					// 3 needs lrcFacePath, lrcBackPath and imptAppPath, and status 6 needs all
					// seven. A status outside 1 to 7 skips the check.
					switch (status) {
					case 1:
						if (StringUtils.isEmpty(licensePath)
								|| StringUtils.isEmpty(orgPath)
								|| StringUtils.isEmpty(taxPath)
								|| StringUtils.isEmpty(linkManProvePath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
						break;
					case 2:
						if (StringUtils.isEmpty(lrcFacePath)
								|| StringUtils.isEmpty(lrcBackPath)
								|| StringUtils.isEmpty(licensePath)
								|| StringUtils.isEmpty(orgPath)
								|| StringUtils.isEmpty(taxPath)
								|| StringUtils.isEmpty(linkManProvePath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
						break;

					case 3:
						if (StringUtils.isEmpty(lrcFacePath)
								|| StringUtils.isEmpty(lrcBackPath)
								|| StringUtils.isEmpty(imptAppPath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
						
						break;
					case 4:
						if (StringUtils.isEmpty(linkManProvePath)
								|| StringUtils.isEmpty(imptAppPath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
						
						break;
					case 5:
						if (StringUtils.isEmpty(lrcFacePath)
								|| StringUtils.isEmpty(lrcBackPath)
								|| StringUtils.isEmpty(linkManProvePath)
								|| StringUtils.isEmpty(imptAppPath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
						break;
					case 6:
						if (StringUtils.isEmpty(lrcFacePath)
								|| StringUtils.isEmpty(lrcBackPath)
								|| StringUtils.isEmpty(licensePath)
								|| StringUtils.isEmpty(orgPath)
								|| StringUtils.isEmpty(taxPath)
								|| StringUtils.isEmpty(linkManProvePath)
								|| StringUtils.isEmpty(imptAppPath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
					break;
					case 7:
						if (StringUtils.isEmpty(licensePath)
								|| StringUtils.isEmpty(orgPath)
								|| StringUtils.isEmpty(taxPath)
								|| StringUtils.isEmpty(linkManProvePath)
								|| StringUtils.isEmpty(imptAppPath)) {
							ViewInject.toast("请上传相关附件图片");
							return;
						}
					break;
					}
					
					// While a previous submit is pending the flag is false, so a second tap only
					// shows a toast instead of sending again.
					if(isCanCommit){
						showDialoga();
					}else{
						ViewInject.toast("请勿重复操作");
					}
				}
			}
		});

	}

	/**
	 * Confirmation before submitting: the positive button sends the request, and the negative
	 * button closes the screen, dropping any uploaded paths. Its overload showDialoga(String)
	 * shows the result instead.
	 */
	private void showDialoga() {
		HSDialog dialog = new HSDialog(aty).buildSample();
		dialog.setTitle(getResources().getString(R.string.important_information_change_tips));
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				applyImportInfoChange();
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dialog.show();

	}

	
	/** 申请重要信息变更 **/
	private  void applyImportInfoChange(){
		// The new values come from the bean passed in by the previous screen, not from the current
		// user's stored data.
		String resource_no = bean.getResource_no(); // 资源号

		String newCompanyName = bean.getNewCompanyName(); // 企业名称
		String newCompanyNameEn = bean.getNewCompanyNameEn();// 企业英文名称
		String newCompanyAddress = bean.getNewCompanyAddr();
		String newLrName = bean.getNewLrName();// 法定代表人姓名
		String newLrcType = bean.getNewLrcType(); // 法定代表人证件类型
		String newLrcNo = bean.getNewLrcNo();// 法定代表人证件号
		String newLicenseNo = bean.getNewLicenseNo();// 营业执照号码
		String newOrgNo = bean.getNewOrgNo();// 组织机构代码
		String newTaxNo = bean.getNewTaxNo();// 新税务登记证号码
		String newLinkManName = bean.getNewLinkManName();// 新联系人名
		String newLinkManPhone = bean.getNewLinkManPhone();// 新联系人电话
		String appReason = bean.getAppReason();// 申请原因
		
		/**************** 公司类型的判断 ******************/
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// resType stays empty when no user or base info is saved, so each equals("S") test below
		// is false and the lower-camel keys are used.
		String resType = "";
		if (userinfo != null) {
			CompanyBean bean = userinfo.getBaseInfo();
			if (bean != null) {
				resType = bean.getResType();
			}
		}

		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("newCompanyName", newCompanyName);
		ipUtil.put("newCompanyNameEn", newCompanyNameEn);
		ipUtil.put("newCompanyAddress", newCompanyAddress);
		ipUtil.put("newLrName", newLrName);
		// When resType is "S", several keys switch spelling, e.g. "newLRCType" instead of
		// "newLrcType"; the values sent are the same either way.
		ipUtil.put(resType.equals("S") ? "newLRCType" : "newLrcType", newLrcType);
		ipUtil.put(resType.equals("S") ? "newLRCNo" : "newLrcNo", newLrcNo);
		ipUtil.put("newLicenseNo", newLicenseNo);
		ipUtil.put(resType.equals("S") ? "newORGNo" : "newOrgNo", newOrgNo);
		ipUtil.put(resType.equals("S") ? "newTAXNo" : "newTaxNo", newTaxNo);
		ipUtil.put(resType.equals("S") ? "newLinkman" : "newLinkmanName", newLinkManName);
		ipUtil.put("newLinkmanPhone", newLinkManPhone);
		ipUtil.put(resType.equals("S") ? "newLRCFacePath" : "newLrcFacePath",lrcFacePath);
		ipUtil.put(resType.equals("S") ? "newLRCBackPath" : "newLrcBackPath",lrcBackPath);
		ipUtil.put("newLicensePath", licensePath);
		ipUtil.put(resType.equals("S") ? "newORGPath" : "newOrgPath", orgPath);
		ipUtil.put(resType.equals("S") ? "newTAXPath" : "newTaxPath", taxPath);
		ipUtil.put("appReason", appReason);
		// For status 1 and 2 the linkman proof is sent under "imptAppPath" and the linkman-proof
		// key is put with null; every other status sends each path under its own key.
		switch (status) {
		case 1:
		case 2:
			ipUtil.put("imptAppPath", linkManProvePath);
			ipUtil.put(resType.equals("S") ? "newLinkmanPOAPath" : "newLinkManProvePath", null);
			break;
		default:
			ipUtil.put("imptAppPath", imptAppPath);
			ipUtil.put(resType.equals("S") ? "newLinkmanPOAPath" : "newLinkManProvePath", linkManProvePath);
			
			break;
		}
		
		StringParams params = new StringParams();
		// The whole parameter map is serialized into a single "params" form field.
		params.put("params", ipUtil.toString());
		String url = AnalyzeUtils.getUrl(PersonHsxtConfig
				.getApiHttpUrl(ApiUrl.HSXT_COMPANY_APPLY_IMPORT_INFO_CHANGE));
		// Without a network the flag stays true, so the user can tap submit again.
		if (SystemTool.checkNet(aty)) {
			isCanCommit = false;
		}
		// Any message re-enables submitting; only what 200 is handled, casting obj to ResultData
		// and passing its result code to the result dialog.
		AnalyzeUtils.getSingleBean(aty, url, params, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isCanCommit = true;
				switch (msg.what) {
				case 200:
					ResultData data = (ResultData) msg.obj;
					data.getResultMsg();
					String resultCode = data.getResultCode();
					showDialoga(resultCode);
					break;
				}
			}
			
		}, ResultData.class);
	}
	
	/**
	 * 调用上传图片的接口
	 * @param id 代表哪个imageView的标志
	 */
	private void reqUploadPic(final int id) {
		// Sends mPhotoPath as a multipart POST; the id is captured so the success callback knows
		// which field and ImageView to update.
		HttpConfig config = new HttpConfig();
		config.setContentType("multipart/form-data");

		HSHttp http = new HSHttp(config);
		FileParams params = new FileParams();
		// onActivityResult returns before calling here when the path is empty, so on that route a
		// file is always attached.
		if(!StringUtils.isEmpty(mPhotoPath)){
			try {
				File file = new File(mPhotoPath);
				System.out.println(file.length());
				// 大于1M的图片先压缩后再上传
				if(file.length() > 1024 * 1024){
					Bitmap bitmap = PhotoHandler.revitionImage(mPhotoPath);
					// The rewritten copy goes to the cache directory under the original file name,
					// leaving the picked file untouched and replacing any earlier copy with that
					// name.
					file = new File(aty.getCacheDir(), file.getName());
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					System.out.println(file.length());
				}
				// If anything above throws, no upload request is sent.
				params.put(file);
			} catch (Exception e) {
				e.printStackTrace();
				ViewInject.toast("上传图片失败");
				return;
			}
		}
		// The loading hud is dismissed in both onSuccess and onFailure.
		HSHud.showLoadingMessage(aty,"上传图片中...",true);
		// The type and fileType query values are fixed for every upload made here.
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD) + "?type=refund&fileType=image";
		// Initializes the image loader with a default configuration before the callbacks use it to
		// show previews.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(aty));
		http.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				System.out.println("reqUploadPic--------->" + json);
				// retCode 201 shows a failure toast and 200 reads data.source; any other code only
				// dismisses the hud, leaving the fields unchanged.
				JSONObject jo = JSONObject.parseObject(json);
				JSONObject obj = jo.getJSONObject("data");
				int retCode = jo.getInteger("retCode");
				if (retCode == 201) {
					ViewInject.toast("上传图片失败");
				} else if (retCode == 200) {
					// Only the last path segment is kept: "a/b/c.jpg" becomes "c.jpg", and a name
					// with no '/' gives lastIndexOf -1, so substring(0) keeps it whole.
					fileName = obj.getString("source");
					if (!StringUtils.isEmpty(fileName)) {
						String path = fileName.substring(fileName
								.lastIndexOf("/") + 1);
						Log.i("", "---"+id+"-->"+path);
						// The preview comes from uri, the local image picked in onActivityResult,
						// not from the server copy.
						switch (id) {
						case REQUEST_CHOOSE_RIGHT:
							ImageLoader.getInstance().displayImage(uri.toString(), ivRight, ApplicationHelper.options);
							lrcFacePath = path;
							break;
						case REQUEST_CHOOSE_WRONG:
							ImageLoader.getInstance().displayImage(uri.toString(), ivWrong, ApplicationHelper.options);
							lrcBackPath = path;
							break;
						case REQUEST_CHOOSE_BUSINESS:
							ImageLoader.getInstance().displayImage(uri.toString(), ivBusiness, ApplicationHelper.options);
							licensePath = path;
							break;
						case REQUEST_CHOOSE_CODE:
							ImageLoader.getInstance().displayImage(uri.toString(), ivCode, ApplicationHelper.options);
							orgPath = path;
							break;
						case REQUEST_CHOOSE_TAX:
							ImageLoader.getInstance().displayImage(uri.toString(), ivTax, ApplicationHelper.options);
							taxPath = path;
							break;
						case REQUEST_CHOOSE_Info:
							ImageLoader.getInstance().displayImage(uri.toString(), ivUploadAttorney, ApplicationHelper.options);
							linkManProvePath = path;
							break;
						case REQUEST_CHOOSE_PROXY:
							ImageLoader.getInstance().displayImage(uri.toString(), ivProxy, ApplicationHelper.options);
							imptAppPath = path;
							break;
						// Writes the same field as REQUEST_CHOOSE_Info, so whichever of the two
						// linkman-proof uploads succeeds last is the one submitted.
						case REQUEST_CHOOSE_Info2:
							ImageLoader.getInstance().displayImage(uri.toString(), ivUploadAttorney2, ApplicationHelper.options);
							linkManProvePath = path;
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
	 * The last "source" value from a successful upload, written only in onSuccess.
	 */
	private String fileName = "";

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_tips:
			//点击提示
			showActivity(aty,InformationChangeExplainActivity.class);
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
		case R.id.iv_upload_attorney:
			showdialoga(REQUEST_CHOOSE_Info);
			break;
		case R.id.iv_upload_proxy:
			showdialoga(REQUEST_CHOOSE_PROXY);
			break;
		case R.id.iv_upload_attorney2:
			showdialoga(REQUEST_CHOOSE_Info2);
			break;
		}
	}

	/**
	 * The sheet can't be dismissed by back or by an outside touch; both items start an activity
	 * with the id as request code, so onActivityResult can route the result.
	 */
	private void showdialoga(final int id) {
		new ActionSheetDialog(this)
				.builder()
				.setTitle(getResources().getString(R.string.select_image))
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.from_the_image_library), ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intent, id);
							}
						})
				.addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// EXTRA_OUTPUT makes the camera write the full photo to
								// mPhotoPath, which onActivityResult then takes as the picked image.
								mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"
										+ getPhotoFileName();
								mPhotoFile = new File(mPhotoPath);
								// A missing DCIM/Camera directory is created first; an exception
								// is only logged and the capture still starts.
								if ( !mPhotoFile.getParentFile().exists()) {
									try{
									mPhotoFile.getParentFile().mkdirs();
								} catch (Exception e) {
									HSLoger.debug(e.getMessage());
								}
								}
								Intent intent = new Intent();
								intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
								startActivityForResult(intent, id);
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
			data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
		}
		// Any other null intent, e.g. when the picker is backed out of, leaves everything unchanged.
		if (data != null) {
			// The Uri comes from the result intent; failing that, the "data" thumbnail extra is
			// inserted into the media store to get one, and each failure shows a toast and
			// returns.
			uri = data.getData();

			if (uri == null) {
				if (data.getExtras() == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				}
				// 拍照未返回uri时，取返回的缩略图
				Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
				if (bm == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				} else { 
					// 将缩略图存入媒体库，得到其uri
					uri = UploadImageUtil.insertImage(aty, bm);
					if (uri == null) {
						ViewInject.toast("您选择的图片不符合要求，请重新选择！");
						return;
					}
				}
			}
			
			// The Uri is turned into a file path, accepted only if it ends with jpg, jpeg or bmp
			// in all lowercase or all uppercase; e.g. "x.png" and "x.Jpg" are rejected with a
			// toast.
			mPhotoPath = UploadImageUtil.getPath(aty, uri);
			System.out.println("mPhotoPath============"+mPhotoPath);
			if(StringUtils.isEmpty(mPhotoPath) || (!mPhotoPath.endsWith("jpg") && !mPhotoPath.endsWith("jpeg") && !mPhotoPath.endsWith("bmp") && !mPhotoPath.endsWith("JPG") && !mPhotoPath.endsWith("JPEG") && !mPhotoPath.endsWith("BMP"))){
				ViewInject.toast(getResources().getString(R.string.update_img_type_tips));
				return ;
			}
			// The request code passes straight through as the upload id; any code outside the
			// eight constants is ignored.
			switch (requestCode) {
			case REQUEST_CHOOSE_RIGHT:
				reqUploadPic(REQUEST_CHOOSE_RIGHT);
				break;
			case REQUEST_CHOOSE_WRONG:
				reqUploadPic(REQUEST_CHOOSE_WRONG);
				break;
			case REQUEST_CHOOSE_BUSINESS:
				reqUploadPic(REQUEST_CHOOSE_BUSINESS);
				break;
			case REQUEST_CHOOSE_CODE:
				reqUploadPic(REQUEST_CHOOSE_CODE);
				break;
			case REQUEST_CHOOSE_TAX:
				reqUploadPic(REQUEST_CHOOSE_TAX);
				break;
			case REQUEST_CHOOSE_Info:
				reqUploadPic(REQUEST_CHOOSE_Info);
				break;
			case REQUEST_CHOOSE_PROXY:
				reqUploadPic(REQUEST_CHOOSE_PROXY);
				break;
			case REQUEST_CHOOSE_Info2:
				reqUploadPic(REQUEST_CHOOSE_Info2);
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

	@SuppressLint("NewApi")
	public long getBitmapSize(String path) {
		File file = new File(path);
		long fileLen = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			fileLen = fis.available();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return fileLen;
	}

	/**
	 * Decodes the file at the given path with BitmapFactory.decodeFile, which returns null when it
	 * cannot decode it.
	 */
	public Bitmap getBitmapFromUri(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Reads the MediaStore DATA column for the Uri and returns the first row's value; a null
	 * cursor or any exception gives "".
	 */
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
		}
		return "";
	}
	
	/**
	 * 提交结果对话框
	 */
	@SuppressLint("NewApi")
	private void showDialoga(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		if (resultCode != null && resultCode.equals("0")) {
			dialog.setSubMessage("重要信息变更提交成功");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//成功后，跳转回信息首页并刷新
							Intent intent = new Intent(aty, InformationHomeActivity.class);
							intent.setAction(InformationHomeActivity.REFRESH);
							InformationChangeSubmitActivity.this.skipActivity(aty, intent);
						}
					});
		} else {
			dialog.setSubMessage("重要信息变更提交失败");
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
		}
		dialog.show();
	}
}
