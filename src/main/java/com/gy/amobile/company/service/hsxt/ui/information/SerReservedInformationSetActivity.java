/*
 * Shows a two-row table for a reserved question and its answer, preset to fixed text, and a submit
 * button. Clicking submit only shows a success toast; no values are read from the table or sent
 * anywhere.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerReservedInformationSetActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    
    /**
     * Bound with click = true, and no listener is set in this class; its taps are handled in
     * widgetClick under R.id.bt_submit.
     */
    @BindView(click = true, id = R.id.bt_submit)
    private Button btnSubmit;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_setting);
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.information_setting));
        hsTableView.addTableItem(0, getResources().getString(R.string.reserved_information), "你最喜欢的一本书", -1, false);
        hsTableView.addTableItem(1, getResources().getString(R.string.answer), "三国演义", -1, false);
        hsTableView.commit();
    }
    
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()) {
            case R.id.bt_submit:
                // The same toast appears on every submit click, whatever the rows contain.
                ViewInject.toast("设置成功");
                break;
            default:
                break;
        }
    }
    
}
