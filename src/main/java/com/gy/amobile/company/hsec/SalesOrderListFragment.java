/*
 * Shows a paged list of sales-order goods fetched from the refund-list endpoint, filtered by a
 * status string made from type and by timeScope. reqList builds the URL from those filters,
 * pageSize and currentPage. getGoodsBeanList sends it and parses the JSON reply, and callBack
 * merges the goods into the list shared with SalesOrderListAdapter and picks the list or the empty
 * view. Pull-down, onResume, reqNet and successful order actions reported through the handler
 * restart at page 1, while pull-up asks for the next page only while totalPage exceeds
 * currentPage. isLoadMore must be set before each request, because callBack reads it to choose
 * append or replace.
 */
package com.gy.amobile.company.hsec;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderListFragment extends HSBaseFragment implements
        DataCallBackListener, OnItemClickListener,
        OnRefreshListener2<ListView> {
    /**
     * Filled from lv_listview by the BindView annotation; it stays hidden until a refresh returns
     * at least one item.
     */
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;
    /**
     * Holds the same ArrayList as list, so clearing or adding to list changes the rows the adapter
     * shows once it is notified.
     */
    private SalesOrderListAdapter adapter;
    /**
     * Set just before a request is sent; callBack reads it to append a page (true) or replace the
     * whole list (false).
     */
    private boolean isLoadMore; // 是否上拉加载
    /**
     * Sent as the page number, then overwritten in callBack by the server's currentPageIndex, and
     * set to 0 by any failed load.
     */
    private int currentPage = 1;// 用户访问服务器的当前页
    private int rows = 1;
    /**
     * Page size written into every request URL.
     */
    private int pageSize = 8; // 用户单次访问服务器获取的数据条数
    public ArrayList<GoodsBean> list;// 商品列表
    private int type;
    /**
     * Always type as text, e.g. type 2 gives "2"; this is the status value sent to the server.
     */
    private String status;
    private String timeScope;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;// 无数据时显示的界面
    /**
     * Last totalPage the server reported; a failed load sets it to 0, which makes isNext false
     * until a later success.
     */
    private int totalPage; // 总页数
    /**
     * Public static handle to the newest fragment built with the three-argument constructor,
     * cleared in onDestroy.
     */
    public static SalesOrderListFragment instance = null;
    public static int STATE_ALL = 0; // 全部
    public static int STATE_DEALING = 1;
    public static int STATE_COMPLETED = 2;

    public SalesOrderListFragment(int type, String status, String timeScope) {
        // Each construction overwrites the static instance, so it refers to the most recently
        // created fragment until that fragment is destroyed.
        instance = this;
        this.type = type;
        this.status = type + "";
        this.timeScope = timeScope;
        // Also kept as arguments, from which the system re-creates the fragment after a
        // rotation or a process restore.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("timeScope", timeScope);
        setArguments(args);
    }

    /** The constructor the system re-creates the fragment with; initData reads the arguments. */
    public SalesOrderListFragment() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with a null parent, so the root layout's layout_ attributes are not applied
        // against container.
        return inflater.inflate(R.layout.hsec_order_list_main, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires arguments to be set: getArguments() returns null otherwise, and this line would
        // throw.
        type = getArguments().getInt("type");
        status = type + "";
        timeScope = getArguments().getString("timeScope");
        // The list and adapter are created here, so list is non-null for every later clear and
        // addAll.
        list = new ArrayList<GoodsBean>();
        adapter = new SalesOrderListAdapter(this.getActivity(), list);
        // Both views start hidden; callBack decides which one to show after the first response.
        listView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // BOTH enables the pull-down and pull-up gestures, delivered to onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(Mode.BOTH);
        listView.setAdapter(adapter);
        // The adapter posts its order-action results to this handler, which then reloads or shows
        // a toast.
        adapter.setHandler(handler);
    }

    public void reqNet() {
        // The null check allows a call before initData has created the list.
        if (list != null) {
            list.clear();
        }
        currentPage = 1;
        reqList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying before the request removes stale rows at once; the reply then
        // replaces the list because isLoadMore is false.
        isLoadMore = false;
        list.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        reqList();
        // Ends the pull indicator as soon as the request is issued; onSuccessJson also ends it on
        // the list view.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before the page check, so it stays true even when no request is made.
        isLoadMore = true;
        // Example: totalPage 3 and currentPage 2 gives true and page 3 is requested; once the
        // reply sets currentPage to 3, a further pull-up sends nothing.
        if (isNext()) {
            currentPage++;
            reqList();
        }
        refreshView.onRefreshComplete();
    }

    /**
     * 根据条件获取数据
     */
    public void reqList() {
        String url = PersonHsxtConfig
                .getECHttpUrl(ApiUrl.HSEC_FINDREFUNDLIST);
        // The filter and page values are read from fields at call time, so callers set currentPage
        // and isLoadMore before calling reqList.
        String tempUrl = AnalyzeUtils.getSalesListUrl(url, status, timeScope,
                pageSize, currentPage);
        getGoodsBeanList(getActivity(), tempUrl, this, pageSize,
                currentPage);
    }

    /**
     * mContext is only the context for the loading overlay. pageSize and currentPage are
     * not read inside.
     */
    private void getGoodsBeanList(Context mContext, String url,
                                  final DataCallBackListener callBack, final int pageSize,
                                  final int currentPage) {
        // A new UserService is made per request; the anonymous callback keeps references to this
        // fragment's listView and to callBack.
        IUserService service = new UserService();
        // The loading overlay stays up until onSuccessJson or onFailure dismisses it.
        HSHud.showLoadingMessage(
                mContext,
                ApplicationHelper.getInstance().getResources()
                        .getString(R.string.loading), true);
        service.getSingleBean(url, new ServiceCallback() {
            @Override
            public void onSuccessJson(String result) {
                super.onSuccessJson(result);
                listView.onRefreshComplete();
                HSHud.dismiss();
                try {
                    // Any parse error or missing field below jumps to the catch block, which
                    // reports the same empty result as a non-200 retCode; fastjson's getInteger
                    // returns null for an absent key, and unboxing that null to int throws.
                    JSONObject jobj = JSON.parseObject(result);
                    JSONArray obj = jobj.getJSONArray("data");
                    int retCode = jobj.getInteger("retCode");
                    if (retCode == 200) {
                        // 请求成功
                        List<GoodsBean> temp = null;
                        // temp stays null when the reply has no data array, and callBack then
                        // handles the views as for a failed load.
                        if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                            temp = FastJsonUtils.getBeanList(obj.toString(),
                                    GoodsBean.class);
                        }
                        // These three paging values overwrite the fragment's rows, currentPage and
                        // totalPage in callBack.
                        int rows = jobj.getInteger("rows");
                        int currentPageIndex = jobj.getInteger("currentPageIndex");
                        int totalPage = jobj.getInteger("totalPage");
                        callBack.callBack(temp, rows, currentPageIndex,
                                totalPage);
                    } else {
                        // Zeros for every paging value reset currentPage and totalPage, so pull-up
                        // requests nothing until a later success.
                        callBack.callBack(null, 0, 0, 0);// 刷新失败，由于网络数据的问题
                    }
                } catch (Exception e) {
                    callBack.callBack(null, 0, 0, 0);// 刷新失败，由于网络数据的问题
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                super.onFailure(errorInfo);
                HSHud.dismiss();
                callBack.callBack(null, 0, 0, 0);// 刷新失败
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBack(Object object, int row, int currentPageIndex,
                         int totalPage1) {
        // Paging fields are taken from the reply before the list is touched, including the zeros a
        // failure passes.
        this.totalPage = totalPage1;
        this.currentPage = currentPageIndex;
        this.rows = row;
        // Hidden first and shown again at the end only if the list is still empty after this
        // reply.
        noContentView.setVisibility(View.GONE);
        if (object != null) {
            List<GoodsBean> tempTopics = (ArrayList<GoodsBean>) object;
            // Load-more appends and leaves the views as they are; an empty page adds nothing.
            if (isLoadMore) {
                if (tempTopics.size() > 0) {
                    list.addAll(tempTopics);
                }

            } else {
                // Refresh replaces: a non-empty page becomes the whole list and the list view is
                // shown, while an empty page hides the list view.
                if (tempTopics.size() > 0) {
                    noContentView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    list.clear();
                    list.addAll(tempTopics);
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
            System.out.println("tempTopics.size()==========" + tempTopics.size());
            // The adapter is handed list again, the same instance it already holds, before both
            // notifications.
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        } else {
            // On a failed refresh the list view is hidden; on a failed load-more the rows already
            // shown stay visible.
            if (isLoadMore == false) {
                listView.setVisibility(View.GONE);

            }
        }
        // Example: a refresh that returns 0 items leaves list empty, so the empty view is shown
        // while the list view stays hidden.
        if (list == null || list.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 这里是做某一条item的点击时间

    }

    /**
     * 是否还有下一页
     */
    private boolean isNext() {
        // True only while the server's total exceeds the page it last reported, e.g. 3 > 2.
        if (totalPage > currentPage) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and replaces the list; list must already exist from
        // initData.
        currentPage = 1;
        isLoadMore = false;
        list.clear();
        reqList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer fragment's reference when an older fragment is destroyed later.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Built without a Looper, it binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 200 marks a successful action and 201 a failed one; arg1 selects which order
            // action it was.
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case 10005:
                            // 同意售后
                            ViewInject
                                    .toast(getActivity(), "同意售后成功");
                            // On success the rows are cleared, the adapter notified and page 1
                            // requested, so the list is rebuilt from the server.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            reqList();
                            break;
                        case 10006:
                            // 拒绝售后
                            ViewInject
                                    .toast(getActivity(), "拒绝售后成功");
                            list.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            reqList();
                            break;
                        case 11001:
                            // 确认收货
                            ViewInject
                                    .toast(getActivity(), "确认收货成功");
                            list.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            reqList();
                            break;
                        case 10003:
                            // 发货
                            ViewInject
                                    .toast(getActivity(), "发货成功");
                            list.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            reqList();
                            break;

                        // Unknown arg1 values are ignored.
                        default:
                            break;
                    }
                    break;
                // Failures only show a toast; the list and paging fields stay unchanged.
                case 201:
                    switch (msg.arg1) {
                        case 10005:
                            // 同意售后
                            ViewInject
                                    .toast(getActivity(), "同意售后失败");
                            break;
                        case 10006:
                            // 拒绝售后
                            ViewInject
                                    .toast(getActivity(), "拒绝售后失败");
                            break;
                        case 11001:
                            // 确认收货
                            ViewInject
                                    .toast(getActivity(), "确认失败");
                            break;
                        case 10003:
                            // 发货
                            ViewInject
                                    .toast(getActivity(), "发货请求失败");
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }

    };
}
