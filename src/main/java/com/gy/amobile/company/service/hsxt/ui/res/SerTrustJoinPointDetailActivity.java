/*
 * Shows the detail of a trust join-point application. initWidget labels the button and builds a
 * nine-row table; two rows show a blue "check" value. Tapping the button opens
 * SerApplyStopPointSubActivity with isTrustJoin set to true. initData fills a local list with ten
 * sample entries, and getDetailInfo posts a business request while a loading hud is shown.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.content.Intent;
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
 * 信托管理网点申请详情
 */
public class SerTrustJoinPointDetailActivity extends BaseActivity {

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(id = R.id.hsTableViewOther)
    private HSTableView hsTableViewOther;

    @BindView(id = R.id.xuxian)
    private View xuxian;
    /**
     * click = true pairs with widgetClick, which matches this id to open the stop-point screen.
     */
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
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
        // Indexes 0 to 9 with the digit appended, e.g. i = 7 gives title "企业互生号7" and value
        // "05001010007".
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
        // Shown before the request; both callbacks dismiss it, and a failure then shows the
        // returned message.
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
        titleBar.setTitleText(getResources().getString(R.string.join_point_trust_detail));
        // The shared layout's button is relabelled here to match this approval screen.
        btSubmit.setText("审批");
        // Nine rows with indexes 0 to 8; all except 6 and 8 start with an empty value.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_manager_no), "", false);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), "", false);
        hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.contact), "", false);
        hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contact_phone_no), "", false);
        hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.enterprise_state), "", false);
        hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.for_business), "", false);
        // Rows 6 and 8 pass R.color.blue and use the check string as their value, unlike the plain
        // rows.
        hsTableView.addTableItem(6, -1, R.color.blue, getResources().getString(R.string.reason_for_stopping), getResources().getString(R.string.check), false);
        hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.apply_date), "", false);
        hsTableView.addTableItem(8, -1, R.color.blue, getResources().getString(R.string.business_document), getResources().getString(R.string.check), false);

        // Width and left colour are set after commit, once all nine rows have been added.
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 180);
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                Intent intent = new Intent(aty, SerApplyStopPointSubActivity.class);
                // The extra isTrustJoin = true is passed with the intent to
                // SerApplyStopPointSubActivity.
                intent.putExtra("isTrustJoin", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
