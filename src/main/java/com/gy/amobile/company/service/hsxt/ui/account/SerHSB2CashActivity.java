/*
 * Shows the form for turning HS coins into cash: one balance row and one numeric field for the
 * amount. Nothing is loaded in initData, and the balance row's count text starts empty. Submitting
 * passes the typed amount to SerHSB2CashNextActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 互生币转现金
 * 
 */
public class SerHSB2CashActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;

    private EditText etAmtIpt;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb2consume_acc);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.HS_coins_to_cash));

        // The count text passed here is empty, and nothing in this activity fills it later.
        uiTableView.addBasicItem(R.drawable.img_hsb_account_little, getResources()
                .getString(R.string.operating_income_account_balance), null, "");
        uiTableView.commit();
        // Colours the count text of row 0, the only row, in red.
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();

        // Adds one editable row that accepts numbers; its index 0 is what submit reads back.
        hsTableView.addTableItem(0, -1,
                getResources().getString(R.string.post_transfer_cash_amount),
                getResources().getString(R.string.input_amount), true, InputType.TYPE_CLASS_NUMBER);

        hsTableView.commit();
        // Widens the left label to 170 so the amount caption fits beside the input.
        hsTableView.setTextViewWidth(R.id.tv_left, 170);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.btSubmit:
                Intent intent = new Intent(aty, SerHSB2CashNextActivity.class);
                // The typed text is passed on unchanged under "amtInput"; it may be empty.
                intent.putExtra("amtInput", hsTableView.getText(R.id.et_right, 0));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
