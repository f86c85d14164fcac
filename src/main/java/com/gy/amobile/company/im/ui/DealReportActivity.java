/*
 * Lets the user pick a handling type and enter a reason for a reported item, then sends both to
 * the server and reports the outcome in a dialog. The item's id and status arrive as intent
 * extras. Tapping the single table row opens DealReportSelectActivity, and its RESULT_OK reply
 * fills both the row text and processType. On submit the row text and the reason are checked, then
 * refreshView sends a GET whose retCode picks the success or failure dialog; either dialog's
 * confirm button closes the page.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 描述：处理举报的页面
 */
public class DealReportActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.et_reason,click = false)
    private EditText etReason;

    @BindView(id = R.id.btSubmit,click = true)
    private Button btSubmit;

    @BindView(id = R.id.uitableView,click = false)
    private HSTableView hsTableview;

    /**
     * Read from preferences when the activity object is created; refreshView uses its EC domain to
     * build the request URL.
     */
    User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

    private String remark;
    private String status;
    private String id;
    /**
     * Request code passed when opening the type picker.
     */
    private static final int DATA_REFLASH = 1;
    //处理类型
    private String processType;

    @Override
    public void setRootView() {
        setContentView(R.layout.im_deal_with_home);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Both extras go unchanged into the id and status request parameters; a missing extra
        // leaves the field null.
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");

        titleBar.setTitleText(getResources().getString(R.string.deal_report));

        hsTableview.addTableItem(0, getResources().getString(R.string.deal_type), "",
                R.color.black, false, R.drawable.next, true);
        hsTableview.commit();

        final View view = hsTableview.getView(0);
        // The row is handled by touch, not click: it turns gray while pressed and white on
        // release, and only the release opens the picker. Returning true consumes every event, so
        // the row keeps receiving the stream up to ACTION_UP.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(Color.GRAY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.WHITE);
                    Intent intent = new Intent();
                    intent.setClass(aty,DealReportSelectActivity.class);
                    startActivityForResult(intent,DATA_REFLASH);
                }

                return true;
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is examined, so a RESULT_OK reply is expected to carry the METHOD
        // extra. The chosen text is kept in processType for the request and shown in the row,
        // where widgetClick later checks it.
        switch (resultCode){
            case Activity.RESULT_OK:
                processType = data.getExtras().getString("METHOD");
                hsTableview.setText(R.id.tv_middle, 0, processType);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                //先检查处理类型是否选择了，然后检查相关参数是否合法
                String type = hsTableview.getText(R.id.tv_middle, 0);
                String reson = etReason.getText().toString();
                // The type is checked before the reason, so with both empty only the type prompt
                // appears; the first empty field stops the submit.
                if (StringUtils.isEmpty(type)){
                    ViewInject.toast("请选择投诉类型");
                    return;
                }
                if (StringUtils.isEmpty(reson)){
                    ViewInject.toast("请输入投诉原因");
                    return;
                }

                refreshView();
                break;

        }
    }

    //执行操作
    private void refreshView(){
        HttpConfig hc = new HttpConfig();
        hc.setContentType("application/json");
        HSHttp http = new HSHttp(hc);
        // The endpoint is the logged-in user's EC domain followed by the fixed processComplaints
        // path.
        String url =	"" + user.getEcDomain() + "/service/processComplaints?";

        StringParams params = new StringParams();
        // The key is read again from preferences here rather than taken from the user field.
        params.put("key", ((User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO))
                .getEcKey());

        // Sends the untrimmed reason text, the same text widgetClick just checked for emptiness.
        remark = etReason.getText().toString();

        params.put("processtype",processType);
        params.put("id",id);
        //处理内容
        params.put("remark",remark);
        params.put("status",status);

        http.urlGet(url, params,
                new StringCallback() {
                    @Override
                    public void onSuccess(String json) {

                        JSONObject jobj = JSON.parseObject(json);
                        Log.i("info", "jobj---------->" + jobj);
                        String retCode = jobj.getString("retCode");
                        // Only retCode 200 shows the success dialog and only 201 the failure
                        // dialog; any other code shows nothing.
                        if ("200".equals(retCode)) {
                            showDialog();
                        }
                        if ("201".equals(retCode)) {
                            showDialogfail();
                        }

                    }
                });
    }



    /**
     * Success dialog; its confirm button finishes the activity without setting a result.
     */
    private void showDialog(){
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.handle_success));
        Drawable drawable = getApplication().getResources().getDrawable(R.drawable.ic_right);
        dialog.setTitleIcon(drawable);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Same layout as showDialog with the failure title and icon; confirming also finishes the
     * page, so the user cannot resubmit from here.
     */
    private void showDialogfail(){
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.handle_failed));
        Drawable drawable = getApplication().getResources().getDrawable(R.drawable.dialog_icon_treatment_failure);
        dialog.setTitleIcon(drawable);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        dialog.show();
    }
}
