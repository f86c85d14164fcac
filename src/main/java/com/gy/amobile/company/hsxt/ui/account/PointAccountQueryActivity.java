/*
 * Shows a paged, pull-to-refresh list of point account transactions for the stored employee's
 * enterprise, filtered by a type and a date range. Two popup menus set `item` and `period`. Each
 * choice clears the list, resets to page 1 and calls getIntegralActTradeList, which sends the
 * filters and paging to the API and fills integralTradeList from a Handler callback. Pulling down
 * reloads page 1, and pulling up asks for the next page; rollBackPage undoes that step when a page
 * fails or comes back empty. The adapter draws each entry as a six-row table and, on tap, opens
 * one of two detail screens depending on the resolved transaction name.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.IntegralAccount;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * Title:PointAccountQueryActivity
 * </p>
 * <p/>
 * Description:积分汇总查询
 * </p>
 */
public class PointAccountQueryActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;// 显示查询到的账户列表

    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;// 当无数据时显示的图层

    /**
     * Rows shared by the adapter and the response handler; successive pages are appended here
     * until a reset clears it.
     */
    private List<IntegralAccount> integralTradeList = new ArrayList<IntegralAccount>();
    /**
     * Reads integralTradeList directly, so refresh() must be called after every change to the
     * list.
     */
    final ListviewAdapter adapter = new ListviewAdapter();

    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;// 查询的类型

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;// 查询的日期
    @BindView(id = R.id.iv_dropdown_type, click = true)
    private ImageView ivType;// 查询的类型下拉图标
    @BindView(id = R.id.iv_dropdown_date, click = true)
    private ImageView ivDate;// 查询的日期下拉图标

    @BindView(id = R.id.ll_type, click = true)
    private LinearLayout llType;// 查询的类型整个条目
    @BindView(id = R.id.ll_date, click = true)
    private LinearLayout llDate;// 查询的日期整个条目

    /**
     * One-based page index. Pull-up increments it before the request, and rollBackPage decrements
     * it when the page fails or is empty.
     */
    private int pageNo = 1;
    /**
     * Empty until a date menu item is chosen; then of the form start date, "~", today's date plus
     * " 23:59:59".
     */
    private String period = "";
    /**
     * Empty until a type menu item is chosen; then one of the values in items.
     */
    private String item = "";
    private String pageSize = "10";
    private String dates[];// 显示的项目数据
    private String types[];// 显示的项目数据
    /**
     * Indexed by the type menu position, so its order must match the order of the types resource
     * array; a fourth menu entry would index past its end.
     */
    private String items[] = new String[]{"all", "income", "disbursement"};
    private boolean isHasNext = false;
    private int totalPage =1;

    private int selectItemType = 0;// 记录当前选的是哪个
    private int selectItemDate = 0;// 记录当前选的是哪个
    PopupMenu menuType;
    PopupMenu menuDate;

    /**
     * Re-read from the stored employee account on each request and also passed to both detail
     * screens.
     */
    private String resource_no;
    private String user_name;

    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    @Override
    protected void initData() {
        super.initData();
        // The popup menus in initWidget are filled from these two arrays, so they must be loaded
        // before it runs.
        types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
        dates = getResources().getStringArray(R.array.hsxt_qkey_date);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.point_detail_query));
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);

        menuType = new PopupMenu(aty);
        menuType.addItems(types);

        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tvType.setText(types[position]);
                menuType.setSelectorItem(position);
                PopupMenu.dropRotation(ivType, 180f, 0f);
                menuType.dismiss();
                // Maps the shown label to the request value, e.g. position 1 sends "income".
                item = items[position];
                pageNo=1;
                integralTradeList.clear();
                // The request is asynchronous, so the refresh after it only empties the visible
                // list; new rows arrive later in the handler.
                getIntegralActTradeList();
                adapter.refresh();
            }
        });

        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tvDate.setText(dates[position]);
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180f, 0f);
                menuDate.dismiss();
                // The product fits in an int (86,400,000 ms). Assigning it to a long makes later
                // products such as 365 * day long arithmetic.
                long day = 1000 * 60 * 60 * 24;
                StringBuilder sb = new StringBuilder();
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String today = formatter.format(curDate);

                // The end of every range is the last second of today, so entries from later today
                // are included; the start carries only a date.
                String today2 = today + " 23:59:59";
                // Positions 0 to 4 go back 0, 7, 30, 183 and 365 days. For example, position 1
                // gives the date seven days before now, then "~", then today with 23:59:59. Any
                // other position leaves period as it was.
                switch (position) {
                    case 0:
                        period = sb.append(today).append("~").append(today2).toString();
                        break;
                    case 1:
                        String data1 = formatter.format(new Date(System.currentTimeMillis()
                                - 7 * day));
                        period = sb.append(data1).append("~").append(today2).toString();
                        break;
                    case 2:
                        String data2 = formatter.format(new Date(System.currentTimeMillis()
                                - 30 * day));
                        period = sb.append(data2).append("~").append(today2).toString();
                        break;
                    case 3:
                        String data3 = formatter.format(new Date(System.currentTimeMillis()
                                - 183 * day));
                        period = sb.append(data3).append("~").append(today2).toString();
                        break;
                    case 4:
                        String data4 = formatter.format(new Date(System.currentTimeMillis()
                                - 365 * day));
                        period = sb.append(data4).append("~").append(today2).toString();
                        break;
                }

                // Clearing and resetting here makes the new range start from page 1 instead of
                // appending to rows from the old range.
                integralTradeList.clear();
                pageNo = 1;
                adapter.refresh();
                getIntegralActTradeList();
            }
        });

        // Dismissing by tapping outside also turns the arrow back, matching the rotation done on
        // selection.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180f, 0f);
            }
        });

        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180f, 0f);
            }
        });
        listView.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up to load more, which onRefresh tells apart
        // by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNo=1;
                    integralTradeList.clear();
                    adapter.refresh();
                    getIntegralActTradeList();
                } else {
                    // Moves to the next page before asking for it; the handler steps back if
                    // nothing comes.
                    pageNo++;
                    getIntegralActTradeList();
                }
            }

        });
        // The tip layer stays until a successful response brings at least one row.
        setNotDatasTips(true);
    }

    /**
     * true shows the empty-data tip layer and hides the list; false does the opposite.
     */
    private void setNotDatasTips(boolean flag) {
        if (flag) {
            rlTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            rlTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 积分商户详情查询
     */
    @SuppressLint("HandlerLeak")
    private void getIntegralActTradeList() {
        // With no stored user or no employee account, no request is sent.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();

            // Six values are serialized into a single "params" form field.
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("period", period);
            ipUtil.put("item", item);
            ipUtil.put("pageNo", pageNo+"");
            ipUtil.put("pageSize", pageSize + "");

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_QUERY));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 200 carries a parsed ResultData. 201 and 241 show the empty tip. Any other
                    // code only rolls the page back and stops the refresh indicator.
                    switch (msg.what) {
                        case 200:
                            ResultData data = (ResultData) msg.obj;
                            // Result code "0" counts as success; any other code keeps the rows
                            // already shown.
                            if (data.getResultCode().equals("0")) {
                                // Clearing again here means a page-1 response replaces whatever
                                // the list holds when it arrives, not only what it held when
                                // requested.
                                if (pageNo == 1) {
                                    integralTradeList.clear();
                                }
                                integralTradeList.addAll(data.getIntegralTradeList());
                                // An empty page undoes the increment, so the next pull-up asks for
                                // the same page again. For example, pageNo 3 returns nothing and
                                // goes back to 2; the next pull-up requests 3 again.
                                if (data.getIntegralTradeList().isEmpty()) {
                                    rollBackPage();
                                }

                                // The tip is chosen from the combined list, so an empty later page
                                // still keeps earlier rows visible.
                                if (integralTradeList == null || integralTradeList.size() <= 0) {
                                    setNotDatasTips(true);
                                } else {
                                    setNotDatasTips(false);
                                }

                                totalPage = data.getTotalPage();
                                isHasNext = data.isHasNext();
                                adapter.refresh();
                                listView.onRefreshComplete();
                            } else {
                                rollBackPage();
                                listView.onRefreshComplete();
                            }
                            break;
                        case 201:
                        case 241:
                            // These codes show the tip layer and hide the list even if rows from
                            // earlier pages are still held.
                            rollBackPage();
                            setNotDatasTips(true);
                            listView.onRefreshComplete();
                            break;
                        default:
                            rollBackPage();
                            listView.onRefreshComplete();
                            break;
                    }

                }
            }, ResultData.class);
        }
    }

    /**
     * Never lowers the page below 1, so a failed page-1 request leaves pageNo at 1.
     */
    private void rollBackPage() {
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The row and its arrow open the same menu; the arrow turns from 0 to 180 degrees here and
        // back in the dismiss and selection handlers.
        switch (v.getId()) {
            case R.id.ll_type:
            case R.id.iv_dropdown_type:
                menuType.showAsDropDown(llType);
                PopupMenu.dropRotation(ivType, 0f, 180f);
                break;
            case R.id.ll_date:
            case R.id.iv_dropdown_date:
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0f, 180f);
                break;
        }
    }

    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return integralTradeList.size();
        }

        /**
         * Notifies both changed and invalidated so the list redraws from integralTradeList.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return integralTradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // The six table rows are built only once per inflated view; recycled views reuse them
            // through the holder and only their values change.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.hsTableView.addTableItem(0, -1, -1,
                        getResources().getString(R.string.transaction_serial_number), "");// 交易流水号
                holder.hsTableView.addTableItem(1, -1, -1,
                        getResources().getString(R.string.business_time), "");// 业务时间
                holder.hsTableView.addTableItem(2, -1, -1,
                        getResources().getString(R.string.business_type), "");// 业务类型
                holder.hsTableView.addTableItem(3, -1, -1,
                        getResources().getString(R.string.business_class), "");// 业务类别
                holder.hsTableView.addTableItem(4, -1, R.color.red2,
                        getResources().getString(R.string.occurrence_of_integral_number), "");// 发生积分数
                holder.hsTableView.addTableItem(5, -1, -1,
                        getResources().getString(R.string.after_transaction_account_remainder), "");// 交易后账户余额
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // 格式化 抛两位小数点
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);// 小数位数
            nf.setMaximumFractionDigits(2);

            final IntegralAccount intetral = integralTradeList.get(position);

            // 格式化时间
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The transaction time is epoch milliseconds, formatted in the device's time zone.
            long time = intetral.getTransDate();
            Date date = new Date(time);
            String transDate = dateFormat.format(date);

            String transCode = intetral.getTransCode();
            String transName = "";

            String[] transNames = getResources().getStringArray(R.array.PointAccount_transName);
            String[] transCodes = getResources().getStringArray(R.array.PointAccount_transCode);

            // The two resource arrays are matched by index. Codes 1 and 6 share name 1, and codes
            // 2 and 7 share name 2; an unmatched code leaves the type blank.
            if (transCode.equals(transCodes[0])) {
                transName = transNames[0];
            } else if (transCode.equals(transCodes[1]) || transCode.equals(transCodes[6])) {
                transName = transNames[1];
            } else if (transCode.equals(transCodes[2]) || transCode.equals(transCodes[7])) {
                transName = transNames[2];
            } else if (transCode.equals(transCodes[3])) {
                transName = transNames[3];
            } else if (transCode.equals(transCodes[4])) {
                transName = transNames[4];
            } else if (transCode.equals(transCodes[5])) {
                transName = transNames[5];
            }
            String businessName = "";
            String[] businessClass = getResources().getStringArray(R.array.hsxt_detail_business_type);
            // Only a positive amount counts as income; zero or a negative amount is shown as the
            // second category.
            if (intetral.getAmount() > 0) {
                businessName = businessClass[0];// 收入
            } else {
                businessName = businessClass[1];// 支出
            }

            holder.hsTableView.setText(R.id.tv_right, 0, intetral.getRefOEvidence());// 交易流水号
            holder.hsTableView.setText(R.id.tv_right, 1, transDate);// 业务时间
            holder.hsTableView.setText(R.id.tv_right, 2, transName);// 业务类型
            holder.hsTableView.setText(R.id.tv_right, 3, businessName);// 业务类别
            holder.hsTableView.setText(R.id.tv_right, 4, nf.format(intetral.getAmount()));// 发生积分数
            holder.hsTableView.setText(R.id.tv_right, 5, nf.format(intetral.getBalance()));// 交易后账户余额

            // 条目点击事件
            final String transDates = holder.hsTableView.getText(R.id.tv_right, 1);
            final String type = holder.hsTableView.getText(R.id.tv_right, 2);
            final String businessNames = holder.hsTableView.getText(R.id.tv_right, 3);

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A row whose type equals the first name opens the allocation query with the
                    // selected period and a date-only value. Any other row opens the detail screen
                    // with the full timestamp.
                    if (type.equals(transNames[0])) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Intent intent = new Intent(aty, PointActConsumeAllotQueryAty.class);
                        intent.putExtra("type", type);
                        intent.putExtra("trade_sn", intetral.getRefOEvidence());
                        intent.putExtra("businessName", businessNames);
                        intent.putExtra("resource_no", resource_no);
                        intent.putExtra("user_name", user_name);
                        intent.putExtra("period", period);
                        // Reuses the row's Date but drops the time, e.g. a full timestamp becomes
                        // only its yyyy-MM-dd part.
                        intent.putExtra("transDate", dateFormat.format(date));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(aty, PointAccountQueryDetailActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("trade_sn", intetral.getRefOEvidence());
                        intent.putExtra("businessName", businessNames);
                        intent.putExtra("transDate", transDates);
                        intent.putExtra("resource_no", resource_no);
                        intent.putExtra("user_name", user_name);
                        startActivity(intent);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Holds the one table per row so getView can refill it without looking it up again.
     */
    static class ViewHolder {
        HSTableView hsTableView;
    }

}
