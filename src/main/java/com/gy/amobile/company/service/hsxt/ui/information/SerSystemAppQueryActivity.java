/*
 * Shows a menu of four query entries for the system application area and opens a separate query
 * screen for whichever row is tapped. initWidget sets the title, adds the four rows in a fixed
 * order, registers this activity as the table's click listener and commits the table. onClick then
 * maps the tapped row's position to a target screen. The index constants must match the order of
 * the addBasicItem calls, because the table reports a row only by its position.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.content.Intent;
import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 企业服务----系统应用查询
 *
 */
public class SerSystemAppQueryActivity extends BaseActivity implements
        UITableView.ClickListener {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tableView)
    private UITableView uiTableView;
    /**
     * Row positions as added in initWidget are 0 schedule, 1 contract, 2 sales qualification and 3
     * third-party certification. Reordering the rows means renumbering these.
     */
    private static final int TABLE_SCHEDULE_QUERY = 0;// 申报进度查询
    private static final int TABLE_CONTRACT_QUERY = 1;// 合同查询
    private static final int TABLE_SALES_QUALIFICATION = 2;// 销售资质证书查询
    private static final int TABLE_THIRD_PARTY_CERTIFICATION = 3;// 第三方认证证书查询

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_system_app_query_activity);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(
                R.string.system_application_query));
        // Rows are added in the same order as the TABLE_ constants. The third and fourth rows
        // reuse the icons of the first two.
        uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query,
                getResources().getString(R.string.schedule_query), null);
        uiTableView.addBasicItem(R.drawable.hsxt_contract_query,
                getResources().getString(R.string.contract_query), null);
        uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query,
                getResources().getString(R.string.sales_qualification_certificate_inquiry), null);
        uiTableView.addBasicItem(R.drawable.hsxt_contract_query,
                getResources().getString(R.string.third_party_certification_inquir), null);
        // Registering this activity makes onClick below receive the tapped row's index; it is done
        // before commit.
        uiTableView.setClickListener(this);
        uiTableView.commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    public void onClick(int index) {
        // Each known index starts one query activity with a plain Intent. For example, tapping the
        // third row gives index 2 and opens SerSalesQualificationQueryActivity. Any other index
        // falls to default and does nothing.
        switch (index) {
            case TABLE_SCHEDULE_QUERY:
                startActivity(new Intent(SerSystemAppQueryActivity.this,
                        SerScheduleQueryActivity.class));
                break;
            case TABLE_CONTRACT_QUERY:
                startActivity(new Intent(SerSystemAppQueryActivity.this,
                        SerContractQueryActivity.class));
                break;
            case TABLE_SALES_QUALIFICATION:// 销售资质证书查询
                startActivity(new Intent(SerSystemAppQueryActivity.this,
                        SerSalesQualificationQueryActivity.class));
                break;
            case TABLE_THIRD_PARTY_CERTIFICATION:// 第三方认证证书查询
                startActivity(new Intent(SerSystemAppQueryActivity.this,
                        SerThirdCertificationQueryActivity.class));
                break;
            default:
                break;
        }
    }

}
