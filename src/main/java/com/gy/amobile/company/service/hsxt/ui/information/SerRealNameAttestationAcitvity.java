/*
 * Shows a read-only real-name certification summary. initData loads the certificate-type array,
 * and initWidget builds a nine-row HSTableView with empty values, commits it, then fills each row
 * with fixed text by row index. The title-bar button labelled next opens
 * SerDocumentsUploadActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * 实名认证页面
 *
 */
public class SerRealNameAttestationAcitvity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    
    private String[] papersTypes; 
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_attestation);
    }

    @Override
    protected void initData() {
        super.initData();
        papersTypes = getResources().getStringArray(R.array.hsxt_profile_certification); //证件类型
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.real_name_authentication_info));
        titleBar.showButton(R.id.btn_operate);
        // The operate button is shown and relabelled before its listener is set; the listener
        // opens the upload page without passing any of the table values.
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳到下一个页面(上传证件)
               showActivity(aty, SerDocumentsUploadActivity.class);
            }
        });
        // Rows 0 to 8 are added with empty values; their text is written after commit() through
        // setText on R.id.tv_middle, using the same indices.
        hsTableView.addTableItem(0, getResources().getString(R.string.company_res_number), "",  -1, false);
        hsTableView.addTableItem(1, getResources().getString(R.string.company_name), "",  -1, false);
        hsTableView.addTableItem(2, getResources().getString(R.string.company_address), "", -1, false);
        hsTableView.addTableItem(3, getResources().getString(R.string.legal_person), "", -1, false);
        hsTableView.addTableItem(4, getResources().getString(R.string.papers_type), "", -1, false);
        hsTableView.addTableItem(5, getResources().getString(R.string.papers_number), "", -1, false);
        hsTableView.addTableItem(6, getResources().getString(R.string.business_license_no), "", -1, false);
        hsTableView.addTableItem(7, getResources().getString(R.string.organization_code), "", -1, false);
        hsTableView.addTableItem(8, getResources().getString(R.string.taxpayer_id), "", -1, false);
        hsTableView.commit();
        
        // The company name and address rows, indices 1 and 2, have setSingleLine turned off so
        // that long values can wrap onto several lines; like the setText calls, these come after
        // commit().
        hsTableView.getEditObject(1).setSingleLine(false);
        hsTableView.getEditObject(2).setSingleLine(false);
        
        hsTableView.setText(R.id.tv_middle, 0, "05160000000");
        hsTableView.setText(R.id.tv_middle, 1, "示例企业A");
        hsTableView.setText(R.id.tv_middle, 1, "示例企业A");
        hsTableView.setText(R.id.tv_middle, 2, "示例省示例市示例路1号");
        hsTableView.setText(R.id.tv_middle, 3, "张三");
        hsTableView.setText(R.id.tv_middle, 4, "身份证");
        hsTableView.setText(R.id.tv_middle, 5, "000000000000000000");
        hsTableView.setText(R.id.tv_middle, 6, "32500197705216");
        hsTableView.setText(R.id.tv_middle, 7, "4319271869212");
        hsTableView.setText(R.id.tv_middle, 8, "00197705216");
        // Sets the left label column to a width of 200 for the table, after all the text is in
        // place.
        hsTableView.setTextViewWidth(R.id.tv_left, 200);
    }
    
}
