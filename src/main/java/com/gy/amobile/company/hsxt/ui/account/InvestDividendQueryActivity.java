/*
 * Lists investment dividend records for the logged-in enterprise employee account, filtered by a
 * date period and loaded from the server one page at a time. Picking a period in the date popup
 * builds a "start~end" string, resets to page 1 and sends a request. Pulling down reloads page 1,
 * while pulling up asks for the next page only when the last response said one exists.
 * getInvestDividendsList reads the account from stored preferences and posts the filters, and its
 * handler merges the returned rows into investmentDividendsList, which the inner adapter renders.
 * Tapping a row opens InvestDividendsDetailAty with that row's journal id plus the resource number
 * and user name of the latest request.
 */
package com.gy.amobile.company.hsxt.ui.account;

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
import com.gy.amobile.company.hsxt.model.InvestAccount;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投资收益查询
 * @ClassName: InvestDividendQueryActivity
 */
public class InvestDividendQueryActivity extends BaseActivity {
    // 标题栏
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    // 提示
    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;
    /**
     * Divider that initWidget hides together with the type filter.
     */
    @BindView(id = R.id.view_line)
    private View viewLine;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    /**
     * Type filter container; it is made invisible in initWidget, so only the date filter is
     * usable.
     */
    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;
    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;
    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;
    /**
     * Pull-to-refresh list; it stays gone until a successful response leaves at least one row.
     */
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;
    // 请求参数数组
    private String[] dates;
    private String[] types;
    // 请求参数数组角标
    private int selectItemType = 0;
    private int selectItemDate = 0;

    private PopupMenu menuDate;
    // 是否加载下一页
    private boolean isHasNext;
    private ApplicationHelper appHelper = ApplicationHelper.getInstance();
    // 投资分红信息实体列表
    private List<InvestAccount> investmentDividendsList = new ArrayList<InvestAccount>();
    // 投资分红数据绑定的适配器
    final ListviewAdapter adapter = new ListviewAdapter();
    // 请求参数
    private int pageNo = 1;
    /**
     * Query period as "start~end" in yyyy-MM-dd form; it stays empty until a date option is
     * picked, so any request sent before that carries an empty period.
     */
    private String period = "";
    /**
     * Sent as text because every request value goes through InputParamsUtil as a string.
     */
    private String pageSize = "10";
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to step back whole days from the current
     * time.
     */
    private long day = 86400000L;

    /**
     * Overwritten from the stored employee account on each request. Row clicks read these fields
     * at click time, so the detail screen gets the values of the most recent request.
     */
    private String resource_no;
    private String user_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with the no-data tip shown and the list gone.
        setNotDatasTips(true);
        // initWidget passes this array to menuDate.addItems, so it has to be loaded first.
        dates = getResources().getStringArray(R.array.hsxt_invest_divid_qkey_date);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        viewLine.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the hidden filter's space, so the date filter stays in
        // its layout position.
        llType.setVisibility(View.INVISIBLE);
        titleBar.setTitleText(getResources().getString(R.string.invest_query));
        types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
        // The popup is half as wide as the inherited width field.
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);
        tvType.setText(getResources().getString(R.string.all));
        // 第二个筛选框时间段筛选框监听事件
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvDate.setText(dates[position]);// 得到筛选框选中的内容
                menuDate.setSelectorItem(position);
                // Turns the dropdown arrow back from 180 to 0 degrees once a choice is made.
                PopupMenu.dropRotation(ivDate, 180, 0);
                menuDate.dismiss();
                StringBuilder sb = new StringBuilder();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // 当前日期
                Date curDate = new Date(System.currentTimeMillis());
                String today = formatter.format(curDate);
                // The popup position selects the range rule; each range ends today, and only the
                // start date differs.
                switch (position) {
                    case 0:// 今天 0 日 00:00到24:00
                        // For today the start and end dates are the same string.
                        period = sb.append(today).append("~").append(today).toString();
                        break;
                    case 1:// 最新一年365*1天前 ~ 今天
                        // 365 × 86,400,000 = 31,536,000,000 ms before now. The product is computed
                        // as a long because day is a long, so it does not overflow int.
                        Date yearDate = new Date((System.currentTimeMillis()) - 365 * day);
                        String yearStr = formatter.format(yearDate);
                        period = sb.append(yearStr).append("~").append(today).toString();
                        break;
                    case 2:// 最近三年
                        // 365 × 3 = 1,095 days, which is 94,608,000,000 ms back from now.
                        Date threeYearDate = new Date((System.currentTimeMillis()) - 365 * 3 * day);
                        String threeYearStr = formatter.format(threeYearDate);
                        period = sb.append(threeYearStr).append("~").append(today).toString();
                        break;
                    // Any other position keeps the previously set period.
                    default:
                        break;
                }
                // Clearing the rows and returning to page 1 before the request keeps rows from the
                // old period out of the new results.
                investmentDividendsList.clear();
                pageNo = 1;
                adapter.refresh();// 刷新列表
                getInvestDividendsList();
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Turns the arrow back however the popup is closed, including a tap outside it.
                PopupMenu.dropRotation(ivDate, 180, 0);
            }
        });
        listView.setAdapter(adapter);
        // BOTH enables pull-down (reload) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉操作
                    pageNo = 1;
                    investmentDividendsList.clear();
                    adapter.refresh();
                    getInvestDividendsList();
                } else if (isHasNext) {// 服务器存在下一页的时候
                    pageNo++;
                    getInvestDividendsList();
                } else {
                    // With no next page, the spinner is stopped at once and no request is sent.
                    refreshView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 设置提示
     * @param flag
     */
    private void setNotDatasTips(boolean flag) {
        // true shows the tip and removes the list; false does the reverse.
        if (flag) {
            rlTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            rlTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取 投资收益查询List
     */
    private void getInvestDividendsList() {
        // 获取登录用户信息
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // If there is no stored user or no employee account, no request is sent at all.
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);// 积分资源号
            ipUtil.put("user_name", user_name);
            ipUtil.put("period", period);// 查询期间
            ipUtil.put("pageNo", pageNo + "");// 页码
            ipUtil.put("pageSize", pageSize);
            StringParams params = new StringParams();
            // All filters are serialised by InputParamsUtil into a single "params" form value.
            params.put("params", ipUtil.toString());
            String url =
                            AnalyzeUtils.getUrl(PersonHsxtConfig
                                            .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_INVERT_ACCOUNT_DIVIDEND_QUERY));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    // 调取接口成功
                        case 200:
                            ResultData data = (ResultData) msg.obj;
                            // Only result code "0" changes the rows. Other codes fall through to
                            // completing the refresh spinner.
                            if (data.getResultCode().equals("0")) {
                                // Page 1 is cleared again here so that a first-page response
                                // replaces the rows instead of appending to them.
                                if (pageNo == 1) {// 第一页执行list.clear()
                                    investmentDividendsList.clear();
                                }
                                investmentDividendsList.addAll(data.getInvestmentDividendsList());
                                // Controls whether the next pull-up requests another page.
                                isHasNext = data.isHasNext();// 是否有下一页
                                if (investmentDividendsList == null || investmentDividendsList.size() == 0) {
                                    setNotDatasTips(true);
                                } else {
                                    setNotDatasTips(false);
                                }
                                adapter.refresh();
                            }
                            // Runs after every 200 response, whatever its result code, so the
                            // spinner never stays open for it.
                            listView.onRefreshComplete();
                            break;
                        // 201 and 241 show the no-data tip but leave the current rows in the list.
                        case 201:
                        case 241:
                            setNotDatasTips(true);
                            listView.onRefreshComplete();
                            break;
                        default:
                            listView.onRefreshComplete();
                            break;
                    }
                }
            }, ResultData.class);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Both the container and its arrow open the popup and turn the arrow from 0 to 180
            // degrees; the dismiss listener turns it back.
            case R.id.ll_date:
            case R.id.iv_dropdown_date:
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0, 180);
                break;
        }
    }

    /**
     * Reads investmentDividendsList directly, so refresh must be called after every change to that
     * list.
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return investmentDividendsList.size();
        }

        /**
         * 刷新
         */
        public void refresh() {
            // Fires both the changed and the invalidated notifications to the list's observers.
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return investmentDividendsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Table rows are built only when a new view is inflated. Recycled views get their
            // holder back from the tag and only have their values rewritten.
            if (v == null) {
                // 得到Holderview
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                // 数据项
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                // Rows 0, 1 and 2 hold the serial number, the time and the dividend amount. Their
                // indexes must match the setText calls below.
                holder.hsTableView.addTableItem(0, -1,
                                -1,
                                getResources().getString(R.string.transaction_serial_number), "");
                holder.hsTableView.addTableItem(1, -1,
                                -1,
                                getResources().getString(R.string.business_time), "");
                holder.hsTableView.addTableItem(2, -1, R.color.red2,
                                getResources().getString(R.string.number_investment_dividends),
                                "");
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                v.setTag(holder);
            } else {
                // 得到Holderview
                holder = (ViewHolder) v.getTag();
            }
            final InvestAccount investAct = investmentDividendsList.get(position);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式转换
            // The transaction date arrives as epoch milliseconds and is formatted in the device's
            // default time zone.
            long time = investAct.getTransDate();
            // 指定日期
            Date date = new Date(time);
            String transDate = dateFormat.format(date);
            holder.hsTableView.setText(R.id.tv_right, 0, investAct.getJournalId());// 交易流水号
            holder.hsTableView.setText(R.id.tv_right, 1, transDate);// 交易时间
            holder.hsTableView.setText(R.id.tv_right, 2, investAct.getCurrDividendsTotal());// 本期投资分红总数
            // A new listener is set on every bind, so a recycled view opens the item currently at
            // its position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到投资分红详情
                    Intent intent = new Intent(aty, InvestDividendsDetailAty.class);
                    intent.putExtra("trade_sn", investAct.getJournalId());
                    intent.putExtra("resource_no", resource_no);
                    intent.putExtra("user_name", user_name);
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * 列表项视图缓存
     * @ClassName: ViewHolder
     */
    static class ViewHolder {
        HSTableView hsTableView;// 数据项
        TextView tvDetails;// 详情
    }

}
