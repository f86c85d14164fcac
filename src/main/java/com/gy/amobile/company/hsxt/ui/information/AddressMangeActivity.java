/*
 * Lists the user's shipping addresses fetched from the server and lets the user mark one as
 * default by tapping its check area. The marked address is either saved to the server as the
 * default or, when the screen is opened with an is_select extra of true, returned to the caller.
 * addressList holds the parsed addresses, and count tells the adapter how many rows to draw; both
 * are filled only by the success callback in initData. The row toggles, the confirm button and
 * setDefaultAddress all read the isDefault flags in addressList, so that list is the shared
 * selection state.
 */
package com.gy.amobile.company.hsxt.ui.information;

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

public class AddressMangeActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_hsxt_address_manage)
    private HSListView listView;
    @BindView(id = R.id.bt_set_default, click = true)
    private Button btSetDefault;
    /**
     * Initialised with the field so the same adapter instance exists before initWidget attaches it
     * and before the load callback or onResume calls refresh on it.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    /**
     * Row count reported by getCount, kept apart from addressList and set only after a full
     * successful parse, so the list shows zero rows until then.
     */
    private int count;
    /**
     * True when the caller passes is_select; it switches initWidget from manage mode to
     * pick-and-return mode.
     */
    boolean isSelect = false;
    private List<ShippingAddress> addressList;
    private Address selectedAddress;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_address_mange);
    }

    @Override
    protected void initData() {
        super.initData();
        IBusinessService businessService = new BusinessService();

        // The loading indicator is dismissed only after a successful parse; the failure paths
        // replace it with an error message instead.
        HSHud.showLoadingMessage(aty, "", true);
        // Recreated on every initData call, so a fresh fetch never appends to an earlier result.
        addressList = new ArrayList<ShippingAddress>();
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_GET_ADDRESS), this,
                new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        JSONObject jsonObject = JSONUtil.getJsonObject(json);
                        try {
                            JSONArray jsa = null;
                            // Each element of the data array must carry every key read below; a
                            // missing key or a wrong type throws JSONException and aborts the
                            // whole load.
                            jsa = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsa.length(); i++) {
                                ShippingAddress address = new ShippingAddress();
                                JSONObject jo = null;
                                jo = jsa.getJSONObject(i);
                                address.setId(jo.getInt("id"));
                                address.setProvince(jo.getString("province"));
                                address.setAddressDetail(jo.getString("address_detail"));
                                address.setCity(jo.getString("city"));
                                address.setPostcode(jo.getString("postcode"));
                                address.setDistrict(jo.getString("district"));
                                address.setConsigneeName(jo.getString("consignee_name"));
                                address.setMobileNo(jo.getString("mobile_no"));
                                address.setTelNo(jo.getString("tel_no"));
                                address.setDefault(jo.getBoolean("is_default"));
                                addressList.add(address);
                            }
                            // count is set only after the loop completes, so getView never indexes
                            // past the parsed entries.
                            count = addressList.size();
                            adapter.refresh();
                            HSHud.dismiss();
                        } catch (JSONException e1) {
                            HSLoger.debug(e1.getMessage());
                            HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        HSHud.showErrorMessage(aty, msg);
                    }
                }, null);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_shipping_address));
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.add));
        // Opens the detail screen with a null address extra, whereas a row tap in manage mode
        // passes an existing address.
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", null);
                showActivity(aty, AddressDetailActivity.class, bundle);
            }

        });
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(new HSRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not refetch from the server; it only stops the spinner and
                // redraws from the current addressList.
                listView.stopRefreshData();
                adapter.refresh();
            }

            @Override
            public void onLoadMore() {
                listView.stopRefreshData();
                adapter.refresh();
            }
        });
        // Extras are absent when the activity is started without a bundle, and the screen then
        // stays in manage mode.
        if (getIntent().getExtras() != null) {
            isSelect = getIntent().getExtras().getBoolean("is_select");
        }
        if (isSelect) {
            titleBar.hidenButton(R.id.btn_left);
            titleBar.showButton(R.id.btn_operate);
            titleBar.setText(R.id.btn_operate, getResources().getString(R.string.confirm));
            titleBar.hidenButton(R.id.btn_right);
            // Replaces the add listener registered above, so in select mode the operate button
            // confirms instead of adding.
            titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = addressList.size();
                    // The result is set for each default-flagged address, so the last one wins; if
                    // none is flagged, no result is set and the activity finishes with the default
                    // canceled result.
                    for (int i = 0; i < size; i++) {
                        ShippingAddress addressTem = addressList.get(i);
                        if (addressTem.isDefault()) {

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("address", addressTem);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                        }
                    }
                    finish();
                }
            });
            // Saving a default to the server is offered only in manage mode.
            btSetDefault.setVisibility(View.GONE);
        } else {
            // Row taps open the detail screen only in manage mode; in select mode the check area
            // is the only way to choose.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address", addressList.get((int) id));
                    showActivity(aty, AddressDetailActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.bt_set_default:
            setDefaultAddress();
            break;
        default:
            break;
        }
    }

    /**
     * Draws one row per parsed address from addressList, bounded by count rather than by the list
     * size.
     */
    private class ListviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return count;
        }

        /**
         * Called after loading, on pull-to-refresh and on resume to make the list rebind its rows.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The item click handler uses the id as the index into addressList
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // 将布局文件转换成View
            View view = v;
            ViewHolder holder;
            // Copied into a final variable for the click listener below; every bind installs a new
            // listener, so a recycled row always acts on the position it was last bound to.
            final int index = position;
            if (view == null) {
                view = View.inflate(aty, R.layout.hsxt_profile_address_manage_item, null);
                holder = new ViewHolder();

                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                // Bold text is applied once when the row view is created, because recycled views
                // keep it.
                holder.tvName.getPaint().setFakeBoldText(true);
                holder.tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
                holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
                holder.cbAddress = (CheckBox) view.findViewById(R.id.cb_address);
                holder.llChecked = (LinearLayout) view.findViewById(R.id.ll_checked);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ShippingAddress address = addressList.get(position);
            holder.tvName.setText(address.getConsigneeName());
            holder.tvMobile.setText(address.getMobileNo());
            holder.tvAddress.setText(address.getAddressDetail());
            holder.cbAddress.setChecked(address.isDefault());
            holder.cbAddress.setTag(position);

            // Tapping the check area toggles this address's default flag while keeping at most one
            // address flagged. For example, with three rows and the second flagged, tapping the
            // third clears all flags and then flags the third; tapping the third again leaves none
            // flagged.
            holder.llChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShippingAddress adr = addressList.get(index);
                    if (!adr.isDefault()) {
                        int size = addressList.size();
                        for (int i = 0; i < size; i++) {
                            ShippingAddress addressTem = addressList.get(i);
                            addressTem.setDefault(false);
                        }
                    }
                    // Runs after the clearing loop, so an unflagged row becomes the sole default
                    // and a flagged row is simply unflagged.
                    adr.setDefault(adr.isDefault() ? false : true);
                    // Only local state changes here; the server is updated only through the
                    // set-default button.
                    adapter.notifyDataSetChanged();
                }
            });

            return view;
        }

    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvAddress;
        CheckBox cbAddress;
        LinearLayout llChecked;

    }

    /**
     * Takes the id of the last default-flagged address and asks the server to make it the default.
     */
    private void setDefaultAddress() {
        int size = addressList.size();
        int id = 0;
        for (int i = 0; i < size; i++) {
            ShippingAddress address = addressList.get(i);
            if (address.isDefault()) {
                id = address.getId();
            }
        }
        // 0 doubles as the no-selection marker, so this branch runs whenever no address is
        // flagged.
        if (id == 0) {
            ViewInject.toast(getResources().getString(R.string.please_choose_default_address));
        } else {
            IBusinessService businessService = new BusinessService();
            StringParams params = new StringParams();
            // The request is sent only when a stored user with an employee account exists;
            // otherwise the method returns without any message.
            User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            EmployeeAccount employeeAct = null;
            if (userinfo != null) {
                employeeAct = userinfo.getEmployeeAccount();
            }
            if (employeeAct != null) {
                employeeAct.getEnterpriseResourceNo();
                employeeAct.getAccountNo();
                HSHud.showLoadingMessage(aty, getResources().getString(R.string.submitting), true);
                businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_PROFILE_SET_DEFAULT_ADDR),
                        this, new ServiceCallback() {
                            @Override
                            public void onSuccess() {
                                // Success only dismisses the hud and confirms; the local list is
                                // already flagged, so nothing is reloaded.
                                HSHud.dismiss();
                                ViewInject.toast(getResources().getString(R.string.set_success));
                            }

                            @Override
                            public void onFailure(String msg) {
                                HSHud.showErrorMessage(aty, msg);
                            }
                        }, params);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows from the in-memory list when the screen returns, for example from the
        // detail screen; it does not refetch addresses.
        adapter.refresh();
    }
}
