/*
 * Shows a list of security questions fetched from the server and saves the chosen question with a
 * typed answer. initData creates the shared list and posts a request with no parameters.
 * refreshSpinnerView fills the list from the response, and setSpinnerShow binds the spinner to
 * that same list object, so a spinner position is also a list index. submitPwdQuestion reads the
 * list at the spinner's position, so it depends on the question load having finished. On a
 * successful save it closes the screen.
 */
package com.gy.amobile.company.service.hsxt.ui.profile;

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

/**
 * <p>
 * Description:设置密码向导界面
 * </p>
 */
public class SerPwdQuestionActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.sp_pwd_question)
	private Spinner spPwdQuestion;
	@BindView(id = R.id.et_answer)
	private EditText etAnswer;

	/**
	 * Filled only by refreshSpinnerView, in response order. The spinner adapter wraps this same
	 * instance, so a spinner position maps directly to a list index.
	 */
	private List<String> list;// 密码向导列表

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_pwd_question);
	}

	@Override
	protected void initData() {
		super.initData();

		// Created before the request goes out, so the success callback appends to an empty list
		// instead of a null one.
		list = new ArrayList<String>();
		IBusinessService businessService = new CacheBusinessService();
		// Stays on screen until refreshSpinnerView dismisses it after parsing, or until an error
		// message replaces it.
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_PWD_QUESTION), this,
				new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						// The loading hud is not dismissed here; refreshSpinnerView does that once
						// the spinner is bound.
						refreshSpinnerView(json);
					}

					public void onFailure(String message) {
						HSHud.showErrorMessage(aty, message);
					}
				}, null);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.setting_security_question));
		titleBar.showButton(R.id.btn_operate);

		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}

	/**
	 * 提交密码保护设置
	 */
	public void submitPwdQuestion() {
		IBusinessService businessService = new BusinessService();
		StringParams params = new StringParams();
		String strAnswer = etAnswer.getText().toString();
		// An empty answer only shows a toast, and no request is sent.
		if (StringUtils.isEmpty(strAnswer)) {
			ViewInject.longToast(getResources().getString(R.string.setting_question_answer));
		} else {
			// This is valid as an index because the adapter was built on this list, which means
			// the question load must already have filled it.
			int pos = spPwdQuestion.getSelectedItemPosition();
			String strQuestion = list.get(pos);

			// The question's display text, not a separate identifier, is what gets sent under this
			// key.
			params.put("q_id", strQuestion);
			params.put("answer", strAnswer);
			HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
			businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SAVE_PWD_QUESTION),
					this, new ServiceCallback() {

						@Override
						public void onSuccess() {
							// The hud is dismissed before the toast, then the activity finishes
							// and the user returns to the previous screen.
							HSHud.dismiss();
							ViewInject.toast(getResources().getString(R.string.setting_security_question_success));
							aty.finish();
						}

						public void onFailure(String message) {
							ViewInject.toast(getResources().getString(R.string.setting_security_question_failed));
							HSHud.dismiss();
						}
					}, params);
		}
	}

	/**
	 * 将jsonStr封装
	 * 
	 */
	private void refreshSpinnerView(String jsonStr) {
		// The expected shape is an object whose "data" array holds objects that each carry a
		// "content" string, for example {"data":[{"content":"..."}]}.
		JSONObject json = JSONUtil.getJsonObject(jsonStr);
		try {
			// A missing "data" key, or a missing "content" in any element, throws JSONException.
			// Elements read before the failure stay in the list, but the spinner is never bound.
			JSONArray jsonArray = json.getJSONArray("data");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String content = object.getString("content");
				list.add(content);
			}
			// Binding happens before the dismiss, so the spinner already has its items when the
			// hud goes away.
			setSpinnerShow();
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			// On a parse error the loading hud is replaced by an error message, and the spinner
			// stays unbound.
			HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
		}

	}

	private void setSpinnerShow() {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		ArrayAdapter arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		spPwdQuestion.setAdapter(arr_adapter);
		// Takes effect when drop-down rows are created, so setting it after setAdapter still
		// applies.
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spPwdQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);

				// 设置选中项的文字颜色
				TextView tv = (TextView) arg1;
				if (tv != null) {
					tv.setTextColor(getResources().getColor(R.color.content_font_color));
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});

	}

}
