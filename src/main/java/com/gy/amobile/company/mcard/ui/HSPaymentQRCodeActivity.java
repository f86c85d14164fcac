/*
 * Renders a fixed string as a QR code of size 350 and shows it under a titled bar.
 */
package com.gy.amobile.company.mcard.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.util.Encoding;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 支付二维码
 * 
 * 
 */
public class HSPaymentQRCodeActivity extends BaseActivity {

	// TitleBar
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.iv_qr)
	private ImageView ivQr;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_payment_qr_code);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.qr_code_pay));
		// TODO 获取QR码内容,带入createQRCode方法
		String qrContent = "116461654161sdf";
		Bitmap bitmap = null;
		// If encoding throws WriterException, the bitmap stays null and the image view is given
		// null.
		try {
			bitmap = Encoding.createQRCode(qrContent, 350);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		ivQr.setImageBitmap(bitmap);
	}
}
