/*
 * One step of a declaration flow. It reads the totalInfo JSON carried in the intent bundle and
 * prefills the account name row from its declareInfo; the user then picks a bank and a deposit
 * region and enters the account number twice. The bank choice comes back through onActivityResult,
 * while the region is read from preferences in onResume after the country chooser closes. When the
 * title bar's next button is tapped, getData validates the form, writes a bankInfo object into
 * totalInfo and stores it back in the same bundle. Only if the form is valid is
 * SerDeclareDocumentsUploadActivity opened with that bundle.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.ui.information.BankTypeChooseActivity;
import com.gy.amobile.company.hsxt.ui.information.ChooseCountryActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.regex.Pattern;

/**
 * 配置银行账户信息
 */
public class SerBusinessBankAccountInfoActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.radio_group)
    private RadioGroup radiaoGroup;
    @BindView(id = R.id.radio_yes, click = true)
    private RadioButton rbYes;
    @BindView(id = R.id.radio_no, click = true)
    private RadioButton rbNo;

    /**
     * Whole declaration JSON passed between steps; getData adds bankInfo to it and writes it back
     * into bundle.
     */
    private JSONObject totalInfo;
    private Bundle bundle;
    private String name;
    private String bankCode;
    private String bankBranch;
    private String provinceCode;
    private String cityCode;
    /**
     * Sent as isDefault. It starts as Y and is switched by the two radio listeners.
     */
    private String isDefaultAccount = "Y";
    /**
     * Stays empty if refresh finds no cached global params.
     */
    private String currencyCode = "";
    private String countryCode;
    /**
     * Marks which chooser was opened last: 1 after the region chooser, -1 after the bank chooser
     * and 0 before either. onResume reloads the address only when the value is positive.
     */
    private int i = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_bank_account_info);
    }

    @Override
    protected void initData() {
        super.initData();
        bundle = getIntent().getExtras();
        totalInfo = JSONObject.parseObject(bundle.getString("totalInfo"));
        JSONObject declareInfo = totalInfo.getJSONObject("declareInfo");
        name = declareInfo.getString("toCorpName");
        // Falls back to toCorpENName when toCorpName is empty.
        if (StringUtils.isEmpty(name)) {
            name = declareInfo.getString("toCorpENName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.company_bank_account_info));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The next step opens only when getData accepts the form; when it rejects the
                // form, it has already shown a toast.
                if (getData()) {
                    showActivity(aty, SerDeclareDocumentsUploadActivity.class,
                            bundle);
                }
            }
        });
        // Rows by index: 0 is the account name (editable and prefilled), 1 the settlement
        // currency, 2 the bank and 3 the deposit region (both open choosers), 4 the account number
        // and 5 its confirmation. getData and the click listeners refer to the rows by these
        // indexes.
        hsTableView.addTableItem(0, R.color.hint_font_color, getResources()
                .getString(R.string.account_name), "", true, 1, 0, -1);
        hsTableView.addTableItem(1, getResources().getString(R.string.mcard_pay_currency), "",
                -1, false);
        hsTableView.addTableItem(2, getResources().getString(R.string.bank), getResources()
                .getString(R.string.bank_chooice), R.color.hint_font_color, false,
                R.drawable.next, true);
        hsTableView.addTableItem(3, getResources().getString(R.string.deposit_area), "",
                R.color.hint_font_color, false, R.drawable.next, true);
        hsTableView.addTableItem(4, R.color.hint_font_color, getResources().
                getString(R.string.bank_account), getResources().
                getString(R.string.input_bank_number), true, 2);
        hsTableView.addTableItem(5, R.color.hint_font_color, getResources().
                getString(R.string.account_number_ok), getResources().
                getString(R.string.input_bank_number), true, 2);

        hsTableView.commit();
        // 账户名称
        hsTableView.setText(R.id.et_right, 0, name);

        // Both account fields accept at most 22 characters and the name field 64, limits applied
        // as the user types.
        hsTableView.getEditObject(4).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(22)});
        hsTableView.getEditObject(5).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(22)});

        hsTableView.getEditObject(0).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(64)});

        // Fills the currency row and currencyCode from the cached global params.
        refresh();

        hsTableView.setClickListener(2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty,
                        BankTypeChooseActivity.class);
                intent.putExtra("from", "SerBusinessBankAccountInfoActivity");
                // Uses request code 11. The reply is handled in onActivityResult, which looks only
                // at the result code.
                startActivityForResult(intent, 11);
                i = -1;
            }
        });

        hsTableView.setClickListener(3, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the requesting class name into the address preferences, then opens the
                // country chooser without asking for a result. The chosen region is therefore
                // picked up from preferences in onResume.
                PreferenceHelper.write(aty, "address", "requestClass", "SerBusinessBankAccountInfoActivity");
                Intent intent = new Intent(aty, ChooseCountryActivity.class);
                intent.putExtra("from", "SerBusinessBankAccountInfoActivity");
                startActivity(intent);
                i = 1;
            }
        });

        // 选择默认账户
        rbNo.setOnCheckedChangeListener(new RadioNoOnClick());
        rbYes.setOnCheckedChangeListener(new RadioYesOnClick());
    }

    /**
     * 校验银行卡账号
     */
    private boolean bankAccountEx(String str) {
        // Digits only, with a first digit from 1 to 9 and at least five digits in all. 12345 and
        // 1000000000 pass; 01234, 1234 and 12a45 fail.
        String bankAccountExp = "^[1-9][0-9]{4,}$";
        Pattern p = Pattern.compile(bankAccountExp);
        return p.matcher(str).matches();
    }

    /**
     * 获取数据
     */
    private boolean getData() {
        // The checks run in a fixed order and stop at the first failure with a toast: account
        // name, bank, region (by province code), account number present, its format, and finally
        // the match with the confirmation.
        boolean isValid = false;
        String corpName = hsTableView.getText(R.id.et_right, 0);
        if (StringUtils.isEmpty(corpName)) {
            ViewInject.toast("请输入开户企业 账户名称！");
        } else if (StringUtils.isEmpty(bankBranch)) {
            ViewInject.toast("请选择开户银行！");
        } else if (StringUtils.isEmpty(provinceCode)) {
            ViewInject.toast("请选择开户地区！");
        } else {
            String accountNo = hsTableView.getText(R.id.et_right, 4);
            if (StringUtils.isEmpty(accountNo)) {
                ViewInject.toast("请输入银行账号！");
            } else if (!bankAccountEx(accountNo)) {
                ViewInject.toast("请输入正确的银行账号！");
            } else {
                String accountNo2 = hsTableView.getText(R.id.et_right, 5);
                if (!accountNo.equals(accountNo2)) {
                    ViewInject.toast("确认账号与第一次输入不一致！");
                } else {

                    // The account becomes the only element of bankAccList under bankInfo and
                    // replaces any bankInfo already in totalInfo, so going back and pressing next
                    // again overwrites the earlier entry.
                    JSONArray json = new JSONArray();
                    JSONObject bankInfo = new JSONObject();
                    bankInfo.put("corpName", corpName);
                    bankInfo.put("currencyCode", currencyCode);
                    bankInfo.put("bankBranch", bankBranch);
                    bankInfo.put("accountNo", accountNo);
                    bankInfo.put("isDefault", isDefaultAccount);
                    bankInfo.put("bankCode", bankCode);
                    bankInfo.put("countryCode", countryCode);
                    bankInfo.put("provinceCode", provinceCode);
                    bankInfo.put("cityCode", cityCode);

                    json.add(bankInfo);

                    JSONObject bankInfo2 = new JSONObject();
                    bankInfo2.put("bankAccList", json);
                    totalInfo.put("bankInfo", bankInfo2);
                    // 重新写入bundle中的参数
                    bundle.putString("totalInfo", totalInfo.toJSONString());

                    isValid = true;
                }
            }
        }

        return isValid;
    }

    /**
     * 用户设置的默认账户开关
     */
    class RadioNoOnClick implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Acts only when its button becomes checked, so unchecking the other button does not
            // overwrite the value.
            if (isChecked) {
                isDefaultAccount = "N";
            }
        }
    }

    class RadioYesOnClick implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                isDefaultAccount = "Y";
            }
        }
    }

    private void refresh() {
        GlobalParams globalParams = (GlobalParams) Utils
                .getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        // Without cached params the currency row stays blank and currencyCode stays empty; only a
        // toast warns the user.
        if (globalParams != null) {
            hsTableView
                    .setText(R.id.tv_middle, 1, globalParams.getCurrencyName());
            currencyCode = globalParams.getCurrencyCode();
        } else {
            // 缓存中不存在结算币种
            ViewInject.toast("获取结算币种失败，建议重新登陆");
        }
    }

    /**
     * 选择开户地区
     */
    @SuppressLint("ResourceAsColor")
    private void setChooseAdress() {
        String address = "";
        // Names and area codes are read from preferences files keyed by level. The codes are set
        // even when no address text is built.
        String country = PreferenceHelper.readString(aty, "country", "country");
        String privince = PreferenceHelper.readString(aty, "privince", "privince");
        String city = PreferenceHelper.readString(aty, "city", "city");

        countryCode = PreferenceHelper.readString(aty, "country", "area_no");
        provinceCode = PreferenceHelper.readString(aty, "privince", "area_no");
        cityCode = PreferenceHelper.readString(aty, "city", "area_no");

        // For the two listed country names the address is built from its parts; any other country
        // shows just its own name.
        if ("中国".equals(country) || "中国台湾".equals(country)) {
            if (!StringUtils.isEmpty(privince) || !StringUtils.isEmpty(city)) {
                // When province and city are equal and are one of the four listed names, the name
                // is shown once. Province X with city X gives country + X rather than country + X
                // + X.
                if (privince.equals(city) && ("北京".equals(city) || "上海".equals(city)
                        || "重庆".equals(city) || "天津".equals(city))) {
                    address = new StringBuilder(country).append(privince)
                            .toString();
                } else {
                    address = new StringBuilder(country).append(privince)
                            .append(city).toString();
                }
            }

            // For the second listed country name, a non-empty province means the text is only
            // country plus city, which overrides the text built above.
            if (!StringUtils.isEmpty(privince) && "中国台湾".equals(country)) {
                address = new StringBuilder(country).append(city).toString();
            }
        } else {
            address = country;
        }

        // An empty address puts back the hint text and hint colour in row 3.
        if (!StringUtils.isEmpty(address)) {
            hsTableView.setText(R.id.tv_middle, 3, address);
            hsTableView
                    .setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
        } else {
            hsTableView.setText(R.id.tv_middle, 3, getResources().
                    getString(R.string.choose_deposit_area));
            hsTableView.setTextColor(R.id.tv_middle, 3, R.color.hint_font_color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // i is positive only after the region chooser was opened, so the first resume and a return
        // from the bank chooser leave the address row unchanged.
        if (i > 0) {
            setChooseAdress();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK reply is read as a bank choice.
        // bankBranch and bankCode are overwritten even when bankName is null; in that case the row
        // keeps its old text, and getData will ask for a bank again.
        switch (resultCode) {
            case RESULT_OK:// 有返回值
                bankBranch = data.getStringExtra("bankName");
                bankCode = data.getStringExtra("bankCode");
                if (bankBranch != null) {
                    hsTableView.setText(R.id.tv_middle, 2, bankBranch);
                    hsTableView.setTextColor(R.id.tv_middle, 2,
                            R.color.content_font_color);
                }
                break;
            case RESULT_CANCELED:// 无返回值
                break;
            default:
                break;
        }

    }

}
