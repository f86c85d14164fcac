/*
 * Shows the company's investment account summary and links to two query screens. initWidget builds
 * one row for the dividend rate and a two-item menu. onResume asks for the account data each time
 * the screen comes back to the front. The handler stores the reply and calls refreshView. That
 * method formats the amounts to two decimals and picks the amount getters by the stored user's
 * resType.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.InvestAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 投资账户信息
 */
public class InvestAccountActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tbvInvestAcc)
    private UITableView tbvInvestAcc;
    @BindView(id = R.id.hs_tableview)
    private UITableView uiTableView;
    @BindView(id = R.id.tvAccBalAmt)
    private TextView tvAccBalAmt;
    @BindView(id = R.id.tv_invest_total_amont)
    private TextView tvAccInvestTotal;
    @BindView(id = R.id.tv_transfer_hsb_amont)
    private TextView tvAccTransferHsb;
    @BindView(id = R.id.tv_help_amont)
    private TextView tvAccHelp;

    /**
     * Holds the latest reply and is replaced on every response with code 200.
     */
    private InvestAccount act;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_invest_acc);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        // Fetching here and not in initData reloads the figures each time the user returns from
        // one of the query screens.
        super.onResume();
        /* 初始化数据 */
        getInvestActInfo();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.investment_account));
        // Row 0 starts with a plain label and an empty value. refreshView later puts the year
        // before the label and fills in the ratio.
        uiTableView.addBasicItem(0, "年度分红回报率", null, "");
        uiTableView.commit();
        uiTableView.setupChevronImageViewGone();
        uiTableView.setupLeftImageViewGone();
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red2);
        TextView tv = uiTableView.getTextViewObject(0, R.id.itemCount);
        tv.getPaint().setFakeBoldText(true);

        // The click indices follow the order in which items are added: 0 is the points investment
        // query and 1 is the dividend query.
        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        tbvInvestAcc.setClickListener(tableViewClickListener);
        tbvInvestAcc.addBasicItem(R.drawable.points_invest_query, getResources().getString(R.string.points_invest_query), null);
        tbvInvestAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.invest_query), null);
        tbvInvestAcc.commit();
    }


    /**
     * 查询投资账户信息
     */
    private void getInvestActInfo() {
        // Without a stored user or employee account, no request is sent and the labels keep their
        // layout values.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;

        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_INVERT_ACCOUNT_INFO));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only code 200 is handled, and its obj is cast to InvestAccount. Other codes
                    // leave the screen unchanged and show no tip.
                    switch (msg.what) {
                        case 200:
                            act = (InvestAccount) msg.obj;
                            refreshView();
                            break;
                    }
                }
            }, InvestAccount.class);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshView() {
        try {
            String resType = "";
            // The base info is read again on every refresh. If no user is stored, the call on
            // userinfo throws, and the outer catch skips the whole refresh.
            User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            if (userinfo.getBaseInfo() != null)
                resType = userinfo.getBaseInfo().getResType();

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            // A null reply changes nothing on screen.
            if (act != null) {
                // A null or non-numeric amount clears only its own label; later fields still fill.
                setAmount(tvAccBalAmt, nf, act.getInvest());
                // When a year is present, its value is placed in front of the fixed label.
                uiTableView.setText(0, R.id.title, act.getInvestYear() == null ? "年度分红回报率" : act.getInvestYear() + "年度分红回报率");
                // The ratio is shown as the raw string, without number formatting.
                uiTableView.setText(0, R.id.itemCount, act.getLastInvestShareRatio());
                // Type "S" reads the dividend, transfer-cash and social-assistance getters. Every
                // other type reads the dividend, operating-income and charitable-aid-fund getters
                // into the same three labels.
                if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
                    setAmount(tvAccInvestTotal, nf, act.getTotalOfInvestmentDividends());
                    setAmount(tvAccTransferHsb, nf, act.getInvestHsbTransferCash());
                    setAmount(tvAccHelp, nf, act.getInvestSocialAssistanceFund());
                } else {
                    setAmount(tvAccInvestTotal, nf, act.getThetotalOfInvestmentDividends());
                    setAmount(tvAccTransferHsb, nf, act.getInvestOperatingIncome());
                    setAmount(tvAccHelp, nf, act.getInvestCharitableAidFund());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the value and formats it with the given two-decimal format, so "1234.567" shows as
     * "1,234.57" in an English locale. Double.parseDouble throws NullPointerException for null and
     * NumberFormatException for non-numeric text. Either one empties this label only.
     */
    private void setAmount(TextView tv, NumberFormat nf, String value) {
        try {
            tv.setText(nf.format(Double.parseDouble(value)));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            tv.setText("");
        }
    }

    /**
     * Item 0 opens InvestAccountQueryActivity and item 1 opens InvestDividendQueryActivity. Other
     * indices do nothing.
     */
    private class UITableViewClickListener implements UITableView.ClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(int index) {
            switch (index) {
                case 0:
                    showActivity(aty, InvestAccountQueryActivity.class);
                    break;
                case 1:
                    showActivity(aty, InvestDividendQueryActivity.class);
                    break;
            }
        }
    }
}
