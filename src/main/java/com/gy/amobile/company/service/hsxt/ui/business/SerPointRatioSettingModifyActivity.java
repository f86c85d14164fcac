/*
 * Editable form of the point-rate screen: five rows that accept decimal numbers, each prefilled,
 * plus a save button. It uses the same layout as SerPointRatioSettingActivity and shows btSubmit
 * itself. Rows are added, given gravity and committed, and only then filled through their editable
 * et_right views. widgetClick dispatches on the view id.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** 
 * 积分比率设置
 * 
 */
public class SerPointRatioSettingModifyActivity extends BaseActivity {
    /** 标题 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** table显示布局 */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /** 保存 */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btnSave;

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

        // Made visible here; SerPointRatioSettingActivity uses the same layout without touching
        // this button.
        btnSave.setVisibility(View.VISIBLE);
        // The -1 sits in the colour position. The input type combines TYPE_CLASS_NUMBER with
        // TYPE_NUMBER_FLAG_DECIMAL, so digits and a decimal point such as 0.0001 are accepted;
        // without the signed flag the keyboard offers no minus sign.
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.point_scale_1), "", true,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        hsTableView.addTableItem(1, -1, getResources().getString(R.string.point_scale_2), "", true,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        hsTableView.addTableItem(2, -1, getResources().getString(R.string.point_scale_3), "", true,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.point_scale_4), "", true,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        hsTableView.addTableItem(4, -1, getResources().getString(R.string.point_scale_5), "", true,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Set before commit, together with the row definitions.
        hsTableView.setGravity(true);
        hsTableView.commit();

        // Writes to et_right, the editable field, rather than tv_right as the read-only screen
        // does; using tv_right here would fill a different view.
        hsTableView.setText(R.id.et_right, 0, "0.0001");
        hsTableView.setText(R.id.et_right, 1, "0.0001");
        hsTableView.setText(R.id.et_right, 2, "0.0001");
        hsTableView.setText(R.id.et_right, 3, "0.0001");
        hsTableView.setText(R.id.et_right, 4, "0.0001");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                break;
        }
    }
}
