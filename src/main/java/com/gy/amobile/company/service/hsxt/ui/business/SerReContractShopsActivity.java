/*
 * Lists terminal entries by shop name, lets the user pick one with a radio button, and on submit
 * shows a contract-success dialog. initData creates the adapter over a list, starts an
 * asynchronous request for the terminal list, and at once fills the list with ten locally built
 * entries. When a what 200 reply arrives, the handler replaces both the activity's list and the
 * adapter's list with the returned one. The chosen row is kept in selectedPosition, which the
 * adapter's radio buttons write and the submit handler reads.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务处理-POS机重新签约营业部 SerReContractShopsActivity
 */
public class SerReContractShopsActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.listview)
    private ListView listview;

    /**
     * The adapter must read this same list object. The handler reassigns it together with
     * adapter.mList, so the rows on screen and the lookup on submit use the same data.
     */
    private List<CardManageBean> list = new ArrayList<CardManageBean>();

    private ListviewAdapter adapter;
    /**
     * Starts at 0, so the first row shows as checked before any tap. A reply that replaces the
     * list does not reset it.
     */
    private int selectedPosition = 0;

    private CardManageBean curBean;

    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_recontract_shops);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<CardManageBean>();
        adapter = new ListviewAdapter(list);
        String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TERMINAL_DATA);
        // The request is asynchronous. setTestData runs right after it, so its ten entries are
        // what the list shows until a 200 reply replaces them.
        AnalyzeUtils.getBeanList(this, url, handler, CardManageBean.class);
        setTestData();
    }

    /**
     * Appends ten entries, all with the same terminal number and channel. Shop names run "01商铺"
     * for i = 0 to "010商铺" for i = 9, because "0" is simply prefixed to i + 1. Each status is
     * picked at random, with about equal odds.
     */
    private void setTestData() {
        for (int i = 0; i < 10; i++) {
            CardManageBean card = new CardManageBean();
            card.setPosNo("000000001");
            card.setChannelType("POS机");
            card.setShopName("0" + (i + 1) + "商铺");
            card.setPosStatus(Math.random()>0.5?"停用":"启用");
            list.add(card);
        }
        adapter.refresh();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    @SuppressWarnings("unchecked")
                    ArrayList<CardManageBean> lst = (ArrayList<CardManageBean>) msg.obj;
                    list = lst;
                    adapter.mList = list;
                    adapter.refresh();
                    break;
            }
        }
    };

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.reContract));
        listview.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // Looks up the entry at selectedPosition in the activity's list and copies only
                // its shop name into a new bean.
                CardManageBean bs = list.get(selectedPosition);
                curBean = new CardManageBean();
                curBean.setShopName(bs.getShopName());
                showDialog(curBean);
                break;
            default:
                break;
        }
    }

    private void showDialog(CardManageBean bs) {
        // 显示 签约营业部成功
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.contract_shops_success));
        dialog.addMessage(getResources().getString(R.string.terminal_number), "");
        dialog.addMessage(getResources().getString(R.string.tool_name), "");
        dialog.addMessage(getResources().getString(R.string.own_shops), "");
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {}
        });
        dialog.show();
    }

    private class ListviewAdapter extends BaseAdapter {
        private List<CardManageBean> mList;

        public ListviewAdapter(List<CardManageBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * notifyDataSetChanged makes the list view rebind its rows. notifyDataSetInvalidated also
         * marks the current data as no longer valid.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup arg2) {
            ViewHolder holder = null;
            // Views are inflated once per recycled row. Their child views are cached in a
            // ViewHolder kept in the row's tag.
            if (v == null) {
                v = View.inflate(aty, R.layout.hsxt_business_recontract_shops_item, null);
                holder = new ViewHolder();

                holder.tvName = (TextView) v.findViewById(R.id.tv_name);
                holder.rbCheck = (RadioButton) v.findViewById(R.id.rb_select);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            CardManageBean bs = mList.get(position);
            holder.tvName.setText(bs.getShopName());
            // The row position is stored on the radio button, so the listener can read which row
            // was checked. A recycled view gets a new tag and a new listener on every bind.
            holder.rbCheck.setTag(position);
            // The listener is attached before setChecked below. So checking the selected row
            // during binding can fire it too; that only stores the same position again and asks
            // for another refresh.
            holder.rbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Tapping row 3, for example, sets selectedPosition to 3. The refresh then
                        // rebinds the visible rows, leaving only row 3 checked, which gives single
                        // choice across separate row views.
                        selectedPosition = Integer.valueOf(buttonView.getTag().toString());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Checked state comes only from selectedPosition, never from the recycled view.
            // Otherwise a reused row could keep an old check mark.
            if (selectedPosition == position) {
                holder.rbCheck.setChecked(true);
            } else {
                holder.rbCheck.setChecked(false);
            }
            return v;
        }

        private class ViewHolder {
            TextView tvName;
            RadioButton rbCheck;
        }
    }
}
