/*
 * Shows the result of a certificate query. When isHaveResult is true, it fills a four-row table
 * with fixed values; otherwise it makes the no-result layout ll_notresult visible. The flag is
 * private and starts false.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * 销售资质证书查询结果页面
 *
 */
public class SerSalesQualificationQueryResultActivity extends BaseActivity {

    /** 标题栏 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    /** tableview用来显示所有项 */
    @BindView(id = R.id.hs_tableview, click = true)
    private HSTableView tableview;
    
    /** 无结果页面 */
    @BindView(id = R.id.hs_ll_not_result)
    private LinearLayout ll_notresult;
    
    /** 是否查询到结果 */
    private boolean isHaveResult = false;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_contract_query_result_activity);
    }

    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();

        // 设置标题头
        titleBar.setTitleText(getResources().getString(R.string.sales_qualification_certificate_inquiry));
        
        // The branch is chosen once, in initWidget. With the flag false as initialized, the table
        // gets no rows and only the no-result layout is made visible.
        if (isHaveResult) { // 结果存在
            // 项目1：证书编号
            tableview.addTableItem(0, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.certificate_number), "05 080 00 0000", true);
            // 项目2：唯一标识码
            tableview.addTableItem(1, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.the_only_identification_code_certificate), "HSXT05080000000", true);
            // 项目3：交易商
            tableview.addTableItem(2, R.color.content_font_color, R.color.content_font_color, getResources().getString(R.string.vendors), "王五", true);
            // 项目4：证书状态
            tableview.addTableItem(3, R.color.content_font_color, R.color.red, getResources().getString(R.string.certificate_status), "正常", true);
            // commit() runs only in the result branch, after all four rows; the status row passes
            // R.color.red where the other rows pass content_font_color a second time.
            tableview.commit();
            
        } else {                 // 结果不存在
            // 显示一个无结果页面
            ll_notresult.setVisibility(View.VISIBLE);
        }
    }

}
