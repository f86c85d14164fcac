/*
 * Collects a company manage number and a company name as search criteria and, on the submit click,
 * starts SerAuthCodeQueryResultActivity with both values as intent extras, where the query itself
 * runs. The layout is set first, then initWidget builds the two-row form; btSubmit is bound with
 * click = true and its clicks are handled in widgetClick.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 报单中心 -> 可用授权码查询：授权码信息查询
 *
 */
public class SerAuthCodeQueryActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.bt_submit, click = true)
    private Button btSubmit;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_setting);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.authorization_code_query));

        // Row 0 takes the manage number and row 1 the company name; widgetClick reads the edit
        // fields by these indexes, so reordering the rows changes which value goes into which
        // extra.
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.company_manage_number),
                getResources().getString(R.string.input_company_manage_number),
                true, 2);
        hsTableView.addTableItem(1, -1, getResources().getString(R.string.company_name),
                getResources().getString(R.string.input_company_name),
                true);
        hsTableView.commit();
        // The colour and filter calls come after commit, once the rows have been added.
        hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
        // Caps the manage number at 11 characters as it is typed; the name field has no length
        // cap.
        hsTableView.getEditObject(0).setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        btSubmit.setText(getResources().getString(R.string.query_now));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.bt_submit: // 立即查询
                // Both values are passed on exactly as typed, even when empty, so the result
                // screen receives empty strings for blank fields.
                String numStr = hsTableView.getEditObject(0).getText().toString();
                String nameStr = hsTableView.getEditObject(1).getText().toString();
                Intent intent = new Intent(aty,SerAuthCodeQueryResultActivity.class);
                intent.putExtra("manageNumber",numStr);
                intent.putExtra("corp_name",nameStr);
                showActivity(aty,intent);
                break;
            default:
                break;
        }
    }
}
