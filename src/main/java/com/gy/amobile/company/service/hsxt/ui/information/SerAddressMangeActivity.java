/*
 * Loads the user's shipping addresses from the service and lists them, so the user can mark one as
 * default and then submit it or hand it back to the caller. initData posts the fetch request and
 * parses the JSON "data" array into addressList; it then sets count and refreshes the adapter,
 * which reads both fields. In initWidget the "is_select" extra chooses the mode: in select mode
 * the title button confirms and returns the default address as the activity result, otherwise
 * tapping a row opens SerAddressDetailActivity for that address. Default flags are changed only in
 * memory by each row's check area, and setDefaultAddress later sends the choice.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理页面
 */
public class SerAddressMangeActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.lv_hsxt_address_manage)
    private HSListView listView;
    
    @BindView(click = true, id = R.id.bt_set_default)
    private Button btSetDefault;
    
    /**
     * The adapter is an inner class, so it reads the activity's addressList and count directly
     * rather than holding its own data.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    private Address selectedAddress;
    /**
     * Row count shown by the adapter; it stays 0 until the fetch response is fully parsed, even
     * though addressList exists earlier.
     */
    private int count;
    
    /**
     * Set from the "is_select" extra in initWidget and stays false when the intent has no extras.
     */
    boolean isSelect = false;// 是否为选择地址类型的跳转 ，true 是，false否
    
    /**
     * Addresses in response order; a row's position, its item id and its index in this list are
     * the same number.
     */
    private List<ShippingAddress> addressList;
    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_information_address_mange);
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        // 获取地址
        
        
        IBusinessService service = new BusinessService();
        // The HUD is dismissed only after a complete parse; a parse error or a request failure
        // replaces it with a message.
        HSHud.showLoadingMessage(aty, "", true);
        
        // Created before the request is sent, so click handlers and the confirm loop see an empty
        // list rather than null until the response arrives.
        addressList = new ArrayList<ShippingAddress>();
        
        // The fetch is posted with null params, unlike the save request, which passes a
        // StringParams object.
        service.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_GET_ADDRESS), this,
            new ServiceCallback()
            {
                @Override
                public void onSuccessJson(String response)
                {
                    // Each entry of the "data" array is read with the strict getters, so a missing
                    // or mistyped key throws JSONException and stops the whole loop.
                    JSONObject jo = JSONUtil.getJsonObject(response);

                    
                    try
                    {
                        JSONArray jsa = jo.getJSONArray("data");
                        // count drives getCount and is set after the loop fills addressList. The
                        // list is refreshed only after the loop, so rows are drawn once all
                        // entries are added.
                        int total = jsa.length();
                        
                        for (int i = 0; i < total; i++ )
                        {
                            // Fields are mapped one by one; for example an entry with
                            // "is_default": true gives an address whose row checkbox is checked.
                            ShippingAddress sd = new ShippingAddress();
                            JSONObject o = jsa.getJSONObject(i);
                            sd.setId(o.getInt("id"));
                            sd.setProvince(o.getString("province"));
                            sd.setAddressDetail(o.getString("address_detail"));
                            sd.setCity(o.getString("city"));
                            sd.setPostcode(o.getString("postcode"));
                            sd.setDistrict(o.getString("district"));
                            sd.setConsigneeName(o.getString("consignee_name"));
                            sd.setMobileNo(o.getString("mobile_no"));
                            sd.setTelNo(o.getString("tel_no"));
                            sd.setDefault(o.getBoolean("is_default"));
                            
                            addressList.add(sd);
                        }
                        
                        count = addressList.size();
                        adapter.refresh();
                        HSHud.dismiss();
                        
                    }
                    catch (JSONException e)
                    {
                        // Entries added before the failing one stay in addressList, but count
                        // keeps its earlier value (0 on first load), so none of them are shown.
                        HSLoger.debug(e.getMessage());
                        HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                    }
                    
                    
                    
                }
                
                @Override
                public void onFailure(String errCode)
                {
                    HSHud.showErrorMessage(aty, errCode);
                }
            }, null);
    }
    
    
    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_shipping_address));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.add));
        // In select mode a second setClickListener call on the same button below sets the confirm
        // handler.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", null);
                // 创建新地址时将bundle中的值设置为null
                showActivity(aty, SerAddressDetailActivity.class, bundle);
            }
        });
        
        listView.setAdapter(adapter);
        // Pull-to-load is off; a pull refresh only stops the indicator and redraws from
        // addressList, without fetching from the service again.
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(new HSRefreshListener()
        {
            
            @Override
            public void onRefresh()
            {
                listView.stopRefreshData();
                
                adapter.refresh();
            }
            
            @Override
            public void onLoadMore()
            {
                listView.stopRefreshData();
                adapter.refresh();
            }
        });
        // getExtras can return null when nothing was attached, so it is checked before reading the
        // flag.
        if (getIntent().getExtras() != null)
        {
            isSelect = getIntent().getExtras().getBoolean("is_select");
        }
        if (isSelect)
        {
            // 订单处理页面跳转
            titleBar.hidenButton(R.id.btn_left);
            titleBar.showButton(R.id.btn_operate);
            titleBar.setText(R.id.btn_operate, getResources().getString(R.string.confirm));
            titleBar.hidenButton(R.id.btn_right);
            titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Every default address overwrites the result, so with several defaults the
                    // last one in the list is returned; with none, finish runs without setResult,
                    // and the caller gets Android's default RESULT_CANCELED.
                    int size = addressList.size();
                    
                    for (int i = 0; i < size; i++ )
                    {
                        ShippingAddress addressTem = addressList.get(i);
                        if (addressTem.isDefault())
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("address", addressTem);
                            intent.putExtras(bundle);
                            setResult(Activity.RESULT_OK, intent);
                        }
                    }
                    finish();
                }
            });
            // The set-default button is hidden in select mode, because the chosen address goes
            // back to the caller instead.
            btSetDefault.setVisibility(View.GONE);
        }
        else
        {
            // 信息管理页面跳转
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Bundle bundle = new Bundle();
                    // getItemId returns the position, so id indexes addressList directly.
                    bundle.putSerializable("address", addressList.get((int) id));
                    showActivity(aty, SerAddressDetailActivity.class, bundle);
                    
                }
            });
        }
    }
    
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.bt_set_default:
                setDefaultAddress();
                break;
            
            default:
                break;
        }
    }
    
    /**
     * 设定默认地址
     */
    private void setDefaultAddress()
    {
        // Scans for the address flagged default, keeping the id of the last one found; an id of 0
        // counts as no choice and gets the prompt toast.
        int size = addressList.size();
        
        int id = 0;
        
        for (int i = 0; i < size; i++ )
        {
            ShippingAddress address = addressList.get(i);
            
            if (address.isDefault())
            {
                id = address.getId();
            }
        }
        
        if (id == 0)
        {
            ViewInject.toast(getResources().getString(R.string.please_choose_default_address));
        }
        else
        {// 提交设定默认地址
            
            IBusinessService service = new BusinessService();
            StringParams params = new StringParams();
            // 获取当前用户信息
            User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            // As on the detail page, nothing is posted unless both the stored user and the
            // employee account exist.
            EmployeeAccount emp = null;
            if (userinfo != null)
            {
                emp = userinfo.getEmployeeAccount();
            }
            if (emp != null)
            {
                emp.getEnterpriseResourceNo();
                emp.getAccountNo();
                HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
                service.postBusinessData(
                    PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SET_DEFAULT_ADDR), this,
                    new ServiceCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            HSHud.dismiss();
                            // Success only shows a toast: the page stays open and the list keeps
                            // its in-memory default flags.
                            ViewInject.toast(getResources().getString(R.string.set_success));
                        }
                        
                        @Override
                        public void onFailure(String errCode)
                        {
                            HSHud.showErrorMessage(aty, errCode);
                        }
                    }, params);
            }
        }
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws on every return to this page, for example back from the detail page, from the
        // list already in memory, without fetching again.
        adapter.refresh();
    }
    
    private class ListviewAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Uses count rather than addressList.size(), so rows appear only after a whole
            // response has been parsed.
            return count;
        }
        
        public void refresh()
        {
            // 数据集发生改变通知绘制
            notifyDataSetChanged();
            // 指示先前返回的 View 不再有效且不能重新使用它们，并且它们可能不再进行绘制,以后必需调用getView()获取新的View
            notifyDataSetInvalidated();
        }
        
        @Override
        public Object getItem(int index)
        {
            // No item object is returned; callers use the position to index addressList.
            return null;
        }
        
        // 条目id即其在地址列表中的下标
        @Override
        public long getItemId(int index)
        {
            return index;
        }
        
        @Override
        public View getView(final int index, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // A new row view is inflated only when none is recycled, and its child views are
            // cached in a ViewHolder stored as the tag.
            if (convertView == null)
            {
                convertView = View.inflate(aty, R.layout.hsxt_profile_address_manage_item, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvName.getPaint().setFakeBoldText(true);
                holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                holder.cbAddress = (CheckBox) convertView.findViewById(R.id.cb_address);
                holder.llChecked = (LinearLayout) convertView.findViewById(R.id.ll_checked);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            ShippingAddress address = addressList.get(index);
            
            holder.tvName.setText(address.getConsigneeName());
            holder.tvMobile.setText(address.getMobileNo());
            holder.tvAddress.setText(address.getAddressDetail());
            holder.cbAddress.setChecked(address.isDefault());
            // The checkbox tag holds the row position.
            holder.cbAddress.setTag(index);
            
            // A new listener is set on each bind, capturing this row's index so a recycled view
            // acts on the row it now shows.
            holder.llChecked.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ShippingAddress adr = addressList.get(index);
                    
                    // Example: with rows A, B, C and B default, tapping A clears every flag and
                    // then sets A; tapping B again skips the clearing and unsets B, leaving no
                    // default.
                    if (!adr.isDefault())
                    {
                        int size = addressList.size();
                        for (int i = 0; i < size; i++ )
                        {
                            ShippingAddress addressTem = addressList.get(i);
                            addressTem.setDefault(false);
                        }
                    }
                    // Toggles this row's flag; after the clearing above, a non-default row becomes
                    // the only default.
                    adr.setDefault(!adr.isDefault() ? true : false);
                    // Redraws the list so every checkbox shows the updated flags.
                    adapter.notifyDataSetChanged(); 
                }
            });
            return convertView;
        }
    }
    
    /**
     * 避免多次从xml中加载组件ViewHolder是用面每个item的静态内部类
     */
    static class ViewHolder
    {
        /**
         * Cached child views of one row, filled once when the row view is inflated.
         */
        public TextView tvName;
        
        public TextView tvMobile;
        
        public TextView tvAddress;
        
        public CheckBox cbAddress;
        
        public LinearLayout llChecked;
    }
}
