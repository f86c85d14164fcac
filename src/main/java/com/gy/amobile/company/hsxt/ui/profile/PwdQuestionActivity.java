/*
 * Lets the user pick a security question from a server-supplied list and submit an answer to it.
 * initData shows a loading HUD and requests the questions through a CacheBusinessService. On
 * success, refreshSpinnerView copies each "content" string of the response's "data" array into
 * list, and setSpinnerShow binds a spinner adapter over that same list. submitPwdQuestion checks
 * that the answer is non-empty and reads the question text at the spinner's selected position from
 * list. It posts that text and the answer through a BusinessService and closes the screen on
 * success, so spinner positions and list indices must stay in step.
 */
package com.gy.amobile.company.hsxt.ui.profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.CacheBusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PwdQuestionActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.sp_pwd_question)
    private Spinner spPwdQuestion;
    @BindView(id = R.id.et_answer)
    private EditText etAnswer;

    /**
     * Question texts in response order; the spinner adapter wraps this list, so a spinner position
     * is also an index into it.
     */
    private List<String> list;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_profile_pwd_question);

    }

    @Override
    protected void initData()
    {
        super.initData();

        // Created before the request is sent so the success callback always has a list to append
        // to.
        list = new ArrayList<String>();
        IBusinessService businessService = new CacheBusinessService();

        // The HUD stays up until refreshSpinnerView dismisses it after parsing, or until it is
        // replaced by an error message.
        HSHud.showLoadingMessage(aty,
                "", true);

        // The question-list request sends no parameters, hence the null at the end of the call.
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_PWD_QUESTION), this, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json)
            {
                refreshSpinnerView(json);
            }
            @Override
            public void onFailure(String msg)
            {
                // The failure text from the service replaces the loading HUD, and the spinner is
                // left without an adapter.
                HSHud.showErrorMessage(aty,
                        msg);

            }
        }, null);

    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.setting_security_question));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });

    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
    }


    /**
     * 提交安全问题
     */
    public void submitPwdQuestion()
    {
        IBusinessService businessService = new BusinessService();
        StringParams params = new StringParams();
        String strAnswer = etAnswer.getText().toString();
        // An empty answer only shows a long toast; no request is built or sent.
        if (StringUtils.isEmpty(strAnswer))
        {
            ViewInject.longToast(getResources().getString(R.string.setting_question_answer));
        }
        else
        {
            int pos = spPwdQuestion.getSelectedItemPosition();
            // The value sent under "q_id" is the question text itself, because list holds only the
            // "content" strings.
            String strQuestion = list.get(pos);
            params.put("q_id", strQuestion);
            params.put("answer", strAnswer);
            HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting) , true);
            businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SAVE_PWD_QUESTION), this, new ServiceCallback() {

                @Override
                public void onSuccess()
                {
                    // The HUD is dismissed before the toast and finish, so the screen does not
                    // close while a HUD is still showing.
                    HSHud.dismiss();
                    ViewInject.toast(getResources().getString(R.string.setting_security_question_success));
                    aty.finish();
                }
                @Override
                public void onFailure(String msg)
                {
                    // A fixed failure message is shown and the service's msg is not displayed; the
                    // screen stays open for another try.
                    ViewInject.toast(getResources().getString(R.string.setting_security_question_failed));
                    HSHud.dismiss();
                }
            }, params);
        }

    }

    private void refreshSpinnerView(final String json)
    {
        JSONObject jsonObject=JSONUtil.getJsonObject(json);
        try
        {
            // Expects a response shaped like {"data":[{"content":"..."},...]}; a data array of two
            // objects adds two strings to list, in order.
            JSONArray jo = jsonObject.getJSONArray("data");
            int len = jo.length();
            for (int i = 0; i < len; i++)
            {
                String content = jo.getJSONObject(i).getString("content");
                list.add(content);
            }
            // The adapter is bound only after every item has been appended, and then the loading
            // HUD is cleared.
            setSpinnerShow();
            HSHud.dismiss();
        }
        catch (JSONException e)
        {
            // A missing "data" or "content" key ends parsing here: items appended before the error
            // stay in list, but the spinner gets no adapter.
            HSLoger.debug(e.getMessage());
            HSHud.showErrorMessage(aty,getResources().getString(R.string.loading_failed));
        }

    }

    private void setSpinnerShow()
    {
        // The adapter is built over list itself, so list must not be replaced after this call, or
        // spinner positions stop matching list indices.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PwdQuestionActivity.this, android.R.layout.simple_spinner_item, list);
        // 设置下拉菜单样式
        spPwdQuestion.setAdapter(adapter);
        // Sets the row layout for the opened drop-down; the closed spinner keeps
        // simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 添加选中事件监听
        spPwdQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                parent.setVisibility(View.VISIBLE);
                // The selected view comes from simple_spinner_item, so it is cast to TextView; it
                // can be null, hence the check before recolouring.
                TextView tv = (TextView) view;
                if (tv != null) {
                    tv.setTextColor(getResources().getColor(R.color.content_font_color));
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Keeps the spinner visible even when the selection is cleared.
                parent.setVisibility(View.VISIBLE);

            }
        });
    }

}
