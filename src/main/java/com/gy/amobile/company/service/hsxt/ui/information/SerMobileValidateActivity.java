/*
 * Verifies the user with a code. Tapping the get-code button starts a 60-second TimeCount that
 * relabels and locks that button, and the TextWatcher tw enables the submit button only while the
 * code field holds text. Submit moves on to SerLoginPwdModifyActivity. submitVerifyCode holds the
 * network path: it reads the stored User, posts the entered code, and opens the password page
 * after the success message closes. The running timer is kept in time so that onDestroy can cancel
 * it.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSHudDismissCallback;

/**
 * 
 * 手机验证
 *
 */
public class SerMobileValidateActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(click = true, id = R.id.bt_loss_verify_code)
    private Button btGetVerifyCode; // 获取验证码
    
    @BindView(click = true, id = R.id.bt_submit)
    private Button btSubmit; // 提交按钮
     
    @BindView(id = R.id.et_loss_mobile)
    private EditText etVerifyCode; // 验证码输入框
    
    /**
     * Stays null until the get-code button is first tapped, hence the null check in onDestroy.
     */
    private TimeCount time; //倒计时计时器
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_mobile_validate);
    }
    
    @Override
    protected void initDataFromThread() {
        super.initDataFromThread();
    }
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.pwd_change));
        // Submit starts disabled and gray to match the empty code field; from then on tw changes
        // the clickable flag and the color together.
        btSubmit.setClickable(false);  //设置不能点击
        btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color)); //设置灰色
        etVerifyCode.addTextChangedListener(tw); //验证码输入框的监听事件
    }
    
    @Override
    @SuppressLint("NewApi")
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()) {
            case R.id.bt_submit: // 提交
                skipActivity(aty, SerLoginPwdModifyActivity.class);
                break;
            case R.id.bt_loss_verify_code: //获取验证码
                // Restyles the button, then starts the countdown; each tick sets the button
                // unclickable and onFinish clears that, so taps are blocked until the minute runs
                // out.
                btGetVerifyCode.setBackgroundResource(R.drawable.button_style);
                startCount();
                break;
            default:
                break;
        }
    }
    
    
    /**
     * 
     * 启动倒计时
     *
     */
    public void startCount() {
        // 60000 ms in total with a 1000 ms interval: onTick fires about once a second, and
        // onFinish fires after one minute.
        time = new TimeCount(60000, 1000);
        time.start(); //开始计时
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending ticks, so the timer no longer updates the button once the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    
    int count = 60;
    // 验证码输入后才允许提交
    TextWatcher tw = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks the field's current text rather than s; text that StringUtils.isEmpty treats
            // as non-empty enables submit in white, and clearing the field returns it to disabled
            // gray.
            if (!StringUtils.isEmpty(etVerifyCode.getText())) {
                btSubmit.setClickable(true);                 // 设置可以点击
                btSubmit.setTextColor(getResources().getColor(R.color.white)); // 白色
            } else {
                btSubmit.setClickable(false);                 // 设置不能点击
                btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color)); // 灰色
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    //获取验证码按钮的倒计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { //倒计时完成
            // Restores the regain label and makes the button tappable again, undoing the lock set
            // in onTick.
            btGetVerifyCode.setText(getResources().getString(R.string.get_code_regain)); //重新获取
            btGetVerifyCode.setClickable(true); //重新获取
        }

        @Override
        public void onTick(long millisUntilFinished) { //更新UI
            btGetVerifyCode.setClickable(false); //设置按钮不能被点击
            // Integer division drops the fraction: with 45,600 ms left the button shows 45秒, and
            // with 999 ms left it shows 0秒.
            btGetVerifyCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }
    
    
    /**
     * 
     * 提交联网验证验证码
     *
     */
    public void submitVerifyCode() {
        IBusinessService businessService = new BusinessService();
        StringParams params = new StringParams(); 
        Editable verifyCode = etVerifyCode.getText(); // 验证码
        // The request is built only when a User is stored under USER_INFO and that User has an
        // EmployeeAccount; if either is missing, the method returns with no request and no
        // message.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if(userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if(employeeAct != null) {
            employeeAct.getEnterpriseResourceNo();
            employeeAct.getAccountNo();
            //欲传的参数：验证码
            params.put("verify_code", verifyCode.toString());
            
            // The loading message stays up until one of the two callbacks calls HSHud.dismiss().
            HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);//显示加载框
            businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_BANK_BIND),
                    this, new ServiceCallback() {
                @Override
                public void onSuccess() {
                    // The password page opens from the dismiss callback, so it appears once the
                    // success message closes, not straight away.
                    HSHud.showSuccessMessage(aty, getResources().getString(R.string.verify_success) , new HSHudDismissCallback() {
                        @Override
                        public void onDismiss() {
                            showActivity(aty, SerLoginPwdModifyActivity.class);//修改密码页面
                        }
                    });
                    HSHud.dismiss();
                }
                @Override
                public void onFailure(String msg) {
                    // The server's msg is not shown; the user sees only the fixed verify_failed
                    // text.
                    HSHud.dismiss();
                    ViewInject.longToast(getResources().getString(R.string.verify_failed));
                }
            }, params);
        }
    }
    
}
