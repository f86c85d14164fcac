/*
 * Chooses a delivery person for the order passed under "Bean" and submits the delivery. Touching
 * row 0 starts ChosePeopleActivity with the order's shopId and vShopId under request code 1001. A
 * RESULT_OK reply stores the chosen SendType in curType and shows its name and phone in rows 0 and
 * 1. Submit requires curType and sends a JSON parameter map through AnalyzeUtils.getDeliverUrl and
 * UserService, with a loading indicator. The response's retCode selects a success or failure
 * dialog whose button closes the screen.
 */
package com.gy.amobile.company.hsec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择配送方式
 *
 */
public class ChoseDeliveryActivity extends BaseActivity{
	private GoodsBean bean;
	/**
	 * Null until a person is returned, and the submit check relies on that.
	 */
	private SendType curType;
	/**
	 * Request code for ChosePeopleActivity, matched in onActivityResult.
	 */
	private final static int RESULT=1001;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.uitableView)
	private HSTableView hsTableview;
	@BindView(id = R.id.et_reason)
	private EditText etRemark;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsec_chose_delivery_home);
	}
	
	
	protected void initWidget() {
		super.initWidget();
		// The launching intent must carry extras holding a GoodsBean under "Bean". getExtras is
		// dereferenced directly.
		bean = (GoodsBean) getIntent().getExtras().getSerializable("Bean");
		titleBar.setTitleText(getResources().getString(R.string.chose_delivery_people));
		hsTableview.addTableItem(0, getResources()
				.getString(R.string.delivery_people), getResources().getString(
						R.string.please_chose_delivery_people), R.color.black, false,R.drawable.next,true);
		hsTableview.addTableItem(1, getResources()
				.getString(R.string.contract_way), "", R.color.black, false);
		
		hsTableview.commit();
		// Opens the picker on ACTION_DOWN rather than on click. Returning true consumes the
		// gesture, and ACTION_UP or ACTION_CANCEL restores the white background.
		final View view=hsTableview.getView(0);
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					view.setBackgroundColor(Color.GRAY);
					Intent intent=new Intent();
					intent.setClass(aty, ChosePeopleActivity.class);
					intent.putExtra("shopId", bean.getShopId());
					intent.putExtra("vShopId",bean.getVShopId());
					
					startActivityForResult(intent, RESULT);
					
				}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
					view.setBackgroundColor(Color.WHITE);
				}
				return true;
			}
		});
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// Without a chosen person nothing is sent, and a toast asks for one.
			if(curType==null){
				ViewInject.toast(getResources().getString(R.string.please_chose_delivery_people));
				break;
			}
			// If bean is null, nothing is sent and no message is shown.
			if(bean!=null){
				reqNet();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 请求网络
	 */
	private void reqNet(){
		
		String url=PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_DELIVERY);
		//封装请求参数
		Map<String,String> map=new HashMap<String, String>();
		// Appending "" turns the order and user values into their string form for the string map.
		map.put("orderId",bean.getOrderId()+"");
		map.put("userId",bean.getUserId()+"");
		map.put("deliveryId", curType.getId());
		map.put("deliverName",curType.getName());
		map.put("deliverContact",curType.getPhone());
		// The delivery time is always sent empty. The remark is sent as typed, even when empty.
		map.put("deliverTime","");
		map.put("deliverNode", etRemark.getText().toString());
		String json=JSON.toJSONString(map);
		Log.i("", "送货接口参数------>"+json);
		// The parameters travel inside the URL that getDeliverUrl builds from the endpoint and the
		// JSON.
		String tempUrl=AnalyzeUtils.getDeliverUrl(url,json);
		IUserService service=new UserService();
		// The indicator is dismissed in both callbacks before any dialog appears.
		HSHud.showLoadingMessage(aty, "加载中...", true);
		service.getSingleBean(tempUrl, new ServiceCallback(){
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				System.out.println("reqNet::::::"+json);
				HSHud.dismiss();
				int retCode=JSON.parseObject(json).getInteger("retCode");
				// Any retCode other than 200, like a transport failure, gives the failure dialog.
				if(retCode==200){
					showProcessDialog(true, getResources().getString(R.string.send_goods_success));
				}else{
					showProcessDialog(false, getResources().getString(R.string.send_goods_failed));
				}
			};
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
				showProcessDialog(false, getResources().getString(R.string.send_goods_failed));
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the previous curType and rows as they were.
		if(resultCode==Activity.RESULT_OK){
			Bundle bundle;
			switch (requestCode) {
			case RESULT:
				bundle=data.getExtras();
				// The "People" key must match the one ChosePeopleActivity uses in its result
				// bundle.
				curType=(SendType)bundle.get("People");
				hsTableview.setText(R.id.tv_middle, 0,curType.getName());
				hsTableview.setText(R.id.tv_middle, 1,curType.getPhone());
				break;
			}
		}
	}
	
	/**
	 * 发货状态
	 * 
	 * @param flag
	 * @return void
	 */
	public void showProcessDialog(boolean flag, String resultMsg) {
		HSDialog dialog = new HSDialog(aty).buildSub();
		dialog.setSubMessage(resultMsg);
		// Confirm closes this screen whether the delivery succeeded or failed. The flag argument
		// only picks the icon.
		dialog.setPositiveButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		if (flag) {
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_success));
		} else {
			dialog.setMessageIcon(getResources().getDrawable(
					R.drawable.dialog_icon_treatment_failure));
		}
		dialog.show();
	}
}
