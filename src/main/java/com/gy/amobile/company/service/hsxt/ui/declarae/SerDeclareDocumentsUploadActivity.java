/*
 * Collects scanned document images for a declaration, uploads each one to an image server, and
 * then submits the declaration with the server paths it got back. initData parses the "totalInfo"
 * JSON from the launching intent. Tapping an upload slot opens a gallery-or-camera sheet through
 * showdialoga, using that slot's request code. onActivityResult turns the result into a uri and a
 * file path, and reqUploadPic posts the file and records the returned path in the slot's picPath
 * field. submit requires five of those paths, attaches them to totalInfo with login data, and
 * posts it encrypted; showProcessDialog reports the outcome.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.information.CertificatyPicturePreviewActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.FileParams;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SerDeclareDocumentsUploadActivity extends BaseActivity {
    @BindView(id=R.id.title_bar)
	private TitleBar titleBar;
    
    @BindView(id=R.id.ll_xuxian1)
    private LinearLayout xuXian1;
    
    @BindView(id=R.id.ll_xuxian2)
    private LinearLayout xuXian2;
    
    @BindView(id=R.id.tv_tips)
    private TextView tvTips;
    
    /**显示上传的图片*/
    @BindView(id=R.id.iv_upload_right,click=true)
    private ImageView ivRight;
    @BindView(id=R.id.iv_upload_wrong,click=true)
    private ImageView ivWrong;
    @BindView(id=R.id.iv_upload_business,click=true)
    private ImageView ivBusiness;
    @BindView(id=R.id.iv_upload_code,click=true)
    private ImageView ivCode;
    @BindView(id=R.id.iv_upload_tax,click=true)
    private ImageView ivTax;
    @BindView(id=R.id.iv_upload_proxy,click=true)
    private ImageView ivProxy;
    
    
    /**显示示例的图片*/
    @BindView(id=R.id.iv_sample_upload_right,click=true)
    private ImageView ivSampleUploadRight;
    @BindView(id=R.id.iv_sample_upload_wrong,click=true)
    private ImageView ivSampleUploadWrong;
    @BindView(id=R.id.iv_sample_upload_business,click=true)
    private ImageView ivSampleUploadBusiness;
    @BindView(id=R.id.iv_sample_upload_code,click=true)
    private ImageView ivSampleUploadCode;
    @BindView(id=R.id.iv_sample_upload_tax,click=true)
    private ImageView ivSampleUploadTax;
    @BindView(id=R.id.iv_sample_upload_proxy,click=true)
    private ImageView iv_sample_upload_proxy;
    
    /**提交保存按钮*/
    @BindView(id=R.id.bt_submit,click=true)
    private Button btnSubmit;
    
    /**
     * Each code is passed to startActivityForResult and comes back as requestCode, and
     * onActivityResult maps code n to reqUploadPic(n), so these values double as slot indexes 0 to
     * 5 and must stay equal to the reqUploadPic cases.
     */
    private static final int REQUEST_CHOOSE_RIGHT = 0; //法人正面
    private static final int REQUEST_CHOOSE_WRONG = 1; //法人反面
    private static final int REQUEST_CHOOSE_BUSINESS = 2; //营业执照
    private static final int REQUEST_CHOOSE_CODE = 3; //组织机构代码
    private static final int REQUEST_CHOOSE_TAX = 4; //税务登记证
    private static final int REQUEST_CHOOSE_PROXY = 5;
    
    /**
     * Compared with the respCode returned by the declaration submit; the literal "FAIL" is also
     * accepted as failure alongside FAILD.
     */
    private static final String SUCCESS = "SUCCESS";
	private static final String FAILD = "FAILD";
    
    /*法人代表证件正面图片路径*/
    private String picPathRight;
    /**
     * Like picPathRight, each holds the "source" string the image server returned for that slot,
     * not a local file path; it stays null until an upload of that slot succeeds.
     */
    private String picPathWrong;
    private String picPathBusiness;
    private String picPathCode;
    private String picPathTax;
    private String picPathProxy;
    /**
     * totalInfo is parsed once from the intent and then changed in place by submit, so a repeated
     * submit overwrites the same attachment and login keys.
     */
    private Bundle bundle;
    private JSONObject totalInfo;
    /** 照片文件路径 */
    private String mPhotoPath;
    /**
     * Holds the "source" of the most recent successful upload, whichever slot it belonged to.
     */
    private String fileName;
    /**
     * Set in onActivityResult and read by reqUploadPic, which copies it at call time so a later
     * pick cannot change the preview of an upload still in flight.
     */
    private Uri uri;
    
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_documents_upload);
	}
	
	@Override
	protected void initData() {
		super.initData();
		bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras with a "totalInfo" JSON string; the parsed
		// object becomes the body that submit sends.
		totalInfo = JSONObject.parseObject(bundle.getString("totalInfo"));
	}

  @SuppressLint("NewApi")
  	@Override
	protected void initWidget() {
		super.initWidget();
		// setLayerType needs API level 11, which is why the method carries the NewApi suppression;
		// both layouts are drawn with a software layer instead of hardware acceleration.
		xuXian1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		xuXian2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		btnSubmit.setVisibility(View.VISIBLE);
		titleBar.setTitleText(getResources().getString(R.string.declaration_data_upload));
	}

  /**
   * Either button just finishes the activity, so the dialog works as a blocking notice before
   * leaving this screen.
   */
  private void showDialoga(){
      HSDialog dialog = new HSDialog(aty).buildBusiness();
      dialog.setTitle(getResources().getString(R.string.Verify_operation));
      dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
        	  finish();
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
  
  /**
   * One attachment entry; submit copies its three fields into a JSON object under the same key
   * names, so a renamed getter does not change the wire format.
   */
  class Attac{
	  private String aptitudeName;
	  private String aptitudeType;
	  private String aptitudeUrl;
	public String getAptitudeName() {
		return aptitudeName;
	}
	public void setAptitudeName(String aptitudeName) {
		this.aptitudeName = aptitudeName;
	}
	public String getAptitudeType() {
		return aptitudeType;
	}
	public void setAptitudeType(String aptitudeType) {
		this.aptitudeType = aptitudeType;
	}
	public String getAptitudeUrl() {
		return aptitudeUrl;
	}
	public void setAptitudeUrl(String aptitudeUrl) {
		this.aptitudeUrl = aptitudeUrl;
	}
  }
  
  /**
   * Builds the attachment list from the uploaded paths, adds it and the login identity to
   * totalInfo, and posts the declaration; the response is reported through showProcessDialog.
   */
  protected void submit(){
	  JSONObject attachment = new JSONObject();
	  List<Attac> attacList = new ArrayList<Attac>();
  	  HttpConfig config = new HttpConfig();
	  config.setContentType("multipart/form-data");
	  try {
		  // The slots are checked in a fixed order and the first empty one shows its toast and
		  // returns, so nothing is sent until all five required paths are set; picPathProxy is not
		  // part of the list.
		  if(StringUtils.isEmpty(picPathRight)){
		    	ViewInject.toast("请上传法人代表证件正面图片！");
		    	return;
		   } 
		  	Attac at = new Attac(); 
		    at.setAptitudeName("法人代表证件正面");
		    at.setAptitudeType("FA");
		    at.setAptitudeUrl(picPathRight);
		    attacList.add(at);
		    if(StringUtils.isEmpty(picPathWrong)){
		    	ViewInject.toast("请上传法人代表证件反面图片！");
		    	return;
		    }
		    Attac at1 = new Attac(); 
		    at1.setAptitudeName("法人代表证件反面");
		    at1.setAptitudeType("FB");
		    at1.setAptitudeUrl(picPathWrong);
		    attacList.add(at1);
		    if(StringUtils.isEmpty(picPathBusiness)){
		    	ViewInject.toast("请上传营业执照正本扫描件图片！");
		    	return;
		    }
		    Attac at2 = new Attac(); 
		    at2.setAptitudeName("营业执照正本扫描件");
		    at2.setAptitudeType("Y");
		    at2.setAptitudeUrl(picPathBusiness);
		    attacList.add(at2);
		    if(StringUtils.isEmpty(picPathCode)){
		    	ViewInject.toast("请上传组织机构代码证正本扫描件图片！");
		    	return;
		    }
		    Attac at3 = new Attac(); 
		    at3.setAptitudeName("组织机构代码证正本扫描件");
		    at3.setAptitudeType("Z");
		    at3.setAptitudeUrl(picPathCode);
		    attacList.add(at3);
		    if(StringUtils.isEmpty(picPathTax)){
		    	ViewInject.toast("请上传税务登记证正本扫描件图片！");
		    	return;
		    }
		    Attac at4 = new Attac(); 
		    at4.setAptitudeName("税务登记证正本扫描件");
		    at4.setAptitudeType("S");
		    at4.setAptitudeUrl(picPathTax);
		    attacList.add(at4);
	  } catch (Exception e1) {
		  e1.printStackTrace();
	  }
	    
	  // With all five slots filled this yields an array of five objects, each {aptitudeName,
	  // aptitudeType, aptitudeUrl}, stored as totalInfo.attachment.attacList.
	  JSONArray json = new JSONArray();
	  for (Attac a : attacList) {
			JSONObject jo = new JSONObject();
			jo.put("aptitudeName", a.getAptitudeName());
			jo.put("aptitudeType", a.getAptitudeType());
			jo.put("aptitudeUrl", a.getAptitudeUrl());
			json.add(jo);
	    }
	    attachment.put("attacList", json);
	    totalInfo.put("attachment", attachment);
	    
		
	    // The request is only built when a stored user with an employee account exists; otherwise
	    // submit returns after changing totalInfo but before sending anything.
	    User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
			if (employeeAct != null) {
				String cmd = ApiUrl.HSXT_COMPANY_SERVICE_INSERT_DECLARE_SUBMIT.getApiUrl();
				String url = userinfo.getHsDomain() + "/api";
				// Each common parameter is read with toString, so the map from getMap2 must
				// contain system, uType, mac, mId and key.
				Map<String, Object> map = AnalyzeUtils.getMap2();
				List<NameValuePair> sParams = new ArrayList<NameValuePair>();
				sParams.add(new BasicNameValuePair("system", map.get("system")
						.toString()));
				sParams.add(new BasicNameValuePair("uType", map.get("uType")
						.toString()));
				sParams.add(new BasicNameValuePair("mac", map.get("mac")
						.toString()));
				sParams.add(new BasicNameValuePair("mId", map.get("mId")
						.toString()));
				sParams.add(new BasicNameValuePair("key", map.get("key")
						.toString()));
				sParams.add(new BasicNameValuePair("cmd", cmd));
				// The login fields are put into totalInfo before it is serialized below, so they
				// travel inside the encrypted declare_info value rather than as separate form
				// fields.
				totalInfo.put("loginResNo",employeeAct.getEnterpriseResourceNo());
				totalInfo.put("loginId",employeeAct.getAccountNo());

	    	try {
	    		System.out.println("================================="+totalInfo.toJSONString());
				// The JSON is URL-encoded as UTF-8, wrapped as "{declare_info=<encoded>}", and
				// that whole string is encrypted into the "params" field; if either step throws,
				// the catch only logs and the request below still runs.
				String para = "{declare_info=" + URLEncoder.encode(totalInfo.toJSONString(),"utf-8") + "}";
	    		System.out.println("====================para=============" + para);
	    		sParams.add(new BasicNameValuePair("params", AnalyzeUtils.encryptionParamsForPost(para)));
	    	} catch (Exception e1) {
	    		e1.printStackTrace();
	    	} 
	    	HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
	    	// GetDataFromPssTask posts sParams to the user's domain plus "/api", and the command
	    	// name travels in the "cmd" field.
	    	new GetDataFromPssTask(aty, url, sParams, new StringCallback() {
		    @Override
		    public void onSuccess(String json) {
		    	try {
		    		Log.i("",json);
		    		JSONObject jsonObject = JSONObject.parseObject(json);
		    		// The "data" field is itself parsed again as a JSON object; respCode SUCCESS
		    		// shows the success dialog, FAILD or FAIL shows the failure dialog with
		    		// data.result, and any other code shows nothing.
		    		JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
		    		String respCode = data.getString("respCode");
		    		if(respCode.equals(SUCCESS)){
		    			showProcessDialog(0,"");
		    		}else if(respCode.equals(FAILD) || respCode.equals("FAIL")){
		    			showProcessDialog(1,data.getString("result"));
		    		}
		    	} catch (Exception e) {
		    		// Any parse error, including a missing data or respCode, is reported as a
		    		// failure with an empty message.
		    		e.printStackTrace();
		    		showProcessDialog(1, "");
		    	}
		    }
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
	    }).execute();
		}
	}  
  }

  	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Bundle bundle =new Bundle();
		switch(v.getId()){
		case R.id.bt_submit:
			submit();
			break;
		case R.id.iv_upload_right:
			//法人代表证件正面
			showdialoga(REQUEST_CHOOSE_RIGHT);
			break;
		case R.id.iv_upload_wrong:   
			//法人代表证件反面
			showdialoga(REQUEST_CHOOSE_WRONG);
			break;
		case R.id.iv_upload_business:
			//营业执照正本扫描件
			showdialoga(REQUEST_CHOOSE_BUSINESS);
			break;
		case R.id.iv_upload_code:
			//组织机构代码证正本扫描件
			showdialoga(REQUEST_CHOOSE_CODE);
			break;
		case R.id.iv_upload_tax:
			//税务登记证正本扫描件
			showdialoga(REQUEST_CHOOSE_TAX);
			break;
		case R.id.iv_upload_proxy:
			showdialoga(REQUEST_CHOOSE_PROXY);
			break;
		case R.id.iv_sample_upload_right:
			bundle.putString("type", "right");
			showActivity(aty,
					CertificatyPicturePreviewActivity.class,
					bundle);
			//法人代表证件正面样本
			break;
		case R.id.iv_sample_upload_wrong:
			//法人代表证件反面样本
			bundle.putString("type", "wrong");
			showActivity(aty,
					CertificatyPicturePreviewActivity.class,
					bundle);
			break;
		case R.id.iv_sample_upload_business:
			//营业执照正本扫描件样本
			bundle.putString("type", "business");
			showActivity(aty,
					CertificatyPicturePreviewActivity.class,
					bundle);
			break;
		case R.id.iv_sample_upload_code:
			//组织机构代码证正本扫描件样本
			bundle.putString("type", "code");
			showActivity(aty,
					CertificatyPicturePreviewActivity.class,
					bundle);
			break;
		case R.id.iv_sample_upload_tax:
			//税务登记证正本扫描件样本
			bundle.putString("type", "tax");
			showActivity(aty,
					CertificatyPicturePreviewActivity.class,
					bundle);
			break;
		}
	}
	
	/**
	 * id is forwarded unchanged as the requestCode of whichever picker runs, which is how the
	 * result finds its slot.
	 */
	private void showdialoga(final int id){
		new ActionSheetDialog(SerDeclareDocumentsUploadActivity.this)
		.builder()
		.setTitle(getResources().getString(R.string.select_image))
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.addSheetItem(getResources().getString(R.string.from_the_image_library), ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The gallery route leaves mPhotoPath as it was; onActivityResult replaces
						// it with the picked image's path before uploading.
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
						// mPhotoPath is named from the current time. EXTRA_OUTPUT makes the camera write
						// the full photo there, which onActivityResult then takes as the picked image.
						mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
						// Creates the camera folder if needed, so the camera app has a directory
						// to write mPhotoPath into.
						new File(mPhotoPath).getParentFile().mkdirs();
						Intent intent = new Intent();
						intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));
						startActivityForResult(intent, id);
					}
				}).show();
	}
  	
  	@Override
  	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// This fallback depends on mPhotoPath being set, which holds after a camera shot and also
  		// after any earlier pick, since mPhotoPath is reassigned below each time.
  		if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
  			// A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
  			data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
  		}
  		// Otherwise data is null when the picker or camera returns nothing, and then no upload
  		// starts.
  		if (data != null) {
			// A result without a uri may still carry a "data" bitmap extra; that bitmap is
			// inserted through UploadImageUtil.insertImage to obtain a uri, and each failing step
			// shows the same toast and stops.
			uri = data.getData();
			if (null == uri) {
				if (data.getExtras() == null) {
					ViewInject.toast("您选择的图片不符合要求，请重新选择！");
					return;
				}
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
			// mPhotoPath now points at the chosen image's file, and reqUploadPic reads it, so it
			// must be set before the switch below.
			mPhotoPath = UploadImageUtil.getPath(aty, uri);

			// Request code n uploads into slot n; for example a pick for REQUEST_CHOOSE_TAX (4)
			// calls reqUploadPic(4), which on success fills picPathTax and ivTax.
			switch (requestCode) {
	  			//法人代表证件正面
	  			case REQUEST_CHOOSE_RIGHT:
		  			reqUploadPic(0);
		  			break;
				//法人代表证件反面
				case REQUEST_CHOOSE_WRONG:
					reqUploadPic(1);
					break;
				//营业执照正本扫描件
				case REQUEST_CHOOSE_BUSINESS:
					reqUploadPic(2);
					break;
				//组织机构
				case REQUEST_CHOOSE_CODE:
					reqUploadPic(3);
					break;
				//税务登记证
				case REQUEST_CHOOSE_TAX:
					reqUploadPic(4);
					break;
				case REQUEST_CHOOSE_PROXY:
					reqUploadPic(5);
					break;
			}
		}
  	}
  	
  	/**
  	 * Uploads the file at mPhotoPath and, on retCode 200, stores the server's "source" value in
  	 * the picPath field for slot id and shows the local uri in that slot's view. The uri field is
  	 * copied when the upload starts, so the preview shows the image chosen for this slot.
  	 */
  	private void reqUploadPic(final int id){
  		final Uri uri = this.uri;
  		HttpConfig config = new HttpConfig();
  		config.setContentType("multipart/form-data");
  		HSHttp http = new HSHttp(config);
  		FileParams params = new FileParams();
  		// When mPhotoPath is empty no file is added and the post still goes out with empty params;
  		// a FileNotFoundException aborts with a toast before the loading HUD is shown.
  		if (!StringUtils.isEmpty(mPhotoPath)) {
  			try {
  				File file = new File(mPhotoPath);
  				params.put(file);
  			} catch (FileNotFoundException e) {
  				e.printStackTrace();
  				ViewInject.toast("上传图片失败");
  				return;
  			}
  		}
  		HSHud.showLoadingMessage(aty, "上传图片中...", true);
  		// The image endpoint comes from config, with fixed query values type=refund and
  		// fileType=image appended.
  		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD) + "?type=refund&fileType=image";
  		http.urlPost(url, params, new StringCallback() {
  			@Override
  			public void onSuccess(String json) {
  				HSHud.dismiss();
  				System.out.println("reqUploadPic--------->"+ json);
  				JSONObject jo = JSONObject.parseObject(json);
  				JSONObject obj = jo.getJSONObject("data");
  				// retCode 201 and 214 only toast, 200 stores the result, and any other code just
  				// dismisses the HUD.
  				int retCode = jo.getInteger("retCode");
  				if (retCode == 201) {
  					ViewInject.toast("上传失败！");
  				} else if (retCode == 200) {
  					fileName = obj.getString("source");
  					// A 200 response without a "source" value leaves the slot unchanged and shows
  					// no toast.
  					if(StringUtils.isEmpty(fileName)){return;}
  					// Keeps the text after the last "/" for the log only; "a/b/c.jpg" gives
  					// "c.jpg", and a value without "/" gives lastIndexOf -1, so substring(0)
  					// returns the whole string.
  					String path = fileName.substring(fileName.lastIndexOf("/")+1);
  					Log.i("","---"+ id + "-->"+ path);
  					switch (id) {
  					//法人代表证件正面
  					case 0:
  						//设置URI
  						ivRight.setImageURI(uri);
  						ImageLoader.getInstance().displayImage(uri.toString(), ivRight, ApplicationHelper.options);
  						picPathRight = fileName;
  						break;
  						//法人代表证件反面
  					case 1:
  						ivWrong.setImageURI(uri);
  						ImageLoader.getInstance().displayImage(uri.toString(), ivWrong, ApplicationHelper.options);
  						picPathWrong = fileName;
  						break;
  						//营业执照正本扫描件
  					case 2:
  						ivBusiness.setImageURI(uri);
  						ImageLoader.getInstance().displayImage(uri.toString(), ivBusiness, ApplicationHelper.options);
  						picPathBusiness = fileName;
  						break;
  						//组织机构代码证正本扫描件
  					case 3:
  						ivCode.setImageURI(uri);
  						ImageLoader.getInstance().displayImage(uri.toString(), ivCode, ApplicationHelper.options);
  						picPathCode = fileName;
  						break;
  						//税务登记证正本扫描件
  					case 4:
  						ivTax.setImageURI(uri);
  						ImageLoader.getInstance().displayImage(uri.toString(), ivTax, ApplicationHelper.options);
  						picPathTax = fileName;
  						break;
  					case 5:
  						ivProxy.setImageURI(uri);
						ImageLoader.getInstance().displayImage(uri.toString(), ivProxy, ApplicationHelper.options);
						picPathProxy = fileName;
  						break;
  					}
  					ViewInject.toast("上传成功！");
  				} else if (retCode == 214) {
  					ViewInject.toast("上传图片为空！");
  				}
  			}

  			@Override
  			public void onFailure(Throwable t, int errorNo,
  					String strMsg) {
  				// Network failures dismiss the HUD and toast, leaving the slot's previous path and
  				// image in place.
  				super.onFailure(t, errorNo, strMsg);
  				//http请求失败，在这里做一些处理
  				HSHud.dismiss();
  				ViewInject.toast("上传图片失败");
  			}
  		});
  	}

  	/**
  	 * URI转路径
  	 */
  	private String uri2filePath(Uri uri) {
  		String[] proj = { MediaStore.Images.Media.DATA };
  		// Queries the uri's media DATA column and returns that column from the first row, which
  		// needs moveToFirst below before reading.
  		Cursor cursor = managedQuery(uri, proj, null, null, null);
  		// 获取图片路径所在列的索引
  		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
  		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
  		cursor.moveToFirst();
  		// 最后根据索引值获取图片路径
  		return cursor.getString(index);
  	}

  	/**
  	 * 用当前时间给取得的图片命名
  	 */
  	protected String getPhotoFileName() {
  		Date date = new Date(System.currentTimeMillis());
  		// The quoted 'IMG' is literal, giving "IMG_" followed by date and time digits in the form
  		// yyyyMMdd_HHmmss and ".jpg"; two shots in the same second share a name.
  		SimpleDateFormat df = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
  		return df.format(date) + ".jpg";
  	}
  	
  	/**
  	 * Code 0 shows success, and its confirm button opens SerDeclaraeHomeActivity if
  	 * HSActivityManager still holds one, or MainActivity otherwise. Code 1 shows failure with msg
  	 * appended, and its confirm button runs an empty listener. Any other code shows the dialog
  	 * with no message, icon or button set here.
  	 */
  	public void showProcessDialog(int resultCode,String msg){
  		HSDialog dialog = new HSDialog(aty).buildSub();
  		if(resultCode == 0){// 成功
            dialog.setSubMessage("申报资料提交成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Activity activity = HSActivityManager.create().findActivity(SerDeclaraeHomeActivity.class);
                	if(activity == null){
                		showActivity(aty, MainActivity.class);
                	}else{
	                	showActivity(aty, SerDeclaraeHomeActivity.class);
                	}
                }
            });
        }else if(resultCode ==1){
        	dialog.setSubMessage("申报资料提交失败:"+msg);
        	dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
        	dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        dialog.show();
    }
}
