/*
 * Shows the details of one order. initData reads the order id, user id, company number and buyer
 * name from the launching intent. initWidget sets the title and creates blank rows and labels.
 * Each onResume runs refreshDetail, which requests the order from the logged-in user's shop
 * domain, parses the "data" object into an OrderDetailEntity and passes it to refreshView to fill
 * the screen. A loading indicator stays up until the success callback finishes.
 */
package com.gy.amobile.company.im.ui;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.OrderDetailEntity;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * IM订单详情
 *
 */
public class ImOrderDetailActivity extends BaseActivity {
    @BindView(id=R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id=R.id.hsTableView)
    private HSTableView hsTableView;//收货人详情HSTableview
    @BindView(id=R.id.hsTableViewSecond)
    private HSTableView hsTableViewItemSecond;
    @BindView(id=R.id.tv_sum_value)
    private TextView tvSumValue;
    @BindView(id=R.id.tv_freight_value)
    private TextView tvFreightValue;
    @BindView(id=R.id.tv_pv_value)
    private TextView tvPvValue;
    @BindView(id=R.id.tv_sum_valuel)
    private TextView tvsumValuel;
    @BindView(id=R.id.tv_order_state)//订单状态
    private TextView tvOrderState;
    @BindView(id=R.id.tv_order_number)//订单号
    private TextView tvOrderNumber;
    @BindView(id=R.id.tv_order_time)//订单时间
    private TextView tvOrderTime;
    @BindView(id=R.id.tv_buyer)//买家
    private TextView tvBuyer;
    @BindView(id=R.id.tv_content_title)//商品标题
    private TextView tvTitle;
    @BindView(id=R.id.tv_amount)//商品数量
    private TextView tvAmount;
    @BindView(id=R.id.iv_icon)//商品图标
    private ImageView ivIcon;

    @BindView(id=R.id.tv_color)//商品颜色/大小
    private TextView tvColor;

    /**
     * Set only when parsing succeeds and never cleared between refreshes, so a later response
     * without usable data re-renders the previously loaded order.
     */
    private OrderDetailEntity entity;

    /**
     * Read from preferences when the activity is constructed; its getEcDomain value becomes the
     * host part of the request URL.
     */
    User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    private String userId;
    private String orderId;
    private String companyno;//企业互生号
    private String userName;//买家昵称

    @Override
    public void setRootView() {
        setContentView(R.layout.im_deal_with_order_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // companyno and userName come only from these extras, not from the server response, and
        // refreshView shows them as they are.
        userId=getIntent().getStringExtra("userId");
        orderId=getIntent().getStringExtra("orderId");
        companyno=getIntent().getStringExtra("companyno");
        userName=getIntent().getStringExtra("userName");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_detail));
        // refreshView later writes into rows 0 and 1 by index, so both rows must exist and be
        // committed before any response arrives.
        hsTableView.addTableItem(0, R.color.content_font_color, R.color.content_font_color, "", "");
        hsTableView.addTableItem(1, R.color.content_font_color, R.color.content_font_color, "", "");
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        // Rows for the shop name (0) and the company number (1).
        hsTableViewItemSecond.addTableItem(0, R.color.content_font_color, R.color.content_font_color, "", null);
        hsTableViewItemSecond.addTableItem(1, R.color.content_font_color, R.color.content_font_color, "", null);
        hsTableViewItemSecond.setIsListItem(true);
        hsTableViewItemSecond.commit();
        // Labels stay blank until the first response is rendered.
        tvAmount.setText("");
        tvOrderState.setText("");
        tvOrderNumber.setText("");//订单号
        tvOrderTime.setText("");//订单时间
        tvBuyer.setText("");//买家
        tvTitle.setText("");//商品标题
        tvColor.setText("");//商品颜色/大小
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen fetches the order again.
        refreshDetail();
    }
    /**
     * 获取订单详情
     * */
    private void refreshDetail(){
        // Dismissed at the end of onSuccess.
        HSHud.showLoadingMessage(aty,"加载...",true);
        HttpConfig hc = new HttpConfig();
        hc.setContentType("application/json");
        HSHttp http = new HSHttp(hc);
        // String.valueOf turns a null domain into the text "null" instead of throwing. The URL
        // ends with "?", and the query values are supplied through StringParams.
        final String url=new StringBuilder(String.valueOf(user.getEcDomain())).append("/service/findOrderByOrderId?").toString();
        Log.i("info", "url------->"+url+"orderId="+orderId+"&userId="+userId);
        StringParams params = new StringParams();
        params.put("orderId",orderId);
        params.put("userId",userId);
        http.urlGet(url,params,new StringCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jo = JSON.parseObject(json);
                Log.i("info", "jobj---------->" + jo);
                String retCode = jo.getString("retCode");
                // retCode is compared as a string. Any value other than "200" skips rendering but
                // still reaches the dismiss below.
                if ("200".equals(retCode)) {
                    JSONObject object=jo.getJSONObject("data");
                    Log.i("info", "json---->"+object);
                    if (object!=null){
                        try {
                            // A parse failure is printed and swallowed, leaving entity at its
                            // earlier value.
                            entity= FastJsonUtils.getSingleBean(object.toString(), OrderDetailEntity.class);
                        }catch (Exception e){
                            e.printStackTrace();

                        }
                    }
                    if(entity!=null){
                        refreshView(entity);
                    }
                }
                // Runs whatever retCode was, so the indicator closes even when nothing is
                // rendered.
                HSHud.dismiss();
            }
        });
    }
    /**
     * 订单信息回调处理
     * */
    protected void refreshView(OrderDetailEntity entity){
        // Row 0 holds the receiver's name on the left and contact on the right; row 1 holds the
        // address.
        hsTableView.setText(R.id.tv_left,0,"收货人："+entity.getReceiver());
        hsTableView.setText(R.id.tv_right,0, entity.getReceiverContact());
        hsTableView.setText(R.id.tv_left, 1, "收货地址："+ entity.getReceiverAddress());
        // Maps the status code to its label, for example "4" gives "交易成功". A null or unlisted code
        // leaves this empty, so the state label shows only its "订单状态：" prefix.
        String statusText="";
        if(entity.getStatus()!=null){
            if("0".equals(entity.getStatus())) statusText="等待买家付款";
            else if("1".equals(entity.getStatus())) statusText="买家已付款";
            else if("2".equals(entity.getStatus())) statusText="待商家发货";
            else if("3".equals(entity.getStatus())) statusText="待确认收货";
            else if("4".equals(entity.getStatus())) statusText="交易成功";
            else if("5".equals(entity.getStatus())) statusText="交易关闭";
            else if("6".equals(entity.getStatus())) statusText="待自提";
            else if("7".equals(entity.getStatus())) statusText="商家待送货";
            else if("8".equals(entity.getStatus())) statusText="企业待支付确认";
            else if("97".equals(entity.getStatus())) statusText="买家退款退货";
            else if("98".equals(entity.getStatus())) statusText="商家取消订单";
            else if("99".equals(entity.getStatus())) statusText="买家已取消";
            else if("-1".equals(entity.getStatus())) statusText="系统取消订单";
        }
        // "#0.00" always gives two decimals and at least one integer digit, so 0.5 shows as "0.50"
        // and 12 as "12.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        tvSumValue.setText(df.format(entity.getOrderTotal()));//商品总价
        tvFreightValue.setText(df.format(entity.getPostAge()));//快递费
        tvPvValue.setText(df.format(entity.getTotalPoints()));//pv值
        tvsumValuel.setText(df.format(entity.getActuallyAmount()));//实际应付金
        tvOrderState.setText("订单状态："+statusText);
        hsTableViewItemSecond.setText(R.id.tv_left,0,"商城名称："+entity.getVShopName());
        hsTableViewItemSecond.setText(R.id.tv_left,1,"企业互生号："+companyno);
        tvOrderNumber.setText("订单号："+entity.getOrderId());//订单号
        tvOrderTime.setText("成交时间："+entity.getCreateTime());//订单时间

        // There is only one set of item views, so each pass overwrites the last. With three items,
        // only the third item's title, count, description and image remain visible.
        if(entity.getItems()!=null){
            if(entity.getItems().size()>0){
                int gCount=entity.getItems().size();
                for(int i=0;i<gCount;i++){
                    OrderDetailEntity.GoodsItem item=entity.getItems().get(i);
                    tvTitle.setText(item.getTitle());//商品标题
                    // The count is prefixed with "x", so 2 shows as "x2".
                    tvAmount.setText("x"+ item.getCount());//商品数量
                    tvColor.setText(item.getDesc());//商品颜色/大小
                    ImageLoader.getInstance().displayImage(item.getUrl(), ivIcon, ApplicationHelper.options);
                    Log.i("info", "item------------->"+item.getUrl());
                }
            }
        }
        // The buyer name comes from the intent extra, and a missing extra shows "买家:null".
        tvBuyer.setText("买家:"+userName);
    }
}
