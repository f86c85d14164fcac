/*
 * Lets a company pick, upload and submit the document images for real-name verification. A tap on
 * an upload slot opens a gallery-or-camera sheet in showDialoga, whose request code is the slot
 * id. onActivityResult turns the result into a local file path in mPhotoPath and checks its type.
 * reqUploadPic then posts that file and, on a 200 reply, stores the server's file name in that
 * slot's path field and shows the picked image. The title bar's submit button runs
 * applyCertification, which needs the five required path fields and sends them with company
 * details read from saved preferences, while sample buttons open CertificatyPicturePreviewActivity
 * with a type key instead.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.PhotoHandler;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 实名认证上传单证
 * 
 * @ClassName: DocumentsUploadActivity
 */
public class DocumentsUploadActivity extends BaseActivity {

    /**
     * Views are bound by id; the fields with click = true are the ones whose ids widgetClick
     * dispatches on, so a new upload slot needs both the annotation and a case there.
     */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** 公证正面 **/
    @BindView(id = R.id.iv_upload_right, click = true)
    private ImageView ivRight;
    /** 公证反面 **/
    @BindView(id = R.id.iv_upload_wrong, click = true)
    private ImageView ivWrong;
    /** 营业执照 **/
    @BindView(id = R.id.iv_upload_business, click = true)
    private ImageView ivBusiness;
    /** 组织机构代码证 **/
    @BindView(id = R.id.iv_upload_code, click = true)
    private ImageView ivCode;
    /** 税务登记证 **/
    @BindView(id = R.id.iv_upload_tax, click = true)
    private ImageView ivTax;
    /** 示例 **/
    @BindView(id = R.id.iv_sample_upload_right, click = true)
    private ImageView ivSampleRight;
    /** 示例 **/
    @BindView(id = R.id.iv_sample_upload_wrong, click = true)
    private ImageView ivSampleWrong;
    /** 示例 **/
    @BindView(id = R.id.iv_sample_upload_business, click = true)
    private ImageView ivSampleBusiness;
    /** 示例 **/
    @BindView(id = R.id.iv_sample_upload_code, click = true)
    private ImageView ivSampleCode;
    /** 示例 **/
    @BindView(id = R.id.iv_sample_upload_tax, click = true)
    private ImageView ivSampleTax;

    /** 授权代理相关证件上传 **/
    @BindView(id = R.id.iv_upload_proxy, click = true)
    private ImageView ivProxy;

    /** 虚线 **/
    @BindView(id = R.id.ll_xuxian1)
    private LinearLayout xuXian1;
    /** 虚线 **/
    @BindView(id = R.id.ll_xuxian2)
    private LinearLayout xuXian2;

    /**
     * Local path of the image being handled. The camera branch of showDialoga sets it before
     * launching, onActivityResult replaces it with the resolved path of the returned Uri, and
     * reqUploadPic reads it to find the file to send.
     */
    private String mPhotoPath;
    /**
     * These codes act as slot ids along the whole chain: showDialoga passes one as the request
     * code, onActivityResult hands it to reqUploadPic, and the upload callback switches on it to
     * pick the ImageView and path field, so they must stay distinct.
     */
    private static final int REQUEST_CHOOSE_RIGHT = 0; // 选择公证正面
    private static final int REQUEST_CHOOSE_WRONG = 1; // 选择公证反面
    private static final int REQUEST_CHOOSE_BUSINESS = 2; // 选择营业执照
    private static final int REQUEST_CHOOSE_CODE = 3; // 选择组织机构代码证
    private static final int REQUEST_CHOOSE_TAX = 4; // 选择税务登记证
    private static final int REQUEST_CHOOSE_PROXY = 5; // 选择授权代理相关证件

    /**
     * 法人代表身份证正、反面图片地址
     */
    private String lrcFacePath = "", lrcBackPath = "";
    /**
     * 营业执照影印件图片地址、组织机构代码证影印件图地址、税务登记证图片地址、联系人证件图片地址
     */
    private String licensePath = "", orgPath = "", taxPath = "", linkManProvePath;

    /**
     * Blocks a second submit while a certification request is in flight; applyCertification clears
     * it only when a network is present, and the reply handler sets it back on any message.
     */
    private boolean isCanCommit = true;
    /**
     * Uri of the last image returned to onActivityResult, which may be one built from a camera
     * file or from a thumbnail bitmap.
     */
    private Uri uri;

    public void setRootView() {
        setContentView(R.layout.hsxt_information_documents_upload);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @SuppressLint("NewApi")
    protected void initWidget() {
        super.initWidget();
        // setLayerType is gated by the SDK check, which is why the method carries
        // @SuppressLint("NewApi"); the two dashed-line containers are drawn with a software layer.
        if (Build.VERSION.SDK_INT >= 15) {
            xuXian1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            xuXian2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        titleBar.setTitleText(getResources().getString(
                R.string.real_name_authentication_certificate_picture_info));
        titleBar.showButton(R.id.btn_operate);
        
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
        // Taps while isCanCommit is false only show a toast, so this button sends one request at a
        // time.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCanCommit) {
                    applyCertification();
                }
                else {
                    ViewInject.toast("请勿重复操作");
                }

            }
        });

    }

    /***
     * 实名认证申请
     */
    private void applyCertification() {
        // Company details come from the object saved under PersonHsxtConfig.COMPANY_INFO; if it or
        // its extension info is missing, nothing is checked or sent and the final else branch
        // reports the failure.
        CompanyBean cb = (CompanyBean) Utils
                .getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
        if (cb != null && cb.getExtInfo() != null) {
            CompanyBean.CompanyExtInfo entInfoBean = cb.getExtInfo();
            // Checks run in this order, so only the first missing image is reported per tap.
            // linkManProvePath (the optional proxy certificate) is not checked.
            if (StringUtils.isEmpty(lrcFacePath)) {
                ViewInject.toast("请上传法人代表证件正面图");
            }
            else if (StringUtils.isEmpty(lrcBackPath)) {
                ViewInject.toast("请上传法人代表证件反面面图");
            }
            else if (StringUtils.isEmpty(licensePath)) {
                ViewInject.toast("请上传营业执照图");
            }
            else if (StringUtils.isEmpty(orgPath)) {
                ViewInject.toast("请上传组织机构代码证图");
            }
            else if (StringUtils.isEmpty(taxPath)) {
                ViewInject.toast("请上传税务登记证图");
            }
            else {
                /** 登陆账号 */
                String resource_no = entInfoBean.getResNo();
                /** 企业名称 */
                String companyName = entInfoBean.getCompanyNameCN();
                /** 英文名称 */
                String companyNameEn = entInfoBean.getCompanyNameEN();
                /** 企业地址 */
                String companyAddress = entInfoBean.getCompanyAddr();
                /** 法人姓名 */
                String lrName = entInfoBean.getCeoName();
                /** 证件类型 */
                String lrcType = entInfoBean.getCreType();
                /** 法人证件号码 */
                String lrcNo = entInfoBean.getCreNo();
                /** 营业执照号码 */
                String licenseNo = entInfoBean.getBusiLicenseNo();
                /** 企业组织机构代码证编号 */
                String orgNo = entInfoBean.getOrgCodeNo();
                /** 税务登记编号 */
                String taxNo = entInfoBean.getTaxNo();

                // All text fields and uploaded file names go into one InputParamsUtil, whose
                // string form is sent as the single form field "params". linkManProvePath starts
                // as null, unlike the other path fields, so it is null here unless the proxy image
                // was uploaded.
                InputParamsUtil ipu = new InputParamsUtil();
                ipu.put("resource_no", resource_no);// 登陆账号
                ipu.put("companyName", companyName);// 企业名称
                ipu.put("companyNameEn", companyNameEn);// 英文名称
                ipu.put("companyAddress", companyAddress);// 企业地址
                ipu.put("lrName", lrName);// 法人姓名
                ipu.put("lrcType", lrcType);// 证件类型
                ipu.put("lrcNo", lrcNo); // 法人证件号码
                ipu.put("licenseNo", licenseNo);// 营业执照号码
                ipu.put("orgNo", orgNo);// 组织机构代码证号码
                ipu.put("taxNo", taxNo);// 税务登记号码
                ipu.put("lrcFacePath", lrcFacePath);// 法人代表证件照正面
                ipu.put("lrcBackPath", lrcBackPath);// 法人代表证件照反面
                ipu.put("licensePath", licensePath);// 营业执照图
                ipu.put("orgPath", orgPath);// 组织机构代码证图
                ipu.put("taxPath", taxPath);// 税务登记证图
                ipu.put("linkManProvePath", linkManProvePath);// 联系人或授权人证件图片
                StringParams dataParams = new StringParams();
                dataParams.put("params", ipu.toString());
                // The endpoint is the configured API address for HSXT_COMPANY_APPLY_CERTIFICATION,
                // passed through AnalyzeUtils.getUrl.
                String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                        .getApiHttpUrl(ApiUrl.HSXT_COMPANY_APPLY_CERTIFICATION));
                // The flag is cleared only when a network is reported; with none, it stays true
                // and the request call below still runs.
                if (SystemTool.checkNet(aty)) {
                    isCanCommit = false;
                }
                AnalyzeUtils.getSingleBean(aty, url, dataParams,
                        new Handler() {
                            @Override
                            public void handleMessage(
                                    Message msg) {
                                super.handleMessage(msg);
                                // Reset before the switch so every reply code, including ones that
                                // reach default, lets the user submit again.
                                isCanCommit = true;
                                switch (msg.what) {
                                case 200:
                                    ResultData rdLogin = (ResultData) msg.obj;
                                    String info = rdLogin.getResultMsg();
                                    // Result code "0" means accepted, and the screen is replaced
                                    // by InformationHomeActivity with action REFRESH; in both
                                    // outcomes the server's message is shown next.
                                    if (rdLogin.getResultCode().equals("0")) {
                                        Intent intent = new Intent(aty,
                                                InformationHomeActivity.class);
                                        intent.setAction(InformationHomeActivity.REFRESH);
                                        skipActivity(aty, intent);
                                    }
                                    ViewInject.toast(info);
                                    break;
                                // A 201 message gets a fixed failure toast, since no ResultData is
                                // read in this branch.
                                case 201:
                                    ViewInject.toast("实名认证提交失败！");
                                    break;
                                default:
                                    break;
                                }
                            }
                        }, ResultData.class);
            }
        }
        else {
            ViewInject.toast("获取企业信息失败！");
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The bundle is used only by the sample cases, where its "type" string tells the preview
        // screen which example to show; the upload cases ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

        // Each upload slot passes its own request code so the chosen image comes back to the same
        // slot.
        case R.id.iv_upload_right:// 上传法人代表公证正面图
            showDialoga(REQUEST_CHOOSE_RIGHT);
            break;
        case R.id.iv_upload_wrong:// 上传法人代表公证反面图
            showDialoga(REQUEST_CHOOSE_WRONG);
            break;
        case R.id.iv_upload_business:// 上传营业执照图
            showDialoga(REQUEST_CHOOSE_BUSINESS);
            break;
        case R.id.iv_upload_code:// 上传组织机构代码证图
            showDialoga(REQUEST_CHOOSE_CODE);
            break;
        case R.id.iv_upload_tax:// 上传税务登记证图
            showDialoga(REQUEST_CHOOSE_TAX);
            break;
        case R.id.iv_upload_proxy:// 上传授权代理相关证件图
            showDialoga(REQUEST_CHOOSE_PROXY);
            break;

        // Sample buttons start the preview screen without expecting a result; the "type" values
        // right, wrong, business, code and tax each match one upload slot.
        case R.id.iv_sample_upload_right:// 示例1
            bundle.putString("type", "right");
            showActivity(aty, CertificatyPicturePreviewActivity.class, bundle);
            break;
        case R.id.iv_sample_upload_wrong:// 示例2
            bundle.putString("type", "wrong");
            showActivity(aty, CertificatyPicturePreviewActivity.class, bundle);
            break;
        case R.id.iv_sample_upload_business:// 示例3
            bundle.putString("type", "business");
            showActivity(aty, CertificatyPicturePreviewActivity.class, bundle);
            break;
        case R.id.iv_sample_upload_code:// 示例4
            bundle.putString("type", "code");
            showActivity(aty, CertificatyPicturePreviewActivity.class, bundle);
            break;
        case R.id.iv_sample_upload_tax:// 示例5
            bundle.putString("type", "tax");
            showActivity(aty, CertificatyPicturePreviewActivity.class, bundle);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Applies only when the result is OK, carries no Intent and mPhotoPath is non-null, as
        // after the camera branch of showDialoga.
        if (result == null && resultCode == RESULT_OK && mPhotoPath != null) {
            // A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
            result = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
        }
        // A null result, as when a pick is cancelled without data, ends the method with nothing
        // changed.
        if (result != null) {
            // The upload callback reads a copy of this field taken when the upload starts, not
            // the field itself when the server replies.
            uri = result.getData();
            // With no data Uri, the extras' "data" Bitmap (the thumbnail a camera returns without
            // EXTRA_OUTPUT) is used instead; each missing piece ends with the same toast.
            if (uri == null) {
                if (result.getExtras() == null) {
                    ViewInject.toast("您选择的图片不符合要求，请重新选择！");
                    return;
                }
                Bitmap bm = (Bitmap) result.getExtras().getParcelable("data");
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

            // The Uri is turned into a file path by UploadImageUtil.getPath; an empty path, or one
            // not ending in jpg, jpeg or bmp written all lower or all upper case, is rejected. For
            // example "a.png" and "a.Jpg" fail while "a.JPEG" passes.
            mPhotoPath = UploadImageUtil.getPath(aty, uri);
            if (StringUtils.isEmpty(mPhotoPath) || (!mPhotoPath.endsWith("jpg")
                    && !mPhotoPath.endsWith("jpeg") && !mPhotoPath.endsWith("bmp")
                    && !mPhotoPath.endsWith("JPG") && !mPhotoPath.endsWith("JPEG")
                    && !mPhotoPath.endsWith("BMP"))) {

                ViewInject
                        .toast(getResources().getString(R.string.update_img_type_tips));
                return;
            }
            // The request code is the slot id passed to startActivityForResult in showDialoga.
            // Codes outside 0 to 5 are ignored.
            switch (requestCode) {
            case REQUEST_CHOOSE_RIGHT:// 选择法人代表公证正面
                reqUploadPic(REQUEST_CHOOSE_RIGHT);
                break;
            case REQUEST_CHOOSE_WRONG:// 选择法人代表公证反面
                reqUploadPic(REQUEST_CHOOSE_WRONG);
                break;
            case REQUEST_CHOOSE_BUSINESS:// 选择营业执照
                reqUploadPic(REQUEST_CHOOSE_BUSINESS);
                break;
            case REQUEST_CHOOSE_CODE:// 选择组织机构代码证
                reqUploadPic(REQUEST_CHOOSE_CODE);
                break;
            case REQUEST_CHOOSE_TAX:// 选择税务登记证
                reqUploadPic(REQUEST_CHOOSE_TAX);
                break;
            case REQUEST_CHOOSE_PROXY:// 选择授权代理相关证件
                reqUploadPic(REQUEST_CHOOSE_PROXY);
                break;
            }
        }
    }

    /**
     * Holds the full data.source value of the latest successful upload; only its last path segment
     * is stored per slot.
     */
    private String fileName = "";

    /**
     * 请求上传图片
     */
    private void reqUploadPic(final int id) {
        // Each call builds its own multipart client and FileParams, so overlapping uploads do not
        // share request state.
        HttpConfig conf = new HttpConfig();
        conf.setContentType("multipart/form-data");
        HSHttp httpClient = new HSHttp(conf);
        FileParams par = new FileParams();
        final Uri uri = this.uri;

        // reqUploadPic is only called after onActivityResult has accepted a non-empty mPhotoPath,
        // so this branch runs on every call made in this class.
        if (!StringUtils.isEmpty(mPhotoPath)) {
            try {
                File file = new File(mPhotoPath);
                System.out.println(file.length());
                // Files over 1024 * 1024 = 1,048,576 bytes are re-encoded from
                // PhotoHandler.revitionImage and written to a copy of the same name in the cache
                // directory, which is uploaded instead. At
                // quality 100, any drop in size comes from the bitmap that call returns.
                if (file.length() > 1024 * 1024) {
                    Bitmap nBitmap = PhotoHandler.revitionImage(mPhotoPath);
                    // getCacheDir is the app's private cache; reusing the original file name means
                    // a later large image with the same name overwrites this copy.
                    file = new File(getCacheDir(), file.getName());
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    nBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    System.out.println(file.length());
                }
                // If any step above throws, the exception is printed and no upload is sent.
                par.put(file);
            } catch (Exception e) {
                e.printStackTrace();
                ViewInject.toast("上传图片失败");
                return;
            }
        }
        // The loading HUD is dismissed in both onSuccess and onFailure.
        HSHud.showLoadingMessage(aty, "上传图片中...", true);
        String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD)+"?type=refund&fileType=image";
        httpClient.urlPost(url, par, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                System.out.println("reqUploadPic--------->" + json);
                // The reply is read as JSON with an integer retCode and a "data" object; 201
                // reports failure, 200 success, and any other code leaves every field and view as
                // it was.
                JSONObject jo = JSONObject.parseObject(json);
                JSONObject obj = jo.getJSONObject("data");
                int retCode = jo.getInteger("retCode");
                if (retCode == 201) {
                    ViewInject.toast("上传图片失败");
                }
                else if (retCode == 200) {
                    // data.source is read only on a 200 reply; an empty value leaves the slot
                    // unchanged.
                    fileName = obj.getString("source");
                        if (!StringUtils.isEmpty(fileName)) {
                        	//获取图片名称
                        	String path = fileName.substring(fileName.lastIndexOf("/")+1);
                            Log.i("", "---"+id+"-->"+path);
                        	// id is the final parameter captured when this upload started, so each
                        	// reply fills the slot it was sent for even if replies come back out
                        	// of order.
                        	switch (id) {
                            case REQUEST_CHOOSE_RIGHT:// 选择法人代表公证正面
                                // The preview shows the local image by its Uri, while the field
                                // stores only the server's file name, which applyCertification
                                // later sends.
                                ImageLoader.getInstance().displayImage(uri.toString(), ivRight,
                                        ApplicationHelper.options);
                                lrcFacePath = path;
                                break;
                            case REQUEST_CHOOSE_WRONG:// 选择法人代表公证反面
                            	ImageLoader.getInstance().displayImage(uri.toString(), ivWrong,
                                        ApplicationHelper.options);
                                lrcBackPath = path;
                                break;
                            case REQUEST_CHOOSE_BUSINESS:// 选择营业执照
                            	ImageLoader.getInstance().displayImage(uri.toString(), ivBusiness,
                                        ApplicationHelper.options);
                                licensePath = path;
                                break;
                            case REQUEST_CHOOSE_CODE:// 选择组织机构代码证
                            	ImageLoader.getInstance().displayImage(uri.toString(), ivCode,
                                        ApplicationHelper.options);
                                orgPath = path;
                                break;
                            case REQUEST_CHOOSE_TAX:// 选择税务登记证
                            	
                            	ImageLoader.getInstance().displayImage(uri.toString(), ivTax,
                                        ApplicationHelper.options);
                                taxPath = path;
                                break;
                            case REQUEST_CHOOSE_PROXY:// 选择授权代理相关证件
                                ImageLoader.getInstance().displayImage(uri.toString(), ivProxy,
                                        ApplicationHelper.options);
                                linkManProvePath = path;
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the HUD is closed and a toast shown; the slot keeps any earlier path,
                // so an image uploaded before still counts for submit.
                super.onFailure(t, errorNo, strMsg);
                HSHud.dismiss();
                ViewInject.toast("上传图片失败");
            }

        });
    }

    /** 显示选择图片方式的对话框 */
    private void showDialoga(final int id) {
        // Both sheet items call startActivityForResult with id as the request code, which is how
        // the result finds its slot; the dialog is set not cancelable and not closed by outside
        // touches.
        new ActionSheetDialog(this).builder()
                .setTitle(getResources().getString(R.string.chose_pic))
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
                .addSheetItem(getResources().getString(R.string.camera),
                        ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // The name has second resolution, so two shots in the same second
                                // get the same name.
                                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
                                // mkdirs creates the DCIM/Camera folder under external storage
                                // when it does not exist yet.
                                new File(mPhotoPath).getParentFile().mkdirs();
                                Intent intent = new Intent();
                                intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                // EXTRA_OUTPUT makes the camera write the full photo to
                                // mPhotoPath, which onActivityResult then takes as the picked image.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));
                                startActivityForResult(intent, id);
                            }
                        }).show();
    }

    // 使用系统当前日期加以调整作为照片的名称
    @SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
        // The quoted 'IMG' is literal text, so a shot at 09:30:05 gives IMG_, the eight-digit
        // date, then "_093005.jpg".
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    // 文件可读取的字节数，失败时为0
    @SuppressLint("NewApi")
    public long getBitmapSize(String pathName) {
        File file = new File(pathName);
        long fileLen = 0L;
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                // available() returns an int count of bytes readable without blocking, which for a
                // local file is its remaining length; the stream is closed in finally even if that
                // call throws.
                fileLen = fis.available();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileLen;
    }

    public Bitmap getBitmapFromUri(String path) {
        // Decodes the whole file at the given path; BitmapFactory.decodeFile returns null when the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    //将URI转化成文件路径
    private String uri2filePath(Uri uri) {
        // Reads the MediaStore DATA column from the first row of a query on uri. A null cursor or
        // any exception, such as a missing column or an empty cursor failing on getString, gives
        // "".
        try {
            String[] proj = { MediaStore.Images.Media.DATA};     
            ContentResolver cr = aty.getContentResolver();
            Cursor cursor = cr.query(uri, proj, null, null, null);
            if (cursor != null) {
                int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String Path = cursor .getString(colunm_index);
                cursor.close();
                return Path;
            }               
        } catch (Exception e) {
            e.printStackTrace();
        }   
        return "";
    }
}
