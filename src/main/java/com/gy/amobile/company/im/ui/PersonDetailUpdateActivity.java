/*
 * Edits one field of the employee's profile and posts the change to the server. setRootView reads
 * the starting value, the action code naming the field and an optional EmployeeNetworkInfo from
 * the intent. initWidget fills the edit box and limits input for phone and nickname. Save runs
 * updateUser, which checks the text for the chosen action and writes it into joUser. saveUser then
 * adds the account and user ids and posts joUser to updatePersonInfo, and a "200" reply closes the
 * screen with RESULT_OK.
 */
package com.gy.amobile.company.im.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeNetworkInfo;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.io.UnsupportedEncodingException;

/**
 * 类描述：修改个人信息页面
 */
public class PersonDetailUpdateActivity extends BaseActivity {

	/**
	 * Action codes passed in the "action" extra. updateUser has cases only for codes 1, 2, 3, 6, 7
	 * and 8.
	 */
	public static final int TABLE_NICKNAME = 1; // / <昵称>
	public static final int TABLE_SIGNATURE = 2; // / <签名>
	public static final int TABLE_NAME = 3; // / <姓名>
	public static final int TABLE_PERSON_SEX = 4; // / <性别>
	public static final int TABLE_BIRTH_YEAR = 5; // / <出生日期>
	public static final int TABLE_PROFESSION = 6; // / <职业>
	public static final int TABLE_HOBBY = 7; // / <爱好>
	public static final int TABLE_REG_PHONE = 8; // / <注册手机>
	public static final int TABLE_AREA = 9; // / <所在地区：省区市县>

	@BindView(id=R.id.title_bar)
    private TitleBar titleBar;
	
	@BindView(id = R.id.et_value)
	private EditText etValue;
	private EmployeeNetworkInfo userModel;
	/**
	 * Request data that updateUser fills and saveUser sends under "data".
	 */
	private JSONObject joUser;

	private String value;

	/**
	 * Defaults to 0 when the extra is absent, and 0 matches no case in updateUser.
	 */
	private int action;
	/**
	 * Kept as a field so the reply callback can test it and quote it in the sensitive-word
	 * message.
	 */
	private String upValue;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_person_detail_update);
		value = getIntent().getStringExtra("value");
		action = getIntent().getIntExtra("action", 0);
		Log.i("", "修改个人信息值:" + value);
		userModel = getIntent().getParcelableExtra("user");
		if (userModel == null) {
			userModel = new EmployeeNetworkInfo();
		}
		if (joUser == null) {
			joUser = new JSONObject();
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		etValue.setText(value);
		// Phone numbers accept digits only, up to 20 of them; nicknames are capped at 10
		// characters.
		if (TABLE_REG_PHONE == action) {
			etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
			etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			StringUtils.isPhone(value);
		} else if (action == TABLE_NICKNAME) {
			etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					10) });
		}
		titleBar.setTitleText("个人资料");
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, "保存");
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				updateUser();
			}
		});
	}

	protected void updateUser() {
		upValue = etValue.getText().toString();
		userModel.setBirthday("");
		/**
		 * 1.设置JSON的值
		 */
		switch (action) {
		case TABLE_NICKNAME:
			joUser.put("nickName", upValue);
			if (upValue.length() < 2) {
				ViewInject.toast("您的输入不能小于两个字符");
				return;
			}
			userModel.setNickName(upValue);
			break;
		case TABLE_SIGNATURE:
			joUser.put("sign", upValue);
			if (upValue.length() < 2) {
				ViewInject.toast("您的输入不能小于两个字符");
				return;
			}
			userModel.setSign(upValue);
			break;
		case TABLE_NAME:
			// A name must pass the Chinese-or-English word check before the two-character minimum
			// applies.
			if(Utils.isChinessOrEnglishWord(upValue)){ 
				joUser.put("name", upValue);
				if (upValue.length() < 2) {
					ViewInject.toast("您的输入不能小于两个字符");
					return;
				}
				userModel.setName(upValue);
			}else{
				ViewInject.toast("您输入的格式不正确，请重新输入");
				return;
			}
			break;
		case TABLE_PROFESSION:
			joUser.put("occupation", upValue);
			if (upValue.length() < 2) {
				ViewInject.toast("您的输入不能小于两个字符");
				return;
			}
			userModel.setOccupation(upValue);
			break;
		case TABLE_HOBBY:
			joUser.put("interest", upValue);
			if (upValue.length() < 2) {
				ViewInject.toast("您的输入不能小于两个字符");
				return;
			}
			userModel.setInterest(upValue);
			break;
		case TABLE_REG_PHONE:
			// A phone number must pass isPhone and also have at least 7 digits.
			if(StringUtils.isPhone(upValue)){
				joUser.put("telNo", upValue);
				if (upValue.length() < 7) {
					ViewInject.toast("您的输入不能小于7个数字");
					return;
				}
				userModel.setTelNo(upValue);
			}else{
				ViewInject.toast("您输入的格式不正确，请重新输入");
				return;
			}
			break;
		// Codes without a case, including 0, still post a request carrying only the account and
		// user ids.
		default:
			break;
		}
		saveUser();
	}
	/**
	 * Read once, when the activity object is created. saveUser takes its ids, key and domain from
	 * it.
	 */
	User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
	protected void saveUser() {

		// 发送网络
		HttpConfig hc = new HttpConfig();// 创建配置
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		
		// Card holders get "e_" plus the resource and account numbers, for example "e_R1_0001";
		// others get "nc_" plus the user name.
		String rn = user.getBaseInfo().getResourceNo() + "_"
				+ user.getEmployeeAccount().getAccountNo();
		StringBuffer loginName = new StringBuffer();
		if (user.getHasCard()) {
			loginName.append("e_");
			loginName.append(rn);

		} else {
			loginName.append("nc_");
			loginName.append(user.getUserName());
		}
		JSONObject jo = new JSONObject();
		jo.put("key", user.getEcKey());
		jo.put("mid", Utils.getUUID(aty));
		JSON.toJSONString(userModel);
		joUser.put("accountId", loginName);
		joUser.put("userId", user.getUserId());
		jo.put("data", joUser);
		String url = user.getHdimPersonInfo() + "/userc/"
				+ "updatePersonInfo";
		StringParams sp = new StringParams();
		String params = JSON.toJSONString(jo);
		try {
			sp.put("", new String(params.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e1) {
		}

		
		System.out.println("请求参数1111111:" + params);
		http.urlPost(url, sp, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					System.out.println(json);
					JSONObject jo = JSON.parseObject(json);
					String retCode = jo.getString("retCode");
					// Only a "200" reply with a non-empty value closes the screen. A "206" reply
					// reports the value as containing a sensitive word.
					if ("200".equals(retCode)) {
						if (!StringUtils.isEmpty(upValue)) {
							setResult(RESULT_OK);
							finish();
							ViewInject.toast("修改个人资料成功");
						}
					} else if ("206".equals(retCode)) {
						ViewInject.toast("您修改的内容中包含敏感词["+upValue+"]");
					} else {
						ViewInject.toast("修改个人资料失败");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					ViewInject.toast("修改个人资料失败");
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ViewInject.toast("修改个人资料失败");
			}

		});
	}
}
