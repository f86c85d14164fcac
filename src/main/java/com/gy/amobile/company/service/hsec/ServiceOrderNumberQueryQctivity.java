/*
 * Shows the result of looking up one order by its id. initData reads the "orderId" extra and
 * builds a Handler. onCreate then shows the empty placeholder and starts a request through
 * AnalyzeUtils.getSingleBean, which replies to that handler under tag 10002. When the reply
 * carries a GoodsBean with at least one item, the handler swaps the placeholder for the scroll
 * view, and refreshView fills the text fields and the goods list from the bean. A failure or an
 * empty result leaves the placeholder showing.
 */
package com.gy.amobile.company.service.hsec;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.HSShopActivity;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 消费者订单号查询
 *
 */
public class ServiceOrderNumberQueryQctivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.no_Layout)//暂无数据
    private LinearLayout linearLayout_no_Layout;
    
    @BindView(id = R.id.textView_mallName)//商城名称
    private TextView textView_mallName;
    
    @BindView(id = R.id.textView_buyer)//买家
    private TextView textView_buyer;
    
    @BindView(id = R.id.textView_state)//交易状态
    private TextView textView_state;
    
    @BindView(id = R.id.textView_corporationHSNum)//企业互生号
    private TextView textView_corporationHSNum;
    
    @BindView(id = R.id.textView_orderNum)//订单编号
    private TextView textView_orderNum;
    
    @BindView(id = R.id.textView_transactionTime)//交易时间
    private TextView textView_transactionTime;
    
    @BindView(id = R.id.linearLayout_goods)//商品信息
    private LinearLayout linearLayout_goods;
    
    @BindView(id = R.id.scrollView_content)//主要内容
    private ScrollView scrollView_content;
    
    @BindView(id = R.id.textView_totalGoods)//共?件商品
    private TextView textView_totalGoods;
    
    @BindView(id = R.id.textView_pvBottom)//PV值
    private TextView textView_pvBottom;
    
    @BindView(id = R.id.textView_actualPrice)//实付金额
    private TextView textView_actualPrice;
    
    /**
     * Order id taken from the launching intent's "orderId" extra and placed into the lookup URL.
     */
    private String orderId;
    
    /**
     * Last order received; the handler sets it before refreshView reads it.
     */
    private GoodsBean bean;

    private Handler handler;
    
    
    @Override
    public void setRootView() {
        setContentView(R.layout.service_order_number_query);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.order_query_result));
    }
    
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        // msg.what 200 or 201 marks success or failure, and arg1 must equal the 10002 tag passed
        // in requestData; messages with any other values are ignored.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 200://成功
                    switch (msg.arg1) {
                    case 10002:
                        // Shown first so that a null bean, or one without items, ends with the
                        // placeholder visible.
                        linearLayout_no_Layout.setVisibility(View.VISIBLE);
                        bean = (GoodsBean) msg.obj;
                        // Only a non-null bean with a non-empty item list counts as a hit; a bean
                        // whose items list has size 0 keeps the content hidden, as showNoData left
                        // it.
                        if (bean != null && bean.getItems() != null
                                && bean.getItems().size() > 0) {
                            linearLayout_no_Layout.setVisibility(View.GONE);
                            scrollView_content.setVisibility(View.VISIBLE);
                            refreshView();
                        }
                        break;
                    }
                    break;
                case 201://失败
                    switch(msg.arg1){
                        case 10002:
                            // On failure both views are reset, in case an earlier success had
                            // already shown content.
                            linearLayout_no_Layout.setVisibility(View.VISIBLE);
                            scrollView_content.setVisibility(View.GONE);
                            break;
                    }
                    break;
                }
            }
        };
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls read the bound views, orderId and handler, which are filled in initData and
        // by view binding, so they come after super.onCreate; the placeholder stays up until a
        // reply arrives.
        showNoData();
        requestData();
    }
    /**
     * 显示没数据的View
     */
    private void showNoData(){
        linearLayout_no_Layout.setVisibility(View.VISIBLE);
        scrollView_content.setVisibility(View.GONE);
    }
    /**
     * 请求数据
     */
    private void requestData() {
        String baseUrl = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDORDERLIST);
        // The base URL comes from config for the order-list endpoint, and
        // AnalyzeUtils.getOrderByIdUrl adds the order id to it.
        String tmpUrl = AnalyzeUtils.getOrderByIdUrl(baseUrl, orderId);
        // 10002 is the tag the handler checks in arg1, and GoodsBean.class tells the parser which
        // type to build for msg.obj.
        AnalyzeUtils.getSingleBean(aty, tmpUrl, handler,
                10002, GoodsBean.class);
    }
    /**
     * 刷新视图
     */
    private void refreshView() {
        //商城名称
        textView_mallName.setText(bean.getShopName());
        //买家
        textView_buyer.setText(bean.getBuyer());
        //交易状态
        textView_state.setText(HSShopActivity.getTextByStatus(bean.getStatus()));
        //企业互生号
        textView_corporationHSNum.setText(bean.getCompanyResourceNo());
        //订单编号
        textView_orderNum.setText(String.valueOf(bean.getOrderId()));
        //交易时间
        textView_transactionTime.setText(bean.getCreateTime());
        //共？件商品
        textView_totalGoods.setText("共" + bean.getSumNum() + "件商品");
        //PV值
        textView_pvBottom.setText(bean.getTotalPv());
        //实付金额
        textView_actualPrice.setText(String.valueOf(bean.getActuallyAmount()));
        //商品信息
        ServerOrderNewListAdapter.showGoodsItems(linearLayout_goods, bean.getItems(), getApplicationContext());
    }
}
