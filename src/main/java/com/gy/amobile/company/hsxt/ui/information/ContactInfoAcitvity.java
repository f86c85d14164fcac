/*
 * Shows the company's contact details from the company record cached in preferences and lets the
 * user edit and submit them. initWidget builds three HSTableView sections and an email field, sets
 * their length limits, then calls refreshView, which fills the fields and keeps each editable
 * value in an old* field. On submit, updateCompanyContactInfo compares the current text with those
 * old* values and validates the fields. It then posts the values, and a result code of "0" returns
 * to InformationHomeActivity with its refresh action. The letter-of-attorney row and the email
 * link open their own screens.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 联系人信息
 * 
 */
public class ContactInfoAcitvity extends BaseActivity {

	/** title */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	@BindView(id = R.id.tv_company_email)
	private TextView tvCompanyEmail;

	@BindView(id = R.id.et_email)
	private EditText etEmail;

	@BindView(id = R.id.tv_authenticated)
	private TextView tvAuthienticated;

	@BindView(click = true, id = R.id.tv_modify)
	private TextView tvModify;

	@BindView(id = R.id.hs_other_tableview)
	private HSTableView hsOtherTableView;

	@BindView(id = R.id.hs_bottom_tableview)
	private HSTableView hsBottomTableView;

	/**
	 * Set by refreshView from the cached extra info and read when the letter-of-attorney row is
	 * tapped; stays empty when no cached company data was found.
	 */
	private String contactProxyPath = "";
	
	/*初始的数据*/
	private String oldContactAddr = "";
	/**
	 * These values and oldContactAddr hold what was shown when the screen loaded, with null turned
	 * into an empty string; the submit check compares the edited text against them, and they all
	 * stay empty if the cache had no company.
	 */
	private String oldPostCode = "";
	private String oldWebSite = "";
	private String oldOfficeTel = "";
	private String oldOfficeFax = "";
	private String oldContactDuty = "";
	private String oldOfficeQQ = "";
	private String oldContactEmail = "";
	/**
	 * Read from the base info by refreshView ("Y" or "N" are the handled values) and forwarded to
	 * EmailBindActivity together with oldContactEmail.
	 */
	private String emailFlag;
	
	/**
	 * Cleared only when a request is sent while a network is available, and set back to true by
	 * the response handler, so taps in between only show a toast.
	 */
	private boolean isCanCommit = true; //防止重复提交
	

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infomation_contact_info);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_contact));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCanCommit) {
					updateCompanyContactInfo();
				} else {
					ViewInject.toast("请勿重复操作");
				}
			}
		});
		// Rows 0 and 1 (contact person and phone) are display-only; rows 2 to 4 are editable, and
		// these indices are the ones read back in updateCompanyContactInfo, so reordering rows
		// means changing those reads too.
		hsTableView.addTableItem(0, getResources().getString(R.string.contacts), "", -1, false);
		hsTableView.addTableItem(1, getResources().getString(R.string.contact_phone), "", -1, false);
		hsTableView.addTableItem(2, -1, getResources().getString(R.string.contact_address), "", true, 1, 30, -1);
		hsTableView.addTableItem(3, -1, getResources().getString(R.string.zip_code), "", true, 2);
		hsTableView.addTableItem(4, -1, getResources().getString(R.string.unit_web), "", true);
		hsTableView.commit();
		// Editable rows 0 to 3 map to office phone, fax, contact duty and QQ; the submit code
		// reads them by these indices.
		hsOtherTableView.addTableItem(0, -1, getResources().getString(R.string.office_tel), "", true, 1);
		hsOtherTableView.addTableItem(1, -1, getResources().getString(R.string.fax_number), "", true, 1);
		hsOtherTableView.addTableItem(2, -1, getResources().getString(R.string.contacts_job), "", true);
		hsOtherTableView.addTableItem(3, -1, getResources().getString(R.string.contact_work_qq), "", true, 2);
		hsOtherTableView.commit();
		tvModify.getPaint().setFlags(tvModify.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		hsBottomTableView.addTableItem(0, getResources().getString(R.string.contact_letter_of_attorney), "", -1, false, R.drawable.next, true);
		hsBottomTableView.commit();

		// contactProxyPath is read at click time, so the value set later by refreshView is what
		// gets passed.
		hsBottomTableView.setClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("contactProxyPath", contactProxyPath);
				showActivity(aty, ContactLetterOfAttorneyActivity.class, bundle);
			}
		});

		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
		hsOtherTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
		hsBottomTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
		// Length caps: email 30, address 128, postcode 6, website 32, phone, fax and duty 20 each,
		// QQ 12; the website cap equals the upper bound of the 3 to 32 check on submit.
		etEmail.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		hsTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
		hsTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		hsTableView.getEditObject(4).setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		hsOtherTableView.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		hsOtherTableView.getEditObject(1).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		hsOtherTableView.getEditObject(2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		hsOtherTableView.getEditObject(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		// Must run after the tables are committed, because it writes into rows by index.
		refreshView();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_modify:// 修改绑定企业邮箱
			Bundle bundle = new Bundle();
			// Passes the email as loaded from the cache, not any text the user has typed into
			// etEmail since.
			bundle.putString("contactEmail", oldContactEmail);
			bundle.putString("emailFlag", emailFlag);
			showActivity(aty, EmailBindActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	// 初始化
	private void refreshView() {
		// 从缓存中（SharedPreferences）中读取企业信息
		CompanyBean company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
		// When the cache has no company, or either info part is missing, no field is filled and
		// every old* value stays an empty string.
		CompanyBean.CompanyExtInfo extInfo = null;
		CompanyBean.CompanyBaseInfo baseInfo = null;
		if (company != null) {
			extInfo = company.getExtInfo();
			baseInfo = company.getBaseInfo();
		}
		if (extInfo != null && baseInfo != null && !extInfo.equals("") && !baseInfo.equals("")) {
			oldContactAddr = extInfo.getContactAddr() == null ? "" : extInfo.getContactAddr();
			oldPostCode = extInfo.getPostCode() == null ? "" : extInfo.getPostCode();
			oldWebSite = extInfo.getWebSite() == null ? "" : extInfo.getWebSite();
			oldOfficeTel = extInfo.getOfficeTel() == null ? "" : extInfo.getOfficeTel();
			oldOfficeFax = extInfo.getOfficeFax() == null ? "" : extInfo.getOfficeFax();
			// Duty and QQ also treat the literal text "(null)" as empty, so it is neither shown
			// nor seen as a change.
			oldContactDuty = (extInfo.getContactDuty() == null || extInfo.getContactDuty().equals("(null)")) ? "" : extInfo.getContactDuty();
			oldOfficeQQ = (extInfo.getOfficeQQ() == null || extInfo.getOfficeQQ().equals("(null)")) ? "" : extInfo.getOfficeQQ();
			oldContactEmail = extInfo.getContactEmail() == null ? "" : extInfo.getContactEmail();

			// Person and phone are only displayed; they are not kept in old* fields and are not
			// submitted.
			hsTableView.setText(R.id.tv_middle, 0, extInfo.getContactPerson());
			hsTableView.setText(R.id.tv_middle, 1, extInfo.getContactPhone());
			hsTableView.setText(R.id.et_right, 2, oldContactAddr);
			hsTableView.setText(R.id.et_right, 3, oldPostCode);
			hsTableView.setText(R.id.et_right, 4, oldWebSite);

			hsOtherTableView.setText(R.id.et_right, 0, oldOfficeTel);
			hsOtherTableView.setText(R.id.et_right, 1, oldOfficeFax);
			hsOtherTableView.setText(R.id.et_right, 2, oldContactDuty);
			hsOtherTableView.setText(R.id.et_right, 3, oldOfficeQQ);

			contactProxyPath = extInfo.getContactProxyPath();

			etEmail.setText(oldContactEmail);
			// 企业邮箱的认证状态 emailFlag =="Y" 已验证 ，“N”未验证
			emailFlag = baseInfo.getEmailFlag();
			// Any value other than "Y" or "N" leaves the status text and link label as the layout
			// sets them.
			if ("Y".equals(emailFlag)) {
				// 已验证
				tvAuthienticated.setText(getResources().getString(R.string.authenticated));
			} else if ("N".equals(emailFlag)) {
				// 未验证
				tvAuthienticated.setText(getResources().getString(R.string.no_validation));
				tvModify.setText(getResources().getString(R.string.bind));
			}

			// With no email on record, both the status and the modify link are hidden, though
			// etEmail stays editable.
			if (StringUtils.isEmpty(oldContactEmail)) {
				// 隐藏认证状态和修改入口
				tvAuthienticated.setVisibility(View.GONE);
				tvModify.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Returns with no message if the cached user or its employee account is missing; empty
	 * resource or account numbers get a toast instead.
	 */
	private void updateCompanyContactInfo() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo == null || userinfo.getEmployeeAccount() == null) {
			return;
		}

		String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
		String user_name = userinfo.getEmployeeAccount().getAccountNo();

		String contactAddr = hsTableView.getText(R.id.et_right, 2); // 联系地址
		String postCode = hsTableView.getText(R.id.et_right, 3); // 邮政编码
		String webSite = hsTableView.getText(R.id.et_right, 4); // 网址
		String officeTel = hsOtherTableView.getText(R.id.et_right, 0); // 办公电话
		String officeFax = hsOtherTableView.getText(R.id.et_right, 1); // 传真号码
		String contactDuty = hsOtherTableView.getText(R.id.et_right, 2); // 联系人职务
		String officeQQ = hsOtherTableView.getText(R.id.et_right, 3); // 办公QQ
		String contactEmail = etEmail.getText().toString();

		if (StringUtils.isEmpty(resource_no) || StringUtils.isEmpty(user_name)) {
			ViewInject.toast("获取用户信息失败");
			return;
		}

		// At least one of the eight editable values must differ from what was loaded; changing
		// only the postcode is enough to pass.
		if (postCode.equals(oldPostCode) && contactAddr.equals(oldContactAddr) && webSite.equals(oldWebSite)
				&& contactEmail.equals(oldContactEmail) && officeTel.equals(oldOfficeTel) && officeFax.equals(oldOfficeFax) && contactDuty.equals(oldContactDuty) && officeQQ.equals(oldOfficeQQ)) {
			ViewInject.toast("请输入需要修改的内容");
			return;
		}
		// Checks run in order and the first failure shows its toast and stops; postcode, phone and
		// fax are checked only when non-empty, so they may be left blank.
		if (!StringUtils.isEmpty(postCode) && !Utils.isPostCode(postCode)) {
			ViewInject.toast("邮政编码输入错误");
			return;
		} else if (!StringUtils.isEmpty(webSite) && (webSite.length() < 3 || webSite.length() > 32)) {
			ViewInject.toast("企业网址输入错误");
			return;
		} else if (!StringUtils.isEmpty(contactEmail) && !StringUtils.isEmail(contactEmail) || StringUtils.isEmail(contactEmail) && contactEmail.length() < 5) {
			ViewInject.toast("邮箱格式输入错误");
			return;
		} else if (!StringUtils.isEmpty(officeTel) && !Utils.isTelNumber(officeTel)) {
			ViewInject.toast("办公电话输入错误");
			return;
		} else if (!StringUtils.isEmpty(officeFax) && !Utils.isTelNumber(officeFax)) {
			ViewInject.toast("传真号码输入错误");
			return;
		}
		// A one-character duty fails; two or more characters must also pass
		// Utils.isChinessOrEnglishWord.
		if (!StringUtils.isEmpty(contactDuty)) {
			if (contactDuty.length() < 2) {
				ViewInject.toast("联系人职务不能少于两个字符");
				return;
			} else if (!Utils.isChinessOrEnglishWord(contactDuty)) {
				ViewInject.toast("联系人职务输入内容含有非法字符");
				return;
			}
		}
		// First digit 1 to 9 followed by at least four digits: 10000 passes, 9999 and 01234 fail.
		if (!StringUtils.isEmpty(officeQQ) && !officeQQ.matches("[1-9][0-9]{4,}")) {
			ViewInject.toast("QQ格式输入错误");
			return;
		}
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("user_name", user_name);
		ipUtil.put("contactAddr", contactAddr);
		ipUtil.put("postCode", postCode);
		ipUtil.put("webSite", webSite);
		// Phone and fax are trimmed and each "+" is sent as "%2B"; the other fields are sent
		// exactly as typed.
		ipUtil.put("officeTel", officeTel.trim().replace("+", "%2B"));
		ipUtil.put("officeFax", officeFax.trim().replace("+", "%2B"));
		ipUtil.put("contactDuty", contactDuty);
		ipUtil.put("officeQQ", officeQQ);
		ipUtil.put("contactEmail", contactEmail);

		StringParams params = new StringParams();
		// All fields travel as one "params" value built from InputParamsUtil's string form.
		params.put("params", ipUtil.toString());

		String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_UPDATE_COMPANY_CONTACT_INFO));
		// Without a network the flag stays true, so the user can tap submit again at once.
		if (SystemTool.checkNet(aty)) {
			isCanCommit = false;
		} else {
			isCanCommit = true;
		}
		AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reset before the switch, so any response, including a non-200 one, re-enables
				// submit.
				isCanCommit = true;
				switch (msg.what) {
				// Only a 200 message is handled; other codes just re-enable submit without a
				// toast.
				case 200:
					ResultData data = (ResultData) msg.obj;
					String resultMsg = data.getResultMsg();
					// A result code of "0" means success and leaves for the home screen with its
					// refresh action; the server's message is shown in either case.
					if (data.getResultCode().equals("0")) {
						Intent intent = new Intent(aty, InformationHomeActivity.class);
						intent.setAction(InformationHomeActivity.REFRESH);
						skipActivity(aty, intent);
					}
					ViewInject.toast(resultMsg);
					break;
				}
			}
		}, ResultData.class);

	}

}
