/*
 * Lists the signed-in enterprise's tax-rate adjustment applications page by page in a
 * pull-to-refresh list, and opens one in a detail screen when it is tapped. Choosing a date option
 * builds the period string, resets paging and calls getCitytaxApplyList. That method posts the
 * resource number, account, period and page to the apply-list endpoint and adds the returned rows
 * to cityTaxList. The adapter reads cityTaxList directly, so every change to it is followed by
 * adapter.refresh(). The refresh listener and the response handler share pageNo and isHasNext,
 * which drive loading of further pages.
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
import com.gy.amobile.company.hsxt.model.CityTaxJointAct;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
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

public class TaxRateAdjustmentQueryActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;


    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;

    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;

    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;

    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;

    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;

    private PopupMenu menuType;
    private String[] types;
    private PopupMenu menuDate;
    private String[] dates;

    /**
     * Status labels indexed by code in getView: W→0, 1Y→1, Y→2, N→3, so the array needs at least
     * four entries.
     */
    private String[] auditResults;//审核结果

    private int count;

    /**
     * Set from each successful response; a pull from the end asks for the next page only while
     * this is true.
     */
    private boolean isHasNext;

    private String resource_no;

    private String user_name;

    private List<ToolOrderBean> tempList;

    /**
     * Backing data of adapter; a page-one load replaces it and a later page appends to it.
     */
    private List<CityTaxJointAct> cityTaxList = new ArrayList<CityTaxJointAct>();
    final ListviewAdapter adapter = new ListviewAdapter();

    private int selectItemType = 0;
    private int selectItemDate = 0;

    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    /**
     * 1-based page index sent as pageNo; reset to 1 on a new date choice or a pull from the start.
     */
    private int pageNo = 1;
    /**
     * Date range sent as period, in the form start~end; it stays empty until a date item is
     * chosen.
     */
    private String period = "";
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000. It is held in a long, so day * 365 =
     * 31,536,000,000 is computed in long arithmetic and does not overflow.
     */
    private long day = 24 * 60 * 60 * 1000;

    /**
     * Page size, sent to the server as a string.
     */
    private String pageSize = "10";

    @Override
    protected void initData() {
        super.initData();
        // types fills menuType and dates fills menuDate; date positions 0 to 2 map to the cases of
        // the switch in the date listener.
        types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
        dates = getResources().getStringArray(R.array.hsxt_tax_qkey_date);
        auditResults = getResources().getStringArray(R.array.results_of_the_audit);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.adjustment_of_tax_rate_for_query));
        // 下拉选择
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);

        menuType = new PopupMenu(aty);
        menuType.addItems(types);

        tvType.setText(getResources().getString(R.string.all));

        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                tvDate.setText(dates[position]);
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180, 0);
                menuDate.dismiss();

                // A new StringBuilder on each click, so period never carries text from an earlier
                // choice.
                StringBuilder sb = new StringBuilder();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String today = formatter.format(curDate);

                // The end bound is the last second of today, so records from later today fall
                // inside the range.
                String today2 = today + " 23:59:59";

                // Each case yields start~end. Position 0 has no start, only "~" and today2.
                // Position 1 starts at today's date with no time. Position 2 starts at the date
                // 365 × 86,400,000 ms before now. Any other position keeps the previous period.
                switch (position) {

                    case 0://全部
                        period = sb.append("~").append(today2).toString();
                        break;
                    case 1://今天

                        period = sb.append(today).append("~").append(today2).toString();
                        break;
                    case 2://最近一年

                        Date yearDate = new Date(System.currentTimeMillis() - day * 365);
                        String yearStr = formatter.format(yearDate);

                        period = sb.append(yearStr).append("~").append(today2).toString();

                        break;

                }

                // A new range drops the old rows, restarts at page 1 and redraws the emptied list
                // before the request returns.
                cityTaxList.clear();
                pageNo = 1;
                adapter.refresh();
                getCitytaxApplyList();
            }
        });

        // Turns the arrow icon back from 180° to 0° whenever the menu closes, including on an
        // outside tap.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180, 0);
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180, 0);
            }
        });

        listView.setAdapter(adapter);
        // BOTH allows pulling from the start, which reloads, and from the end, which loads the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the start does the same reset as a new date choice but keeps the
                // current period.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNo = 1;
                    cityTaxList.clear();
                    adapter.refresh();
                    getCitytaxApplyList();

                } else {
                    // A pull from the end fetches only if the last response said more pages exist;
                    // otherwise it just stops the indicator.
                    if (isHasNext) {
                        pageNo ++;
                        getCitytaxApplyList();
                    } else {
                        refreshView.onRefreshComplete();
                    }
                }
            }
        });

        // The list starts hidden behind the tips view, and no request is made until a date item is
        // chosen.
        setNotDatasTips(true);

    }

    /**
     * true shows the empty-data tips and hides the list; false does the reverse. While the tips
     * show, the list is GONE and cannot be pulled.
     */
    private void setNotDatasTips(boolean flag){
        if(flag){
            rlTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            rlTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }



    private void getCitytaxApplyList(){
        // Account data comes from the user cached in preferences; with no user or no employee
        // account, no request is sent.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct=null;
        if(userinfo != null){
            employeeAct = userinfo.getEmployeeAccount();
        }
        if(employeeAct != null){
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no",resource_no);
            ipUtil.put("user_name",user_name);
            ipUtil.put("period",period);
            ipUtil.put("pageNo",pageNo+"");
            ipUtil.put("pageSize",pageSize);
            StringParams params = new StringParams();
            // All query fields travel as one string under the single form key params.
            params.put("params",ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CITY_TAX_JOINT_APPLY_LIST));
            // The response arrives on this Handler: msg.what carries the status and msg.obj the
            // parsed CityTaxJointAct.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:

                            CityTaxJointAct data = (CityTaxJointAct) msg.obj;

                            // Only result code 0 changes the list; any other code only stops the
                            // refresh indicator, so the rows already shown stay.
                            if(data.getResultCode().equals("0")){
                                // Page 1 replaces the list, and later pages append to it.
                                if(pageNo == 1){
                                    cityTaxList.clear();
                                }
                                cityTaxList.addAll(data.getData());
                                isHasNext = data.isHasNext();

                                // An empty result shows the tips instead of an empty list.
                                if(cityTaxList != null && !cityTaxList.isEmpty()){
                                    setNotDatasTips(false);
                                }else{
                                    setNotDatasTips(true);
                                }

                                listView.onRefreshComplete();
                                adapter.refresh();
                            }else{
                                listView.onRefreshComplete();
                            }
                            break;
                        // Codes 201 and 241 both show the tips and stop the indicator, leaving
                        // cityTaxList unchanged.
                        case 201:
                        case 241:

                            setNotDatasTips(true);

                            listView.onRefreshComplete();

                            break;
                        default:
                            break;
                    }
                };
            }, CityTaxJointAct.class);

        }
    }

    /**
     * The date row or its arrow opens the date menu under llDate and turns the arrow to 180°.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_date:
            case R.id.iv_dropdown_date:
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0, 180);
                break;
            default:
                break;
        }
    }

    /**
     * Reads cityTaxList directly; an item's id is its position.
     */
    @SuppressLint("SimpleDateFormat")
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityTaxList.size();
        }

        /**
         * Calls both notifyDataSetChanged and notifyDataSetInvalidated, so the ListView rebuilds
         * its rows from the current list.
         */
        public void refresh() {
            this.notifyDataSetChanged();
            this.notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return cityTaxList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // The five table rows are built only when a new view is inflated. Recycled views get
            // their ViewHolder back from the tag and only have their values set.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

                holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.apply_business_number), "");
                holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.apply_time), "");
                holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.original_tax_rate), "");
                // Row 3, the requested rate, uses the red2 text color.
                holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources().getString(R.string.apply_adjustment_tax_rate), "");
                holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.results_of_the_audit), "");

                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final CityTaxJointAct taxAct =  cityTaxList.get(position);
            // applyDate is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm:ss in the
            // device time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = taxAct.getApplyDate();
            Date date = new Date(time);
            String transDate = dateFormat.format(date);

            String appStatus = taxAct.getAppStatus();
            String status = "";

            // A status code not listed here leaves the status cell empty.
            if(appStatus.equals("W")){
                status = auditResults[0];
            }else if(appStatus.equals("1Y")){
                status = auditResults[1];
            }else if(appStatus.equals("Y")){
                status = auditResults[2];
            }else if(appStatus.equals("N")){
                status = auditResults[3];
            }

            holder.hsTableView.setText(R.id.tv_right, 0, taxAct.getApplyNo());
            holder.hsTableView.setText(R.id.tv_right, 1, transDate);
            holder.hsTableView.setText(R.id.tv_right, 2, taxAct.getCurrentTaxRate());
            holder.hsTableView.setText(R.id.tv_right, 3, taxAct.getApplyTaxRate());
            holder.hsTableView.setText(R.id.tv_right, 4, status);

            // The listener is set again on each bind, so a recycled row opens the record now at
            // its position. The record goes to the detail screen as the taxAct extra.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(aty,TaxRateAdjustmentQueryDetailActivity.class);
                    intent.putExtra("taxAct", taxAct);
                    startActivity(intent);
                }
            });
            return v;
        }

    }

    /**
     * Holds the row's HSTableView in the view tag, so a reused row needs no findViewById.
     */
    static class ViewHolder {
        HSTableView hsTableView;
    }

}
