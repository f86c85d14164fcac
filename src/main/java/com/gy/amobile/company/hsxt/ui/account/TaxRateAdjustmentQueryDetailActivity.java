/*
 * Shows one tax-rate adjustment application: the fields carried over from the list screen, plus an
 * audit section fetched from the apply-details endpoint. initData reads the taxAct extra, keeps
 * its applyId and proof-material path, and starts the request. initWidget builds both tables and
 * fills the first one from the extra. When the server answers with result code 0 and audit data,
 * refreshView shows xuxian and the audit table and fills them in. Tapping row 5 of the first table
 * opens the proof material in an image viewer.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CityTaxJointAct;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.information.AttachZoomableImageViewActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxRateAdjustmentQueryDetailActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.hsTableViewOther)
    private HSTableView hsTableViewOther;

    @BindView(id = R.id.xuxian)
    private View xuxian;

    private String trade_sn;
    /**
     * Key for the details request; without it no request is sent.
     */
    private String applyId;
    /**
     * Passed as picUrl when the proof-material row is tapped; it stays null if no extra arrived.
     */
    private String proveMaterialPath;

    private CityTaxJointAct taxAct;

    private String[] auditResults;//审核结果

    private String appStatus = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        auditResults = getResources().getStringArray(R.array.results_of_the_audit);

        // The same key the list adapter uses when it starts this screen.
        taxAct = (CityTaxJointAct) getIntent().getSerializableExtra("taxAct");
        if (taxAct != null) {
            applyId = taxAct.getApplyId();
            proveMaterialPath = taxAct.getProveMaterialPath();
        }

        getCityTaxApplyDetail();

    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.tax_rate_adjustment_applications_detail));

        // Seven rows, indices 0 to 6. Row 5 shows a fixed check label in red2 instead of data and
        // acts as a link.
        hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.apply_business_number), "", true);
        hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.apply_time), "", true);
        hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.original_tax_rate), "", true);
        hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.apply_adjustment_tax_rate), "", true);
        hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.application_description), "", true);
        hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.proof_material), getResources().getString(R.string.check), true);
        hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.the_application_operator), "", true);

        hsTableView.setIsListItem(true);
        hsTableView.commit();

        //审核信息
        hsTableViewOther.addTableItem(0, -1, -1, getResources().getString(R.string.results_of_the_audit), "", true);
        hsTableViewOther.addTableItem(1, -1, -1, getResources().getString(R.string.new_rate_date), "", true);
        hsTableViewOther.addTableItem(2, -1, -1, getResources().getString(R.string.audit), "", true);
        hsTableViewOther.addTableItem(3, -1, -1, getResources().getString(R.string.audit_time), "", true);
        // Four audit rows, indices 0 to 3, which refreshView fills later.
        hsTableViewOther.setIsListItem(true);
        hsTableViewOther.commit();


        // Row 5 is not set here, so it keeps the check label.
        if (taxAct != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            long time = taxAct.getApplyDate();
            Date date = new Date(time);
            String transDate = dateFormat.format(date);

            hsTableView.setText(R.id.tv_right, 0, taxAct.getApplyNo());
            hsTableView.setText(R.id.tv_right, 1, transDate);
            hsTableView.setText(R.id.tv_right, 2, taxAct.getCurrentTaxRate());
            hsTableView.setText(R.id.tv_right, 3, taxAct.getApplyTaxRate());
            hsTableView.setText(R.id.tv_right, 4, taxAct.getAppReson());
            hsTableView.setText(R.id.tv_right, 6, taxAct.getCreatedBy());
        }

        // Opens the image viewer with proveMaterialPath as picUrl.
        hsTableView.setClickListener(5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 查看凭证材料
                Intent intent = new Intent(TaxRateAdjustmentQueryDetailActivity.this,AttachZoomableImageViewActivity.class);
                intent.putExtra("picUrl", proveMaterialPath);
                startActivity(intent);

            }
        });
    }



    /**
     * Called only from the details response, with a non-null approval record.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    private void refreshView(CityTaxJointAct act) {

        if(act != null){
            xuxian.setVisibility(View.VISIBLE);
            // LAYER_TYPE_SOFTWARE makes xuxian draw without hardware acceleration; this is applied
            // only on API 15 and above.
            if (Build.VERSION.SDK_INT >= 15) {

                xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            hsTableViewOther.setVisibility(View.VISIBLE);

            // The status cell comes from the approval result, not from the application status
            // shown in the list. It uses the same code-to-label mapping as the list, and an
            // unknown code leaves the cell empty.
            String appStatus = act.getApprResult();
            String status = "";

            if(appStatus.equals("W")){
                status = auditResults[0];
            }else if(appStatus.equals("1Y")){
                status = auditResults[1];
            }else if(appStatus.equals("Y")){
                status = auditResults[2];
            }else if(appStatus.equals("N")){
                status = auditResults[3];
            }

            hsTableViewOther.setText(R.id.tv_right, 0, status);

            // For N or 1Y the new-rate-date row is hidden; its text is still set below but not
            // shown.
            if(appStatus.equals("N") || appStatus.equals("1Y")){
                hsTableViewOther.hideTableItem(1);
            }

            hsTableViewOther.setText(R.id.tv_right, 1, act.getEffectiveDate());
            hsTableViewOther.setText(R.id.tv_right, 2, act.getApprReason());
            hsTableViewOther.setText(R.id.tv_right, 3, act.getApprDate());

        }

    }

    private void getCityTaxApplyDetail() {

        // Needs a non-empty applyId and a cached employee account; otherwise the audit section is
        // never filled.
        if(!StringUtils.isEmpty(applyId)){

            User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            EmployeeAccount employeeAct=null;
            if(userinfo != null){
                employeeAct = userinfo.getEmployeeAccount();
            }
            if(employeeAct != null){
                String resource_no = employeeAct.getEnterpriseResourceNo();
                String user_name = employeeAct.getAccountNo();
                InputParamsUtil ipUtil = new InputParamsUtil();
                ipUtil.put("resource_no",resource_no);
                ipUtil.put("user_name",user_name);
                ipUtil.put("applyId",applyId);
                StringParams params = new StringParams();
                // The query fields are sent as one string under params, like the list request.
                params.put("params",ipUtil.toString());
                String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CITY_TAX_JOINT_APPLY_DETAILS));
                AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 200:
                                CityTaxJointAct data = (CityTaxJointAct) msg.obj;

                                // Only status 200 with result code 0 and a non-null getTaxRateAppr
                                // updates the view; any other reply leaves the audit section as it
                                // was.
                                if(data.getResultCode().equals("0")){

                                    if(data.getTaxRateAppr() != null){
                                        refreshView(data.getTaxRateAppr());
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    };
                }, CityTaxJointAct.class);
            }
        }

    }



}
