/*
 * Shows up to five point rates for the logged-in enterprise in a fixed table and offers a button
 * to edit them. initWidget builds five rows filled with "0.0000". Every onResume calls
 * termPointRateSearch, whose callback replaces rateList and calls refreshView to copy the rates
 * into the rows and label the title button. The button passes the current rateList to
 * PointRatioSettingModifyActivity, so that screen receives whatever the last search stored.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.PointRateInfo;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <p>Title:积分比例设置 </p>
 *
 */
public class PointRatioSettingActivity extends BaseActivity{

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
   
    @BindView(id = R.id.lv_list)
    private ListView listView;
    
    /**
     * Starts empty and is replaced by each successful search; read by refreshView and by the title
     * button.
     */
    private List<PointRateInfo> rateList = new ArrayList<PointRateInfo>();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_point_ratio_setting);
    }

    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
        // Running the search here reloads the rates each time the screen returns to the front, for
        // example after coming back from the modify screen.
        termPointRateSearch();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.point_scale_setting));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.change));
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
	            // The list is handed over under the key "rateList"; the cast needs the runtime
	            // list to be Serializable, as the initial ArrayList is.
	            bundle.putSerializable("rateList", (Serializable) rateList);
				showActivity(aty, PointRatioSettingModifyActivity.class,bundle);
			}
		});
        // Rows 0 to 4 are created with a placeholder value that refreshView later overwrites;
        // these indexes match the loop in refreshView.
        hsTableView.addTableItem(0, -1, R.color.red2, "积分比例1", "0.0000", true);
        hsTableView.addTableItem(1, -1, R.color.red2, "积分比例2", "0.0000", true);
        hsTableView.addTableItem(2, -1, R.color.red2, "积分比例3", "0.0000", true);
        hsTableView.addTableItem(3, -1, R.color.red2, "积分比例4", "0.0000", true);
        hsTableView.addTableItem(4, -1, R.color.red2, "积分比例5", "0.0000", true);
        hsTableView.commit(); 
        // Each row's value view keeps at most six characters, also through setText: 0.00125 would
        // show as 0.0012.
        hsTableView.getTextViewObject(R.id.tv_right,0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        hsTableView.getTextViewObject(R.id.tv_right,1).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        hsTableView.getTextViewObject(R.id.tv_right,2).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        hsTableView.getTextViewObject(R.id.tv_right,3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        hsTableView.getTextViewObject(R.id.tv_right,4).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });	
    }
    /**
     * Queries the rates with the WEB channel, the account's enterprise number and terminal "0000";
     * nothing is sent when no user or employee account is stored.
     */
    public void termPointRateSearch(){
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            // userinfo is non-null here because employeeAct is only set from it.
            String url = new StringBuilder().append(userinfo.getHsDomain()).append("/api").toString();
            JSONObject jsonObject = new JSONObject();
            String params = null;

            jsonObject.put("channelType", "WEB");
            jsonObject.put("entNo", resource_no);
            jsonObject.put("operNo", user_name);
            jsonObject.put("posNo","0000");

            params = jsonObject.toJSONString();
            String cmd = ApiUrl.HSXT_BUSINESS_TERM_POINTRATE_SEARCH.getApiUrl();
            List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd, params);
            new GetDataFromPssTask(aty, url, paramsValue, new StringCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
	                    JSONObject data=JSON.parseObject(json).getJSONObject("data");
	                    if (data != null && !StringUtils.isEmpty(data.toString())) {
		                    String respCode = data.getString("respCode");
		                    String errorMsg = data.getString("errorMsg");
		                    // Any non-empty errorMsg is shown, even alongside SUCCESS.
		                    if(!StringUtils.isEmpty(errorMsg)){
		                    	ViewInject.toast(errorMsg);
		                    }
		                    // A missing respCode throws here; the outer catch swallows it and
		                    // refreshView is then skipped.
		                    if(respCode.equals("SUCCESS")){
		                    	JSONArray ja = data.getJSONArray("result"); 
				              	try {
				                	// The old list is cleared before parsing, so if getBeanList
				                	// throws, the rows keep their text but the list is empty and
				                	// refreshView switches the button to the add label.
				                	rateList.clear();
				                	rateList = FastJsonUtils.getBeanList(ja.toString(), PointRateInfo.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
		                    }
		                    // Runs for any response that has data, not only SUCCESS, so the button
		                    // label always follows the current list.
		                    refreshView();
                     }
                    } catch (Exception e) {
     					e.printStackTrace();
     				}
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            }).execute();
        }
    }

    /**
     * Copies rates into the rows and sets the title button to the change label when rates exist,
     * otherwise to the add label.
     */
    private void refreshView() {
        if (rateList != null && !rateList.isEmpty() ) {
        	// the table has five rows
        	for(int i=0 ;i<5 && i<rateList.size();i++){
        		// A null entry leaves its row's earlier text in place.
        		if(rateList.get(i)!=null){
        			hsTableView.setText(R.id.tv_right, i, rateList.get(i).getPointRate());
        		}
        	}
            titleBar.setText(R.id.btn_operate, getResources().getString(R.string.change));
        } else {
            titleBar.setText(R.id.btn_operate, getResources().getString(R.string.add));
        }
    }
}
