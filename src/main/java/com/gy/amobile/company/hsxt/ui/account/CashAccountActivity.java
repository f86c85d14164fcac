/*
 * Shows the cash account's available balance and two menu entries that lead to the transfer and
 * detail-query screens. initWidget builds the menu once. onResume calls getCashActInfo each time
 * the screen comes to the front, so the balance is fetched again after returning from a child
 * screen. getCashActInfo reads the stored user, sends the enterprise resource number and account
 * number, and passes the CashAccount from a 200 reply to refreshView through the field act.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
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
 * 钱包账户
 */
public class CashAccountActivity extends BaseActivity {
    /** 标题栏 **/
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /** 可用账户余额 **/
    @BindView(id = R.id.tvAccBalAmt)
    private TextView tvAccAvlAmt;
    /** 表头 **/
    @BindView(id = R.id.tbvCashAcc)
    private UITableView tbvPointAcc;

    /**
     * Last account loaded; stays null until a reply with code 200 arrives, and refreshView is
     * called only after it is set.
     */
    private CashAccount act;

    public void setRootView() {
        this.setContentView(R.layout.hsxt_account_cash_acc);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCashActInfo();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.cash_account));
        // 表头
        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();

        tbvPointAcc.setClickListener(tableViewClickListener);
        // The order of items here sets the indexes used by UITableViewClickListener: the transfer
        // row is 0 and the detail row is 1.
        tbvPointAcc.addBasicItem(R.drawable.person_account_cash_transfer, getResources().getString(R.string.currency_transfer_bank), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.account_detail_query), null);
        tbvPointAcc.commit();
    }

    /** 刷新界面 **/
    private void refreshView() {

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        // With both minimum and maximum at 2, the output always has exactly two fraction digits,
        // so 12.5 is padded to 12.50 and a third digit is rounded away.
        nf.setMaximumFractionDigits(2);
        tvAccAvlAmt.setText(nf.format(act.getCash()));

    }

    private void getCashActInfo() {

        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        // If no user is stored, or the user has no employee account, no request is made and the
        // balance text keeps its previous value.
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
        	String resource_no  = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            // Both values travel inside one form field named params, as the string form of
            // InputParamsUtil.
            params.put("params", ipUtil.toString());

            String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT);
            url = AnalyzeUtils.getUrl(url);

            // The handler receives the parsed bean: code 200 carries a CashAccount in obj, and
            // every other code is ignored here with no message to the user.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                    case 200:
                        act = (CashAccount) msg.obj;
                        refreshView();
                        break;
                    default:
                        break;
                    }
                }
            }, CashAccount.class);
        }

    }

    private class UITableViewClickListener implements UITableView.ClickListener {
        @SuppressLint("NewApi")
        @Override
        public void onClick(int index) {
            // These indexes follow the add order in initWidget, so reordering those items means
            // these cases must change to match.
            switch (index) {
            case 0:
                showActivity(aty,CashAccountTransferActivity.class);
                break;
            case 1:
                showActivity(aty,CashAccountQueryActivity.class);
                break;
            default:
                break;
            }
        }
    }
}
