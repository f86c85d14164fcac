/*
 * Shows the details of one order: receiver, buyer, shop, amounts, goods rows and an optional
 * coupon block. initData reads the orderId, userId and fromWhere extras, picks the title, creates
 * a Handler and calls requestData. requestData passes the URL, handler, tag and GoodsBean class to
 * AnalyzeUtils.getSingleBean. The handler acts only on what 200: a null GoodsBean shows the empty
 * layout, and otherwise showData fills the views through the shared formatter nf and
 * showGoodsItems.
 */
package com.gy.amobile.company.service.hsec;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.List;

/**
 * 订单详情
 */
public class ServerOrderDetailActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.textView_shopName1)
    private TextView textView_shopName1;
    @BindView(id = R.id.textView_orderState)
    private TextView textView_orderState;

    @BindView(id = R.id.textView_reveiverName)
    private TextView textView_reveiverName;
    @BindView(id = R.id.textView_receiverPhone)
    private TextView textView_receiverPhone;
    @BindView(id = R.id.textView_reveiverAddress)
    private TextView textView_reveiverAddress;
    @BindView(id = R.id.textView_byer)
    private TextView textView_byer;
    @BindView(id = R.id.textView_orderNum)
    private TextView textView_orderNum;
    @BindView(id = R.id.textView_transactionTime)
    private TextView textView_transactionTime;
    @BindView(id = R.id.textView_shopName)
    private TextView textView_shopName;
    @BindView(id = R.id.textView_shopAddress)
    private TextView textView_shopAddress;
    @BindView(id = R.id.textView_shopPhone)
    private TextView textView_shopPhone;
    @BindView(id = R.id.linearLayout_goods)
    private LinearLayout linearLayout_goods;
    @BindView(id = R.id.textView_totalPV)
    private TextView textView_totalPV;
    @BindView(id = R.id.textView_orderMoney)
    private TextView textView_orderMoney;
    @BindView(id = R.id.textView_freight)
    private TextView textView_freight;
    @BindView(id = R.id.textView_totalGoodsValue)
    private TextView textView_totalGoodsValue;

    @BindView(id = R.id.linearLayout_couponInfo)
    private LinearLayout linearLayout_couponInfo;
    @BindView(id = R.id.textView_voucherFaceValue)
    private TextView textView_voucherFaceValue;
    @BindView(id = R.id.textView_voucherNum)
    private TextView textView_voucherNum;
    @BindView(id = R.id.textView_voucherValue)
    private TextView textView_voucherValue;

    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;
    @BindView(id = R.id.linearLayout_showData)
    private LinearLayout linearLayout_showData;

    @BindView(id = R.id.textView_couponFaceValue)
    private TextView textView_couponFaceValue;
    @BindView(id = R.id.textView_couponNum)
    private TextView textView_couponNum;
    @BindView(id = R.id.textView_couponValue)
    private TextView textView_couponValue;

    @BindView(id = R.id.textView_HSNum)
    private TextView textView_HSNum;
    @BindView(id = R.id.textView_totalMoney)
    private TextView textView_totalMoney;

    private GoodsBean bean;

    /**
     * Static, so it is shared by all instances of this screen and rebuilt in every initData. It
     * keeps at least two fraction digits, for example 12.5 becomes "12.50", and uses the default
     * locale's grouping.
     */
    private static NumberFormat nf = null;

    /**
     * Both ids default to 0 when the extra is missing. A userId of 0 is sent as an empty string.
     */
    private long orderId;
    private long userId;
    /**
     * Defaults to FROM_LIST when the caller sets no extra.
     */
    private int fromWhere;
    private Handler handler;
    /**
     * Always 0 here. It is passed unchanged to getSingleBean.
     */
    private int tag;

    /**
     * Intent extra keys and the two fromWhere values that callers use to start this screen.
     */
    public static final String FROM_WHERE = "fromWhere";
    public static final String USERID = "userId";
    public static final String ORDERID = "orderId";//该订单详情需要orderId
    public static final int FROM_LIST = 0;
    public static final int FROM_QUERY = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.server_order_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

    }

    @Override
    protected void initData() {
        // nf must exist before showData runs, so it is created ahead of the request.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        super.initData();
        Intent intent = getIntent();
        orderId = intent.getLongExtra(ORDERID, 0);
        userId = intent.getLongExtra(USERID, 0);
        fromWhere = intent.getIntExtra(FROM_WHERE, 0);
        tag = 0;
        // Any other fromWhere value leaves the title as set in the layout.
        if (FROM_QUERY == fromWhere) {
            titleBar.setTitleText(getResources().getString(R.string.order_query_result));
        }
        else if (fromWhere == FROM_LIST) {
            titleBar.setTitleText(getResources().getString(R.string.order_detail));
        }
        // Created without a Looper on the thread running initData, so handleMessage runs on that
        // thread and can update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored, so the views keep their layout
                // state.
                if (200 == msg.what) {
                    bean = (GoodsBean) msg.obj;
                    if (bean == null) {
                        noContentView.setVisibility(View.VISIBLE);
                        linearLayout_showData.setVisibility(View.GONE);
                    }
                    else {
                        showData(bean);
                        noContentView.setVisibility(View.GONE);
                        linearLayout_showData.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        requestData();

    }

    private void requestData() {
        String url = PersonHsxtConfig
                .getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDORDERBYORDERID);
        String string_userId = "";
        // A missing userId (0) is sent as an empty string rather than "0".
        if (0 != userId) {
            string_userId = String.valueOf(userId);
        }
        String tmpUrl = AnalyzeUtils.getOrderDetailUrl(url, string_userId, orderId);
        // 根据URL获取订单详情
        AnalyzeUtils.getSingleBean(this, tmpUrl, handler, tag, GoodsBean.class);
    }

    private void showData(GoodsBean bean) {
        if (bean != null) {
            textView_reveiverName.setText("收货人：" + bean.getReceiver());
            textView_receiverPhone.setText(bean.getReceiverContact());
            textView_reveiverAddress.setText("收货地址：" + bean.getReceiverAddress());
            // Uses the status-to-text mapping from ServiceOrderListActivity, so both screens label
            // a status the same way.
            String statusText = ServiceOrderListActivity.getOrderStatus(bean
                    .getStatus());
            textView_orderState.setText("订单状态：" + statusText);
            textView_byer.setText("买家:" + bean.getBuyer());
            textView_orderNum.setText("订单号：" + bean.getOrderId());
            textView_transactionTime.setText("交易时间：" + bean.getCreateTime());
            textView_shopName.setText(bean.getShopName());
            textView_shopAddress
                    .setText("地址：" + bean.getShopAddress());
            textView_shopPhone.setText("电话：" + bean.getContactWay());
            // Money fields go through nf, so they get locale grouping, for example 1234.5 becomes
            // "1,234.50".
            textView_orderMoney.setText(nf.format(bean.getOrderTotal()));
            textView_freight.setText(nf.format(bean.getPostAge()));
            textView_totalGoodsValue.setText(nf.format(bean.getActuallyAmount()));

            // Clears earlier rows so that a second showData call does not duplicate the goods
            // list.
            linearLayout_goods.removeAllViews();
            double double_totalPV = bean.getTotalPoints();
            showGoodsItems(linearLayout_goods, bean.getItems(),
                    ServerOrderDetailActivity.this);
            // String.format("%.2f") rounds to two places without grouping, for example 3.456
            // becomes "3.46".
            textView_totalPV.setText(String.format("%.2f", double_totalPV));

            //代金券信息
            if (bean.getCouponInfo() == null) {
                linearLayout_couponInfo.setVisibility(View.GONE);//如果没有代金券信息，则隐藏该控件
            }
            else {
                linearLayout_couponInfo.setVisibility(View.VISIBLE);
                textView_voucherFaceValue.setText(bean.getCouponInfo().getFaceValue() + "元/张");
                textView_voucherNum.setText("X" + bean.getCouponInfo().getNum());

                // Face value and count are parsed as doubles and multiplied, for example "50" and
                // "3" give 150.00. The same product fills both the coupon value and
                // textView_totalMoney, which is set only when coupon info is present.
                double total_value = Double.valueOf(bean.getCouponInfo().getFaceValue()) * Double.valueOf(bean.getCouponInfo().getNum());
                textView_voucherValue.setText(String.format("%.2f", total_value));

                textView_totalMoney.setText(String.format("%.2f", total_value));
            }

        }
    }

    /**
     * Inflates one row per GoodsItem and appends it to holderView. It does nothing when either
     * argument is null.
     */
    private void showGoodsItems(ViewGroup holderView,
                                List<GoodsBean.GoodsItem> items, Context context) {
        if (holderView != null && items != null) {
            for (int i = 0; i < items.size(); i++) {
                LinearLayout v = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.server_order_list_good_itemt, null);
                ImageView imageView_goodImage = (ImageView) v
                        .findViewById(R.id.imageView_goodImage);
                TextView textView_goodName = (TextView) v
                        .findViewById(R.id.textView_goodName);
                TextView textView_goodDescription2 = (TextView) v
                        .findViewById(R.id.textView_goodDescription2);
                TextView textView_PV = (TextView) v.findViewById(R.id.textView_PV);

                //在显示订单详情的时候不需要显示商品的市场价和百姓价，需要隐藏商品的价格的一整布局，避免对其它代码的影响
                //在这里隐藏LinearLayout:id-> ll_price
                //在这里隐藏商品数量的布局:id-> relativeLayout_quantity
                v.findViewById(R.id.ll_price).setVisibility(View.GONE);
                // INVISIBLE keeps the quantity block's space in the row, while the price block
                // above is collapsed with GONE.
                v.findViewById(R.id.relativeLayout_quantity).setVisibility(View.INVISIBLE);
                textView_PV.setCompoundDrawables(null, null, null, null);//移除PV前的图标
                // Switches the PV view to normal content colour, since it is reused below to show
                // the item count.
                textView_PV.setTextColor(getResources().getColor(R.color.content_font_color));

                String str = items.get(i).getUrl();
                ImageLoader.getInstance().displayImage(str, imageView_goodImage,
                        ApplicationHelper.options);
                textView_goodName.setText(items.get(i).getTitle());
                // The PV slot shows the count, for example a count of 2 appears as "X2".
                textView_PV.setText("X" + items.get(i).getCount());
                textView_goodDescription2.setText(items.get(i).getDesc());
                holderView.addView(v);
            }
        }

    }
}
