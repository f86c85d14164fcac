/*
 * Shows the point account's usable points, takes how many points to move into the HSB account, and
 * checks that number before passing it on to Point2HsbSubmitActivity as the "points" extra. Each
 * onResume asks the server for the point account again, using the employee account of the stored
 * user. A 200 reply stores the IntegralAccount in act, and refreshView puts its usable points into
 * the first row and into usableIntegral, which the submit check compares against. Until a reply
 * arrives usableIntegral is 0, so every entry is rejected by one of the two checks.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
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
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 积分互生币兑换
 *
 */
public class Point2HsbActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.ui_tableview)
    private UITableView uiTableview;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;

    @BindView(id = R.id.tv_tips)
    private TextView tvTips;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;
    /**
     * Upper bound for the submit check, set only by refreshView from a successful reply; it stays
     * 0 before that.
     */
    private double usableIntegral;// 可用积分

    // 可用积分
    private String accAvl;
    /**
     * Last account returned with code 200; refreshView does nothing while it is null.
     */
    private IntegralAccount act;


    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_point2cash);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 按没输入，还是可用积分,所以每次都调
        getIntegralActInfo();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.points_turn_to_hsb));

        // The row starts with the text in accAvl; refreshView later overwrites this row's
        // itemCount text with the server value.
        uiTableview.addBasicItem(R.drawable.person_account_point_acc, getResources().getString(R.string.can_use_points), null, accAvl);
        uiTableview.commit();
        // Row 0 of uiTableview is the only row, so index 0 here and in refreshView address the
        // usable-points line.
        uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);// 设置可用积分的颜色
        uiTableview.setupChevronImageViewGone();

        // Row 0 of hsTableview is the editable numeric entry that widgetClick reads through
        // getText(R.id.et_right, 0); row 1 is a fixed, read-only label for the target account.
        hsTableview.addTableItem(0, -1, getResources().getString(R.string.turn_out_points), getResources().getString(R.string.input_hint_hsb_points), true, InputType.TYPE_CLASS_NUMBER);
        hsTableview.addTableItem(1, getResources().getString(R.string.into_account), getResources().getString(R.string.HSB_account), R.color.red2, false);
        hsTableview.commit();

        // Limits the entry to 10 characters.
        hsTableview.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {

        case R.id.btSubmit: // 下一步
            // The intent is built first but started only after every check below passes; each
            // failed check shows a toast and returns.
            Intent intent = new Intent(aty,Point2HsbSubmitActivity.class);
            //判断输入是否为空。限制必须小于usableIntegral
            String inputNum = hsTableview.getText(R.id.et_right,0);
            if (StringUtils.isEmpty(inputNum)) {
                ViewInject.toast("请输入转互生币账户积分数");
                return;
            } else {
                // For example, "150" becomes 150.0 and passes when usableIntegral is at least 150,
                // while "99" reaches the lower-bound check and is rejected.
                double points = Double.parseDouble(inputNum);
                if(points > usableIntegral){
                    ViewInject.toast("转互生币账户积分数不能大于可用积分数");
                    return;
                }

                // The upper bound is checked first, so with 50 usable points an entry of 80 gets
                // the "greater than usable" message rather than the minimum-100 one.
                if(points < 100){
                    ViewInject.toast("积分账户的转出积分数为不小于100的整数");
                    return;
                }
            }

            // The raw entry string is passed on, not the parsed double; the submit screen parses
            // it again for display and sends it as is.
            intent.putExtra("points",inputNum);
            startActivity(intent);
            break;
        default:
            break;
        }

    }

    /**
     * Runs only from the 200 branch of the account request, after act has been assigned.
     */
    private void refreshView() {
        if (act != null) {
            NumberFormat nf = NumberFormat.getInstance();
            // At least two decimals are always shown; for example, 1234.5 becomes "1,234.50" under
            // an English default locale, since grouping comes from the default locale.
            nf.setMinimumFractionDigits(2);
            //uiTableview设置可用积分
            String integral = act.getUsableIntegral();
            // Caching the parsed value here is what makes the submit check use the latest server
            // figure.
            usableIntegral = Double.parseDouble(integral);
            uiTableview.setText(0, R.id.itemCount, nf.format(usableIntegral));
        }
    }

    /**
     * 获取积分账户信息
     */
    private void getIntegralActInfo() {

        //获取用户信息列表
        User userinfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;//员工账户
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        // Without a stored user or employee account no request is sent, and act and usableIntegral
        // keep their earlier values.
        if (employeeAct != null) {

            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            // The enterprise resource number and account number are put into ipUtil, and its
            // toString() output is sent as the single "params" form field.
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            final String url = AnalyzeUtils
                    .getUrl(PersonHsxtConfig
                            .getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT));
            // getSingleBean delivers the reply to this Handler; only what == 200 is acted on, and
            // other codes change nothing.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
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
