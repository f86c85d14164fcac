/*
 * Shows a shipping address in two HSTableViews, one for the location and one for the receiver and
 * phone details, filled with sample values. The title bar's operate button works as a two-step
 * toggle kept in clickCount. The first press switches to edit mode: it enables both tables, hides
 * the delete button and relabels the button to save. Every later press sends a save request. The
 * delete button sends a delete request. Both requests load the stored User from preferences, need
 * its employee account, show a loading HUD and post through BusinessService. On success they toast
 * and close the screen; on failure they show the error message.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.ShippingAddress;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 *  收货地址详情
 * 
 */
public class AddressDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	@BindView(id = R.id.hs_tableview_other)
	private HSTableView hsTableViewOther;
	
	@BindView(id =R.id.bt_delete_address,click=true)
	private Button btDelete;

	/**
	 * The address passed in by the caller under the extra key "address".
	 */
	private ShippingAddress address;

	/**
	 * 0 means view mode and 1 means edit mode. Only the first press raises it, and nothing lowers
	 * it, so every press after the first saves.
	 */
	private int clickCount = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_address_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// Serializable extra; getSerializableExtra yields null when the caller did not put one.
		this.address = (ShippingAddress) getIntent().getSerializableExtra("address");

	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First press: enter edit mode instead of saving.
				if (clickCount == 0) {
					titleBar.setText(R.id.btn_operate, getResources().getString(R.string.save));
					hsTableView.setEnabled(true);
					hsTableViewOther.setEnabled(true);
					// Delete is hidden while editing, so in edit mode the only request this screen
					// can send is a save.
					btDelete.setVisibility(View.GONE);
					titleBar.setTitleText(getResources().getString(R.string.change_shipping_address));
					clickCount++;
				} else {
					saveAddress();
				}
			}
		});
		// The right title button is hidden and the operate button is shown with the change label,
		// which sets up the view mode.
		titleBar.hidenButton(R.id.btn_right);

		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.change));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setTitleText(getResources().getString(R.string.shipping_address));
		// 收货地址
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.provinces), "广东省", false);
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.city), "深圳市", false);
		hsTableView.addTableItem(2, -1, getResources().getString(R.string.district_county), "福田区", false);
		hsTableView.addTableItem(3, -1, getResources().getString(R.string.detailed_address), "示例路1号示例大厦8楼",
				false);
		hsTableView.commit();

		hsTableViewOther.addTableItem(0, -1, getResources().getString(R.string.receiver_name), "张三", false);

		hsTableViewOther.addTableItem(1, -1, getResources().getString(R.string.telephone_number), "13800000000", false);

		hsTableViewOther.addTableItem(2, -1, getResources().getString(R.string.landline_telephone), "000-00000000", false);
		hsTableViewOther.addTableItem(3, -1, getResources().getString(R.string.zip_code), "518000", false);
		hsTableViewOther.commit();

	}

	// 保存地址请求
	private void saveAddress() {

		IBusinessService businessService = new BusinessService();

		StringParams params = new StringParams();
		// If no user is stored, or the user has no employee account, the method returns without
		// showing the HUD or sending anything.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;

		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null) {
			employeeAct.getEnterpriseResourceNo();
			employeeAct.getAccountNo();
			
			// The HUD is dismissed on success; on failure it is replaced by the error message.
			HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
			businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SAVE_ADDRESS), this,
					new ServiceCallback() {

						@Override
						public void onSuccess() {
							HSHud.dismiss();
							ViewInject.toast(getResources().getString(R.string.submit_success));
							// Closing the screen after success returns the user to the screen that
							// opened it.
							aty.finish();
						}

						@Override
						public void onFailure(String msg) {
							HSHud.showErrorMessage(aty, msg);
						}
					},params);
		}
	}
	
	// 删除地址请求
	private void deleteAddress() {

		// Same flow as saveAddress, with the delete endpoint and the delete success message.
		IBusinessService businessService = new BusinessService();

		StringParams params = new StringParams();
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;

		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null) {
			employeeAct.getEnterpriseResourceNo();
			employeeAct.getAccountNo();
			
			HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
			businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_DEL_ADDRESS), this,
					new ServiceCallback() {

						@Override
						public void onSuccess() {
							HSHud.dismiss();
							ViewInject.toast(getResources().getString(R.string.delete_success));
							aty.finish();
						}

						@Override
						public void onFailure(String msg) {
							HSHud.showErrorMessage(aty, msg);
						}
					},params);
		}
	}
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		// Reached because btDelete's BindView sets click = true.
		case R.id.bt_delete_address:
			deleteAddress();
			break;

		default:
			break;
		}
		
	}
	

}
