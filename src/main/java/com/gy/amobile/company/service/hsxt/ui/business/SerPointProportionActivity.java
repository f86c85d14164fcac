/*
 * Offers a list of point-rate values and returns the one tapped to the caller. initData builds one
 * map per value under key "text1", and initWidget binds those maps to each row's tv_right through
 * a SimpleAdapter. A tap puts the value in the "point" extra, sets RESULT_OK and finishes;
 * SerPointRegisterActivity reads that extra in onActivityResult.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SerPointProportionActivity extends BaseActivity {

    /**
     * 标题
     */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * 列表
     */
    @BindView(id = R.id.lv_list)
    private ListView listView;
    
    /**
     * Prompt text that initWidget makes visible above the list.
     */
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;

    /**
     * 数据
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    
    private boolean isSelect = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_infos_choose_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // 测试数据
        String[] documentTypes = new String[] {
                "0.0100", "0.0500", "0.1000", "0.2000", "0.3000" };
        // Each value becomes a one-key map; the key must match the "text1" from-array given to the
        // SimpleAdapter, or rows show nothing.
        for (int i = 0; i < documentTypes.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("text1", documentTypes[i]);
            data.add(map);
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.point_scale));
        tv_prompt.setVisibility(View.VISIBLE);
        // SimpleAdapter copies each map's "text1" value into the R.id.tv_right view of an
        // hsxt_infos_choose_item row.
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                R.layout.hsxt_infos_choose_item, new String[] { "text1" },
                new int[] { R.id.tv_right });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Reuses the intent that started this screen as the result intent, adding the
                // chosen value, for example "0.0500" for position 1.
                Intent intent = getIntent();
                intent.putExtra("point", data.get(position).get("text1"));
                setResult(RESULT_OK, intent);
                // The background change happens just before finish closes the screen.
                view.setBackgroundColor(getResources().getColor(
                        R.color.background));
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }
}
