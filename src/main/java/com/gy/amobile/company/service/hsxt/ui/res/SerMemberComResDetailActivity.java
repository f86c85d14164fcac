/*
 * Shows one member enterprise's details, read from the serializable "Bean" extra that
 * SerMemberComResActivity puts in the intent. initData reads the bean and prepares a yyyy-MM-dd
 * formatter. initWidget fills the table from the bean's fields, turning the registration time and
 * two status codes into display text.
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

/**
 * 服务公司 - 资源概览 -成员企业资源总览-成员企业详情
 */
public class SerMemberComResDetailActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.hsTableViewOther)
    private HSTableView hsTableViewOther;

    private SimpleDateFormat sdf;
    private SerComInfo curBean;



    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_com_res_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires the "Bean" extra. Without extras getExtras returns null and this line throws.
        curBean = (SerComInfo) getIntent().getExtras().getSerializable("Bean");
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.member_company_detail));

        hsTableView.addTableItem(0, -1, -1, getResources().getString(
                R.string.company_manager_number), curBean.getResNo(), true);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(
                R.string.company_name), curBean.getCustName(), true);
        hsTableView.addTableItem(2, -1, -1, getResources().getString(
                R.string.company_address), curBean.getCAddress(), true);
        hsTableView.addTableItem(3, -1, -1, getResources().getString(
                R.string.contacts), curBean.getContactPerson(), true);
        hsTableView.addTableItem(4, -1, -1, getResources().getString(
                R.string.contact_phone), curBean.getContactPhone(), true);
        hsTableView.addTableItem(5, -1, -1, getResources().getString(
                R.string.record_date), sdf.format(new Date(Long.parseLong(curBean.getRegDate()))), true);
        //Y 已认证,N未认证
        String auth = "未认证";
        // Only "Y" counts as verified; null or any other code shows the unverified text.
        if ("Y".equals(curBean.getVerifyStatus()))
            auth = "已认证";
        hsTableView.addTableItem(6, -1, -1, getResources().getString(
                R.string.in_auth_status), auth, true);

        String point = "停止积分";
        // "Y" and "U" map to their own texts; every other code, including null, shows the
        // stopped-points text.
        if ("Y".equals(curBean.getPointStatus()))
            point = "参与积分";
        else if ("U".equals(curBean.getPointStatus()))
            point = "未知";
        hsTableView.addTableItem(7, -1, -1, getResources().getString(
                R.string.in_point_status), point, true);
        hsTableView.addTableItem(8, -1, -1, getResources().getString(
                R.string.users_count), curBean.getCardUse(), true);

        hsTableView.setIsListItem(true);
        hsTableView.commit();
        // The users-count row is built with the others and then hidden after commit, so it takes
        // an index but is not shown.
        hsTableView.hideTableItem(8);
    }
}
