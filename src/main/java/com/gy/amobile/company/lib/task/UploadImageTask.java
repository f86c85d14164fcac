/*
 * Uploads the picture of an image chat message and reports the outcome through a Handler. doTask
 * rebuilds a bitmap from the message's content string and compresses it to bytes. It builds the
 * upload URL from the stored user and posts the bytes with ImHttpClient. A JSON reply whose
 * "state" is "200" rewrites the message content to the returned image URL and sets load state and
 * status to 4. That case persists the URL and sends what=21. Any other reply, a missing bitmap or
 * an exception sets both to 5, persists that status and sends what=22. The message object travels
 * as msg.obj.
 */
package com.gy.amobile.company.lib.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.https.ImHttpClient;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.PhotoHandler;

import java.util.List;

public class UploadImageTask extends MAsyncTask {

	private Context ctx;

	private Handler handler;

	private IMMessage messageInfo;

	private List<IMMessage> list;

	/**
	 * Stores only the handler and list; url and msg are not kept, and messageInfo and ctx stay
	 * null.
	 */
	public UploadImageTask(Handler handler, String url, String msg,
			List<IMMessage> msgInfoList) {
		this.handler = handler;
		this.list = msgInfoList;
		Log.d("", "chat#pic#put uploading images msg list into unack manager");
	}

	public UploadImageTask(Handler handler, String url, String msg,
			IMMessage messageInfo, Context ctx) {
		this.handler = handler;
		this.messageInfo = messageInfo;
		this.ctx = ctx;
		Log.d("", "chat#pic#put uploading images msg list into unack manager");
	}
	
	@Override
	public int getTaskType() {
		// Fixed type id 5 for this task.
		return 5;
	}

	@Override
	public Object doTask() {
		int status;
		try {
			Bitmap bmp = PhotoHandler.revitionImage(messageInfo.getMsgContent().getMsgContent());
			String ret = null;
			if (bmp != null) {
				ImHttpClient hc = new ImHttpClient();
				// The upload sends the compressed bytes, while the message content string is also
				// passed to uploadImage.
				byte[] compressedBitmap = PhotoHandler.getBytes(bmp);

				StringBuffer uploadUrl = new StringBuffer();
				
				User userinfo = (User) Utils
						.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
				// Example of the full URL: domain +
				// "/hsim-img-center/upload/imageUpload?type=product&fileType=image&key=<ecKey>&id=<name>&mid=<device
				// UUID>".
				uploadUrl.append(userinfo.getHdbizDomain()+"/hsim-img-center/upload/imageUpload");
				uploadUrl.append("?type=product");
				uploadUrl.append("&fileType=image");
				uploadUrl.append("&key=");
				User user = (User) Utils
						.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
				uploadUrl.append(user.getEcKey());
				uploadUrl.append("&id=");
				uploadUrl.append(user.getName());
				uploadUrl.append("&mid=");
				uploadUrl.append(Utils.getUUID(ctx));
				ret = hc.uploadImage(uploadUrl.toString(), compressedBitmap, messageInfo.getMsgContent().getMsgContent());
				Log.d("", "上传图片地址:" + uploadUrl.toString());
				Log.d("", "pic#uploadImage ret url:" + ret);

			}
			// A null bitmap or upload reply leaves ret null, which is handled as a failed upload.
			// With a null handler no message is sent and the stored status is unchanged.
			if (handler == null) {
				Log.e("", "pic#handler is null");
			} else {
				Message msg = handler.obtainMessage();
				Log.i("",
						"上传文件结果:" + ret);
				JSONObject jo = JSON.parseObject(ret);
				if (jo != null && "200".equals(jo.getString("state"))) {

					// The two fields are concatenated with no separator, so tfsServerUrl must
					// supply any needed slash.
					String url = jo.getString("tfsServerUrl")+jo.getString("bigImgUrl");
					Log.e("", "pic#upload ok, url:" + url);
					Log.d("", url);

					messageInfo.setUrl(url);

					MsgContent mc = messageInfo.getMsgContent();
					mc.setMsgContent(url);
					
					// 4: upload succeeded
					messageInfo.setMsgLoadState(4);
					messageInfo.setStatus(4);
					messageInfo.setMsgContent(mc);
					// Persists the new URL before the handler is notified, so the receiver sees
					// the stored state.
					MessageManager.getInstance(ctx).updateImageUrl(messageInfo);
					// 21 tells the handler the upload succeeded; 22 marks failure.
					msg.what = 21;
					msg.obj = messageInfo;

				} else {
					Log.e("", "pic#upload failed");
					msg.what = 22;
					msg.obj = messageInfo;
					// 5: upload failed
					status = 5;
					messageInfo.setMsgLoadState(5);
					messageInfo.setStatus(5);
					// Only the status is persisted on failure; the message keeps its original
					// content.
					MessageManager.getInstance(ctx).updateStatus(
							messageInfo.getMsgId(), status);
				}
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception takes the same failure path as a bad reply: status 5, persisted, and
			// what=22 sent.
			Message msg = handler.obtainMessage();
			msg.what = 22;
			msg.obj = messageInfo;
			status = 5;
			messageInfo.setMsgLoadState(5);
			messageInfo.setStatus(5);
			MessageManager.getInstance(ctx).updateStatus(
					messageInfo.getMsgId(), status);
			handler.sendMessage(msg);
			Log.e("", String.valueOf(e.getMessage()));
		}

		// Always null; the outcome is delivered only through the handler and the stored message.
		return null;
	}

}
