/*
 * Home fragment of the business platform. Once its views are bound, it reads the cached User from
 * preferences and uses the user's resType and employee account number to decide which entries
 * appear. When that data is missing, it sends the user to the login screen instead. Clicks replace
 * MainActivity's current fragment with one of five fragments this instance creates up front,
 * choosing the service or goods variant by whether resType is "S". resType is written in
 * initWidget and read in widgetClick, so when it stays null every click takes the non-service
 * branch.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.setting.SettingCommonActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.service.hsec.SerComplaintReportHomeFragment;
import com.gy.amobile.company.service.hsec.ServiceShopActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 经营平台Fragment首页
 * 
 */
public class EcHomeActivity extends HSBaseFragment {
    /**
     * Built once per instance and reused, so returning to an entry shows the same fragment object
     * with whatever state it kept.
     */
    private HSBaseFragment fragHsShop = new HSShopActivity();//商城
    private HSBaseFragment fragSerHsShop = new ServiceShopActivity();//服务类 商城
    private HSBaseFragment fragSalers = new SalesActivity();//销售订单
    private HSBaseFragment fragSerSalers = new SalesSerActivity();//服务订单
    private HSBaseFragment fragSerComplaint = new SerComplaintReportHomeFragment();//投诉
    /**
     * Every id that widgetClick handles is bound with click = true.
     */
    @BindView(id = R.id.ll2)
    private LinearLayout ll2;//投诉 主体内容   ：投诉报备

    @BindView(id = R.id.tv_complaints, click = true)
    private TextView tvComplaints;//投诉 （销售 ）

    @BindView(id = R.id.btn_left, click = true)
    private Button btnLeft;

    @BindView(id = R.id.btn_right, click = true)
    private Button btnRight;

    @BindView(id = R.id.tv_order, click = true)
    private TextView tvOrder;//订单 （商城）

    @BindView(id = R.id.tv_report, click = true)
    private TextView tv_report;//投诉 （服务）

    @BindView(id = R.id.tv_sales, click = true)
    private TextView tvSales;//销售 订单

    /**
     * Stays null when the user has no employee account; an empty value or "0000" hides the
     * settings button.
     */
    private String accountNo =  null ;
    //resType (T: 消费终端,S: 服务终端）	
    private String resType ;

    public EcHomeActivity() {

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsec_home, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
      

        btnLeft.setVisibility(View.GONE);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height and then placed above the order text.
        Drawable da = getResources().getDrawable(R.drawable.ec_img_order_ser);
        da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
        tvOrder.setCompoundDrawables(null, da, null, null);
        User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // All three parts must be present; otherwise resType and accountNo keep their previous
        // values and the login screen is started.
        if(userinfo != null && userinfo.getBaseInfo() != null && userinfo.getEmployeeAccount() != null )
        {
            resType = userinfo.getBaseInfo().getResType();
            // Checking for empty before equals keeps a null resType from throwing. For "S" both
            // complaint views show; for anything else the text is INVISIBLE (it keeps its space)
            // while ll2 is GONE (it frees its space).
            if (!StringUtils.isEmpty(resType)&&resType.equals("S")) {
                tvComplaints.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
            } else {
                tvComplaints.setVisibility(View.INVISIBLE);
                ll2.setVisibility(View.GONE);

            }
            EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
            if(employeeAct!=null)
                accountNo = employeeAct.getAccountNo();
            // For example, accountNo "0000" or an empty one hides the settings button, while
            // "1234" shows it.
            if (StringUtils.isEmpty(accountNo)|| accountNo.equals("0000")) {
                btnRight.setVisibility(View.GONE);
            }else{
                btnRight.setVisibility(View.VISIBLE);
            }
        }else{
            //未登录 跳转到登录界面
            AnalyzeUtils.startLoginActivity(getActivity());
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.btn_right:
            getActivity().startActivity(new Intent(getActivity(), SettingCommonActivity.class));
            break;
        case R.id.tv_order:
            if (!StringUtils.isEmpty(resType)&&resType.equals("S")) {
                // MainActivity.instance is a static handle, so MainActivity must exist before
                // these clicks.
                MainActivity.instance.changeFragment(fragSerHsShop);
            } else {
                MainActivity.instance.changeFragment(fragHsShop);
            }
            break;
        case R.id.tv_sales:
            if (!StringUtils.isEmpty(resType)&&resType.equals("S")) {
                MainActivity.instance.changeFragment(fragSerSalers);
            } else {
                MainActivity.instance.changeFragment(fragSalers);                
            }
            break;
        // Both complaint entries open the same fragment instance, so its mode is set right before
        // each switch: true here, false for the report entry.
        case R.id.tv_complaints://投诉 （销售）
            ((SerComplaintReportHomeFragment) fragSerComplaint).setIsComplaint(true);
            MainActivity.instance.changeFragment(fragSerComplaint);
            break;
        case R.id.tv_report://投诉 （服务）
            ((SerComplaintReportHomeFragment) fragSerComplaint).setIsComplaint(false);
            MainActivity.instance.changeFragment(fragSerComplaint);
            break;
        }

    }
}
