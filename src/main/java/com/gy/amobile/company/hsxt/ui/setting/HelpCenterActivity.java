/*
 * Presents a help and feedback form with title and content inputs. initWidget sets the title bar
 * text, then makes its right-hand button visible with white text, no background, and a click
 * listener. submitFeedBack packs the two inputs into request params and posts them through
 * BusinessService. A loading HUD covers the request and is dismissed on success or replaced by the
 * error message on failure.
 */
package com.gy.amobile.company.hsxt.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

public class HelpCenterActivity extends BaseActivity {
	@BindView(id = R.id.title_bar,click = true)
	private TitleBar titleBar;
	@BindView(id = R.id.et_title)
	private EditText et_title;
	@BindView(id = R.id.et_content)
	private EditText et_content;

	@BindView(id = R.id.btn_right)
	private Button bt_sure;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_setting_helpcenter);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.help));
		titleBar.setText(R.id.btn_right, getResources().getString(R.string.ok));
		titleBar.setTextColor(R.id.btn_right,getResources().getColor(R.color.white));
		titleBar.showButton(R.id.btn_right);
		titleBar.setBtBackground(R.id.btn_right, 0);
		// Tapping the confirm button shows a fixed toast message and does nothing else.
		titleBar.setClickListener(R.id.btn_right, new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				ViewInject.toast("该功能稍后版本提供");
			}
		});
	}
	
	/**
	 * Reads the title and content fields when called, so the text entered at that moment is what
	 * gets sent, with name left null. The loading HUD is shown before the post starts and is then
	 * either dismissed or replaced by the failure text from the callback.
	 */
	protected void submitFeedBack() {
		IBusinessService businessService = new BusinessService();
		final StringParams params = new StringParams();
		String feedTitle = et_title.getText().toString();
		String feedContent = et_content.getText().toString();
		String name = null;
		
		params.put("feedTitle",feedTitle);
		params.put("feedContent",feedContent);
		params.put("name", name);
		
		HSHud.showLoadingMessage(aty,"正在提交....", true);
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpsUrl(null),this, new ServiceCallback() {

			@Override
			public void onSuccess() {
				HSHud.dismiss();
			}

			@Override
			public void onFailure(String msg) {
				HSHud.showErrorMessage(aty,msg);
			}
		}, params);
	}
}
