/*
 * Keeps an XMPP session alive in the background: onStartCommand reads the "action_xmpp" extra to
 * log in, restart or log out, and login and restart start a ConnectThread that loops calling login
 * and waits longer after each failure. The thread and the broadcast receiver share the singleton
 * XmppConnectionManager, whose state and last error decide whether a restart is allowed. A
 * connectivity change drops the connection and, when a network is up, resets the thread's attempt
 * count so it retries at once. onStartCommand must assign connectionManager before any
 * ConnectThread is built, since the constructor already uses it.
 */
package com.gy.amobile.company.im.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.Random;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 处理异步任务的系统 Service
 * 
 */
public class GyXMPPService extends Service {
	private String TAG = GyXMPPService.class.getSimpleName();
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	private XmppConnectionManager connectionManager;
	private ConnectThread connectThread;
	
	class ConnectThread extends Thread {
		/**
		 * Base wait of 5 to 15 seconds, drawn once per thread, so different clients do not retry
		 * at the same moment.
		 */
		private int randomBase = new Random().nextInt(11) + 5;
		/**
		 * Volatile because the receiver thread resets it through resetAttempts while the wait loop
		 * reads it.
		 */
		private volatile int attempts = 0;
		private int remainingSeconds = 0;
		private volatile boolean threadTerminate = false;
		private Context context; 
		
		public ConnectThread(Context context) {
			this.setName("xmpp reconnect thread");
			this.context = context;
			// Clears the last error, so a resourceConflict left by an earlier thread does not stop
			// this one on its first pass.
			connectionManager.setError(null);
		}
		
		/**
		 * Counts this attempt and grows the wait in steps: with randomBase 10, attempts 1–7 wait
		 * 10s, 8–13 wait 60s, 14–23 wait 300s and 24 onward wait 1200s.
		 */
		private int timeDelay() {
			attempts++;
			if( attempts > 23 ) {
				return randomBase * 6 * 5 * 4;
			}
			if( attempts > 13 ) {
				return randomBase * 6 * 5;
			}
			if( attempts > 7 ) {
				return randomBase * 6;
			}
			return randomBase;
		}
		
		@Override
		public void run() {
			while( ! threadTerminate ) {
				// While connected, the thread only polls once a second, and the backoff restarts
				// from the shortest step after the next drop.
				if(connectionManager.isConnected()) {
					attempts = 0;
					try {
						Thread.sleep(1000); // sleep 1S
					}
					catch(InterruptedException e) {  }
					continue;
				}
				try {
					// A resource conflict ends the loop for good. A later restart command also
					// refuses to start a new thread while this error stands.
					if( connectionManager.getLastError() == XmppConnectionManager.Error.resourceConflict ) {
						threadTerminate = true; 
						continue;
					}
					// Offline (5): wait as after a failed attempt.
					if (login(context) == 0) {
						continue;
					}
				}
				catch(XMPPException xe) {
					// Any XMPP failure first marks the connection as down. The error code then
					// picks between giving up and retrying.
					connectionManager.setState(XmppConnectionManager.State.disconnected);
					int errCode = 0;
					XMPPError error = xe.getXMPPError();
					if( error != null ) {
						errCode = error.getCode();
					}
					// 401 and 403 leave the thread for good with authFailed. Restart commands then
					// refuse to reconnect, so only a new login command tries again.
					if( errCode == 401 ) { // not authorized
						connectionManager.setError(XmppConnectionManager.Error.authFailed);
						connectionManager.setState(XmppConnectionManager.State.disconnected);
						return;
					}
					if( errCode == 403 ) { // forbidden
						connectionManager.setError(XmppConnectionManager.Error.authFailed);
						connectionManager.setState(XmppConnectionManager.State.disconnected);
						return;
					}
					// Other XMPP errors, and any other exception below, keep the state at
					// reconnecting. This makes a restart command ignore them while the backoff
					// runs.
					connectionManager.setError(XmppConnectionManager.Error.networkError);
					connectionManager.setState(XmppConnectionManager.State.reconnecting);
				}
				catch (Exception e) {
					connectionManager.setError(XmppConnectionManager.Error.other);
					connectionManager.setState(XmppConnectionManager.State.reconnecting);
				}
				remainingSeconds = timeDelay();
				// Waits second by second so stopThread takes effect within about a second.
				// resetAttempts sets attempts to 0, which ends the wait early and starts the next
				// login at once.
				while(!threadTerminate && remainingSeconds > 0 && attempts != 0) {
					try {
						Thread.sleep(1000);
						remainingSeconds--;
						Logger.d(TAG, String.format("wait for reconnect %dS", remainingSeconds));
					}
					catch(InterruptedException e) {  }
				}
			}
		}
		
		public void stopThread() {
			this.threadTerminate = true;
		}
		
		public void resetAttempts() {
			Logger.d(TAG, "reset reconnect attempts");
			attempts = 0;
		}
	}
	
	BroadcastReceiver reConnectionBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d(TAG, "网络状态已经改变");
				connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Every connectivity change drops the current connection. The thread then sees it
				// as disconnected and logs in again.
				XmppConnectionManager.getInstance(context).disconnect();
				info = connectivityManager.getActiveNetworkInfo();  
				if(info != null && info.isAvailable() && connectThread != null) {  
					connectThread.resetAttempts();
				}
			}	
		}
	};
	
	
	 @Override
    public void onCreate() {
    	
    	//注册广播消息
    	IntentFilter mFilter = new IntentFilter();
    	mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	
    	// Paired with unregisterReceiver in onDestroy.
    	this.registerReceiver(reConnectionBroadcastReceiver, mFilter);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
    	 Logger.d(TAG, "onBind()");
    	
        return null;
    }

    @Override
    public void onDestroy() {
    	 Logger.d(TAG, "onDestroy()");
    	
    	 // stopThread only sets a flag, so the thread ends at its next loop check or wait tick.
    	 if (connectThread != null) {
    		 connectThread.stopThread();
    	 }
    	 this.unregisterReceiver(reConnectionBroadcastReceiver);
    	
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
    	 Logger.d(TAG, "onUnbind()");
    	
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		// Assigned here, before any ConnectThread is built, because both the thread and login use
		// this field.
		connectionManager = XmppConnectionManager.getInstance(this);
		if (intent == null) {
			Logger.d(TAG, "intent is null");
		}
		else {
			String tmp = intent.getStringExtra("action_xmpp");
			if ("action_xmpp_login".equals(tmp)) {
				Logger.d(TAG, "login from by ");
				if ( connectionManager.isConnected() ) {
					connectionManager.disconnect();
				}
				// The old thread is only flagged to stop, so the new one takes over the reconnect
				// loop.
				if (connectThread != null) {
					connectThread.stopThread();
				}
				connectThread = new ConnectThread(this);
				connectThread.start();
			}
			else if ("action_xmpp_restart".equals(tmp)) {
				// A thread that is waiting after a failure keeps the state at reconnecting, so
				// restart is a no-op then.
				if (connectionManager.isConnected()
						|| connectionManager.getState() == XmppConnectionManager.State.connecting
						|| connectionManager.getState() == XmppConnectionManager.State.reconnecting) {
					Logger.d(TAG, "connection is already connecting!");
				}
				else if (connectionManager.getLastError() == XmppConnectionManager.Error.authFailed) {
					Logger.d(TAG, "auth failed or resource conflict, stop reconnect!");
				}
				else if (connectionManager.getLastError() != XmppConnectionManager.Error.resourceConflict) {
					if (connectThread != null) {
						connectThread.stopThread();
					}
					connectThread = new ConnectThread(this);
					connectThread.start();
				}
				
				
			}
			else if ("action_xmpp_logout".equals(tmp)) {
				// Stops retrying before disconnecting, then stops the service, whose onDestroy
				// unregisters the receiver.
				if (connectThread != null) {
					connectThread.stopThread();
				}
				connectionManager.disconnect();
				stopSelf();
			}
			else {
				Logger.d(TAG, "unknown action");
			}

		}

        // If the system kills the service, it is restarted with the last intent, which repeats
        // that action.
        return START_REDELIVER_INTENT;
    }


    /**
     * xmpp 登录connection
     * @throws XMPPException
     */
    private Integer login(Context ctx) throws XMPPException {
		User user;

        // 检查网络
        if (!SystemTool.checkNet(ctx)) {
            return 5;
        }

        // 判断是否已经登录
        // 已经登录
        if (XmppConnectionManager.getInstance(ctx).getConnection() != null
                && XmppConnectionManager.getInstance(ctx).getConnection().isConnected()) {
            // 5 also means a connection already exists. The caller waits out a backoff step
            // instead of logging in twice.
            return 5;
        }

        //登录连接xmpp 服务器
        connectionManager.setState(XmppConnectionManager.State.connecting);
        // init with the login config must come before getConnection, so the connection fetched
        // next is the one that connect and login then use.
        XmppConnectionManager.getInstance(ctx).init(CommonUtil.getLoginConfig());
        // 获得xmppConnection 连接
        XMPPConnection connection = XmppConnectionManager.getInstance(ctx).getConnection();
        XmppConnectionManager.getInstance(ctx).connect();
        
		user = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// The user name is "m_e_" + enterprise resource number + "_" + account number, for example
		// "m_e_R_A" for values R and A. The password comes from Utils.getUUID.
		StringBuffer loginName = new StringBuffer();
		loginName.append("m_");
		loginName.append("e_");
		loginName.append(user.getEmployeeAccount().getEnterpriseResourceNo());
		loginName.append("_" + user.getEmployeeAccount().getAccountNo());
		String pwd = Utils.getUUID(ctx);
		
		Log.i("hsim","登录服务器..." +CommonUtil.getLoginConfig().getXmppHost() + "---------用户名:" + loginName.toString() + "@chat.example" 
+ "-------------密码:" + "***");
				
		
		// Connect and login exceptions go up to run, which sorts them by error code. Only after
		// success is presence sent and GyConnectEvent(true) posted.
		connection.login(loginName.toString(), pwd, "mobile_im");
        
        Presence presence = new Presence(Presence.Type.available);
        connection.sendPacket(presence);

        EventBus.getDefault().post(new GyEvent.GyConnectEvent(true));

        return 0;
    }

}
