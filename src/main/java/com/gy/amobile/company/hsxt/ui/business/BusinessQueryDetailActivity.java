/*
 * Shows the details of one business order named in the launching intent's extras, fetches its
 * detail rows from the server and fills a fixed label table plus a list of item rows. initData
 * reads orderNo, status, payMethod and type from the extras, starts the request when orderNo is
 * non-empty, and loads the global parameters. initWidget lays out the table, which has 12 rows
 * when payMethod equals the first pay-mode name and 14 otherwise. A reply with result code "0"
 * replaces orderDetails and triggers refreshView, which fills the table from the first row and
 * passes each row whose category name appears in the chosen type to addMessage. The pay button
 * forwards the detail list to the payment screen.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.BusinessDetail;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @描述：业务查询-订单详情
 * 
 * @文件名：BusinessQueryDetailActivity.java
 */
@SuppressLint("NewApi")
public class BusinessQueryDetailActivity extends BaseActivity
{
    /**
     * Loaded in initData; only element 0 is ever compared, as the one status that keeps the pay
     * button visible.
     */
    private String[] orderStatus;
    /**
     * Element 0 selects the short table layout without rate and converted-amount rows; any other
     * payMethod gets the long layout.
     */
    private String[] payModeNames;
    
    /** 订单号 */
    private String orderNo;
    
    /** 状态 */
    private String status;
    
    /** 支付方式 */
    private String payMethod;

    /** 订单类型 */
    private String choolesType;

    /** 返回的订单详情列表数据 */
    private List<BusinessDetail> orderDetails = new ArrayList<BusinessDetail>();

    /**
     * Set in refreshView to the first element of orderDetails; it supplies the order-level fields
     * shown in the table.
     */
    private BusinessDetail detail;

    /** 已列出商品的合计金额 */
    private double itemsTotal;
    
    /** 全局参数 */
    private GlobalParams gParams = null;
    
    /** 数字格式化 */
    private NumberFormat nf = NumberFormat.getInstance();
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    
    @BindView(id = R.id.xuxian_view)
    private View xuxianView;
    
    @BindView(id = R.id.layout_content_item)
    private LinearLayout ll_content;
    
    @BindView(id = R.id.tv_total)
    private TextView tvTotal; //总金额
    
    @BindView(id = R.id.tv_content)
    private TextView tvContent;
    
    @BindView(click = true, id = R.id.btSubmit)
    private Button btnPay;
    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_business_query_detail);
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        
        // initWidget and refreshView both index these arrays, so they must be loaded before either
        // runs.
        orderStatus = getResources().getStringArray(R.array.business_order_status);
        payModeNames = getResources().getStringArray(R.array.business_order_payMode_name);
        
        // The intent must carry extras with these keys; payMethod must be non-null because
        // initWidget and refreshView call equals on it.
        Bundle bundle = this.getIntent().getExtras();
        orderNo = bundle.getString("orderNo");
        status = bundle.getString("status");

        payMethod = bundle.getString("payMethod");
        choolesType = bundle.getString("type");

        // With an empty order number no request is made and the table keeps its blank values.
        if (!StringUtils.isEmpty(orderNo))
        {
            getOrderDetail();
        }
        
        // refreshView does nothing unless this value is non-null.
        gParams = (GlobalParams)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
    }
    
    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_detail));
        
        if (Build.VERSION.SDK_INT >= 15)
        { //使用软件绘制虚线
            xuxianView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        // Each row starts with a label and an empty right-hand value; refreshView fills the values
        // by these same indices, so the indices here and there must stay in step.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.order_number), "", true);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.order_time), "", true);
        hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.order_type), "", true);
        hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.subscription_type), "", true);
        hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.receiver_name), "", true);
        hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.receiver_mobile), "", true);
        hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.shipping_address), "", true);
        hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.payment_method), "", true);
        hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.settlement_currency), "", true);
        // In the first pay mode the status row sits at index 9 and the table ends at 11; otherwise
        // rate and converted amount take 9 and 10, status moves to 11, and the table ends at 13.
        if (payMethod.equals(payModeNames[0]))
        {
            hsTableView.addTableItem(9, R.color.red2, R.color.red2, getResources().getString(R.string.order_status), "", true);
            hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.order_operator), "", true);
            hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.remark), "", true);       
        }
        else
        {
            hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.currency_conversion_rate), "", true);
            hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.converted_currency_amount), "", true);          
            hsTableView.addTableItem(11, R.color.red2, R.color.red2, getResources().getString(R.string.order_status), "", true);
            hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.order_operator), "", true);
            hsTableView.addTableItem(13, -1, -1, getResources().getString(R.string.remark), "", true);       
        }
        
        hsTableView.setIsListItem(true);
        hsTableView.commit();
    }
    
    /**
     * @描述：获取订单的详情信息
     */
    @SuppressLint("HandlerLeak")
    private void getOrderDetail()
    {
        // The request needs the employee account of the saved user; if either the user or the
        // account is missing, no request is sent and the screen stays blank.
        User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null)
        {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null)
        {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            // The three values are packed into one string, which is sent as the single form field
            // "params".
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("order_no", orderNo);
            
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TOOLS_ORDER_DETAIL));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        // Only what 200 is handled. A result code other than "0" leaves the view
                        // unchanged, and any exception thrown while reading the reply is caught
                        // and printed.
                        case 200:
                            try
                            {
                                BusinessDetail data = (BusinessDetail)msg.obj;
                                if (data.getResultCode().equals("0"))
                                {
                                    // The list is replaced rather than appended to, so the pay
                                    // button later sends exactly the rows of this reply.
                                    orderDetails = data.getData();
                                    refreshView();
                                }
                                
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } , BusinessDetail.class);
        }
    }
    
    /**
     * @描述：刷新订单详情界面
     */
    private void refreshView()
    {
        // Both the reply list and the global params are required, and the list must hold at least
        // one element because get(0) is used.
        if (orderDetails != null && gParams != null)
        {
            detail = orderDetails.get(0);
            // Shown only in the long layout at row 9 with four fraction digits; for example, 0.5
            // becomes "0.5000".
            double rate = gParams.getHsbTransferToCashRate();
            
            //格式化订单时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Treated as milliseconds since the epoch and formatted in the device's default time
            // zone.
            long transTime = detail.getTradeDate();
            Date curDate = new Date(transTime);
            String date = df.format(curDate);
            
            //获取数组
            String[] orderTypes = getResources().getStringArray(R.array.business_orderdetail_query_orderType_code);
            String[] orderTypeNames = getResources().getStringArray(R.array.business_orderdetail_query_orderType_name);
            String orderType = detail.getOrderType();
            String applyType = detail.getApplyType();
            
            String orderTypeName = "";
            String applyTypeName = "";
            
            // The code and name arrays are matched by position, so they must line up. Only the
            // first five codes are checked, and an unmatched code leaves the name empty.
            if (orderTypes[0].equals(orderType))
            {
                orderTypeName = orderTypeNames[0];
            }
            else if (orderTypes[1].equals(orderType))
            {
                orderTypeName = orderTypeNames[1];
            }
            else if (orderTypes[2].equals(orderType))
            {
                orderTypeName = orderTypeNames[2];
            }
            else if (orderTypes[3].equals(orderType))
            {
                orderTypeName = orderTypeNames[3];
            }
            else if (orderTypes[4].equals(orderType))
            {
                orderTypeName = orderTypeNames[4];
            }
            
            //新增申购
            if ("0".equals(applyType))
            {
                applyTypeName = "新增申购";
            }
            else if ("1".equals(applyType))
            {
                applyTypeName = "申报申购";
            }
            
            hsTableView.setText(R.id.tv_right, 0, detail.getOrderNo());
            hsTableView.setText(R.id.tv_right, 1, date);    
            hsTableView.setText(R.id.tv_right, 2, orderTypeName);
            hsTableView.setText(R.id.tv_right, 3, applyTypeName);
            hsTableView.setText(R.id.tv_right, 4, detail.getContact());
            // The phone number is preferred, falling back to the mobile number when the phone is
            // null or the literal text "null".
            hsTableView.setText(R.id.tv_right, 5, (detail.getPhone() == null) ? detail.getMobile() : (detail
                    .getPhone().equals("null") ? detail.getMobile() : detail.getPhone()));
            hsTableView.setText(R.id.tv_right, 6, detail.getFullAddr());
            hsTableView.setText(R.id.tv_right, 7, payMethod);

            // This test must match the one in initWidget, because the row indices below depend on
            // which layout was built.
            if (payMethod.equals(payModeNames[0]))
            { // 互生币
                hsTableView.setText(R.id.tv_right, 8, getResources().getString(R.string.HSB));
                // Both branches show the status, but any status other than orderStatus[0] also
                // hides the pay button. An empty status leaves the row blank and the button
                // visible.
                if (!StringUtils.isEmpty(status))
                {
                    if (status.equals(orderStatus[0]))
                    {
                        hsTableView.setText(R.id.tv_right, 9, status);
                  
                    }
                    else
                    {
                        hsTableView.setText(R.id.tv_right, 9, status);
                        // 其他状态隐藏去支付按钮
                        btnPay.setVisibility(View.GONE);
                    }

                }
                
                hsTableView.setText(R.id.tv_right, 10, detail.getOperator());
                hsTableView.setText(R.id.tv_right, 11, detail.getRemark());
            }
            else
            {// 人民币
               
                hsTableView.setText(R.id.tv_right, 8, getResources().getString(R.string.CNY));
                hsTableView.setText(R.id.tv_right, 9, new StringBuilder().append(getNumberForma(4, rate)).toString());
                
                // For 申报申购 orders the converted-amount row shows "---" instead of the order amount
                // with two fraction digits.
                if (applyTypeName != null && applyTypeName.trim().equals("申报申购"))
                {
                    hsTableView.setText(R.id.tv_right, 10, "---");
                }
                else
                {
                    hsTableView.setText(R.id.tv_right, 10, new StringBuilder().append(getNumberForma(2, detail.getOrderAmount())).toString());
                }
             
                // Same status rule as in the first branch, applied here to row 11.
                if (!StringUtils.isEmpty(status))
                {
                    if (status.equals(orderStatus[0]))
                    {

                        hsTableView.setText(R.id.tv_right, 11, status);
                    }
                    else
                    {
                        hsTableView.setText(R.id.tv_right, 11, status);
                        // 其他状态隐藏去支付按钮
                        btnPay.setVisibility(View.GONE);
                    }
                }

                hsTableView.setText(R.id.tv_right, 12, detail.getOperator());
                hsTableView.setText(R.id.tv_right, 13, detail.getRemark());

            }

            // An item row is added only when its category name is a substring of the type passed
            // in the extras.
            for (int i = 0; i < orderDetails.size(); i++)
            {
                if (choolesType.contains(orderDetails.get(i).getCategoryName()))
                {
                    addMessage(orderDetails.get(i), applyTypeName);
                }
            }
        }
    }

    /**
     * Inflates one row for an order item, attaches it to ll_content and fills its name, price text
     * and icon. For orders other than 申报申购 it also adds the item subtotal to itemsTotal. The row
     * is attached even when tool is null, in which case it keeps its layout defaults.
     */
    private void addMessage(BusinessDetail tool, String type)
    {
        View tempItemView = LayoutInflater.from(aty).inflate(R.layout.hsxt_business_query_detail_content, null);
        
        ImageView ivTool = (ImageView)tempItemView.findViewById(R.id.iv_icon);//图标
        TextView tvInstruction = (TextView)tempItemView.findViewById(R.id.tv_instruction);
        TextView tvPrice = (TextView)tempItemView.findViewById(R.id.tv_price);
        View xuxianView = tempItemView.findViewById(R.id.xuxian_view);
        if (Build.VERSION.SDK_INT >= 15)
        { //使用软件绘制虚线
            xuxianView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        ll_content.addView(tempItemView);
        
        if (tool != null)
        {
            // The subtotal is price times quantity; for example, 12.5 and 4 give
            // "12.50x4.00=50.00", and the quantity is formatted with two digits as well.
            double price = tool.getPrice();
            double quantity = tool.getQuantity();
            double total = price * quantity;
            tvInstruction.setText(tool.getProductName());

            WindowManager wm = (WindowManager) aty.getSystemService(Context.WINDOW_SERVICE);

            int wmwidth = wm.getDefaultDisplay().getWidth();
            
            String s = new StringBuilder()
            .append(getNumberForma(2, price))
            .append("x")
            .append(getNumberForma(2, quantity))
            .append("=")
            .append(getNumberForma(2, total)).toString();
            // On screens at most 480 pixels wide, an expression longer than 20 characters moves
            // its "=total" part into tv_total2. For example, with comma grouping
            // "1,234.50x100.00=123,450.00" has 26 characters.
            if (s.length() > 20 && wmwidth <= 480)
            {
                // For 申报申購 orders only the raw double quantity is shown, for example " x4.0". The
                // row's tv_image and the activity's total and content views are also hidden.
                if (type.equals("申报申购"))
                {
                    tvPrice.setText(new StringBuilder().append("\r").append(" x").append(quantity).toString());
                    TextView image_left = (TextView)tempItemView.findViewById(R.id.tv_image);
                    image_left.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                    tvContent.setVisibility(View.GONE);
                }
                else
                {
                    TextView tvTotal2 = (TextView)tempItemView.findViewById(R.id.tv_total2);
                    tvTotal2.setText("\r=\r" + getNumberForma(2, total));
                    tvTotal2.setVisibility(View.VISIBLE);

                    tvPrice.setText("\r" + getNumberForma(2, price) + "x" + getNumberForma(2, quantity));
                    // tvTotal belongs to the activity, not the item row, so every listed item
                    // adds its subtotal and the sum over the listed items is what remains.
                    itemsTotal += total;
                    tvTotal.setText(getNumberForma(2, itemsTotal));
                }
            }
            else
            {
                if (type.equals("申报申购"))
                {
                    tvPrice.setText(new StringBuilder().append("\r").append(" x").append(quantity).toString());
                    TextView image_left = (TextView)tempItemView.findViewById(R.id.tv_image);
                    image_left.setVisibility(View.GONE);
                    tvTotal.setVisibility(View.GONE);
                    tvContent.setVisibility(View.GONE);
                }
                else
                {
                    // The same total bookkeeping as in the narrow-screen branch, with the whole
                    // expression kept in tvPrice.
                    tvPrice.setText("\r" + getNumberForma(2, price) + "x" + getNumberForma(2, quantity) + "\r=\r" + getNumberForma(2, total));
                    itemsTotal += total;
                    tvTotal.setText(getNumberForma(2, itemsTotal));
                }
            }
            // The icon is chosen by an exact match of the product name against four string
            // resources; any other name keeps the layout's default image.
            if (getString(R.string.hs_card).equals(tool.getProductName()))
            {
                ivTool.setImageDrawable(getResources().getDrawable(R.drawable.hs_card_default));
            }
            else if (getString(R.string.consume_e_card).equals(tool.getProductName()))
            {
                ivTool.setImageDrawable(getResources().getDrawable(R.drawable.consumer_credit_card_default));
            }
            else if (getString(R.string.points_e_card).equals(tool.getProductName()))
            {
                ivTool.setImageDrawable(getResources().getDrawable(R.drawable.integral_swipe_card_default));
            }
            else if (getString(R.string.pos_machine).equals(tool.getProductName()))
            {
                ivTool.setImageDrawable(getResources().getDrawable(R.drawable.pos_card_default));
            }
            
        }
    }
    
    /**
     * 数字格式化
     * 
     * @param digits
     * @param number
     * @return
     */
    private String getNumberForma(int digits, double number)
    {
        nf.setMinimumFractionDigits(digits);
        nf.setMaximumFractionDigits(digits);
        return nf.format(number);
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            // Sends the list from the last successful reply (an empty list if none arrived) and
            // the pay-method text read back from table row 7, where refreshView wrote payMethod.
            case R.id.btSubmit:
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetails", (Serializable)orderDetails);               
                bundle.putString("payMethod", hsTableView.getText(R.id.tv_right, 7));
                showActivity(aty,OrderPaymentActivity.class,bundle);
                break;
            default:
                break;
        }
    }
}
