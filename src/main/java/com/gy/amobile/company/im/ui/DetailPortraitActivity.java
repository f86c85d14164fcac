/*
 * Shows one image full-screen from the key_avatar_url extra, which may be a web URL or a local
 * file path. setRootView does all the work: it sets the layout and title and turns a bare path
 * into a file URI. It then has Universal Image Loader display the image with a loading HUD, which
 * each finishing callback dismisses.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DetailPortraitActivity extends BaseActivity {

    private TitleBar titleBar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.tt_activity_detail_portrait);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getResources().getString(R.string.Review_images));

        final Intent intent = getIntent();
        // Without an intent the page keeps its title but shows no image.
        if (intent == null) {
            Log.e("", "detailPortrait#displayimage#null intent");
            return;
        }

        String resUri = intent.getStringExtra("key_avatar_url");
        if (resUri != null && !resUri.startsWith("http://") && !resUri.startsWith("https://")) {
            resUri = "file://" + resUri;
        }
        Log.d("", "detailPortrait#displayimage#resUri:" + resUri);

        final ImageView portraitView = (ImageView) findViewById(R.id.detail_portrait);
        if (portraitView == null) {
            Log.e("", "detailPortrait#displayimage#portraitView is null");
            return;
        }

        // Images are cached in memory and on disk, and EXIF orientation is applied when decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ImageLoader.getInstance().displayImage(resUri, portraitView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The HUD shown here is dismissed by whichever of the failed, complete or
                // cancelled callbacks runs; only failure also shows a toast.
                HSHud.showLoadingMessage(aty, "加载图片中...", true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                HSHud.dismiss();
                ViewInject.toast("加载图片失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                HSHud.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                HSHud.dismiss();
            }
        });
    }

}
