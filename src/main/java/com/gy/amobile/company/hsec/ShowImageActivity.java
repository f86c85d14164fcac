/*
 * Full-screen pager that shows a set of image URLs passed in the starting intent, each in a
 * zoomable view, and opens at a given index. initData reads the URL array and the start position,
 * then attaches a PicPagerAdapter. The adapter creates a view for a page when the pager asks for
 * it and removes it when the pager discards it.
 */
package com.gy.amobile.company.hsec;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.jeremiemartinez.zoomable.ZoomableImageView;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看凭证
 */
public class ShowImageActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    TitleBar titleBar;
    @BindView(id = R.id.image_viewpager)
    ViewPager pager;
    
    private int position;
    private String[] urls;
    String url;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ec_show_viewpager_image);
    }
    
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            urls = intent.getStringArrayExtra("urls");
            // 当前显示图片的位置
            position = intent.getIntExtra("position", 1);
            
            urls = intent.getStringArrayExtra("urls");
            position = intent.getIntExtra("position", 1);
        }
        
        // The adapter reads urls through the enclosing instance, so it is attached only after the
        // extras are loaded.
        pager.setAdapter(new PicPagerAdapter());
        pager.setCurrentItem(position);
    }
    
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("查看凭证");
    }
    
    private class PicPagerAdapter extends PagerAdapter {
        
        private ZoomableImageView imageView;
        
        @Override
        public int getCount() {
            return urls.length;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new zoomable view that the shared ImageLoader fills asynchronously
            // with the app-wide display options. The view itself is returned as the page key,
            // which isViewFromObject matches by identity and destroyItem removes.
            imageView = new ZoomableImageView(aty);
            ImageLoader.getInstance()
                    .displayImage(
                            urls[position],
                            imageView,
                            ApplicationHelper.getInstance().options
                                    );
            container.addView(imageView);
            return imageView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
