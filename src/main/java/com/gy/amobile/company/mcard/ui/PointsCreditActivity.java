/*
 * Runs a points payment screen: the merchant enters a sale amount, picks a point rate from a
 * drop-down menu, and reads a card number through a connected POS (a swipe reader or a Bluetooth
 * one), then moves on to one of two follow-up screens. The Handler is the hub: reader code posts
 * connect and disconnect codes, card-read results and a rate-fetch trigger, and the rate request
 * posts its response back to it. Whenever the amount or the rate changes, the point amount is
 * recomputed as rate times amount and passed through ParamUtils.formatPoint. onResume registers
 * the handler with the static reader helpers and resets the form, so a fresh connection is needed
 * before any swipe is routed here.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.mcard.model.Bean;
import com.gy.amobile.company.mcard.model.PointRate;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.service.BluetoothConnected;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.amobile.company.mcard.util.McardHttpUtils;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 积分付款
 */
public class PointsCreditActivity extends BaseActivity {
    
    /**
     * Shows the card number read from the POS or a prompt; tapping it opens the reader chooser,
     * and submit requires its text to be numeric.
     */
    @BindView(id = R.id.tv01, click = true)
    private TextView tvCardNumber;
    /**
     * Connection status text, updated by handler codes 0, 1, 1000 and 1001 and by onResume and
     * onActivityResult.
     */
    @BindView(id = R.id.tv02, click = true)
    private TextView tvStatus;
    @BindView(id = R.id.tv03)
    private TextView tvPosNumber;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.ll_choose_pos)
    private LinearLayout llChoosePos;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;
    @BindView(id = R.id.cb_cash_hsb)
    private CheckBox cbCach;
    /**
     * This box and cbCach form an exclusive pair; whichever is checked decides which screen submit
     * opens.
     */
    @BindView(id = R.id.cb_cash_hsb_other)
    private CheckBox cbCachOther;
    
    /**
     * Filled in initData from the stored user and sent with every rate request; stays empty when
     * no user or employee account is stored.
     */
    String resource_no = "";
    String user_name = "";
    
    private Button ivDropDowRate; // 下拉积分比例按钮
    PopupMenu menuRate;
    /**
     * Menu labels built in handler case 100 and indexed by menu position in the item listener;
     * null until the first rate response arrives.
     */
    String[] rates;
    /**
     * Never changed in this class, so the chooser always receives 0.
     */
    private int flag = 0;
    /**
     * Set from preferences in onResume and from the chooser result, where it is compared with
     * ChooseCardReaderActivity.CONSUME_POS.
     */
    private int pos_type;
    private List<String> list = new ArrayList<String>();
    private List<PointRate> rateList = new ArrayList<PointRate>();
    
    private String ksn; // pos端id
    /**
     * Second element of the card-read list in handler cases 1002 and 1103; forwarded to the next
     * screen as anma.
     */
    private String anMa; // pos端密码
    /**
     * Read from the "ksn_file" preference; used as the pos id for the rate request and forwarded
     * as ksn.
     */
    private String posId = "";
    /**
     * Set up in initWidget to show exactly two fraction digits.
     */
    NumberFormat nf;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.mcard_get_points);
    }
    
    @Override
    protected void initData() {
        super.initData();
        
        // The stored user may be absent, in which case both account fields keep their empty
        // defaults.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (userinfo != null && userinfo.getEmployeeAccount() != null) {
            resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
            user_name = userinfo.getEmployeeAccount().getAccountNo();
        }
        
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.payment_points));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.bt_swipe_card));
        // Starts a card read on whichever reader is connected, checking the swipe reader first;
        // the result comes back to handler as case 1002 or 1103.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (CSwiperUtils.ISCONNECT) {
                    CSwiperUtils.enableSwipe(handler);
                    tvCardNumber.setText(getResources().getString(R.string.pls_swipe_hs_card));
                } else if (BlueUtils.bluetoothConnect) {
                    BlueUtils.doCheckCard(handler);
                    tvCardNumber.setText(getResources().getString(R.string.pls_swipe_hs_card));
                } else {
                    ViewInject.toast(getResources().getString(R.string.pls_choose_pos));
                }
                
            }
        });
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        
        // 请输入金额(元) 8194
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.mcard_business_money),
                getResources().getString(R.string.input_business_money), true, 0x2002);
        // 积分比例
        hsTableView.addTableItem(1, getResources().getString(R.string.points_scale), "", R.color.red2, false, R.drawable.next, true);
        // 积分金额
        hsTableView.addTableItem(2, getResources().getString(R.string.points_amount), "", R.color.red2, false);
        hsTableView.commit();
        // Opens the reader chooser with request code 0, which onActivityResult handles.
        tvCardNumber.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, 0);
            }
        });
        // Same chooser launch as tapping the card number, so both views lead to one result path.
        llChoosePos.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, 0);
            }
        });
        
        // The rate row's arrow button, rotated 90 degrees while the menu is open and back when it
        // is dismissed.
        ivDropDowRate = hsTableView.getButtonObject(1); // 下拉按钮
        hsTableView.setClickListener(1, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard left open by the amount field before showing the menu.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                menuRate.showAsDropDown(ivDropDowRate);
                PopupMenu.dropRotation(ivDropDowRate, 0f, 90f);
            }
        });
        // Created after the row listener is set; this is fine because that listener only reads
        // menuRate when the row is clicked.
        menuRate = new PopupMenu(aty, width / 2);
        menuRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing rate "0.1" with amount "200" gives 0.1 × 200 = 20.0, which is
                // passed to formatPoint as a string; with no amount, only the rate is shown.
                String rate = rates[position];
                String number = hsTableView.getText(R.id.et_right, 0);
                hsTableView.setText(R.id.tv_middle, 1, rate);
                if (!StringUtils.isEmpty(number)) {
                    String point = ParamUtils.formatPoint((Double.parseDouble(rate) * Double.parseDouble(number)) + "");
                    hsTableView.setText(R.id.tv_middle, 2, point);
                }
                menuRate.dismiss();
            }
        });
        
        menuRate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDropDowRate, 90f, 0f);
            }
        });
        
        cbCach.setChecked(true);
        // Checking one box unchecks the other and unchecking one checks the other, so exactly one
        // stays checked; the chain stops because setChecked to an unchanged value fires no
        // listener.
        cbCach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbCachOther.setChecked(false);
                } else {
                    cbCachOther.setChecked(true);
                }
                
            }
        });
        cbCachOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbCach.setChecked(false);
                } else {
                    cbCach.setChecked(true);
                }
                
            }
        });
        
        EditText editText = hsTableView.getEditObject(0);
        editText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6 − 1 − 2 = 3
                // > 2, so the text becomes "12.34". Each setText here re-enters this watcher.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        hsTableView.getEditObject(0).setText(s);
                        hsTableView.getEditObject(0).setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so a lone "." becomes "0." with the
                // cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    hsTableView.getEditObject(0).setText(s);
                    hsTableView.getEditObject(0).setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" passes.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        hsTableView.getEditObject(0).setText(s.subSequence(0, 1));
                        hsTableView.getEditObject(0).setSelection(1);
                        
                        return;
                    }
                    
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including those made in onTextChanged. It fills the point
                // amount when both rate and amount are present and clears it otherwise.
                String rate = hsTableView.getText(R.id.tv_middle, 1);
                if (!StringUtils.isEmpty(rate) && !StringUtils.isEmpty(s)) {
                    String point = ParamUtils.formatPoint((Double.parseDouble(rate) * Double.parseDouble(s.toString().trim())) + "");
                    hsTableView.setText(R.id.tv_middle, 2, point);
                } else {
                    hsTableView.setText(R.id.tv_middle, 2, null);
                }
                
            }
        });
        
    }
    
    /**
     * Empties the menu and rateList on disconnect; the rates array keeps its old contents until
     * the next rate response.
     */
    public void clearData() {
        menuRate.clear();
        rateList.clear();
    }
    
    /** 在activity中写一个handler，处理POS硬件产生的消息 */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes 0, 1, 1000, 1001, 1002, 1103 and 10030 come from reader helpers; 100 is the
            // rate response posted by McardHttpUtils.getPointRate, which receives this handler;
            // 10020 asks for that request.
            switch (msg.what) {
                case 0:
                    tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
                    break;
                
                case 1:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
                    clearData();
                    break;
                
                case 1002: // 取积分号和密码结果
                    // Index 0 holds the card number and index 1 the value kept in anMa.
                    list = (List<String>) msg.obj;
                    String number = list.get(0);
                    anMa = list.get(1);
                    if (!StringUtils.isEmail(number)) { // 如果返回的是邮箱地址，不显示在卡号输入框
                        tvCardNumber.setText(number);
                    }
                    break;
                
                case 100:
                    // Rates ending in "0" lose exactly one trailing character, so "0.10" becomes
                    // "0.1" but "0.100" becomes "0.10"; the trimmed value is also written back
                    // into the PointRate objects.
                    Bean bean = (Bean) msg.obj;
                    if (bean.getResult() != null) {
                        rateList = bean.getResult().getPointRateInfos();
                        rates = new String[rateList.size()];
                        for (int i = 0; i < rateList.size(); i++) {
                            if (rateList.get(i).getPointRate().endsWith("0")) {
                                rateList.get(i).setPointRate(
                                        rateList.get(i).getPointRate().substring(0, rateList.get(i).getPointRate().length() - 1));
                            }
                            rates[i] = rateList.get(i).getPointRate();
                        }
                    }
                    menuRate.clear();
                    menuRate.addItems(rates);
                    break;
                
                case 1000:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    // The Bluetooth device name saved in preferences, shown as the POS number.
                    String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
                    tvStatus.setText(getResources().getString(R.string.the_pos_connected));
                    tvPosNumber.setText(name);
                    
                    break;
                case 1001:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    // Keeps the swipe reader's status when only the Bluetooth link dropped.
                    if (!CSwiperUtils.ISCONNECT) {
                        tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
                    }
                    tvPosNumber.setText("");
                    clearData();
                    break;
                
                case 10030:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    break;
                
                case 1103:
                    list = (ArrayList<String>) msg.obj;
                    String bankcardNo = list.get(0);
                    anMa = list.get(1);
                    if (!StringUtils.isEmpty(bankcardNo)) {
                        tvCardNumber.setText(bankcardNo);
                    }
                    
                    break;
                
                // Rate fetch triggered from reader code; the response returns to this handler as
                // case 100.
                case 10020:
                    posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
                    McardHttpUtils.getPointRate(aty, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_SYNCPARAM), resource_no,
                            user_name, posId, handler);
                    break;
                default:
                    break;
            }
        };
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        // The reader helpers keep a static handler, so each resume points them back at this
        // instance; with no reader connected nothing is bound and the form is not reset.
        if (CSwiperUtils.ISCONNECT || BlueUtils.bluetoothConnect) {
            CSwiperUtils.setHandler(handler);
            BlueUtils.setHandler(handler);
            BluetoothConnected.setHandle(handler);
            pos_type = PreferenceHelper.readInt(aty, "posType", "posType");
            String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
            if (BlueUtils.bluetoothConnect) {
                tvStatus.setText(getResources().getString(R.string.the_pos_connected));
                tvPosNumber.setText(name);
            }
            // Runs after the Bluetooth branch, so if both readers are connected the swipe reader's
            // status and an empty POS number win.
            if (CSwiperUtils.ISCONNECT) {
                tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
                tvPosNumber.setText("");
            }
            posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
            // Rates are requested only when a pos id has been stored; otherwise the menu keeps
            // whatever it held before.
            if (!StringUtils.isEmpty(posId)) {
                McardHttpUtils.getPointRate(aty, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_SYNCPARAM), resource_no,
                        user_name, posId, handler);
            }
            tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
            // Every resume, including the return from the submit screens, clears the amount, rate
            // and point amount so each payment starts empty.
            if (hsTableView.getEditObject(0) != null) {
                hsTableView.getEditObject(0).setText("");
                hsTableView.setText(R.id.tv_middle, 1, "");
                hsTableView.setText(R.id.tv_middle, 2, "");
            }
            
        } else {
            System.out.println("into");
        }
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // The card number is taken from the label, so a prompt text left there fails the
                // numeric check below.
                String number = (String) tvCardNumber.getText();
                String amount = hsTableView.getText(R.id.et_right, 0);
                String rate = hsTableView.getText(R.id.tv_middle, 1);
                String pointAmount = hsTableView.getText(R.id.tv_middle, 2);
                // Checks run in order: card number, then all three fields present, then a minimum
                // point amount; the first failure shows its toast and stops.
                if (StringUtils.isEmpty(number) || !ParamUtils.isNumeric(number)) {
                    ViewInject.toast(getResources().getString(R.string.card_number_is_not_null));
                } else if (StringUtils.isEmpty(amount) || StringUtils.isEmpty(rate) || StringUtils.isEmpty(pointAmount)) {
                    ViewInject.toast(getResources().getString(R.string.mcard_tips));
                } else if (Double.parseDouble(pointAmount) < 0.1) {
                    ViewInject.toast(getResources().getString(R.string.the_point_too_little));
                } else {
                    Intent intent;
                    // cbCach checked opens PointsCreditSubmitActivity; otherwise cbCachOther is
                    // checked and PointsCurrencyScaleActivity opens.
                    if (cbCach.isChecked()) {
                        intent = new Intent(aty, PointsCreditSubmitActivity.class);
                    } else {
                        intent = new Intent(aty, PointsCurrencyScaleActivity.class);
                    }
                    // Carries pos id, anMa, card number, amount, rate and point amount to the next
                    // screen under the extra key "params".
                    TransmitParams params = new TransmitParams();
                    params.setKsn(posId);
                    params.setAnma(anMa);
                    params.setPointAmount(pointAmount);
                    params.setCardNumber(number);
                    params.setRate(rate);
                    params.setAmount(amount);
                    intent.putExtra("params", params);
                    startActivity(intent);
                }
                break;
        }
    }
    
    /*
     * 选pos后
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // Defaults to -1 when the chooser returns no type; only CONSUME_POS shows the
                    // stored Bluetooth name, and every other value shows the e-card label.
                    pos_type = data.getIntExtra("posType", -1);
                    String name;
                    if (pos_type == ChooseCardReaderActivity.CONSUME_POS) {
                        name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
                    } else {
                        name = getResources().getString(R.string.points_e_card);
                    }
                    tvStatus.setText(getResources().getString(R.string.the_pos_connected));
                    tvPosNumber.setText(name);
                }
                break;
            
            default:
                break;
        }
    }
    
}
