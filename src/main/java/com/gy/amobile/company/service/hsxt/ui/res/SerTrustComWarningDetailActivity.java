/*
 * Shows the detail screen for a trust company warning. initWidget builds a seven-row table with
 * resource labels and empty values, and tapping the submit button opens SerComStopApplyActivity.
 * initData fills a local list with ten sample entries. getDetailInfo posts a business request
 * while a loading hud is shown.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SingleDetail;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信托企业警告详情
 */
public class SerTrustComWarningDetailActivity extends BaseActivity {

    /**
     * Main table that initWidget fills with labelled rows and styles by the left text view id.
     */
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.hsTableViewOther)
    private HSTableView hsTableViewOther;

    @BindView(id = R.id.xuxian)
    private View xuxian;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /**
     * click = true pairs with widgetClick, which matches this button's id to open the
     * stop-application screen.
     */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;
    /**
     * Filled with ten sample entries in initData.
     */
    private List<SingleDetail> list = new ArrayList<SingleDetail>();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_com_res_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // Builds entries with indexes 0 to 9 and appends the loop digit to each string, e.g. i = 3
        // gives the title "企业互生号3" and the value "05001010003".
        for (int i = 0; i < 10; i++) {
            SingleDetail vg = new SingleDetail();
            vg.setIndex(i);
            vg.setTitle("企业互生号" + i);
            vg.setValue("0500101000" + i);
            list.add(vg);
        }
    }

    /**
     * 获取详情信息
     */
    private void getDetailInfo() {
        StringParams params = new StringParams();
        IBusinessService bs = new BusinessService();
        // The hud is shown before the request, so both callbacks dismiss it; on failure the
        // returned message is shown in its place.
        HSHud.showLoadingMessage(aty, "", true);
        bs.postBusinessData("", aty, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                HSHud.dismiss();
            }

            @Override
            public void onFailure(String strMsg) {
                HSHud.dismiss();
                HSHud.showErrorMessage(aty, strMsg);
            }
        }, params);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.trust_res_detail));
        // Seven rows with indexes 0 to 6, each with a resource label and an empty value string.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_manager_no), "", false);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), "", false);
        hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.contact), "", false);
        hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contact_phone_no), "", false);
        hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.enterprise_state), "", false);
        hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.warning_start_time), "", false);
        hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.warning_causes), "", false);


        // Left-column width and colour are set after commit, once all seven rows have been added.
        hsTableView.setIsListItem(true);
        hsTableView.commit();

        hsTableView.setTextViewWidth(R.id.tv_left, 180);
        // The @SuppressLint("ResourceAsColor") on this method covers this call, which passes a
        // colour resource id rather than a resolved colour value.
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only btSubmit is handled; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btSubmit:
                showActivity(aty, SerComStopApplyActivity.class);
                break;
            default:
                break;
        }
    }
}
