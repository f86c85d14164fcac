/*
 * Shows and edits a company's contact details across three HSTableView tables plus an email row.
 * hsTableView holds name and phone as fixed rows and address, zip code and website as editable
 * rows. hsOtherTableView holds office phone, fax, job title and QQ. hsBottomTableView holds one
 * clickable row that opens the letter-of-attorney screen. Each table is built with addTableItem
 * calls and then commit, and only after that are label widths and row texts set by row index. The
 * underlined modify link opens SerEmailBindActivity through widgetClick, and the title bar's
 * submit button finishes the activity.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.information.ContactLetterOfAttorneyActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 
 * <p> 
 * 企业联系人信息
 * </br>
 */
public class SerContactInfoAcitvity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * Taps on this view reach widgetClick's tv_modify case.
     */
    @BindView(click = true, id = R.id.tv_modify)
    private TextView tvModify;

    @BindView(click = true, id = R.id.tv_email)
    private TextView tvEmail;

    @BindView(id = R.id.tv_authenticated)
    private TextView tvAuthienticated;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @BindView(id = R.id.ui_tableview)
    private UITableView uiTableView;

    @BindView(id = R.id.hs_other_tableview)
    private HSTableView hsOtherTableView;

    @BindView(id = R.id.hs_bottom_tableview)
    private HSTableView hsBottomTableView;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_infomation_contact_info);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.company_contact));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
        // Submit only finishes the activity and does not read the edited rows.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        hsTableView.addTableItem(0, getResources().getString(R.string.contacts), "张三", -1, false);
        hsTableView.addTableItem(1, getResources().getString(R.string.contact_phone), "13800000000", -1, false);
        // The address row takes more arguments than the other editable rows, and it is the row
        // that is made multi-line further down.
        hsTableView.addTableItem(2, -1, getResources().getString(R.string.contact_address), "", true, 1, 30, -1);
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.zip_code), "", true);
        hsTableView.addTableItem(4, -1, getResources().getString(R.string.unit_web), "", true);
        hsTableView.commit();
        // Sets the left label width for this table after commit. The same 170 is used for
        // hsOtherTableView and for tvEmail's width.
        hsTableView.setTextViewWidth(R.id.tv_left, 170);

        hsOtherTableView.addTableItem(0, -1, getResources().getString(R.string.office_tel), "", true);
        hsOtherTableView.addTableItem(1, -1, getResources().getString(R.string.fax_number), "", true);
        hsOtherTableView.addTableItem(2, -1, getResources().getString(R.string.contacts_job), "", true);
        hsOtherTableView.addTableItem(3, -1, getResources().getString(R.string.contact_work_qq), "", true);
        hsOtherTableView.commit();
        hsOtherTableView.setTextViewWidth(R.id.tv_left, 170);

        // Row 2 is the address editor. setSingleLine(false) lets the long address wrap over
        // several lines instead of scrolling sideways.
        hsTableView.getEditObject(2).setSingleLine(false);
        hsTableView.setText(R.id.et_right, 2, "广东省深圳市示例区示例路1号示例大厦1楼");
        hsTableView.setText(R.id.et_right, 3, "518000");
        hsTableView.setText(R.id.et_right, 4, "www.company.example");

        tvEmail.setText("contact@mail.example");
        // The width of 170 matches the label width of the two upper tables, and CENTER_VERTICAL
        // centres the email text within its row.
        LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(170, LinearLayout.LayoutParams.WRAP_CONTENT);
        pams.gravity = Gravity.CENTER_VERTICAL;
        tvEmail.setLayoutParams(pams);
        // Adds the underline flag, keeping any other paint flag already set.
        tvModify.getPaint().setFlags(tvModify.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        hsOtherTableView.setText(R.id.et_right, 0, "0755-10000001");
        hsOtherTableView.setText(R.id.et_right, 1, "0755-10000002");
        hsOtherTableView.setText(R.id.et_right, 2, "总经理");
        hsOtherTableView.setText(R.id.et_right, 3, "100000001");

        // A single row with a trailing next icon. Its taps are handled by the listener set below,
        // not by widgetClick.
        hsBottomTableView.addTableItem(0, getResources().getString(R.string.contact_letter_of_attorney), "", -1, false,
            R.drawable.next, true);
        hsBottomTableView.commit();
        hsBottomTableView.setTextViewWidth(R.id.tv_left, 300);
        hsBottomTableView.setClickListener(0, new View.OnClickListener() {         
            @Override
            public void onClick(View v) {
                String contactProxyPath = "";
                Bundle bundle = new Bundle();
                bundle.putString("contactProxyPath",contactProxyPath);
                // The target is ContactLetterOfAttorneyActivity from the hsxt.ui.information
                // package, not SerContactLetterOfAttorneyActivity in this package. It receives
                // contactProxyPath in the bundle.
                showActivity(aty,ContactLetterOfAttorneyActivity.class,bundle);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // tv_modify is the underlined link. It opens the email binding screen rather than
            // editing tvEmail in place.
            case R.id.tv_modify:
                // 绑定邮箱
                showActivity(aty, SerEmailBindActivity.class);
                break;
            default:
                break;
        }
    }
}
