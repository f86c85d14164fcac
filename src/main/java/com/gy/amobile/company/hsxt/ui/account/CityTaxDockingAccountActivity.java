/*
 * Shows the balance of the enterprise's city tax pairing account above a three-entry menu leading
 * to the tax-rate adjustment application, the adjustment query and the account detail query. Each
 * onResume reads the logged-in user from preferences and requests the account info with the
 * enterprise resource number and the employee account number. A status 200 reply is stored in act,
 * and refreshView formats its balance.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CityTaxJointAct;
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

public class CityTaxDockingAccountActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;// 标题

    @BindView(id = R.id.tvAccBalAmt)
    private TextView tvAccAvlAmt;// 余额
    @BindView(id = R.id.tbvCashAcc)
    private UITableView tbvPointAcc;

    private CityTaxJointAct act;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_tax_acc);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in initData reloads the balance each time the screen
        // returns, for example after coming back from one of the menu screens.
        getCityTaxActInfo();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.city_tax_butt_joint_account));// 标题

        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        tbvPointAcc.setClickListener(tableViewClickListener);

        // The order of these items sets the index passed to UITableViewClickListener.onClick: 0, 1
        // and 2 in the order added here.
        tbvPointAcc.addBasicItem(R.drawable.tax_rate_adjustment_applications,
                getResources().getString(R.string.tax_rate_adjustment_applications), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(
                R.string.adjustment_of_tax_rate_for_query), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details,
                getResources().getString(R.string.account_detail_query), null);
        tbvPointAcc.commit();
    }

    /**
     * Formats with exactly two fraction digits in the device locale; for example 1234.5 becomes
     * 1,234.50 where the locale groups with commas. It reads act, so it runs only after a reply
     * has set it.
     */
    private void refreshView() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        tvAccAvlAmt.setText(nf.format(act.getCityTaxJointActBalance()));
    }

    /**
     * 方法描述：城市配对账户信息查询
     */
    private void getCityTaxActInfo() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        // With no saved user or no employee account no request is sent, and the balance text keeps
        // whatever it showed before.
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            // 员工信息
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                    .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_CITY_TAX_ACT_INFO));

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 200:
                        // Each reply replaces act, so the balance shown is the most recent one
                        // received.
                        act = (CityTaxJointAct) msg.obj;

                        refreshView();
                        break;
                    default:
                        break;
                    }
                }

            }, CityTaxJointAct.class);
        }
    }

    /* 点击触发事件 */
    private class UITableViewClickListener implements UITableView.ClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(int index) {
            // Indices follow the add order in initWidget; any other index does nothing.
            switch (index) {
            case 0:
                showActivity(aty, TaxRateAdjustmentApplyActivity.class);
                break;
            case 1:
                showActivity(aty, TaxRateAdjustmentQueryActivity.class);
                break;
            case 2:
                showActivity(aty, CityTaxAccountQueryActivity.class);
                break;
            default:
                break;
            }

        }

    }

}
