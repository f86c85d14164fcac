/*
 * Shows the city-tax docking account's balance together with three entries: apply for a tax-rate
 * adjustment, query adjustments, and query account details. initData requests the account, and a
 * status-200 response stores the CashAccount in act and shows its cash amount. Tapping an entry
 * opens the screen that matches its index.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 城市税对接服务
 * 
 */
public class SerCityTaxDockingAccountActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tvAccBalAmt)
    private TextView tvAccAvlAmt;

    @BindView(id = R.id.tbvCashAcc)
    private UITableView tbvPointAcc;

    /**
     * Set only by a status-200 response; refreshView reads it, so refreshView must only run after
     * that assignment.
     */
    private CashAccount act;
    

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_tax_acc);
    }

    @Override
    protected void initData() {
        super.initData();

        getCashActInfo();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.city_tax_butt_joint_account));
        // Entries get indexes 0, 1 and 2 in the order they are added, and the click switch relies
        // on that order.
        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        tbvPointAcc.setClickListener(tableViewClickListener);
        tbvPointAcc.addBasicItem(R.drawable.tax_rate_adjustment_applications, getResources()
                .getString(R.string.tax_rate_adjustment_applications), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources()
                .getString(R.string.adjustment_of_tax_rate_for_query), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources()
                .getString(R.string.account_detail_query), null);
        tbvPointAcc.commit();
    }
    
    private void refreshView() {
        // Formats with the default locale, keeping at least two decimals and at most the
        // formatter's default of three; for example, 1234.5 shows as "1,234.50" in an English
        // locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        tvAccAvlAmt.setText(nf.format(act.getCash()));
    }
    
    /**
     * 获取城市税接贴服务账户信息
     */
    private void getCashActInfo() {
        ApplicationHelper appHelper = ApplicationHelper.getInstance();
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        // Without a stored employee account no request is sent, and the balance keeps the layout's
        // initial text.
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT));
            // Only status 200 is handled, and msg.obj is cast to CashAccount, the class passed as
            // the last argument.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            act = (CashAccount) msg.obj;
                            refreshView();
                            break;
                    }
                }

            }, CashAccount.class);

        }
    }
    /**
     * 城市税对接账户用标table监听类
     */
    private class UITableViewClickListener implements UITableView.ClickListener {
        
        @SuppressLint("NewApi")
        @Override
        public void onClick(int index) {
            // Indexes follow the addBasicItem order in initWidget; any other index does nothing.
            switch (index) {
                case 0: // 申请调整税率
                    showActivity(aty, SerTaxRateAdjustmentApplyActivity.class);
                    break;
                case 1: // 税率调整查询
                    showActivity(aty, SerTaxRateAdjustmentQueryActivity.class);
                    break;
                case 2: // 账户明细查询
                    showActivity(aty, SerCityTaxAccountQueryActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    
}
