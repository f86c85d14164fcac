/*
 * Reassigns a terminal card to one of the enterprise's shops. initData reads the "card" extra and
 * requests the shop list from the user's ecDomain, sending the enterprise resource number. The
 * Handler swaps the fetched list into the field the adapter reads and refreshes the list. Each row
 * shows a radio button: on the first pass the card's current shop is checked, and after a tap the
 * tapped row is checked. The adapter and posBindShop share list, selectedPosition and isFirst.
 * posBindShop posts the chosen shop to hsDomain + "/api", and a respCode of "SUCCESS" leads back
 * to TerminalCardManageActivity.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.ShopBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @Package: com.gy.amobile.company.hsxt.ui.business
 * @ClassName: ReContractShopsActivity
 * @Description: 重新分配关联实体店
 */
public class ReContractShopsActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.listview)
    private ListView listview;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    /**
     * The handler replaces this list outright. Every adapter method reads the field on each call,
     * so reassigning it and calling refresh is enough to show new data.
     */
    private List<ShopBean> list = new ArrayList<ShopBean>();
    private ListviewAdapter adapter = new ListviewAdapter();
    /**
     * Supplies the POS number, the channel type and the currently associated shop number.
     */
    private CardManageBean card;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    /**
     * -1 means no row has been tapped. A row checked only because it matches the card's current
     * shop does not set this, so submitting before any tap returns silently.
     */
    private int selectedPosition = -1;
    /**
     * Chooses how getView decides the checked state: by the card's shop while true, by
     * selectedPosition once false.
     */
    private boolean isFirst = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_recontract_shops);
    }

    @Override
    protected void initData() {
        super.initData();
        card = (CardManageBean) getIntent().getExtras().getSerializable("card");
        getShopList();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.associated_shop_set));
        listview.setAdapter(adapter);
        // tv_tips is shown whenever the list is empty, both before the fetch completes and after a
        // failed fetch.
        listview.setEmptyView(this.findViewById(R.id.tv_tips));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                posBindShop();
                break;
        }
    }

    public void posBindShop() {

        // Requires a card, a loaded non-empty list and a tapped row; otherwise nothing is sent and
        // nothing is shown.
        if (card == null || list == null || list.size() == 0 || selectedPosition < 0) {
            return;
        }
        // The stored user and its employee account supply the enterprise number and domain;
        // without them no request is made.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String url = userinfo.getHsDomain() + "/api";
            String posNo = card.getPosNo();
            String shopNo = list.get(selectedPosition).getShopId();
            String shopName = list.get(selectedPosition).getShopName();

            // The selected shop is wrapped as the single element of the gyBean array.
            JSONArray gyJa = new JSONArray();
            JSONObject gyBean = new JSONObject();
            gyBean.put("entNo", resource_no);
            gyBean.put("posNo", posNo);
            gyBean.put("shopNo", shopNo);
            gyBean.put("shopName", shopName);
            gyBean.put("channelType", card.getChannelType());

            gyJa.add(gyBean);

            JSONObject jsonObject = new JSONObject();
            // The outer channelType is always "ANDROID", while the inner bean carries the card's
            // own channel type.
            jsonObject.put("channelType", "ANDROID");
            jsonObject.put("operNo", "0000");
            jsonObject.put("entNo", resource_no);
            jsonObject.put("gyBean", gyJa);

            String params = jsonObject.toJSONString();
            String cmd = ApiUrl.HSXT_BUSINESS_POS_BIND_SHOP.getApiUrl();

            // The command name from ApiUrl and the JSON string are turned into the name-value
            // pairs sent with the task.
            List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd,
                    params);

            GetDataFromPssTask dataTask = new GetDataFromPssTask(aty, url,
                    paramsValue, new StringCallback() {
                @Override
                public void onSuccess(String result) {

                    try {
                        // If parsing throws, or "data" is missing or empty, the exception is only
                        // printed and no dialog appears.
                        JSONObject jsonObject = JSON.parseObject(result);

                        JSONObject jsonData = jsonObject
                                .getJSONObject("data");
                        if (jsonData != null
                                && !StringUtils.isEmpty(jsonData
                                .toString())) {
                            String ret=jsonData.getString("respCode");
                            showProcessDialog(ret);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    // A transport failure only reaches the base callback, and no result dialog is
                    // shown.
                    super.onFailure(t, errorNo, strMsg);
                }
            });
            dataTask.execute();
        }
    }

    public void getShopList() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            employeeAct.getAccountNo();
            // The enterprise resource number is appended as the resourceNo query parameter.
            String url = userinfo.getEcDomain() + "/cardReader/getShops" + "?resourceNo=" + resource_no;
            AnalyzeUtils.getBeanList(aty, url, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The codes come from AnalyzeUtils.getBeanList: 200 carries the parsed list in
                    // msg.obj, and 201 marks a failed fetch.
                    switch (msg.what) {
                        case 200:
                            try {
                                // If the cast throws, the old list stays in place and the
                                // exception is only printed.
                                list = (List<ShopBean>) msg.obj;
                                adapter.refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 201:
                            ViewInject.longToast("获取店铺信息失败");
                            // After a failed fetch, the submit button is made unclickable, so no
                            // binding can be attempted.
                            btSubmit.setClickable(false);
                            break;
                    }

                }
            }, ShopBean.class);
        }
    }

    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            final ViewHolder holder;
            if (v == null) {
                v = View.inflate(aty, R.layout.hsxt_business_recontract_shops_item, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) v.findViewById(R.id.tv_name);
                holder.rbCheck = (RadioButton) v.findViewById(R.id.rb_select);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final ShopBean shop = list.get(position);
            holder.tvName.setText(shop.getShopName());
            final int pos = position;
            // The listener is set again on every bind because a recycled row may now show a
            // different position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap records the row, ends the first pass and rebinds every visible row, so
                    // only the tapped radio button stays checked.
                    selectedPosition = pos;
                    isFirst = false;
                    ListviewAdapter.this.notifyDataSetChanged();
                }
            });
            // 首次展示时勾选卡片当前关联的店铺，之后按用户的选择勾选
            if (isFirst) {
                holder.rbCheck.setChecked(card.getShopNo() != null && card.getShopNo().equals(shop.getShopId()));
                // isFirst is cleared by a tap, or once the row at the last position has been bound.
                // For example, with 5 shops, binding position 4 ends the first pass.
                if (list.size() == position + 1) {
                    isFirst = false;
                }
            } else {
                // For example, after tapping position 2, rebinding checks row 2 and unchecks every
                // other row.
                if (selectedPosition == position) {
                    holder.rbCheck.setChecked(true);
                } else {
                    holder.rbCheck.setChecked(false);
                }
            }
            return v;
        }

        private class ViewHolder {
            TextView tvName;
            RadioButton rbCheck;
        }

    }

    // 弹出关联结果对话框
    public void showProcessDialog(String resultCode) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        // Only the exact respCode "SUCCESS" counts; null or any other value shows the failure
        // message.
        if (resultCode != null && resultCode.equals("SUCCESS")) {
            dialog.setSubMessage("关联实体店成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 点击确定的事件

                    Intent intent = new Intent(aty, TerminalCardManageActivity.class);
                    // The card management screen is reopened with the RECONTRACT_SHOP action, and
                    // this screen is finished.
                    intent.setAction("RECONTRACT_SHOP");
                    startActivity(intent);
                    finish();


                }
            });
        } else {
            dialog.setSubMessage("关联实体店失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                // The failure button's listener is empty, so the screen stays open for another
                // choice.
                @Override
                public void onClick(View v) { // 点击确定的事件
                }
            });
        }

        dialog.show();
    }

}
