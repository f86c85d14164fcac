/*
 * Lists sales-order goods page by page from the refund-list endpoint, filtered by a status string
 * taken from type and by timeScope. A request starts in reqList, which formats the URL, goes
 * through getGoodsBeanList, which sends it and decodes the JSON, and ends in callBack, which
 * merges the goods into the list the adapter also holds and toggles the list and empty views.
 * Pull-down, onResume, reqNet and order actions that succeed via the handler reload from page 1;
 * pull-up fetches the next page while totalPage is above currentPage. Because callBack appends or
 * replaces by isLoadMore, that flag has to be set before each request.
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

public class SalesOrderListFragmentAll extends HSBaseFragment implements
        DataCallBackListener, OnItemClickListener,
        OnRefreshListener2<ListView> {
    /**
     * Bound from lv_listview by the BindView annotation; hidden until a refresh brings back one or
     * more items.
     */
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;
    /**
     * Shares the ArrayList held in list, so changes made to list reach the adapter's rows after a
     * notify call.
     */
    private SalesOrderListAdapter adapter;
    /**
     * Chosen before each request; true makes callBack append the page, false makes it replace the
     * list.
     */
    private boolean isLoadMore; // 是否上拉加载
    /**
     * Page number put in the URL; callBack replaces it with the server's currentPageIndex, or with
     * 0 when a load fails.
     */
    private int currentPage = 1;// 用户访问服务器的当前页
    private int rows = 1;
    /**
     * Number of items asked for per request URL.
     */
    private int pageSize = 8; // 用户单次访问服务器获取的数据条数
    public ArrayList<GoodsBean> list;// 商品列表
    private int type;
    /**
     * Type converted to text, e.g. type 1 gives "1"; sent to the server as the status filter.
     */
    private String status;
    private String timeScope;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;// 无数据时显示的界面
    /**
     * Total page count from the last reply; a failure sets it to 0, so isNext returns false until
     * a load succeeds.
     */
    private int totalPage; // 总页数
    /**
     * Public static reference to the latest fragment made by the three-argument constructor;
     * onDestroy clears it.
     */
    public static SalesOrderListFragmentAll instance = null;
    public static int STATE_ALL = 0; // 全部
    public static int STATE_DEALING = 1;
    public static int STATE_COMPLETED = 2;

    public SalesOrderListFragmentAll(int type, String status, String timeScope) {
        // The static instance is overwritten by each new fragment, so it points at the latest
        // one until that fragment is destroyed.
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
    public SalesOrderListFragmentAll() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A null parent means the root view's layout_ attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.hsec_order_list_main, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs arguments: without them getArguments() is null and this call throws.
        type = getArguments().getInt("type");
        status = type + "";
        timeScope = getArguments().getString("timeScope");
        // list and adapter exist from here on, which later clear and addAll calls rely on.
        list = new ArrayList<GoodsBean>();
        adapter = new SalesOrderListAdapter(this.getActivity(), list);
        // Neither view is visible until callBack handles the first reply.
        listView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // BOTH turns on both gestures, which arrive at onPullDownToRefresh and onPullUpToRefresh.
        listView.setMode(Mode.BOTH);
        listView.setAdapter(adapter);
        // Row actions in the adapter send their results here, where they trigger a reload or a
        // toast.
        adapter.setHandler(handler);
    }

    public void reqNet() {
        // Guarded so a call made before initData does not touch a null list.
        if (list != null) {
            list.clear();
        }
        currentPage = 1;
        reqList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Old rows vanish immediately because the list is cleared and notified before asking; with
        // isLoadMore false the reply replaces the list.
        isLoadMore = false;
        list.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        reqList();
        // Closes the pull indicator right after issuing the request; onSuccessJson closes it again
        // on the list view.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Assigned before the page check, so it is true even when nothing is requested.
        isLoadMore = true;
        // Example: with totalPage 4 and currentPage 1 this is true and page 2 is asked for; after
        // page 4 is reported, pull-up requests nothing.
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
        // Reads status, timeScope, pageSize and currentPage at call time, so callers update those
        // fields first.
        String tempUrl = AnalyzeUtils.getSalesListUrl(url, status, timeScope,
                pageSize, currentPage);
        getGoodsBeanList(getActivity(), tempUrl, this, pageSize,
                currentPage);
    }

    private void getGoodsBeanList(Context mContext, String url,
                                  final DataCallBackListener callBack, final int pageSize,
                                  final int currentPage) {
        // One UserService per request; its anonymous callback holds this fragment's listView and
        // the given callBack.
        IUserService service = new UserService();
        // The overlay is closed only by onSuccessJson or onFailure.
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
                    // A malformed reply or a missing key lands in the catch, which reports the
                    // same empty result as a non-200 retCode; a missing integer key comes back as
                    // null from getInteger and fails when unboxed to int.
                    JSONObject jobj = JSON.parseObject(result);
                    JSONArray obj = jobj.getJSONArray("data");
                    int retCode = jobj.getInteger("retCode");
                    if (retCode == 200) {
                        // 请求成功
                        List<GoodsBean> temp = null;
                        // With no data array temp remains null, and callBack treats the views as
                        // after a failure.
                        if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                            temp = FastJsonUtils.getBeanList(obj.toString(),
                                    GoodsBean.class);
                        }
                        // These values become rows, currentPage and totalPage once callBack runs.
                        int rows = jobj.getInteger("rows");
                        int currentPageIndex = jobj.getInteger("currentPageIndex");
                        int totalPage = jobj.getInteger("totalPage");
                        callBack.callBack(temp, rows, currentPageIndex,
                                totalPage);
                    } else {
                        // Passing zeros resets paging, so pull-up is inert until a later
                        // successful load.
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
        // Paging state is updated first, with zeros on failure, before any list change.
        this.totalPage = totalPage1;
        this.currentPage = currentPageIndex;
        this.rows = row;
        // Cleared up front and restored at the end only when the list is still empty.
        noContentView.setVisibility(View.GONE);
        if (object != null) {
            List<GoodsBean> tempTopics = (ArrayList<GoodsBean>) object;
            // Appending keeps the current views; an empty page changes nothing.
            if (isLoadMore) {
                if (tempTopics.size() > 0) {
                    list.addAll(tempTopics);
                }

            } else {
                // A non-empty refresh page becomes the whole list and reveals the list view; an
                // empty one hides it.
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
            // The adapter receives the same list instance it already holds, then both
            // notifications run.
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        } else {
            // A failed refresh hides the list view; a failed load-more keeps the existing rows on
            // screen.
            if (isLoadMore == false) {
                listView.setVisibility(View.GONE);

            }
        }
        // Example: a refresh with 0 items leaves list empty, so the empty view appears and the
        // list view stays hidden.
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
        // Holds only while the reported total is larger than the reported page, e.g. 4 > 1.
        if (totalPage > currentPage) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1 with replace mode; initData must have created list by
        // now.
        currentPage = 1;
        isLoadMore = false;
        list.clear();
        reqList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this fragment's own reference is cleared, so a newer fragment stays reachable if an
        // older one is destroyed afterwards.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * No Looper is passed, so it uses the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 200 reports success and 201 failure; arg1 tells which order action was taken.
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case 10005:
                            // 同意售后
                            ViewInject
                                    .toast(getActivity(), "同意售后成功");
                            // A success empties the rows, notifies the adapter and asks for page
                            // 1, rebuilding the list from the server.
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
                                    .toast(getActivity(), "发货请求已发出");
                            list.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 1;
                            reqList();
                            break;

                        // Other arg1 values do nothing.
                        default:
                            break;
                    }
                    break;
                // A failure shows a toast and leaves the list and paging as they were.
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
