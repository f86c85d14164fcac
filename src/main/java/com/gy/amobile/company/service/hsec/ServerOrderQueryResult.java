/*
 * Shows the result of querying service orders, or refund records when the launching Intent sets
 * isSales, for the order id passed under ORDERID. initData reads those extras, sets the title and
 * makes the first requestData call. After that, pull-down and pull-up on the list reset or advance
 * currentPage and call requestData again. Its callback appends the parsed GoodsBean rows to the
 * shared bean list and refreshes SearchListAdapter. The adapter and the item-click handler both
 * read bean and isSales to pick an order or refund panel and the matching detail screen, and
 * showGoodsItems builds each row's goods area and returns its PV total.
 */
package com.gy.amobile.company.service.hsec;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.HSShopActivity;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.DealWithActivity;
import com.gy.amobile.company.im.ui.ImComplaintDetailActivity;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ServerOrderQueryResult extends BaseActivity
{

    /**
     * Intent extra key, used both to read the incoming query id and to pass the order id on to
     * ServerOrderDetailActivity.
     */
    public static final String ORDERID = "orderId";

    /**
     * Static and shared by every instance and by the static showGoodsItems. initWidget sets at
     * least two fraction digits, so 12.5 prints as "12.50".
     */
    private static NumberFormat nf = NumberFormat.getInstance();

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;

    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;

    private SearchListAdapter adapter;

    /**
     * Rows in display order, appended page by page. Adapter positions index it directly, while
     * list click positions are one higher.
     */
    private List<GoodsBean> bean;

    /**
     * Order id from the Intent, sent as the query filter on every page request. It is null when
     * the extra is absent.
     */
    private String long_orderId;

    private Handler handler;

    private int tag;

    /**
     * Scratch value for the row being bound: getView and showData write it and read it back
     * straight away.
     */
    private double double_totalPV;

    /**
     * 1-based page number of the latest request. Pull events move it, and a failed or unparsable
     * response moves it back.
     */
    private int currentPage = 1;

    /**
     * Copied from each successful response. It stays 0 until the first one arrives, so a pull-up
     * before then takes the last-page branch.
     */
    private int totalPage;

    /**
     * Fixed in initData from the Intent. It selects the endpoint, the row panel, the click target,
     * and the source of the price and PV shown.
     */
    private boolean isSales = false;

    @Override
    public void setRootView()

    {
        setContentView(R.layout.server_order_query_result);
    }

    @Override
    protected void initWidget()
    {

        super.initWidget();
        // Set here, not per call, because the static showGoodsItems formats with the same nf.
        nf.setMinimumFractionDigits(2);
        bean = new ArrayList<GoodsBean>();

        // The list's empty view appears whenever bean has no rows.
        listView.setEmptyView(noContentView);
        adapter = new SearchListAdapter();
        listView.setAdapter(adapter);

        // BOTH enables pull-down and pull-up. onRefresh tells them apart with getCurrentMode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {

                // The pull-to-refresh list adds a header row, so the tapped row is
                // bean.get(position - 1).
                Intent intent = null;
                if (isSales)
                {

                    intent = new Intent(ServerOrderQueryResult.this,
                            ImComplaintDetailActivity.class);
                    // Appending "" makes the extra a String whatever type getRefId returns.
                    intent.putExtra("id", bean.get(position - 1).getRefId()
                            + "");
                }
                else
                {
                    intent = new Intent(ServerOrderQueryResult.this,
                            ServerOrderDetailActivity.class);
                    intent.putExtra(ORDERID, bean.get(position - 1)
                            .getOrderId());
                    intent.putExtra("userId", bean.get(position - 1)
                            .getUserId());
                }
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshBase refreshView)
            {
                // 下拉刷新
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                {
                    // Results are appended by requestData, so page 1 is requested only after
                    // clearing the old rows; otherwise they would be shown twice.
                    bean.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                }
                else
                {
                    // 上拉加载
                    if (totalPage <= currentPage)
                    {
                        ViewInject.toast("已经是最后一条数据了");
                        // No request is made on this path, so the pull indicator has to be
                        // released here.
                        listView.onRefreshComplete();
                        return;
                    }
                    // Incremented before the request. The callbacks undo this if the page fails to
                    // load.
                    currentPage++;
                }

                requestData();
            }
        });
    }

    @Override
    protected void initData()
    {
        super.initData();
        Intent intent = getIntent();
        long_orderId = intent.getStringExtra(ORDERID);
        isSales = intent.getBooleanExtra("isSales", false);
        titleBar.setTitleText(getResources().getString(
                isSales ? R.string.sale_query_result
                        : R.string.order_query_result));
        requestData();
    }

    /**
     * 请求服务器数据
     */
    private void requestData()
    {
        // The logged-in user is read back from preferences. Its employee account supplies the
        // enterprise resource number sent with the query.
        User user = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String tmpUrl;
        // Both endpoints take the same argument layout. Page size is
        // ServiceOrderListActivity.count and the page index is currentPage.
        if (isSales)
        {
            tmpUrl = AnalyzeUtils.getServiceRefundListURL(PersonHsxtConfig
                    .getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDREFUNDLIST), "", "",
                    user.getEmployeeAccount().getEnterpriseResourceNo(),
                    long_orderId, ServiceOrderListActivity.count, currentPage);
        }
        else
        {
            tmpUrl = AnalyzeUtils.getServiceCorporationListURL(PersonHsxtConfig
                    .getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDORDERLIST), "", "",
                    user.getEmployeeAccount().getEnterpriseResourceNo(),
                    long_orderId, ServiceOrderListActivity.count, currentPage);
        }

        IUserService service = new UserService();
        // The loading HUD is dismissed in both onSuccessJson and onFailure.
        HSHud.showLoadingMessage(
                aty,
                ApplicationHelper.getInstance().getResources()
                        .getString(R.string.loading), true);
        service.getSingleBean(tmpUrl, new ServiceCallback()
        {

            @Override
            public void onSuccessJson(String json)
            {
                super.onSuccessJson(json);
                // Called before parsing, so the pull indicator stops whatever the response holds.
                listView.onRefreshComplete();
                System.out.println("------->json---->" + json);

                HSHud.dismiss();
                try
                {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONArray obj = jobj.getJSONArray("data");
                    // Only retCode 200 changes the list or totalPage. Any other code leaves them
                    // as they were.
                    if (jobj.getInteger("retCode") == 200)
                    {
                        if (obj != null && !StringUtils.isEmpty(obj.toString()))
                        {
                            List tmpbean = FastJsonUtils.getBeanList(
                                    obj.toString(), GoodsBean.class);
                            // Appends, so page 2 rows follow page 1 rows.
                            bean.addAll(tmpbean);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                        }
                        else if (bean.isEmpty())
                        {
                            // A null or empty data array hides the list and shows the no-content
                            // view, but only when no earlier rows are shown.
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                        jobj.getInteger("rows");

                        jobj.getInteger("currentPageIndex");

                        // Updated on every successful page. The pull-up check compares it with
                        // currentPage.
                        totalPage = jobj.getInteger("totalPage");
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A parse or field error rolls the page back so a retry asks for the same
                    // page. Example: currentPage 3 becomes 2, and page 1 stays 1.
                    if (currentPage > 1)
                    {
                        currentPage--;
                    }
                }
            }

            @Override
            public void onFailure(String msg)
            {
                super.onFailure(msg);
                listView.onRefreshComplete();
                HSHud.dismiss();
                // Same rollback as the parse-error path, keeping currentPage in step with the
                // pages actually loaded.
                if (currentPage > 1)
                {
                    currentPage--;
                }
            }
        });
    }

    /**
     * 订单数据适配器
     */
    private class SearchListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Row count always tracks bean, so every change to bean must be followed by
            // notifyDataSetChanged.
            return bean.size();
        }

        @Override
        public Object getItem(int position)
        {
            return bean.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row position doubles as the id because rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            ViewHolder vHolder;

            // A new row view is inflated and its child lookups are cached in a ViewHolder.
            // Recycled views reuse the holder from their tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(aty).inflate(
                        R.layout.server_order_list_item, null);

                vHolder = new ViewHolder();
                vHolder.llOrder = (LinearLayout) convertView
                        .findViewById(R.id.llOrder);
                vHolder.textView_mallName = (TextView) convertView
                        .findViewById(R.id.textView_mallName);
                vHolder.textView_state = (TextView) convertView
                        .findViewById(R.id.textView_state);
                vHolder.textView_buyer = (TextView) convertView
                        .findViewById(R.id.textView_buyer);
                vHolder.textView_corporationHSNum = (TextView) convertView
                        .findViewById(R.id.textView_corporationHSNum);

                vHolder.textView_orderNum = (TextView) convertView
                        .findViewById(R.id.textView_orderNum);

                vHolder.textView_transactionTime = (TextView) convertView
                        .findViewById(R.id.textView_transactionTime);

                vHolder.llSale = (LinearLayout) convertView
                        .findViewById(R.id.llSale);
                vHolder.textName = (TextView) convertView
                        .findViewById(R.id.textName);
                vHolder.textRefundType = (TextView) convertView
                        .findViewById(R.id.textRefundType);
                vHolder.textOrderNum = (TextView) convertView
                        .findViewById(R.id.textOrderNum);
                vHolder.textRefundStatue = (TextView) convertView
                        .findViewById(R.id.textRefundStatue);
                vHolder.textTIme = (TextView) convertView
                        .findViewById(R.id.textTIme);
                vHolder.butToDeal = (Button) convertView
                        .findViewById(R.id.butToDeal);

                vHolder.linearLayout_goods = (LinearLayout) convertView
                        .findViewById(R.id.linearLayout_goods);
                vHolder.textView_actualPrice = (TextView) convertView
                        .findViewById(R.id.textView_actualPrice);
                vHolder.textView_pvBottom = (TextView) convertView
                        .findViewById(R.id.textView_pvBottom);

                vHolder.textView_totalGoods = (TextView) convertView
                        .findViewById(R.id.textView_totalGoods);

                convertView.setTag(vHolder);
            }
            else
            {
                vHolder = (ViewHolder) convertView.getTag();
            }

            if (isSales)
            {
                // Sales rows show only the refund panel. The order panel is hidden in the same
                // view.
                vHolder.llOrder.setVisibility(View.GONE);
                vHolder.llSale.setVisibility(View.VISIBLE);
                // The listener is set again on every bind because recycled views keep the previous
                // row's listener. It captures this bind's final position.
                vHolder.butToDeal.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(aty, DealWithActivity.class);
                        intent.putExtra("id", bean.get(position).getRefId()
                                + "");
                        intent.putExtra("orderId", bean.get(position)
                                .getOrderId() + "");
                        intent.putExtra("userId", bean.get(position)
                                .getUserId() + "");
                        intent.putExtra("dealType", 0);
                        // DealWithActivity is opened for a result with request code 1, taking
                        // refund id, order id, user id and a dealType of 0.
                        startActivityForResult(intent, 1);
                    }
                });
                vHolder.textName.setText(bean.get(position).getBuyer());
                vHolder.textRefundType.setText(bean.get(position)
                        .getRefundType());
                vHolder.textOrderNum.setText(bean.get(position).getOrderId()
                        + "");
                // getProcessStep also shows or hides butToDeal, so the button is visible only for
                // unprocessed refunds.
                vHolder.textRefundStatue.setText(getProcessStep(bean
                        .get(position).getProcessStep(), vHolder.butToDeal));

                vHolder.textTIme.setText(bean.get(position).getCreateTime());

            }
            else
            {
                vHolder.llOrder.setVisibility(View.VISIBLE);
                vHolder.llSale.setVisibility(View.GONE);
                // Order rows never offer the deal button.
                vHolder.butToDeal.setVisibility(View.GONE);
                vHolder.textView_buyer.setText(bean.get(position).getBuyer());

                vHolder.textView_corporationHSNum.setText(bean.get(position)
                        .getCompanyResourceNo());

                vHolder.textView_mallName.setText(bean.get(position)
                        .getVShopName());

                vHolder.textView_orderNum.setText(bean.get(position)
                        .getOrderId() + "");

                // The status code is turned into display text by HSShopActivity.getTextByStatus.
                vHolder.textView_state.setText(HSShopActivity
                        .getTextByStatus(bean.get(position).getStatus()));

                vHolder.textView_transactionTime.setText(bean.get(position)
                        .getCreateTime());

            }

            // 清空商品展示区
            vHolder.linearLayout_goods.removeAllViews();

            // 获取该订单商品PV总值
            double_totalPV = showGoodsItems(vHolder.linearLayout_goods, bean
                    .get(position).getItems(), aty);

            // 显示订单金额
            vHolder.textView_actualPrice.setText(nf.format(isSales ? Double
                    .parseDouble(bean.get(position).getPrice()) : bean.get(
                    position).getActuallyAmount()));

            // 显示PV合计
            vHolder.textView_pvBottom.setText(String.format("%.2f", isSales ? bean
                    .get(position).getPoints() : double_totalPV));

            // Counts item entries, not quantities: items with counts 3 and 1 give 2. getItems must
            // be non-null here, even though showGoodsItems itself accepts null. In sales mode
            // getPrice must also be a numeric string for the price above to parse.
            vHolder.textView_totalGoods.setText("共"
                    + bean.get(position).getItems().size() + "件商品");

            // The returned view carries the holder in its tag for later reuse.
            return convertView;
        }
    }

    /**
     * Binds one order's fields into an order-mode holder, with the same rules as getView's order
     * branch. It uses the activity as the inflation context and always shows getActuallyAmount. A
     * null bean leaves the holder untouched.
     */
    private void showData(GoodsBean bean, ViewHolder vHolder)
    {
        if (bean != null)
        {
            // 显示订单金额
            vHolder.textView_actualPrice.setText(nf.format(bean
                    .getActuallyAmount()));
            vHolder.textView_buyer.setText(bean.getBuyer());

            // 显示互生号
            vHolder.textView_corporationHSNum.setText(bean
                    .getCompanyResourceNo());

            vHolder.textView_mallName.setText(bean.getVShopName());

            vHolder.textView_orderNum.setText(bean.getOrderId() + "");

            vHolder.textView_state.setText(HSShopActivity.getTextByStatus(bean
                    .getStatus()));
            vHolder.textView_totalGoods.setText("共" + bean.getItems().size()
                    + "件商品");
            // 显示交易时间
            vHolder.textView_transactionTime.setText(bean.getCreateTime());
            // 清空商品展示区
            vHolder.linearLayout_goods.removeAllViews();
            // 获取该订单商品PV总值
            double_totalPV = showGoodsItems(vHolder.linearLayout_goods,
                    bean.getItems(), this);
            // 显示PV合计
            vHolder.textView_pvBottom.setText(String.format("%.2f",
                    double_totalPV));
        }
    }

    /**
     * Returns the pending label and shows the given view only when processStep is exactly "0". Any
     * other value, including null, hides the view and returns the handled label.
     */
    private String getProcessStep(String processStep, View view)
    {
        if ("0".equals(processStep))
        {
            view.setVisibility(View.VISIBLE);
            return "待处理";
        }
        else
        {
            view.setVisibility(View.GONE);
            return "已处理";
        }
    }

    /**
     * Appends one inflated goods view per item to layout and returns the sum of count times pv.
     * Example: counts 2 and 3 with pv 1.5 and 0.5 give 3.0 + 1.5 = 4.5. It does not clear layout
     * itself, so callers call removeAllViews first. A null layout or item list adds nothing and
     * returns 0.0.
     */
    public static double showGoodsItems(LinearLayout layout,
            List<com.gy.amobile.company.model.GoodsBean.GoodsItem> items,
            Context context)
    {
        double totalPV = 0.0;
        if (layout != null && items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                LinearLayout v = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.server_order_list_good_itemt, null);

                ImageView imageView_goodImage = (ImageView) v
                        .findViewById(R.id.imageView_goodImage);
                TextView textView_goodName = (TextView) v
                        .findViewById(R.id.textView_goodName);
                TextView textView_goodPrice = (TextView) v
                        .findViewById(R.id.textView_goodPrice);
                TextView textView_goodDescription1 = (TextView) v
                        .findViewById(R.id.textView_goodDescription1);
                TextView textView_goodQuantity = (TextView) v
                        .findViewById(R.id.textView_goodQuantity);
                TextView textView_goodDescription2 = (TextView) v
                        .findViewById(R.id.textView_goodDescription2);
                TextView textView_PV = (TextView) v
                        .findViewById(R.id.textView_PV);


                String str = items.get(i).getUrl();
                // The image loads asynchronously through the shared ImageLoader with the app-wide
                // display options.
                ImageLoader.getInstance().displayImage(str, imageView_goodImage,
                    ApplicationHelper.options);

                textView_goodName.setText(items.get(i).getTitle());
                textView_goodPrice.setText(nf.format(items.get(i).getPrice()));
                textView_goodDescription2.setText(items.get(i).getDesc());
                textView_goodQuantity.setText("数量:"
                        + items.get(i).getCount());
                // Price and per-item PV are formatted with the shared nf, so they need initWidget
                // to have run first.
                textView_PV.setText(nf.format(items.get(i).getPv()));

                // pv is a float, widened to double when added to the running total.
                float pv = items.get(i).getPv();
                totalPV += items.get(i).getCount() * pv;

                // The first description line is always blanked, so recycled item layouts never
                // show old text there.
                textView_goodDescription1.setText("");

                // The inflated view is attached here, after being inflated with a null parent.
                layout.addView(v);
            }
        }
        return totalPV;

    }

    /**
     * Caches the child views of one list row. llOrder and llSale are alternative panels, and
     * getView shows one and hides the other depending on isSales.
     */
    private class ViewHolder
    {
        TextView textView_buyer;

        TextView textView_corporationHSNum; // 互生号

        TextView textView_orderNum; // 订单编号

        TextView textView_actualPrice; // 实付款金额

        TextView textView_state; // 状态

        TextView textView_transactionTime; // 交易时间

        LinearLayout linearLayout_goods; // 商品展示区

        TextView textView_pvBottom; // PV

        TextView textView_mallName;

        TextView textView_totalGoods;

        LinearLayout llOrder;

        LinearLayout llSale;

        /**
         * The fields from here down belong to the refund panel inside llSale.
         */
        TextView textName;

        TextView textRefundType;

        TextView textOrderNum;

        TextView textRefundStatue;

        TextView textTIme;

        /**
         * Its listener and visibility are reset on every sales bind.
         */
        Button butToDeal;

    }
}
