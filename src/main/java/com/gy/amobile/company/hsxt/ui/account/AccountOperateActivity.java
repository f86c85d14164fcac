/*
 * Shows the operations available on a company's accounts and opens the matching operation screen
 * when a row is tapped. initData reads the cached resource type, and initWidget builds one of
 * three row sets from it: five rows for S, seven for T, and six for anything else. The click
 * listener keys on the same three cases, so each switch must list screens in the same order as the
 * rows added. An empty or missing type falls into the last case in both places, so the list and
 * the taps stay consistent.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * @ClassName: AccountOperateActivity
 * @Description: 企业账户操作列表
 *
 */
public class AccountOperateActivity extends BaseActivity {

    /**
     *获取的企业资源
     */
    private String resType = "";

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tbvAccounts)
    private UITableView tbvAccounts;

    @BindView(id = R.id.tbvAccountsSec)
    private UITableView tbvAccountsSec;

    @BindView(id = R.id.tbvAccountsTrd)
    private UITableView tbvAccountsTrd;

    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    @Override
    protected void initData() {
        super.initData();
        //获取缓存中的企业资源
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // If no cached user or base info exists, resType stays empty. Unlike the account home
        // screen, this still produces a full list through the final else branch.
        if (userinfo != null && userinfo.getBaseInfo() != null) {
            resType = userinfo.getBaseInfo().getResType();
        }
    }

    @Override
    public void setRootView() {
        // Uses the same layout resource as AccountHomeActivity.
        setContentView(R.layout.hsxt_account_home);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(this.getResources().getString(R.string.operate_account));

        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        // Only a row index reaches the listener, so the add order in each branch below is what
        // defines the meaning of each index in onClick.
        tbvAccounts.setClickListener(tableViewClickListener);

        // 添加各账户列表数据
        if (!StringUtils.isEmpty(resType) && resType.equals("S")) {// 功能型服务公司
            // S gets five rows and has neither the prepay nor the prepay-back operation, so
            // investment is index 0 and HSB to cash is index 4.
            tbvAccounts.addBasicItem(R.drawable.person_account_invest_acc,
                    this.getResources().getString(R.string.points_of_investment), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_2_cash,
                    this.getResources().getString(R.string.points_turn_to_currency), null);
            tbvAccounts.addBasicItem(R.drawable.img_point_turn_to_hsb,
                    this.getResources().getString(R.string.points_turn_to_hsb), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_cash_transfer,
                    this.getResources().getString(R.string.currency_transfer_bank), null);
            tbvAccounts.addBasicItem(R.drawable.img_hsb2cash_little,
                    this.getResources().getString(R.string.HS_coins_to_cash), null);
        } else if (!StringUtils.isEmpty(resType) && resType.equals("T")) {// 托管型
            // T is the only type with both prepay and investment rows, giving seven rows. Indices
            // run from 0 (prepay) to 6 (HSB to cash).
            tbvAccounts.addBasicItem(R.drawable.img_prepay_point,
                    this.getResources().getString(R.string.prepay_point), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_invest_acc,
                    this.getResources().getString(R.string.points_of_investment), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_2_cash,
                    this.getResources().getString(R.string.points_turn_to_currency), null);
            tbvAccounts.addBasicItem(R.drawable.img_point_turn_to_hsb,
                    this.getResources().getString(R.string.points_turn_to_hsb), null);
            tbvAccounts.addBasicItem(R.drawable.point_prepay_back,
                    this.getResources().getString(R.string.prepay_point_back), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_cash_transfer,
                    this.getResources().getString(R.string.currency_transfer_bank), null);
            tbvAccounts.addBasicItem(R.drawable.img_hsb2cash_little,
                    this.getResources().getString(R.string.HS_coins_to_cash), null);
        } else {// 地区平台公司,推荐报单中心,普通企业
            // This branch covers every other value, including B, H and an empty string. It has six
            // rows: the T list without investment.
            tbvAccounts.addBasicItem(R.drawable.img_prepay_point,
                    this.getResources().getString(R.string.prepay_point), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_2_cash,
                    this.getResources().getString(R.string.points_turn_to_currency), null);
            tbvAccounts.addBasicItem(R.drawable.img_point_turn_to_hsb,
                    this.getResources().getString(R.string.points_turn_to_hsb), null);
            tbvAccounts.addBasicItem(R.drawable.point_prepay_back,
                    this.getResources().getString(R.string.prepay_point_back), null);
            tbvAccounts.addBasicItem(R.drawable.person_account_cash_transfer,
                    this.getResources().getString(R.string.currency_transfer_bank), null);
            tbvAccounts.addBasicItem(R.drawable.img_hsb2cash_little,
                    this.getResources().getString(R.string.HS_coins_to_cash), null);
        }
        // The rows are committed once, after whichever branch ran has queued its items.
        tbvAccounts.commit();

    }

    /**
     * @ClassName: UITableViewClickListener
     * @Description: 账户列表跳转设置
     *
     */
    private class UITableViewClickListener implements UITableView.ClickListener {

        @Override
        @SuppressLint("NewApi")
        public void onClick(int index) {
            // The tests mirror initWidget exactly (S, then T, then everything else), so the row
            // count and index order of each branch line up: 5, 7 and 6 rows.
            if(!StringUtils.isEmpty(resType) && resType.equals("S")){
                // resType 企业资源 T: 托管型 S: 功能型  B:地区平台  H: 推荐报单中心
                switch (index) {
                    // With no prepay row for S, index 0 is the investment operation rather than
                    // prepay.
                    case 0:
                        // 点币兑投资
                        showActivity(aty, PointInvestActivity.class);
                        break;
                    case 1:
                        // 点币兑现金
                        showActivity(aty, Point2CashActivity.class);
                        break;
                    case 2:
                        // 点币兑互生币
                        showActivity(aty, Point2HsbActivity.class);
                        break;
                    case 3:
                        // 银行转账
                        showActivity(aty, CashAccountTransferActivity.class);
                        break;
                    case 4:
                        // 互生币转现金
                        showActivity(aty, HSB2CashActivity.class);
                        break;
                    default:
                        break;
                }
            }else if(!StringUtils.isEmpty(resType) && resType.equals("T")) {
                // 托管型
                switch (index) {
                    // Example for T: index 4 opens prepay-back, which was the fifth row added in
                    // initWidget.
                    case 0:
                        // 互生卡预存点币
                        showActivity(aty, PointPrepayActivity.class);
                        break;
                    case 1:
                        // 点币兑投资
                        showActivity(aty, PointInvestActivity.class);
                        break;
                    case 2:
                        // 点币兑现金
                        showActivity(aty, Point2CashActivity.class);
                        break;
                    case 3:
                        // 点币兑互生币
                        showActivity(aty, Point2HsbActivity.class);
                        break;
                    case 4:
                        // 预存点返现
                        showActivity(aty, PointPrepayBackActivity.class);
                        break;
                    case 5:
                        // 银行转账
                        showActivity(aty, CashAccountTransferActivity.class);
                        break;
                    case 6:
                        // 互生币转现金
                        showActivity(aty, HSB2CashActivity.class);
                        break;
                    default:
                        break;
                }
            }else{
                // 地区平台和 推荐报单中心
                switch (index) {
                    // Without the investment row, point-to-cash sits at index 1 here but at index
                    // 2 for T.
                    case 0:
                        // 互生卡预存点币
                        showActivity(aty, PointPrepayActivity.class);
                        break;
                    case 1:
                        // 点币兑现金
                        showActivity(aty, Point2CashActivity.class);
                        break;
                    case 2:
                        // 点币兑互生币
                        showActivity(aty, Point2HsbActivity.class);
                        break;
                    case 3:
                        // 预存点返现
                        showActivity(aty, PointPrepayBackActivity.class);
                        break;
                    case 4:
                        // 银行转账
                        showActivity(aty, CashAccountTransferActivity.class);
                        break;
                    case 5:
                        // 互生币转现金
                        showActivity(aty, HSB2CashActivity.class);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
