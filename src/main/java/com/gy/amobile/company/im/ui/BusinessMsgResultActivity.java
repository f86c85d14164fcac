/*
 * Shows a business IM message passed in the launching intent and, when the user confirms, reports
 * a binding approval to one of two backends. setRootView reads the IMMessage extra. initWidget
 * parses the message's JSON body to fill the title and shows the note. onClick reads the body's
 * company type and calls confirmService for "S" or confirm for "T". Both requests rebuild their
 * inputs from the same message JSON and from the User cached in preferences. Each reports its
 * outcome only through a toast or a log line.
 */
package com.gy.amobile.company.im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.lib.task.GetDataFromPssTask;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessMsgResultActivity extends BaseActivity{
	
	@BindView(id=R.id.title)
	private TextView tvTitle;
	@BindView(id=R.id.content)
	private TextView tvSubject;
	@BindView(click=true,id=R.id.bt_confirm)
	private Button btConfirm;

	/**
	 * Message taken from the "message" extra. Every other method dereferences it, so the activity
	 * expects that extra to be present.
	 */
	private IMMessage immessage;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.im_business_msg_result);
		// Read together with the layout so that initWidget and the click handlers can use it.
		immessage = (IMMessage) getIntent().getSerializableExtra("message");
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		MsgContent msgContent = immessage.getMsgContent();
		JSONObject jso;
		try {
			// The message body is itself a JSON string, and its "summary" key becomes the title. A
			// malformed or missing body lands in the catch, so neither view is set.
			jso = JSON.parseObject(msgContent.getMsgContent());
			tvTitle.setText(jso.getString("summary"));
			tvSubject.setText(msgContent.getMsg_note());		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_confirm:
			//确认被绑定对象的状态
			
			try {
				MsgContent msgContent = immessage.getMsgContent();
				// The body's "companyType" picks the backend: "S" goes to confirmService and "T"
				// to confirm. Any other value, or a missing key, does nothing.
				JSONObject jso = JSON.parseObject(msgContent.getMsgContent());
				if("S".equals(jso.getString("companyType"))){
					confirmService();
				}else if("T".equals(jso.getString("companyType"))){
					confirm();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}
	/**
	 * 服务公司状态确认
	 */
	protected void confirmService(){
		try {
			User userInfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			MsgContent msgContent = immessage.getMsgContent();
			JSONObject jso = JSON.parseObject(msgContent.getMsgContent());
			// interfaceParams is a JSON string nested inside the body. It carries the resourceNo,
			// personResNo and loginId used below.
			JSONObject jsoParams = JSONObject.parseObject(jso.getString("interfaceParams"));
			String url = userInfo.getHsDomain()+"/api";
			
			//绑定开启状态  true 是同意  false 是不同意
			JSONObject jsonObject = new JSONObject();
			// Builds the params value by hand. For example, resourceNo A1, personResNo P2 and
			// loginId L3 give "{resource_no=A1,person_res_no=P2,login_id=L3,is_agree=true}".
			// is_agree is always true here.
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("resource_no=").append(jsoParams.getString("resourceNo")).append(",");
			sb.append("person_res_no=").append(jsoParams.getString("personResNo")).append(",");
			sb.append("login_id=").append(jsoParams.getString("loginId")).append(",");
			sb.append("is_agree=").append("true");
			sb.append("}");
			String params = jsonObject.toJSONString();
			System.out.println(params);
			// Form fields sent to the /api endpoint. system and cmd select the bind-confirmation
			// command, key comes from the cached user, and mId comes from Utils.getUUID.
			List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
			paramsValue.add(new BasicNameValuePair("params",sb.toString()));
			paramsValue.add(new BasicNameValuePair("system","apply"));
			paramsValue.add(new BasicNameValuePair("cmd","bind_person_res_no_sure"));
			paramsValue.add(new BasicNameValuePair("mac",""));
			paramsValue.add(new BasicNameValuePair("key",userInfo.getHsKey()));
			paramsValue.add(new BasicNameValuePair("mId",Utils.getUUID(aty)));
			paramsValue.add(new BasicNameValuePair("uType","android"));
			new GetDataFromPssTask(aty, url, paramsValue, new StringCallback(){
				@Override
				public void onSuccess(String json) {
					JSONObject data = JSON.parseObject(json);
					// A null parse returns without any toast. Otherwise only the code "SVC0000"
					// counts as success, and every other code shows the failure toast.
					if(null == data || StringUtils.isEmpty(data.toString()))return;
					String respCode = data.getString("code");
					if("SVC0000".equals(respCode)){
						ViewInject.toast("绑定成功");
					}else{
						ViewInject.toast("绑定失败");
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// A transport error shows the same failure toast as a rejected code.
					ViewInject.toast("绑定失败");
				}
			}).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 实体公司状态确认
	 */
	protected void confirm(){
		// The loading hud is shown before the request and is dismissed on each path below:
		// success, failure and the catch.
		HSHud.showLoadingMessage(aty, "加载...", true);
		HttpConfig hc = new HttpConfig();
		hc.setUseCache(false);
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		try {
			User userInfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			MsgContent msgContent = immessage.getMsgContent();
			JSONObject jso = JSON.parseObject(msgContent.getMsgContent());
			JSONObject jsoParams = JSONObject.parseObject(jso.getString("interfaceParams"));
			// Every input travels in this URL's query string, and the POST body sp stays empty.
			// With resourceNo R, loginId L and personResNo P the suffix is
			// key=<ecKey>&mid=<uuid>&from=hdbiz&data.enterpriseResourceNo=R&data.accountNo=L&data.userResourceNo=P&data.resourceType=T&data.isBind=1.
			// resourceType is "T" because onClick calls this method only for that type.
			String url = userInfo.getHdimPersonInfo()+"/userc/confirmBbindResourceNo?";
			StringBuffer sb = new StringBuffer();
			sb.append("key=").append(userInfo.getEcKey()).append("&");
			sb.append("mid=").append(Utils.getUUID(aty)).append("&");
			sb.append("from=").append("hdbiz").append("&");
			sb.append("data.enterpriseResourceNo=").append(jsoParams.getString("resourceNo")).append("&");
			sb.append("data.accountNo=").append(jsoParams.getString("loginId")).append("&");
			sb.append("data.userResourceNo=").append(jsoParams.getString("personResNo")).append("&");
			sb.append("data.resourceType=").append(jso.getString("companyType")).append("&");
			sb.append("data.isBind=").append("1");
			url += sb.toString();
			StringParams sp = new StringParams();
			System.out.println("请求参数1111111:"+sp.toString());
			http.urlPost(url, sp,new StringCallback(){
				@Override
				public void onSuccess(String json) {
					HSHud.dismiss();
					System.out.println(json);
					JSONObject jo = JSON.parseObject(json);
					String retCode = jo.getString("retCode");
					// Only retCode "200" counts as success; any other value shows the failure
					// toast.
					if("200".equals(retCode)){
						ViewInject.toast("绑定成功!");
					}else{
						ViewInject.toast("绑定失败!");
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// A transport failure only logs the error and hides the hud. Unlike
					// confirmService, it shows no toast.
					Logger.i("", "加载个人资料出错了!",t);
					HSHud.dismiss();
				}
			});
		} catch (Exception e) {
			HSHud.dismiss();
			e.printStackTrace();
		}
	}
}
