/*
 * Turns an array of image URLs into swipeable pages with one indicator dot per image, for use in a
 * ViewPager. addView inflates a page per URL, loads the image asynchronously with a placeholder
 * for loading, empty or failed loads, and appends a matching dot to the LinearLayout the caller
 * supplies. The adapter serves the accumulated page views, and the page-change listener, which the
 * caller must attach to the ViewPager, highlights the dot of the selected page. Tapping an image
 * opens PicViewActivity at that image's index. addView must run before the adapter is used and
 * before any page is selected, since dotImgs stays null until then.
 */
package com.gy.amobile.company.im.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 
* @ClassName: PicViewPager 
* @Description: 图片轮播滚动
*
 */
public class PicViewPager {
	
	/**
	 * Pages accumulate across addView calls and are never cleared, while dotImgs and picImgs are
	 * replaced with arrays sized for the latest call only.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	private Context context;
	private DisplayImageOptions options;
	private PicViewPager picViewPager;
	public MyOnPageChangeListener changeListener;
	private ImageView[] dotImgs;
	private ImageView[] picImgs; 
	
	/**
	 * 
	 * @param context 指定使用的上下文
	 * 
	 **/
	public PicViewPager(Context context) {
		this.context = context;
		//ImageLoader
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ec_img_goods_list_item_default).showImageForEmptyUri(R.drawable.ec_img_goods_list_item_default)
				.showImageOnFail(R.drawable.ec_img_goods_list_item_default).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// The image loader is configured from the application context, not the context passed in.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(ApplicationHelper.getInstance()));
		// Public so the owner can register it with its ViewPager; nothing here attaches it.
		changeListener = new MyOnPageChangeListener();
	}
	
	public ImageView[] getDotImgs() {
		return dotImgs;
	}
	
	/**
	 * Builds one page and one dot per URL, so three URLs give three pages, three dots and click
	 * tags 0, 1 and 2. A null array leaves every field unchanged.
	 */
	public void addView(final String[] urlStrs, LinearLayout llDot) {
		if (urlStrs != null) {
			int len = urlStrs.length;
			dotImgs = new ImageView[len];
			picImgs = new ImageView[len];
			LayoutInflater mLi = LayoutInflater.from(ApplicationHelper.getInstance());
			for (int i = 0; i < len; i++) {
				View view = mLi.inflate(R.layout.pager_view, null);		
				picImgs[i] = (ImageView)view.findViewById(R.id.iv_image);
				ImageLoader.getInstance().displayImage(urlStrs[i], picImgs[i], options);
				views.add(view);
				View viewDot = mLi.inflate(R.layout.pager_view_dot, null);	
				dotImgs[i] = (ImageView) viewDot.findViewById(R.id.page_dot);
				// Every dot starts in the unselected drawable; none is highlighted until
				// onPageSelected runs.
				dotImgs[i].setImageDrawable(ApplicationHelper.getInstance().getResources().getDrawable(R.drawable.page));
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM;
				params.setMargins(0, 0, 0, 10);
				viewDot.setLayoutParams(params);
				llDot.addView(viewDot);
				// The index is kept as the view's tag so the click handler can recover which image
				// was tapped.
				picImgs[i].setTag(i);
				picImgs[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int mItemPosition = (Integer) v.getTag();
						Intent intent = new Intent(context, PicViewActivity.class);

						intent.putExtra("image_position", mItemPosition);
						// The whole URL array is passed along with the position, so the viewer
						// receives every image and the tapped index.
						intent.putExtra("image_urls", urlStrs);
						context.startActivity(intent);
					}
				});
			}
		}
	}
	
	public PagerAdapter getAdapter() {
		return mPagerAdapter;
	}
	
	/**
	 * Each page object is the prebuilt view itself, so isViewFromObject is an identity check.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter(){
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getCount() {
			return views.size();
		} 
	
		// Removes the cached view but keeps it in the list, so the same instance is added again
		// when the page returns.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	};
	
	public class MyOnPageChangeListener implements OnPageChangeListener{	  
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {	
			
		}
	
		@Override
		public void onPageScrollStateChanged(int arg0) {	
			
		}
	
		/**
		 * The position indexes dotImgs directly, so the page count must not exceed the dot count.
		 * With three dots and page 1 selected, dot 1 gets page_now and dots 0 and 2 get page.
		 */
		@Override
		public void onPageSelected(int arg0) {
			//设置底部小点选中状态
			dotImgs[arg0].setImageDrawable(ApplicationHelper.getInstance().getResources().getDrawable(R.drawable.page_now));
			for(int i=0;i<dotImgs.length;i++){
				if(i!=arg0)
				dotImgs[i].setImageDrawable(ApplicationHelper.getInstance().getResources().getDrawable(R.drawable.page));
			}
		}
		
	}
}
