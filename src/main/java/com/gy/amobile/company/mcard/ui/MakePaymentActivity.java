/*
 * Runs a points payment screen. The user picks a card reader in ChooseCardReaderActivity, swipes a
 * card, types an amount and picks a points rate from a popup, then submits to
 * MakePaymentSubmitActivity. The handler is shared by the static reader utilities (CSwiperUtils,
 * BlueUtils, BluetoothConnected) and by the rate request in McardHttpUtils. It is registered with
 * the utilities in onResume and cleared in onDestroy. The amount watcher and the rate menu both
 * write rate × amount into table row 2, and submit reads anMa, posId and the three table rows
 * filled along the way.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
 * Table rows are addressed by index: 0 is the editable amount, 1 is the chosen rate, 2 is the
 * computed points.
 */
public class MakePaymentActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(click = true, id = R.id.tv01)
    private TextView tvCardNumber;
    /**
     * Last card payload from the handler: index 0 is the card number, index 1 is the value kept in
     * anMa.
     */
    List<String> list = new ArrayList<String>();
    @BindView(click = true, id = R.id.tv02)
    private TextView tvStatus;
    private Button ivDropDowRate;
    @BindView(id = R.id.ll_choose_pos)
    private LinearLayout llChoosePos;
    /**
     * Set only by a swipe message (1002 or 1103) and forwarded unchanged as the anma field on
     * submit.
     */
    private String anMa;
    /**
     * These three are sent with every rate request; resource_no and user_name stay empty when no
     * saved user exists.
     */
    String resource_no = "";
    String user_name = "";
    String posId = "";
    @BindView(id = R.id.tv03)
    private TextView tvPosNumber;
    /**
     * Set from preferences in onResume or from the chooser's result extra, defaulting to -1 there.
     */
    private int pos_type;

    private List<PointRate> rateList = new ArrayList<PointRate>();

    /**
     * Parallel to rateList after message 100; a menu click position indexes straight into this
     * array.
     */
    String[] rates;
    private EditText tvRate;
    private Button btn;

    PopupMenu menuRate;
    NumberFormat nf;
    private String hsWallet;

    /**
     * Message codes come from the reader utilities and the rate request, all posted to this one
     * handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
                    break;
                // Reader gone: card and status return to the prompts, and the rate menu and list
                // are emptied.
                case 1:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
                    clearData();
                    break;
                // Cases 1002 and 1103 are handled the same way; an empty card number keeps the
                // current prompt, but anMa is still overwritten.
                case 1002:
                    list = (List<String>) msg.obj;
                    String cardNo = list.get(0);
                    anMa = list.get(1);
                    if (!StringUtils.isEmpty(cardNo)) {
                        tvCardNumber.setText(cardNo);
                    }
                    break;
                case 1103:
                    list = (ArrayList<String>) msg.obj;
                    String cardNos = list.get(0);
                    anMa = list.get(1);
                    if (!StringUtils.isEmpty(cardNos)) {
                        tvCardNumber.setText(cardNos);
                    }
                    break;
                case 10030:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    break;
                case 1000:
                    tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    final String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
                    tvStatus.setText(getResources().getString(R.string.the_pos_connected));
                    tvPosNumber.setText(name);
                    break;

                // Re-reads the saved pos id and requests rates even if it is empty, unlike
                // onResume, which skips an empty id.
                case 10020:
                    posId = PreferenceHelper.readString(aty, "ksn_file",
                            "pos_id");
                    McardHttpUtils.getPointRate(aty,
                            PersonHsxtConfig
                                    .getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_SYNCPARAM),
                            resource_no, user_name, posId, handler);
                    break;
                // Rates arrive in a Bean; one trailing zero is stripped from each, e.g. "0.10"
                // becomes "0.1" and "0.100" becomes "0.10". If the result is null, rates keeps its
                // earlier value and the menu is refilled with it.
                case 100:
                    Bean bean = (Bean) msg.obj;
                    System.out.println(msg.obj.toString());
                    if (bean.getResult() != null) {
                        rateList = bean.getResult().getPointRateInfos();
                        rates = new String[rateList.size()];
                        for (int i = 0; i < rateList.size(); i++) {
                            if (rateList.get(i).getPointRate().endsWith("0")) {
                                rateList.get(i).setPointRate(rateList.get(i).getPointRate()
                                        .substring(0, rateList.get(i).getPointRate().length() - 1));
                            }
                            rates[i] = rateList.get(i).getPointRate();
                        }
                    }
                    menuRate.clear();
                    menuRate.addItems(rates);

                    break;
                // Status is reset only when the swipe reader is not connected, so a live swipe
                // reader keeps its own status text.
                case 1001:
                	tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
                    if (!CSwiperUtils.ISCONNECT) {
                        tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
                    } 
                    tvPosNumber.setText("");
                    clearData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Empties the popup and rateList, but the rates array is left as it was.
     */
    public void clearData() {
        menuRate.clear();
        rateList.clear();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.mcard_make_payment);
    }
    
    @Override
    protected void initData() {
    	super.initData();
    	Intent intent = getIntent();
    	if(intent != null){
    		hsWallet = intent.getStringExtra("hsWallet");
    	}
    	// Both account values come from the employee account of the saved user and feed the rate
    	// request.
    	User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    	if(userinfo != null){
    		resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
        	user_name = userinfo.getEmployeeAccount().getAccountNo();
    	}
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate,
                getResources().getString(R.string.bt_swipe_card));
        // The swipe reader takes priority: Bluetooth is tried only when CSwiperUtils is not
        // connected, and with neither connected the user is asked to choose a reader.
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

        // Row 0 accepts decimal numbers; rows 1 and 2 are display rows, and row 1 carries the
        // dropdown arrow button.
        hsTableView.addTableItem(0,
                -1,
                getResources().getString(R.string.mcard_business_money),
                getResources().getString(R.string.input_business_money),
                true, InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        hsTableView.addTableItem(1, getResources().getString(R.string.points_scale), "", R.color.red2, false, R.drawable.next, true);
        hsTableView.addTableItem(2,getResources().getString(R.string.points_amount),"",R.color.red2,false);

        hsTableView.commit();

        tvCardNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        // The arrow button of row 1 serves both as the popup anchor and as the view rotated to
        // show open or closed.
        ivDropDowRate = hsTableView.getButtonObject(1);
        // Hides the keyboard before showing the rate list, then turns the arrow from 0 to 90
        // degrees; the dismiss listener turns it back.
        hsTableView.setClickListener(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = MakePaymentActivity.this.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                menuRate.showAsDropDown(ivDropDowRate);
                PopupMenu.dropRotation(ivDropDowRate, 0f, 90f);
            }
        });
        // Created after the click listener above, which reads the field only when clicked, so the
        // popup exists by then.
        menuRate = new PopupMenu(aty, width / 2);
        menuRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Example: rate "0.1" and amount "250" give 25.0, which is passed through
                // ParamUtils.formatPoint as the string "25.0" before going into row 2. With no
                // amount, only the rate row changes.
                String rate = rates[position];
                String number = hsTableView.getText(R.id.et_right, 0);
                hsTableView.setText(R.id.tv_middle, 1, rate);
                if(!StringUtils.isEmpty(number)){
                	 String point = ParamUtils.formatPoint((Double.parseDouble(rate) * Double.parseDouble(number))+"");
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

        hsTableView.getEditObject(0).addTextChangedListener(new TextWatcher() {

            // Keeps at most two decimals and normalises leading "." and "0"
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Example: "12.345" has its dot at index 2 and length 6, so 6 - 1 - 2 = 3 > 2 and
            	// the text is cut to "12.34". Calling setText fires this watcher again with the
            	// shortened text.
            	if(s.toString().contains(".")){
            		 if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                         s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                         hsTableView.getEditObject(0).setText(s);
                         hsTableView.getEditObject(0).setSelection(s.length());
            		 }
                }
                // A lone "." becomes "0.", with the cursor after the dot at position 2.
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0"+s;
                    hsTableView.getEditObject(0).setText(s);
                    hsTableView.getEditObject(0).setSelection(2);
                }

                // A leading zero not followed by a dot collapses to "0", so "05" becomes "0" while
                // "0.5" stays; the early return skips nothing further because this is the last
                // check.
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        hsTableView.getEditObject(0).setText(s.subSequence(0, 1));
                        hsTableView.getEditObject(0).setSelection(1);
                        return;
                    }
                }
            
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after each edit, including edits made by onTextChanged, so row 2 always matches
            // the current amount and rate; an empty amount or rate clears it.
            @Override
            public void afterTextChanged(Editable s) {
                String rate = hsTableView.getText(R.id.tv_middle, 1);
                if (!StringUtils.isEmpty(rate) && !StringUtils.isEmpty(s)) {                   
                    String point = ParamUtils.formatPoint((Double.parseDouble(rate) * Double.parseDouble(s.toString()))+ "");
                    hsTableView.setText(R.id.tv_middle, 2,point);
                }else{
                	hsTableView.setText(R.id.tv_middle, 2, null);
                }
                

            }
        });
        llChoosePos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
                startActivityForResult(intent, 0);

            }
        });
        titleBar.setTitleText(getResources().getString(R.string.payment_consume));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only when a reader is connected. It registers the handler with all three static
        // utilities so reader events reach this screen. The swipe reader check comes second, so
        // its status wins if both readers report connected.
        if (CSwiperUtils.ISCONNECT || BlueUtils.bluetoothConnect) {
            CSwiperUtils.setHandler(handler);
            BlueUtils.setHandler(handler);
            BluetoothConnected.setHandle(handler);

            pos_type = PreferenceHelper.readInt(aty, "posType", "posType");
            final String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
            if (BlueUtils.bluetoothConnect) {
                tvStatus.setText(getResources().getString(R.string.the_pos_connected));
                tvPosNumber.setText(name);
            }
            if (CSwiperUtils.ISCONNECT) {
                tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
                tvPosNumber.setText("");
            }

            // Rates are requested only for a saved non-empty pos id; the reply arrives as message
            // 100.
            posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
            if (!StringUtils.isEmpty(posId)) {
                McardHttpUtils.getPointRate(aty, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_SYNCPARAM), resource_no, user_name, posId, handler);
            }
            // Each resume with a reader connected clears the card, amount, rate and points, so
            // returning from the submit screen starts a fresh form.
            tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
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
    protected void onDestroy() {
        // The static reader utilities drop this activity's handler once the screen is gone.
        CSwiperUtils.setHandler(null);
        BlueUtils.setHandler(null);
        BluetoothConnected.setHandle(null);
        // Drops messages still queued for this handler, so none reach views of the destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                
                Intent intent = new Intent(aty, MakePaymentSubmitActivity.class);
                // The card field holds prompt text until a swipe succeeds, and the numeric check
                // rejects that prompt text.
                String cardNumber = (String) tvCardNumber.getText();
                String amount = hsTableView.getText(R.id.et_right, 0);
                String rate = hsTableView.getText(R.id.tv_middle, 1);
                String pointAmount = hsTableView.getText(R.id.tv_middle, 2);
                if(!ParamUtils.isNumeric(cardNumber)){
                	 ViewInject.toast(getResources().getString(R.string.card_number_is_not_null));
                	return;
                }
                // All three rows must be filled, and a points value below 0.1 (e.g. rate 0.1 ×
                // amount 0.5 = 0.05) is refused.
                if (!StringUtils.isEmpty(amount) && !StringUtils.isEmpty(rate) && !StringUtils.isEmpty(pointAmount)) {                   
                	if(Double.parseDouble(pointAmount)<0.1){
                		ViewInject.toast(getResources().getString(R.string.the_point_too_little));
                		return ;
                	}
                	TransmitParams params = new TransmitParams();
                    // The pos id read from preferences is sent as the ksn value.
                    params.setKsn(posId);
                    params.setAnma(anMa);
                    params.setCardNumber(cardNumber);
                    params.setAmount(amount);
                    params.setRate(rate);
                    params.setPointAmount(pointAmount);
                    intent.putExtra("params", params);
                    startActivity(intent);
                }else {
                	ViewInject.toast(getResources().getString(R.string.mcard_tips));
                }
                               

                break;
        }
    }

    /**
     * Request code 0 comes from both the card field and the reader row. The result code is not
     * checked, and null data leaves the display unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    pos_type = data.getIntExtra("posType", -1);
                    String name;
                    // A consume reader shows its saved Bluetooth name; any other type shows the
                    // points card label.
                    if (pos_type == ChooseCardReaderActivity.CONSUME_POS) {
                        name = PreferenceHelper.readString(aty, "bluetooth",
                                "bluetooth");
                    } else {
                        name = getResources().getString(R.string.points_e_card);
                    }
                    tvStatus.setText(getResources().getString(R.string.the_pos_connected));
                    tvPosNumber.setText(name);
                }
                break;
        }
    }
}
