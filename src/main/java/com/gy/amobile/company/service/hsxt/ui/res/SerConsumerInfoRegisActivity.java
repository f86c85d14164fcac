/*
 * Shows a service company's consumer registration form. initData loads the nationality and ID-type
 * string arrays, and initWidget builds two tables from them. The top table takes the card number,
 * nationality, ID type, name, ID number and phone. The bottom table asks for name, ID number and
 * phone a second time. Tapping save only shows a success toast and finishes the activity.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

/**
 * 服务公司 消费者信息登记
 */
public class SerConsumerInfoRegisActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar, click = true)
    private TitleBar titleBar;
    @BindView(id = R.id.hs_tableview_top, click = true)
    private HSTableView tableview_top;
    @BindView(id = R.id.hs_tableview_bottom, click = true)
    private HSTableView tableview_bottom;
    @BindView(id = R.id.btn_save)
    private Button btn_save;

    /**
     * Option lists for the two picker rows, filled in initData and read in initWidget. initData
     * must run first: passing a null array to Arrays.asList throws.
     */
    private String[] countries;
    private String[] idTypes;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_consumer_info_registration);
    }

    @Override
    protected void initData()
    {
        super.initData();
        countries = getResources().getStringArray(R.array.hsxt_person_nationality);
        idTypes = getResources().getStringArray(R.array.hsxt_profile_certification);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.consumer_info_registration));

        // Rows are added by index and only appear after commit. Rows 0, 3, 4 and 5 take typed text
        // with a hint string.
        tableview_top.addTableItem(0, -1,
                getResources().getString(R.string.hs_card_number),
                getResources().getString(R.string.input_hs_card_number), true);

        // Rows 1 and 2 are pickers rather than text fields, showing the next_down icon and
        // offering the arrays loaded in initData.
        tableview_top.addTableItem(1, R.drawable.next_down, -1,
                getResources().getString(R.string.nationality), "请选择国籍", Arrays.asList(countries),
                0);

        tableview_top.addTableItem(2, R.drawable.next_down, -1,
                getResources().getString(R.string.id_type), "请选择证件类型", Arrays.asList(idTypes),
                0);

        tableview_top.addTableItem(3, -1,
                getResources().getString(R.string.id_name),
                getResources().getString(R.string.input_id_name), true);

        tableview_top.addTableItem(4, -1,
                getResources().getString(R.string.id_number),
                getResources().getString(R.string.input_id_number), true);

        tableview_top.addTableItem(5, -1,
                getResources().getString(R.string.cell_phone_number),
                getResources().getString(R.string.input_phone_number), true, 3);

        tableview_top.commit();

        // The bottom table asks again for name, ID number and phone so the two entries can be
        // compared.
        tableview_bottom.addTableItem(0, -1,
                getResources().getString(R.string.confirm_id_name),
                getResources().getString(R.string.input_id_name_again), true);

        tableview_bottom.addTableItem(1, -1,
                getResources().getString(R.string.confirm_id_number),
                getResources().getString(R.string.input_id_number_again), true);

        tableview_bottom.addTableItem(2, -1,
                getResources().getString(R.string.confirm_phone_number),
                getResources().getString(R.string.input_phone_number_again), true, 3);

        tableview_bottom.commit();

        // Width is set after commit and affects only the bottom table's left labels.
        tableview_bottom.setTextViewWidth(R.id.tv_left,170);

        // The save button is bound without click = true, so its listener is registered here, and
        // its clicks reach widgetClick.
        btn_save.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                // Shows the success toast, then closes this screen.
                Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }
}
