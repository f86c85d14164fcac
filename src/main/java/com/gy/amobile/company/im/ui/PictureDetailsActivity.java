/*
 * Shows a page from the URL passed in the "picDetails" extra inside a WebView under a title bar.
 * The view has zoom controls, a wide viewport, font size 15 and JavaScript enabled. Any exception
 * during setup is printed and the screen stays up.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class PictureDetailsActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.web_view)
    private WebView webView;
    private String picDetails = "";
	@Override
	public void setRootView()
	{
		setContentView(R.layout.ec_pic_details);
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initWidget()
	{
		super.initWidget();
		try
		{
			// A missing extra yields null and replaces the empty-string default.
			picDetails = getIntent().getStringExtra("picDetails");
			titleBar.setTitleText(getResources().getString(R.string.picDetails));
			WebSettings mWebSettings = webView.getSettings();
			// 设置WebView属性，能够执行Javascript脚本
			mWebSettings.setSupportZoom(true);
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setDefaultFontSize(15);
			mWebSettings.setUseWideViewPort(true);
			mWebSettings.setJavaScriptEnabled(true);
			System.out.println("picDetails=======" + picDetails);
			webView.loadUrl(picDetails);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
