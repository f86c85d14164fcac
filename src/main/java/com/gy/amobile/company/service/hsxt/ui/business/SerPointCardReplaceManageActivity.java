/*
 * Lists card records in a pull-to-refresh list. initData creates cardList, passes a configured API
 * URL, the handler and CardManageBean.class to AnalyzeUtils.getBeanList, then appends ten
 * generated records. The handler replaces cardList with the list in a message whose what is 200.
 * The adapter reads cardList directly for count, items and views, so every change is followed by
 * adapter.refresh. Refresh and load-more both only stop the indicator and redraw the current data.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SerPointCardReplaceManageActivity extends BaseActivity {
    /** 标题栏 **/
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /** 列表 **/
    @BindView(id = R.id.lv_business)
    private HSListView listView;
    /**
     * 测试数据显示
     */
    private List<CardManageBean> cardList;
    /**
     * 适配器
     */
    final ListviewAdapter adapter = new ListviewAdapter();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_terminal_card_manage);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("积分卡补办管理");
        listView.setAdapter(adapter);
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        // Enabling pull-load makes onLoadMore reachable; it behaves like onRefresh, so no further
        // page is requested.
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the indicator first, then redraws whatever cardList holds at that moment;
                // no new data is fetched here.
                listView.stopRefreshData();
                adapter.refresh();
            }
            @Override
            public void onLoadMore() {
                listView.stopRefreshData();
                adapter.refresh();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Created before getBeanList and setTestData, which both end up reading or replacing this
        // list.
        cardList = new ArrayList<CardManageBean>();
        String url =PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TERMINAL_DATA);
        // The handler field is initialised at construction, so it is already set when passed here;
        // results come back as messages to it.
        AnalyzeUtils.getBeanList(this, url, handler, CardManageBean.class);
        // 测试数据
        setTestData();
    }
    /**
     * 测试数据
     */
    private void setTestData() {
        // All ten records share one POS number. Shop names append i + 1 after "0", so i = 0 gives
        // "01商铺" and i = 9 gives "010商铺".
        for (int i = 0; i < 10; i++) {
            CardManageBean card = new CardManageBean();
            card.setPosNo("000000001");
            card.setChannelType("POS机");
            card.setShopName("0" + (i + 1) + "商铺");
            // 随机生成zt
            int r = Math.random() > 0.5 ? 1 : 0;
            card.setPosStatus(r == 0 ? "启用" : "停用");
            cardList.add(card);
        }
        // One redraw after the loop instead of one per added record.
        adapter.refresh();
    }

    // handler处理数据
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 数据解析成功
            switch (msg.what) {
            // 200 is the only handled what value; the list in msg.obj replaces the generated
            // records outright instead of being appended to them.
            case 200:
                cardList = (ArrayList<CardManageBean>) msg.obj;
                adapter.refresh();
                break;
            default:
                break;
            }
        }
    };

    /**
     * listview适配器
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cardList.size();
        }

        public void refresh() {
            notifyDataSetChanged();
            /** 判断是否显示为空view **/
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // View-holder reuse: a new row is inflated and its view lookups cached in the tag; a
            // recycled row takes the cached holder back from its tag.
            if (convertView == null) {
                convertView = View.inflate(aty, R.layout.hsxt_business_point_card_manage_list_item, null);
                holder = new ViewHolder();
                holder.tvNumbeKey = (TextView) convertView.findViewById(R.id.tv_number_key);
                holder.tvNumbeValue = (TextView) convertView.findViewById(R.id.tv_number_value);
                holder.tvDateKey = (TextView) convertView.findViewById(R.id.tv_date_key);
                holder.tvDateValue = (TextView) convertView.findViewById(R.id.tv_date_value);
                holder.tvTypeKey = (TextView) convertView.findViewById(R.id.tv_type_key);
                holder.tvTypeValue = (TextView) convertView.findViewById(R.id.tv_type_value);
                holder.tvStatusKey = (TextView) convertView.findViewById(R.id.tv_status_key);
                holder.tvStatusValue = (TextView) convertView.findViewById(R.id.tv_status_value);
                holder.btStatus = (Button) convertView.findViewById(R.id.bt_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CardManageBean card = cardList.get(position);
            // Only the value views are written; key views and btStatus keep whatever the item
            // layout gives them. The type value shows the shop name and the date value is one
            // fixed string for every row.
            holder.tvNumbeValue.setText(String.valueOf(card.getPosNo()));
            holder.tvDateValue.setText("2014-7-14");
            holder.tvStatusValue.setText(card.getPosStatus());
            holder.tvTypeValue.setText(card.getShopName());
            return convertView;
        }
    }

    /**
     * Static, so a holder keeps no reference to the activity.
     */
    static class ViewHolder {
        /** 桩号 **/
        TextView tvNumbeKey, tvNumbeValue;
        /** 配置时间 **/
        TextView tvDateKey, tvDateValue;
        /** POS 类型 **/
        TextView tvTypeKey, tvTypeValue;
        /**设备状态**/
        TextView tvStatusKey, tvStatusValue;
        Button btStatus;
    }
}
