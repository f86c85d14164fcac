/*
 * Scans QR codes from the camera preview. When the surface is created, the camera opens, the
 * preview starts and one frame is requested through a one-shot callback. Each frame is decoded on
 * a new thread, and the result is posted back to the main thread. A failed decode schedules the
 * next frame request after RETRY_DELAY. A success opens QRCodeViewContentActivity with the text
 * and closes the scanner. Destroying the surface removes any pending request and releases the
 * camera.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 扫一扫：相机预览中识别二维码，识别出的内容在 QRCodeViewContentActivity 中显示
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/** 一帧没识别出时，隔多久再取下一帧（毫秒） */
	private static final long RETRY_DELAY = 500;

	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Created when the activity is constructed, so posts run on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void setRootView() {
		surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Push-buffer surfaces are required for camera preview on older Android versions and
		// ignored on newer ones.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// This rotates only the on-screen preview; the frame bytes keep the sensor's
			// orientation.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			// The first frame is requested immediately; later ones come from the decode loop.
			requestFrame.run();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the camera is released before finishing, so it is not left locked.
			releaseCamera();
			ViewInject.toast("无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Removing the pending request first stops a delayed retry from touching a released
		// camera.
		handler.removeCallbacks(requestFrame);
		releaseCamera();
	}

	/**
	 * 取下一帧预览画面
	 */
	private Runnable requestFrame = new Runnable() {
		@Override
		public void run() {
			// The null check covers a request that was already running when releaseCamera cleared
			// the field.
			if (camera != null) {
				camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
			}
		}
	};

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The size is read here, on the callback thread, while the camera is still open.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		// Decoding runs off the main thread, and one-shot callbacks keep it to one frame in flight
		// at a time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (text == null) {
							// A retry is scheduled only for an unreadable frame; a success stops
							// the loop.
							handler.postDelayed(requestFrame, RETRY_DELAY);
						} else {
							showResult(text);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 识别一帧（YUV）中的二维码，识别不出时返回 null
	 */
	private String decode(byte[] data, int width, int height) {
		try {
			// The whole frame is the crop, from offset 0,0 at full width and height; only the
			// leading luminance bytes of the YUV data are used.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0,
					0, width, height, false);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			// Any exception, including no code being found, becomes null and triggers a retry.
			return null;
		}
	}

	private void showResult(String text) {
		Intent intent = new Intent(aty, QRCodeViewContentActivity.class);
		intent.putExtra("result", text);
		intent.putExtra("title", "扫描结果");
		startActivity(intent);
		// Finishing removes the scanner from the back stack, so Back from the result does not
		// return to it.
		finish();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no frame arrives during release.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Setting the field to null makes repeated calls and later frame requests do nothing.
			camera = null;
		}
	}
}
