/*
 * Holds a context; doInBackground returns null and stopService has an empty body.
 */
package com.gy.amobile.company.lib.task;

import android.content.Context;
import android.os.AsyncTask;


public class LogoutTask extends AsyncTask<String, Integer, Integer> {

	private Context ctx;

	public LogoutTask(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return null;
	}

	public void stopService() {
	}
}
