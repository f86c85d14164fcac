/*
 * Shows a paged, pull-to-refresh list of shop orders and runs the per-order seller actions from
 * it. Pages come from HSShopOrderListActivity.getOrderList into the static list goods, which the
 * adapter and getListByStatus both read. Each row gets its button labels from showButtonByStatus,
 * and a click on the right button goes to dealByStatus, which either opens a confirm dialog or
 * starts another activity. Request results come back to handler as a what/arg1 pair; a success
 * clears goods and reloads page 1. onActivityResult continues an action for the order kept in
 * goodsBean, so a button click must set that field first.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.ImRefundCashDetailActivity;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAllFragment extends HSBaseFragment  implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Bound by the annotation before initWidget runs; initWidget sets Mode.BOTH, so both pull
     * directions reach this fragment's refresh callbacks.
     */
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;
    /**
     * Holds no list of its own: every adapter method reads the static goods, so goods must exist
     * before the list asks for rows.
     */
    private ListviewAdapter adapter = new ListviewAdapter();
    /* 订单列表对象 */
    public List<GoodsBean> tempTopics; // 查询出 来的实体类的集合
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView; // 暂无内容
    /**
     * Static, so every instance of this fragment and any caller of getListByStatus share one list;
     * initData replaces it with a new empty list.
     */
    public static ArrayList<GoodsBean> goods; // 数据集
    private int rows = 0;
    /**
     * totalPage and currentPageIndex are overwritten by each request callback; isNext compares
     * them to decide whether a pull-up loads another page.
     */
    private int totalPage = 0;
    private int currentPageIndex = 1;
    /**
     * Page size sent with every request; pull-up asks for the next page of this size.
     */
    private int pageSize = 8;
    /**
     * Filled from the result Intent in onActivityResult before its fields are copied onto
     * goodsBean.
     */
    ExpressItem expressItem;
    /**
     * Order last chosen with the right-hand row button; onActivityResult writes the express
     * details into it and reads its status, so it must be set before a result arrives.
     */
    GoodsBean goodsBean;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.hsec_order_list_main, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The adapter must be attached before any data arrives so that adapter.refresh in the
        // callback has a list to redraw.
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initData() {
        super.initData();
        // A new list on each initData drops any orders still held from an earlier instance of this
        // static field.
        goods = new ArrayList<GoodsBean>();
        // Both the list and the empty view start hidden; the first request callback decides which
        // one to show.
        listView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        reqList();
    }

    private void reqList() {
        // Sends pageSize and the currentPageIndex value at the time of the call; the callback then
        // takes over the page values from the response.
        HSShopOrderListActivity.getOrderList(getActivity(), "0",
                new DataCallBackListener() {
                    public void callBack(Object object, int row,
                                         int cPageIndex, int tPage) {

                        // Example: a response with tPage 3 and cPageIndex 1 sets totalPage to 3
                        // and currentPageIndex to 1, so isNext returns true and a pull-up asks for
                        // page 2.
                        totalPage = tPage;
                        currentPageIndex = cPageIndex;
                        rows = row;
                        // The empty view shows only while no orders are loaded. A non-empty response
                        // hides it and shows the list; a null or empty later page keeps the loaded
                        // orders visible.
                        noContentView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                        if (object != null) {
                            tempTopics = (ArrayList<GoodsBean>) object;
                            if (tempTopics.size() > 0) {
                                // Page 1 replaces the list and later pages append. Example: 8
                                // orders on page 1, then 5 on page 2, gives 13 rows; a new page 1
                                // response starts from empty again.
                                if (currentPageIndex == 1) {
                                    goods.clear();
                                }
                                noContentView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                goods.addAll(tempTopics);
                            } else {
                                listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
                            }
                            // Redraws only when the response carried a list; a null response
                            // changes visibility but does not notify the adapter.
                            adapter.refresh();
                        } else {
                            listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
                        }

                    }
                }, pageSize, currentPageIndex);
    }

    /**
     * 根据订单状态获取订单列表
     *
     * @param status 订单状态
     */
    public static ArrayList<GoodsBean> getListByStatus(int status) {
        // Always returns a new list, empty when goods is null or empty; matching beans keep their
        // order in goods, and the same bean objects are added to the result.
        ArrayList<GoodsBean> list = new ArrayList<GoodsBean>();
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsBean bean = goods.get(i);
                if (bean.getStatus() == status) {
                    list.add(bean);
                }
            }
            return list;
        }
        return list;
    }

    /**
     * 根据订单状态，设置对应的按钮
     *
     * @param btnLeft  左按钮
     * @param btnRight 右按钮
     */

    public static void showButtonByStatus(Context ctx, Button btnLeft,
                                          Button btnRight, View viewLine, GoodsBean bean) {
        // Rows are recycled, so all three views are first made visible and each case then hides
        // what it does not use.
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        // btnLeft and viewLine end hidden for every status. btnRight stays visible for statuses 1,
        // 9, 2, 7, 6, 8 and 10 with a status-specific label, and is hidden for 97 and any other
        // value.
        switch (bean.getStatus()) {
            case 1:
            case 9:
                // 卖家备货
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(ApplicationHelper.getInstance().getResources()
                        .getString(R.string.salerOrderStocking));
                viewLine.setVisibility(View.GONE);
                break;
            case 2:
                // 卖家发货
                btnLeft.setVisibility(View.GONE);
                // Statuses 2, 7 and 6 also set a bordered background; the other cases leave the
                // background as it is.
                btnRight.setBackgroundResource(R.drawable.goodsdetail_item_border);
                btnRight.setText(ApplicationHelper.getInstance().getResources()
                        .getString(R.string.deliver_goods));
                viewLine.setVisibility(View.GONE);
                break;
            case 7:
                // 卖家确认发货
                btnLeft.setVisibility(View.GONE);
                btnRight.setBackgroundResource(R.drawable.goodsdetail_item_border);
                btnRight.setText(ApplicationHelper.getInstance().getResources()
                        .getString(R.string.send_goods));
                viewLine.setVisibility(View.GONE);
                break;
            case 6:
                // 卖家确认收货
                btnLeft.setVisibility(View.GONE);
                btnRight.setBackgroundResource(R.drawable.goodsdetail_item_border);
                btnRight.setText(ApplicationHelper.getInstance().getResources()
                        .getString(R.string.confirm_take_delivery));
                viewLine.setVisibility(View.GONE);
                break;
            case 8:
                // 卖家确认付款
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(ApplicationHelper.getInstance().getResources()
                        .getString(R.string.confirm_has_paied));
                viewLine.setVisibility(View.GONE);
                break;
            case 10:
                // 卖家确认取消
                btnLeft.setVisibility(View.GONE);
                btnRight.setText(ApplicationHelper.getInstance().getResources()
                        .getString(R.string.confirm_has_cancle));
                viewLine.setVisibility(View.GONE);
                break;
            case 97:
                // 买家申请退货退款
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(ApplicationHelper.getInstance().getResources().getString(R.string.refused));
                btnRight.setText(ApplicationHelper.getInstance().getResources().getString(R.string.agree));
                viewLine.setVisibility(View.GONE);
                break;
            default:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The confirm button sends the refund request through HSShopOrderListActivity.getRefund with
     * the given url, bean and tag; the cancel button's listener does nothing.
     */
    public static void buildConfirmDialog(final Context ctx, final String url,
                                          String text, final GoodsBean bean, final Handler handler,
                                          final int tag) {
        HSDialog dialog = new HSDialog(ctx).buildSample();
        dialog.setTitle(text);
        dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HSShopOrderListActivity.getRefund(ctx, url, bean,
                                handler, tag);
                    }
                });
        dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * The confirm button calls HSShopOrderListActivity.getDetails; its last argument is 1 when the
     * bean's delivery type is 1 and 0 for any other delivery type, so a delivery type of 2 sends
     * 0.
     */
    public static void buildCancelConfirmDialog(final Context ctx,
                                                final String url, String text, final GoodsBean bean,
                                                final ExpressItem item, final Handler handler, final int tag) {
        HSDialog dialog = new HSDialog(ctx).buildSample();
        dialog.setTitle(text);
        dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == bean.getDeliveryType()) {
                            HSShopOrderListActivity.getDetails(ctx, url, bean,
                                    item, handler, tag, 1);
                        } else {
                            HSShopOrderListActivity.getDetails(ctx, url, bean,
                                    item, handler, tag, 0);
                        }
                    }
                });
        dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
                new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * Picks the dialog by the bean's pay-on-delivery value: 0 opens a pickup-code entry sheet, 1
     * opens a plain confirm dialog, and any other value shows nothing.
     */
    public static void buildTakeDeliveryDialog(final Context ctx, final String url,
                                               final GoodsBean bean, final ExpressItem item,
                                               final Handler handler, final int tag) {
        if (bean.getBePayOnDelivery() == 0) {
            LayoutInflater inf = LayoutInflater.from(ctx);
            View view = inf.inflate(R.layout.order_self_take_delivery, null);
            final Dialog dialog2;
            dialog2 = new Dialog(ctx, R.style.ActionSheetDialogStyle);
            final EditText edit;
            edit = (EditText) view.findViewById(R.id.ed_take_delivery);
            Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
            Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
            final TextView zitima = (TextView) view.findViewById(R.id.zitima);
            dialog2.setContentView(view);
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The code is trimmed before checking. Empty input shows the inline zitima
                    // hint; any length other than 6 shows a toast; only a 6-character code is sent
                    // and closes the sheet. Example: " 123456 " becomes "123456" and is sent,
                    // while "12345" only shows the toast.
                    String code = edit.getText().toString().trim();
                    if (StringUtils.isEmpty(code)) {
                        zitima.setVisibility(View.VISIBLE);
                    } else {
                        if (code.length() != 6) {
                            ViewInject.toast("请输入6位自提码");
                        } else {
                            HSShopOrderListActivity.confirmTakeDelivery(ctx, url,
                                    handler, code, tag, bean);
                            // Dismissed only after confirmTakeDelivery is called; invalid input
                            // leaves the sheet open so the user can correct the code.
                            dialog2.dismiss();
                        }
                    }
                }
            });

            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });
            dialog2.show();
        } else if (bean.getBePayOnDelivery() == 1) {
            HSDialog dialog = new HSDialog(ctx).buildSample();
            dialog.setTitle("确认自提？");
            dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pay-on-delivery pickup is sent through getDetails with last argument
                            // 1 and an ExpressItem that dealByStatus passes as null.
                            HSShopOrderListActivity.getDetails(ctx, url, bean, item,
                                    handler, tag, 1);
                        }
                    });
            dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
            dialog.show();
        }
    }

    /**
     * The confirm button calls HSShopOrderListActivity.cancelOrder with last argument 1;
     * dealByStatus uses this dialog for stocking (statuses 1 and 9) and for confirming a cancelled
     * order (status 10).
     */
    public static void buildStockingDialog(final Context ctx, final String url,
                                           String text, final GoodsBean bean, final Handler handler,
                                           final int tag) {
        HSDialog dialog = new HSDialog(ctx).buildSample();
        dialog.setTitle(text);
        dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HSShopOrderListActivity.cancelOrder(ctx, url, bean,
                                handler, tag, 1);
                    }
                });
        dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * Builds the same dialog as buildStockingDialog and also sends cancelOrder with last argument
     * 1.
     */
    public static void confirmCancelBySaler(final Context ctx, final String url,
                                            String text, final GoodsBean bean, final Handler handler,
                                            final int tag) {
        HSDialog dialog = new HSDialog(ctx).buildSample();
        dialog.setTitle(text);
        dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HSShopOrderListActivity.cancelOrder(ctx, url, bean,
                                handler, tag, 1);
                    }
                });
        dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * Builds a confirm and cancel dialog with the given title; both button listeners have empty
     * bodies.
     */
    public static void buildDeleteDialog(final Context ctx, String text,
                                         final GoodsBean bean, final Handler handler) {
        HSDialog dialog = new HSDialog(ctx).buildSample();
        dialog.setTitle(text);
        dialog.setPositiveButton(ctx.getResources().getString(R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.setNegativeButton(ctx.getResources().getString(R.string.cacel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }

    /**
     * 按钮要执行的操作事件
     *
     * @param status 订单的状态
     */
    public static void dealByStatus(Context ctx, Handler handler, GoodsBean bean,
                                    int status, boolean flag) {
        // Statuses 1 and 9 act whatever flag is; every other status acts only when flag is true.
        // Row binding passes false from the left button and true from the right one, and
        // showButtonByStatus hides the left button for every status.
        switch (status) {
            case 1:
            case 9:
                // 卖家进行备货
                String url2 = PersonHsxtConfig
                        .getECHttpUrl(ApiUrl.HSEC_SALERORDERSTOCKING);
                // Tag 10009 is the arg1 value that handler matches to show the stocking result and
                // reload the list.
                buildStockingDialog(ctx, url2, "确认备货？", bean, handler,
                        10009);
                break;
            case 2:
                // 卖家发货
                if (flag) {
                    // The order goes to ChooseLogisticsActivity as a Serializable extra under
                    // "Bean", together with a boolean "flag" extra set to false.
                    Intent intent = new Intent(ctx, ChooseLogisticsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Bean", bean);
                    intent.putExtra("flag", false);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);

                }

                break;
            case 7:
                // 卖家进行确认发货
                if (flag) {
                    // Status 7 opens ChoseDeliveryActivity with the order under the same "Bean"
                    // key.
                    Intent intent = new Intent(ctx, ChoseDeliveryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Bean", bean);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }

                break;
            case 6:
                // 卖家确认收货
                if (flag) {
                    // url3 stays empty when pay-on-delivery is neither 0 nor 1;
                    // buildTakeDeliveryDialog shows nothing for those values either, so that empty
                    // URL is never sent.
                    String url3 = "";
                    if (bean.getBePayOnDelivery() == 0) {
                        url3 = PersonHsxtConfig
                                .getECHttpUrl(ApiUrl.HSEC_TAKEDELIVERY);
                    } else if (bean.getBePayOnDelivery() == 1) {
                        url3 = PersonHsxtConfig
                                .getECHttpUrl(ApiUrl.HSEC_CONFIRMPAYBYSALER);
                    }
                    // No ExpressItem exists at this point, so null is passed; tag 10010 routes the
                    // result to the pickup messages in handler.
                    buildTakeDeliveryDialog(ctx, url3, bean, null, handler,
                            10010);
                }
                break;
            case 8:
                // 卖家 对已付款的订单点击确定按钮，确认已经收到货款
                if (flag) {
                    String url8 = PersonHsxtConfig
                            .getECHttpUrl(ApiUrl.HSEC_CONFIRMPAYBYSALER);
                    // Tag 10004 is the only tag that handler's 590 branch reports.
                    buildCancelConfirmDialog(ctx, url8, "确认已收到货款？", bean, null,
                            handler, 10004);
                }
                break;
            case 10:
                // 卖家 对已取消的订单点击确定按钮，确认该笔订单已经被取消
                if (flag) {
                    String url10 = PersonHsxtConfig
                            .getECHttpUrl(ApiUrl.HSEC_CANCELBYSALER);
                    // The cancel confirmation reuses the stocking dialog with the cancel URL and
                    // tag 10004, so its result shows under the 10004 messages, not 10008.
                    buildStockingDialog(ctx, url10, "确认取消？", bean, handler,
                            10004);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看处理详情
     *
     * @param title 更新标题
     * @param order 订单编号
     * @param state 订单状态
     * @param time  处理时间
     */
    public void showProcessDialog(String title, String order, String state,
                                  String time) {
        // Uses the special HSDialog layout so each label/value pair below is added as its own
        // message row; the OK button's listener does nothing.
        HSDialog dialog = new HSDialog(getActivity());
        dialog.buildSpecial();
        dialog.setTitle(title);
        dialog.addMessage(
                getResources().getString(R.string.shop_order_number), order);
        dialog.addMessage(getResources().getString(R.string.order_status), state);
        dialog.addMessage(
                getResources().getString(R.string.processing_time), time);

        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is read straight from the static goods list, so clearing goods followed by
            // refresh empties the list on screen at once.
            return goods.size();
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not order ids, so they change whenever goods is cleared or
            // reordered.
            return position;
        }

        @SuppressLint({"NewApi", "ViewHolder"})
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // The layout and its three table rows are built only for a new view; a recycled view
            // reuses the ViewHolder kept in its tag.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(getActivity(), R.layout.hsec_order_list_item, null);
                holder.hsTableView = (HSTableView) v
                        .findViewById(R.id.hsTableView);
                holder.tvAmountPayable = (TextView) v
                        .findViewById(R.id.tv_amount_payable);
                holder.tvGoodsSum = (TextView) v
                        .findViewById(R.id.tv_goods_sum);
                holder.tvPvTotal = (TextView) v.findViewById(R.id.tv_pv_total);
                holder.btnCollections = (Button) v
                        .findViewById(R.id.btn_make_collections);
                holder.btnSend = (Button) v.findViewById(R.id.btn_deliver_goods);
                holder.llGoodsInfo = (LinearLayout) v.findViewById(R.id.goods_infos);
                holder.viewLine = v.findViewById(R.id.view_line);
                // Row 0 holds the buyer on the left and the status on the right in color red2;
                // rows 1 and 2 hold the order id and trade time, with a null right-hand text.
                holder.hsTableView.addTableItem(0,
                        R.color.content_font_color,
                        R.color.red2, "", "");
                holder.hsTableView.addTableItem(1,
                        R.color.content_font_color,
                        R.color.content_font_color, "", null);
                holder.hsTableView.addTableItem(2,
                        R.color.content_font_color,
                        R.color.content_font_color, "", null);
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                // The holder is stored in the tag so recycling and the row click listener can find
                // the child views again.
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            GoodsBean bean = goods.get(position);
            // The status label comes from HSShopActivity; this fragment only maps statuses to
            // buttons and actions.
            String statusText = HSShopActivity.getTextByStatus(bean.getStatus());
            holder.hsTableView.setText(R.id.tv_left, 0, "买家：" + bean.getBuyer());
            holder.hsTableView.setText(R.id.tv_right, 0, statusText);

            holder.hsTableView.setText(R.id.tv_left, 1,
                    "订单编号：" + bean.getOrderId());
            holder.hsTableView.setText(R.id.tv_left, 2,
                    "交易时间：" + bean.getCreateTime());

            // The goods views from the recycled row's previous order are removed before the
            // current order's items are added.
            holder.llGoodsInfo.removeAllViews();
            SalesOrderListAdapter.showGoodsItems(holder.llGoodsInfo,
                    bean.getItems(), getActivity(), true, false);

            // btnSend is passed as the left button and btnCollections as the right, so
            // btnCollections is the button that can stay visible.
            showButtonByStatus(getActivity(), holder.btnSend, holder.btnCollections,
                    holder.viewLine, bean);
            // A null or non-numeric total PV throws here. It is logged, and the PV text is
            // cleared so the row does not show the previous order's value.
            try {
                float totalPv = Float.parseFloat(bean.getTotalPv());
                holder.tvPvTotal.setText(Utils.formatPrice(totalPv));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvPvTotal.setText("");
            }

            holder.tvGoodsSum.setText("共" + bean.getSumNum() + "件商品");
            // Appending to "" turns the amount into a string so the String overload of setText is
            // used rather than the resource-id one.
            holder.tvAmountPayable.setText(bean.getActuallyAmount() + "");

            // The bean is kept in the button tag, and the click listener reads the tag when
            // clicked, so a recycled button acts on the order bound to it last.
            holder.btnSend.setTag(bean);
            holder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsBean bean = (GoodsBean) v.getTag();
                    // flag false means this button acts only for statuses 1 and 9 in dealByStatus.
                    dealByStatus(getActivity(), handler, bean, bean.getStatus(),
                            false);
                }
            });

            holder.btnCollections.setTag(bean);
            holder.btnCollections.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remember the clicked order, onActivityResult continues with it
                    goodsBean = (GoodsBean) v.getTag();
                    dealByStatus(getActivity(), handler, goodsBean,
                            goodsBean.getStatus(), true);
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // The row's order is read from btnCollections' tag set during binding. Status
                    // 97 opens the refund detail screen with the key "Bean"; every other status
                    // opens OrderDetailActivity with "reqBean".
                    GoodsBean bean = (GoodsBean) holder.btnCollections.getTag();
                    if (bean.getStatus() == 97) {
                        Intent intent = new Intent(getActivity(),
                                ImRefundCashDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Bean", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("reqBean", bean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Receives request results as what plus an action tag in arg1; the tags are the ones passed
     * into the dialogs by dealByStatus.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each known success tag shows its toast, then clears goods, redraws, resets to
                // page 1 and requests again, so the list is empty until the new page 1 arrives.
                case 200:
                    switch (msg.arg1) {
                        case 10004:
                            ViewInject.toast(getActivity(), "确认成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10003:
                            ViewInject.toast(getActivity(), "发货成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10008:
                            ViewInject.toast(getActivity(), "取消订单成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10010:
                            ViewInject.toast(getActivity(), "自提成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        case 10009:
                            ViewInject.toast(getActivity(), "备货成功");
                            goods.clear();
                            adapter.refresh();
                            currentPageIndex = 1;
                            reqList();
                            break;
                        default:
                            break;
                    }
                    break;
                // Only tag 10004 has a message under what 590; other tags are ignored.
                case 590:
                    switch (msg.arg1) {
                        case 10004:
                            ViewInject.toast(getActivity(), "积分预付款余额不足");
                            break;
                        default:
                            break;
                    }
                    break;
                // Each known failure tag shows its own toast and leaves the current list
                // unchanged.
                case 201:
                    switch (msg.arg1) {
                        case 10004:
                            ViewInject.toast(getActivity(), "确认失败");
                            break;
                        case 10003:
                            ViewInject.toast(getActivity(), "发货请求失败");
                            break;
                        case 10008:
                            ViewInject.toast(getActivity(), "取消订单失败");
                            break;
                        case 10010:
                            ViewInject.toast(getActivity(), "自提失败");
                            break;
                        case 10009:
                            ViewInject.toast(getActivity(), "备货失败");
                            break;
                        // Tag 10000 also shows the empty view, whether or not orders are already
                        // loaded.
                        case 10000:
                            ViewInject.toast(getActivity(), "数据请求超时");
                            noContentView.setVisibility(View.VISIBLE);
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

    private boolean isNext() {
        // Example: totalPage 3 with currentPageIndex 2 gives true; with currentPageIndex 3 it
        // gives false, so no request is made.
        return totalPage > currentPageIndex;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list empties at once and page 1 is requested; onRefreshComplete is called right
        // after the request is started, not when its callback runs.
        goods.clear();
        adapter.refresh();
        currentPageIndex = 1;
        reqList();
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isNext()) {
            // The page number is raised before the request so it asks for the next page; the
            // callback then sets currentPageIndex to the page the response reports.
            currentPageIndex++;
            reqList();
        }
        refreshView.onRefreshComplete();
    }

    /**
     * Holds one row's child views so getView skips findViewById on recycled rows.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 0 with a non-null Intent is handled; requestCode is not checked.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    // The chosen express item's id, name, number and reason are copied onto the
                    // order kept from the last right-button click, then dealByStatus runs again
                    // for that order with flag true.
                    expressItem = (ExpressItem) data
                            .getSerializableExtra("expressItem");
                    goodsBean.setExpressId(expressItem.getId());
                    goodsBean.setExpressName(expressItem.getName());
                    goodsBean.setExpressNumber(expressItem.getNumber());
                    goodsBean.setExpressReason(expressItem.getReason());
                    dealByStatus(getActivity(), handler, goodsBean,
                            goodsBean.getStatus(), true);
                }
                break;
            default:
                break;
        }
    }
}
