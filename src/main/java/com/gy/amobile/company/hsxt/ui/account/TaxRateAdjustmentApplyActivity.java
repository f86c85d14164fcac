/*
 * Lets an enterprise account request a change to its city tax rate. Each resume fetches the
 * current rate into row 0 of the table, and a count of earlier applications that sets isCanApply;
 * the title-bar submit sends only while that flag is true. Before submitting, the user picks a
 * photo from the gallery or camera through the upload link; onActivityResult resolves it to a file
 * path, and reqUploadPic posts it and stores the returned file name in proveMaterialPath.
 * applyAdjustCityTaxJoint then checks the rate, reason and proof name and posts them with the
 * enterprise resource number and account number, closing the screen on success.
 */
package com.gy.amobile.company.hsxt.ui.account;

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
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CityTaxJointAct;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.PhotoHandler;
import com.gy.mobile.gyaf.HSLoger;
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
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.SheetItemColor;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 申请税率调整提交界面
 */
public class TaxRateAdjustmentApplyActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.et_reason)
    private EditText etReason;// 申请理由
    @BindView(click = true, id = R.id.tv_upload)
    private TextView tvUpload;// 上传文件
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;// 申请调整税率
    /**
     * Not injected by BindView; initWidget takes it from the editable row 1 of hsTableView.
     */
    private EditText etAmtIpt;// 申请调整税率
    private String appReson; // 调整理由
    private String applyTaxRate;// 申请税率
    /**
     * Holds only the file name the upload server returned, not a local path; it is set only by a
     * successful upload, and submission refuses while it is empty.
     */
    private String proveMaterialPath;// 证明材料地址
    @BindView(id = R.id.tv_upload_tips)
    private TextView tvUploadTips;// 已上传
    /**
     * The camera option sets this to the target file before launch; onActivityResult then
     * overwrites it with the resolved path of whatever image came back, and reqUploadPic reads it
     * from there.
     */
    private String mPhotoPath; // 图片上传路径
    private File mPhotoFile;
    /**
     * Starts false, so submit is blocked until the count request answers with zero earlier
     * applications; if that request fails or has not yet returned, the flag stays false and submit
     * shows the already-applied toast.
     */
    private boolean isCanApply = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_tax_apply_activity);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, including the return from the gallery or
        // camera, so the current rate and the flag are refreshed each time.
        getCityTaxCurrentTaxInfo();
        getApplyTaxCount();//获取申请信息

    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.tax_rate_adjustment_applications));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
        // The submit button only consults isCanApply; all input checks happen inside
        // applyAdjustCityTaxJoint.
        titleBar.setClickListener(R.id.btn_operate, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请过一次后不能再申请
                if (isCanApply) {
                    applyAdjustCityTaxJoint();
                } else {
                    ViewInject.toast("已申请过税率调整，不能重复申请");
                }
            }
        });
        // 初始化面板控件
        hsTableView.addTableItem(0, getResources().getString(R.string.current_tax_rate), "", -1, true);
        // Row 0 is read-only and gets its text later from getCityTaxCurrentTaxInfo; row 1 is the
        // input that etAmtIpt points to.
        hsTableView.addTableItem(1, -1, getResources().getString(R.string.apply_adjustment_tax_rate),
                getResources().getString(R.string.input_apply_adjustment_tax_rate), true, InputType.TYPE_NUMBER_FLAG_SIGNED);// 申请调整税率
        hsTableView.commit();// 刷新列表

        // 初始化控件属性
        etAmtIpt = hsTableView.getEditObject(1);
        etAmtIpt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The underline flag is ORed into the existing paint flags so the others are kept.
        tvUpload.getPaint().setFlags(tvUpload.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);// 下划线
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_upload:// 上传文件
                showdialoga();
                break;
        }
    }

    /**
     * 提交申请
     */
    private void applyAdjustCityTaxJoint() {
        // With no stored user or no employee account the method does nothing and shows no message.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            /**
             * 税率调整理由
             */
            appReson = etReason.getText().toString();
            /**
             * 申请调整税率
             */
            applyTaxRate = etAmtIpt.getText().toString();

            // Checks run in order and the first failure toasts and stops. The rate must fully
            // match one of two forms: one or two digits, optionally a dot and one or two decimals,
            // then "%", with "0%", "0.0%" and "0.00%" excluded by the lookahead, so "12.5%" passes
            // and "100%" fails; or "0." then up to two digits and a final nonzero digit with no
            // "%", so "0.05" passes.
            if (StringUtils.isEmpty(applyTaxRate)) {
                ViewInject.toast("请输入申请调整的税率");
            } else if (!applyTaxRate.matches("(?!0([.]0{1,2})?%)[1-9]{0,1}[0-9]([.]{1}[0-9]{1,2})?%|[0]{1}[.]{1}[0-9]{0," +
                    "2}[1-9]")) {
                ViewInject.longToast("税率格式及范围为(0.01%--99.99%)");
            } else if (StringUtils.isEmpty(appReson)) {
                ViewInject.toast("请输入申请原因");
            } else if (StringUtils.isEmpty(proveMaterialPath)) {
                ViewInject.toast("请上传证明材料");
            } else {
                // The rate is sent exactly as typed, with its "%" or decimal form unchanged.
                String resource_no = employeeAct.getEnterpriseResourceNo();
                String user_name = employeeAct.getAccountNo();

                InputParamsUtil ipUtil = new InputParamsUtil();
                ipUtil.put("resource_no", resource_no);
                ipUtil.put("user_name", user_name);
                ipUtil.put("applyTaxRate", applyTaxRate);
                ipUtil.put("appReson", appReson);
                ipUtil.put("proveMaterialPath", proveMaterialPath);

                StringParams params = new StringParams();
                // All fields are serialized by InputParamsUtil into one string sent under the
                // single key "params".
                params.put("params", ipUtil.toString());

                String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl
                        .HSXT_COMPANY_APPLY_ADJUST_CITY_TAX_JOINT));

                AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 200:
                                // 得到请求的数据
                                CityTaxJointAct act = (CityTaxJointAct) msg.obj;

                                String resutlCode = act.getResultCode();
                                String resultMsg = act.getResultMsg();
                                // A result code of "0" or the success message text counts as
                                // success; anything else, including a missing message, shows the
                                // failure toast.
                                if (resutlCode.equals(200) || resutlCode.equals("0") || "申请成功".equals(resultMsg)) {
                                    ViewInject.toast("税率调整申请提交成功");
                                    // Closing the screen is the only follow-up; nothing is passed
                                    // back to the caller.
                                    finish();

                                } else {
                                    ViewInject.toast("税率调整申请提交失败");
                                }
                                break;
                            /* 如果是获取失败 */
                            case 201:
                                ViewInject.toast("税率调整申请提交失败");
                                break;
                        }

                    }

                }, CityTaxJointAct.class);
            }
        }
    }

    /**
     * 查当前的城市税率调整信息
     */

    private void getCityTaxCurrentTaxInfo() {

        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl
                    .HSXT_COMPANY_GET_CITY_TAX_CURRENT_TAX_INFO));

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            // 得到请求的数据
                            CityTaxJointAct act = (CityTaxJointAct) msg.obj;
                            // The returned rate is treated as a fraction and scaled to a
                            // percentage, so 0.25 shows as "25.0%".
                            hsTableView.setText(R.id.tv_right, 0, act.getCityTaxJointActCurrentTax() * 100.0 + "%");

                            break;
                    }

                }

            }, CityTaxJointAct.class);
        }
    }

    /**
     * 获取用户之前申请信息
     */
    private void getApplyTaxCount() {
        String cmd = ApiUrl.HSXT_COMPANY_GET_APPLY_ADJUST_CITY_TAX_COUNT.getApiUrl();

        // Unlike the other two requests, which post a "params" field, this one carries the
        // resource number and user name inside the URL built by AnalyzeUtils.
        HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
        String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));

        AnalyzeUtils.getSingleBean(aty, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 200:
                        CityTaxJointAct data = (CityTaxJointAct) msg.obj;
                        Integer count = data.getCount();
                        // Any earlier application, one or more, blocks a new one; only a count of
                        // zero enables submit.
                        if (count > 0) {
                            isCanApply = false;
                        } else {
                            isCanApply = true;
                        }
                        break;
                }
            }
        }, CityTaxJointAct.class);
    }

    /**
     * 获取图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a camera launch leaves mPhotoPath set beforehand, so this fallback applies when an
        // OK result arrives without an Intent.
        if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
            // A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
            data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
        }
        if (data != null) {
            Uri uri = data.getData();
            // Without a Uri, a Bitmap under the "data" extra is tried and saved through
            // UploadImageUtil.insertImage to get one; if the extras, the Bitmap or the saved Uri
            // is missing, the user is told to pick again and nothing is uploaded.
            if (uri == null) {
                if (data.getExtras() == null) {
                    ViewInject.toast("您选择的文件不符合要求，请重新选择！");
                    return;
                }
                Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
                if (bm == null) {
                    ViewInject.toast("您选择的文件不符合要求，请重新选择！");
                    return;
                }
                uri = UploadImageUtil.insertImage(aty, bm);
                if (uri == null) {
                    ViewInject.toast("您选择的文件不符合要求，请重新选择！");
                    return;
                }
            }
            // The resolved path replaces the camera target path, so reqUploadPic works on the file
            // the Uri actually points to.
            mPhotoPath = UploadImageUtil.getPath(aty, uri);
            // Only suffixes jpg, jpeg and bmp in all-lower or all-upper case are accepted;
            // "photo.png" or "photo.Jpg" gets the type tip instead of an upload.
            if (!StringUtils.isEmpty(mPhotoPath) && (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("jpeg") ||
                    mPhotoPath
                            .endsWith("bmp") || mPhotoPath.endsWith("JPG") || mPhotoPath.endsWith("JPEG") ||
                    mPhotoPath
                            .endsWith("BMP"))) {
                reqUploadPic(mPhotoPath);
            } else {
                ViewInject.toast(getResources().getString(R.string.update_img_type_tips));
            }
        }
    }

    /**
     * 将Uri转换为文件路径
     */

    private String uri2filePath(Uri uri) {
        try {
            // Asks the content resolver for the media DATA column of the Uri and reads it from the
            // first row.
            String[] proj = {MediaStore.Images.Media.DATA};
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
        // Returned when the query gives no cursor or any step throws, so callers see an empty
        // string rather than null.
        return "";
    }

    /**
     * 上传文件
     */
    private void reqUploadPic(String path) {
        HttpConfig config = new HttpConfig();
        config.setContentType("multipart/form-data");
        HSHttp http = new HSHttp(config);

        FileParams params = new FileParams();
        // With an empty path no file is added, but the post below is still sent.
        if (!StringUtils.isEmpty(path)) {
            try {
                // The file is built from mPhotoPath; the only caller shown passes that same field
                // as path.
                File file = new File(mPhotoPath);
                System.out.println(file.length());
                // 1048576 bytes is 1 MiB. Larger files are re-encoded as JPEG at quality 100 to a
                // copy of the same name in the cache directory. Smaller files are sent unchanged.
                if (file.length() > 1048576) {// 文件大于1M再进行压缩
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
                // The file is added whether or not it was recompressed. If compression throws,
                // nothing is sent.
                params.put(file);
            } catch (Exception e) {
                e.printStackTrace();
                ViewInject.toast("上传文件失败");
                return;
            }
        }

        // The loading hud is shown before the post and dismissed in both the success and failure
        // callbacks.
        HSHud.showLoadingMessage(aty, "上传文件图片中...", true);
        String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD) + "?type=refund&fileType=image";
        http.urlPost(url, params, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                System.out.println("reqUploadPic--------->" + json);
                try {
                    JSONObject jo = JSONObject.parseObject(json);
                    JSONObject obj = jo.getJSONObject("data");
                    // Only retCode 201 and 200 are acted on; any other code leaves
                    // proveMaterialPath and the tips label unchanged with no message.
                    int retCode = jo.getInteger("retCode");
                    if (retCode == 201) {
                        ViewInject.toast("上传文件图片失败");
                    } else if (retCode == 200) {
                        String fileName = obj.getString("source");
                        if (!StringUtils.isEmpty(fileName)) {
                            ViewInject.toast("上传文件图片成功");
                            tvUploadTips.setVisibility(View.VISIBLE);
                            // Only the part after the last "/" is kept, so "a/b/c.jpg" becomes
                            // "c.jpg"; with no slash lastIndexOf gives -1 and the whole string is
                            // kept.
                            proveMaterialPath = fileName.substring(fileName.lastIndexOf("/") + 1);
                            Log.i("", "----->" + proveMaterialPath);
                        }
                    }
                } catch (Exception e) {
                    // A malformed response, including a missing "data" object or retCode, is only
                    // printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                HSHud.dismiss();
                ViewInject.toast("上传文件图片失败");
            }
        });
    }

    private void showdialoga() {
        new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_image))
            .setCancelable(false).setCanceledOnTouchOutside(false)
            .addSheetItem(getResources().getString(R.string.from_the_image_library), SheetItemColor.Red,
                new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Gallery and camera both use request code 0, and onActivityResult does
                        // not check the code, so both results take the same path.
                        startActivityForResult(intent, 0);
                    }
                })
            .addSheetItem(getResources().getString(R.string.camera), SheetItemColor.Red, new OnSheetItemClickListener
                () {
                @Override
                public void onClick(int which) {
                    // EXTRA_OUTPUT makes the camera write the full photo to mPhotoPath, which
                    // onActivityResult then takes as the picked image.
                    mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
                    mPhotoFile = new File(mPhotoPath);
                    // The DCIM/Camera folder is created if absent so the camera has somewhere to
                    // write; a failure is only logged and the capture still launches.
                    if (!mPhotoFile.getParentFile().exists()) {
                        try {
                            mPhotoFile.getParentFile().mkdirs();
                        } catch (Exception e) {
                            HSLoger.debug(e.getMessage());
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                    startActivityForResult(intent, 0);
                }
            }).show();
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG prefix is literal, followed by the date and time to the second; two
        // captures within one second get the same name and the later file replaces the earlier.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public Bitmap getBitmapFromUri(String path) {
        // Despite its name it decodes from a file path; BitmapFactory returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    @SuppressLint("NewApi")
    public long getBitmapSize(String path) {
        long fileLen = 0;
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
                // For a freshly opened file, available() gives its byte length, not the decoded
                // bitmap size; an empty path or an IOException leaves the result at 0.
                fileLen = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileLen;
    }
}
