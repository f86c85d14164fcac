/*
 * Shows query results as a list whose rows each hold a company name and a six-row HSTableView of
 * labelled fields. initData leaves the list empty, so the adapter reports zero rows until items
 * are added. getView builds a row's table only when it inflates a new view and fills every value
 * with an empty string. Pull-to-refresh works out the next page number from the current count,
 * then stops the indicator and redraws.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.TrustCompanyInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源查询结果
 * 
 */
public class SerResQueryResultActivity extends BaseActivity {

    /**
     * Page size used when turning the item count into the next page number in the refresh
     * callbacks.
     */
    private static final int PAGE_COUNT = 2;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_listview)
    private HSListView listView;

    private List<TrustCompanyInfo> list;

    /**
     * Created in initWidget, after initData has built list, so getCount never sees a null list
     * there.
     */
    private ListviewAdaper adapter;

    // 设置根布局
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_res_query_result);
    }

    // 数据初始化
    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<TrustCompanyInfo>();
        TrustCompanyInfo item = new TrustCompanyInfo();
    }

    // 控件初始化
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.query_result));
        adapter = new ListviewAdaper();
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);

        // Sets the background of the list's pull-down header.
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(new HSRefreshListener() {

            @Override
            public void onRefresh() {
                System.out.println("onRefresh");
                int count = adapter.getCount();
                // Example: 3 items give ceil(3 / 2.0) = 2, plus 1 = 3, the number of the next page
                // to request; 0 items give page 1.
                int i = (int) (Math.ceil((count) / (double) PAGE_COUNT) + 1);
                listView.stopRefreshData();
                adapter.refresh();
            }

            @Override
            public void onLoadMore() {
                System.out.println("onLoadMore");
                int count = adapter.getCount();
                // Same page calculation as onRefresh, e.g. 4 items give ceil(4 / 2.0) + 1 = 3.
                int i = (int) (Math.ceil(count / (double) PAGE_COUNT) + 1);
                listView.stopRefreshData();
                adapter.refresh();
            }

        });
    }

    private class ListviewAdaper extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Fires both notifications in turn: data changed, then data invalidated.
         */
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

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            TrustCompanyInfo pointCardInfo = list.get(index);
            if (convertView == null) {
                convertView = View.inflate(aty,
                        R.layout.hsxt_res_query_result_list_item, null);
                holder = new ViewHolder();
                holder.comName = (TextView) convertView
                        .findViewById(R.id.tv_company_name);
                holder.hsTableView = (HSTableView) convertView
                        .findViewById(R.id.hsTableView);
                // Table rows are added only while inflating a new view, so a recycled view keeps
                // its six rows and does not get them added again.
                holder.hsTableView
                        .addTableItem(
                                0,
                                -1,
                                -1,
                                getResources().getString(
                                        R.string.company_manager_no), "", false);
                holder.hsTableView.addTableItem(1, -1, -1, getResources()
                        .getString(R.string.start_date), "", false);
                holder.hsTableView.addTableItem(2, -1, -1,
                        getResources()
                                .getString(R.string.activate_point_cards), "",
                        false);
                holder.hsTableView.addTableItem(3, -1, -1,
                        getResources().getString(R.string.legalized), "", false);
                holder.hsTableView.addTableItem(4, -1, -1,
                        getResources().getString(R.string.unlegalized), "",
                        false);
                holder.hsTableView.addTableItem(5, -1, -1,
                        getResources().getString(R.string.sleeping), "", false);
                holder.hsTableView.commit();
                // Fixes the label column width to 160 after commit so all six rows line up.
                holder.hsTableView.setTextViewWidth(R.id.tv_left, 160);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

    }

    /**
     * Caches the name view and the table of one row between binds.
     */
    static class ViewHolder {
        TextView comName;
        HSTableView hsTableView;
    }

}
