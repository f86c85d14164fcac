/*
 * Form for requesting a change of the company's key registration details. initWidget builds a
 * twelve-row HSTableView (rows 0 to 11) and fills rows 1 to 10 with fixed values. The title-bar
 * button opens the submit screen, and tapping row 4 opens the document-type chooser for a result.
 * onActivityResult then writes the chosen type into row 4's middle text and switches it from hint
 * colour to content colour.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 重要信息变更
 * 
 */
public class SerInformationChangeActivity extends BaseActivity
{
    @BindView(id=R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id=R.id.hs_tableview)
    private HSTableView hsTableView;
    private String[] papersTypes;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_information_change);
    }

    @Override
    protected void initData()
    {
        super.initData();
        papersTypes = getResources().getStringArray(R.array.hsxt_profile_certification);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.important_information_change));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.document_image_upload));
        // The title-bar button opens SerInformationChangeSubmitActivity without passing any of the
        // form's values.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0)
            {
                showActivity(aty, SerInformationChangeSubmitActivity.class);
            }
        });

        // Row 0 shows a fixed registration number; rows 1 to 3 and 5 to 11 use the overload taking
        // -1 with an empty value, filled later by setText.
        hsTableView.addTableItem(0, getResources().getString(R.string.company_res_number), "05160000000", -1, false);
        hsTableView.addTableItem(1, -1, getResources().getString(R.string.company_name), "", true, 1, 30);
        hsTableView.addTableItem(2, -1, getResources().getString(R.string.company_address), "", true, 1, 0, -1);
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.legal_person), "", true);
        // Row 4 starts with the choose_papers_type prompt in hint colour and a next arrow; its
        // middle text is replaced through onActivityResult.
        hsTableView.addTableItem(4, getResources().getString(R.string.papers_type),
                getResources().getString(R.string.choose_papers_type), R.color.hint_font_color, false, R.drawable.next,
                true);
        hsTableView.addTableItem(5, -1, getResources().getString(R.string.papers_number), "", true);
        hsTableView.addTableItem(6, -1, getResources().getString(R.string.business_license_no), "", true);
        hsTableView.addTableItem(7, -1, getResources().getString(R.string.organization_code), "", true);
        hsTableView.addTableItem(8, -1, getResources().getString(R.string.taxpayer_id), "", true);
        hsTableView.addTableItem(9, -1, getResources().getString(R.string.contacts), "", true);
        hsTableView.addTableItem(10, -1, getResources().getString(R.string.contact_phone), "", true);
        hsTableView.addTableItem(11, -1, getResources().getString(R.string.change_cause), "", true);
        // commit() comes after all rows are added; the calls below address rows by the index given
        // to addTableItem, so those indices must stay in step.
        hsTableView.commit();
        // Rows 1 and 2, name and address, are allowed to wrap over several lines.
        hsTableView.getEditObject(1).setSingleLine(false);
        hsTableView.getEditObject(2).setSingleLine(false);

        hsTableView.setText(R.id.et_right, 1, "示例公司");
        hsTableView.setText(R.id.et_right, 2, "示例省示例市示例路1号");
        hsTableView.setText(R.id.et_right, 3, "张三");
        hsTableView.setText(R.id.et_right, 4, "身份证");
        hsTableView.setText(R.id.et_right, 5, "000000199001010000");
        hsTableView.setText(R.id.et_right, 6, "32500197705216");
        hsTableView.setText(R.id.et_right, 7, "4319271869212");
        hsTableView.setText(R.id.et_right, 8, "00197705216");
        hsTableView.setText(R.id.et_right, 9, "李四");
        hsTableView.setText(R.id.et_right, 10, "13800000000");

        // No row index is passed here, unlike the per-row setText calls above.
        hsTableView.setTextViewWidth(R.id.tv_left, 200);

        hsTableView.setClickListener(4, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(aty, SerDocumentTypeChooseActivity.class);
                intent.putExtra("is_select", true);
                // Sends request code 11 and is_select=true to the chooser.
                startActivityForResult(intent, 11);
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The switch keys on resultCode alone; requestCode is not compared, so any RESULT_OK
        // result with a document extra updates row 4.
        switch (resultCode)
        { // resultCode为结果码
            case Activity.RESULT_OK: // 此处需注意，启动Activity 时使用startActivityForResult方法，
                                     // 需要注意在Activity的onActivityResult方法中 resultCode一定要是RESULT_OK
                                     // ，否则不能轻易拿到data
                String document = data.getStringExtra("document");
                // A RESULT_OK without the document extra leaves row 4 unchanged, still in hint
                // colour if nothing was picked before.
                if (document != null)
                {
                    hsTableView.setText(R.id.tv_middle, 4, document);
                    // The colour change shows that a value was chosen, replacing the hint look of
                    // the prompt.
                    hsTableView.setTextColor(R.id.tv_middle, 4, R.color.content_font_color);
                }

                break;
            default:
                break;
        }

    }

}
