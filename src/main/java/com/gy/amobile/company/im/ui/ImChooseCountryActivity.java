/*
 * Starts the area choice by listing the top-level areas, those whose parent id is "0". A tap
 * stores the country name in the "hsim" preferences and looks up that area's children. If there
 * are any, it opens ImChooseProvinceActivity for a result with the area id. Otherwise it returns
 * the country name alone as PERSON_AREA. When the province screen returns RESULT_OK with extras,
 * onActivityResult passes its PERSON_AREA straight up and closes this screen, so the whole chain
 * closes in one pass. The isPersonDetial extra only changes the title text.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Area;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表界面
 */
public class ImChooseCountryActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    private List<Area> list;
    @BindView(id = R.id.lv_choose)
    private ListView listview;
    @BindView(id = R.id.tv_choose)
    private TextView tvChoose;
    /**
     * Kept as a field because the click handler uses it to look up children after initData has
     * run.
     */
    HsxtDBManager manager;
    /**
     * Parent id of the top-level entries; selectAllCities with this id returns the country list.
     */
    static final private String CTRY_PARENT_ID = "0";
    private ListViewAdapter adapter = new ListViewAdapter();
    private boolean isPersonDetial = false; // 判断个人详情请求

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_choose_address);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        isPersonDetial = intent.getBooleanExtra("isPersonDetial", false);
        manager = new HsxtDBManager(aty);
        list = new ArrayList<Area>();
        // Replaces the empty list created just above. The adapter sees the new list because it
        // reads the field directly.
        list = manager.selectAllCities(CTRY_PARENT_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without data is ignored, which leaves this screen open for another pick.
        if (data != null && data.getExtras() != null) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("PERSON_AREA", data.getExtras().getString("PERSON_AREA"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The title depends on the caller: choose_area for the personal detail flow,
        // choose_deposit_area otherwise.
        titleBar.setTitleText(getResources().getString(isPersonDetial ? R.string.choose_area : R.string.choose_deposit_area));

        String country = PreferenceHelper.readString(aty, "hsim", "country");
        if (!StringUtils.isEmpty(country)) {
            tvChoose.setText(country);
        } else {
            tvChoose.setText("");
        }
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area bean = (Area) adapter.getItem(position);
                tvChoose.setText(bean.getArea_name());
                PreferenceHelper.write(aty, "hsim", "country", bean.getArea_name());
                // The area id, not area_no, is the parent key used for the child lookup.
                String number = bean.getArea_id();

                // Checking for children before opening the next screen lets a country with none go
                // straight to a result.
                List<Area> ctryList = manager.selectAllCities(number);
                if (ctryList.size() > 0) {
                    Intent intent = new Intent(aty, ImChooseProvinceActivity.class);
                    intent.putExtra("area_id", number);
                    // onActivityResult does not check request code 9; any RESULT_OK with extras is
                    // forwarded.
                    startActivityForResult(intent, 9);
                } else {
                    // 该国家没有下级地区，直接返回国家名称
                    Intent intent = new Intent();
                    intent.putExtra("PERSON_AREA",
                            PreferenceHelper.readString(aty, "hsim", "country"));
                    // A caller checking for RESULT_OK accepts the country-only result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the list field at call time, so the rows show the list loaded in initData.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates each row once and caches its TextView in a ViewHolder tag; a recycled
                // row only has its text replaced.
                convertView = View.inflate(aty, R.layout.hsxt_profile_choose_area_item, null);
                ViewHolder vh = new ViewHolder();
                vh.tvType = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            Area area = list.get(position);
            vh.tvType.setText(area.getArea_name());
            return convertView;
        }

        class ViewHolder {
            TextView tvType;
        }
    }

}
