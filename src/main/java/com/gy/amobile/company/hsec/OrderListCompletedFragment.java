/*
 * Shows a pull-to-refresh list of shop orders that reqList fetches page by page through
 * HSShopOrderListActivity.getOrderList, with the fixed status filter "9,1" and a page size of 8.
 * Each reply overwrites the paging fields. It replaces the shared goods list when the reply is for
 * page 1 and appends to it otherwise, and the inner adapter renders goods as order cards. Resuming
 * or pulling down restarts from page 1, while pulling up requests the next page only while the
 * reply's total page count exceeds the current page. Row buttons hand an order to
 * OrderListAllFragment.dealByStatus along with handler, whose result messages either reload page 1
 * or show a toast.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 *
 */
public class OrderListCompletedFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Orders backing the adapter. It is created in initWidget, so it must exist before onResume or
     * a reply touches it. It is cleared before each page-1 load and appended to by later pages.
     */
    private List<GoodsBean> goods;
    /**
     * Holds the most recent non-null page from a reply, used as the source for appending to goods.
     */
    public List<GoodsBean> tempTopics;
    private ListviewAdapter adapter = new ListviewAdapter();
    private int rows = 0;
    /**
     * Total page count reported by the last reply, compared with currentPageIndex in isNext; 0
     * until the first reply.
     */
    private int totalPage = 0;
    /**
     * 1-based page sent with the next request. It is reset to 1 for reloads and, after each reply,
     * replaced by the page index that reply carries.
     */
    private int currentPageIndex = 1;
    /**
     * Number of orders requested per page.
     */
    private int pageSize = 8;
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsec_order_list_main, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initWidget(View container) {
        super.initWidget(container);
        goods = new ArrayList<GoodsBean>();
        // The adapter is attached before any data arrives. getCount reads goods, so no rows show
        // until a reply calls refresh.
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads in onPullDownToRefresh, and pull-up, which loads
        // the next page in onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, so the list is fetched again after
        // returning from the detail screen. Both the list and the empty view stay hidden until the
        // callback decides which one to show.
        currentPageIndex = 1;
        goods.clear();
        listView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        reqList();
    }

    /**
     * 数据请求
     */
    private void reqList() {
        // The callback receives the page list plus the row count, current page and total page
        // count, and these overwrite the fields before goods is updated.
        HSShopOrderListActivity.getOrderList(getActivity(), "9,1", new DataCallBackListener() {
            @Override
            public void callBack(Object object, int row, int cPageIndex, int tPage) {
                OrderListCompletedFragment.this.totalPage = tPage;
                OrderListCompletedFragment.this.currentPageIndex = cPageIndex;
                OrderListCompletedFragment.this.rows = row;
                // The empty view shows only while no orders are loaded and is hidden when the reply
                // holds at least one order. A null or empty later page keeps the loaded orders.
                noContentView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                if (object != null) {
                    tempTopics = (ArrayList<GoodsBean>) object;
                    if (tempTopics.size() > 0) {
                        // currentPageIndex was just set from the reply, so a page-1 reply replaces
                        // goods while a later page is appended. For example, page 2 of 3 adds its
                        // 8 orders after the first 8.
                        if (currentPageIndex == 1) {
                            goods.clear();
                        }
                        noContentView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        goods.addAll(tempTopics);
                    } else {
                        // An empty page leaves the list visible only if earlier pages are already
                        // loaded.
                        listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                    // refresh runs for any non-null reply, including an empty one; a null reply
                    // skips it.
                    adapter.refresh();
                } else {
                    listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        }, pageSize, currentPageIndex);
    }

    /**
     * True while more pages remain. totalPage 3 with currentPageIndex 2 gives true; 3 and 3, or 0
     * before any reply, give false.
     */
    private boolean isNext() {
        if (totalPage > currentPageIndex) {
            return true;
        }
        return false;
    }

    /**
     * Adapter over goods that builds one order card per entry.
     */
    private class ListviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goods.size();
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * @ 取得数据
         */
        @SuppressLint({"NewApi", "ViewHolder"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A card is inflated and wired only when no recycled view is offered; the holder is
            // stored as the view's tag and read back on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.hsec_order_list_item, null);

                holder.hsTableView = (HSTableView) convertView.findViewById(R.id.hsTableView);
                holder.tvAmountPayable = (TextView) convertView.findViewById(R.id.tv_amount_payable);
                holder.tvGoodsSum = (TextView) convertView.findViewById(R.id.tv_goods_sum);
                holder.tvPvTotal = (TextView) convertView.findViewById(R.id.tv_pv_total);
                holder.btnCollections = (Button) convertView.findViewById(R.id.btn_make_collections);
                holder.btnSend = (Button) convertView.findViewById(R.id.btn_deliver_goods);
                holder.llGoodsInfo = (LinearLayout) convertView.findViewById(R.id.goods_infos);
                holder.viewLine = (View) convertView.findViewById(R.id.view_line);


                // The three table rows are added only here, at inflation. Reused views keep them,
                // and only their texts are set below. Row 0 gets a right-hand text that later
                // holds the status, while rows 1 and 2 pass null there.
                holder.hsTableView.addTableItem(0, R.color.content_font_color, R.color.red2, "", "");
                holder.hsTableView.addTableItem(1, R.color.content_font_color, R.color.content_font_color, "", null);
                holder.hsTableView.addTableItem(2, R.color.content_font_color, R.color.content_font_color, "", null);
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsBean bean = goods.get(position);
            String statusText = HSShopActivity.getTextByStatus(bean.getStatus());

            holder.hsTableView.setText(R.id.tv_left, 0, "买家：" + bean.getBuyer());
            holder.hsTableView.setText(R.id.tv_right, 0, statusText);
            holder.hsTableView.setText(R.id.tv_left, 1, "订单编号：" + bean.getOrderId());
            holder.hsTableView.setText(R.id.tv_left, 2, "交易时间：" + bean.getCreateTime());

            // Clears the item views left from the order this recycled card showed before, so
            // showGoodsItems does not add to them.
            holder.llGoodsInfo.removeAllViews();
            SalesOrderListAdapter.showGoodsItems(holder.llGoodsInfo, bean.getItems(), getActivity(), true, false);

            // If totalPv cannot be parsed, the error is logged and the PV text is cleared for this
            // row.
            try {
                float totalPv = Float.parseFloat(bean.getTotalPv());
                holder.tvPvTotal.setText(Utils.formatPrice(totalPv));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvPvTotal.setText("");
            }
            holder.tvGoodsSum.setText("共" + bean.getSumNum() + "件商品");
            // Which of the two buttons and the divider are shown depends on the order, as decided
            // by OrderListAllFragment.showButtonByStatus.
            OrderListAllFragment.showButtonByStatus(getActivity(), holder.btnSend, holder.btnCollections,
                    holder.viewLine, bean);
            // The bean is stored on tvGoodsSum so the row click listener can reach it through the
            // holder tag.
            holder.tvGoodsSum.setTag(bean);
            holder.tvAmountPayable.setText(bean.getActuallyAmount() + "");

            // Both buttons carry their row's bean as a tag. The listeners read it back from the
            // clicked view and pass the fragment's handler, whose messages report the outcome. The
            // last argument is false for btnSend and true for btnCollections.
            holder.btnSend.setTag(bean);
            holder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//发货
                    GoodsBean bean = (GoodsBean) v.getTag();
                    OrderListAllFragment.dealByStatus(getActivity(), handler, bean, bean.getStatus(), false);
                }
            });
            holder.btnCollections.setTag(bean);
            holder.btnCollections.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//收款/发货
                    GoodsBean bean = (GoodsBean) v.getTag();
                    OrderListAllFragment.dealByStatus(getActivity(), handler, bean, bean.getStatus(), true);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // convertView's tag is the holder set at inflation, and tvGoodsSum's tag is
                    // the bean of the order this view currently shows, so a recycled view opens
                    // the right order.
                    ViewHolder holder = (ViewHolder) v.getTag();
                    GoodsBean bean = (GoodsBean) holder.tvGoodsSum.getTag();
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The order is passed to OrderDetailActivity as a Serializable extra under
                    // "reqBean".
                    bundle.putSerializable("reqBean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a card's child views so reuse skips findViewById.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvAmountPayable;
        TextView tvGoodsSum;
        TextView tvPvTotal;
        Button btnCollections;
        Button btnSend;
        LinearLayout llGoodsInfo;
        View viewLine;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clears and redraws the list before requesting page 1, so old orders disappear at once.
        // The refresh indicator is ended right after reqList returns, not from the callback.
        goods.clear();
        adapter.refresh();
        currentPageIndex = 1;
        reqList();
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no more pages, the pull-up only ends the indicator and sends no request.
        if (isNext()) {
            currentPageIndex++;
            reqList();
        }
        refreshView.onRefreshComplete();
    }
    /**
     * Receives the results of order actions started from the row buttons. For what 200, each
     * listed action code shows its toast and reloads from page 1, as onPullDownToRefresh does. For
     * what 201 it only shows a toast, and for 10000 also shows the empty view. For what 590, arg1
     * 10004 shows a balance message. Unlisted codes are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200://请求成功
                    switch (msg.arg1) {
                        case 10009://备货成功
                            ViewInject.toast(getActivity(), "备货成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10003://发货成功
                            ViewInject.toast(getActivity(), "发货成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10004://确认成功
                            ViewInject.toast(getActivity(), "确认成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10008://取消成功
                            ViewInject.toast(getActivity(), "取消订单成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10010://自提成功
                            ViewInject.toast(getActivity(), "自提成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        default:
                            break;
                    }
                    break;
                case 201://请求失败或超时
                    switch (msg.arg1) {
                        case 10000://数据请求超时
                            ViewInject.toast(getActivity(), "数据请求超时");
                            noContentView.setVisibility(View.VISIBLE);
                            break;
                        case 10009://备货失败
                            ViewInject.toast(getActivity(), "备货失败");
                            break;
                        case 10003://发货请求失败
                            ViewInject.toast(getActivity(), "发货请求失败");
                            break;
                        case 10004://确认失败
                            ViewInject.toast(getActivity(), "确认失败");
                            break;
                        case 10008://取消订单失败
                            ViewInject.toast(getActivity(), "取消订单失败");
                            break;
                        case 10010://自提失败
                            ViewInject.toast(getActivity(), "自提失败");
                            break;
                    }
                    break;
                case 590://错误提示信息
                    switch (msg.arg1) {
                        case 10004:
                            ViewInject.toast(getActivity(), "积分预付款余额不足");
                            break;
                        default:
                            break;
                    }
                    break;

            }
        }



    };
}
