/*
 * Shows one sample certificate image in a zoomable view, chosen by the "type" string extra from
 * the caller; initData stores the extra and initWidget maps it to a drawable.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;

import com.github.jeremiemartinez.zoomable.ZoomableImageView;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 证件示例图片预览页面
 * 
 */
public class CertificatyPicturePreviewActivity extends BaseActivity {

	// 标题
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.zoomable_ImageView)
	private ZoomableImageView zoomableImageView;
	/**
	 * Starts empty, but initData overwrites it with the extra, which the launching intent must
	 * supply.
	 */
	private String type = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infomation_certificates);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		type = intent.getExtras().getString("type");
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		// 设置主标题
		titleBar.setTitleText(getResources().getString(R.string.img_sample));

		// Five keys are matched: "right" and "wrong" pick the document front and opposite
		// drawables, and "business", "code" and "tax" pick the other samples; any other value
		// leaves the image view as the layout set it.
		if (type.equals("right")) {
			zoomableImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_sample_ceo_document_front));
		} else if (type.equals("wrong")) {
			zoomableImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_sample_ceo_document_opposite));
		} else if (type.equals("business")) {
			zoomableImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_sample_certificates));
		} else if (type.equals("code")) {
			zoomableImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_sample_code));
		} else if (type.equals("tax")) {
			zoomableImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_sample_tax));
		}
	}
}
