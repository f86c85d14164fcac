/*
 * Shows a fixed six-row progress result: company name, resource number, business type, business
 * state, result and failure reason. Each value is written straight into one HSTableView through
 * addTableItem and then committed. Unlike the certificate result page, this page has no
 * empty-result branch.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * 进度查询结果页面
 *
 */
public class SerScheduleQueryResultActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    /** tableview用来显示所有项 */
    @BindView(id = R.id.hs_tableview, click = true)
    private HSTableView tableview;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_schedule_query_result_activity);
    }
    
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        
        // 设置标题头
        titleBar.setTitleText(getResources().getString(R.string.schedule_query));
        
        // 项目1：企业名称
        tableview.addTableItem(0, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.company_name), "示例企业C", false);
        // 项目2：启用资源号
        tableview.addTableItem(1, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.enable_resource_number), "05 080 00 0000", false);
        // 项目3：办理业务
        tableview.addTableItem(2, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.apply_type), "托管企业", false);
        // 项目4：业务状态
        tableview.addTableItem(3, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.manage_state), "完成", false);
        // 项目5：申请结果
        tableview.addTableItem(4, R.color.content_font_color, R.color.red, getResources().getString(R.string.apply_result), "不成功", false);
        // 项目6：失败原因
        tableview.addTableItem(5, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.failed_cause), "电话号码不存在", false);
        // commit() comes after all six rows. Only the result row passes R.color.red as its second
        // color, and every row here passes false as the last argument where the certificate result
        // page passes true.
        tableview.commit();
    }

}
