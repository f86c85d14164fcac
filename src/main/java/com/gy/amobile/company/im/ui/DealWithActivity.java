/*
 * Handles either a refund or a complaint for one item, chosen by the dealType extra: 0 means
 * refund, 1 means complaint. For a complaint, a table row opens DealComplaintResultActivity, and
 * its RESULT_OK reply sets processType and the row text. On submit the reason is trimmed and
 * checked, a service URL for the chosen mode is built, and doProcessComplaints sends it while a
 * loading HUD shows. A dialog then reports the result and returns RESULT_OK on confirm. A touch
 * outside the focused EditText hides the soft keyboard.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 *处理投诉页面
 */
public class DealWithActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.uitableView)
    private HSTableView hsTableview;
    @BindView(id = R.id.et_reason)
    private EditText etReason;
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    public static final int DATA_REFLASH = 1;
    /**
     * 0 selects refund handling and 1 complaint handling; any other value sets no title and makes
     * submit do nothing.
     */
    private int dealType = 0;
    private String orderId;// 订单号，处理退款时用到
    private String id;
    private String status;
    private String userId;
    private String remark;
    private String processType;
    private User user = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.im_deal_with_home);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        // Defaults to 0, so a caller that omits dealType gets the refund mode.
        dealType = getIntent().getIntExtra("dealType", 0);
        orderId = getIntent().getStringExtra("orderId");
        userId = getIntent().getStringExtra("userId");
        user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        // Only the complaint mode adds the type row; in refund mode the table stays empty.
        switch (dealType) {
            case 0:
                titleBar.setTitleText(getResources().getString(R.string.refund_deal_with));
                break;
            case 1:
                titleBar.setTitleText(getResources().getString(R.string.complain_deal_with));
                initHsTableview();
                break;
            default:
                break;
        }

    }

    // 点击输入框以外的区域时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding is decided only on ACTION_DOWN, and that event still goes through normal
        // dispatch so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action the window's view tree gets the event first; if it declines, the
        // activity's own dispatch handles it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is not strictly inside
     * its bounds. Example: an EditText at window position (40, 300), sized 600 by 120, spans x 40
     * to 640 and y 300 to 420. A touch at (100, 500) lies below it, so the method returns true. A
     * touch exactly at x 40 also counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    private void initHsTableview() {
        hsTableview.addTableItem(0, getResources().getString(R.string.deal_type), "",
                R.color.black, false, R.drawable.next, true);
        hsTableview.commit();

        final View view = hsTableview.getView(0);
        // Same press feedback as the report page: gray on press, white on release, and the release
        // opens the result picker; returning true keeps ACTION_UP coming.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundColor(Color.GRAY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.WHITE);
                    Intent intent = new Intent();
                    intent.setClass(aty, DealComplaintResultActivity.class);
                    startActivityForResult(intent,DATA_REFLASH);
                }

                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; a RESULT_OK reply is expected to carry the METHOD extra.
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
                // Trimmed, so a reason made only of spaces counts as empty in both modes.
                remark = etReason.getText().toString().trim();
                String url;
                switch (dealType) {
                    case 0:
                        if (StringUtils.isEmpty(remark)) {
                            ViewInject.toast("请输入申诉原因");
                            return;
                        }
                        // The refund URL is built from the caller-supplied userId, id and orderId
                        // plus the reason.
                        url = AnalyzeUtils.getServiceDoRefundURL(PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_DOREFUND),
                                userId, id, orderId, remark);

                        doProcessComplaints(url);
                        break;
                    // Complaint mode builds its URL from status, id and remark before validating.
                    // It is sent only after both checks below pass, and the type is checked first.
                    case 1:
                        //处理投诉逻辑
                        url = AnalyzeUtils.getServiceDoProcessComplaintsURL(PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_DOCOMPAINTS),
                                status, id, remark) + "&processtype=" + processType;
                        //先检查处理类型是否选择了，然后检查相关参数是否合法
                        String type = hsTableview.getText(R.id.tv_middle, 0);
                        // The URL above is built from status, id, remark and the chosen type
                        // (processtype, as the report processing sends it).
                        if (StringUtils.isEmpty(type)){
                            ViewInject.toast("请选择投诉类型");
                            return;
                        }
                        if (StringUtils.isEmpty(remark)){
                            ViewInject.toast("请输入投诉原因");
                            return;
                        }

                        doProcessComplaints(url);
                        break;

                }
                break;
        }
    }

    /**
     * Shows the loading HUD, requests the URL through UserService and maps the answer to a dialog.
     * Any retCode other than 200 counts as failure, and a transport failure also shows the failure
     * dialog. If the JSON cannot be parsed, the exception is only printed and no dialog appears.
     */
    private void doProcessComplaints(String url) {
        IUserService service = new UserService();
        HSHud.showLoadingMessage(this,"加载中...",true);
        service.getSingleBean(url,new ServiceCallback(){

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                // Dismissed before parsing, so the HUD goes away even when parsing throws.
                HSHud.dismiss();
                try{
                    JSONObject jobj = JSON.parseObject(json);
                    String retCode = jobj.getString("retCode");
                    if ("200".equals(retCode)) {
                        showDialog(true);
                    } else {
                        showDialog(false);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.dismiss();
                showDialog(false);
            }
        });

    }

    /**
     * isSuc picks both the title string and the icon. The confirm button returns RESULT_OK whether
     * or not the call succeeded, so the caller cannot tell the two apart from the result code.
     */
    private void showDialog(boolean isSuc){
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(isSuc ? R.string.handle_success : R.string.handle_failed));
        Drawable drawable = getApplication().getResources().getDrawable(isSuc ? R.drawable.ic_right : R.drawable.dialog_icon_treatment_failure);
        dialog.setTitleIcon(drawable);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.show();
    }
}
