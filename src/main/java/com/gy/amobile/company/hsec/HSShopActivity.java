/*
 * Order search fragment that builds a query from checkboxes, radio buttons and a text field. Each
 * status checkbox writes a comma-separated list of order codes into its own slot of the static
 * statusStrArray through onCheckedChanged, and each time-range radio button sets timeScope.
 * Pressing the query button joins the filled slots, derives a flag from them and starts
 * HSShopOrderListActivity with both values and timeScope. The search icon instead starts
 * OrderNumberQueryActivity for a single order number. getTextByStatus is a static lookup from an
 * order code to its display label.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 商城Fragment首页
 * 
 */
public class HSShopActivity extends HSBaseFragment implements CompoundButton.OnCheckedChangeListener {

    // 订单状态（0:待支付;1:已付款 ;2:待发货；3:待确认收货;4:交易成功;5:交易关闭;6:待提货;7:待送货;8:确认支付;9待备货;10:买家取消待消息确认）
    public static final String WAIT_FOR_PAY = "0";
    /**
     * Order status codes; several checkbox filters send two of them at once, and getTextByStatus
     * maps each code to a label.
     */
    public static final int ORDER_WAITTINGPAY = 0;
    public static final int ORDER_HASPAY = 1;
    public static final int ORDER_WAITTINGDELIVERY = 2;
    public static final int ORDER_WAITTINGCONFIRM = 3;
    public static final int ORDER_FINISHED = 4;
    public static final int ORDER_CLOSED = 5;
    public static final int ORDER_WAIT_PICK_UP = 6;
    public static final int ORDER_WAIT_HOME_DELIVERY = 7;
    public static final int ORDER_WAIT_PAY_CONFIRM = 8;
    public static final int ORDER_WAIT = 9;
    public static final int ORDER_HAS_CANCEL = 10;
    public static final int ORDER_SYSTEM_CANCELD = -1;
    public static final int ORDER_BUYER_REFUND = 97;//退款/退货
    public static final int ORDER_CANCEL_BY_SELLER = 98;//订单取消
    public static final int ORDER_CANCEL_BY_BUYER = 99;//订单取消
    public static final int ORDER_NOT_FINISH = 1000;
    
//  查询  等  按钮初始化   统一回调
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Handled in widgetClick: the search icon opens a single order, and the check button runs the
     * filtered list query.
     */
    @BindView(id = R.id.hsec_shop_order_search, click = true)
    private ImageView ivSearch;

    @BindView(id = R.id.check, click = true)
    private Button btnQuery;
    
    @BindView(click = true, id = R.id.hsec_shop_wait_for_pick_up)
    private CheckBox cbWaitForPickUp;
    
    @BindView(click = true, id = R.id.hsec_shop_salerOrderStocking)
    private CheckBox cbsalerOrderStocking;

    @BindView(click = true, id = R.id.hsec_shop_wait_for_send)
    private CheckBox cbWaitForSend;

    @BindView(click = true, id = R.id.hsec_shop_wait_for_delivery)
    private CheckBox cbWaitForDelivery;

    @BindView(click = true, id = R.id.hsec_shop_wait_for_goods_receipt)
    private CheckBox cbWaitForGoodsReceipt;

    @BindView(click = true, id = R.id.hsec_shop_completed)
    private CheckBox cbCompleted;

    /**
     * cbCustomerServiceProcess gets no checked-change listener in initWidget, so it never adds a
     * status; the other six boxes report to onCheckedChanged.
     */
    @BindView(click = true, id = R.id.hsec_shop_customer_service_process)
    private CheckBox cbCustomerServiceProcess;

    @BindView(click = true, id = R.id.hsec_shop_today)
    private RadioButton rbToday;
    
    @BindView(click = true, id = R.id.hsec_shop_last_three_days)
    private RadioButton rbLastThreeDays;

    @BindView(click = true, id = R.id.hsec_shop_last_week)
    private RadioButton rbLastWeek;

    @BindView(click = true, id = R.id.hsec_shop_last_month)
    private RadioButton rbLastMonth;

    @BindView(id = R.id.hsec_shop_order_edittext)
    private EditText etSearch;

    @BindView(id = R.id.btn_left, click = true)
    private TextView btnLeft;
    
    

    
    //设置 那个控件被选等 标志
    public static String orderStatusStr = "";
    /**
     * Time range code sent as timeScope: 1 today, 2 last three days (the default before any radio
     * is tapped), 3 last week, 4 last month.
     */
    private String timeScope = "2";
    /**
     * Static, so the checked statuses are shared by every instance. A slot is cleared when its
     * box is unchecked, and all are when the boxes are made anew (unchecked) in initWidget.
     * Slots: 0 pick-up, 1 stocking, 2 send, 3 delivery, 4 goods receipt, 5 completed.
     */
    public static String [] statusStrArray = new String[6];

    public HSShopActivity() {

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsec_shop_home, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        statusStrArray = new String[6];
        // Listeners are attached after the array is replaced, so every later check writes into the
        // fresh array.
        cbCompleted.setOnCheckedChangeListener(this);
        cbWaitForSend.setOnCheckedChangeListener(this);
        cbWaitForPickUp.setOnCheckedChangeListener(this);
        cbWaitForDelivery.setOnCheckedChangeListener(this);
        cbWaitForGoodsReceipt.setOnCheckedChangeListener(this);
        cbsalerOrderStocking.setOnCheckedChangeListener(this);//备货中

        tvTitle.setText("订单");
        // Seventeen characters is the longest order number the search accepts.
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
    }

    /**
     * Concatenates non-empty slots in slot order with a comma after each, then drops the final
     * comma; with nothing checked it returns an empty string. Example: stocking and completed
     * checked gives "9,1," + "4,5,", trimmed to "9,1,4,5".
     */
    private String getStatusText(){
        String returnStr = "";
        for(int i=0;i<statusStrArray.length;i++){
            if(!StringUtils.isEmpty(statusStrArray[i])){
                returnStr =returnStr+statusStrArray[i] +",";
            }
        }
        if(!StringUtils.isEmpty(returnStr)){
            returnStr = returnStr.substring(0, returnStr.length()-1);
        }
        return returnStr;
    }
    
    /**
     * Classifies the joined status text by comparing it with slots 0, 1 and 2 once the first
     * non-empty slot is reached. It matches only when that slot's box is the sole one checked,
     * giving 0, 1 or 2; any other mix, or nothing checked, gives 3. Example: only the send box
     * gives "2,7", equal to slot 2, so the result is 2; adding completed gives "2,7,4,5" and a
     * result of 3.
     */
    private int getFlag(String orderStatusStr, String[] strArray){
        int flag = 0;
        for(int i=0;i<statusStrArray.length;i++){ 
            if(StringUtils.isEmpty(statusStrArray[i])){
                flag = 3;
                continue;
            }
            if(orderStatusStr.equals(statusStrArray[0])){
                flag = 0;
            }else if(orderStatusStr.equals(statusStrArray[1])){
                flag = 1;
            }else if(orderStatusStr.equals(statusStrArray[2])){
                flag = 2;
            }else{
                flag = 3;
            }
            break;
        }
        return flag;
    }
    @SuppressLint("NewApi")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
        case R.id.btn_left:
            // A new home fragment is created on each back tap rather than reused.
            HSBaseFragment fragMain = new EcHomeActivity();
            MainActivity.instance.changeFragment(fragMain);
            break;
        
        case R.id.hsec_shop_order_search:
            String orderId = etSearch.getText().toString();
            // On a valid length the id goes out as the orderId extra and the field is cleared; any
            // other length, including empty, keeps the text and shows a toast.
            if (!StringUtils.isEmpty(orderId) && (orderId.length() == 17 || orderId.length() == 6)) {//专业版的长度是6位，  商城的长度是17位
                intent = new Intent(getActivity(), OrderNumberQueryActivity.class);
                bundle = new Bundle();
                bundle.putString("orderId", orderId);
                intent.putExtras(bundle);
                // The boolean flag extra is put straight on the intent, separate from the bundle
                // holding orderId.
                intent.putExtra("flag", true);
                startActivity(intent);
                etSearch.setText("");
            } else {
                ViewInject.toast(getActivity(), "请输入17位订单号");
            }
            break;

        // Only timeScope changes here; nothing is sent until the check button is pressed.
        case R.id.hsec_shop_today:
            timeScope = "1";
            break;

        case R.id.hsec_shop_last_three_days:
            timeScope = "2";
            break;

        case R.id.hsec_shop_last_week:
            timeScope = "3";
            break;
        
        case R.id.hsec_shop_last_month:
            timeScope = "4";
            break;

        case R.id.check:
            intent = new Intent(getActivity(), HSShopOrderListActivity.class);
            bundle = new Bundle();
            // The status text is built at click time, so it reflects the boxes as they stand now.
            String satusText = this.getStatusText();
            bundle.putString("orderStatusStr",satusText );
            bundle.putString("timeScope", timeScope);
            // getFlag uses the same joined text, so the flag and orderStatusStr agree.
            bundle.putInt("flag", this.getFlag(satusText,statusStrArray));
            
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        }
    }

    /**
     * Maps a code to its label through the switch. Several codes share a label: -1, 98 and 99 all
     * read as cancelled, and 1 and 9 both read as awaiting stock. Any unlisted code, such as 1000,
     * returns an empty string.
     */
    public static String getTextByStatus(int status) {
        String text = "";
        switch (status) {
        case HSShopActivity.ORDER_WAITTINGPAY:
            text = "未付款";
            break;

        case HSShopActivity.ORDER_WAITTINGDELIVERY:
            text = "待发货";
            break;

        case HSShopActivity.ORDER_WAITTINGCONFIRM:
            text = "待确认收货";
            break;

        case HSShopActivity.ORDER_FINISHED:
            text = "交易成功";
            break;
        case HSShopActivity.ORDER_WAIT_PAY_CONFIRM:
            text = "确认支付";
            break;

        case HSShopActivity.ORDER_WAIT_HOME_DELIVERY:
            text = "待送货";
            break;

        case HSShopActivity.ORDER_CLOSED:
            text = "交易关闭";
            break;

        case HSShopActivity.ORDER_SYSTEM_CANCELD:
        case HSShopActivity.ORDER_CANCEL_BY_BUYER:
        case HSShopActivity.ORDER_CANCEL_BY_SELLER:
            text = "订单取消";
            break;

        case ORDER_BUYER_REFUND://买家退款/退货
            text = "买家退款退货 ";
            break;
        case ORDER_HAS_CANCEL://买家取消订单
            text = "买家取消待确认";
            break;
        case HSShopActivity.ORDER_HASPAY:
        case ORDER_WAIT:
            text = "待备货";
            break;

        case HSShopActivity.ORDER_WAIT_PICK_UP:
            text = "待提货";
            break;

        default:
            text = "";
            break;
        }
        return text;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // Each box owns one slot: checking writes its fixed code list, and unchecking writes an
        // empty string, which getStatusText and getFlag then skip.
        switch (button.getId()) {
        case R.id.hsec_shop_wait_for_pick_up:
            if(isChecked){
                statusStrArray[0] = WAIT_FOR_PAY;
            }else{
                statusStrArray[0] = "";
            }
            
            break;
        case R.id.hsec_shop_salerOrderStocking://备货中   1,9
            if(isChecked){
                // The "," between the ints makes this string concatenation, giving "9,1" rather
                // than a sum.
                statusStrArray[1] = ORDER_WAIT+","+ORDER_HASPAY;
            }else{
                statusStrArray[1] = "";
            }
            break;
        case R.id.hsec_shop_wait_for_send:
            if(isChecked){
                statusStrArray[2] = ORDER_WAITTINGDELIVERY + ","+ORDER_WAIT_HOME_DELIVERY;
            }else{
                statusStrArray[2] = "";
            }
            
            break;
        case R.id.hsec_shop_wait_for_delivery:
            if(isChecked){
                // Appending "" turns the int 3 into the string "3".
                statusStrArray[3] = ORDER_WAITTINGCONFIRM + "";
            }else{
                statusStrArray[3] = "";
            }
            
            break;
        case R.id.hsec_shop_wait_for_goods_receipt:
            if(isChecked){
                // Stores "6,8"; the completed box below stores "4,5".
                statusStrArray[4] = ORDER_WAIT_PICK_UP+","+ORDER_WAIT_PAY_CONFIRM;
            }else{
                statusStrArray[4] = "";
            }
            
            break;
        case R.id.hsec_shop_completed:
            if(isChecked){
                statusStrArray[5] = ORDER_FINISHED +","+ORDER_CLOSED;
            }else{
                statusStrArray[5] = "";
            }
            
            break;

        }

    }
}
