/*
 * Lists the bank accounts bound to the signed-in enterprise user. initData starts the list request
 * and reads a local bank catalog through HsxtDBManager. The response replaces banks, and the
 * adapter redraws from it. Each row shows the holder name, a masked account number, a bank name
 * looked up by bank code in the catalog, a default tag and a verification label. Tapping a row
 * opens BankBindDetailfyActivity, and the unbind area opens BankUnbindActivity. onNewIntent
 * refetches the list. The title-bar add button opens BankAddBindActivity only while fewer than
 * five accounts are loaded.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息--->绑定银行账户
 *
 */
public class BankBindListActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_bank_list)
    private PullToRefreshListView listView;
    
    /**
     * Replaced wholly by each successful response and kept non-null; the adapter reads this field
     * directly, so a new list needs only a refresh.
     */
    private List<Bank> banks = new ArrayList<Bank>();
    private ListViewAdapter adapter = new ListViewAdapter();
    /**
     * Local catalog entries cast to Bank; their bank codes are matched against each account's
     * bankCode to get the displayed bank name.
     */
    private List<Object> bankList = new ArrayList<Object>();
    private int count;

    private HsxtDBManager manager;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_bank_bind);
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取绑定的银行账户
        getBindBanks();
        manager = new HsxtDBManager(aty);
        // If the catalog is empty, every row's bank name stays blank, and that blank name is what
        // the row forwards to the next screens.
        bankList = manager.readAllObject();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list when this activity receives a new intent, such as the switch back after
        // setting a default.
        getBindBanks();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.add));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setTitleText(getResources().getString(R.string.bank_account_info));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts the last loaded list, so before the first response arrives size
                // is 0 and adding is allowed.
                if (banks.size() < 5) {
                    showActivity(aty, BankAddBindActivity.class);
                }
                else {
                    ViewInject.toast(getResources().getString(R.string.bind_bank_more_tips));
                    return;
                }
            }
        });
        // The adapter is attached before any data arrives; getCount returns 0 until the request
        // succeeds.
        listView.setAdapter(adapter);

    }

    /**
     * 获取绑定银行账户列表
     */
    private void getBindBanks() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (userinfo != null) {
            String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
            String user_name = userinfo.getEmployeeAccount().getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_BIND_BANKS));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200: // 请求成功
                            ResultData data = (ResultData) msg.obj;
                            if (data.getResultCode().equals("0")) {
                                // A null list from the server becomes an empty one, so getCount
                                // and getItem never see null.
                                banks = data.getBankList();
                                if (banks == null) {
                                    banks = new ArrayList<Bank>();
                                }
                                adapter.refresh();
                            }
                            break;
                    }
                };
            }, ResultData.class);
        }
    }

    /**
     * 绑定银行账户列表
     *
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banks.size();
        }

        /**
         * Calls both notifyDataSetChanged and notifyDataSetInvalidated after banks has been
         * swapped.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is returned as the id.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are looked up once per inflated row and cached in the tag; recycled rows
            // reuse the cached holder.
            if (v == null) {
                v = View.inflate(aty, R.layout.hsxt_information_banklist_item, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) v.findViewById(R.id.tv_name);
                holder.tvBankNo = (TextView) v.findViewById(R.id.tv_b_bank_no);
                holder.tvOpenedBank = (TextView) v.findViewById(R.id.tv_opened_bank);
                holder.tvIsVarify = (TextView) v.findViewById(R.id.tv_is_verify);
                holder.tvDefault = (TextView) v.findViewById(R.id.tv_default);
                holder.llUnBind = (LinearLayout) v.findViewById(R.id.ll_unbind);
                v.setTag(holder);
            }
            else {
                holder = (ViewHolder) v.getTag();
            }
            final Bank bank = banks.get(position);
            holder.tvName.setText(bank.getBankAcctName());

            // 银行账号处理
            String bankAccount = bank.getBankAccount();
            // The same masking as the detail screen: 5 to 9 characters keep two at each end, e.g.
            // "1234567" shows "12***67", and 10 or more keep four in front and three at the end.
            if (!StringUtils.isEmpty(bankAccount)) {
                StringBuilder sb = new StringBuilder(bankAccount);
                if ((sb.length() >= 5) && (sb.length() < 10)) {
                    for (int i = 2; i < (sb.length() - 2); i++) {
                        sb.replace(i, i + 1, "*");
                    }
                    bankAccount = sb.toString();
                }
                else if (sb.length() >= 10) {
                    for (int i = 4; i < (sb.length() - 3); i++) {
                        sb.replace(i, i + 1, "*");
                    }
                    bankAccount = sb.toString();
                }
            }
            holder.tvBankNo.setText(bankAccount);

            String bankCode = bank.getBankCode();
            // Cleared first so a recycled row never shows the previous bank's name; if no catalog
            // entry matches, it stays empty, and if several match, the last one wins.
            holder.tvOpenedBank.setText("");
            for (int i = 0; i < bankList.size(); i++) {
                Bank b = (Bank) bankList.get(i);
                if (bankCode.equals(b.getBankCode())) {
                    String bankName = b.getBankName();
                    holder.tvOpenedBank.setText(bankName);
                }
            }

            // 默认（复用的行也要复位）
            if (bank.getDefaultFlag().equals("Y")) {
                holder.tvDefault.setVisibility(View.VISIBLE);
                holder.llUnBind.setVisibility(View.GONE);
            }
            else {
                holder.tvDefault.setVisibility(View.GONE);
                holder.llUnBind.setVisibility(View.VISIBLE);
            }
            // 验证
            if (bank.getUsedFlag().equals("Y")) {
                holder.tvIsVarify.setText(getResources().getString(R.string.authenticated));
            }
            else {
                holder.tvIsVarify.setText(getResources().getString(R.string.no_validation));
            }
            // Read back from the view after the lookup, so it is the catalog name or an empty
            // string; both click targets forward it as bank_name.
            final String bank_name = (String) holder.tvOpenedBank.getText();
            // 解除绑定：点击删除按钮
            holder.llUnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The unbind screen receives the whole Bank serialized, while the detail
                    // screen gets only the id and fetches the account again.
                    bundle.putSerializable("bank", bank);
                    bundle.putString("bank_name", bank_name);
                    showActivity(aty, BankUnbindActivity.class, bundle);
                }
            });

            // 点击一行列表
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen reads these two keys, bankAcctId and bank_name, from the
                    // extras.
                    bundle.putString("bankAcctId", bank.getBankAcctId());
                    bundle.putString("bank_name", bank_name);
                    showActivity(aty, BankBindDetailfyActivity.class, bundle);
                }
            });

            return v;
        }
    }

    /**
     * Static, so it holds no reference to the activity; one instance is kept per inflated row
     * view.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvBankNo;
        TextView tvOpenedBank;
        TextView tvIsVarify;
        TextView tvDefault;
        LinearLayout llUnBind;
    }

}
