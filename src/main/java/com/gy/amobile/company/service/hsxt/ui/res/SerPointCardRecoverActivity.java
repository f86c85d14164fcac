/*
 * Lists point cards with a checkbox on each row and deletes the checked cards from the list when
 * the recover button is pressed. The adapter reads the activity's list on every call, so the list
 * must be built (here, three sample cards in initData) before the list view asks for rows.
 * Checking a box, or tapping the area around it, stores the selection in the card object itself
 * rather than in the recycled row view. recoverCard gathers the flagged cards, removes them from
 * that same list and redraws. Pull-to-refresh only stops the indicator and redraws; no data is
 * fetched.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.PointCardInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分卡资源回收Activity
 *
 */
public class SerPointCardRecoverActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
   
    @BindView(id = R.id.hs_listview)
    private HSListView listView;
    
    /** 积分卡列表集合对象 */
    private List<PointCardInfo> list;
    
    /**
     * widgetClick matches this button's id and calls recoverCard.
     */
    @BindView(click = true, id = R.id.bt_recover)
    private Button btRecover;
    
    /**
     * Rebuilt from scratch on each recoverCard call, so it holds only the cards removed by the
     * latest recovery.
     */
    private List<PointCardInfo> removeList;
    
    /**
     * Built when the field is initialised, before list exists; it only touches list once the list
     * view asks for counts or rows.
     */
    private ListviewAdaper adapter = new ListviewAdaper();
    
    // 设置根布局
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_res_point_card_recover);
    }

    // 数据初始化
    @Override
    protected void initData() {
        super.initData();
        // Sample cards; only card number and open date differ between them, and each starts
        // unchecked unless PointCardInfo defaults otherwise.
        list = new ArrayList<PointCardInfo>();
        PointCardInfo item = new PointCardInfo();
        item.setId(1);
        item.setCardNo(73);
        item.setState("实名认证");
        item.setOpenDate("2014-01-08");
        list.add(item);
        
        item = new PointCardInfo();
        item.setId(1);
        item.setCardNo(65);
        item.setState("实名认证");
        item.setOpenDate("2014-03-08");
        list.add(item);
        
        item = new PointCardInfo();
        item.setId(1);
        item.setCardNo(585);
        item.setState("实名认证");
        item.setOpenDate("2014-11-11");
        list.add(item);
        
    }
    
    // 控件初始化
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.point_card_recover));
        listView.setAdapter(adapter);
        // Pull-up loading is turned off, but onLoadMore is kept identical to onRefresh.
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(new HSRefreshListener(){

            @Override
            public void onRefresh() {
                // Ends the refresh animation at once and redraws from the unchanged list.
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
    
    private class ListviewAdaper extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }
        
        /**
         * Fires both adapter notifications in a row: first that the data changed, then that it is
         * invalidated.
         */
        public void refresh(){
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so a card's id shifts once earlier rows are removed.
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder holder = null; 
            if(convertView==null){
                convertView = View.inflate(aty, R.layout.hsxt_res_card_recover_list_item, null);
                holder = new ViewHolder();
                holder.cardNum = (TextView)convertView.findViewById(R.id.tv_card_num);
                holder.state = (TextView)convertView.findViewById(R.id.tv_state);
                holder.openCardDate = (TextView)convertView.findViewById(R.id.tv_open_card_date);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb);
                holder.llCheckbox = (LinearLayout)convertView.findViewById(R.id.ll_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            PointCardInfo pointCardInfo = list.get(index);
            holder.cardNum.setText(pointCardInfo.getCardNo()+"");
            holder.state.setText(pointCardInfo.getState());
            holder.openCardDate.setText(pointCardInfo.getOpenDate());
            // Clears the old listener first, because a recycled checkbox still carries a listener
            // bound to its previous index, and setChecked below would otherwise write this row's
            // state into that other card.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(pointCardInfo.isChecked());
            holder.checkBox.setTag(index);
            
            // The new listener captures this row's final index, writes the flag to the card and
            // notifies so the rows are rebound from the model.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    PointCardInfo pointCardInfo = list.get(index);    
                    pointCardInfo.setChecked(isChecked);
                    ListviewAdaper.this.notifyDataSetChanged();
                }
                
            });
            
            // Tapping the wrapper layout flips the card's flag; the checkbox itself is not touched
            // here and shows the new state when getView runs after the notification.
            holder.llCheckbox.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PointCardInfo pointCardInfo = list.get(index);
                    boolean isChecked = pointCardInfo.isChecked();
                    pointCardInfo.setChecked(!pointCardInfo.isChecked());
                    ListviewAdaper.this.notifyDataSetChanged();
                }
                
            });
            
            return convertView;
        }
        
    }
    
    /**
     * Holds the looked-up views of one row so they are found once per inflated view, not once per
     * bind.
     */
    static class ViewHolder{
        private TextView cardNum;
        private TextView state;
        private TextView openCardDate;
        private CheckBox checkBox;
        private LinearLayout llCheckbox;
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.bt_recover:
                recoverCard();
                break;
        }        
    }

    private void recoverCard() {
        // Example: with cards 73, 65 and 585 and only 65 checked, removeList becomes [65] and list
        // becomes [73, 585].
        removeList = new ArrayList<PointCardInfo>();
        for(int i = 0;i<list.size();i++){
            PointCardInfo info = list.get(i);
            boolean isCheck = info.isChecked();
            if(isCheck){
                removeList.add(info);
            }
        }
        // Every element of list that is contained in removeList is removed; removal happens after
        // the loop so list is not changed while it is being indexed.
        list.removeAll(removeList);
        adapter.refresh();
    } 
    
}
