package com.gy.amobile.company.hsec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen where the seller enters a reason and rejects a refund for the GoodsBean passed in; the
 * result dialog closes the screen.
 */
public class RefuseRefundActivity extends BaseActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.et_reason)
	private EditText etRemark;
	@BindView(id=R.id.btSubmit, click=true)
	private Button btSubmit;
	
	private GoodsBean bean;
	private SendType curType;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsec_chose_refuse_refund);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		// Expects a serialized GoodsBean under the key "Bean"; if it is absent, bean stays null
		// and the submit button does nothing.
		bean = (GoodsBean) getIntent().getExtras().getSerializable("Bean");
		titleBar.setTitleText(getResources().getString(R.string.refuse_money));
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			if (bean != null) {
				reqNet();
			}
			break;
		}
	}
	
	private void reqNet(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_NOPASSREFUND);
		String reasonStr = etRemark.getText().toString();
		Map<String, Object> params = new HashMap<String, Object>();
		// With no cached user, an empty key is sent instead of stopping locally.
		params.put("key", userinfo == null ? "" : userinfo.getEcKey());
		params.put("orderId", bean.getOrderId());
		params.put("refId",bean.getRefId());
		params.put("orderDetailIds", bean.getOrderDetailIds());
		// The reason text goes out unchanged; an empty reason is not blocked here.
		params.put("checkResult", reasonStr);
		
		String tmp = AnalyzeUtils.makeURL(url, params);
		
		IUserService service = new UserService();
		HSHud.showLoadingMessage(aty, "正在提交...", true);
		service.getSingleBean(tmp, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				System.out.println("reqNet::::::" + json);
				HSHud.dismiss();
				// Only retCode 200 counts as success; the loading hud is dismissed before either
				// dialog appears.
				if (JSON.parseObject(json).getInteger("retCode") == 200) {
					showProcessDialog(aty,true,getResources().getString(R.string.handle_success));
				}else {
					showProcessDialog(aty, false, getResources().getString(
							R.string.handle_failed));
				}
			}
			
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
				showProcessDialog(aty, false, getResources().getString(
						R.string.handle_failed));
			}
		});
		
	}
	
	/**
	 * aty must be an Activity: confirming the dialog casts it and finishes it, on success and
	 * failure alike.
	 */
	public static void showProcessDialog(final Context  aty, boolean flag,String resultMsg){
		HSDialog dialog = new HSDialog(aty).buildSub();
		dialog.setSubMessage(resultMsg);
		dialog.setMessageIcon(aty.getResources().getDrawable(flag ? R.drawable.dialog_icon_treatment_success
				: R.drawable.dialog_icon_treatment_failure));
		dialog.setPositiveButton(aty.getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((Activity)aty).finish();
					}
				});
		
		dialog.show();
	}

}
