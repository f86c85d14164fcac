/*
 * Lets an enterprise user enter five point rates and send them to the server, either as a first
 * registration or as an update of rates already on record. The existing rates arrive as a
 * serializable list in the intent. initWidget builds five numeric rows and prefills them from that
 * list. The title-bar save button picks the request by whether the list is empty. Both request
 * methods read the stored user from preferences, validate each row with isRateInRange before any
 * request is made, post one batch through GetDataFromPssTask, and pass the returned respCode to
 * showProcessDialog, which closes the screen only on SUCCESS.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.PointRateInfo;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 积分比例设置修改界面
 * 
 */
public class PointRatioSettingModifyActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btnSave;
	
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	/**
	 * Existing rates from the server; an empty list means none are on record yet, which sends the
	 * save button down the registration path.
	 */
	private List<PointRateInfo> rateList = new ArrayList<PointRateInfo>();
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_point_ratio_setting);
	}

	@Override
	protected void initData() {
		super.initData();
		// The launching intent must carry extras, since getExtras() is used without a check; the
		// extra replaces the initial empty list and is null if the key is absent.
		rateList = (List<PointRateInfo>) this.getIntent().getExtras().getSerializable("rateList");
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(this.getResources().getString(R.string.point_scale_setting));
		
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, this.getResources().getString(R.string.save));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// An empty list registers all five rows and a non-empty list updates them; a null
				// list also reaches pointRatesUpdate, which sends nothing when rateList is null.
				if(rateList!=null&&rateList.isEmpty()){
					pointRatesRegistered();
				}else{
					pointRatesUpdate();
				}
			}
		});
		// The number class with the decimal flag allows a decimal point but no sign, so typed
		// values cannot start with a minus.
		hsTableView.addTableItem(0, -1, "积分比例1", "请输入积分比例值", true, InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		hsTableView.addTableItem(1, -1, "积分比例2", "请输入积分比例值", true, InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		hsTableView.addTableItem(2, -1, "积分比例3", "请输入积分比例值", true, InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		hsTableView.addTableItem(3, -1, "积分比例4", "请输入积分比例值", true, InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		hsTableView.addTableItem(4, -1, "积分比例5", "请输入积分比例值", true, InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		hsTableView.commit();
		
		hsTableView.getEditObject(0).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		hsTableView.getEditObject(1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		hsTableView.getEditObject(2).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		hsTableView.getEditObject(3).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		hsTableView.getEditObject(4).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		//设置输入框最大输入长度为6
		hsTableView.getEditObject(0).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// Six characters is exactly the width of 0.0001 and 0.3000, the two bounds checked on
		// submit.
		hsTableView.getEditObject(1).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		hsTableView.getEditObject(2).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		hsTableView.getEditObject(3).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		hsTableView.getEditObject(4).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// A non-empty list fills the rows in order; rows beyond its size stay empty.
		if(rateList!=null && !rateList.isEmpty()){
			for(int i = 0;i<5 && i<rateList.size();i++){
				hsTableView.setText(R.id.et_right,i,rateList.get(i).getPointRate());
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		
		}
	}
	
	/**
	 * 积分比例是否在0.0001到0.3000之间。For non-negative floats, the IEEE 754 bit patterns sort in
	 * the same order as the values, so this rejects any entry outside that range, such as 0.3001,
	 * and anything that is not a number, such as ".".
	 */
	private static boolean isRateInRange(String pointRate) {
		try {
			int rate = Float.floatToIntBits(Float.parseFloat(pointRate));
			// Negative values have the sign bit set, so their int bits are negative and fail the
			// lower bound; NaN and infinity have bit patterns above that of 0.3F and fail the
			// upper bound.
			return rate <= Float.floatToIntBits(0.3F) && rate >= Float.floatToIntBits(0.0001F);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 网上积分登记比例初始化设置
	 */
	public void pointRatesRegistered() {
		// When no user or employee account is stored, the method returns without a request or a
		// message.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
		String resource_no = employeeAct.getEnterpriseResourceNo();
		String user_name = employeeAct.getAccountNo();
		// Requests go to the user's own domain with /api appended; the command name travels in the
		// parameters.
		String url = userinfo.getHsDomain()+ "/api";
		//创建参数对象
		JSONArray gyJa = new JSONArray();
		// Rows are validated while the array is built, so the first empty or out-of-range row
		// stops the method with a toast and nothing is sent.
		for (int i = 0; i < 5 ; i++) {
			String pointRate = hsTableView.getEditText(i);
			if(StringUtils.isEmpty(pointRate)){
				ViewInject.toast("请输入积分比例");
				return;
			}
			if(!isRateInRange(pointRate)){
				ViewInject.toast("积分比例在0.0001到0.3000之间");
				return;
			}
			JSONObject gyBean = new JSONObject();
			gyBean.put("entNo", resource_no);
			// Registration builds every item's identity itself: the position number is the
			// enterprise number followed by "0000", and rate numbers run from 1 to 5 for rows 0 to
			// 4, so the third row is sent as pointRateNo 3.
			gyBean.put("posNo", resource_no + "0000");
			gyBean.put("pointRateNo", i + 1);
			gyBean.put("pointRate", pointRate+"");
			gyBean.put("channelType", "WEB");
			gyJa.add(gyBean);
			}
		JSONObject jsonObject = new JSONObject();
		// The envelope is tagged ANDROID while each rate item inside it is tagged WEB.
		jsonObject.put("channelType", "ANDROID");
		jsonObject.put("operNo", user_name);
		jsonObject.put("entNo", resource_no);
		jsonObject.put("gyBean", gyJa);
		String params = jsonObject.toJSONString();
		String cmd = ApiUrl.HSXT_BUSINESS_POINT_RATES_REGISTERED.getApiUrl();
		List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd, params);
		new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				// The dialog appears only when the response holds a non-empty data object;
				// otherwise a successful call shows nothing.
				JSONObject data = JSON.parseObject(json).getJSONObject(
						"data");
				if (data != null && !StringUtils.isEmpty(data.toString())) {
					String respCode = data.getString("respCode");
					showProcessDialog(respCode);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure only defers to the base callback; no dialog is shown from here.
				super.onFailure(t, errorNo, strMsg);
				}
			}).execute();
		}
	}
	
	/**
	 * 网上积分登记比例修改设置
	 */
	public void pointRatesUpdate() {
		if(rateList!=null){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
		String resource_no = employeeAct.getEnterpriseResourceNo();
		String user_name = employeeAct.getAccountNo();
		String url = userinfo.getHsDomain()+ "/api";
		//创建参数对象
		JSONArray gyJa = new JSONArray();
		// Row i is paired with list entry i: posNo, pointRateNo and channelType are sent back as
		// the server supplied them, and only the rate text comes from the screen, so the list
		// order must match the row order.
		for (int i = 0; i <rateList.size() ; i++) {
			PointRateInfo point = rateList.get(i);
			String posNo = point.getPosNo();
			int pointRateNo = point.getPointRateNo();
			String channelType = point.getChannelType();
			
			String pointRate = hsTableView.getEditText(i);
			if(StringUtils.isEmpty(pointRate)){
				ViewInject.toast("请输入积分比例");
				return;
			}
			
			if(!isRateInRange(pointRate)){
				ViewInject.toast("积分比例在0.0001到0.3000之间");
				return;
			}
			
			JSONObject gyBean = new JSONObject();
			gyBean.put("entNo", resource_no);
			gyBean.put("posNo", posNo);
			gyBean.put("pointRateNo", pointRateNo);
			gyBean.put("pointRate", pointRate+"");
			gyBean.put("channelType", channelType);
			gyJa.add(gyBean);
			}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("channelType", "ANDROID");
		jsonObject.put("operNo", user_name);
		jsonObject.put("entNo", resource_no);
		jsonObject.put("gyBean", gyJa);
		String params = jsonObject.toJSONString();
		String cmd = ApiUrl.HSXT_BUSINESS_POINT_RATES_UPDATE.getApiUrl();
		List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd, params);
		new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject(
						"data");
				if (data != null && !StringUtils.isEmpty(data.toString())) {
					String respCode = data.getString("respCode");
					showProcessDialog(respCode);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				}
			}).execute();
		}
	}
	}
  
	/**
	 * 确认提示框
	 */
	public void showProcessDialog(String resultCode) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		// Only the exact code SUCCESS counts; null or any other code shows the failure message,
		// whose button leaves the screen open so the user can try again.
		if(resultCode != null && resultCode.equals("SUCCESS")){
			dialog.setSubMessage("网上积分登记比例设置成功");
			dialog.setMessageIcon(this.getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(this.getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			dialog.setSubMessage("网上积分登记比例设置失败");
			dialog.setMessageIcon(this.getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(this.getResources().getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		dialog.show();
	}
}
