/*
 * Shows one shipping address in two tables (location, then contact) and lets the user edit, save
 * or delete it. The title bar's operate button works in two stages: the first press switches the
 * page into edit mode, and every later press calls saveAddress. Save and delete follow the same
 * request flow. Each shows a loading HUD and posts to a service URL through BusinessService. On
 * success it dismisses the HUD, shows a toast and finishes the activity; on failure it shows the
 * error code. The address comes from the launching intent's "address" extra, which initData reads.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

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
 * 收货地址详细信息页面
 */
public class SerAddressDetailActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(click = true, id = R.id.bt_delete_address)
    private Button btDelete;
    
    /** 货地址信息 1 **/
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    
    /** 货地址信息 2 **/
    @BindView(id = R.id.hs_tableview_other)
    private HSTableView hsTableViewOther;
    
    /**
     * Edit-mode counter: 0 means viewing, and after the first operate press it stays at 1 because
     * nothing here lowers it, so every later press saves.
     */
    private int clickCount = 0;
    /**
     * Read from the intent in initData; getSerializableExtra yields null when no "address" extra
     * was put, so this can be null.
     */
    private ShippingAddress address;
    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_profile_address_detail);
    }
    
    @Override
    protected void initData()
    {
        // The base init runs first, then the address extra is read into the field above.
        super.initData();
        // 获取数据
        address = (ShippingAddress) getIntent().getSerializableExtra("address");
        
    }
    
    @Override
    protected void initWidget()
    {
        super.initWidget();
        // The handler is attached before the button text is set; the else branch is the save path
        // once clickCount is no longer 0.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击一次修改，再次点击执行保存
                if (clickCount == 0)
                {
                    titleBar.setText(R.id.btn_operate, getResources().getString(R.string.save));
                    // Enabling both tables turns on editing of their rows, and hiding delete
                    // leaves save as the only action while editing.
                    hsTableView.setEnabled(true);
                    hsTableViewOther.setEnabled(true);
                    btDelete.setVisibility(View.GONE);
                    titleBar.setTitleText(getResources().getString(R.string.change_shipping_address));
                    // From here clickCount is 1, so the label, title and button changes above
                    // happen only once.
                    clickCount++ ;
                }
                else
                {
                    saveAddress();
                }
            }
        });
        // View-mode title bar: the right button is hidden and the operate button is labelled
        // "change" until the first press relabels it "save".
        titleBar.hidenButton(R.id.btn_right);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.change));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setTitleText(getResources().getString(R.string.shipping_address));
        
        //初始化地址1信息
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.provinces), "广东省", false);
        hsTableView.addTableItem(1, -1, getResources().getString(R.string.city), "深圳市", false);
        hsTableView.addTableItem(2, -1, getResources().getString(R.string.district_county), "福田区", false);
        hsTableView.addTableItem(3, -1, getResources().getString(R.string.detailed_address),
            "深圳市福田区示例路100号示例大厦8F", false);
        // commit is called once, after all four location rows are added; the contact table below
        // is built and committed the same way.
        hsTableView.commit();
        
        //初始化地址2信息
        hsTableViewOther.addTableItem(0, -1, getResources().getString(R.string.receiver_name), "张三", false);
        hsTableViewOther.addTableItem(1, -1, getResources().getString(R.string.telephone_number), "13800000000", false);
        hsTableViewOther.addTableItem(2, -1, getResources().getString(R.string.landline_telephone), "0755-00000000", false);
        hsTableViewOther.addTableItem(3, -1, getResources().getString(R.string.zip_code), "518000", false);
        hsTableViewOther.commit();
    }
    
    
    
    /**
     * 保存地址信息
     */
    private void saveAddress()
    {
        // A new service object per save; the request params are sent as built here.
        IBusinessService service = new BusinessService();
        StringParams params = new StringParams();
        
        //获取当前用户信息
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        // The employee account comes from the user saved in preferences; if either the user or the
        // account is missing, no request is sent and no message is shown.
        EmployeeAccount emp = null;
        if (userinfo != null)
        {
            emp = userinfo.getEmployeeAccount();
        }
        if (emp != null)
        {
            emp.getEnterpriseResourceNo();
            emp.getAccountNo();
            // The HUD stays up until a callback runs: onSuccess dismisses it, while onFailure
            // replaces it with the error message.
            HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
            service.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SAVE_ADDRESS),
                this, new ServiceCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        HSHud.dismiss();
                        // After the success toast the activity finishes, returning to the screen
                        // that opened it.
                        ViewInject.toast(getResources().getString(R.string.submit_success));
                        // 提交成功后返回
                        aty.finish();
                    }
                    
                    @Override
                    public void onFailure(String errCode)
                    {
                        HSHud.showErrorMessage(aty, errCode);
                    }
                }, params);
        }
    }
    
    /**
     * 删除地址信息
     */
    private void deleteAddress()
    {
        // Same flow as saveAddress, but it does not check the stored user or employee account
        // before posting.
        IBusinessService service = new BusinessService();
        StringParams params = new StringParams();
        HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
        service.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_DEL_ADDRESS), this,
            new ServiceCallback()
            {
                @Override
                public void onSuccess()
                {
                    HSHud.dismiss();
                    ViewInject.toast(getResources().getString(R.string.delete_success));
                    // 删除成功后返回
                    aty.finish();
                }
                
                @Override
                public void onFailure(String errCode)
                {
                    HSHud.showErrorMessage(aty, errCode);
                }
            }, params);
    }
    
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            // Only the delete button is bound with click = true, so it is the only id handled
            // here.
            case R.id.bt_delete_address:
                deleteAddress();
                break;
            
            default:
                break;
        }
    }
}
