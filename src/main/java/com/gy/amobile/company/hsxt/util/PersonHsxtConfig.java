/*
 * Holds base URLs for four deployment environments (demo, test, prod, open), app keys, response
 * codes and preference names, plus a mutable loginType selector. The URL builders read the
 * logged-in User, which Utils deserializes from the SharedPreferences file named by USER_INFO.
 * They join that user's domain fields with an ApiUrl path. A User must therefore have been stored,
 * for example with Utils.saveUserToPreferences, before getHdVhost or getApiHttpUrl run.
 */
package com.gy.amobile.company.hsxt.util;

import com.gy.amobile.company.hsxt.model.User;

public class PersonHsxtConfig {
	
	/**
	 * The four environment names; loginType below is expected to hold one of them.
	 */
	public static final String DEMO = "demo";
	
	public static final String TEST = "test";
	
	public static final String PROD = "prod";
	
	public static final String OPEN = "open";
	
	/**
	 * 1.demo 2.test 3.prod 4.open 
	 * 
	 */
	public static String loginType = PROD;

	public static final String PERSON_APP_KEY = "YOUR_PERSON_APP_KEY";

	public static final String COMPANY_APP_KEY = "YOUR_COMPANY_APP_KEY";


	public static final String hsHostUrl_demo = "http://gateway-demo.example:8885/gy";

		//测试
	public static final String hsHostUrl_test = "http://192.168.228.202:9092/gy";

	public static final String hsHostUrl_prod = "http://gateway.example:9092/gy";

	public static final String hsHostUrl_open = "http://192.168.229.21:9092/gy";


   
	public static final String forgetPwdUrl_test="http://192.168.228.83:8080/hsim-userc";
	public static final String forgetPwdUrl_prod="http://auth.example:9002/hsim-userc";
	// 公版
	public static final String forgetPwdUrl = "http://192.168.229.72:7979/hsim-userc";
	//登录校验
	public static final String loginInCheckUrl_demo = "http://auth-demo.example:8880/webclientservice/uias/updateSameType";

	public static final String loginInCheckUrl_test = "http://192.168.228.83:8080/login-service/uias/updateSameType";

	public static final String loginInCheckUrl_prod = "http://auth.example:9002/login-service/uias/updateSameType";
	
	//公版登录校验
	public static final String loginInCheckUrl = "http://192.168.229.80:9999/login-service/uias/updateSameType";

	public static final String loginInUrl_test = "http://192.168.228.83:8080/login-service/uias/userLogin";
	//登录
	public static final String loginInUrl_demo = "http://auth-demo.example:8880/webclientservice/uias/userLogin";

		public static final String loginInUrl_prod = "http://auth.example:9002/login-service/uias/userLogin";
		
		//公版登录
	public static final String loginInUrl = "http://192.168.229.80:9999/login-service/uias/userLogin";
	//登出
	public static final String loginOutUrl_demo = "http://auth-demo.example:8880/webclientservice/uias/clogout";

	public static final String loginOutUrl_test = "http://192.168.228.83:8080/login-service/uias/clogout";

	public static final String loginOutUrl_prod = "http://auth.example:9002/login-service/uias/clogout";
	
	//公版登出
	public static final String loginOutUrl = "http://192.168.229.74:8080/login-service/uias/clogout";

	/**
	 * Not final, so this prefix, and every URL getApiHttpsUrl builds, can be changed at runtime.
	 */
	public static String HSXT_API_HTTPS_SERVER_URI = "https";
	
	/**
	 * Response code strings; like the fields below they are non-final statics, so any code can
	 * reassign them.
	 */
	public static String AUTH_SUCCESS = "SVC0000";
	
	public static String AUTH_FAILER = "API1000";
	
	public static String EC_AUTH_FAILER = "810";
	
	public static String RESULT_SUCCESS = "0";
	//http状态成功
	public static String SUCCESS = "200";
	
	/**
	 * Each update and download URL ends in "?", so callers append query parameters directly.
	 */
	public static String HSXT_UPDATE_URL_OPEN = "http://192.168.229.39:17002/upgrade/app/checkUpgrade?";
	public static String HSXT_UPDATE_URL_TEST = "http://192.168.228.102:17002/upgrade/app/checkUpgrade?";
	public static String HSXT_UPDATE_URL_PROD = "http://upgrade.example:8884/upgrade/app/checkUpgrade?";
	public static String HSXT_APP_DOWNLOAD_URL_OPEN = "http://192.168.229.39:17002/upgrade/app/downLoadAPK?";
	public static String HSXT_APP_DOWNLOAD_URL_TEST = "http://192.168.228.102:17002/upgrade/app/downLoadAPK?";
	public static String HSXT_APP_DOWNLOAD_URL_PROD = "http://upgrade.example:8884/upgrade/app/downLoadAPK?";
	
	// 个人用户信息
	public static String USER_INFO = "userinfo";
	
	//企业用户信息
	public static String COMPANY_INFO = "companyinfo";
	
	// 全局变量
	public static String GLOBAL_PARAMS = "GlobalParams";
	
	// 已停系
	public static String COMPANY_STOP = "CompanyStop";
	
	/**
	 * get hdim vhost of the stored user
	 */
	public static String getHdVhost(){
		// A null result, meaning nothing stored under USER_INFO, makes the next line throw
		// NullPointerException.
		User user = (User) Utils.getObjectFromPreferences(USER_INFO);
		return user.getHdimVhosts();
	}

	/**
	 * get gy api http url
	 * @return url
	 */
	public static String getApiHttpUrl(ApiUrl apiUrl) {
		User userinfo = (User) Utils.getObjectFromPreferences(USER_INFO);
		return userinfo.getHsDomain() + "/api?cmd=" + apiUrl.getApiUrl();
	}

	/**
	 * get gy api http url(test)
	 * @return url
	 */
	public static String getApiHttpUrlTest(ApiUrl apiUrl) {
		// Fixed host and port, independent of loginType and of the stored user.
		String url = "192.168.1.120:9092";
		return url + "/gy/api?cmd=" + apiUrl.getApiUrl();
	}
	


	/**
	 * get mcard api http url
	 * @return url
	 */
	public static String getMcardApiHttpUrl(ApiUrl apiUrl) {
		// The ApiUrl value is returned as is, with no host prefix.
		return apiUrl.getApiUrl();
	}

	/**
	 * get gy api https url
	 * @return url
	 */
	public static String getApiHttpsUrl(ApiUrl apiUrl) {
		return HSXT_API_HTTPS_SERVER_URI + apiUrl.getApiUrl();
	}
	
	/**
	 * get ec api http url
	 * @return url
	 */
	public static String getECHttpUrl(ApiUrl apiUrl) {
		String apiHttpUrl = "";
		User userinfo = (User) Utils.getObjectFromPreferences(USER_INFO);
		try {
			// When no user is stored, the NullPointerException here is caught, so the method
			// returns "" instead of throwing.
			apiHttpUrl = userinfo.getEcDomain() + apiUrl.getApiUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiHttpUrl;
	}
}
