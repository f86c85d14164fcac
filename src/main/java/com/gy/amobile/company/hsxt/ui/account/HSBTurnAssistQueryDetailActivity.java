/*
 * Shows the details of one transfer or charitable-aid-fund trade. initData reads the trade number,
 * the type and the business name from the intent, sets the amount format to two decimals and sends
 * the detail request. The user stored in preferences supplies the account fields and resType.
 * resType picks both the endpoint and the getter that takes the detail out of the response.
 * initWidget builds a seven-row table only for the first transaction name. The response handler
 * fills that table through refreshView, or shows the no-data tip when the lookup fails.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.AccountDetailsBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 互生币轉帐/慈助金充值详情查询
 */
public class HSBTurnAssistQueryDetailActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.tv_no_data_tips, click = true)
    private TextView tvNoDataTips;
    @BindView(id = R.id.ll_tableview)
    private LinearLayout ll_tableview;

    /**
     * resource_no and user_name arrive in the intent but are replaced by the stored employee
     * account before the request is sent. trade_sn names the trade to look up. type becomes part
     * of the title, fills row 2 and picks the table layout.
     */
    private String resource_no, trade_sn, user_name, type, businessName;
    /**
     * A value of "S" selects the trade-detail endpoint and getter. Any other value, empty
     * included, selects the charitable-aid-fund endpoint and getter.
     */
    private String resType = "";
    /**
     * Stays null until a response with result code "0" arrives. refreshView treats null as no
     * data.
     */
    private AccountDetailsBean act;
    /**
     * Only entry 0 is compared with type to decide whether the table rows are built. Entry 1
     * matches a branch that adds nothing.
     */
    private String[] transNames;

    private NumberFormat nf = NumberFormat.getInstance();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // 接收传递过来的值
        Intent intent = getIntent();
        businessName = intent.getStringExtra("businessName");
        resource_no = intent.getStringExtra("resource_no");
        user_name = intent.getStringExtra("user_name");
        trade_sn = intent.getStringExtra("trade_sn");
        type = intent.getStringExtra("type");
        transNames = getResources().getStringArray(R.array.HSBAccount_transName);
        // With the minimum and maximum both at 2, every amount shows exactly two decimals. In an
        // English locale, "3" becomes "3.00" and "1234.567" becomes "1,234.57".
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        getHsbTransferCashTradeDetail();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(type + getResources().getString(R.string.order_check));
        // The isEmpty check runs before equals, so a null type skips both branches. Any type other
        // than entry 0 leaves the table with no rows.
        if (!StringUtils.isEmpty(type) && type.equals(transNames[0])) {
            // Row indices 0 to 6 are the positions that refreshView fills with setText, so the
            // order here must stay in step with it.
            hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
            hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
            hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
            hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
            hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
            hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.happened_sum), "");
            // The remark shows "---" until refreshView puts in the remark from the response.
            hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.remark),"---");
            hsTableView.setIsListItem(true);
            hsTableView.commit();
        } else if (!StringUtils.isEmpty(type) && type.equals(transNames[1])) {
        }
    }

    private void refreshView() {
        // A null detail, which the response getter can also return, falls back to the no-data tip.
        if (act == null) {
            this.setNotDatasTips();
        } else {
            ll_tableview.setVisibility(View.VISIBLE);
            tvNoDataTips.setVisibility(View.INVISIBLE);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String transDate = "";
            // An all-digit value is read as milliseconds since the epoch and formatted in the
            // default time zone. Any other string is shown as it is, and null leaves the time
            // blank.
            if (act.getTransDate() != null) {
                if (act.getTransDate().matches("[0-9]+")) {
                    long time = (long) Double.parseDouble(act.getTransDate());
                    Date date = new Date(time);
                    transDate = dateFormat.format(date);
                } else
                    transDate = act.getTransDate();
            }
            // The code is compared with the first eight entries of the code array and takes the
            // name at the same index. No match, or a null code, leaves the channel name empty.
            // Both arrays need at least eight entries to reach a later match.
            String channelCode = act.getChannelCode();
            String[] channalCodes = getResources().getStringArray(R.array.hs_account_channelCode);
            String[] channalNames = getResources().getStringArray(R.array.hs_account_channelCode_name);

            String channelName = "";
            if (channalCodes[0].equals(channelCode)) {
                channelName = channalNames[0];
            } else if (channalCodes[1].equals(channelCode)) {
                channelName = channalNames[1];
            } else if (channalCodes[2].equals(channelCode)) {
                channelName = channalNames[2];
            } else if (channalCodes[3].equals(channelCode)) {
                channelName = channalNames[3];
            } else if (channalCodes[4].equals(channelCode)) {
                channelName = channalNames[4];
            } else if (channalCodes[5].equals(channelCode)) {
                channelName = channalNames[5];
            } else if (channalCodes[6].equals(channelCode)) {
                channelName = channalNames[6];
            } else if (channalCodes[7].equals(channelCode)) {
                channelName = channalNames[7];
            }
            // The fields fill rows 0 to 6 by index. Type and business name come from the intent,
            // not from the response.
            hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
            hsTableView.setText(R.id.tv_right, 1, transDate);
            hsTableView.setText(R.id.tv_right, 2, type);
            hsTableView.setText(R.id.tv_right, 3, businessName);
            hsTableView.setText(R.id.tv_right, 4, channelName);
            // A null or non-numeric amount throws here. The exception is caught in the handler,
            // which then shows the no-data tip.
            hsTableView.setText(R.id.tv_right, 5, nf.format(Double.parseDouble(act.getTransAmount())));
            hsTableView.setText(R.id.tv_right, 6, act.getRemark());
        }
    }

    /**
     * 查询互生币转让现金详情信
     */
    private void getHsbTransferCashTradeDetail() {
        // Without a stored user or employee account, no request is sent, and the screen keeps its
        // layout state with no tip shown.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
            if (userinfo.getBaseInfo() != null)
                resType = userinfo.getBaseInfo().getResType();
        }

        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("trade_sn", trade_sn);

            StringParams params = new StringParams();
            // All three fields travel as one "params" entry holding the string form of ipUtil.
            params.put("params", ipUtil.toString());

            String url = "";
            // This uses the same resType rule as the getter choice in the handler, so the endpoint
            // and the getter always match.
            if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
                url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_TRADE_DETAIL));
            } else {
                url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_CHARITABLE_AID_FUND_TRADE_DETAIL));
            }

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Code 200 carries the response object in obj. Codes 201 and 241 show the
                    // no-data tip. Any other code leaves the screen unchanged.
                    switch (msg.what) {
                        case 200:
                            try {
                                AccountDetailsBean data = (AccountDetailsBean) msg.obj;
                                // A result code other than "0" leaves the view as it is. A null
                                // result code throws and lands in the catch below.
                                if (data.getResultCode().equals("0")) {
                                    if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
                                        act = data.getHsbTradeDetail();
                                    } else {
                                        act = data.getHsbCharitableAidFundTradeDetail();
                                    }
                                    refreshView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                HSBTurnAssistQueryDetailActivity.this.setNotDatasTips();
                            }
                            break;
                        case 201:
                        case 241:
                            HSBTurnAssistQueryDetailActivity.this.setNotDatasTips();
                            break;
                    }
                }
            }, AccountDetailsBean.class);
        }
    }

    /**
     * 显示无交易记录提示信息
     */
    private void setNotDatasTips() {
        // This is the reverse of what refreshView does on success. Exactly one of the table and
        // the tip is visible.
        ll_tableview.setVisibility(View.INVISIBLE);
        tvNoDataTips.setVisibility(View.VISIBLE);
    }
}
