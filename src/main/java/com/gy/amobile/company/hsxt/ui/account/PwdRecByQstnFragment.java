/*
 * Lets a user recover a company account password through a security question. Typing a full user
 * name fetches that user's questions from the user service into a spinner. The title bar's operate
 * button then sends the chosen question id and answer for checking. The parallel lists `questions`
 * and `list` are filled together in `getQuestions`, shown by `setSpinnerShow`, and mapped back to
 * an id on selection. `checkPasswordHintAnswer` depends on that selection and passes the company
 * number and user name on to `PwdRecResettingActivity`.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.PassWordQuestions;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码——密保方式
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PwdRecByQstnFragment extends PwdRecFragment {

	/**
	 * Table built in initWidget with row 0 company number, row 1 user name, row 2 question spinner
	 * and row 3 answer; later lookups use these row indexes.
	 */
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	private Spinner spPwdQuestion;
	/** 密保问题 */
	private List<PassWordQuestions> questions = new ArrayList<PassWordQuestions>();
	/**
	 * Question texts shown by the spinner, kept index-aligned with `questions` so a spinner
	 * position also finds its question id.
	 */
	private List<String> list = new ArrayList<String>();
	/** 密保问题Id */
	private String questionId = "";
	/**
	 * Set only in checkPasswordHintAnswer and read later by its success callback, which forwards
	 * them to the reset screen.
	 */
	private String resource_no;
	private String user_name;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		// Inflated without a parent, so the container's layout params are not applied here.
		return View.inflate(getActivity(), R.layout.hsxt_account_pwd_rec_phone, null);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget(View parentView) {
		// Row 2's spinner is bound to `list`, which is still empty at this point and is refilled
		// after the fetch.
		hsTableView.addTableItem(0, -1, getActivity().getResources().getString(R.string.company_manage_number),
				getActivity().getResources().getString(R.string.input_company_manage_number), true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getActivity().getResources().getString(R.string.user_name), getActivity()
				.getResources().getString(R.string.input_user_name), true, InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(2, R.drawable.bg_select_blue, R.color.content_font_color, getActivity()
				.getResources().getString(R.string.question), getActivity().getResources()
				.getString(R.string.question_chosen), list, 1);
		hsTableView.addTableItem(3, -1, getActivity().getResources().getString(R.string.answer),
				getActivity().getResources().getString(R.string.input_answer), true, InputType.TYPE_CLASS_TEXT);
		// Rows must be committed before getEditObject and getSpinner can return the views below.
		hsTableView.commit();
		hsTableView.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		hsTableView.getEditObject(1).setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		spPwdQuestion = hsTableView.getSpinner(2);
		hsTableView.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		hsTableView.getEditObject(1).setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// Row 1 is capped at 4 characters, so the watcher's length check fires when the user name
		// field becomes full.
		hsTableView.getEditObject(1).addTextChangedListener(userNameWatcher);

		// The title bar belongs to the host activity, so the fragment must already be attached
		// when initWidget runs.
		TitleBar titleBar = (TitleBar) getActivity().findViewById(R.id.title_bar);
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				checkPasswordHintAnswer();

			}
		});
	}

	/** 用户名输满4位时获取密保问题 */
	private TextWatcher userNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses equality, not a minimum: typing "1234" fetches once, and deleting a digit then
			// retyping it fetches again.
			if (s.length() == 4) {
				getQuestions();
			}
		}
	};

	/**
	 * 获取密保问题
	 */
	private void getQuestions() {
		// These locals hide the fields of the same name, so fetching questions leaves the fields
		// unchanged.
		String resource_no = hsTableView.getText(R.id.et_right, 0);
		String user_name = hsTableView.getText(R.id.et_right, 1);
		// Only the first missing value is reported, and no request is sent until both are present.
		if (StringUtils.isEmpty(resource_no)) {
			ViewInject.toast(getResources().getString(R.string.please_input_company_res_no));
		} else if (StringUtils.isEmpty(user_name)) {
			ViewInject.toast(getResources().getString(R.string.please_input_user_name));
		} else {
			String url = "";
			// The base address is picked from loginType among "open", "test" and "prod", and the
			// endpoint path is appended afterwards.
			if (PersonHsxtConfig.loginType.equals("open")) {
				url = "http://203.0.113.10:7979/hsim-userc";
			} else if (PersonHsxtConfig.loginType.equals("test")) {
				url = "http://203.0.113.11:8080/hsim-userc";
			} else if (PersonHsxtConfig.loginType.equals("prod")) {
				url = "http://userc.example:9002/hsim-userc";
			}

			url = url + "/userc/getQuestions";
			StringParams params = new StringParams();
			params.put("enterpriseResourceNo", resource_no);
			params.put("accountNo", user_name);
			params.put("userType", "android");
			UserService service = new UserService();
			service.getJsonFromPost(getActivity(), url, params, new ServiceCallback() {

				@Override
				public void onSuccessJson(String data) {
					super.onSuccessJson(data);

					// Cleared before the retCode check, so an earlier user's questions and chosen
					// id are dropped even when the fetch fails, and the spinner then shows empty.
					list.clear();
					questions.clear();
					questionId = "";

					JSONObject jso = JSON.parseObject(data);
					String resultCode = jso.getString("retCode");
					if (resultCode.equals(PersonHsxtConfig.SUCCESS)) {
						// Expects data.questions to be an array of objects with questionId and
						// question; each entry goes to the same index in both lists, so the second
						// entry sits at position 1 in each.
						JSONArray jo = jso.getJSONObject("data").getJSONArray("questions");
						for (int i = 0; i < jo.size(); i++) {
							JSONObject jsonObject = jo.getJSONObject(i);
							String question = jsonObject.getString("question");

							PassWordQuestions pq = new PassWordQuestions();
							pq.setId(jsonObject.getString("questionId"));
							pq.setQuestion(question);
							questions.add(pq);
							list.add(question);

						}
						// The adapter is rebuilt only after both lists are complete.
						setSpinnerShow();
						HSHud.dismiss();
					} else {
						setSpinnerShow();
					}

				}

				@Override
				public void onFailure(String errorMsg) {
					super.onFailure(errorMsg);
				}
			});
		}

	}

	/**
	 * 校验密保
	 */
	private void checkPasswordHintAnswer() {

		// Stored in fields rather than locals because the success callback reads them when the
		// reply arrives.
		resource_no = hsTableView.getText(R.id.et_right, 0);
		user_name = hsTableView.getText(R.id.et_right, 1);
		final String answer = hsTableView.getText(R.id.et_right, 3);
		if (StringUtils.isEmpty(resource_no)) {
			ViewInject.toast(getResources().getString(R.string.please_input_company_res_no));
		} else if (StringUtils.isEmpty(user_name)) {
			ViewInject.toast(getResources().getString(R.string.please_input_user_name));
		} else if (StringUtils.isEmpty(questionId)) {
			ViewInject.toast(getResources().getString(R.string.please_select_pwd_question));
		} else if (StringUtils.isEmpty(answer)) {
			ViewInject.toast(getResources().getString(R.string.please_input_pwd_question_answer));
		} else {
			String url = "";
			if (PersonHsxtConfig.loginType.equals("open")) {
				url = "http://203.0.113.10:7979/hsim-userc";
			} else if (PersonHsxtConfig.loginType.equals("test")) {
				url = "http://203.0.113.11:8080/hsim-userc";
			} else if (PersonHsxtConfig.loginType.equals("prod")) {
				url = "http://userc.example:9002/hsim-userc";
			}

			url = url + "/userc/checkQuestionAndAnswer";
			StringParams params = new StringParams();
			params.put("enterpriseResourceNo", resource_no);
			params.put("accountNo", user_name);
			params.put("userType", "android");
			params.put("qId", questionId);
			params.put("answer", answer);
			UserService service = new UserService();
			service.getJsonFromPost(getActivity(), url, params, new ServiceCallback() {

				@Override
				public void onSuccessJson(String data) {
					super.onSuccessJson(data);

					JSONObject jso = JSON.parseObject(data);
					String resultCode = jso.getString("retCode");
					// On "200" the two values are passed as extras under resource_no and
					// user_name, which PwdRecResettingActivity reads. On "817" a toast says the
					// question or answer is wrong, and any other code shows nothing here.
					if ("200".equals(resultCode)) {
						Intent intent = new Intent(getActivity(), PwdRecResettingActivity.class);
						intent.putExtra("resource_no", resource_no);
						intent.putExtra("user_name", user_name);
						startActivity(intent);
					} else if ("817".equals(resultCode)) {
						ViewInject.toast("密保问题或答案错误，请重新输入");
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					super.onFailure(errorMsg);
				}
			});
		}
	}

	@Override
	public boolean submitPwdRec() {
		// Verification is started from the title bar button instead, so this returns false without
		// doing anything.
		return false;
	}

	/**
	 * 设置密保问题spinner的数据源
	 */
	private void setSpinnerShow() {
		// A new adapter wraps `list` on each call, so the spinner shows its current contents.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				list);
		spPwdQuestion.setAdapter(adapter);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The listener is replaced on each refresh. Position indexes `questions` directly, so
		// position 0 selects the first question's id.
		spPwdQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				questionId = questions.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

}
