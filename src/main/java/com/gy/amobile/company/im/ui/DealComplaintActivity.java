/*
 * Lets the user handle a complaint by picking a processing type, entering a remark and submitting
 * both to the EC service. The complaint id and status come from the launching intent. The single
 * table row opens DealWithSelectActivity for a result, and onActivityResult stores the returned
 * "METHOD" in processType and in the row's middle text. widgetClick checks that the row text and
 * the remark are both filled before refreshView sends them by GET. The response's retCode chooses
 * between a success dialog and a failure dialog.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 描述：投诉处理界面
 */
public class DealComplaintActivity extends BaseActivity {

	/**
	 * Request code for the type picker. onActivityResult accepts any RESULT_OK without checking
	 * this code.
	 */
	public static final int DATA_REFLASH = 1;
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.btSubmit,click = true)
	private Button btSubmit;
	@BindView(id = R.id.uitableView)
	private HSTableView hsTableview;
	@BindView(id = R.id.et_reason)
	private EditText etReason;
	private String processType;
	private String id;
	private String status;
	private String remark;

	
	@Override
	public void setRootView() {
		setContentView(R.layout.im_deal_with_home);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		id = getIntent().getStringExtra("id");
		status = getIntent().getStringExtra("status");
		titleBar.setTitleText(getResources().getString(R.string.complain_deal_with));
		// Row 0 is the only row. Its middle text (tv_middle) holds the chosen type and is what
		// widgetClick validates.
		hsTableview.addTableItem(0, getResources().getString(R.string.deal_type), "", R.color.black, false, R.drawable.next, true);
		hsTableview.commit();
		View view = hsTableview.getView(0);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch listener takes the place of a click: the row turns gray on press, then
				// turns white and launches the picker on release. Returning true consumes the
				// whole gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundColor(Color.GRAY);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundColor(Color.WHITE);
					Intent intent = new Intent();
					intent.setClass(aty, DealWithSelectActivity.class);
					startActivityForResult(intent, DATA_REFLASH);
				}
				return true;
			}
		});
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves processType and the row unchanged.
		if(Activity.RESULT_OK == resultCode){
			processType = data.getExtras().getString("METHOD");
			hsTableview.setText(R.id.tv_middle, 0, processType);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			String type = hsTableview.getText(R.id.tv_middle, 0);
			String reson = etReason.getText().toString();
			// The type is checked first, then the reason, so at most one toast appears per tap.
			if(StringUtils.isEmpty(type)){
				ViewInject.toast("请选择投诉类型");
			}else if(StringUtils.isEmpty(reson)){
				ViewInject.toast("请输入投诉原因");
			}else{
				refreshView();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends key, processtype, id, remark and status as GET query parameters to processComplaints.
	 * remark is read again from the edit text here.
	 */
	private void refreshView() {
		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		User userInfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		String url = userInfo.getEcDomain() + "/service/processComplaints?";
		StringParams params = new StringParams();
		params.put("key", userInfo.getEcKey());
		remark = etReason.getText().toString();
		params.put("processtype", processType);
		params.put("id", id);
		params.put("remark", remark);
		params.put("status", status);
		http.urlGet(url, params,new StringCallback(){

			@Override
			public void onSuccess(String json) {
				JSONObject jobj = JSON.parseObject(json);
				Log.i("info", "jobj---------->"+jobj);
				// Only retCode "200" or "201" opens a dialog. Any other code shows nothing, and no
				// onFailure override is given here.
				String retCode = jobj.getString("retCode");
				if("200".equals(retCode)){
					//操作成功
					showDialog();;
				}
				if("201".equals(retCode)){
					//操作失败
					showDialogfail();
				}
			}
			
		});
	}
	
	//操作失败弹出提示框
	private void showDialogfail() {
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.handle_failed));
		Drawable drawable =getApplication().getResources().getDrawable(R.drawable.dialog_icon_treatment_failure);
		dialog.setTitleIcon(drawable);
		// The confirm listener does nothing itself.
		dialog.setPositiveButton(getResources().getString(R.string.confirm) , new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		dialog.show();
	}
	//操作成功显示提示框
	private void showDialog() {
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.handle_success));
		Drawable drawable =getApplication().getResources().getDrawable(R.drawable.ic_right);
		dialog.setTitleIcon(drawable);
		dialog.setPositiveButton(getResources().getString(R.string.confirm) , new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		dialog.show();
	}
}
