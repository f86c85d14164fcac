/*
 * Builds the consumer mall order page, where the user can open one order by typing its number or
 * build a filtered list query. The list query combines a time-range radio group with six status
 * checkboxes. Each checkbox writes its status codes into a fixed slot of the shared static
 * statusStrArray. When Query is pressed, getStatusText joins the filled slots, and widgetClick
 * starts ServiceOrderListActivity with those codes, the timeScope code and three flags; the search
 * icon starts ServerOrderQueryResult for a single order id instead. getTextByStatus maps a numeric
 * order status to display text and needs no instance.
 */
package com.gy.amobile.company.service.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.Arrays;

import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.EcHomeActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 消费者商城 ---我的订单
 *
 */
public class ServiceShopActivity extends HSBaseFragment
implements CompoundButton.OnCheckedChangeListener{
    //订单状态（企业）
    public static final int ORDER_NOT_FINISH = 1000;// 未完成订单
    /**
     * These numbers are the codes the status checkboxes write into statusStrArray as text; for
     * example "2,7" combines ORDER_WAITTINGDELIVERY and ORDER_WAIT_HOME_DELIVERY.
     */
    public static final int ORDER_WAITTINGPAY = 0;// 待付款
    public static final int ORDER_HASPAY = 1;// 已付款
    public static final int ORDER_WAITTINGDELIVERY = 2;// 待发货
    public static final int ORDER_WAITTINGCONFIRM = 3;// 待确认收货
    public static final int ORDER_FINISHED = 4;// 已成交
    public static final int ORDER_CLOSED = 5;// 交易关闭
    public static final int ORDER_WAIT_PICK_UP = 6; // 待自提
    public static final int ORDER_WAIT_HOME_DELIVERY = 7; // 待上门送货
    public static final int ORDER_WAIT_PAY_CONFIRM = 8; // 企业待支付确认
    public static final int ORDER_WAIT_FOR_STOCK = 9; // 待备货
    public static final int ORDER_APPLYED_CANCELD = 10; // 订单被申请取消（待企业确定）
    public static final int ORDER_SYSTEM_CANCELD = -1; // 系统取消订单
    
    /**
     * No checkbox produces 97 to 99; in this class they are only read by getTextByStatus.
     */
    public static final int ORDER_BUYER_REFUND = 97;  //买家退款退货
    public static final int ORDER_CANCEL_BY_SELLER = 98;	//商家取消订单
    public static final int ORDER_CANCEL_BY_BUYER = 99;	//买家取消订单
    
    
    /**
     * Back button; click = true routes its taps to widgetClick, where it returns to the mall home
     * fragment.
     */
    @BindView(click = true, id = R.id.btn_left)
    private TextView btnLeft;
    
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    
    /**
     * Free-text order number read by the search icon handler.
     */
    @BindView(id = R.id.hsec_shop_order_edittext)
    private EditText etSearch;
    
    @BindView(click = true, id = R.id.hsec_shop_order_search)
    private ImageView ivSearch;
    
    
    /******************************************************订单查询选项按钮*******************************/ 
    
    
    /**
     * 最近时间单选框
     */
    @BindView(click = true,id = R.id.hsec_shop_today)
    private RadioButton rbToday;
    /**
     * In widgetClick each radio button sets timeScope, giving "1" for today, "2" for three days,
     * "3" for a week and "4" for a month.
     */
    @BindView(click = true, id = R.id.hsec_shop_last_three_days)
    private RadioButton rbLastThreeDays;
    @BindView(click = true, id = R.id.hsec_shop_last_week)
    private RadioButton rbLastWeek;
    @BindView(click = true, id = R.id.hsec_shop_last_month)
    private RadioButton rbLastMonth;
    
    /**
     * 订单状态复选框
     */
    @BindView(click = true, id = R.id.hsec_shop_wait_for_pay)
    private CheckBox cbWaitForPay;//待付款
    
    /**
     * A box's checked state reaches onCheckedChanged through the listeners registered in
     * initWidget; widgetClick has no case for these ids.
     */
    @BindView(click = true, id = R.id.hsec_shop_wait_for_stock)
    private CheckBox cbWaitForStock;//待备货
    
    @BindView(click = true, id = R.id.hsec_shop_wait_for_send)
    private CheckBox cbWaitForSend;//待发货
    
    @BindView(click = true, id = R.id.hsec_shop_has_delivery)
    private CheckBox cbHasDelivery;//已发货
    
    @BindView(click = true, id = R.id.hsec_shop_wait_for_pick_up)
    private CheckBox cbWaitForPickUp;//待自取
    
    @BindView(click = true, id = R.id.hsec_shop_completed)
    private CheckBox cbHasCompleted;//已完成
    /******************************************************订单查询选项按钮结束*******************************/ 
    
    @BindView(click = true, id = R.id.check)
    private Button btnQuery;//查询
    
    public static String orderStatusStr = "";
    //订单状态  待付款 待备货  待发货   已发货   待自提   已完成
    public static String[] statusStrArray = new String[6];
    //默认最近时间为3天
    private String timeScope = "2";
    
    /**
     * These flags mirror three of the six boxes and are sent as separate extras next to the joined
     * code string; the other three boxes only change statusStrArray.
     */
    private boolean isWaitSend = false;	//待发货
    private boolean isWaitPay = false;	//待付款
    private boolean isWaitStock = false;	//待备货
    
    /**
     * 视图创建回调
     * 
     * @return
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        return inflater.inflate(R.layout.hsec_shop_home_ser, container, false);
    }
    
    /**
     * 视图创建回调
     * 
     * @param parentView
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText(R.string.order);
        // 新界面的复选框均未选中，清空共享的状态数组
        Arrays.fill(statusStrArray, "");
        
        //设置监听
        cbWaitForPay.setOnCheckedChangeListener(this);
        // All six boxes share this fragment as their listener, so onCheckedChanged tells them
        // apart by view id.
        cbWaitForStock.setOnCheckedChangeListener(this);
        cbWaitForSend.setOnCheckedChangeListener(this);
        cbHasDelivery.setOnCheckedChangeListener(this);
        cbWaitForPickUp.setOnCheckedChangeListener(this);
        cbHasCompleted.setOnCheckedChangeListener(this);
    }
    
    /**
     * 拼接选中的订单状态，以逗号分隔
     * @return
     */
    private String getStatusText(){
        // Walks the six slots in fixed order, skips empty ones, appends each filled one plus a
        // comma, then drops the final comma; with pay and completed checked, the slots "0" and
        // "4,5" give "0,4,5," and then "0,4,5".
        String statusText = "";
        for(int i = 0; i < statusStrArray.length; i++){
            if(StringUtils.isEmpty(statusStrArray[i])){
                continue;
            }
            statusText = statusText + statusStrArray[i] + ",";
        }
        // With nothing checked the text stays empty, so the trim is skipped and "" is returned.
        if(!StringUtils.isEmpty(statusText)){
            statusText = statusText.substring(0,statusText.length() - 1);
        }
        return statusText;
    }
    
    /**
     * 控件点击回调
     * 
     * @param v
     */
    @SuppressLint("NewApi")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                // Back replaces the current fragment in MainActivity with a new EcHomeActivity
                // fragment.
                HSBaseFragment fragMain = new EcHomeActivity();
                MainActivity.instance.changeFragment(fragMain);
                break;
            //订单号查询
            case R.id.hsec_shop_order_search:
                String orderId = etSearch.getText().toString();
                System.out.println("orderId:::" + orderId);
                // Empty input shows a toast and returns, so no screen is opened.
                if(StringUtils.isEmpty(orderId)){
                    ViewInject.toast(getActivity(),getResources().getString(R.string.ser_input_shop_order_number));
                    return;
                }
                Intent intent = new Intent(getActivity(),ServerOrderQueryResult.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                // isSales false is sent to both screens this fragment opens.
                bundle.putBoolean("isSales", false);
                intent.putExtras(bundle);
                startActivity(intent);
                // Cleared after launch so that coming back shows an empty search box.
                etSearch.setText("");
                break;
            //最近时间
            case R.id.hsec_shop_today:
                // timeScope only changes when a radio button is tapped; otherwise it keeps "2",
                // the three-day default.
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
            //查询
            case R.id.check:
                Intent orderIntent = new Intent(getActivity(),ServiceOrderListActivity.class);
                Bundle orderBundle = new Bundle();
                // Status codes are read only at this point, so the list uses whichever boxes are
                // checked when Query is tapped.
                String satusText = getStatusText();
                orderBundle.putBoolean("isSales", false);	//是否是商家
                orderBundle.putString("orderStatusStr", satusText);
                orderBundle.putString("timeScope", timeScope);	//时间范围
                orderBundle.putBoolean("isWaitSend", isWaitSend);	//待发货
                orderBundle.putBoolean("isWaitPay", isWaitPay);	//待付款
                orderBundle.putBoolean("isWaitStock", isWaitStock);	//待备货
                
                orderIntent.putExtras(orderBundle);
                startActivity(orderIntent);
                break;
        }
    }
    /**
     * 获取订单状态
     * @param status
     * @return
     */
    public static String getTextByStatus(int status) {
        // Codes with no case return "", including ORDER_NOT_FINISH, ORDER_WAIT_FOR_STOCK and
        // ORDER_APPLYED_CANCELD.
        String orderStatusText = "";
        switch (status) {
            case ORDER_WAITTINGPAY:
                orderStatusText = "待买家付款";
                break;
            case ORDER_HASPAY:
                orderStatusText = "买家已付款";
                break;
            case ORDER_FINISHED:
                orderStatusText = "交易成功";
                break;
            case ORDER_CLOSED:
                orderStatusText = "交易关闭";
                break;
            case ORDER_WAITTINGDELIVERY:
                orderStatusText = "待发货";
                break;
            case ORDER_WAITTINGCONFIRM:
                orderStatusText = "待确认收货";
                break;
            case ORDER_WAIT_PICK_UP:
                orderStatusText = "待自提";
                break;
            case ORDER_WAIT_HOME_DELIVERY:
                orderStatusText = "待商家送货";
                break;
            case ORDER_WAIT_PAY_CONFIRM:
                orderStatusText = "企业待支付确认";
                break;
            case ORDER_SYSTEM_CANCELD:
                orderStatusText = "系统取消订单";
                break;
            case ORDER_CANCEL_BY_BUYER:
                orderStatusText = "买家已取消";
                break;
            case ORDER_CANCEL_BY_SELLER:
                orderStatusText = "商家取消订单";
                break;
            case ORDER_BUYER_REFUND:
                orderStatusText = "买家退款退货 ";
                break;
        }
        return orderStatusText;
    }
    
    /**
     * 订单状态复选框监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box owns one slot: 0 pay, 1 stock, 2 send, 3 delivered, 4 pick-up and 5 completed.
        // Checking writes the box's codes and unchecking writes "", so toggling twice restores the
        // slot. Because the array is static, every instance of this fragment writes to the same
        // slots.
        switch (buttonView.getId()) {
        //待付款
            case R.id.hsec_shop_wait_for_pay:
                if (isChecked) {
                    statusStrArray[0] = "0";
                    isWaitPay = true;
                } else {
                    statusStrArray[0] = "";
                    isWaitPay = false;
                }
                break;
                //待备货
            case R.id.hsec_shop_wait_for_stock:
                if (isChecked) {
                	statusStrArray[1] = "9";
                	isWaitStock = true;
                } else {
                	statusStrArray[1] = "";
                	isWaitStock = false;
                }
                break;
          //待发货
            case R.id.hsec_shop_wait_for_send:
                if (isChecked) {
                    // "Waiting to send" covers both ORDER_WAITTINGDELIVERY (2) and
                    // ORDER_WAIT_HOME_DELIVERY (7).
                    statusStrArray[2] = "2,7";
                    isWaitSend = true;
                } else {
                    statusStrArray[2] = "";
                    isWaitSend = false;
                }
                break;
          //已发货
            case R.id.hsec_shop_has_delivery:
                if (isChecked) {
                    // "Delivered" sends ORDER_WAIT_PAY_CONFIRM (8) and ORDER_WAITTINGCONFIRM (3).
                    statusStrArray[3] = "8,3";
                } else {
                    statusStrArray[3] = "";
                }
                break;
          //待自取
            case R.id.hsec_shop_wait_for_pick_up:
                if (isChecked) {
                    // Pick-up maps to the single code ORDER_WAIT_PICK_UP (6).
                    statusStrArray[4] = "6";
                } else {
                    statusStrArray[4] = "";
                }
                break;
          //已完成
            case R.id.hsec_shop_completed:
                if (isChecked) {
                    // "Completed" sends ORDER_FINISHED (4) and ORDER_CLOSED (5).
                    statusStrArray[5] = "4,5";
                } else {
                    statusStrArray[5] = "";
                }
                break;
            // Ids other than the six checkboxes leave the array unchanged.
            default:
                break;
        }
    }
    
}
