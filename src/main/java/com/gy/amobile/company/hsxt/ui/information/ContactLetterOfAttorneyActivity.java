/*
 * Shows the contact's letter of attorney as an image and opens it full size on tap. initData turns
 * the contactProxyPath extra into a full address, and initWidget loads that address into the image
 * view through Universal Image Loader.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 联系人授权书
 * 
 */
public class ContactLetterOfAttorneyActivity extends BaseActivity {

	/** title */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.iv_upload_right)
	private ImageView ivUpLoad;
	@BindView(click = true, id = R.id.tv_down)
	private TextView tvDown;

	/**
	 * Starts as the scheme prefix; initData replaces it, appends the file host and path to it, or
	 * sets it to null when no path was passed.
	 */
	private String fileHttpUrl = "http://";
	private String contactProxyPath;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contact_letter_of_attorney);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		contactProxyPath = bundle.getString("contactProxyPath");
		if (StringUtils.isEmpty(contactProxyPath)) {
			fileHttpUrl = null;
		} else if (contactProxyPath.startsWith("http")) {
			fileHttpUrl = contactProxyPath;
		} else {
			GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
			if (gParams != null && !gParams.equals("")) {
				fileHttpUrl += gParams.getFileHttpUrl();
				fileHttpUrl += contactProxyPath;
			}
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.contact_letter_of_attorney));

		ImageLoader imageLoader = ImageLoader.getInstance();
		// 初始化
		imageLoader.init(ImageLoaderConfiguration.createDefault(aty));
		imageLoader.displayImage(fileHttpUrl, ivUpLoad, ApplicationHelper.options);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_upload_right:
		case R.id.tv_down:
			// Null means no path was given, so taps on the image or the download text do nothing.
			if (fileHttpUrl == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("picUrl", fileHttpUrl);
			showActivity(aty, AttachZoomableImageViewActivity.class, bundle);
			break;
		}
	}
}
