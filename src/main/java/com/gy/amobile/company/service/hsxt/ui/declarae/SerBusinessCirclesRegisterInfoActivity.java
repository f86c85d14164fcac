/*
 * Collects and checks a company's basic registration details on a form screen, then passes them to
 * the next screen. initData reads the JSON passed under "declareInfo", picks the display name and
 * seeds totalInfo. initWidget builds an eleven-row HSTableView, caps input lengths, and wires a
 * checkbox and one shared date picker. When the title-bar button is pressed, getData reads rows 1
 * to 10 by index and stops with a toast at the first invalid field. Otherwise it stores
 * companyInfo in totalInfo and serialises it into the bundle passed to
 * SerBusinessContactInfoActivity, so getData needs bundle and totalInfo from initData.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class SerBusinessCirclesRegisterInfoActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    /**
     * Extras from the launching intent; getData adds the serialised "totalInfo" string to this
     * same bundle before it is forwarded to the next screen.
     */
    private Bundle bundle;
    /**
     * Holds everything entered so far: "declareInfo" from initData and "companyInfo" from getData;
     * pressing next again overwrites "companyInfo".
     */
    private JSONObject totalInfo;
    /**
     * Shown in row 0; falls back to the English company name when the Chinese name is empty.
     */
    private String name = "";

    /**
     * Set by the row-9 checkbox; when true, getData sends "long_term" instead of the row-9 text.
     */
    private boolean isLongTerm = false; // 是否长期
    private TextView createDate;
    private TextView endDate;
    private String toResOnType;

    /**
     * Tells the shared date picker which TextView to fill: true for the founding date in row 8,
     * false for the end of the business term in row 9.
     */
    private boolean isStartDate = true;
    private DatePickerDialog dialog = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_regist);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the intent has no extras, bundle is null and the next line throws.
        bundle = getIntent().getExtras();
        totalInfo = new JSONObject();
        JSONObject declareInfo = (JSONObject) JSONObject.parse(bundle.getString("declareInfo"));
        name = declareInfo.getString("toCorpName");
        toResOnType = declareInfo.getString("toResOnType");
        if (StringUtils.isEmpty(name)) {
            name = declareInfo.getString("toCorpENName");

        }
        // The declare JSON is parsed a second time here rather than reusing declareInfo, and
        // totalInfo keeps it under the same key for the next screen.
        totalInfo.put("declareInfo", JSONObject.parse(bundle.getString("declareInfo")));

    }

    // 取出界面显示的企业基本信息
    private boolean getData() {
        // Rows are read by index, so these indices must stay in step with initWidget; any failed
        // check shows a toast and returns false before totalInfo or bundle is touched.
        JSONObject companyInfo = new JSONObject();
        // Only the address is trimmed before checking, so a single character surrounded by spaces
        // is rejected as length 1.
        String corpAddr = hsTableView.getText(R.id.et_right, 1).trim(); // 企业地址
        if (StringUtils.isEmpty(corpAddr)) {
            ViewInject.toast("\u8bf7\u8f93\u5165\u4f01\u4e1a\u5730\u5740\uff01");
            return false;
        } else if (corpAddr.length() == 1) {
            ViewInject.toast("\u4f01\u4e1a\u5730\u5740\u8f93\u5165\u6709\u8bef\uff01");
            return false;
        }
        // The legal name must have at least two characters and must not make
        // Utils.checkSpecialChar2 return true.
        String legalName = hsTableView.getText(R.id.et_right, 2); // 法人代表
        if (StringUtils.isEmpty(legalName)) {
            ViewInject.toast("\u8bf7\u8f93\u5165\u4f01\u4e1a\u6cd5\u4eba\u4ee3\u8868\uff01");
            return false;
        } else if (legalName.length() < 2) {
            ViewInject.toast("\u6cd5\u4eba\u4ee3\u8868\u4e0d\u80fd\u5c11\u4e8e\u4e24\u4e2a\u5b57\u7b26");
            return false;
        } else if (Utils.checkSpecialChar2(legalName)) {
            ViewInject.toast("\u6cd5\u4eba\u4ee3\u8868\u542b\u6709\u975e\u6cd5\u5b57\u7b26\uff01");
            return false;
        }
        String phone = hsTableView.getText(R.id.et_right, 3); // 电话
        // Phone is optional: an empty value skips every check and is stored as it is. The format
        // is checked on the trimmed text but the length on the untrimmed text, so surrounding
        // spaces count toward the 7 to 20 range.
        if (!StringUtils.isEmpty(phone)) {
            if (!Utils.isTelNumber(phone.trim())) {
                ViewInject.toast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u8054\u7cfb\u7535\u8bdd");
                return false;
            }
            if (phone.length() < 7 || phone.length() > 20) {
                ViewInject.toast("\u8054\u7cfb\u7535\u8bdd\u957f\u5ea6\u4e3a7-20");
                return false;
            }
            // After validation a plus sign is encoded as %2B, so "+8675512345" is stored as
            // "%2B8675512345"; the length check already ran on the 11-character form.
            phone = phone.replace("+", "%2B");
        }
        // Company type has no check, so an empty value is stored.
        String corpType = hsTableView.getText(R.id.et_right, 4); // 企业类型
        // The licence, organisation code and tax number follow the same rule: required, at least 7
        // characters, and accepted by Utils.isDocumentNumber; the 20-character upper bound comes
        // from the input filters in initWidget.
        String licenseNo = hsTableView.getText(R.id.et_right, 5); // 营业执照号
        if (StringUtils.isEmpty(licenseNo)) {
            ViewInject.toast("\u8bf7\u8f93\u5165\u8425\u4e1a\u6267\u7167\u53f7\uff01");
            return false;
        } else if (licenseNo.length() < 7) {
            ViewInject.toast("\u8425\u4e1a\u6267\u7167\u53f7\u957f\u5ea6\u4e3a7-20\u4f4d\uff01");
            return false;
        } else if (!Utils.isDocumentNumber(licenseNo)) {
            ViewInject.toast("\u8425\u4e1a\u6267\u7167\u53f7\u542b\u6709\u975e\u6cd5\u5b57\u7b26\uff01");
            return false;
        }
        String orgNo = hsTableView.getText(R.id.et_right, 6); // 组织机构代码证号
        if (StringUtils.isEmpty(orgNo)) {
            ViewInject.toast("\u8bf7\u8f93\u5165\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u53f7\uff01");
            return false;
        } else if (orgNo.length() < 7) {
            ViewInject.toast("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u53f7\u957f\u5ea6\u4e3a7-20\u4f4d\uff01");
            return false;
        } else if (!Utils.isDocumentNumber(orgNo)) {
            ViewInject.toast("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u53f7\u542b\u6709\u975e\u6cd5\u5b57\u7b26\uff01");
            return false;
        }
        String taxNo = hsTableView.getText(R.id.et_right, 7); // 纳税人识别号
        if (StringUtils.isEmpty(taxNo)) {
            ViewInject.toast("\u8bf7\u8f93\u5165\u7eb3\u7a0e\u4eba\u8bc6\u522b\u53f7\uff01");
            return false;
        } else if (taxNo.length() < 7) {
            ViewInject.toast("\u7eb3\u7a0e\u4eba\u8bc6\u522b\u53f7\u957f\u5ea6\u4e3a7-20\u4f4d\uff01");
            return false;
        } else if (!Utils.isDocumentNumber(taxNo)) {
            ViewInject.toast("\u7eb3\u7a0e\u4eba\u8bc6\u522b\u53f7\u542b\u6709\u975e\u6cd5\u5b57\u7b26\uff01");
            return false;
        }
        // Only the date picker writes to this TextView, so the value is either empty or in
        // yyyy-MM-dd form.
        String establishingDate = hsTableView.getText(R.id.tv_middle, 8); // 成立日期
        if (StringUtils.isEmpty(establishingDate)) {
            ViewInject.toast("\u8bf7\u9009\u62e9\u6210\u7acb\u65e5\u671f\uff01");
            return false;
        }
        String limitDate; // 营业期限
        // With the box unchecked, the row-9 text is taken as it is, which may be a yyyy-MM-dd date
        // or empty.
        if (isLongTerm) {
            limitDate = "long_term";
        } else {
            limitDate = hsTableView.getText(R.id.tv_middle, 9);
        }
        // Business scope is optional and limited only by its 150-character input filter.
        String dealArea = hsTableView.getText(R.id.et_right, 10); // 经营范围

        companyInfo.put("corpAddr", corpAddr);
        companyInfo.put("legalName", legalName);
        companyInfo.put("phone", phone);
        companyInfo.put("corpType", corpType);
        companyInfo.put("licenseNo", licenseNo);
        companyInfo.put("orgNo", orgNo);
        companyInfo.put("taxNo", taxNo);
        companyInfo.put("establishingDate", establishingDate);
        companyInfo.put("limitDate", limitDate);
        companyInfo.put("dealArea", dealArea);

        // Replaces any earlier companyInfo and rewrites the bundle entry, so going back and
        // pressing next again forwards the latest values.
        totalInfo.put("companyInfo", companyInfo);
        bundle.putString("totalInfo", totalInfo.toJSONString()); // 界面输入总的json对象
        return true;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.company_information_list));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The next screen opens only when getData returns true, which also means bundle
                // already holds the fresh "totalInfo".
                if (getData()) {

                    showActivity(aty, SerBusinessContactInfoActivity.class, bundle); // 下一步
                }

            }
        });
        // Row 0 shows the name from initData and is not editable; rows 1 to 10 are the fields
        // getData reads by the same indices.
        hsTableView.addTableItem(0, getResources().getString(R.string.company_name), name,
                R.color.right_font_color, false, 0, -1);
        hsTableView.addTableItem(1, R.color.hint_font_color, getResources().getString(R.string.company_address),
                getResources().getString(R.string.input_company_address), true, 1, 0, -1);
        hsTableView.addTableItem(2, R.color.hint_font_color, getResources().getString(R.string.legal_person),
                getResources().getString(R.string.input_legal_person), true);
        hsTableView.addTableItem(3, R.color.hint_font_color, getResources().getString(R.string.telephone),
                getResources().getString(R.string.input_telephone), true);
        hsTableView.addTableItem(4, R.color.hint_font_color, getResources().getString(R.string.company_type),
                getResources().getString(R.string.input_company_type), true);
        hsTableView.addTableItem(5, R.color.hint_font_color, getResources().getString(R.string.business_license_no),
                getResources().getString(R.string.input_business_license_no), true);
        hsTableView.addTableItem(6, R.color.hint_font_color, getResources().getString(R.string.organization_code),
                getResources().getString(R.string.input_organization_code), true);
        hsTableView.addTableItem(7, R.color.hint_font_color, getResources().getString(R.string.taxpayer_id),
                getResources().getString(R.string.input_taxpayer_id), true);
        // Rows 8 and 9 are date rows whose middle TextView is filled by the picker, not typed; row
        // 9 also carries the long-term checkbox.
        hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.register_date), "", false);
        hsTableView.addTableItem(9, true, R.drawable.hsec_box_selector,
                getResources().getString(R.string.business_term), "", false, 1);
        hsTableView.addTableItem(10, R.color.hint_font_color, getResources().getString(R.string.business_scope),
                getResources().getString(R.string.input_business_scope), true, 1, 0, -1);
        hsTableView.commit();
        // 输入框输入字符长度限制
        hsTableView.getEditObject(1).setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        hsTableView.getEditObject(2).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hsTableView.getEditObject(3).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hsTableView.getEditObject(4).setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        hsTableView.getEditObject(5).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hsTableView.getEditObject(6).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hsTableView.getEditObject(7).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hsTableView.getEditObject(10).setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});

        createDate = hsTableView.getTextViewObject(R.id.tv_middle, 8); // 成立日期
        endDate = hsTableView.getTextViewObject(R.id.tv_middle, 9); // 营业期限
        CheckBox cb = hsTableView.getCheckBoxObject(R.id.cb_box, 9); // 长期复选按钮对象
        cb.setText(getResources().getString(R.string.long_term)); // 长期复选

        // Checking the box writes the long-term label into the end-date TextView. Unchecking
        // clears it, so a previously picked end date does not come back.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLongTerm = true;
                    endDate.setText(getResources().getString(R.string.long_term));
                } else {
                    isLongTerm = false;
                    endDate.setText("");

                }

            }
        });
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // today is captured once, when the widgets are built, and includes the time of day, while
        // a parsed pick falls at midnight. So picking today passes the founding-date check and
        // fails the end-date check.
        final Date today = new Date(); // 系统当前时间
        dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT
                , new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so month index 2 and day 7 become "03" and "07",
                // which gives a string df can parse back.
                String tm = String.format("%02d", monthOfYear + 1);
                String td = String.format("%02d", dayOfMonth);
                String date = year + "-" + tm + "-" + td;
                try {
                    Date selectDate = df.parse(date); // 选取的时间
                    // A founding date may be today or earlier; a later pick shows a toast and
                    // clears the field.
                    if (isStartDate) { // 成立日期
                        if (today.getTime() >= selectDate.getTime()) {
                            createDate.setText(date);
                        } else {
                            ViewInject.toast("\u6210\u7acb\u65e5\u671f\u9009\u62e9\u9519\u8bef,\u4e0d\u80fd\u5927\u4e8e\u4eca\u5929");
                            createDate.setText("");
                        }
                    } else { // 到期日期
                        // An end date must fall strictly after the current moment, so today or
                        // earlier shows a toast and clears the field.
                        if (today.getTime() >= selectDate.getTime()) {
                            ViewInject.toast("\u8425\u4e1a\u671f\u9650\u9009\u62e9\u9519\u8bef\uff0c\u5fc5\u987b\u5927\u4e8e\u4eca\u5929");
                            endDate.setText("");

                        } else {
                            endDate.setText(date);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        createDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() only displays the dialog and onDateSet runs later, when the user
                // confirms, so setting the flag after this call still takes effect.
                dialog.show();
                isStartDate = true;
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                isStartDate = false;
            }
        });
    }

    /**
     * Accepts an optional area prefix of 0 plus two or three digits and a hyphen, then one or more
     * runs of seven or eight digits that start with 2 to 9, then an optional hyphen with one to
     * four extension digits.
     */
    private boolean phoneNumVerify(String phone) {
        String phoneExp = "^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$";


        Pattern p = Pattern.compile(phoneExp);
        return p.matcher(phone).matches();
    }
}
