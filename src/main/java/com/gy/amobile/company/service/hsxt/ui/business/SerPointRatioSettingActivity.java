/*
 * Shows five point-rate rows read-only, each with the same fixed value, and a title-bar button
 * that opens SerPointRatioSettingModifyActivity. initWidget sets up the title button first, then
 * adds, commits and fills the table. There is no onActivityResult here, so nothing entered on the
 * modify screen is read back into this table.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** 
 * 积分比率设置
 * 
 */
public class SerPointRatioSettingActivity extends BaseActivity {
    /** 标题 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** table显示布局 */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_point_ratio_setting);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.point_scale_setting));
        // showButton reveals the operate button; it then gets the "change" text and a listener
        // that opens the modify screen through showActivity.
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.change));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(aty, SerPointRatioSettingModifyActivity.class);
            }
        });

        // Each row takes the content colour for its label and red2 for its value; labels come from
        // point_scale_1 to point_scale_5 and values stay empty until setText runs after commit.
        hsTableView.addTableItem(0, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.point_scale_1), "");
        hsTableView.addTableItem(1, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.point_scale_2), "");
        hsTableView.addTableItem(2, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.point_scale_3), "");
        hsTableView.addTableItem(3, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.point_scale_4), "");
        hsTableView.addTableItem(4, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.point_scale_5), "");
        hsTableView.commit();
        
        // Values go into tv_right for rows 0 to 4, the same indexes used above; the modify screen
        // writes to et_right instead.
        hsTableView.setText(R.id.tv_right, 0, "0.0001");
        hsTableView.setText(R.id.tv_right, 1, "0.0001");
        hsTableView.setText(R.id.tv_right, 2, "0.0001");
        hsTableView.setText(R.id.tv_right, 3, "0.0001");
        hsTableView.setText(R.id.tv_right, 4, "0.0001");
    }

}
