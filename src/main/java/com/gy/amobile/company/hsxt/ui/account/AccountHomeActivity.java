/*
 * Shows a company's list of accounts and opens the account screen for the row the user taps.
 * initData reads the company resource type (resType) from the cached user; initWidget uses it to
 * decide which rows to add. The click listener gets only a row index, so it picks the screen from
 * the same resType. Its three index tables must match the row order built in initWidget. Because
 * initWidget reads resType, it relies on initData having set it first.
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

import java.text.NumberFormat;

/**
 * @ClassName: AccountHomeActivity
 * @Description: 企业账户列表
 *
 */
public class AccountHomeActivity extends BaseActivity {
    /**
     *获取的企业资源
     */
    private String resType = "";

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tbvAccounts)
    private UITableView tbvAccounts;
    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_home);
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取缓存中的企业资源
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // The cached user or its base info can be missing. resType then stays empty, which hides
        // the prepay and investment rows and makes onClick ignore every tap.
        if (userinfo != null && userinfo.getBaseInfo() != null) {
            resType = userinfo.getBaseInfo().getResType();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(this.getResources().getString(R.string.company_account));

        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        // The listener receives only the position of the tapped row, so the index mapping in
        // UITableViewClickListener must follow the add order below exactly.
        tbvAccounts.setClickListener(tableViewClickListener);

        // 格式化数字，保留两位小数
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        // 添加各账户列表数据
        if (!StringUtils.isEmpty(resType) && !resType.equals("S")) {
            // The prepay row appears only for a known type other than S; an empty resType hides it
            // as well.
            tbvAccounts.addBasicItem(R.drawable.img_prepay_acc_little,
                    this.getResources().getString(R.string.prepay_point_acc), null);
        }

        // The points, HSB and cash rows are added for every type, but their index shifts with the
        // prepay row: points is index 1 for T or B and index 0 for S.
        tbvAccounts.addBasicItem(R.drawable.person_account_point_acc,
                this.getResources().getString(R.string.points_account), null);
        tbvAccounts.addBasicItem(R.drawable.img_hsb_account_little, this.getResources().getString(R.string.HSB_account),
                null);
        tbvAccounts.addBasicItem(R.drawable.person_account_cash_acc,
                this.getResources().getString(R.string.cash_account), null);
        // The investment row is skipped for B and for an empty type. Example for B: prepay 0,
        // points 1, HSB 2, cash 3, city tax 4, which is the table the B branch of onClick uses.
        if (!StringUtils.isEmpty(resType) && !(resType.equals("B"))) {
            tbvAccounts.addBasicItem(R.drawable.img_invest_acc,
                    this.getResources().getString(R.string.investment_account), null);
        }
        tbvAccounts.addBasicItem(R.drawable.img_tax_little,
                this.getResources().getString(R.string.city_tax_butt_joint_account), null);
        // Rows are queued first and committed together once all conditional rows are decided.
        tbvAccounts.commit();
    }


    // 企业资源  T: 托管型 S: 功能型 B:地区平台 H: 推荐报单中心
    /**
     *
     * @ClassName:AccountHomeActivity
     * @Description: 账户列表跳转设置
     *
     */
    private class UITableViewClickListener implements UITableView.ClickListener {

        @Override
        @SuppressLint("NewApi")
        public void onClick(int index) {
            // These branches repeat the row conditions of initWidget. An empty resType matches
            // none of them, so taps are ignored, matching the four-row list shown in that case.
            if (!StringUtils.isEmpty(resType) && !resType.equals("B") && !resType.equals("S")) {
                // T and every other type except B and S show all six rows: prepay 0, points 1,
                // HSB 2, cash 3, investment 4, city tax 5.
                switch (index) {
                // 托管型
                    case 0:
                        // 点币预存账户
                        showActivity(aty, PointPrepayAccountActivity.class);
                        break;
                    case 1:
                        // 积分账户
                        showActivity(aty, PointAccountActivity.class);
                        break;
                    case 2:
                        // 互生币账户
                        showActivity(aty, HSBCashAccountActivity.class);
                        break;
                    case 3:
                        // 消费账户
                        showActivity(aty, CashAccountActivity.class);
                        break;
                    case 4:
                        // 投资账户
                        showActivity(aty, InvestAccountActivity.class);
                        break;
                    case 5:
                        // 对接城市税务账户
                        showActivity(aty, CityTaxDockingAccountActivity.class);
                        break;
                    default:
                        break;
                }
            } else if (!StringUtils.isEmpty(resType) && resType.equals("B")) {
                // 地区平台公司
                switch (index) {
                    // B has no investment row, so city tax moves up to index 4 and index 5 never
                    // occurs.
                    case 0:
                        // 点币预存账户
                        showActivity(aty, PointPrepayAccountActivity.class);
                        break;
                    case 1:
                        // 积分账户
                        showActivity(aty, PointAccountActivity.class);
                        break;
                    case 2:
                        // 互生币账户
                        showActivity(aty, HSBCashAccountActivity.class);
                        break;
                    case 3:
                        // 消费账户
                        showActivity(aty, CashAccountActivity.class);
                        break;
                    case 4:
                        // 对接城市税务账户
                        showActivity(aty, CityTaxDockingAccountActivity.class);
                        break;
                    default:
                        break;
                }
            } else if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
                // 功能型服务公司
                switch (index) {
                    // S has no prepay row, so each screen sits one index lower than for T, and
                    // index 5 never occurs.
                    case 0:
                        // 积分账户
                        showActivity(aty, PointAccountActivity.class);
                        break;
                    case 1:
                        // 互生币账户
                        showActivity(aty, HSBCashAccountActivity.class);
                        break;
                    case 2:
                        // 消费账户
                        showActivity(aty, CashAccountActivity.class);
                        break;
                    case 3:
                        // 投资账户
                        showActivity(aty, InvestAccountActivity.class);
                        break;
                    case 4:
                        // 对接城市税务账户
                        showActivity(aty, CityTaxDockingAccountActivity.class);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
