/*
 * Groups event types as static nested classes. Each takes its data in the constructor and exposes
 * it only through getters, so an event's fields do not change after it is built.
 */
package com.gy.mobile.event;

import android.app.Activity;
import android.content.Context;

/**
 * 事件类集合
 * 
 */
public class GyEvent {

	/**
	 * 登录服务连接状态事件
	 */
	public static class GyConnectEvent {

		private boolean isConnected;

		public GyConnectEvent(boolean state) {
			isConnected = state;
		}

		public boolean isState() {
			return isConnected;
		}
	}

	/**
	 * 直接启动到聊天页
	 */
	public static class GyChatActivityStartEvent {

		Activity activiy;

		public GyChatActivityStartEvent(Activity activiy) {
			this.activiy = activiy;
		}

		public Activity getActivity() {
			return activiy;
		}
	}

	/**
	 * Carries no fields, so its type alone is what a receiver can act on.
	 */
	public static class GyContacterListChangeEvent {

	}

	/**
	 * 聊天出错
	 * 
	 */
	public static class GyConnectionErrEvent {
		private String err;
		private Context context;

		public GyConnectionErrEvent(Context context, String err) {
			this.err = err;
			this.context = context;
		}

		public String getErr() {
			return err;
		}

		public Context getContext() {
			return context;
		}
	}
}
