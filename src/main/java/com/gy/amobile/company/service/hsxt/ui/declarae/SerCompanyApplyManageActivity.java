/*
 * Shows a pull-to-refresh list of intended-company applications, with a title-bar button that
 * opens SerCompanyDeclaraeWriteInfoActivity to start a new application. initData fills the shared
 * list with ten CompanyBean entries and then calls the adapter's refresh. The inner adapter reads
 * that same list directly for its count and items, so a change to the list only reaches the screen
 * after refresh. The pull-down and load-more gestures both end the refresh indicator and re-notify
 * the adapter, and neither changes the list.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向企业申报页面
 */
public class SerCompanyApplyManageActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.lv_business)
    private HSListView listView;
    
    /**
     * Shared with the inner adapter, which reads it directly. It starts empty, so the list shows
     * no rows until initData adds entries.
     */
    private List<CompanyBean> list = new ArrayList<CompanyBean>();
    
    /**
     * Created at field initialization, so it already exists when initWidget attaches it and when
     * initData calls refresh.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_declarae_company_apply_manage);
    }
    
    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText("意向企业申报列表");
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, "申报");
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showActivity(aty, SerCompanyDeclaraeWriteInfoActivity.class);
            }
        });
        
        listView.setAdapter(adapter);
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        // Turns on the pull-up gesture so that onLoadMore below can fire.
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener()
        {//下拉刷新接口
            
            @Override
            public void onRefresh()
            {
                // Ends the refresh indicator first and then re-notifies the adapter; the list
                // contents stay the same.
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
        // Adds ten new beans with no fields set, giving ten rows.
        for (int i = 0; i < 10; i++)
        {
            CompanyBean bean = new CompanyBean();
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
         * Sends two notifications. The changed signal makes the list query getCount and getView
         * again, and the invalidated signal tells observers that the old data is no longer valid.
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
            // Uses the position as the id, so an id stays tied to a row only while the list order
            // is unchanged.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A null convertView means there is no recycled row to reuse. The row is inflated, its
            // child views are looked up once and stored in a ViewHolder set as the tag, so
            // recycled rows skip findViewById.
            if (convertView == null)
            {
                convertView =
                        View.inflate(aty, R.layout.hsxt_declarae_company_apply_manage_list_item, null);
                holder = new ViewHolder();
                holder.tvNameKey = (TextView)convertView.findViewById(R.id.tv_name_key);
                holder.tvNameValue = (TextView)convertView.findViewById(R.id.tv_name_value);
                holder.tvTypeKey = (TextView)convertView.findViewById(R.id.tv_type_key);
                holder.tvTypeValue = (TextView)convertView.findViewById(R.id.tv_type_value);
                holder.btStatus = (Button)convertView.findViewById(R.id.bt_status);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            CompanyBean bean = list.get(position);
            return convertView;
        }
    }
    
    /**
     * Caches the child views of one row layout; each inflated row carries one holder as its tag.
     */
    static class ViewHolder
    {
        TextView tvNameKey;
        
        TextView tvNameValue;

        TextView tvTypeKey;
        
        TextView tvTypeValue;
        
        Button btStatus;
    }
}
