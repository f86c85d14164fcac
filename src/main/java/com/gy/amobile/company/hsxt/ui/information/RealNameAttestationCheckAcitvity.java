/*
 * Shows the result of the company's real-name verification along with its five uploaded
 * certificate images. initData takes the status from the launching bundle and reads the image
 * paths from cached company info. It turns relative paths into URLs on the configured file host
 * before passing them to the image loader. initWidget then shows a passed notice for Y, a
 * rejection row with reason and a reapply button for N, or a pending row for W. Tapping an image
 * opens a zoom screen with that image's URL.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class RealNameAttestationCheckAcitvity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	@BindView(id = R.id.ll_examine)
	private LinearLayout llExamine;

	@BindView(id = R.id.tv_tips)
	private TextView tvTips;

	@BindView(id = R.id.iv_upload_right, click = true)
	private ImageView ivRight;

	@BindView(id = R.id.iv_upload_wrong, click = true)
	private ImageView ivWrong;

	@BindView(id = R.id.iv_upload_business, click = true)
	private ImageView ivBusiness;

	@BindView(id = R.id.iv_upload_code, click = true)
	private ImageView ivCode;

	@BindView(id = R.id.iv_upload_tax, click = true)
	private ImageView ivTax;

	/**
	 * Holds Y, N or W as passed by RealNameAttestationAcitvity; any other value leaves the layout
	 * as inflated.
	 */
	private String verifyStatus = "";
	private String verifyAppReason = "";

	private String creFaceImg;
	private String creBackImg;
	private String busiLicenseImg;
	private String orgCodeImg;
	private String taxRegImg;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_documents_upload_audit);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		this.verifyStatus = bundle.getString("verifyStatus");
		this.verifyAppReason = bundle.getString("verifyAppReason");
		CompanyBean com;
		// An exception at any step of this block is printed, and the remaining steps, including
		// later image loads, are skipped.
		try {
			com = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
			// The reason from the bundle is replaced by the one stored in the cached company info.
			this.verifyAppReason = com.getVerifyAppReason();
			CompanyBean.CompanyExtInfo extInfo = com.getExtInfo();
			this.creFaceImg = extInfo.getCreFaceImg();
			this.creBackImg = extInfo.getCreBackImg();
			this.busiLicenseImg = extInfo.getBusiLicenseImg();
			this.orgCodeImg = extInfo.getOrgCodeImg();
			this.taxRegImg = extInfo.getTaxRegImg();

			GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
			String fileHttpUrl = "http://";
			if (gParams != null && !gParams.equals("")) {
				fileHttpUrl += gParams.getFileHttpUrl();
			}
			if (!this.creFaceImg.startsWith("http")) {
				this.creFaceImg = fileHttpUrl + this.creFaceImg;
			}
			if (!this.creBackImg.startsWith("http")) {
				this.creBackImg = fileHttpUrl + this.creBackImg;
			}
			if (!this.busiLicenseImg.startsWith("http")) {
				this.busiLicenseImg = fileHttpUrl + this.busiLicenseImg;
			}
			if (!this.orgCodeImg.startsWith("http")) {
				this.orgCodeImg = fileHttpUrl + this.orgCodeImg;
			}
			if (!this.taxRegImg.startsWith("http")) {
				this.taxRegImg = fileHttpUrl + this.taxRegImg;
			}

			// One placeholder image is used while loading, for empty URLs and on failure, and
			// loaded images are cached in memory and on disk.
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ec_img_goods_list_item_default).showImageForEmptyUri(R.drawable.ec_img_goods_list_item_default).showImageOnFail(R.drawable.ec_img_goods_list_item_default).cacheInMemory(true).cacheOnDisc(true)
					.displayer(new SimpleBitmapDisplayer()).build();
			// The shared loader is initialised with its default configuration before any display
			// call.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this.getApplicationContext()));
			imageLoader.displayImage(this.creFaceImg, ivRight, options);
			imageLoader.displayImage(this.creBackImg, ivWrong, options);
			imageLoader.displayImage(this.busiLicenseImg, ivBusiness, options);
			imageLoader.displayImage(this.orgCodeImg, ivCode, options);
			imageLoader.displayImage(this.taxRegImg, ivTax, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.real_name_authentication_info));
		// Approved: the review block is hidden and the tip text is shown.
		if (!StringUtils.isEmpty(this.verifyStatus) && this.verifyStatus.equals("Y")) {// 认证通过
			llExamine.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
		} else if (!StringUtils.isEmpty(this.verifyStatus) && this.verifyStatus.equals("N")) {// 审核失败
			titleBar.showButton(R.id.btn_operate);
			titleBar.setText(R.id.btn_operate, getResources().getString(R.string.re_apply));
			titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(aty, RealNameAttestationAcitvity.class);
					// The RE_APPLY action makes the details screen send its next button to the
					// document upload screen.
					intent.setAction(RealNameAttestationAcitvity.reApplyFlag);
					showActivity(aty, intent);
				}

			});
			hsTableView.addTableItem(0, getResources().getString(R.string.state), getResources().getString(R.string.approval_to_dismiss), R.color.red2, true);
			hsTableView.addTableItem(1, getResources().getString(R.string.rejection_reason), "", R.color.red2, true);
			hsTableView.commit();
			// The rejection reason goes into the right-hand text of row 1 after commit.
			hsTableView.setText(R.id.tv_right, 1, this.verifyAppReason);
		} else if (!StringUtils.isEmpty(this.verifyStatus) && this.verifyStatus.equals("W")) {// 审核中
			// Pending review shows only the state row.
			hsTableView.addTableItem(0, getResources().getString(R.string.state), getResources().getString(R.string.pending_approval), R.color.red2, true);
			hsTableView.commit();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// A bundle is built for every click, so an id not listed below still opens the zoom
		// screen, just with no picUrl.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_upload_right:// 正面照
			bundle.putString("picUrl", this.creFaceImg);
			break;
		case R.id.iv_upload_wrong:// 反面照
			bundle.putString("picUrl", this.creBackImg);
			break;
		case R.id.iv_upload_business:// 营业执照
			bundle.putString("picUrl", this.busiLicenseImg);
			break;
		case R.id.iv_upload_code:// 组织机构代码证
			bundle.putString("picUrl", this.orgCodeImg);
			break;
		case R.id.iv_upload_tax:// 税务登记证
			bundle.putString("picUrl", this.taxRegImg);
			break;
		default:
			break;
		}
		// The zoom screen receives the full URL built in initData under the key picUrl.
		showActivity(aty, AttachZoomableImageViewActivity.class, bundle);
	}
}
