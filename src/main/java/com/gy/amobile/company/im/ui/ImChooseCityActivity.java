/*
 * Shows the child areas of the area id passed in the "number" extra, and is the last step of the
 * country, province, city choice. initData loads the list from HsxtDBManager, and the inner
 * adapter reads that list field directly. A tap stores the city name and its area_no in the "hsim"
 * preferences. It then builds the full "country province city" string from the stored values and
 * returns it to the caller as PERSON_AREA. The country and province names come from the earlier
 * screens, which write them to "hsim" before this one starts.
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
 * 区县列表界面
 */
public class ImChooseCityActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /**
     * Areas shown in the list. The adapter reads this field on every call, so assigning a new list
     * here is what changes the rows.
     */
    private List<Area> list;
    @BindView(id = R.id.lv_choose)
    private ListView listview;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;
    @BindView(id = R.id.tv_choose)
    private TextView tvChoose;
    private ListViewAdapter adapter = new ListViewAdapter();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_choose_address);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String number = intent.getStringExtra("number");
        HsxtDBManager manager = new HsxtDBManager(aty);
        list = new ArrayList<Area>();
        // Without a parent number there is nothing to query, so the list stays empty and the
        // screen shows no rows.
        if (!StringUtils.isEmpty(number)) {
            list = manager.selectAllCities(number);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_deposit_area));

        tvTip.setVisibility(View.GONE);
        // Shows the last stored city, or nothing when none has been chosen yet.
        String city = PreferenceHelper.readString(aty, "hsim", "city");
        if (!StringUtils.isEmpty(city)) {
            tvChoose.setText(city);
        } else {
            tvChoose.setText("");
        }
        adapter = new ListViewAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes through the adapter, which indexes the same list field the rows
                // were drawn from, so the position maps straight to an Area.
                Area bean = (Area) adapter.getItem(position);
                tvChoose.setText(bean.getArea_name());
                PreferenceHelper.write(aty, "hsim", "city", bean.getArea_name());
                // This overwrites the area_no that the province screen stored, so the value left
                // in "hsim" is the city's.
                PreferenceHelper.write(aty, "hsim", "area_no", bean.getArea_no());
                Intent intent = new Intent();
                // Joins the three stored names with single spaces: country A, province B and city
                // C give "A B C".
                intent.putExtra("PERSON_AREA",
                        PreferenceHelper.readString(aty, "hsim", "country") + 
                        " " + PreferenceHelper.readString(aty, "hsim", "province") +
                        " " + PreferenceHelper.readString(aty, "hsim", "city"));
                // The province screen only forwards a result that carries RESULT_OK and extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from the list field at call time, so the list must be non-null
            // before the ListView asks for it.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated once and keeps its TextView in a ViewHolder tag. A recycled
            // row reuses that holder and only has its text reset.
            if (convertView == null) {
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
