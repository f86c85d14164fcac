package com.gy.amobile.company.hsxt.service;

import android.content.Context;

import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.http.StringParams;

/**
 * 缓存业务接口
 * 
 */
public interface IBusinessService {

	// url为请求的地址
	void postBusinessData(String url, Context context,
			ServiceCallback serviceCallback, StringParams params);

}
