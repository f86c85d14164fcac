/*
 * Menu screen for resource management: four entries are added to a UITableView, and tapping one
 * opens the matching detail activity. The click listener gets the row's position, so the TABLE_
 * constants must stay in the same order as the addBasicItem calls in initWidget; adding or
 * reordering a row means renumbering them together.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 资源管理
 * @Description: 提供 企，公 消费者 资源管理入口
 *
 */
public class SerResManageActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;

    /**
     * Values 0 to 3 match the four rows added in initWidget; 4 and 5 have no row and no case in
     * the switch.
     */
    private static final int TABLE_CUSTOMERRES = 0;
    private static final int TABLE_TRUST_COM_RES = 1;
    private static final int TABLE_MEM_COM_RES = 2;
    private static final int TABLE_TEAM_COM_RES = 3;
    private static final int TABLE_TO_STOP = 4;
    private static final int TABLE_COM_RES_QUERY = 5;

    private boolean flag = true;

    // 设置根布局
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_res_manage);
    }

    // 控件初始化
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.res_manager));

        // The listener is attached before the rows are added and committed.
        UITableView.ClickListener listener = new UITableViewClickListener();
        uiTableView.setClickListener(listener);

        // Each row gets an icon, a label from resources and no extra item, in the order the index
        // constants expect.
        uiTableView.addBasicItem(
                R.drawable.hsxt_company_res_count,
                getResources().getString(R.string.consumer_res_count), null);
        uiTableView.addBasicItem(
                R.drawable.hsxt_trust_company_res_glance_over, getResources()
                        .getString(R.string.trust_company_res_glance_over),
                null);
        uiTableView
                .addBasicItem(
                        R.drawable.hsxt_member_company_res_glance_over,
                        getResources()
                                .getString(
                                        R.string.member_company_res_glance_over),
                        null);
        uiTableView.addBasicItem(R.drawable.hsxt_team_res_glance_over,
                getResources().getString(R.string.team_res_glance_over), null);
        uiTableView.commit();

    }

    /**
     * UITableView 的点击事件监听
     */
    private class UITableViewClickListener implements
            UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            // Any index outside 0 to 3 falls through to default and opens nothing.
            switch (index) {
                case TABLE_CUSTOMERRES:// 信任企业资源汇总
                    showActivity(aty, SerTrustCompanyResActivity.class);
                    break;
                case TABLE_TRUST_COM_RES:// 信任企业资源查看
                    showActivity(aty, SerTrustComResActivity.class);
                    break;
                case TABLE_MEM_COM_RES:// 成员企业资源查看
                    showActivity(aty, SerMemberComResActivity.class);
                    break;
                case TABLE_TEAM_COM_RES:// 团队资源查看
                    showActivity(aty, SerTeamComResActivity.class);
                    break;
                default:
                    break;
            }

        }

    }

}
