package com.gy.amobile.company.im.ui;

import android.webkit.WebView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 显示一段内容（extra result：平台消息的正文或扫一扫的结果；extra title：标题）。
 * 网址直接打开，其他内容按网页文字显示
 */
public class QRCodeViewContentActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.web_view)
	private WebView webView;

	@Override
	public void setRootView() {
		setContentView(R.layout.ec_pic_details);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getIntent().getStringExtra("title"));
		String result = getIntent().getStringExtra("result");
		if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
			webView.loadUrl(result);
		} else {
			webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
		}
	}
}
