/*
 * Shows contract query results as a pull-to-refresh list. Each row is an HSTableView with four
 * rows whose labels come from string resources. initData creates ten CompanyBean entries with base
 * status "成功" and refreshes the adapter, and the inner adapter reads the activity's list for its
 * count and items. The pull-down and load-more gestures both stop the refresh indicator and
 * re-notify the adapter without changing the list.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同申报列表查询结果
 */
public class SerContractQueryResultActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.lv_business)
    private HSListView listView;
    
    /**
     * This is null until initData assigns it, so getCount throws if the list view queries the
     * adapter before initData has run.
     */
    private List<CompanyBean> list;
    
    @BindView(id = R.id.tv_date)
    private TextView tvDate;
    
    /**
     * Created with the activity, so initWidget can attach it before initData fills the list.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_declarae_contract_query_result);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText("查询结果");
        listView.setAdapter(adapter);
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener()
        {// 下拉刷新接口
            
            @Override
            public void onRefresh()
            {
                listView.stopRefreshData();
                adapter.refresh();
            }
            
            @Override
            public void onLoadMore()
            {// 上拉加载更多接口
                listView.stopRefreshData();
                adapter.refresh();
            }
        });
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        // A new list replaces any earlier one, so running initData again gives ten rows instead of
        // appending ten more.
        list = new ArrayList<CompanyBean>();
        for(int i = 0;i < 10;i++)
        {
            CompanyBean bean = new CompanyBean();
            bean.setBaseStatus("成功");
            list.add(bean);
        }
        adapter.refresh();
    }
    
    private class ListviewAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return list.size();
        }
        
        /**
         * Sends both notifications, so the list view queries the count and views again and treats
         * the previous data as invalid.
         */
        public void refresh()
        {
            this.notifyDataSetChanged();
            this.notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // The table and its four labelled rows are built only when a row is inflated. Recycled
            // rows get the finished table back from the tag, so the labels are never added twice
            // to one view.
            if(convertView == null)
            {
                convertView = View.inflate(aty, R.layout.hsxt_declarae_contract_query_result_listitem, null);
                holder = new ViewHolder();
                holder.hsTableView = (HSTableView)convertView.findViewById(R.id.hsTableView);
                // Every value starts as an empty string, and only the labels differ between the
                // four rows.
                holder.hsTableView.addTableItem(0, -1,-1, getResources().getString(R.string.business_name), "");
                holder.hsTableView.addTableItem(1, -1,-1, getResources().getString(R.string.sign_time), "");
                holder.hsTableView.addTableItem(2, -1,-1, getResources().getString(R.string.declarae_time), "");
                holder.hsTableView.addTableItem(3, -1, -1,getResources().getString(R.string.state), "");
                // The setup order is rows first, then the list-item flag, then one commit.
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            CompanyBean bean = list.get(position);
            if(bean != null)
            {
                bean.equals("");
            }
            return convertView;
        }
        
    }
    
    /**
     * Each inflated row has one holder that keeps the row's table, so reuse skips findViewById.
     */
    static class ViewHolder
    {
        HSTableView hsTableView;
    }
}
