/*
 * First step of an application to stop an activity. It shows a reason field, two tappable link
 * texts and a next button. The button opens SerStopActivitiesApplyCheckActivity without extras, so
 * nothing entered here is passed to the next page.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/** 申请终止活动-填写页面 */
public class SerStopActivitiesApplyActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.et_reason)
    private EditText etReason;

    @BindView(id = R.id.tv_download)
    private TextView tvDownload;
    @BindView(id = R.id.tv_upload)
    private TextView tvUpload;
    @BindView(id = R.id.tv_instruction1)
    private TextView tvInstruction1;

    @BindView(id = R.id.tv_instruction2)
    private TextView tvInstruction2;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    /**
     * 1.申请终止活动-填写申请
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_stop_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.stop_activity_apply));
        btSubmit.setText(getResources().getString(R.string.next));
        // Each label is wrapped in an HTML anchor and parsed by Html.fromHtml into a Spanned with
        // a URL span. The link target is fixed here and does not come from resources.
        Spanned downloadstr = Html.fromHtml("<a href=\"http://www.baidu.com\">" + getResources() .
                getString(R.string.download_business_apply_model) + "</a> ");
        Spanned uploadstr = Html.fromHtml("<a href=\"http://www.baidu.com\">" + getResources() .
                getString(R.string.upload_business_apply) + "</a> ");

        tvDownload.setText(downloadstr);
        // LinkMovementMethod is what makes the span react to taps. Without it the text only looks
        // like a link.
        tvDownload.setMovementMethod(LinkMovementMethod.getInstance());

        tvUpload.setText(uploadstr);
        tvUpload.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                Intent it = new Intent();
                // Moves to the check page without extras, so the reason text stays on this page.
                showActivity(aty, SerStopActivitiesApplyCheckActivity.class);

                break;
            default:
                break;
        }
    }

}
