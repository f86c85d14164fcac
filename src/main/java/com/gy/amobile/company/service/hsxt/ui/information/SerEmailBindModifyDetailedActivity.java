/*
 * Screen showing the email binding, with a button that leads to the unbind screen. widgetClick
 * sends bt_bind_remove taps to SerEmailBindModifyActivity. The class also has its own
 * submitEmailBind, which posts to the same endpoint as that screen. On success it shows a toast
 * and finishes instead of opening a dialog.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * 个人信息邮箱解绑
 * 
 */
public class SerEmailBindModifyDetailedActivity extends BaseActivity
{
    @BindView(id=R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id=R.id.tv_email)
    private TextView tvEmail;
    @BindView(id=R.id.bt_bind_success, click=true)
    private Button btBind;
    @BindView(id=R.id.bt_bind_remove, click=true)
    private Button btUnBind;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_profile_email_bind_result);
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.email_bind));
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        // Only bt_bind_remove is routed; any other bound click, such as bt_bind_success, reaches
        // default and does nothing here.
        switch (v.getId())
        {
            case R.id.bt_bind_remove:
                showActivity(aty,SerEmailBindModifyActivity.class);
                break;
            default:
                break;
        }
    }
    
    /**
     * 提交邮箱解绑
     */
    public void submitEmailBind()
    {
        IBusinessService businessService = new BusinessService();
        StringParams params = new StringParams();
        // The hud is shown before posting; the failure path dismisses it, while the success path
        // finishes the activity instead.
        HSHud.showLoadingMessage(aty, getResources().getString(R.string.is_unbound), true);
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_BIND_EMAIL), this,
                new ServiceCallback() {
                    @Override
                    public void onSuccess()
                    {
                        ViewInject.toast(getResources().getString(R.string.email_unbound_success));
                        // Success closes this screen right after the toast, so the user returns to
                        // whatever opened it.
                        aty.finish();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        // On failure the screen stays open so the user can retry.
                        ViewInject.toast(getResources().getString(R.string.email_unbound_failed));
                        HSHud.dismiss();
                    }
                }, params);

    }


}
