/*
 * Declares one operation taking a URL, an Android Context, a ServiceCallback and string key-value
 * parameters.
 */
package com.gy.amobile.company.hsxt.service;

import android.content.Context;

import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;

import java.util.Map;

public interface IMyProfileService {
	void postProfileData(String url, Context context,
			ServiceCallback serviceCallback, Map<String, String> params);
}
