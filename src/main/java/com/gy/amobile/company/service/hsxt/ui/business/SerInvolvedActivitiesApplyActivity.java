/*
 * Shows the form for applying to take part in an activity, reusing the stop-activity layout with
 * its own title and reason label. initWidget turns the download and upload labels into clickable
 * HTML links and hides the tips block. The submit button opens showSuccessDialog, which builds a
 * dialog holding a centered text view and a confirm button.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 参与活动提交申请
 *
 */
public class SerInvolvedActivitiesApplyActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView( id = R.id.tv_stop_reason)
    private TextView tvReason;
    @BindView( id = R.id.et_reason)
    private EditText etReason;
    @BindView( id = R.id.tv_download)
    private TextView tvDownload;
    @BindView( id = R.id.tv_upload)
    private TextView tvUpload;
    @BindView( id = R.id.btSubmit , click = true)
    private Button btSubmit;
    @BindView( id = R.id.ll_tips)
    private LinearLayout llTips;



    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_stop_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.involve_activity_apply));
        tvReason.setText(getResources().getString(R.string.involve_activity_reason));
        // Html.fromHtml wraps each label in an anchor. Setting LinkMovementMethod below is what
        // makes the link respond to taps; without it the text only looks like a link.
        Spanned downloadstr = Html.fromHtml("<a href=\"http://www.baidu.com\">"
                + getResources().getString(R.string.download_business_apply_model) + "</a> ");
        Spanned uploadstr = Html.fromHtml("<a href=\"http://www.baidu.com\">"
                + getResources().getString(R.string.upload_business_apply) + "</a> ");
        tvDownload.setText(downloadstr);
        tvDownload.setMovementMethod(LinkMovementMethod.getInstance());
        tvUpload.setText(uploadstr);
        tvUpload.setMovementMethod(LinkMovementMethod.getInstance());
        // 8 is the value of View.GONE, so the tips block is hidden and takes no space in the
        // layout.
        llTips.setVisibility(8);
    }

    /**
     * 提交弹出框
     */
    protected void showSuccessDialog() {
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.sumbit_apply_success));
        TextView v = new TextView(aty);
        // The message view is a plain TextView, as wide as its text and 200 px tall, that is
        // handed to the dialog through addMessageView.
        RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 200);
        v.setLayoutParams(pms);
        v.setGravity(Gravity.CENTER);
        v.setText("提示内容");
        v.setBackgroundColor(Color.TRANSPARENT);
        float marginLeft = getResources().getDimension(R.dimen.table_title_margin_left);
        float marginTop = getResources().getDimension(R.dimen._5dp);
        // Both dimensions are already in pixels, and setPadding uses them as pixel values.
        int left = (int) marginLeft;
        int top = (int) marginTop;
        // Left padding is eight times the left margin, right and bottom reuse the left margin, and
        // top uses the 5dp value. With a 12 px margin and 5dp at 10 px, padding is left 96, top
        // 10, right 12, bottom 12.
        v.setPadding(left * 8, top, left, left);
        dialog.addMessageView(v);
        dialog.setLineAttribute();
        // The confirm listener is empty, so the activity stays open after the dialog.
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        // Submitting only opens the success dialog.
        case R.id.btSubmit:
            showSuccessDialog();
            break;
        default:
            break;
        }
    }
}
