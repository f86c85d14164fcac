/*
 * Shows one hosted enterprise's details, taken from the SerComInfo that the list screen puts in
 * the intent under "Bean". initData reads that bean and builds the date format, and initWidget
 * fills nine rows of hsTableView from them, so initData must run first.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SerTrustComResDetailActivity extends BaseActivity {

    /**
     * 标题栏
     */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * 表格控件 上
     */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /**
     * 表格控件 下
     */
    @BindView(id = R.id.hsTableViewOther)
    private HSTableView hsTableViewOther;

    /**
     * 上一个页面传递过来的对象
     */
    private SerComInfo curBean;

    private SimpleDateFormat sdf;

    /**
     * 当前页面布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_com_res_detail);
    }

    /**
     * 初始化 数据
     */
    @Override
    protected void initData() {
        super.initData();
        // Throws if the intent carries no extras; the key must match the one
        // SerTrustComResActivity writes.
        curBean = (SerComInfo)getIntent().getExtras().getSerializable("Bean");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 初始化控件 ：
     */
    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();
        // 设置标题栏文字
        titleBar.setTitleText(getResources().getString(R.string.trust_company_detail));

        hsTableView.addTableItem(0, -1, -1, getResources().getString(
                R.string.company_manager_number), curBean.getResNo(), true);
        hsTableView.addTableItem(1, -1, -1,
                getResources().getString(R.string.company_name), curBean.getCustName(), true);
        hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.company_address),
                curBean.getCAddress(), true);
        hsTableView.addTableItem(3, -1, -1,
                getResources().getString(R.string.contacts), curBean.getContactPerson(), true);
        hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.contact_phone),
                curBean.getContactPhone(), true);
        // regDate is parsed as epoch milliseconds and shown as a date: a string "0" gives
        // 1970-01-01 on a device set to UTC, while a non-numeric or null string throws
        // NumberFormatException.
        hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.record_date),
                sdf.format(new Date(Long.parseLong(curBean.getRegDate()))), true);
        // Only "Y" counts as certified; any other value, null included, keeps the uncertified
        // text.
        String auth = "未认证";
        if ("Y".equals(curBean.getVerifyStatus())) {
            auth = "已认证";
        }
        hsTableView.addTableItem(6, -1, -1,
                getResources().getString(R.string.in_auth_status), auth, true);

        // Point status maps "Y" to participating and "U" to unknown; every other value, null
        // included, falls through to stopped.
        String point = "停止积分";
        if ("Y".equals(curBean.getPointStatus())) {
        	point = "参与积分";
        }else if("U".equals(curBean.getPointStatus())){
        	point = "未知";
        }
        hsTableView.addTableItem(7, -1, -1,
                getResources().getString(R.string.in_point_status), point, true);
        hsTableView.addTableItem(8, -1, -1,
                getResources().getString(R.string.users_count), curBean.getCardUse(), true);


        // The table is committed only after all nine rows are added.
        hsTableView.setIsListItem(true);
        hsTableView.commit();

    }


}
