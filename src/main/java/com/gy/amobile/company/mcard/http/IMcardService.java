/*
 * Declares two ways to post a request, identified by a code and form parameters, to the remote
 * service, with the result reported through a ServiceCallback.
 */
package com.gy.amobile.company.mcard.http;

import android.app.Activity;
import android.content.Context;

import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;

import java.util.List;

import org.apache.http.NameValuePair;

public interface IMcardService {

    public void postMcard(Context context, final String jsoncode, List<NameValuePair> params,
                          final ServiceCallback callback);
    
    public void postMcardData(final Activity aty, final String jsoncode, List<NameValuePair> params,
            final ServiceCallback callback);
}
