/*
 * Shows one month of order records for an M card as a paged, pull-to-refresh list, and opens the
 * cancel screen for a chosen row. initData reads the TransmitParams and a month string from the
 * Intent, then requests page 1 through getDataByCardNum. Each successful reply appends its rows to
 * endList, and updateData then stops the refresh spinner and redraws. MyAdapter renders endList,
 * so every load path must keep endList and size in step: pull-down and onResume clear both before
 * reloading page 1, and pull-up advances size. Pressing a row's button starts
 * OrderCancelSubmitActivity with that row and closes this list.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.Order;
import com.gy.amobile.company.mcard.model.OrderInfo;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.DateDialog;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * M卡 撤单订单列表Activity
 */
public class OrderCancelListActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    TransmitParams transmitParams;

    /**
     * Page index of the most recent request. It starts at 1, goes up by one on each pull-up, and
     * is reset to 1 by pull-down and by onResume.
     */
    private int size = 1;
    private int day = 24 * 60 * 60;
    private String startDate = "";// 开始时间
    private String endDate = "";// 结束时间
    /**
     * Holds the month string from the Intent with "-01" appended, so "yyyy-MM" becomes
     * "yyyy-MM-01". The same value is used for every page request.
     */
    private String date = "";

    /**
     * Rows from every page loaded so far, in arrival order. It is the adapter's only data source.
     */
    List<OrderInfo> endList = new ArrayList<OrderInfo>();
    /**
     * Rows from the latest reply only. It is replaced before each request.
     */
    List<OrderInfo> tempList;
    MyAdapter adapter = new MyAdapter();

    private static final int PAGE_COUNT = 10;// 一页返回的数量
    /**
     * Row count of the last page returned; 0 before any rows or after an empty page. While it is
     * 0, pulling up makes no request.
     */
    private int count;
    int totalPage;

    @Override
    public void setRootView() {
        setContentView(R.layout.mcard_withdraw_listview);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // Every request reads transmitParams, so it has to be set here before getDataByCardNum
            // runs below.
            this.transmitParams = (TransmitParams) intent.getSerializableExtra("params");
            this.date = intent.getStringExtra("date");
            String date2 = this.date;
            // Appending "-01" turns the month into a full yyyy-MM-dd value before the start and
            // end dates are derived from it.
            this.date = date2 + "-01";
        }
        // 列表 传resNo
        getDataByCardNum(size);
    }

    /**
     * 查询撤单订单列表
     *
     * @param pageIdx 页码
     */
    private void getDataByCardNum(final int pageIdx) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject obj = new JSONObject();
        // 资源编号
        obj.put("entNo", transmitParams.getResNo());
        // 页码
        obj.put("pageIdx", pageIdx);
        // 一页返回的数量
        obj.put("pageSize", 10);

        // 开始日期 + 结束日期
        obj.put("startDate", DateDialog.getFirstDayOfMonth(date));
        obj.put("endDate", DateDialog.getLastDayOfMonth(date));

        // 订单状态
        obj.put("status", "2");

        // 订单来源
        obj.put("originType", "01,10,11");
        obj.put("orderStatus", "N");

        // 卡号+密码传过去
        obj.put("cardNo", transmitParams.getCardNumber() + transmitParams.getAnma());
        // 通道标识
        obj.put("channelType", "MCR,POS,WEB");
        // The JSON text is URL-encoded as UTF-8 before it is handed to ParamUtils. Java always
        // supports UTF-8, so in practice the catch keeps the encoded text.
        String param = obj.toJSONString();

        try {
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Resetting tempList here means a reply with no result list leaves no rows from the
        // previous page behind.
        tempList = new ArrayList<OrderInfo>();
        String url = PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_TERMINAL_TX_LIST);
        List<NameValuePair> params = ParamUtils.getParam(param, url, transmitParams.getKsn(), "");// 获取传参
        McardService mService = new McardService();
        // Both callbacks end in updateData, so the list's refresh spinner stops whether the call
        // succeeds or fails.
        mService.postMcardData(aty, ParamUtils.HOST, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String result) {
                HSHud.dismiss();
                org.json.JSONObject json = JSONUtil.getJsonObject(result);
                Order order = null;
                try {
                    // The reply is expected to carry its status and rows inside a "data" object. A
                    // reply that cannot be parsed throws, and the empty catch below swallows it,
                    // so it only ends the refresh.
                    org.json.JSONObject json2 = json.getJSONObject("data");
                    if ("SUCCESS".equals(json2.getString("respCode"))) {
                        // The whole "data" object, respCode included, is bound to Order. Its
                        // result list holds the OrderInfo rows.
                        order = FastJsonUtils.getSingleBean(json2.toString(), Order.class);
                        if (order != null) {
                            if (order.getResult() != null) {
                                tempList = order.getResult();
                                // count is the last page's row count, so an empty page ends
                                // pull-up.
                                count = tempList.size();
                                if (tempList.size() > 0) {
                                    endList.addAll(tempList);
                                }
                            } else {
                                // When the reply has no result list, count keeps its old value, so
                                // a later pull-up still sends a request.
                                ViewInject.toast("暂无相关数据");
                            }
                        }
                    } else if (json2.getString("respCode").equals("INVALID_CARD")) {
                        ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
                    } else if (json2.getString("respCode").equals("INVALID_CARD_LOSS")) {
                        ViewInject.toast(aty.getResources().getString(R.string.invalid_card_loss));
                    } else if (json2.getString("respCode").equals("TREM_NO_ENT")) {
                        ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));
                    } else if (json2.getString("respCode").equals("POS_CENTER_FAIL")) {
                        ViewInject.toast("POS服务中心出现故障");
                    }
                } catch (Exception e) {
                }
                // Runs after every success branch, including the error codes and swallowed
                // exceptions, so the pull gesture always completes.
                updateData();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                HSHud.dismiss();

                HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                // A failed pull-up lets the next pull-up ask for the same page again.
                if (pageIdx > 1 && size == pageIdx) {
                    size--;
                }
                updateData();
            }
        });

    }

    /**
     * 更新视图
     */
    protected void updateData() {
        // Stops the pull-to-refresh animation at either end of the list before the adapter
        // redraws.
        listView.onRefreshComplete();// 刷新完成
        adapter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume with rows already shown starts over at page 1 and reloads it, then redraws.
        if (!endList.isEmpty()) {
            size = 1;
            endList.clear();
            getDataByCardNum(size);
        }
        // This redraws right away even while a reload is in flight, so cleared rows vanish at
        // once.
        adapter.refresh();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.payment_withdraw));
        listView.setAdapter(adapter);
        // 设置拉动刷新模式 上拉加载更多
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // 下拉刷新 / 加载更多监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down from the top drops every row and reloads page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    size = 1;
                    endList.clear();
                    // Redrawing before the request shows an empty list at once, rather than old
                    // rows sitting next to the new ones.
                    adapter.refresh();
                    getDataByCardNum(size);// 重新加载第一页
                    return;
                }

                // A last page with zero rows means there is nothing more to load, so the gesture
                // is closed without a request.
                if (count == 0) {
                    refreshView.onRefreshComplete();
                } else {
                    // For example, after page 1 returns 10 rows, count is 10, size becomes 2, and
                    // page 2's rows are appended to endList.
                    size++;
                    getDataByCardNum(size);// 调用加载更多的方法
                    return;
                }
            }
        });

    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Both notifications are sent so the ListView drops its current state and then rebinds its
         * rows from endList.
         */
        public void refresh() {
            // 通知系统已经发生改变
            this.notifyDataSetInvalidated();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return endList.size();
        }

        @Override
        public Object getItem(int position) {
            return endList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever endList is cleared or
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled. A ViewHolder is created only when a new row is inflated, and it
            // is stored in the view's tag for later reuse.
            if (convertView == null) {
                convertView = View.inflate(aty, R.layout.hsxt_mcard_order_cancel_item, null);

                holder = new ViewHolder();
                holder.tvOrder = (TextView) convertView.findViewById(R.id.tv_order_right);// 订单号
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_right);// 订单时间
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_type_right);// 订单类型
                holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount_right);// 消费金额
                holder.tvPoint = (TextView) convertView.findViewById(R.id.tv_points_right);// 消费互生币
                holder.btCancel = (Button) convertView.findViewById(R.id.bt_sub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderInfo info = endList.get(position);

            // 赋值
            if (!StringUtils.isEmpty(info.getOriginNo())) {
                holder.tvOrder.setText(info.getOriginNo()); // 订单号
            } else {
                holder.tvOrder.setText("");
            }

            if (!StringUtils.isEmpty(info.getOrderDate())) {
                holder.tvTime.setText(getDate(info.getOrderDate())); // 订单时间
            } else {
                holder.tvTime.setText("");
            }

            // Only "01" and "10"/"11" map to a label. Any other non-empty code shows empty text.
            if (!StringUtils.isEmpty(info.getOriginType())) { // 订单来源 01 积分, 10/11 互生币

                String typeCode = info.getOriginType();
                String type = "";
                if ("01".equals(typeCode)) {
                    type = aty.getResources().getString(R.string.point_cancel); // 积分
                } else if ("10".equals(typeCode) || "11".equals(typeCode)) { // 互生币
                    type = aty.getResources().getString(R.string.hsb_cancel); // 互生币
                }
                holder.tvType.setText(type); // 订单类型
            } else {
                holder.tvType.setText("");
            }

            if (!StringUtils.isEmpty(info.getOrderAmount())) {
                holder.tvAmount.setText(info.getOrderAmount()); // 订单金额
            } else {
                holder.tvAmount.setText("");
            }
            if (!StringUtils.isEmpty(info.getPointsValue())) {
                holder.tvPoint.setText(info.getPointsValue()); // 互生币点值
            } else {
                holder.tvPoint.setText("");
            }

            // The button carries its row's OrderInfo in its tag, so the click handler reads the
            // row currently bound, even on a recycled view.
            holder.btCancel.setTag(info);
            // Each bind sets a new listener, which replaces the one left from the row's previous
            // position.
            holder.btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderInfo info = (OrderInfo) v.getTag();

                    // The type label is rebuilt with the same mapping as the tvType text, so the
                    // next screen gets the text the row showed.
                    String typeCode = info.getOriginType();
                    String type = "";
                    if ("01".equals(typeCode)) {
                        type = aty.getResources().getString(R.string.point_cancel); // 积分
                    } else if ("10".equals(typeCode) || "11".equals(typeCode)) { // 互生币
                        type = aty.getResources().getString(R.string.hsb_cancel); // 互生币
                    }

                    Intent intent = new Intent(aty, OrderCancelSubmitActivity.class);
                    // Only the card number and anma are copied into the new params. The other
                    // TransmitParams fields, such as resNo and ksn, are not passed on.
                    TransmitParams params = new TransmitParams();
                    // 卡密码
                    params.setAnma(transmitParams.getAnma());
                    // 卡号
                    params.setCardNumber(transmitParams.getCardNumber());

                    // 传卡号 密码
                    intent.putExtra("params", params);
                    intent.putExtra("info", info);
                    // 撤单类型
                    intent.putExtra("type", type);

                    startActivity(intent);
                    // Finishing here removes this list from the back stack, so returning from the
                    // submit screen does not land on it again.
                    finish();
                }
            });

            return convertView;
        }

        /**
         * 日期转换 yyyy-MM-dd HH:mm
         * 
         * @param dates 毫秒时间戳
         * @return
         */
        @SuppressLint("SimpleDateFormat")
        private String getDate(String dates) {
            // orderDate must be a decimal epoch-millisecond string. A non-numeric value throws
            // NumberFormatException out of getView. The text is formatted in the device's default
            // time zone.
            Date date = new Date(Long.parseLong(dates));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(date);
        }

    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView tvOrder; // 订单号
        TextView tvAmount; // 金额
        TextView tvType; // 订单类型
        TextView tvTime; // 日期时间
        TextView tvPoint; // 互生币

        Button btCancel; // 撤单
    }

}
