/*
 * Shows a list of enterprises built from six in-memory SerComInfo records, below a one-row summary
 * table and a title. initData fills list, and the inner adapter reads it for both its count and
 * its rows, so list must exist before the list view queries the adapter. The pull-to-refresh list
 * accepts pulls from either end. A refresh only recomputes page_no and stops the indicator, so
 * list and the adapter stay unchanged. Tapping a row opens SerMemberComWarningDetailActivity
 * through showActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SerMemberComWarningActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    /**
     * Backing rows for the adapter. It stays null until initData assigns it, so getCount would
     * throw if the list view asked for it earlier.
     */
    private List<SerComInfo> list;
    /**
     * One adapter instance is shared by the list view and the refresh listener, which reads its
     * count to derive the next page.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    /**
     * Rows per page, used to turn the current row count into a page number.
     */
    private static int PAGE_COUNT = 10;
    /**
     * One-based page number. A pull from the top resets it to 1, and a pull from the bottom moves
     * it past the pages already held.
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
        // Builds six sample rows for i = 0 to 5. The number, contact and phone each get the index
        // appended, so the first row ends in 0 and the last in 5.
        for (int i = 0; i < 6; i++) {
            SerComInfo info = new SerComInfo();
            info.setComNumber("0500101000" + i);
            info.setComName("示例企业");
            info.setComContact("张三" + i);
            info.setTel("1380000000" + i);
            list.add(info);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initWidget() {
        super.initWidget();

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);

        // Adds a single summary row at index 0 with the count label and the fixed text "12". The
        // width, colour and size calls below are made after commit and address that row's cells by
        // the ids tv_left and tv_right.
        hsTableView.addTableItem(0,
                getResources().getString(R.string.member_res_count), "12", -1,
                true, -1, 44);
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 220);
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
        hsTableView.setTextSize(R.id.tv_left, getResources()
                .getDimension(R.dimen._10sp));
        hsTableView.setTextSize(R.id.tv_right, getResources()
                .getDimension(R.dimen._10sp));

        listView.setAdapter(adapter);
        // BOTH allows a pull down from the top and a pull up from the bottom. The listener tells
        // the two apart through getCurrentMode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top starts again at page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    adapter.getCount();
                    page_no = 1;
                } else {
                    int count = adapter.getCount();
                    // Gives the page after those already held. With 6 rows, ceil(6 / 10.0) = 1, so
                    // page_no becomes 2; with 20 rows it becomes 3. The double cast keeps the
                    // division from truncating before ceil is applied.
                    page_no = (int) Math.ceil((double) count / PAGE_COUNT) + 1;
                }
                // Stops the refresh indicator straight away, because nothing is fetched in this
                // listener.
                listView.onRefreshComplete();
            }
        });

        titleBar.setTitleText(getResources().getString(R.string.member_res_list));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the default branch exists, so a click has no effect beyond the superclass call.
        switch (v.getId()) {

        default:
            break;
        }
    }

    /**
     * 列表适配器
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Tells observers that the data changed and then that it is no longer valid.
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
            // The row position doubles as the id, so ids follow positions rather than records.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;

            // A fresh row is inflated and its four labelled table lines are built once. A recycled
            // row reuses the holder stored in its tag, and only its values are set below.
            if (view == null) {
                holder = new ViewHolder();

                view = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) view
                        .findViewById(R.id.hsTableView);
                holder.tvDetail = (TextView) view.findViewById(R.id.tv_details);
                holder.hsTableView.addTableItem(0, -1, -1, getResources()
                        .getString(R.string.company_manager_no), "");
                holder.hsTableView.addTableItem(1, -1, -1, getResources()
                        .getString(R.string.company_name), "");
                holder.hsTableView.addTableItem(2, -1, -1, getResources()
                        .getString(R.string.contact), "");
                holder.hsTableView.addTableItem(3, -1, -1, getResources()
                        .getString(R.string.contact_phone_no), "");
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Puts the values into the tv_right cells at table indices 0 to 3, in the same order
            // the labels were added.
            final SerComInfo info = list.get(position);
            holder.hsTableView.setText(R.id.tv_right, 0, info.getComNumber());
            holder.hsTableView.setText(R.id.tv_right, 1, info.getComName());
            holder.hsTableView.setText(R.id.tv_right, 2, info.getComContact());
            holder.hsTableView.setText(R.id.tv_right, 3, info.getTel());

            // Sets a new listener on every bind, replacing the one left from the row's previous
            // position.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showActivity(aty, SerMemberComWarningDetailActivity.class);

                }
            });

            return view;
        }
    }

    /**
     * Keeps a row's table and detail text so that recycled rows skip the view lookups.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvDetail;
    }
}
