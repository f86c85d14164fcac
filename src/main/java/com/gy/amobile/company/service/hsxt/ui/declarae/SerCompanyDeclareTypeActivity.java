/*
 * Lists company types for the user to pick, in one of two modes chosen by the launching intent's
 * action. With action "ForResult" it shows the companys_types array and returns the picked text
 * and position to the caller. With any other action, or none, it shows companys_type and opens
 * SerCompanyDeclareActivity with the picked text. initData sets the title and the data rows that
 * initWidget hands to a SimpleAdapter, so initWidget relies on initData having run first. In both
 * modes the tapped row is highlighted and the other visible rows are reset to white.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业类型选择页面
 */
public class SerCompanyDeclareTypeActivity extends BaseActivity{
    
    @BindView(id = R.id.lv_list)
    private ListView listView;
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    /**
     * Holds the launching intent. In result mode the choice is added to it and it is sent back as
     * the result.
     */
    private Intent intent = null;
    
    private String action = null;
    
    private String title = "";
    
    private int selectPos = -1;
    
    /**
     * One map per row, keyed "type", which matches the from-key given to the SimpleAdapter.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		
		intent = getIntent();
        action = intent.getAction();
        selectPos = intent.getIntExtra("selectPos", -1);

		String[] array = null;
		// The null check comes first so an intent without an action falls into the default branch
		// instead of throwing.
		if (action != null && action.equals("ForResult")) {
		    array =
		            this.getResources().getStringArray(R.array.companys_types);
		    title = getResources().getString(R.string.choose_company_type);
		} else {
		    array =
		            this.getResources().getStringArray(R.array.companys_type);
		    title = getResources().getString(R.string.choose_company_declare_type);
		}
		for (int i = 0; i < array.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", array[i]);
            data.add(map);
        }
		//清除所有省市区缓存
		PreferenceHelper.clean(aty, "privince");
        PreferenceHelper.clean(aty, "city");
        PreferenceHelper.clean(aty, "country");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// title stays empty until initData sets it, so the heading is only correct if initData ran
		// before this.
		titleBar.setTitleText(title);
		// Copies each row's "type" value into the tv_right text view of the item layout.
		SimpleAdapter adapter =
                new SimpleAdapter(this, data, R.layout.hsxt_infos_choose_item,
                        new String[] {"type"}, new int[] {R.id.tv_right});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (action != null && action.equals("ForResult")) {
                    // Reuses the launching intent as the result and adds the chosen text and its
                    // zero-based index; for example, tapping the third entry returns position 2.
                    intent.putExtra("type", data.get(position).get("type"));
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // This local intent shadows the field and carries only the chosen type to the
                    // next screen. This screen is not finished, so it stays open behind the next
                    // one.
                    Intent intent = new Intent(SerCompanyDeclareTypeActivity.this, SerCompanyDeclareActivity.class);
                    intent.putExtra("type", data.get(position).get("type"));
                    showActivity(aty, intent);
                }
                // Only the rows currently attached as children of the list are recoloured. The
                // identity check against the tapped view picks the one row to highlight.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == view) {
                        // 设置选中项背景色
                        parent.getChildAt(i).setBackgroundColor(getResources()
                                .getColor(R.color.listview_selected_color));
                    } else {
                        // 设置未选中项背景色
                        parent.getChildAt(i).setBackgroundColor(getResources()
                                .getColor(R.color.white));
                    }
                }
            }
        });
	}
}
