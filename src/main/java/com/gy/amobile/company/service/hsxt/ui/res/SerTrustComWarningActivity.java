/*
 * Shows a hosted-enterprise warning list: a one-row summary table above a pull-to-refresh list of
 * SerComInfo entries. initData fills list with six entries built in a loop, and initWidget binds
 * the adapter to that list, so initData must run first. The refresh listener only recalculates
 * page_no and ends the refresh; nothing in this file reloads list. Tapping any row opens
 * SerTrustComWarningDetailActivity without passing that row's data.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 托管企业预警
 */
public class SerTrustComWarningActivity extends BaseActivity {

    /**
     * Page size used by the pull-up page calculation.
     */
    private static int PAGE_COUNT = 10;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    final ListviewAdapter adapter = new ListviewAdapter();

    private List<SerComInfo> list;

    /**
     * Next page number: 1 after a pull-down, otherwise derived from the loaded row count.
     */
    private int page_no = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_com_res);
    }

    @Override
    protected void initData() {
        super.initData();

        list = new ArrayList<SerComInfo>();

        // The loop index is appended to each entry's number, contact and phone strings, so the six
        // rows differ; for i = 2 each of those strings ends in "2".
        for (int i = 0; i < 6; i++) {
            SerComInfo info = new SerComInfo();
            info.setComNumber("0500101000" + i);
            info.setComName("示例科技公司");
            info.setComContact("测试联系人" + i);
            info.setTel("1380000000" + i);
            list.add(info);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();


        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);

        // A single summary row with a fixed count; after commit both of its columns are sized from
        // the _10sp dimension.
        hsTableView.addTableItem(0, getResources().getString(R.string.trust_res_count), "12", -1,
                true, -1, 44);
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 220);
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
        hsTableView.setTextSize(R.id.tv_left, this.getResources().getDimension(R.dimen._10sp));
        hsTableView.setTextSize(R.id.tv_right, this.getResources().getDimension(R.dimen._10sp));

        listView.setAdapter(adapter);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    int curCount = adapter.getCount();
                    page_no = 1;
                } else {
                    int curCount = adapter.getCount();
                    // With the six rows from initData, ceil(6 / 10.0) = 1, so a pull-up sets
                    // page_no to 2.
                    page_no = (int)Math.ceil(curCount / (double)PAGE_COUNT) + 1;
                }
                // The refresh ends at once because no request is made, so the spinner does not
                // stay on screen.
                listView.onRefreshComplete();
            }
        });


        titleBar.setTitleText(getResources().getString(R.string.trust_res_list));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        switch (id) {
        }
    }

    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets its four labels with empty values; every row, new or recycled, then has
         * its right-hand values set from the item at position, so a recycled row never keeps an
         * earlier item's text.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();

                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView)v.findViewById(R.id.hsTableView);
                holder.tvDetail = (TextView)v.findViewById(R.id.tv_details);
                holder.hsTableView
                        .addTableItem(0, -1, -1, getResources().getString(
                                R.string.company_manager_no), "");
                holder.hsTableView.addTableItem(1, -1, -1,
                        getResources().getString(R.string.company_name), "");
                holder.hsTableView.addTableItem(2, -1, -1,
                        getResources().getString(R.string.contact), "");
                holder.hsTableView.addTableItem(3, -1, -1,
                        getResources().getString(R.string.contact_phone_no), "");

                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                v.setTag(holder);
            } else {
                holder = (ViewHolder)v.getTag();
            }
            SerComInfo item = list.get(position);
            holder.hsTableView.setText(R.id.tv_right, 0, item.getComNumber());
            holder.hsTableView.setText(R.id.tv_right, 1, item.getComName());
            holder.hsTableView.setText(R.id.tv_right, 2, item.getComContact());
            holder.hsTableView.setText(R.id.tv_right, 3, item.getTel());
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every row opens the same screen, and no item data goes with the launch.
                    showActivity(aty, SerTrustComWarningDetailActivity.class);
                }
            });
            return v;
        }

    }

    /**
     * Holds an inflated row's views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvDetail;

        HSTableView hsTableView;
    }
}
