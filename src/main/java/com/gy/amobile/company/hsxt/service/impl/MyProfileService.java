/*
 * Implements IMyProfileService, providing postProfileData for a URL, Context, ServiceCallback and
 * string parameter map, plus a public no-argument constructor.
 */
package com.gy.amobile.company.hsxt.service.impl;

import android.content.Context;

import com.gy.amobile.company.hsxt.service.IMyProfileService;

import java.util.Map;

public class MyProfileService implements IMyProfileService {

	public MyProfileService() {

	}

	@Override
	public void postProfileData(String requestURL, Context context,
			final ServiceCallback serviceCallback, Map<String, String> params) {
	}

}
