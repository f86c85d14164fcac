/*
 * Lists the bank names from R.array.hsxt_information_bank and returns the one tapped to the screen
 * that started it. initData wraps each name in a one-entry map under the key "text1". initWidget's
 * SimpleAdapter binds that key to tv_right in each row. The click handler reads the same key back
 * by list position, puts it in the "bank" extra and finishes with RESULT_OK.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SerBankTypeChooseActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(id = R.id.lv_list)
    private ListView listView;
    
    @SuppressWarnings("unused")
    private boolean isSelect = false;
    
    /**
     * One map per bank name, in resource-array order, so a list position indexes straight into
     * this list. It is filled once in initData, before initWidget builds the adapter over it.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_infos_choose_activity);
    }
    @Override
    protected void initData() {
        super.initData();
        String[] documentTypes = getResources().getStringArray(R.array.hsxt_information_bank) ;
        for(int i = 0;i<documentTypes.length;i++){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("text1", documentTypes[i]);
            data.add(map);
        }
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_bank_type));
        
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.hsxt_infos_choose_item,
            new String[] {"text1"}, new int[] {R.id.tv_right});
        listView.setAdapter(adapter);        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                intent.putExtra("bank", data.get(position).get("text1"));
                // -1 is the value of Activity.RESULT_OK. The returned Intent is the one that
                // started this screen, so any extras the caller put in come back alongside "bank".
                setResult(-1, intent);
                view.setBackgroundColor(getResources().getColor(R.color.background));
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        
    }

}
