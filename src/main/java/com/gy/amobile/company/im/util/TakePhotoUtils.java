/*
 * Lets an activity get an image through an action sheet, either by picking from the gallery or by
 * taking a camera shot. Camera shots are written into an HS/Camera folder on external storage
 * under a timestamped name kept in photoName, which the getters later return as a bare name or a
 * full path. Both choices start activities for a result, so the calling activity's
 * onActivityResult receives request code 0 for the gallery and 1 for the camera. The constructor
 * also stores the screen size in static fields shared by all instances.
 */
package com.gy.amobile.company.im.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.gy.amobile.company.R;
import com.gy.mobile.gyaf.DensityUtils;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 	操作工具类：加载选择照片及拍照
 * 
 */
public class TakePhotoUtils {
	private Activity activity;
	public String photoName;
	/**
	 * Static, so each new instance overwrites the width and height recorded by earlier ones.
	 */
	public static int w;
	public static int h;
	
	private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/HS/Camera");
	
	
	public TakePhotoUtils(Activity activity) {
		//	记录屏幕宽高
		w = DensityUtils.getScreenW(activity);
		h = DensityUtils.getScreenH(activity);
		
		this.activity = activity;
		// Creates the folder and any missing parents so the camera has somewhere to write.
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
	}
	
	/**
	 * 	拍照或照片库选择--标题栏
	 */	
		public void doPickPhotoAction() {
			
			new ActionSheetDialog(activity).builder()
			.setTitle(activity.getResources().getString(R.string.chose_pic))
			.setCancelable(false).setCanceledOnTouchOutside(false)
			.addSheetItem(activity.getResources().getString(R.string.chose_library_pic), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Intent pickIntent = new Intent();
					pickIntent.setType("image/*");
					pickIntent.setAction(Intent.ACTION_PICK);
					pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 0 tells onActivityResult that the result came from the gallery
					// rather than the camera.
					activity.startActivityForResult(pickIntent, 0);
				}
			}).addSheetItem(activity.getResources().getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (FileUtil.isSdCardAvailuable()) {
						// photoName must be set before doTakePhoto, because the output file is
						// built from it.
						photoName = getPhotoFileName();
						doTakePhoto();
					} else {
						Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
					}
				}
			}).show();
		}
		/**
		 *	 拍照并将图片存储到指定路径
		 */
		public void doTakePhoto() {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_DIR, photoName)));
				// Request code 1 marks the result as a camera capture, whose image is in the file
				// passed as EXTRA_OUTPUT rather than in the returned data.
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "错误:" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		/**
		 *	photoName为拍照命名格式
		 *	@描述   "'IMG'_yyyyMMddHHmmss"方式命名
		 */
		@SuppressLint("SimpleDateFormat") public String getPhotoFileName() {
			Date date = new Date(System.currentTimeMillis());
			// Produces "IMG_" followed by fourteen digits, then ".jpg" is appended, so two calls
			// within the same second return the same name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
			return dateFormat.format(date) + ".jpg";
		}
		
		public Uri getTempUri() {
			return Uri.fromFile(getTempFile());
		}
		
		private File getTempFile() {
			File f = new File(PHOTO_DIR, photoName);
			try {
				// Creates an empty file only if none exists; when it fails, a toast is shown but
				// the File is still returned.
				f.createNewFile();
			} catch (IOException e) {
				Toast.makeText(activity, "图片错误", Toast.LENGTH_LONG).show();
			}
			return f;
		}
		 /**
		  * 获取完整路径
		  */
		public String getFullPhotoName() {
			// Gives the same path as the file handed to the camera in doTakePhoto.
			return PHOTO_DIR + File.separator + photoName;
		}
		/**
		 *	拍照命名
		 */
		public String getPhotoName() {
			return photoName;
		}

}
