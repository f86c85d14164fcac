/*
 * Shows a list of trust join applications. A one-row summary table sits above a pull-to-refresh
 * list backed by the list field, which initData fills with six sample companies. Each list item
 * builds a four-row HSTableView once per new view and keeps it in a ViewHolder tag for reuse.
 * Tapping an item opens SerTrustJoinPointDetailActivity. The refresh listener only recomputes
 * page_no: it resets it on a pull from the start and derives the next page from the item count on
 * a pull from the end.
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

/**
 * 信托管理 加入申请界面
 */
public class SerTrustJoinPointActivity extends BaseActivity {

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    /**
     * Backing data for the adapter; getCount and getView read it at call time, so it must be
     * assigned in initData before the list draws.
     */
    private List<SerComInfo> list;
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /**
     * Created together with the activity; it reads list when asked, so refresh shows later changes
     * to that list.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    /**
     * Page size used to turn the item count into a page number.
     */
    private static int PAGE_COUNT = 10;
    /**
     * Page index starting at 1, rewritten by the refresh listener.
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
        // Six entries with the loop digit appended, e.g. i = 2 gives number "05001010002" and
        // phone "13800000002".
        for (int i = 0; i < 6; i++) {
            SerComInfo info = new SerComInfo();
            info.setComNumber("0500101000"+i);
            info.setComName("样例商行");
            info.setComContact("张三"+i);
            info.setTel("1380000000"+i);
            list.add(info);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        hsTableView.addTableItem(0, getResources().getString(R.string.join_point_trust_count), "12", -1,true,-1, 44);
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, -2);
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
        // getDimension returns the dimension already converted to pixels.
        hsTableView.setTextSize(R.id.tv_left,getResources().getDimension(R.dimen._10sp));
        hsTableView.setTextSize(R.id.tv_right,getResources().getDimension(R.dimen._10sp));
        // 信息数据列表
        listView.setAdapter(adapter);
        // 上下刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新监听器绑定
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down resets paging to the first page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
                    int len = adapter.getCount();
                    page_no = 1;
                } else {// 上拉刷新
                    int len = adapter.getCount();
                    // Next page is the number of pages already shown plus one, e.g. 6 items give
                    // ceil(0.6) = 1, so page_no = 2, and 20 items give 2, so page_no = 3. The cast
                    // to double is needed because integer 6 / 10 would be 0 before ceil.
                    int more = (int) Math.ceil((double) len / PAGE_COUNT);
                    page_no = more + 1;
                }
                // Called in both branches so the refresh indicator is always cleared.
                listView.onRefreshComplete();
            }
        });

        titleBar.setTitleText(getResources().getString(R.string.join_point_trust_list));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // No ids are matched, so every click falls to default.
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
         * Sends both the changed and the invalidated notifications to observers of this adapter.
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
            // The position serves as the id, so ids follow position rather than entry.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new view builds its four table rows once and stores the holder in its tag; a
            // recycled view takes the holder back from its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                viewHolder.hsTableView = (HSTableView) convertView.findViewById(R.id.hsTableView);

                viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tv_details);

                viewHolder.hsTableView.addTableItem(0, -1, -1,getResources().getString(R.string.company_manager_no), "");
                viewHolder.hsTableView.addTableItem(1, -1, -1,getResources().getString(R.string.company_name), "");
                viewHolder.hsTableView.addTableItem(2, -1, -1,getResources().getString(R.string.contact), "");
                viewHolder.hsTableView.addTableItem(3, -1, -1,getResources().getString(R.string.contact_phone_no), "");

                // 设置为列表型
                viewHolder.hsTableView.setIsListItem(true);
                viewHolder.hsTableView.commit();
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Values are written on every call, for new and recycled views alike, so a reused row
            // never keeps the previous entry's data.
            SerComInfo vo = list.get(position);
            viewHolder.hsTableView.setText(R.id.tv_right, 0, vo.getComNumber());
            viewHolder.hsTableView.setText(R.id.tv_right, 1, vo.getComName());
            viewHolder.hsTableView.setText(R.id.tv_right, 2, vo.getComContact());
            viewHolder.hsTableView.setText(R.id.tv_right, 3, vo.getTel());

            // A new listener is set on each bind; every item opens the same detail screen and
            // passes no entry data.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActivity(aty, SerTrustJoinPointDetailActivity.class);
                }
            });
            // TODO 可为列表中的tableview设置监听事件
            return convertView;
        }

    }
    /**
     * 信息列表holder
     */
    static class ViewHolder {
        /**
         * Cached per row view so recycled views skip findViewById and table setup.
         */
        HSTableView hsTableView;
        TextView tvDetail;
    }
}
