/*
 * Home screen fragment for a logged-in company operator. It reads the cached User from
 * preferences, shows the greeting, last login time, binding and verification icons and the avatar,
 * and routes taps on menu rows to other activities. inflaterView sets up the image options and the
 * loader. initData fills resType and hsKey from the cached user. initWidget shows or hides rows by
 * resType, so it has an effect only once initData has set that field. hsKey gates the company
 * status request in initData and the bank list request in onResume.
 */
package com.gy.amobile.company.hsxt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.LoadingDataUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.AccountHomeActivity;
import com.gy.amobile.company.hsxt.ui.account.AccountOperateActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.amobile.company.hsxt.ui.account.Point2CashActivity;
import com.gy.amobile.company.hsxt.ui.account.PointInvestActivity;
import com.gy.amobile.company.hsxt.ui.account.PointPrepayActivity;
import com.gy.amobile.company.hsxt.ui.business.BusinessActivity;
import com.gy.amobile.company.hsxt.ui.information.InformationHomeActivity;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationAcitvity;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationCheckAcitvity;
import com.gy.amobile.company.hsxt.ui.res.ResManageActivity;
import com.gy.amobile.company.hsxt.ui.setting.SettingCommonActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HsxtHomeActivity extends HSBaseFragment {
	/**
	 * Rows bound with click = true carry the ids that widgetClick switches on; the userinfo and
	 * tv_tips ids fall to its default branch and open nothing there.
	 */
	@BindView(click = true, id = R.id.ll_company_info)
	private LinearLayout llCompanyInfo;
	@BindView(click = true, id = R.id.ll_company_acc)
	private LinearLayout llCompanyAcc;
	@BindView(click = true, id = R.id.ll_account_operate)
	private LinearLayout llAccountOperate;
	@BindView(click = true, id = R.id.ll_business_operate)
	private LinearLayout llBusinessOperate;
	@BindView(click = true, id = R.id.ll_point_invest)
	private LinearLayout llPointInvest;
	@BindView(click = true, id = R.id.ll_reChargePrePay)
	private LinearLayout llReChargePrePay;
	@BindView(click = true, id = R.id.ll_cashTransfer)
	private LinearLayout llCashTransfer;
	@BindView(click = true, id = R.id.userinfo)
	private LinearLayout llUserinfo;
	@BindView(click = true, id = R.id.ll_res_manager)
	private LinearLayout llResManager;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tvGreeting)
	private TextView tvGreeting;
	@BindView(id = R.id.tvLastLogin)
	private TextView tvLastLogin;
	@BindView(id = R.id.tv_invest)
	private TextView tv_invest;
	@BindView(id = R.id.tv_point2cash)
	private TextView tv_point2cash;
	@BindView(click = true, id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.ivMobileBinded)
	private ImageView ivMobileBinded;
	@BindView(id = R.id.ivEmailBinded)
	private ImageView ivEmailBinded;
	@BindView(id = R.id.ivBankBinded)
	private ImageView ivBankBinded;
	@BindView(id = R.id.ivAuthed)
	private ImageView ivAuthed;
	@BindView(id = R.id.imagePic)
	private ImageView imagePic;
	/**
	 * The shared ImageLoader singleton; inflaterView initialises it before initData asks it to
	 * display the avatar.
	 */
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Taken from the company's base info and null when there is none; "T" shows the resource
	 * manager row, "B" swaps the invest label for point-to-cash and reroutes the ll_point_invest
	 * tap.
	 */
	private String resType;
	/**
	 * Stays null when no cached user exists, which suppresses both the company status and bank
	 * list requests.
	 */
	private String hsKey;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// The same portrait drawable is used while loading, for an empty URI and on failure, so
		// the avatar never shows a blank slot.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.person_account_portrait)
				.showImageForEmptyUri(R.drawable.person_account_portrait)
				.showImageOnFail(R.drawable.person_account_portrait)
				.cacheInMemory(true).cacheOnDisc(true).build();
		loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		return inflater.inflate(R.layout.hsxt_home, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// A null result means no stored session, so the else branch sends the operator to login
		// instead of filling the screen.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			hsKey = userinfo.getHsKey();
			EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
			CompanyBean company = userinfo.getBaseInfo();

			// 当前操作员资源类型
			if (company != null) {
				resType = company.getResType();
			}
			if (employeeAct != null) {
				// company may still be null here; refreshUserInfo then sets only the greeting and
				// last login text.
				refreshUserInfo(employeeAct, company);
			}
			if (userinfo.getEmployeeNetworkInfo() != null) {
				String headPic = userinfo.getEmployeeNetworkInfo().getHeadPic();
				String fileHttpUrl = userinfo.getTfsDomain();
				if (!StringUtils.isEmpty(fileHttpUrl)
						&& !fileHttpUrl.startsWith("http")) {
					fileHttpUrl = "http://" + fileHttpUrl;
				}
				// A relative picture path is joined to the domain with no separator added, so the
				// domain or the path must supply the slash.
				if (!StringUtils.isEmpty(headPic)
						&& !headPic.startsWith("http")) {
					headPic = fileHttpUrl + headPic;
				}
				ImageLoader.getInstance().displayImage(headPic, imagePic,
						options);
			}

		} else {
			AnalyzeUtils.startLoginActivity(getActivity());
		}
		// Company status is requested once per initData run, and only when a key is known.
		if (!StringUtils.isEmpty(hsKey)) {
			LoadingDataUtils.getCompanyStatus(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Unlike the company status, the bank list is requested again on every resume.
		if (!StringUtils.isEmpty(hsKey)) {
			LoadingDataUtils.getBankList(getActivity());
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		// Only "T" and "B" change the layout; any other value, or none, leaves the default
		// visibility from the layout file.
		if (!StringUtils.isEmpty(resType) && resType.equals("T")) {
			llResManager.setVisibility(View.VISIBLE);
		} else if (!StringUtils.isEmpty(resType) && resType.equals("B")) {
			// INVISIBLE keeps the resource manager row's space in the layout, while GONE collapses
			// the invest label entirely.
			llResManager.setVisibility(View.INVISIBLE);
			tv_invest.setVisibility(View.GONE);
			tv_point2cash.setVisibility(View.VISIBLE);
		}
		titleBar.setTitleText(getResources().getString(R.string.hs));
		// The left button is hidden on this root screen, and the right one opens the common
		// settings.
		titleBar.hidenButton(R.id.btn_left);
		titleBar.showButton(R.id.btn_right);
		titleBar.setClickListener(R.id.btn_right, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().startActivity(
						new Intent(getActivity(), SettingCommonActivity.class));
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_company_info:
			getActivity().startActivity(
					new Intent(getActivity(), InformationHomeActivity.class));
			break;
		case R.id.ll_company_acc:
			getActivity().startActivity(
					new Intent(getActivity(), AccountHomeActivity.class));
			break;
		case R.id.ll_account_operate:
			getActivity().startActivity(
					new Intent(getActivity(), AccountOperateActivity.class));
			break;
		case R.id.ll_business_operate:
			getActivity().startActivity(
					new Intent(getActivity(), BusinessActivity.class));
			break;
		case R.id.ll_res_manager:
			getActivity().startActivity(
					new Intent(getActivity(), ResManageActivity.class));
			break;
		// One row leads to two screens: "B" operators go to point-to-cash, and every other
		// resType, including null, goes to point investment.
		case R.id.ll_point_invest:
			if (!StringUtils.isEmpty(resType) && resType.equals("B")) {
				getActivity().startActivity(
						new Intent(getActivity(), Point2CashActivity.class));
			} else {
				getActivity().startActivity(
						new Intent(getActivity(), PointInvestActivity.class));
			}
			break;
		case R.id.ll_reChargePrePay:
			getActivity().startActivity(
					new Intent(getActivity(), PointPrepayActivity.class));
			break;

		case R.id.ll_cashTransfer:
			getActivity().startActivity(
					new Intent(getActivity(), CashAccountTransferActivity.class));
			break;
		default:
			break;

		}

	}

	/**
	 * 刷新个人信息
	 */
	@SuppressLint("SimpleDateFormat")
	private void refreshUserInfo(EmployeeAccount employeeAct,
			CompanyBean company) {
		// Callers already check for null; this guard keeps the method from failing if it is called
		// from elsewhere.
		if (employeeAct == null) {
			return;
		}
		String acc = employeeAct.getEnterpriseResourceNo();
		String name = employeeAct.getAccountNo();
		// The greeting spans two lines, e.g. account "123" and name "abc" give "企业互生号: 123", a
		// line break, then "abc，您好！"; the break uses the platform line separator.
		String greeting = "企业互生号: " + acc
				+ System.getProperty("line.separator");
		greeting += name + "，您好！";
		Date lastLogin = employeeAct.getLastLoginTime();
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// A missing login time leaves just the label with nothing after it.
		String lastLoginTime = lastLogin != null ? dateformat.format(lastLogin)
				: "";
		tvGreeting.setText(greeting);
		tvLastLogin.setText("上次登录时间: " + lastLoginTime);
		if (company != null) {
			final String emilFlag = company.getEmailFlag();
			final String phoneFlag = company.getPhoneFlag();
			final String verifyStatus = company.getVerifyStatus();
			company.getRegStatus();
			final String isBindBank = company.getIsBindBank();
			// Any status other than "Y", including null, empty or "U", swaps the last login line
			// for the clickable completion tip.
			if (!"Y".equals(verifyStatus)) {
				tvTips.setVisibility(View.VISIBLE);
				tvLastLogin.setVisibility(View.GONE);
				// Without LinkMovementMethod the TextView would not pass touches to the
				// ClickableSpan, and the link would not respond.
				tvTips.setMovementMethod(LinkMovementMethod.getInstance());
				Spannable str1 = (Spannable) Html.fromHtml(getResources()
						.getString(R.string.my_aount_no_complete_tips2));
				Spannable str2 = (Spannable) Html.fromHtml(getResources()
						.getString(R.string.my_aount_no_complete_tips3));
				Spannable str3 = (Spannable) Html.fromHtml(getResources()
						.getString(R.string.my_aount_no_complete_tips4));
				// Only the middle segment is made clickable and drawn red; the segments before and
				// after stay plain text.
				str2.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.RED);
					}

					@Override
					public void onClick(View widget) {
						Intent intent = new Intent();
						// An empty or "U" status opens the attestation form; any other non-"Y"
						// status opens the check screen and passes the status under the
						// "verifyStatus" key.
						if (StringUtils.isEmpty(verifyStatus)
								|| "U".equals(verifyStatus)) {
							intent.setClass(getActivity(),
									RealNameAttestationAcitvity.class);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("verifyStatus", verifyStatus);
							intent.setClass(getActivity(),
									RealNameAttestationCheckAcitvity.class);
							intent.putExtras(bundle);
						}
						startActivity(intent);
					}
				}, 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The three segments are appended in order, so the clickable part sits between the
				// two plain ones.
				tvTips.append(str1);
				tvTips.append(str2);
				tvTips.append(str3);
			}
			// Each icon changes only on "Y"; for any other value the drawable from the layout
			// stays in place.
			if ("Y".equals(verifyStatus)) {
				ivAuthed.setImageResource(R.drawable.person_account_auth);
			}
			if ("Y".equals(emilFlag)) {
				ivEmailBinded.setImageResource(R.drawable.person_account_email_binded);
			}
			if ("Y".equals(phoneFlag)) {
				ivMobileBinded.setImageResource(R.drawable.person_account_mobile_binded);
			}
			if ("Y".equals(isBindBank)) {
				ivBankBinded.setImageResource(R.drawable.person_account_card_binded);
			}
		}
	}
}
