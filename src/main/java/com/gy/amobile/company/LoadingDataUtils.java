/*
 * Fetches account data from the server and caches it on the device. Each public method builds a
 * request URL from an API command plus the resource-number and user-name parameters, then passes
 * it to AnalyzeUtils.getSingleBean with a Handler. The Handler acts only on message code 200 and
 * casts msg.obj to the class given as the last argument. Results go to preferences (global params,
 * company info, company-stop flag) or, for banks, to the static lists and the local database. None
 * of the methods returns anything, so callers read those stores afterwards.
 */
package com.gy.amobile.company;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加载数据工具类
 */
public class LoadingDataUtils {

	/**
	 * Shared by all callers. getBankList reassigns banks and bankCodeList.
	 */
	static List<Bank> banks = new ArrayList<Bank>();	//银行数据
	/**
	 * Stays empty until getBankList succeeds; after that, index i holds the code of banks.get(i).
	 */
	static List<String> bankCodeList = new ArrayList<String>();	// 银行代码
	
	/** 查询  - 获取系统全局默认参数*/
	public static void getGlobalParams(Context ctx){
		String cmd = ApiUrl.HSXT_ACCOUNT_GET_GLOBAL_PARAMS.getApiUrl();
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		// new Handler() binds to the calling thread's Looper, so these methods must be called from
		// a thread that has one, such as the main thread.
		AnalyzeUtils.getSingleBean(ctx, url, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					GlobalParams gParams = (GlobalParams) msg.obj;
					// Any message code other than 200 is ignored, so no preference is written for
					// it.
					Utils.saveObjectToPreferences(PersonHsxtConfig.GLOBAL_PARAMS, gParams); //全局参数 
					break;
				default:
					break;
				}
			} 
		}, GlobalParams.class);
	}
	
	/** 查询  - 获取用户详细信息 */
	public static void getUserInfo(Context ctx){
		
		String cmd = ApiUrl.HSXT_ACCOUNT_GET_USER_INFO.getApiUrl();
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		final String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		AnalyzeUtils.getSingleBean(ctx, url, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					ResultData data = (ResultData) msg.obj;
					String resultCode = data.getResultCode();
					if(resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)){
						data.getUserInfo();
					}
					break;
				default:
					break;
				}
			}
		}, ResultData.class);
	
	}
	
	/** 查询  - 获取企业信息*/
	public static void getCompanyInfo(Context ctx, String resType){
		String cmd = null;
		// Only the exact value "S" selects the service-company endpoint; any other value,
		// including null, uses the company endpoint, and "S".equals does not throw on null.
		if("S".equals(resType)){
			cmd = ApiUrl.HSXT_ACCOUNT_GET_SERVICE_COMPANY_INFO.getApiUrl();
		}else{
			cmd = ApiUrl.HSXT_COMPANY_GET_COMPANY_INFO.getApiUrl();
		}
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		final String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		AnalyzeUtils.getSingleBean(ctx, url, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					CompanyBean data = (CompanyBean) msg.obj;
					String resultCode = data.getResultCode();
					if(resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)){
						// Saving only on RESULT_SUCCESS means a failed lookup leaves any earlier
						// saved company info untouched.
						Utils.saveObjectToPreferences(PersonHsxtConfig.COMPANY_INFO, data); //保存企业信息
					}
					break;
				default:
					break;
				}
			}
		}, CompanyBean.class);
	}
	/** 查询 -获取银行列表*/
	public static void getBankList(Context ctx){
		final HsxtDBManager manager = new HsxtDBManager(ctx);
		// The server is asked only while the table is empty; when rows already exist, nothing is
		// fetched and banks and bankCodeList are not reassigned.
		boolean hasData = manager.hasData("bank_list_table");
		if(!hasData){
			String cmd = ApiUrl.HSXT_COMPANY_GET_BANK_LIST.getApiUrl();
			HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
			final String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
			AnalyzeUtils.getSingleBean(ctx, url, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 200:
						ResultData data = (ResultData) msg.obj;
						String resultCode = data.getResultCode();
						if(resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)){
							// The response list replaces banks, and its codes replace
							// bankCodeList in the same order before both are saved together.
							final List<Bank> newBanks = data.getBankList();
							final List<String> newCodes = new ArrayList<String>();
							// Example: a response with banks A (code 01) and B (code 02) gives
							// newCodes [01, 02], matching newBanks by index.
							for (int i = 0; i < newBanks.size(); i++) {
								String bankCode = newBanks.get(i).getBankCode();
								newCodes.add(bankCode);
							}
							banks = newBanks;
							bankCodeList = newCodes;
							// 在后台线程中保存到数据库
							new Thread(new Runnable() {
								
								// The database write runs off the Handler's thread and uses the
								// local lists, so a later reassignment of the static fields does
								// not change what is saved.
								public void run() {
									manager.saveAllObject(newCodes, newBanks);
								}
							}).start();
							
						}else{
							// A non-success result shows the server's message as a toast; a
							// message code other than 200 shows nothing.
							ViewInject.toast(data.getResultMsg());
						}
						break;
					}
				}
			}, ResultData.class);
		}
	}
	/** - 查询企业状态*/
	public static void getCompanyStatus(Context ctx){
		String cmd = ApiUrl.HSXT_BUSINESS_GET_COMPANY_STATUS.getApiUrl();
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		final String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		AnalyzeUtils.getSingleBean(ctx, url, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					ResultData data = (ResultData) msg.obj;
					String resultCode = data.getResultCode();
					if(resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)){
						// Only the company-stop value from the response is kept, not the whole
						// ResultData.
						Utils.saveObjectToPreferences(PersonHsxtConfig.COMPANY_STOP, data.getCompanyStop());
					}
					break;
				default:
					break;
				}
			}
		}, ResultData.class);
		
	}

}
