/*
 * Shows the dividend summary and the per-investment breakdown for one dividend transaction picked
 * on the query screen. initData reads the trade serial, resource number and user name from the
 * launching intent and requests the detail right away; initWidget builds the four-row summary
 * table and binds the list adapter. The response handler fills the summary through
 * refreshTableView and replaces integralTradeList with the returned records, which ListviewAdapter
 * shows as seven-row tables. A null response, code 201 or 241, or any exception while handling the
 * response hides the summary and shows the no-data tip.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.InvestAccount;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投资分红详情
 * @ClassName: InvestDividendsDetailAty
 */
public class InvestDividendsDetailAty extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.ll_tableview)
    private LinearLayout ll_tableview;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;
    @BindView(click = true, id = R.id.tv_no_data_tips)
    private TextView tvNoDataTips;
    /**
     * Replaced wholesale by the response's record list rather than appended to. The adapter reads
     * this field directly.
     */
    private List<InvestAccount> integralTradeList = new ArrayList<InvestAccount>();
    final ListviewAdapter adapter = new ListviewAdapter();
    private ApplicationHelper appHelper = ApplicationHelper.getInstance();
    /**
     * Filled from the extras "trade_sn", "resource_no" and "user_name", the keys that
     * InvestDividendQueryActivity puts on its intent.
     */
    private String trade_sn;
    private String resource_no;
    private String user_name;
    private String type;
    private InvestAccount investAct;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_point_act_consume_query);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        resource_no = intent.getStringExtra("resource_no");
        user_name = intent.getStringExtra("user_name");
        trade_sn = intent.getStringExtra("trade_sn");
        // The request starts as soon as the extras are read.
        getInvestDividendsDetail();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.investment_share_out_bonus_list));
        // Summary rows 0 to 3 must line up with the setText indexes in refreshTableView.
        hsTableView.addTableItem(0, -1, R.color.red2,
                        getResources().getString(R.string.total_investment_volume_fraction), "");
        hsTableView.addTableItem(1, -1, R.color.red2, getResources()
                        .getString(R.string.the_annual_dividend_hs_currency_total_quantity), "");
        hsTableView.addTableItem(2, -1, R.color.red2,
                        getResources().getString(R.string.investment_share_out_bonus_period), "");
        hsTableView.addTableItem(3, -1, R.color.red2, getResources()
                        .getString(R.string.the_annual_dividend_rate_of_return), "");
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        listView.setAdapter(adapter);
    }

    /**
     * 获取投资分红汇总详情
     */
    private void getInvestDividendsDetail() {
        // All three extras must be non-null and non-empty. Otherwise only a toast is shown and no
        // request is made.
        if (resource_no != null && user_name != null && trade_sn != null && !trade_sn.equals("")
                && !user_name.equals("") && !resource_no.equals("")) {
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("trade_sn", trade_sn);
            StringParams params = new StringParams();
            String param = ipUtil.toString();
            // The serialised parameters travel as a single "params" form value, the same way as on
            // the query screen.
            params.put("params", param);
            String url =
                            AnalyzeUtils.getUrl(PersonHsxtConfig
                                            .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_INVERT_ACCOUNT_DIVIDEND_QUERY_DETAILS));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200:// 正确
                            try {
                                // The response is parsed into InvestAccount, which carries both
                                // the summary fields and the record list.
                                InvestAccount act = (InvestAccount) msg.obj;
                                if (act == null) {
                                    setNoDataTips();
                                } else if (act.getResultCode().equals("0")) {
                                    refreshTableView(act);
                                    integralTradeList = act.getData();
                                    adapter.refresh();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setNoDataTips();
                            }
                            break;
                        case 201:// 没有数据
                        case 241:// 失败
                            setNoDataTips();
                            break;
                    }
                }
            }, InvestAccount.class);
        } else {
            // The toast says that request parameters are missing.
            ViewInject.toast("缺少请求参数");
        }
    }

    /**
     * 刷新投资分红汇总表格
     * @param act
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshTableView(InvestAccount act) {
        if (act != null) {
            String radio;
            // Exactly "1" shows "100%". Any other value is parsed as a fraction and multiplied by
            // 100, so "0.5" gives 50.0f and shows "50.0%".
            if ("1".equals(act.getDividendRadio())) {
                radio = "100%";
            } else {
                // parseFloat throws on null or non-numeric text, and the caller's catch turns that
                // into the no-data tip.
                radio = (Float.parseFloat(act.getDividendRadio()) * 100) + "%";
            }
            hsTableView.setText(R.id.tv_right, 0, act.getInvestIntegralTotal());// 总投资额分
            hsTableView.setText(R.id.tv_right, 1, act.getCurrDividendsTotal());// 本年在途的分红币的数量
            hsTableView.setText(R.id.tv_right, 2, act.getDividendCycle());// 投资分红周期
            hsTableView.setText(R.id.tv_right, 3, radio);// 投资分红结息利率
        }
    }

    /**
     * 设置无数据提示
     */
    private void setNoDataTips() {
        // INVISIBLE keeps the summary table's space in the layout while the tip is shown.
        ll_tableview.setVisibility(View.INVISIBLE);
        tvNoDataTips.setVisibility(View.VISIBLE);
    }

    /**
     * 投资分红汇总信息适配器
     * @ClassName: ListviewAdapter
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return integralTradeList.size();
        }

        /**
         * 刷新
         */
        public void refresh() {
            // Sends both the changed and the invalidated notifications after integralTradeList has
            // been replaced.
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
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: the seven table rows are built only for a newly inflated view, and
            // recycled views just receive new values.
            if (v == null) {
                // 得到Holderview
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                // 隐藏详情
                v.findViewById(R.id.tv_details).setVisibility(View.GONE);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.hsTableView.addTableItem(0, -1,
                                -1, getResources().getString(
                                                R.string.integral_investment_date), "");
                holder.hsTableView.addTableItem(1, -1,
                                -1, getResources().getString(
                                                R.string.investment_volume_fraction), "");
                holder.hsTableView.addTableItem(2, -1,
                                -1, getResources().getString(
                                                R.string.participating_time), "");
                holder.hsTableView.addTableItem(3, -1,
                                -1, getResources().getString(
                                                R.string.the_number_of_share_out_bonus_alternate_hsb),
                                "");
                // Rows 4 to 6 pass R.color.red2 for both colour arguments, where the earlier rows
                // pass -1.
                holder.hsTableView.addTableItem(4, R.color.red2, R.color.red2, getResources()
                                .getString(R.string.currency_in_circulation), "");
                holder.hsTableView.addTableItem(5, R.color.red2, R.color.red2, getResources()
                                .getString(R.string.charitable_rescue_fund), "");
                holder.hsTableView.addTableItem(6, R.color.red2, R.color.red2,
                                getResources().getString(R.string.sum), "");
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            InvestAccount invest = integralTradeList.get(position);
            // The investment date is shown as a date only, formatted from epoch milliseconds in
            // the device's time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 格式转换
            long time = invest.getInvestDate();
            // 指定日期
            Date date = new Date(time);
            String transDate = dateFormat.format(date);
            holder.hsTableView.setText(R.id.tv_right, 0, transDate);// 投资日期
            holder.hsTableView.setText(R.id.tv_right, 1, invest.getInvestIntegralAmount());// 投资积分分
            holder.hsTableView.setText(R.id.tv_right, 2, invest.getDividendDay());// 参与积分分红计息天
            // The amount values go through StringUtils.numHold2Decimal before display.
            holder.hsTableView.setText(R.id.tv_right, 4,
                            StringUtils.numHold2Decimal(invest.getOpreatingIncomeAmount()));// 营运收益额
            holder.hsTableView.setText(R.id.tv_right, 5,
                            StringUtils.numHold2Decimal(invest.getCharityAidAmount()));// 慈善互助额
            holder.hsTableView.setText(R.id.tv_right, 6,
                            StringUtils.numHold2Decimal(invest.getCurDividendAmount()));// 合计分红
            return v;
        }
    }

    static class ViewHolder {
        HSTableView hsTableView;// 数据项
    }
}
