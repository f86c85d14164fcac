/*
 * Collects a point registration of card number, amount and a point rate chosen on another screen.
 * Row 2 opens SerPointProportionActivity for a result, and the returned "point" extra is written
 * into that row and recoloured. The submit button opens SerPointRegisterSumbitActivity through
 * showActivity with only the target class, so no entered values are handed over in that call.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 积分登记
 * 
 */
public class SerPointRegisterActivity extends BaseActivity {
    /** 标题 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /** table显示布局 */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /** 提交按钮 */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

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

        titleBar.setTitleText(getResources().getString(R.string.point_registration));
        // Rows 0 and 1 use TYPE_CLASS_NUMBER without the decimal flag, so both fields take whole
        // digits only; their hints come from string resources.
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.hs_card_number),
                getResources().getString(R.string.input_11_hs_card_number), true,
                InputType.TYPE_CLASS_NUMBER);
        hsTableView.addTableItem(1, -1, getResources().getString(R.string.using_number),
                getResources().getString(R.string.input_business_money), true, InputType.TYPE_CLASS_NUMBER);
        // Row 2 is a chooser row: hint text in hint colour and a next-arrow drawable, with no
        // typed input.
        hsTableView.addTableItem(2, getResources().getString(R.string.point_scale),
                getResources().getString(R.string.choice_point_rate), R.color.hint_font_color, false,
                R.drawable.next, true);
        hsTableView.commit();
        // The listener is attached after commit, by the same row index 2 that onActivityResult
        // later writes to.
        hsTableView.setClickListener(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerPointRegisterActivity.this, SerPointProportionActivity.class);
                // Request code 0 is not checked on return; SerPointProportionActivity answers with
                // RESULT_OK and a "point" extra.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                showActivity(aty, SerPointRegisterSumbitActivity.class);
                break;
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so leaving the chooser without a pick keeps the hint in row
        // 2.
        switch (resultCode) {
            case RESULT_OK:
                String point = data.getStringExtra("point");
                // A missing extra also keeps the hint; otherwise row 2's middle text shows the
                // rate, for example "0.1000", and its colour changes from hint to content.
                if (point != null) {
                    hsTableView.setText(R.id.tv_middle, 2, point);
                    hsTableView.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
                }
                break;
        }

    }

}
