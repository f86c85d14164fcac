/*
 * Shows a bank account about to be removed, as a read-only table of five fixed rows under a delete
 * title, with a submit button and a default-bank checkbox. showDialoga builds a confirmation
 * dialog titled for operation verification, and both of its buttons finish the activity. The
 * checkbox listener has a case for cb_default_bank, but that case and the default only break.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerBankUnbindActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(click = true, id = R.id.bt_submit)
    private Button btnSubmit;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.cb_default_bank)
    private CheckBox cbDefaultBank;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_infomation_bank_unbind);
    }

    @Override
    protected void initWidget() {

        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.delete_bank_account));

        // The same five fixed rows as the bank detail screen, so the account shown here matches
        // the one shown there. commit follows once all rows are added.
        hsTableView.addTableItem(0, getResources().getString(R.string.company_name), "示例企业", -1, false);
        hsTableView.addTableItem(1, getResources().getString(R.string.settlement_money), "人民币", -1, false);
        hsTableView.addTableItem(2, getResources().getString(R.string.bank), "平安银行", -1, false);
        hsTableView.addTableItem(3, getResources().getString(R.string.deposit_area), "中国广东省深圳市", -1, false);
        hsTableView.addTableItem(4, getResources().getString(R.string.bank_card_number), "6222 5888 3333 4444", -1, false);
        hsTableView.commit();
        cbDefaultBank.setOnCheckedChangeListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        }
    }

    private void showDialoga() {
        // buildBusiness is applied before the title and buttons are set. Confirm and cancel both
        // call finish, so either choice closes this screen.
        HSDialog dialog = new HSDialog(aty).buildBusiness();
        dialog.setTitle("操作验证");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking or unchecking cb_default_bank reaches its own case, which only breaks, so the
        // new state changes nothing here.
        switch (buttonView.getId()) {
            case R.id.cb_default_bank:
                break;
            default:
                break;
        }

    }

}
