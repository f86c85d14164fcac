/*
 * Builds the security-question recovery form and sends the answer to UserService. initData fills
 * list with three built-in questions, and initWidget passes list to the question row of the table.
 * refreshSpinnerView can append questions from a JSON reply and rebind spPwdQuestion through
 * setSpinnerShow. submitPwdRec reads the account, the selected question, the answer and a key
 * stored under p_key in the hsxt_preference preferences. It starts the request only when the
 * account, question and key are all non-empty.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过问题找回密码
 */
@TargetApi(11)
public class SerPwdRecByQstnFragment extends SerPwdRecFragment
{
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(id = R.id.editText1)
	private EditText etCardNum;// 账号

	@BindView(id = R.id.sp_pwd_question)
	private Spinner spPwdQuestion;
	@BindView(id = R.id.et_answer)
	private EditText etAnswer;// 答案

	private List<VeriQuestion> questions = new ArrayList<VeriQuestion>();

	private List<String> simpleQuestions = new ArrayList<String>();

	/**
	 * Shared question texts: the question row and the spinner adapter both read this list, and
	 * refreshSpinnerView appends to it, so server questions follow the three built-in ones.
	 */
	private List<String> list;

	private ArrayAdapter<String> adapter;

	private ArrayAdapter<VeriQuestion> adapterQuestion;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		return View.inflate(getActivity(), R.layout.hsxt_account_pwd_rec_phone, null);
	}

	@Override
	protected void initWidget(View parentView)
	{
		hsTableView.addTableItem(0, -1, getActivity().getResources().getString(R.string.company_manage_number),
				getActivity().getResources().getString(R.string.input_company_manage_number), true,
				InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(1, -1, getActivity().getResources().getString(R.string.user_name),
				getActivity().getResources().getString(R.string.input_user_name), true, InputType.TYPE_CLASS_TEXT);
		hsTableView.addTableItem(
				2,
				R.drawable.bg_select_blue,
				R.color.content_font_color,
				getActivity().getResources().getString(R.string.question),
				getActivity().getResources().getString(R.string.question_chosen),
				list, InputType.TYPE_CLASS_TEXT);
		hsTableView.addTableItem(3, -1, getActivity().getResources().getString(R.string.answer),
				getActivity().getResources().getString(R.string.input_answer), true, InputType.TYPE_CLASS_TEXT);
		hsTableView.commit();
	}

	@Override
	protected void initData()
	{
		super.initData();
		list = new ArrayList<String>();
		list.add("最喜欢的哪一本名著");
		list.add("你的出生地");
		list.add("你的母校");
	}

	private void refreshSpinnerView(String json)
	{
		// Expects a JSON object whose data array holds objects with a content string; each content
		// is appended to list in array order.
		JSONObject jsonObject = JSONUtil.getJsonObject(json);
		try
		{
			JSONArray jo = jsonObject.getJSONArray("data");
			int len = jo.length();
			for (int i = 0; i < len; i++)
			{
				String content = jo.getJSONObject(i).getString("content");
				list.add(content);
			}
			// 开始绑定Spinner
			setSpinnerShow();
			// The loading hud is dismissed only after the spinner is rebound. A missing data array
			// or content key lands in the catch, which logs and shows the loading-failed message
			// instead.
			HSHud.dismiss();
		}
		catch (JSONException e)
		{
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(getActivity(), getResources().getString(R.string.loading_failed));
		}
	}

	private void setSpinnerShow()
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
		spPwdQuestion.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPwdQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Both callbacks just keep the spinner visible; the selection is read later
				// through getSelectedItem in submitPwdRec.
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				parent.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initThreadData()
	{
	}

	@Override
	public boolean submitPwdRec()
	{
		boolean flag = false;
		Context context = getActivity();
		// 账号
		String acc = etCardNum.getText().toString();
		// 安全提问
		String question = spPwdQuestion.getSelectedItem().toString();
		// 答案
		String answer = etAnswer.getText().toString();
		// 公钥
		String pKey = PreferenceHelper.readString(context, "hsxt_preference", "p_key");
		// An empty answer does not block the request; only the account, question and key are
		// checked. For example, account 0601 with a chosen question and a stored key sends the
		// request, while an empty account returns false without calling the service.
		if ((acc == null) || (question == null) || (pKey == null) || (acc.equals("")) || (question.equals(""))
				|| (pKey.equals("")))
		{
			flag = false;
		}
		else
		{
			flag = true;
			UserService userSerVice = new UserService();
			// The return value reports only that the request was started. The callback runs later
			// and keeps its flag2 result local, so that result never reaches the caller.
			userSerVice.PwdRecByQuestion(acc, question, answer, pKey, new ServiceCallback()
			{
				@Override
				public void onSuccessJson(String json)
				{
					try
					{
						JSONObject jsonObject = new JSONObject(json);
						// A reply without retcode throws JSONException, which is caught and
						// ignored; any retcode other than success leaves flag2 false.
						String result = jsonObject.getString("retcode");
						boolean flag2 = false;
						if (result.equals("success"))
						{
							flag2 = true;
							// 知道答案，成功
						}
					}
					catch (JSONException e)
					{
					}
				}
			});
		}
		return flag;
	}

	public class VeriQuestion
	{
		public int id;

		public String content;

		public VeriQuestion(int id, String content)
		{
			this.id = id;
			this.content = content;
		}
	}
}
