/*
 * Lists the company's city-tax docking account transactions one page at a time, filtered by a
 * transaction type (all, income or disbursement) and a date period picked from two popup menus.
 * initData loads the first page, and each menu choice resets pageNo to 1 and clears cashTradeList
 * before fetching again. Pull-to-load-more fetches the next page only when the last response set
 * isHasNext. getCashActTradeList appends each successful response to cashTradeList, which
 * ListviewAdapter reads directly. The resource_no and user_name stored during a fetch are what a
 * row tap passes to SerCashAccountQueryDetailActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SerCityTaxAccountQueryActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.tv_tips)
    TextView tvTips;

    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;
    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;

    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;
    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;

    @BindView(id = R.id.lv_hsxt_business_query)
    private HSListView listView;

    /**
     * Holds the records of every page loaded so far; it is cleared whenever a filter changes, so
     * that page 1 of the new filter replaces the old rows instead of being appended to them.
     */
    private List<CashAccount> cashTradeList = new ArrayList<CashAccount>();
    final ListviewAdapter adapter = new ListviewAdapter();

    private String[] dates;
    private String[] types;
    PopupMenu menuType, menuDate;

    /**
     * Indexes of the highlighted entries in the type and date menus; both start at 0, so each menu
     * opens with its first entry selected.
     */
    private int selectItemType = 0, selectItemDate = 0;

    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    /**
     * One-based page number sent with each request; set back to 1 on every filter change and
     * raised by one on load-more.
     */
    private int pageNo = 1;
    /**
     * The fixed period is sent until a date entry is picked. An empty item requests all types, and
     * pageSize goes out as a string.
     */
    private String period = "2014-01-04~2015-02-04", item = "", pageSize = "10";
    /**
     * Copied from the last successful response; onLoadMore only requests another page while it is
     * true.
     */
    private boolean isHasNext;

    /**
     * Filled on each fetch from the stored employee account, then reused by row taps; stays null
     * if no employee account was found.
     */
    private String resource_no;
    private String user_name;
    private int count;

    private List<ToolOrderBean> tempList;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.city_tax_butt_joint_account_query));

        dates = getResources().getStringArray(R.array.hsxt_qkey_date);
        types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);

        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);

        menuType = new PopupMenu(aty);
        menuType.addItems(types);
        menuType.setSelectorItem(selectItemType);
        menuDate.setSelectorItem(selectItemDate);

        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenu.setTextShow(aty, tvType, types[position]);
                selectItemType = position;
                menuType.setSelectorItem(position);
                PopupMenu.dropRotation(ivType, 180.0f, 0.0f);

                // Each known position sets the type filter, resets to page 1 and clears the list
                // before fetching; for example, position 1 gives item "income" and pageNo 1. Any
                // other position only closes the menu.
                switch (position) {
                    case 0:
                        // 全部
                        item = "";
                        pageNo = 1;
                        cashTradeList.clear();
                        getCashActTradeList();
                        break;
                    case 1:
                        // 收入
                        item = "income";
                        pageNo = 1;
                        cashTradeList.clear();
                        getCashActTradeList();
                        break;
                    case 2:
                        // 支出
                        item = "disbursement";
                        pageNo = 1;
                        cashTradeList.clear();
                        getCashActTradeList();
                        break;
                    default:
                        break;
                }

                // Reached for every position, including unknown ones, so the menu always closes
                // after a tap.
                menuType.dismiss();
            }
        });

        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvDate.setText(dates[position]);
                selectItemDate = position;
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180.0f, 0.0f);
                menuDate.dismiss();
                // The picked range becomes the period, and the list loads again from page 1.
                period = Utils.getQkeyDatePeriod(position);
                pageNo = 1;
                cashTradeList.clear();
                getCashActTradeList();
            }
        });

        // Turns the arrow back when the menu closes without an item click, for example after a tap
        // outside it.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180.0f, 0.0f);
            }
        });

        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180.0f, 0.0f);
            }
        });

        // The list is still empty here, so the tip starts visible; getView hides it once rows are
        // drawn.
        if (cashTradeList.size() == 0) {
            tvTips.setVisibility(View.VISIBLE);
        }

        listView.setAdapter(adapter);
        listView.getHeadView().setBackgroundResource(R.drawable.bg);

        // Load-more is enabled, but pull-to-refresh does nothing because onRefresh is empty.
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Without a next page the request is skipped. The footer is stopped as soon as a
                // request is issued, not when its response arrives.
                if (isHasNext) {
                    pageNo++;
                    getCashActTradeList();
                }
                listView.stopRefreshData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getCashActTradeList();
    }

    /**
     * Reads the saved user, sends the current filters and page, and appends the returned records.
     * Nothing is sent if there is no stored user or employee account. For example, after picking
     * income and loading more once, the request carries item=income, pageNo=2, pageSize=10.
     */
    private void getCashActTradeList() {

        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("item", item);
            ipUtil.put("period", period);
            ipUtil.put("pageNo", pageNo + "");
            ipUtil.put("pageSize", pageSize);

            StringParams params = new StringParams();
            // The server receives every parameter serialised together in one "params" field.
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_QUERY));

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only status 200 is handled; any other status leaves the list and isHasNext
                    // unchanged.
                    switch (msg.what) {
                        case 200:
                            ResultData data = (ResultData) msg.obj;
                            // A result code of "0" means success. Records are appended, which
                            // relies on every filter change having cleared the list beforehand.
                            if (data.getResultCode().equals("0")) {

                                cashTradeList.addAll(data.getCashTradeList());
                                isHasNext = data.isHasNext();
                                adapter.refresh();
                            }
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
            case R.id.ll_type:
            case R.id.iv_dropdown_type:
                menuType.showAsDropDown(llType);
                PopupMenu.dropRotation(ivType, 0, 180.0f);
                break;

            case R.id.ll_date:
            case R.id.iv_dropdown_date:
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0.0f, 180.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Reads cashTradeList directly, so refresh must be called after that list changes.
     */
    @SuppressLint("SimpleDateFormat")
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cashTradeList.size();
        }

        /**
         * Calls both notify methods so the list redraws from the current cashTradeList.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return cashTradeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row's position in cashTradeList.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // The empty tip's visibility is updated as a side effect of drawing a row.
            if (cashTradeList.size() == 0) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
            // A new row view is built with five labelled lines (number, time, type, amount in red,
            // balance) and kept in a ViewHolder. A recycled view only has its values rewritten.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.business_number),
                        "");
                holder.hsTableView
                        .addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
                holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
                holder.hsTableView.addTableItem(3, -1, R.color.red2,
                        getResources().getString(R.string.happened_sum), "");
                holder.hsTableView.addTableItem(4, -1, -1,
                        getResources().getString(R.string.remainder_sum), "");
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                holder.hsTableView.setTextSize(R.id.tv_right, 3,
                        getResources().getDimension(R.dimen.hstable_title_font));

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final CashAccount cashAct = cashTradeList.get(position);

            // transDate is read as epoch milliseconds and formatted in the device's time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            long time = cashAct.getTransDate();
            Date date = new Date(time);
            String transDate = dateFormat.format(date);
            holder.hsTableView.setText(R.id.tv_right, 0, cashAct.getRefOEvidence());
            holder.hsTableView.setText(R.id.tv_right, 1, transDate);
            holder.hsTableView.setText(R.id.tv_right, 2, cashAct.getItemName());
            // Amount and balance are turned into text by string concatenation, so no fixed number
            // of decimals is applied.
            holder.hsTableView.setText(R.id.tv_right, 3, cashAct.getAmount() + "");
            holder.hsTableView.setText(R.id.tv_right, 4, cashAct.getBalance() + "");

            // The listener is reset on every call so that a recycled view opens the record now at
            // this position.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent =
                            new Intent(aty, SerCashAccountQueryDetailActivity.class);
                    intent.putExtra("trade_sn", cashAct.getRefOEvidence());
                    intent.putExtra("type", cashAct.getItemName());
                    intent.putExtra("resource_no", resource_no);
                    intent.putExtra("user_name", user_name);
                    startActivity(intent);
                }
            });

            return v;
        }
    }

    /**
     * Caches the row's table so recycled views skip findViewById and the rebuilding of their
     * lines.
     */
    static class ViewHolder {
        HSTableView hsTableView;
    }
}
