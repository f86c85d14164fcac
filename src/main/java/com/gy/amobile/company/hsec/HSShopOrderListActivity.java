/*
 * Shows a merchant's orders on four pages, switched by swiping or by tapping one of four tab
 * labels, with a cursor image that slides under the selected tab. onCreate reads the status
 * string, time scope and starting page from the launching intent, two of them into static fields,
 * then initWidget builds the tabs, fragments, cursor and pager in that order. The static helpers
 * build request URLs through AnalyzeUtils from a GoodsBean and hand them to getSingleBean.
 * getOrderList and getBeanList fetch a page of orders and report it through a
 * DataCallBackListener. The static timeScope and instance fields tie those helpers to the most
 * recently created activity.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.ViewPagerScroller;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: HSShopOrderListActivity
 * @Description:商家订单列表主界面（父）
 * 
 */
public class HSShopOrderListActivity extends FragmentActivity {
    /** 服务器订单列表操作码* */
    public static final int FINDORDERLIST = 10000;
    /** 服务器订单详情操作码* */
    public static final int FINDORDERDETAIL = 10001;
    /** 服务器退款不通过操作码* */
    public static final int NOPASSREFUND = 10006;
    /** 服务器退款通过操作码* */
    public static final int PASSREFUND = 10005;
    /** 服务器查询退款操作码* */
    public static final int GETREFUNDINFO = 10007;
    /** 服务器查询订单详情操作码* */
    public static final int FINDORDERBYORDERID = 10002;
    /** 服务器发货操作码* */
    public static final int DELIVERYGOODS = 10003;
    /** 服务器收货操作码* */
    public static final int COLLECTION = 10004;

    public static final int TAKEDELIVERY = 10010;
    /** 服务器撤单操作码* */
    public static final int CANCELORDER = 10008;
    /** 商家确认库存* */
    public static final int SALERORDERSTOCKING = 10009;
    /** 标题栏控件* */
    private TitleBar titleBar;
    /** 查看历史订单使用的Fragment* */
    private HSBaseFragment fragOrderAll, fragOrderWaitSend, fragOrderCompleted,
            fragOrderOther;
    /**
     * Same fragments as views, indexed by page position, so the click handlers can reach a page's
     * fragment by its index.
     */
    private HSBaseFragment[] fragments;
    /** 页卡数目* */
    public static int viewsSize = 2;
    /** 页卡数组* */
    private ArrayList<Fragment> views;
    /** 时间范围 * */
    public static final String FLAG_TODAY = "1";// 今天
    public static final String FLAG_THREE_DAY = "2";// 3天內
    public static final String FLAG_ONE_WEEK = "3";// 1周內
    public static final String FLAG_ONE_MONTH = "4";// 1个月内
    /**
     * Order status string from the launching intent; public and static, so it outlives this
     * instance and each new onCreate overwrites it.
     */
    public static String orderStatusStr = "";
    /**
     * Read by the static getOrderList when it builds the list URL, so onCreate must have run
     * before any list request.
     */
    public static String timeScope = "";
    /** 全部功能* */
    private TextView rbAll;
    /** 已完成* */
    private TextView rbCompleted;
    /** 其他 * */
    private TextView rbOther;
    /** 待发货 * */
    private TextView rbWaitForSend;
    /**
     * Tab labels ordered by page index: All, Completed, Wait for send, Other. onPageSelected
     * recolours entries by page position, so this order must match the pager's.
     */
    private TextView[] tvTabs;
    /** 页卡容器 * */
    private ViewPager vpHsxtContent;
    /** 光标Image对象* */
    private ImageView ivCursor;
    /** 光标左右边距* */
    private int offset = 20;
    /** 初始页卡下标* */
    private int flag;
    /** 当前选中页卡下标* */
    private int originalIndex = 0;
    /** 光标宽度（像素）* */
    private int cursorWidth;

    /**
     * Last created activity, kept so that getBeanList can finish it when the server answers with
     * retCode 215.
     */
    private static HSShopOrderListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the static helpers can reach this activity.
        instance = this;
        setContentView(R.layout.hsec_shop_order_list_main);
        // The intent must carry extras, because getExtras() is dereferenced directly.
        orderStatusStr = getIntent().getExtras().getString("orderStatusStr");// 订单操作码
        timeScope = getIntent().getExtras().getString("timeScope");// 订单查询时间范围
        flag = getIntent().getIntExtra("flag", 0);
        initWidget();
    }

    protected void initWidget() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getResources().getString(R.string.hsec_order_list));
        rbAll = (TextView) findViewById(R.id.hsec_shop_order_list_all);
        rbWaitForSend = (TextView) findViewById(R.id.hsec_shop_order_list_wait_for_send);
        rbCompleted = (TextView) findViewById(R.id.hsec_shop_order_list_completed);
        rbOther = (TextView) findViewById(R.id.hsec_shop_order_list_other);
        // The array index is the page index, matching the numbers given to each txListener in
        // registerListener.
        tvTabs = new TextView[] { rbAll, rbCompleted, rbWaitForSend, rbOther };

        registerListener();

        fragOrderAll = new OrderListAllFragment();
        // The fragment classes, not the field names, decide what each page shows. Page 1 is
        // OrderListCompletedFragment and page 2 is OrderListWaitSendFragment, matching tabs 1 and
        // 2.
        fragOrderWaitSend = new OrderListCompletedFragment();
        fragOrderCompleted = new OrderListWaitSendFragment();
        fragOrderOther = new OrderOtherFragment();

        fragments = new HSBaseFragment[] { fragOrderAll, fragOrderWaitSend,
                fragOrderCompleted, fragOrderOther };

        views = new ArrayList<Fragment>();

        views.add(fragOrderAll);
        views.add(fragOrderWaitSend);
        views.add(fragOrderCompleted);
        views.add(fragOrderOther);
        // Four pages, so the cursor below is sized for four tabs.
        viewsSize = views.size();

        // Must run before the pager gets its listener, since onPageSelected uses ivCursor and
        // cursorWidth.
        initCursor(viewsSize);

        vpHsxtContent = (ViewPager) findViewById(R.id.vpHsxtContent);
        vpHsxtContent.setAdapter(new OrderListPagerAdapter(
                getSupportFragmentManager(), views));
        vpHsxtContent.setOnPageChangeListener(new PagerListener());
        // Swaps the scroller after the adapter is set and before the first setCurrentItem, so the
        // opening scroll already uses it.
        initViewPagerScroll();

        vpHsxtContent.setCurrentItem(flag, true);
        // Opening straight on the fourth page also asks that fragment to request orders for the
        // status string taken from the intent.
        if (flag == 3) {
            OrderOtherFragment of = (OrderOtherFragment) fragments[3];
            of.initReqNet(orderStatusStr);
        }
    }

    /**
     * Tab numbers are page indexes: Wait for send goes to page 2 and Completed to page 1, in line
     * with tvTabs.
     */
    public void registerListener() {
        rbAll.setOnClickListener(new txListener(0));
        rbWaitForSend.setOnClickListener(new txListener(2));
        rbCompleted.setOnClickListener(new txListener(1));
        rbOther.setOnClickListener(new txListener(3));
    }

    /**
     * 
     * @Title: initViewPagerScroll
     * @Description: 设置viewpager切换界面时的滚动效果
     * @return void 返回类型
     */
    private void initViewPagerScroll() {
        try {
            // Reaches the pager's private scroller field by name. If the field is absent or cannot
            // be set, the exception is printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(
                    vpHsxtContent.getContext());
            mField.set(vpHsxtContent, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * @ClassName: PagerListener
     * @Description: 页卡切换监听
     * 
     */
    class PagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {
            // With a 1080-pixel screen and four tabs, cursorWidth is 1080 / 4 - 40 = 230, so one
            // slot is 40 + 230 = 270 pixels. Moving from page 0 to page 2 animates x from 0 to
            // 540.
            int one = offset * 2 + cursorWidth;// 每个页卡的移动距离
            // The old tab is reset before the new one is coloured, so when position equals
            // originalIndex the tab still ends up red.
            tvTabs[originalIndex]
                    .setTextColor(getResources().getColor(
                            R.color.hsxt_home_title_color));
            tvTabs[position].setTextColor(getResources().getColor(
                    R.color.red2));
            // The animation moves only the drawing, not the view itself. The start is therefore
            // computed from originalIndex, and updating originalIndex afterwards keeps the next
            // start point correct.
            Animation animation = new TranslateAnimation(
                    one * originalIndex, one * position, 0, 0);
            originalIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivCursor.startAnimation(animation);
        }
    }

    /**
     * 
     * @Title: initCursor
     * @Description: 初始化Cursor动画标尺
     * @return void 返回类型
     */
    public void initCursor(int tagNum) {
        ivCursor = (ImageView) findViewById(R.id.ivCursor);
        DisplayMetrics dm = new DisplayMetrics();
        HSShopOrderListActivity.this.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Integer division gives each tab an equal share of the screen width, minus both margins.
        cursorWidth = dm.widthPixels / tagNum - 2 * offset;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(offset, 0, offset, 0);
        ivCursor.setLayoutParams(lp);
    }

    /**
     * 
     * @ClassName: OrderListPagerAdapter
     * @Description:界面adpter
     * 
     */
    class OrderListPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public OrderListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, so pages follow that list's
         * order.
         */
        public OrderListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Click handler for a tab label, holding the page index it opens.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vpHsxtContent.setCurrentItem(index, true);
            // Tapping the Other tab also asks the fourth fragment to show its dialog, passing it
            // the tapped view.
            if (index == 3) {
                OrderOtherFragment of = (OrderOtherFragment) fragments[index];
                of.showDialog(v);
            }
        }
    }

    /**
     * Requests one order as a GoodsBean through AnalyzeUtils.getSingleBean, passing handler and
     * tag through; the url argument selects the server operation.
     */
    public static void getDetails(Context ctx, String url, GoodsBean bean,
            ExpressItem item, Handler handler, int tag, int flag) {
        String tmpUrl = "";
        System.out.println(url+"---------"
                +bean.getDeliveryType()+"--------"+flag+"");
        if (null != bean) {
            // Only delivery type 1 together with flag 1 and an express item builds the URL from
            // the bean and the item. Every other case (confirming a payment or a pickup passes no
            // item) uses the user id and order id.
            if (1 == bean.getDeliveryType() && 1 == flag && null != item) {
                tmpUrl = AnalyzeUtils.getOrderDetailUrl(url, bean, item);
            } else {
                tmpUrl = AnalyzeUtils
                        .getOrderDetailUrl(url, bean.getUserId() + "",
                                bean.getOrderId());
            }
        }
        System.out.println(tmpUrl);
        AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag,
                GoodsBean.class);
    }

    /**
     * Builds the URL from the pickup code plus the bean's user and order ids, so bean must not be
     * null.
     */
    public static void confirmTakeDelivery(Context ctx, String url,
            Handler handler, String takeCode, int tag, GoodsBean bean) {
        String tmpUrl = AnalyzeUtils.confirmOrderTakeDeliveryUrl(url,
                takeCode, bean.getUserId() + "", bean.getOrderId());
        System.out.println(tmpUrl);
        AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag,
                GoodsBean.class);
    }

    /**
     * 撤单
     * 
     * @Title: cancelOrder
     * @return void 返回类型
     */
    public static void cancelOrder(Context ctx, String url, GoodsBean bean,
            Handler handler, int tag) {
        // Uses the same URL builder as the fallback in getDetails; only the url argument
        // distinguishes cancellation.
        String tmpUrl = AnalyzeUtils.getOrderDetailUrl(url,
                bean.getUserId() + "", bean.getOrderId());
        AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag,
                GoodsBean.class);
    }

    public static void cancelOrder(Context ctx, String url, GoodsBean bean,
            Handler handler, int tag, int isAgree) {
        // isAgree goes into the URL alongside the user and order ids.
        String tmpUrl = AnalyzeUtils.confirmCancelBySaler(url,
                bean.getUserId() + "", bean.getOrderId(), isAgree);
        AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag,
                GoodsBean.class);
    }

    /**
     * 退款
     * 
     * @Title: getRefund
     * @return void 返回类型
     */
    public static void getRefund(Context ctx, String url, GoodsBean bean,
            Handler handler, int tag) {
        // Uses the refund id and the order detail ids as well as the user and order ids.
        String tmpUrl = AnalyzeUtils.getRefundlUrl(url, bean.getUserId(),
                bean.getOrderId(), bean.getRefId(), bean.getOrderDetailIds());

        AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag,
                GoodsBean.class);
    }

    /**
     * Here flag is the order status filter, not a page index; the time scope comes from the static
     * field.
     */
    public static void getOrderList(Context ctx, String flag,
            DataCallBackListener callBack, int rows, int currentPageIndex) {
        System.out.println("getOrderList======>" + flag);
        String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_FINDORDERLIST);
        String tempUrl = AnalyzeUtils.getOrderListUrl(url, flag, timeScope,
                rows, currentPageIndex);
        getBeanList(ctx, tempUrl, callBack, rows, currentPageIndex);
    }

    public static void getBeanList(final Context ctx, String url,
            final DataCallBackListener callBack, final int row,
            final int curPage) {
        IUserService service = new UserService();
        // The loading HUD is dismissed on both the success and the failure path below.
        HSHud.showLoadingMessage(ctx, ApplicationHelper.getInstance()
                .getResources().getString(R.string.loading), true);
        service.getSingleBean(url, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                System.out
                        .println("HSShopOrderListActivity getBeanList json=============>"
                                + json);
                HSHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONArray obj = jobj.getJSONArray("data");
                    int retCode = jobj.getInteger("retCode");
                    // 200 means success. data may be missing or empty, in which case list stays
                    // null but the paging numbers are still reported.
                    if (retCode == 200) {
                        List<GoodsBean> list = null;
                        if (null != obj &&
                                !StringUtils.isEmpty(obj.toString())) {
                            list = FastJsonUtils.getBeanList(obj.toString(), GoodsBean.class);

                        }
                        // If rows, currentPageIndex or totalPage is absent, getInteger returns
                        // null and unboxing throws. Control then lands in the catch, which calls
                        // back with no data.
                        int rows = jobj.getInteger("rows");
                        int currentPageIndex = jobj.getInteger("currentPageIndex");
                        int totalPage = jobj.getInteger("totalPage");
                        callBack.callBack(list, rows, currentPageIndex, totalPage);
                    } else if(retCode == 215){
                        // 登录失效，关闭当前界面并跳转登录
                        if(null != instance){
                            instance.finish();
                        }
                        // Runs even when instance is null, using the caller's context.
                        AnalyzeUtils.startLoginActivity(ctx);
                    } else {
                        // Any other code reports no data with zeroed paging, the same as a parse
                        // failure or a network failure.
                        callBack.callBack(null, 0, 0, 0);
                    }
                } catch (Exception e) {
                    callBack.callBack(null, 0, 0, 0);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                HSHud.dismiss();
                callBack.callBack(null, 0, 0, 0);
            }
        });
    }

}
