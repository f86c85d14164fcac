/*
 * Shows one attachment image in a zoomable view. The image address comes from the picUrl intent
 * extra, and relative paths are completed with the file server URL stored in the global
 * preferences.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;

import com.github.jeremiemartinez.zoomable.ZoomableImageView;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 附件放大activity
 * 
 */
public class AttachZoomableImageViewActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.zoomable_ImageView)
    private ZoomableImageView zoomableImageView;

    /** activity名称 */
    private String LOG_TAG = "AttachZoomableImageViewActivity";

    /** url */
    private String picUrl = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.attach_webview_activity);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.Review_images));

        String fileHttpUrl = "http://";
        // 获取系统参数
        GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        if (gParams != null && !gParams.equals("")) {
            fileHttpUrl += gParams.getFileHttpUrl();
        }

        try {
            // A missing picUrl extra makes startsWith throw, and the catch below swallows it,
            // leaving the view without an image.
            picUrl = this.getIntent().getStringExtra("picUrl");
            if (!picUrl.startsWith("http")) {
                picUrl = fileHttpUrl + picUrl;

            }
            // 显示图片的配置
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
            // Initialises the shared image loader with this activity's default configuration
            // before displaying; the memory and disk caching set above lets repeat views of the
            // same URL skip a new download.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            ImageLoader.getInstance().displayImage(picUrl, zoomableImageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
