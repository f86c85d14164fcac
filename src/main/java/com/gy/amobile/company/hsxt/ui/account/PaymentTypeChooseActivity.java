/*
 * Lets the user pick a payment method and returns the choice to the screen that launched it.
 * initData picks one of two string arrays based on the "activity" extra and copies its first two
 * entries into data as maps keyed "text2". ListviewAdapter draws those rows. A tap puts the chosen
 * text in the "method" extra, sets RESULT_OK and finishes. Callers must start this screen for a
 * result and read "method" from the returned intent.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付方式选择界面
 */
public class PaymentTypeChooseActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_list)
    private ListView listView;
    
    private ListviewAdapter adapter = new ListviewAdapter();
    private boolean isSelect = false;
    /**
     * This list is shared by the activity and the adapter. Each map holds one method name under
     * the key "text2", which getView and the click listener both read.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_infos_choose_activity);
    }

    @Override
    protected void initData()
    {
        super.initData();
        String activityName = getIntent().getStringExtra("activity");
        String[] typeArray;
        // Only the exact value "PurchaseHSBActivity" selects the HSB purchase array. A missing,
        // empty or different value falls back to the business payment array.
        if(!StringUtils.isEmpty(activityName) && activityName.equals("PurchaseHSBActivity")){
            typeArray = getResources().getStringArray(R.array.hsxt_buy_hsb_pay_type);
        }else{
            typeArray = getResources().getStringArray(R.array.hsxt_business_sp_pay_type);
        }
        // Exactly two entries are copied whatever the array length, so an array with fewer than
        // two items throws ArrayIndexOutOfBoundsException and a longer one is cut to two.
        for (int i = 0; i < 2; i++)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("text2", typeArray[i]);
            data.add(map);
        }
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        
        titleBar.setTitleText(getResources().getString(R.string.payment_method));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The launching intent is reused as the result, so its original extras, including
                // "activity", are returned together with "method".
                Intent in = PaymentTypeChooseActivity.this.getIntent();
                in.putExtra("method",data.get(position).get("text2" ));
                setResult(Activity.RESULT_OK, in);
                // The highlight is updated, but the activity finishes right after, so the change
                // is rarely seen.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                finish();
            }
        });
        
    }
   
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
    }

    private class ListviewAdapter extends BaseAdapter
    {

        /**
         * -1 means no row is highlighted, because no valid position equals it.
         */
        private int mSelectedPosition = -1;

        @Override
        public int getCount()
        {
            return data.size();
        }
       // 选中某项
        public void setSelectedPosition(int position){  
            mSelectedPosition = position;  
         }  

        @Override
        public Object getItem(int position)
        {
            return data.get(position);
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
            // Recycled row views keep their ViewHolder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(aty, R.layout.hsxt_infos_choose_item, null);
                holder.tvCompanyNum = (TextView)convertView.findViewById(R.id.tv_right);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            HashMap<String, String> item = data.get(position);
            holder.tvCompanyNum.setText(item.get("text2"));
            // Both branches set a color because a recycled view may still carry the highlight from
            // another position.
            if (mSelectedPosition == position){
                convertView.setBackgroundColor(getResources().getColor(R.color.background));
            }
            else{
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }
        
    }

    /**
     * Caches the one TextView of a row, which getView fills from the "text2" entry.
     */
    class ViewHolder
    {
        TextView tvCompanyNum;
    }

	
}
