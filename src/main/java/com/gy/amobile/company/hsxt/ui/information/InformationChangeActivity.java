/*
 * Lets a company user edit its registered details and start a change request from those edits.
 * initData reads the cached company record from preferences. initWidget then either shows only a
 * tip, when a change is already pending, or builds a 13-row form that refreshView fills from the
 * record's extension info. Picking a certificate type opens a chooser whose result comes back
 * through onActivityResult. On "next", startActivity compares every row with the values
 * refreshView stored, derives a change status code, validates the input and passes the submit
 * screen a bean, with unchanged values left null, plus that code.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 类功能说明: 重要信息变更申请
 */
public class InformationChangeActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    @BindView(id = R.id.hSScrollView)
    private HSScrollView hSScrollView;

    private String importantInfoStatus = ""; // 如果importantInfoStatus为'Y'
                                             // 代表变更处理中，则不显示界面
    private String creTypeName = "";

    private String busiLicenseNo;// 营业执照号
    private String orgCodeNo;// 组织机构代码证
    private String taxNo;// 纳税人识别号

    private CompanyBean company;
    private String companyNameCN;// 企业中文名称
    private String companyNameEN;// 企业英文名称
    private String companyAddr;// 企业地址
    private String ceoName;// 法人代表
    private String creType = ""; // 证件类型

    /**
     * After refreshView this holds the masked number, which is also what row 6 shows, so an
     * untouched row 6 compares equal to it and counts as unchanged.
     */
    private String creNo; // 证件号码
    private String contactPerson;// 联系人
    private String contactPhone;// 联系人手机
    /**
     * Written by startActivity on each click. The one branch that assigns nothing keeps the value
     * from an earlier click (0 before the first), but that branch always ends in a rejection toast
     * further down, so a kept value is never sent.
     */
    private int status = 0; // 变更标识(状态)
    private ApplicationHelper appHelper;

    public InformationChangeActivity(){
        appHelper = ApplicationHelper.getInstance();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_change);
    }

    @Override
    protected void initData() {
        super.initData();

        // When nothing is cached this is null: importantInfoStatus stays "", the form is still
        // built, and refreshView cannot fill any row.
        company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
        if (company != null) {
            importantInfoStatus = company.getImportantInfoStatus();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.important_information_change));
        // Only the exact value "Y" hides the form; null, "" or any other value builds it. The
        // isEmpty test keeps equals from being called on null.
        if (!StringUtils.isEmpty(importantInfoStatus) && importantInfoStatus.equals("Y")) { // Y代表变更中
            hSScrollView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);

        } else { // N或null代表没有提交变更
            // The next button is added only in the editable branch, so a screen with a pending
            // request offers no way forward.
            titleBar.showButton(R.id.btn_operate);
            titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
            titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity();
                }
            });

            // The indices 0-12 given here are the keys every later setText, getText and
            // getEditObject call uses. Rows 0 and 5 are read through tv_middle and all the others
            // through et_right, so the index order must stay in step with those calls.
            hsTableView.addTableItem(0, getResources().getString(R.string.company_res_number),
                    "", -1, false);
            hsTableView.addTableItem(1, -1, getResources().getString(R.string.company_chinese_name),
                    "", true, InputType.TYPE_CLASS_TEXT, 30,
                    -1);
            hsTableView.addTableItem(2, -1, getResources().getString(R.string.company_english_name),
                    "", true, InputType.TYPE_CLASS_TEXT, 0,
                    -1);
            hsTableView.addTableItem(3, -1, getResources().getString(R.string.company_address),
                    "", true, InputType.TYPE_CLASS_TEXT, 0, -1);
            hsTableView.addTableItem(4, -1, getResources().getString(R.string.legal_person),
                    "", true);
            // Row 5 starts with the choose-type hint in the hint colour; refreshView later
            // replaces it with creTypeName in the content colour.
            hsTableView.addTableItem(5, getResources().getString(R.string.papers_type),
                    getResources().getString(R.string.choose_papers_type), R.color.hint_font_color, false,
                    R.drawable.next,
                    true);
            hsTableView.addTableItem(6, -1, getResources().getString(R.string.papers_number),
                    "", true);
            hsTableView.addTableItem(7, -1, getResources().getString(R.string.business_license_no),
                    "", true);
            hsTableView.addTableItem(8, -1, getResources().getString(R.string.organization_code),
                    "", true);
            hsTableView.addTableItem(9, -1, getResources().getString(R.string.taxpayer_id),
                    "", true);
            hsTableView.addTableItem(10, -1, getResources().getString(R.string.contacts),
                    "", true);
            hsTableView.addTableItem(11, -1, getResources().getString(R.string.contact_phone),
                    "", true, InputType.TYPE_CLASS_PHONE);
            hsTableView.addTableItem(12, -1, getResources().getString(R.string.change_cause),
                    getResources().getString(R.string.input_change_cause), true, InputType.TYPE_CLASS_TEXT,
                    1, -1);
            hsTableView.commit();
            hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);

            // setFilters replaces the field's whole filter list, so each line sets that row's
            // maximum length outright. Row 6 gets 18 here, and refreshView or onActivityResult
            // narrow it to 9 for passports.
            hsTableView.getEditObject(1).setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            hsTableView.getEditObject(2).setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            hsTableView.getEditObject(3).setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
            hsTableView.getEditObject(4).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            hsTableView.getEditObject(6).setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            hsTableView.getEditObject(7).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            hsTableView.getEditObject(8).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            hsTableView.getEditObject(9).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            hsTableView.getEditObject(10).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            hsTableView.getEditObject(11).setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            hsTableView.getEditObject(12).setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

            // The chooser is started with request code 11, but onActivityResult looks only at the
            // result code.
            hsTableView.setClickListener(5, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aty, DocumentTypeChooseActivity.class);
                    intent.putExtra("is_select", true);
                    startActivityForResult(intent, 11);
                }
            });
            // Fills the rows from the cached record and sets the fields that startActivity
            // compares the edited rows against.
            refreshView();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_OK with a non-null "document" extra updates rows 5 and 6; any other result leaves
        // the form as it is. The RESULT_OK case has no break and runs on into default, which does
        // nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String document = data.getStringExtra("document");
                if (document != null) {
                    hsTableView.setText(R.id.tv_middle, 5, document);
                    hsTableView.setTextColor(R.id.tv_middle, 5, R.color.content_font_color);

                    // 根据证件类型，限制输入证件号码的字数
                    if (document.equals("护照")) {
                        hsTableView.getEditObject(6).setFilters(
                                new InputFilter[]{new InputFilter.LengthFilter(9)});
                    } else {
                        hsTableView.getEditObject(6).setFilters(
                                new InputFilter[]{new InputFilter.LengthFilter(18)});
                    }

                    // Picking the type already on record restores the masked creNo, so the number
                    // again reads as unchanged; any other type empties row 6 so a new number must
                    // be typed. Example: record type 身份证, user picks 护照, and row 6 is cleared and
                    // limited to 9 characters.
                    if (!document.equals(creTypeName)) {
                        hsTableView.setText(R.id.et_right, 6, "");
                    } else {
                        hsTableView.setText(R.id.et_right, 6, creNo);
                    }
                }

            default:
                break;
        }
    }

    /**
     * Description:显示各项信息
     */
    @SuppressLint("ResourceAsColor")
    private void refreshView() {

        // Any exception is printed and swallowed. For example, with no cached company extInfo
        // stays null, the call on it throws, and no row is filled.
        try {
            CompanyBean.CompanyExtInfo extInfo = null;
            if (company != null) {
                extInfo = company.getExtInfo();
            }

            creType = extInfo.getCreType();

            // Codes "1" and "2" also set row 6's limit (18 and 9); code "3" keeps the 18 set in
            // initWidget, and any other code leaves creTypeName "".
            if (!StringUtils.isEmpty(creType)) { // 证件类型
                if (creType.equals("1")) { // 1身份证
                    creTypeName = "身份证";
                    hsTableView.getEditObject(6).setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(18)});

                } else if (creType.equals("2")) { // 2护照
                    creTypeName = "护照";
                    hsTableView.getEditObject(6).setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(9)});

                } else if (creType.equals("3")) { // 3营业执照
                    creTypeName = "营业执照";
                }
            }

            // Nulls become "" so that the equals comparisons in startActivity can match the
            // strings read back from the rows.
            companyNameCN = extInfo.getCompanyNameCN() == null ? "" : extInfo.getCompanyNameCN(); // 企业中文名称
            companyNameEN = extInfo.getCompanyNameEN() == null ? "" : extInfo.getCompanyNameEN(); // 企业英文名称
            companyAddr = extInfo.getCompanyAddr() == null ? "" : extInfo.getCompanyAddr(); // 企业地址
            ceoName = extInfo.getCeoName() == null ? "" : extInfo.getCeoName(); // 法人代表
            creNo = extInfo.getCreNo() == null ? "" : extInfo.getCreNo(); // 证件号码
            busiLicenseNo = extInfo.getBusiLicenseNo() == null ? "" : extInfo.getBusiLicenseNo(); // 营业执照号
            orgCodeNo = extInfo.getOrgCodeNo() == null ? "" : extInfo.getOrgCodeNo(); // 组织机构代码证
            taxNo = extInfo.getTaxNo() == null ? "" : extInfo.getTaxNo(); // 纳税人识别号
            contactPerson = extInfo.getContactPerson() == null ? "" : extInfo.getContactPerson(); // 联系人
            contactPhone = extInfo.getContactPhone() == null ? "" : extInfo.getContactPhone(); // 联系人电话

            // 证件号码中间位数隐藏
            if (!StringUtils.isEmpty(creNo)) {
                StringBuilder sbCreNo = new StringBuilder(creNo);
                if ("1".equals(creType) && sbCreNo.length() == 18) {
                    for (int i = 6; i < sbCreNo.length() - 4; i++) {
                        sbCreNo.replace(i, i + 1, "*");
                    }
                    creNo = sbCreNo.toString();
                } else {
                    for (int i = 3; i < sbCreNo.length() - 2; i++) {
                        sbCreNo.replace(i, i + 1, "*");
                    }
                    creNo = sbCreNo.toString();
                }
            }

            // The resource number is shown without null mapping; startActivity refuses to continue
            // when this row reads back empty.
            hsTableView.setText(R.id.tv_middle, 0, extInfo.getResNo());
            hsTableView.setText(R.id.et_right, 1, companyNameCN);
            hsTableView.setText(R.id.et_right, 2, companyNameEN);
            hsTableView.setText(R.id.et_right, 3, companyAddr);
            hsTableView.setText(R.id.et_right, 4, ceoName);
            hsTableView.setText(R.id.tv_middle, 5, creTypeName);
            hsTableView.setText(R.id.et_right, 6, creNo);
            hsTableView.setText(R.id.et_right, 7, busiLicenseNo);
            hsTableView.setText(R.id.et_right, 8, orgCodeNo);
            hsTableView.setText(R.id.et_right, 9, taxNo);
            hsTableView.setText(R.id.et_right, 10, contactPerson);
            hsTableView.setText(R.id.et_right, 11, contactPhone);
            // The change reason always starts empty, so it has to be typed on every visit.
            hsTableView.setText(R.id.et_right, 12, "");
            hsTableView.setTextColor(R.id.tv_middle, 5, R.color.content_font_color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 点击下一步
     */
    public void startActivity() {

        // Any exception is printed, and the click then does nothing further.
        try {
            Bundle bundle = new Bundle();
            CompanyBean bean = new CompanyBean();

            String resource_no = hsTableView.getText(R.id.tv_middle, 0);
            String newCompanyName = hsTableView.getText(R.id.et_right, 1);// 新企业中文名称
            String newCompanyNameEn = hsTableView.getText(R.id.et_right, 2);// 新企业英文名称
            String newCompanyAddr = hsTableView.getText(R.id.et_right, 3);// 新企业地址
            String newLrName = hsTableView.getText(R.id.et_right, 4);// 新法人代表
            String newLrcType = hsTableView.getText(R.id.tv_middle, 5);// 新法人证件类型
            String newLrcNo = hsTableView.getText(R.id.et_right, 6);// 新法人证件号码
            String newLicenseNo = hsTableView.getText(R.id.et_right, 7);// 新营业执照号
            String newOrgNo = hsTableView.getText(R.id.et_right, 8);// 新组织机构代码证
            String newTaxNo = hsTableView.getText(R.id.et_right, 9);// 新纳税人识别号
            String newLinkManName = hsTableView.getText(R.id.et_right, 10);// 新联系人
            String newLinkManPhone = hsTableView.getText(R.id.et_right, 11);// 新联系人手机
            String appReason = hsTableView.getText(R.id.et_right, 12);// 变更原因

            // An empty resource number means refreshView could not fill the form, so no other
            // check runs.
            if (StringUtils.isEmpty(resource_no)) { // 企业资源号
                ViewInject.toast("获取企业信息失败");
                return;

            } else {
                // 根据变更的项目确定变更标识
                if (newCompanyName.equals(companyNameCN)
                        && newCompanyNameEn.equals(companyNameEN)
                        && newCompanyAddr.equals(companyAddr)) { // 企业中文名称和英文名称、地址都没有变

                    // Names and address unchanged. A changed legal person gives 2, or 6 if the
                    // contact name or phone also changed, whatever the certificate. Otherwise an
                    // unchanged certificate (type and number) gives 4 when contacts changed, and a
                    // changed certificate gives 3, or 5 with contacts. Example: only the contact
                    // phone edited gives 4.
                    if (!newLrName.equals(ceoName)) { // 法人代表是否改变

                        status = 2;

                        if (newLrcType.equals(creTypeName)
                                && newLrcNo.equals(creNo)) { // 法人证件是否改变

                            if (!newLinkManName.equals(contactPerson)
                                    || !newLinkManPhone.equals(contactPhone)) {
                                status = 6;
                            }

                        } else {
                            status = 2;

                            if (!newLinkManName.equals(contactPerson)
                                    || !newLinkManPhone.equals(contactPhone)) {
                                status = 6;
                            }
                        }

                    } else if (newLrcType.equals(creTypeName)
                            && newLrcNo.equals(creNo)) { // 法人证件是否改变

                        if (!newLinkManName.equals(contactPerson)
                                || !newLinkManPhone.equals(contactPhone)) {
                            status = 4;
                        }

                    } else {
                        status = 3;

                        if (!newLinkManName.equals(contactPerson)
                                || !newLinkManPhone.equals(contactPhone)) {
                            status = 5;
                        }
                    }

                } else {
                    // At least one name or the address changed: that alone gives 1. A changed
                    // legal person or certificate gives 2, or 6 with contacts; with both
                    // unchanged, contacts alone give 7. Example: English name and contact phone
                    // edited gives 7.
                    status = 1;

                    if (!newLrName.equals(ceoName)) { // 法人代表是否改变

                        status = 2;

                        if (!newLrcType.equals(creTypeName)
                                || !newLrcNo.equals(creNo)) { // 法人证件是否改变
                            status = 2;

                            if (!newLinkManName.equals(contactPerson)
                                    || !newLinkManPhone.equals(contactPhone)) {
                                status = 6;
                            }
                        }

                        if (!newLinkManName.equals(contactPerson)
                                || !newLinkManPhone.equals(contactPhone)) {
                            status = 6;
                        }

                    } else if (newLrcType.equals(creTypeName)
                            && newLrcNo.equals(creNo)) { // 法人证件是否改变

                        if (!newLinkManName.equals(contactPerson)
                                || !newLinkManPhone.equals(contactPhone)) {
                            status = 7;
                        }

                    } else {
                        status = 2;

                        if (!newLinkManName.equals(contactPerson)
                                || !newLinkManPhone.equals(contactPhone)) {
                            status = 6;
                        }
                    }
                }

                if (!StringUtils.isEmpty(newCompanyName)) { // 企业中文名称
                    if (newCompanyName.length() < 2) {
                        ViewInject.toast("企业中文名称不能少于两个字符");
                        return;

                    } else {
                        // Accepts either a CJK ideograph followed by one or more ideographs or
                        // ASCII or full-width parentheses, or a Latin letter followed by letters,
                        // whitespace or parentheses. Example: "A公司" fails because the two forms
                        // cannot be mixed.
                        if (!newCompanyName.matches("[\u4e00-\u9fa5][()（）\u4e00-\u9fa5]+|[a-zA-Z][a-zA-Z\\s()（）]+")) {
                            ViewInject.toast("企业中文名称含有非法字符");
                            return;
                        }
                    }
                }

                if (!StringUtils.isEmpty(newCompanyNameEn)) { // 企业英文名称
                    if (newCompanyNameEn.length() < 2) {
                        ViewInject.toast("企业英文名称不能少于两个字符");
                        return;

                    } else {
                        // Only the Latin-letter form is allowed here, and the first character must
                        // be a letter.
                        if (!newCompanyNameEn.matches("[a-zA-Z][a-zA-Z\\s()（）]+")) {
                            ViewInject.toast("企业英文名称含有非法字符");
                            return;
                        }
                    }
                }

                if (!StringUtils.isEmpty(newLrName)) { // 法人代表
                    if (newLrName.length() < 2) {
                        ViewInject.toast("法人代表不能少于两个字符");
                        return;

                    } else {
                        // A true result from checkSpecialChar2 rejects the name.
                        if (Utils.checkSpecialChar2(newLrName)) {
                            ViewInject.toast("法人代表输入内容含有非法字符");
                            return;
                        }
                    }
                }

                // A type change with an empty number is refused only when a number is on record;
                // with no stored number the type can change without one.
                if (!newLrcType.equals(creTypeName) && StringUtils.isEmpty(newLrcNo)
                        && !StringUtils.isEmpty(creNo)) { // 法人证件号码
                    ViewInject.toast("请输入法人代表证件号码");
                    return;

                } else if (!StringUtils.isEmpty(newLrcNo)) {
                    // The number is validated against the displayed type only when it differs from
                    // the masked stored value, so an untouched masked number is never checked. For
                    // a type other than 身份证 or 护照, an invalid number returns without any toast.
                    if (!newLrcNo.equals(creNo)
                            && !Utils.isDocumentNumber(newLrcNo, newLrcType)) {

                        if (newLrcType.equals("身份证")) {
                            ViewInject.toast("请输入正确的身份证号码");

                        } else if (newLrcType.equals("护照")) {
                            ViewInject.toast("护照号码输入错误");
                        }
                        return;
                    }
                }

                if (!StringUtils.isEmpty(newLicenseNo)) { // 营业执照号

                    // Together with the 20-character filter this gives the 7-20 range the toast
                    // states; the organisation code and tax number below use the same rule.
                    if (newLicenseNo.length() < 7) {
                        ViewInject.toast("营业执照号是7-20位");
                        return;

                    } else {

                        if (!Utils.isDocumentNumber(newLicenseNo)) {
                            ViewInject.toast("营业执照号输入错误");
                            return;
                        }
                    }
                }

                if (!StringUtils.isEmpty(newOrgNo)) { // 组织机构代码证

                    if (newOrgNo.length() < 7) {
                        ViewInject.toast("组织机构代码证号是7-20位");
                        return;

                    } else {

                        if (!Utils.isDocumentNumber(newOrgNo)) {
                            ViewInject.toast("组织机构代码证号输入错误");
                            return;
                        }
                    }
                }

                if (!StringUtils.isEmpty(newTaxNo)) { // 纳税人识别号

                    if (newTaxNo.length() < 7) {
                        ViewInject.toast("纳税人识别号是7-20位");
                        return;

                    } else {

                        if (!Utils.isDocumentNumber(newTaxNo)) {
                            ViewInject.toast("纳税人识别号输入错误");
                            return;
                        }
                    }
                }

                if (!StringUtils.isEmpty(newLinkManName)) { // 联系人

                    if (newLinkManName.length() < 2) {
                        ViewInject.toast("联系人姓名不能少于两个字符");
                        return;

                    } else {
                        if (Utils.checkSpecialChar2(newLinkManName)) {
                            ViewInject.toast("联系人姓名输入内容含有非法字符");
                            return;
                        }
                    }
                }

                // Checked on every submit, even when the phone row is unchanged, so a stored phone
                // that isPhone rejects blocks the whole request.
                if (!StringUtils.isPhone(newLinkManPhone)) { // 联系人手机
                    ViewInject.toast("手机号码输入错误");
                    return;
                }

                // With names, address and legal person all unchanged: if nothing else changed
                // either, the nothing-to-change toast is shown. Otherwise a changed licence,
                // organisation code or tax number is refused, checked in that order, even when a
                // certificate or contact change comes with it.
                if (newCompanyName.equals(companyNameCN)
                        && newCompanyNameEn.equals(companyNameEN)
                        && newCompanyAddr.equals(companyAddr)
                        && newLrName.equals(ceoName)) {
                    if (newLrcNo.equals(creNo)
                            && newLinkManName.equals(contactPerson)
                            && newLinkManPhone.equals(contactPhone)
                            && newLicenseNo.equals(busiLicenseNo)
                            && newOrgNo.equals(orgCodeNo)
                            && newTaxNo.equals(taxNo)) {
                        ViewInject.toast("请输入需要修改的数据");
                        return;
                    } else {
                        if (!newLicenseNo.equals(busiLicenseNo)) {
                            ViewInject.toast("不单独提供营业执照号的变更业务");
                            return;
                        }
                        if (!newOrgNo.equals(orgCodeNo)) {
                            ViewInject.toast("不单独提供组织机构代码证号的变更业务");
                            return;
                        }
                        if (!newTaxNo.equals(taxNo)) {
                            ViewInject.toast("不单独提供纳税人识别号的变更业务");
                            return;
                        }
                    }
                }

                // The reason is checked only after every field rule has passed.
                if (StringUtils.isEmpty(appReason)) {
                    ViewInject.toast(getResources().getString(R.string.please_input_apply_reason));
                    return;
                }

                // 证件类型名称转为类型代码
                if (newLrcType.equals("身份证")) {
                    newLrcType = "1";
                } else if (newLrcType.equals("护照")) {
                    newLrcType = "2";
                } else if (newLrcType.equals("营业执照")) {
                    newLrcType = "3";
                }

                // Each new field is null when its row equals the value loaded by refreshView. The
                // type is compared as a code against creType, and the number against the masked
                // creNo.
                bean.setResource_no(resource_no);
                bean.setNewCompanyName(newCompanyName.equals(companyNameCN) ? null : newCompanyName);
                bean.setNewCompanyNameEn(newCompanyNameEn.equals(companyNameEN) ? null : newCompanyNameEn);
                bean.setNewCompanyAddr(newCompanyAddr.equals(companyAddr) ? null : newCompanyAddr);
                bean.setNewLrName(newLrName.equals(ceoName) ? null : newLrName);
                bean.setNewLrcType(newLrcType.equals(creType) ? null : newLrcType);
                bean.setNewLrcNo(newLrcNo.equals(creNo) ? null : newLrcNo);
                bean.setNewLicenseNo(newLicenseNo.equals(busiLicenseNo) ? null : newLicenseNo);
                bean.setNewOrgNo(newOrgNo.equals(orgCodeNo) ? null : newOrgNo);
                bean.setNewTaxNo(newTaxNo.equals(taxNo) ? null : newTaxNo);
                bean.setNewLinkManName(newLinkManName.equals(contactPerson) ? null : newLinkManName);
                // Any "+" in a changed phone is replaced with "2B%" before it is stored.
                bean.setNewLinkManPhone(newLinkManPhone.equals(contactPhone) ? null : newLinkManPhone.replace("+", "2B%"));
                bean.setAppReason(appReason);

                // The submit screen receives these under the keys "bean" and "status".
                bundle.putSerializable("bean", bean);
                bundle.putInt("status", status);
                showActivity(aty, InformationChangeSubmitActivity.class, bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
