/*
 * Lets the user attach an image of the contact's letter of attorney, from the gallery or the
 * camera, and links to a screen for the template. Tapping the upload image opens an action sheet,
 * and each item starts an activity for result with the request code passed in. Before launching,
 * the camera item records a target file in mPhotoPath and mPhotoFile. onActivityResult shows the
 * returned thumbnail or Uri in ivUpLoad and, for a Uri, stores its resolved path in picPathPaper.
 * mPhotoPath is the state that links a camera launch to its later result.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.UploadImageUtil;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <p>
 * 联系人授权委托书
 * </br>
 * </p>
 */
public class SerContactLetterOfAttorneyActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.tv_down)
    private TextView tvDown;

    @BindView(click = true, id = R.id.iv_upload_right)
    private ImageView ivUpLoad;

    /**
     * Resolved file path of the last image set from a Uri. It stays null until such a result
     * arrives.
     */
    private String picPathPaper;
    /**
     * Passed through showdialoga to startActivityForResult and matched in both branches of
     * onActivityResult, so each result is routed to ivUpLoad.
     */
    private static final int REQUEST_CHOOSE_PAPER = 0;
    private File mPhotoFile;
    /**
     * Set each time the camera item is chosen and kept afterwards. onActivityResult uses it to
     * rebuild a result when the camera returns no Intent.
     */
    private String mPhotoPath;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_contact_letter_of_attorney);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.contact_letter_of_attorney));

        tvDown.getPaint().setFlags(tvDown.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_upload_right:
                // This request code travels through the action sheet's listeners and comes back as
                // requestCode in onActivityResult.
                showdialoga(REQUEST_CHOOSE_PAPER);
                break;
            case R.id.tv_down:
                // 下载委托书模板
                showActivity(aty, SerContactLetterOfAttorneySubActivity.class);
            default:
                break;
        }
    }
    /**
     * id is final so the anonymous sheet listeners can pass it to startActivityForResult. The
     * sheet is set to be neither cancelable nor closed by touching outside it.
     */
    private void showdialoga(final int id) {
        new ActionSheetDialog(this).builder().setTitle(
            getResources().getString(R.string.select_image)).setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.from_the_image_library),
                    ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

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
                            // The photo goes under DCIM/Camera on external storage, with a name
                            // from getPhotoFileName.
                            mPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"
                                    + getPhotoFileName();
                            mPhotoFile = new File(mPhotoPath);
                            // A failure to create the folder is only logged, and the camera is
                            // started either way.
                            if (!mPhotoFile.getParentFile().exists()) {
                                try {
                                    mPhotoFile.getParentFile().mkdirs();
                                } catch (Exception e) {
                                    HSLoger.debug(e.getMessage());
                                }
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full photo to mPhotoPath,
                            // which onActivityResult then takes as the picked image.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                            startActivityForResult(intent, id);
                        }
                    }).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions are needed. Null data alone also comes from a cancelled or failed
        // pick, so RESULT_OK and a recorded camera path are what mark a camera success.
        if (data == null && resultCode == RESULT_OK && mPhotoPath != null) {
            // A camera given EXTRA_OUTPUT returns no data. Its photo is taken like a gallery Uri.
            data = new Intent().setData(Uri.fromFile(new File(mPhotoPath)));
        }
        // A camera result without an output file carries a thumbnail Bitmap in the "data" extra,
        // and a gallery result carries a content Uri in getData(). Both checks run, so a result
        // holding both updates the image twice, with the Uri last.
        if (data != null && data.getExtras() != null) {
            // 数据展示
            Bitmap bm = null;
            Bundle extras = data.getExtras();
            // If the extras hold no "data" entry, bm is null and the image is cleared, and the Uri
            // branch below then sets it if a Uri is present.
            bm = (Bitmap)extras.getParcelable("data");
            // 将图片设置到相应的ImageView中显示
            switch (requestCode) {
                case REQUEST_CHOOSE_PAPER:
                    ivUpLoad.setImageBitmap(bm);
                    break;
            }

        }

        if (data != null && data.getData() != null) {
            // 图库选择
            Uri uri = data.getData();
            // 数据展示
            switch (requestCode) {
                case REQUEST_CHOOSE_PAPER:
                    ivUpLoad.setImageURI(uri);
                    // picPathPaper is set only from a Uri, which a camera's photo file is given.
                    picPathPaper = UploadImageUtil.getPath(aty, uri);
                    break;
            }
        }
    }

    /**
     * Queries the Uri for MediaStore's DATA column and returns that column's value from the first
     * row. managedQuery ties the cursor to this activity's lifecycle.
     */
    private String uri2filePath(Uri uri) {
        String path = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        return path;
    }
    /**
     * The quotes make IMG literal text, so the name is IMG_ followed by year, month, day, hour,
     * minute and second, then .jpg. Two shots in the same second get the same name.
     */
    protected String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat df = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return df.format(date) + ".jpg";
    }
}
