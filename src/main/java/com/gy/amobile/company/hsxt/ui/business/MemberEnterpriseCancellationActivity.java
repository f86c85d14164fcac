/*
 * Collects a cancellation reason and a scanned application form, then hands both to
 * MemberEnterpriseCandelSubmitActivity. Tapping tv_upload opens a sheet for the gallery or the
 * camera, and both start an activity with request code 0. onActivityResult resolves the picked
 * image to a file path in mPhotoPath and checks its extension. It then calls reqUploadPic, which
 * posts the file as multipart. On retCode 200 the last path segment of the returned source is
 * stored in apply_form. The title-bar button moves on only when the reason is non-empty and
 * apply_form is set, and the reason field is limited by the weighted-length InputFilter.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 成员企业资质注销
 * 
 */
public class MemberEnterpriseCancellationActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_upload_tips)
    private TextView tvUploadTips;

    @BindView(id = R.id.et_reason)
    private EditText etReason;
    @BindView(id = R.id.tv_download, click = false)
    private TextView tvDownload;
    /**
     * Marked click = true; widgetClick handles its id by opening the picture-source sheet.
     */
    @BindView(id = R.id.tv_upload, click = true)
    private TextView tvUpload;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    /**
     * Reread from the reason field each time the title-bar button is pressed.
     */
    private String apply_reason;
    // 回传请求码
    private static final int REQUEST_CHOOSE_RIGHT = 0;
    // 照片地址
    private String mPhotoPath;
    /**
     * Null until an upload returns 200, so it gates the next step; each later successful upload
     * replaces it.
     */
    private String apply_form;
    /**
     * Full source string from the last successful upload response; apply_form keeps only its last
     * segment.
     */
    private String fileName = "";
    private Uri uri;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_cancel_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.member_company_qualification_cancellation));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_reason = etReason.getText().toString();
                // The reason is checked first, so when both fields are missing only the reason
                // toast appears.
                if (apply_reason == null || apply_reason.equals("")) {
                    ViewInject.toast("请输入注销原因");
                } else if (apply_form == null || apply_form.equals("")) {
                    ViewInject.toast("请上传申请书扫描件");
                } else {
                    Intent intent = new Intent(aty, MemberEnterpriseCandelSubmitActivity.class);
                    // MemberEnterpriseCandelSubmitActivity reads these extras back under the same
                    // two keys in its initData.
                    intent.putExtra("apply_reason", apply_reason);
                    intent.putExtra("apply_form", apply_form);
                    startActivity(intent);

                }

            }
        });

        // The filter caps the reason at 600 units, where each character from 0x4E00 to 0x9FA5
        // counts as 2 and any other character as 1.
        tvUpload.getPaint().setFlags(tvUpload.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // The filter field is set by its initializer when the instance is built, so it is non-null
        // by the time initWidget runs.
        etReason.setFilters(new InputFilter[] { filter });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.tv_upload:
            // The request code travels through startActivityForResult and comes back as
            // requestCode, where 0 selects the upload case.
            showDialoga(REQUEST_CHOOSE_RIGHT);
            break;
        }
    }

    // 拿到图片的控制权后的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for a successful camera result after mPhotoPath was set; a cancelled pick
        // gives RESULT_CANCELED and skips it, so nothing is uploaded.
        if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
            // A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
            data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
        }
        if (data != null) {
            // A gallery pick returns its content Uri here.
            uri = data.getData();
            if (uri == null) {
                if (data.getExtras() != null) {
                    // With no Uri, a bitmap in the "data" extra is turned into a Uri by
                    // UploadImageUtil.insertImage; a null result rejects the pick.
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
            // Converts the Uri to a filesystem path, overwriting the camera path set earlier.
            mPhotoPath = UploadImageUtil.getPath(aty, uri);

            // The suffix match is case-sensitive for each listed form, so "IMG_1.jpg" is uploaded
            // while "IMG_1.png" or "IMG_1.Jpg" gets the type toast.
            if (!StringUtils.isEmpty(mPhotoPath) && (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("bmp") || mPhotoPath.endsWith("JPG") || mPhotoPath.endsWith("JPEG")|| mPhotoPath.endsWith("BMP"))) {
                // Only request code 0 leads to an upload; any other code is ignored.
                switch (requestCode) {
                case REQUEST_CHOOSE_RIGHT:
                    reqUploadPic(REQUEST_CHOOSE_RIGHT);

                    break;
                default:
                    break;
                }
            } else {

                ViewInject.toast(getResources().getString(R.string.update_img_type_tips));
            }
        }
    }

    /**
     * 上传图片方法
     */

    private void reqUploadPic(final int id) {

        // A fresh multipart client and parameter set is built for every upload.
        HttpConfig config = new HttpConfig();
        config.setContentType("multipart/form-data");
        HSHttp http = new HSHttp(config);
        FileParams params = new FileParams();

        // 上传图片文件
        if (!StringUtils.isEmpty(mPhotoPath)) {
            try {
                File file = new File(mPhotoPath);
                System.out.println(file.length());
                // Files over 1 MiB (1048576 bytes) are re-encoded as JPEG at quality 100 and
                // written to a copy of the same name in the cache directory, which is uploaded.
                if (file.length() > 1048576) {
                    // A null decode result is turned into an IOException, so the catch below shows
                    // the failure toast and no request is sent.
                    Bitmap bitmap = PhotoHandler.revitionImage(mPhotoPath);
                    if (bitmap == null) {
                        throw new IOException("bitmap is null");
                    }
                    // Keeps the file name, so re-encoding IMG_x.jpg writes cacheDir/IMG_x.jpg and
                    // replaces any earlier copy with that name.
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
        // The HUD is dismissed in both onSuccess and onFailure.
        HSHud.showLoadingMessage(aty, "上传图片中...", true);
        String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSXT_IMG_UPLOAD) + "?type=refund&fileType=image";
        http.urlPost(url, params, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                System.out.println("reqUploadPic--------->" + json);
                JSONObject jo = JSONObject.parseObject(json);
                JSONObject obj = jo.getJSONObject("data");
                int retCode = jo.getInteger("retCode");

                // 201 shows a failure toast, 200 stores the result, and any other code is passed
                // over silently.
                if (retCode == 201) {
                    ViewInject.toast("上传图片失败");
                    return;
                } else if (retCode == 200) {
                    fileName = obj.getString("source");
                    if (!StringUtils.isEmpty(fileName)) {
                        // Takes the text after the last slash: "group/dir/a.jpg" gives "a.jpg",
                        // and a string without a slash is kept whole because lastIndexOf returns
                        // -1.
                        final String path = fileName.substring(fileName.lastIndexOf("/") + 1);
                        Log.i("", "---" + id + "-->" + path);
                        switch (id) {
                        case REQUEST_CHOOSE_RIGHT:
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

    // 弹出选择对话框
    private void showDialoga(final int id) {
        // The back key and outside touches do not dismiss the sheet.
        new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.chose_pic)).setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(getResources().getString(R.string.chose_library_pic), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // 调用相册
                Intent intent3 = new Intent();
                // Asks for any image type through ACTION_GET_CONTENT, whose result comes back as a
                // Uri in data.
                intent3.setType("image/*");
                intent3.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent3, id);
            }
        }).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // 调用照相机
                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + getPhotoFileName();
                // Creates the DCIM/Camera folder in case it does not exist, so the camera has
                // somewhere to write.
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

    /**
     * 获取照片名称
     * 
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Produces names like IMG_yyyyMMdd_HHmmss.jpg with the current local date and time, so two
        // photos taken in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 获取文件的字节数
     *
     * @param path
     *            文件路径
     * @return 可读取的字节数，出错时为0
     */
    @SuppressLint("NewApi")
	public long getBitmapSize(String path) {
        File file = new File(path);
        long fileLen = 0;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            
            try {
                // For a freshly opened file stream, available() reports the bytes left to read,
                // which is the file length; a failure to open leaves 0.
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
     * 根据文件路径获取bitmap
     * 
     * @param path
     *            图片路径
     * @return bitmap
     */
    public Bitmap getBitmapFromUri(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 根据Uri查询媒体库获取FilePath
     * 
     * @param mUri
     * @return 查询不到时返回空串
     */
    private String uri2filePath(Uri mUri) {
        // Reads the "_data" column of the media row; a null cursor or any exception, including
        // getString on an empty result, ends with the empty string.
        try {
            String[] proj = { "_data" };
            ContentResolver cr = aty.getContentResolver();
            Cursor cursor = cr.query(mUri, proj, null, null, null);
            if (cursor != null) {
                int colunm_index = cursor.getColumnIndexOrThrow("_data");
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
     * 输入框过滤，最多600个字符长度，中文按2个计算
     */
    final int maxLen = 600;

    /**
     * Returns the text that actually replaces source in dest. At 599 units, typing "ab" counts 'a'
     * to 600, then 'b' to 601, so sindex drops back to 1 and only "a" is inserted; one CJK
     * ideograph at 599 reaches 601 and nothing is inserted.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;
            char c;
            // Counts the text already in the field outside the range being replaced, stopping at
            // the first character that carries the total past 600.
            while (count <= maxLen && dindex < dest.length()) {
                c = dest.charAt(dindex++);
                // dindex is already incremented, so this skips exactly the dest positions dstart
                // to dend-1 that the edit replaces.
                if (dindex > dstart && dindex <= dend) {
                    continue;
                }
                if (c >= 0x4E00 && c <= 0x9FA5) {
                    count += 2;
                } else {
                    count++;
                }
            }
            if (count > maxLen) {
                // When the kept text alone is over the limit, the result is the existing text up
                // to just before the character that crossed it.
                return dest.subSequence(0, dindex - 1);
            }
            int sindex = 0;
            while (count <= maxLen && sindex < source.length()) {
                c = source.charAt(sindex++);
                if (c >= 0x4E00 && c <= 0x9FA5) {
                    count += 2;
                } else {
                    count++;
                }
            }
            if (count > maxLen) {
                // Drops the source character that pushed the count over 600, keeping everything
                // before it.
                sindex--;
            }
            return source.subSequence(0, sindex);
        }
    };
}
