/*
 * Hub for the company's point account. It shows residual, usable and today's new points above a
 * menu leading to points-to-cash, points investment, points-to-HSB and the detail query. initData
 * reads the resource type of the stored user, and the investment row is added only when that type
 * is non-empty and not "B". The click listener repeats the same test so that its row indexes match
 * the rows that were added. onResume fetches the account again on every return, and a 200 reply
 * fills the three point fields through refreshView.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.IntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 积分账户管理
 * 
 * 
 */
public class PointAccountActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tbvPointAcc)
    private UITableView tbvPointAcc;

    @BindView(id = R.id.tv_available)
    private TextView tvAccBal;// 可用积分

    @BindView(id = R.id.tvAcc_remainder)
    private TextView tvRemainder;// 结存积分

    @BindView(id = R.id.tv_today)
    private TextView tvAccAvlAmt;// 今日积分

    /**
     * Set only by the 200 reply of getIntegralActInfo; refreshView reads it without a null check,
     * so refreshView must run only after that assignment.
     */
    private IntegralAccount act;// 积分账户
    
    /**
     * Stays null when the user has no base info, and that case is handled the same as type "B": no
     * investment row.
     */
    private String resType;//资源类别
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableview;


    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_point_acc);
    }

    @Override
    protected void initData() {
        super.initData();

        // 用户信息
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        //资源类别
        if(userinfo.getBaseInfo() != null){
            // Read once per creation, so both the menu layout and the index mapping use this
            // single value.
            resType = userinfo.getBaseInfo().getResType();
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.points_account));

        // 监听tableview点击事件
        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        // The listener is attached before the rows are added; it receives only the row index,
        // which it maps back to a screen.
        tbvPointAcc.setClickListener(tableViewClickListener);

        tbvPointAcc.addBasicItem(R.drawable.person_account_2_cash, getResources().getString(R.string.points_turn_to_currency),
                null);

        // This condition must stay identical to the one in UITableViewClickListener.onClick, or
        // clicks would open the wrong screens.
        if(!StringUtils.isEmpty(resType) && !resType.equals("B")){
            // 非B类资源才有积分投资
            tbvPointAcc.addBasicItem(R.drawable.person_account_invest_acc, getResources().getString(R.string.points_of_investment),
                    null);
        }

        // Added after the optional investment row, so its index is 2 when investment is present
        // and 1 otherwise.
        tbvPointAcc.addBasicItem(R.drawable.img_point_turn_to_hsb, getResources().getString(R.string.points_turn_to_hsb),
                null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.account_detail_query),
                null);
        tbvPointAcc.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntegralActInfo();
    }

    // 监听tableview的点击事件
    private class UITableViewClickListener implements UITableView.ClickListener {
        @Override
        @SuppressLint("NewApi")
        public void onClick(int index) {

            // For example, with type "A" the rows are 0 cash, 1 investment, 2 HSB and 3 details;
            // with "B" or an empty type they are 0 cash, 1 HSB and 2 details.
            if(!StringUtils.isEmpty(resType) && !resType.equals("B")){
                //含积分投资项时的跳转处理
                switch (index) {

                    case 0: // 积分转现
                        Intent intentTransfer = new Intent(aty, Point2CashActivity.class);
                        startActivity(intentTransfer);
                        break;
                    case 1: // 积分转投资
                        Intent intentArrive = new Intent(aty, PointInvestActivity.class);
                        startActivity(intentArrive);
                        break;

                    case 2: // 积分转互生币
                        Intent intent = new Intent(aty, Point2HsbActivity.class);
                        startActivity(intent);
                        break;
                    case 3: // 账户明细
                        startActivity(new Intent(aty, PointAccountQueryActivity.class));
                        break;
                }
            }else{
                //无积分投资项时的跳转处理
                switch (index) {
                    case 0: // 积分转现
                        Intent intentTransfer = new Intent(aty, Point2CashActivity.class);
                        startActivity(intentTransfer);
                        break;

                    // Without the investment row, every row after cash moves up one index compared
                    // with the branch above.
                    case 1: // 积分转互生币
                        Intent intent = new Intent(aty, Point2HsbActivity.class);
                        startActivity(intent);
                        break;
                    case 2: // 账户明细
                        startActivity(new Intent(aty, PointAccountQueryActivity.class));
                        break;
                }
            }

        }
    }

    /**
     * Each of the three fields is updated only when its string is non-empty, so an empty value
     * leaves that field's previous text in place.
     */
    private void refreshView() {
        NumberFormat nf = NumberFormat.getInstance();
        // For example, a usable balance of "2500" is shown as "2,500.00" under an English default
        // locale.
        nf.setMinimumFractionDigits(2);

        if (!StringUtils.isEmpty(act.getResidualIntegral())) {
            tvRemainder.setText(nf.format(Double.parseDouble(act.getResidualIntegral())));
        }
        if (!StringUtils.isEmpty(act.getUsableIntegral())) {
            tvAccBal.setText(nf.format(Double.parseDouble(act.getUsableIntegral())));
        }
        if (!StringUtils.isEmpty(act.getTodayNewIntegral())) {
            tvAccAvlAmt.setText(nf.format(Double.parseDouble(act.getTodayNewIntegral())));
        }

    }

    /**
     * 获取积分账户信息
     */
    private void getIntegralActInfo() {
        // 获取用户信息列表
        User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
        EmployeeAccount employeeAct = null;// 员工账户
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        // Without an employee account no request is made, and the fields keep whatever they last
        // showed.
        if (employeeAct != null) {

            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            // The two identifiers are put into ipUtil, and its toString() output is sent as the
            // single "params" form field, the same request shape that Point2HsbActivity uses.
            params.put("params", ipUtil.toString());

            final String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only code 200 updates act and the view; other codes leave the screen
                    // unchanged.
                    switch (msg.what) {
                    case 200:
                        act = (IntegralAccount) msg.obj;
                        refreshView();

                        break;

                    default:
                        break;
                    }
                }
            }, IntegralAccount.class);

        }
    }


}
