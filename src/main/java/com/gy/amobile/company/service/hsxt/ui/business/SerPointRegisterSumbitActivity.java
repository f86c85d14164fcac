/*
 * Shows a read-only point-registration confirmation page and, when submit is tapped, a success
 * dialog that repeats its values. initWidget builds a four-row table and fills each row's
 * right-hand text after commit. showConfirmDialog reads those same cells back by row index, so the
 * two methods must agree on the row order: card number, amount used, point scale, points amount
 * (rows 0 to 3). Two further dialog rows carry fixed values that do not come from the table.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** 积分登记-预览页 */
public class SerPointRegisterSumbitActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    /**
     * 1.积分登记确认 初始化界面
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_point_registration);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.point_registration_confirm));
        btSubmit.setText(getResources().getString(R.string.ok));
        // Rows are added with empty right-hand text. The values are set only after commit, through
        // the tv_right view of each row, addressed by its index.
        hsTableView.addTableItem(0, getResources().getString(R.string.hs_card_number), "", R.color.hint_font_color, true);
        hsTableView.addTableItem(1, getResources().getString(R.string.using_number), "", R.color.hint_font_color, true);
        hsTableView.addTableItem(2, getResources().getString(R.string.point_scale), "", R.color.hint_font_color, true);
        hsTableView.addTableItem(3, getResources().getString(R.string.points_amount), "", R.color.hint_font_color, true);
        hsTableView.commit();
        // These texts are the only source of the values shown later. showConfirmDialog reads them
        // back from the table rather than from a field.
        hsTableView.setText(R.id.tv_right, 0, "05001010001");
        hsTableView.setText(R.id.tv_right, 1, "1,000.00");
        hsTableView.setText(R.id.tv_right, 2, "0.0001");
        hsTableView.setText(R.id.tv_right, 3, "0.1");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Submit only opens the dialog. This class sends no request.
            case R.id.btSubmit:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    /** 2.积分登记成功 */
    public void showConfirmDialog() {
        HSDialog dialog = new HSDialog(this);
        dialog.buildSpecial();
        dialog.setTitle("积分登记成功");
        // Row indexes 0 to 3 must match those used in initWidget. A reordered row would show its
        // value under another label.
        dialog.addMessage(getResources().getString(R.string.hs_card_number), hsTableView.getText(R.id.tv_right, 0));
        dialog.addMessage(getResources().getString(R.string.using_number), hsTableView.getText(R.id.tv_right, 1));
        dialog.addMessage(getResources().getString(R.string.point_scale), hsTableView.getText(R.id.tv_right, 2));
        dialog.addMessage(getResources().getString(R.string.points_amount), hsTableView.getText(R.id.tv_right, 3));
        // These two rows use fixed strings, not table cells, so they do not follow changes to the
        // table.
        dialog.addMessage(getResources().getString(R.string.proportion_of_points_to_cash), "1.0000");
        dialog.addMessage(getResources().getString(R.string.deduct_prepaid_point), "0.1");
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        dialog.show();
    }
}
