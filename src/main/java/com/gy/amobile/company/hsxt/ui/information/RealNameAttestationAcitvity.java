/*
 * Shows the company's real-name verification details from cached company info and decides where
 * the title bar's next button leads. initWidget builds nine fixed table rows, and refreshView
 * fills their middle text with the certificate number masked. The stored verification status picks
 * the target. With no status, U or a re-apply, next goes to the upload screen. Otherwise it goes
 * to the review result screen with the status and rejection reason. An activity opened with the
 * RE_APPLY action has that status forced by onResume.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class RealNameAttestationAcitvity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	private ApplicationHelper appHelper = ApplicationHelper.getInstance();

	/** 证件类型名称 **/
	private String creTypeName;

	/** 证件类型代码 **/
	private String creType;

	/**
	 * Status read by the next button; refreshView sets it from cached data and onResume may
	 * replace it with reApplyFlag.
	 */
	private String verifyStatus = "";

	private String verifyAppReason = "";

	/**
	 * Intent action that RealNameAttestationCheckAcitvity sets when the user chooses to reapply
	 * after a rejection.
	 */
	public static final String reApplyFlag = "RE_APPLY";

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_attestation);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshView also writes verifyStatus, so the RE_APPLY action only takes effect if
		// onResume runs after it, sending next to the upload screen.
		if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(reApplyFlag)) {// 重新申请
			verifyStatus = reApplyFlag;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.real_name_authentication_info));

		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any other status, such as Y, N or W handled by the check screen, goes to the
				// result screen together with the rejection reason.
				if (StringUtils.isEmpty(verifyStatus) || verifyStatus.equals("U") || verifyStatus.equals(reApplyFlag)) {// 状态为空、U或者重新申请时跳到证件上传页面
					skipActivity(aty, DocumentsUploadActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("verifyStatus", verifyStatus);
					bundle.putString("verifyAppReason", verifyAppReason);
					skipActivity(aty, RealNameAttestationCheckAcitvity.class, bundle);
				}
			}
		});

		// These row indexes 0 to 8 must match the indexes refreshView writes to, because text is
		// set by position.
		hsTableView.addTableItem(0, getResources().getString(R.string.company_res_number), "", -1, false);
		hsTableView.addTableItem(1, getResources().getString(R.string.company_name), "", -1, false, 30);
		hsTableView.addTableItem(2, getResources().getString(R.string.company_address), "", -1, false, 1, -1);
		hsTableView.addTableItem(3, getResources().getString(R.string.legal_person), "", -1, false);
		hsTableView.addTableItem(4, getResources().getString(R.string.papers_type), "", -1, false);
		hsTableView.addTableItem(5, getResources().getString(R.string.papers_number), "", -1, false);
		hsTableView.addTableItem(6, getResources().getString(R.string.business_license_no), "", -1, false);
		hsTableView.addTableItem(7, getResources().getString(R.string.organization_code), "", -1, false);
		hsTableView.addTableItem(8, getResources().getString(R.string.taxpayer_id), "", -1, false);

		hsTableView.commit();
		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
		// refreshView runs after commit and writes into these rows by index.
		refreshView();
	}

	@SuppressLint("ResourceAsColor")
	private void refreshView() {
		// Any exception while reading the cached company or its parts is caught and printed, and
		// rows not yet filled keep their empty text.
		try {
			CompanyBean company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
			CompanyBean.CompanyExtInfo extInfo = null;
			CompanyBean.CompanyBaseInfo baseInfo = null;
			if (company != null) {
				extInfo = company.getExtInfo();
				baseInfo = company.getBaseInfo();
			}
			verifyStatus = baseInfo.getVerifyStatus();
			verifyAppReason = company.getVerifyAppReason();
			this.creType = extInfo.getCreType();
			this.creTypeName = "";
			// Maps type code 1, 2 or 3 to its display name; any other or empty code leaves the
			// name blank.
			if (!StringUtils.isEmpty(this.creType)) {
				if (this.creType.equals("1")) {
					this.creTypeName = "身份证";
				} else if (this.creType.equals("2")) {
					this.creTypeName = "护照";
				} else if (this.creType.equals("3")) {
					this.creTypeName = "营业执照";
				}
			}
			String creNo = extInfo.getCreNo();
			if (!StringUtils.isEmpty(creNo)) {
				StringBuilder sb = new StringBuilder(creNo);
				// An 18-character ID card number keeps its first 6 and last 4 characters: indexes
				// 6 to 13 become 8 asterisks.
				if ("1".equals(this.creType) && sb.length() == 18) {
					// 证件号码从第7位到第n-4位打码显示
					for (int i = 6; i < sb.length() - 4; i++) {
						sb.replace(i, i + 1, "*");
					}
					creNo = sb.toString();
				} else {
					// 证件号码从第4位到第n-2位打码显示
					for (int i = 3; i < sb.length() - 2; i++) {
						// Other numbers keep the first 3 and last 2 characters; a 10-character
						// number masks indexes 3 to 7, giving 5 asterisks, and numbers of 5 or
						// fewer characters stay unchanged.
						sb.replace(i, i + 1, "*");
					}
					creNo = sb.toString();
				}
			}
			hsTableView.setText(R.id.tv_middle, 0, extInfo.getResNo());
			hsTableView.setText(R.id.tv_middle, 1, extInfo.getCompanyNameCN());
			hsTableView.setText(R.id.tv_middle, 2, extInfo.getCompanyAddr());
			hsTableView.setText(R.id.tv_middle, 3, extInfo.getCeoName());
			hsTableView.setText(R.id.tv_middle, 4, creTypeName);
			hsTableView.setText(R.id.tv_middle, 5, creNo);
			hsTableView.setText(R.id.tv_middle, 6, extInfo.getBusiLicenseNo());
			hsTableView.setText(R.id.tv_middle, 7, extInfo.getOrgCodeNo());
			hsTableView.setText(R.id.tv_middle, 8, extInfo.getTaxNo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
