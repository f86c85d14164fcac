/*
 * Screen for unbinding an email, built from an input field, a confirm button and a result dialog.
 * initWidget starts the button disabled and attaches the text watcher, which then enables or
 * disables it on each edit. widgetClick sends bt_sure taps to submitEmailBind. Its success
 * callback opens showDialog, whose confirm button closes the activity.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * 解绑邮箱
 * 
 */
public class SerEmailBindModifyActivity extends BaseActivity
{
    @BindView(id=R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id=R.id.et_email_input)
    private EditText etEmail;
    @BindView(id=R.id.bt_sure, click=true)
    private Button btNext;
    private SerMobileValidateActivity.TimeCount time;
    int count = 60;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_profile_email_bind_modify);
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
        // The field starts empty, so the button starts unclickable and greyed in the hint colour;
        // the watcher below only reacts to later edits.
        btNext.setClickable(false);
        btNext.setTextColor(getResources().getColor(R.color.hint_font_color));
        titleBar.setTitleText(getResources().getString(R.string.email_unbind));
        // tw is assigned by a field initializer, so it already holds the watcher when initWidget
        // runs.
        etEmail.addTextChangedListener(tw);

    }

    /**
     * Keeps the button in step with the field: any non-empty text makes it clickable and white,
     * and clearing the field back to empty greys it out again.
     */
    TextWatcher tw = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Reads the field itself rather than the s argument; inside onTextChanged the field
            // already holds the new text.
            if (!StringUtils.isEmpty(etEmail.getText().toString()))
            {
                btNext.setClickable(true);
                btNext.setTextColor(getResources().getColor(R.color.white));
            } else
            {
                btNext.setClickable(false);
                btNext.setTextColor(getResources().getColor(R.color.hint_font_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {

        }

        @Override
        public void afterTextChanged(Editable arg0)
        {
        }
    };

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        // Only bt_sure starts the request; other ids fall through to default and do nothing.
        switch (v.getId())
        {
            // 发送邮件
            case R.id.bt_sure:
                submitEmailBind();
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
        // No entries are put into params; the typed email is read only later, for the dialog.
        StringParams params = new StringParams();
        // The loading hud is shown before the request; both callbacks dismiss it.
        HSHud.showLoadingMessage(aty, getResources().getString(R.string.is_unbound), true);
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_BIND_EMAIL), this,
                new ServiceCallback() {
                    @Override
                    public void onSuccess()
                    {
                        HSHud.dismiss();
                        // The email is read when the response arrives, so the dialog shows
                        // whatever the field holds at that moment.
                        String msg = etEmail.getText().toString();
                        showDialog(msg);
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        // On failure the screen stays open with the input kept, so the user can
                        // tap again.
                        ViewInject.toast(getResources().getString(R.string.email_unbound_failed));
                        HSHud.dismiss();
                    }
                }, params);

    }
    
    /**
     * Builds the result dialog with a title, msg in red2 as the first sub-message, a fixed second
     * line in content colour, and an icon.
     */
    protected void showDialog(String msg)
    {
      HSDialog dialog = new HSDialog(aty).buildSample();
      dialog.setTitle(getResources().getString(R.string.validation_email_sended));
      dialog.addSubMsg(msg, R.color.red2);
      dialog.addSubMsg(getResources().getString(R.string.login_mailbox_unbind), R.color.content_font_color);
      dialog.setTitleIcon(getResources().getDrawable(R.drawable.hsxt_email_send));
      dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          // finish() ends the whole activity, not only the dialog.
          finish();
        }
      });
      dialog.show();
    }
}
