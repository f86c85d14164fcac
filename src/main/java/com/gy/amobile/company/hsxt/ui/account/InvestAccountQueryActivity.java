/*
 * Lists the logged-in employee's investment-points transactions for a chosen date range, ten rows
 * per page. Picking a range in the date popup builds a "start~end" period string, resets to page 1
 * and calls getInvestActTradeList. That method reads the enterprise resource number and account
 * number from the stored user and posts them to the server with the period and the page. Its
 * response handler fills investTradeList, which the inner adapter renders. Pull-down reloads page
 * 1, pull-up fetches the next page while the server reports more, and tapping a row opens the
 * detail screen for that row's journal id.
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
 * Screen state is shared by the popup listener, the refresh listener, the adapter and the response
 * handler: investTradeList, pageNo, period and isHasNext are read and written by all of them on
 * the UI thread.
 */
public class InvestAccountQueryActivity extends BaseActivity{
    
    /* 标题栏 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    /* 类型下拉菜单 */
    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;
    
    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;

    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;

    /* 日期下拉菜单 */
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;

    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;

    @BindView(id = R.id.view_line)
    private View viewLine;

    /*投资卷交易列表*/
    private List<InvestAccount> investTradeList = new ArrayList<InvestAccount>();
    private ListviewAdapter adapter = new ListviewAdapter();
    private int selectItemType = 0;
    private int selectItemDate = 0;
    private PopupMenu menuDate;
    private ApplicationHelper appHelper = ApplicationHelper.getInstance();
    
    private String resource_no,user_name;
    //查询期间
    private String period = "";
    //页数，每页条数
    private int pageNo = 1;
    /**
     * Sent as a string because every request parameter is put as text; pageNo is converted with +
     * "" for the same reason.
     */
    private String pageSize = "10";
    private String[] dates;
    private String[] types;
    /**
     * Set only from a successful response; pull-up reads it to decide whether to request pageNo +
     * 1 or just stop the spinner.
     */
    private boolean isHasNext;
    /**
     * One day in milliseconds (86,400,000), kept as a long so products such as 365 * day are
     * computed in long arithmetic.
     */
    private long day = 24 * 3600 * 1000;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);
    }
    
    @Override
    protected void initData() {
        super.initData();
        // No request is made at start-up; the tips view covers the list until a date range is
        // picked and a non-empty page arrives.
        setNotDatasTips(true);
        // initWidget passes this array to the popup and indexes it by click position, so it relies
        // on initData having run first.
        dates = getResources().getStringArray(R.array.hsxt_qkey_date);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        // The type filter is hidden, so the only query key the user can change is the date range.
        viewLine.setVisibility(View.INVISIBLE);
        llType.setVisibility(View.INVISIBLE);
        titleBar.setTitleText(getResources().getString(R.string.points_invest_query));
        // The popup is half the screen width; its item order must match the switch below, where
        // positions 0 to 4 map to today, 7, 30, 183 and 365 days back.
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);
        tvType.setText(getResources().getString(R.string.all));
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvDate.setText(dates[position]);
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180f, 0f);
                menuDate.dismiss();
                StringBuilder sb = new StringBuilder();
                // A new formatter is built per click; the period uses date only, so both ends are
                // whole days.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String today = formatter.format(curDate);
                // Example: position 1 subtracts 7 * 86,400,000 ms from now and formats both
                // instants, giving "startDate~todayDate". A position outside 0..4 leaves period
                // unchanged.
                switch (position) {
                    case 0:
                        period = sb.append(today).append("~").append(today).toString();
                        break;
                    case 1:
                        Date weekDate = new Date(System.currentTimeMillis() - 7*day);
                        String weekStr = formatter.format(weekDate);
                        period = sb.append(weekStr).append("~").append(today).toString();
                        break;
                    case 2:
                        Date monDate = new Date(System.currentTimeMillis() - 30*day);
                        String monStr = formatter.format(monDate);
                        period = sb.append(monStr).append("~").append(today).toString();
                        break;
                    case 3:
                        String data = formatter.format(new Date(System.currentTimeMillis() -183*day));
                        period = sb.append(data).append("~").append(today).toString();
                        break;
                    case 4:
                        String data2 = formatter.format(new Date(System.currentTimeMillis() - 365*day));
                        period = sb.append(data2).append("~").append(today).toString();
                        break;
                }
                // A new range must start from an empty list on page 1; otherwise rows from the old
                // range would stay above the new results.
                investTradeList.clear();
                pageNo = 1;
                adapter.refresh();
                getInvestActTradeList();
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180f, 0f);
            }
        });
        listView.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up to load the next page; the branch below
        // tells them apart by getCurrentMode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down repeats the reset done for a new date range, keeping the current
                // period.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNo = 1;
                    investTradeList.clear();
                    adapter.refresh();
                    getInvestActTradeList();
                } else {
                    // pageNo is raised before the request; the handler lowers it again if that
                    // page fails, so a retry asks for the same page.
                    if (isHasNext) {
                        pageNo++;
                        getInvestActTradeList();
                    } else {
                        // With no further pages the spinner must still be stopped here, as no
                        // request will arrive to stop it.
                        refreshView.onRefreshComplete();
                    }
                }
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return investTradeList.size();
        }

        /**
         * Called after every change to investTradeList so the list view re-reads getCount and
         * rebuilds its rows.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return investTradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Row table labels are added once when a row view is inflated; recycled views keep
            // them and only the values are rewritten below.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.tvDetails = (TextView) v.findViewById(R.id.tv_details);
                holder.tvDetails.setVisibility(View.GONE);
                holder.hsTableView.addTableItem(0, -1, -1,
                        getResources().getString(R.string.transaction_serial_number), "");// 交易流水号
                holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");// 业务时间
                holder.hsTableView.addTableItem(2, -1, R.color.red2,
                        getResources().getString(R.string.investment_volume_fraction), "");// 申请投资积分
                holder.hsTableView.addTableItem(3, -1, -1,
                        getResources().getString(R.string.business_residue_invest_points), "");// 业务余额投资积分
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            InvestAccount investAct = investTradeList.get(position);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getTransDate is epoch milliseconds, shown as "yyyy-MM-dd HH:mm:ss" in the device's
            // time zone.
            long time = investAct.getTransDate();
            Date date = new Date(time);
            String transDate = dateFormat.format(date);
            holder.hsTableView.setText(R.id.tv_right, 0, investAct.getJournalId());// 交易流水号
            holder.hsTableView.setText(R.id.tv_right, 1, transDate);// 业务时间
            holder.hsTableView.setText(R.id.tv_right, 2, investAct.getTransAmount() + "");// 申请投资积分
            holder.hsTableView.setText(R.id.tv_right, 3, investAct.getBalance() + "");// 业务余额投资积分
            // The listener is reset on every bind so a recycled view opens the transaction it now
            // shows, not the one it was built for.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aty, InvestAccountQueryDetailActivity.class);
                    // resource_no and user_name come from the last getInvestActTradeList call,
                    // which set them before any row could exist.
                    intent.putExtra("resource_no", resource_no);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("trade_sn", investAct.getJournalId());
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Caches the table and details views in the row's tag so findViewById runs once per inflated
     * row.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvDetails;
    }


    /**
     * true shows the empty-data tips and hides the list; false does the reverse.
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
    
    private void getInvestActTradeList(){
        // Without a stored user or employee account, nothing is requested and the pull spinner is
        // not stopped by this method.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if(userinfo != null){
            employeeAct = userinfo.getEmployeeAccount();
        }
        if(employeeAct != null){
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
            
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("period", period);
            ipUtil.put("pageNo", pageNo + "");
            ipUtil.put("pageSize", pageSize);
            StringParams params = new StringParams();
            // The server takes one form field, "params", holding the whole parameter set
            // serialised by InputParamsUtil.toString.
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_INVERT_ACCOUNT_QUERY));
            // The handler runs with the pageNo that is current when the reply arrives, so the
            // page-1 check and the rollbacks act on the latest value.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            ResultData data = (ResultData) msg.obj;
                            // A result code other than "0" counts as failure even when the
                            // HTTP-level message is 200.
                            if (data.getResultCode().equals("0")){
                                // Page 1 replaces the list; later pages append, e.g. page 2 with
                                // 10 rows grows 10 rows to 20.
                                if(pageNo == 1){
                                    investTradeList.clear();
                                }
                                investTradeList.addAll(data.getInvestTradeList());
                                isHasNext = data.isHasNext();
                                if (investTradeList == null || investTradeList.size() == 0){
                                    setNotDatasTips(true);   
                                }else{
                                    setNotDatasTips(false);
                                }
                                adapter.refresh();
                                listView.onRefreshComplete();
                            } else {
                                // On a failed later page the counter goes back so the next pull-up
                                // retries it; a failed first page shows the empty tips instead.
                                if (pageNo > 1) {
                                    pageNo--;
                                } else {
                                    setNotDatasTips(true);
                                }
                                listView.onRefreshComplete();
                            }
                            break;
                        // Codes 201 and 241 are handled exactly like a failed result code; any
                        // other msg.what is ignored.
                        case 201:
                        case 241:
                            if (pageNo > 1) {
                                pageNo--;
                            } else {
                                setNotDatasTips(true);
                            }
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
            case R.id.iv_dropdown_date:
            case R.id.ll_date:
                // The arrow and its container both open the menu; the arrow turns 0 to 180 degrees
                // here and the dismiss listener turns it back.
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0f, 180f);
                break;
        }
    }
    
}
