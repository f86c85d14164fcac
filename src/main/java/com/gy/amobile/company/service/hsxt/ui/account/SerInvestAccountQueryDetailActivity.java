/*
 * Shows a read-only order-detail screen. setRootView inflates the detail layout. initWidget sets
 * the title and fills an HSTableView with nine label/value rows, then builds the table and
 * enlarges one row's right-hand text. The labels come from string resources and the values are
 * literals in the code. No data is loaded and no click is handled.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 投资积分账户—返回目录—订单详情查看
 */
public class SerInvestAccountQueryDetailActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText("订单详情查询");
        // Rows are added in index order 0 to 8. Every row uses content_font_color and passes -1 as
        // its third argument, except row 6, which passes R.color.red2.
        hsTableView.addTableItem(0, R.color.content_font_color, -1, getResources().getString(R.string.serial_number_of_business), "HS566464646464");
        hsTableView.addTableItem(1, R.color.content_font_color, -1, getResources().getString(R.string.business_time),"2014-10-25 17:25");
        hsTableView.addTableItem(2, R.color.content_font_color, -1, getResources().getString(R.string.card_number),"05 004 03 2565");
        hsTableView.addTableItem(3, R.color.content_font_color, -1, getResources().getString(R.string.accept_way),"--");
        hsTableView.addTableItem(4, R.color.content_font_color, -1, getResources().getString(R.string.business_type),"支出");
        hsTableView.addTableItem(5, R.color.content_font_color, -1, getResources().getString(R.string.subject),"投资分红");
        hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.apply_invest_points),"1,500.00");
        hsTableView.addTableItem(7, R.color.content_font_color, -1, getResources().getString(R.string.after_trade_remainder_points),"28,500.00");
        hsTableView.addTableItem(8, R.color.content_font_color, -1, getResources().getString(R.string.business_result),"处理成功");
        // List-item mode is set and commit is called only after all nine rows have been added.
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        // Runs after commit and gives the tv_right view of row 6, the red-valued row, the
        // hstable_title_font size.
        hsTableView.setTextSize(R.id.tv_right, 6, getResources().getDimension(R.dimen.hstable_title_font));
    }


    @Override
    protected void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    //点击事件
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

        }
    }
}
