/*
 * Shows text handed over in the intent under a title, loading it in a web view as well when it is
 * a web address.
 */
package com.gy.amobile.company.im.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 显示一段内容（extra result：平台消息的正文或扫一扫的结果；extra title：标题）。
 * 内容以文字显示，是网址时再在下方打开该网页
 */
public class QRCodeViewContentActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_content)
	private TextView tvContent;

	@BindView(id = R.id.web_view)
	private WebView webView;

	@Override
	public void setRootView() {
		// The layout must hold the title_bar, tv_content and web_view ids the fields above bind
		// to.
		setContentView(R.layout.im_qrcode_content);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getIntent().getStringExtra("title"));
		String result = getIntent().getStringExtra("result");
		tvContent.setText(result);
		// The null check stops startsWith from throwing when no result extra was sent; any other
		// text is only shown, never loaded.
		if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
			webView.loadUrl(result);
		}
	}
}
