/*
 * Business-income account screen. It shows an available balance label and one table row that opens
 * the account detail query screen. initData starts a server request for the balance. initWidget
 * renders the accBal field at once and sets up the table. A successful reply overwrites accBal and
 * renders the label again through the same showAccBal path.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务企业－账户管理－商务收入
 */
public class SerBusinessIncomeActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tvAccBalAmt)
    private TextView tvAccAvlAmt;

    @BindView(id = R.id.tbvCashAcc)
    private UITableView tbvPointAcc;

    /**
     * Shown by initWidget until a successful balance reply replaces it.
     */
    private int accBal=15000; //可用余额

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_account_business_income);
    }

    /**
     * 初始化时，获取现金账户
     */
    @Override
    protected void initData() {
        super.initData();
        getCashAcc();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.business_income));
        showAccBal();
        SerBusinessIncomeActivity.UITableViewClickListener tableViewClickListener = new SerBusinessIncomeActivity.UITableViewClickListener();
        // The listener receives the zero-based index of the tapped row.
        tbvPointAcc.setClickListener(tableViewClickListener);
        tbvPointAcc.addBasicItem(
                R.drawable.person_account_details,
                getResources().getString(R.string.account_detail_query), null);
        tbvPointAcc.commit();
    }

    private void showAccBal() {
        // With two minimum fraction digits, 15000 renders as "15,000.00" in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        tvAccAvlAmt.setText(nf.format(accBal));
    }

    /**
     * 获取现金账户
     */
    private void getCashAcc() {
        IBusinessService businessService = new BusinessService();
        final StringParams params = new StringParams();
        // The hud is dismissed at the start of both callbacks.
        HSHud.showLoadingMessage(aty, "", true);
        businessService.postBusinessData(
                PersonHsxtConfig
                        .getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT),
                aty, new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        HSHud.dismiss();
                        JSONObject jso = JSONUtil.getJsonObject(json);
                        try {
                            if (jso.getString("retcode")
                                    .equals("success")) {
                                JSONObject result = jso.getJSONObject("data");
                                // Only a "success" retcode updates the label; any other code
                                // leaves the previous balance shown with no message.
                                accBal = Integer.parseInt(result.getString(""));
                                showAccBal();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only JSONException is caught here, covering a missing "retcode" or
                            // "data" key.
                            HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        HSHud.dismiss();
                        HSHud.showErrorMessage(aty, msg);
                    }
                }, params);
    }

    private class UITableViewClickListener implements
            UITableView.ClickListener {

        @SuppressLint("NewApi")
        @Override
        public void onClick(int index) {
            switch (index) {
                // Index 0 is the only row that initWidget adds, so it is the only case with an
                // action; other indices do nothing.
                case 0:
                    // 账户详情查询
                    Intent accountIntent = new Intent(aty, SerBusinessIncomeQueryActivity.class);
                    startActivity(accountIntent);
                    break;
                default:
                    break;
            }
        }
    }

}
