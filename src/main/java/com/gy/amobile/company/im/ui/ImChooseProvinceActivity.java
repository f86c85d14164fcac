/*
 * Lists the children of the area id passed in the "area_id" extra, as the middle step of the
 * country, province, city choice. A tap stores the province name and its area_no in the "hsim"
 * preferences. It then opens ImChooseCityActivity for a result, passing the area id as "number".
 * When the city screen returns RESULT_OK with extras, onActivityResult forwards its PERSON_AREA to
 * this screen's caller and finishes, so the country screen can then do the same. If the lookup
 * finds no children, initData calls clean on the "hsim" preference group.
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
 * 省份列表界面
 */
public class ImChooseProvinceActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    /**
     * Loaded once in initData. The adapter reads this field, so the rows follow whatever list it
     * holds.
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
        String number = intent.getStringExtra("area_id");
        HsxtDBManager manager = new HsxtDBManager(aty);
        list = new ArrayList<Area>();
        list = manager.selectAllCities(number);
        adapter.notifyDataSetChanged();
        // With no provinces found, PreferenceHelper.clean is called on the "hsim" group, which
        // also holds the country written by the previous screen.
        if (list.size() == 0) {
            PreferenceHelper.clean(aty, "hsim");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_deposit_area));

        tvTip.setVisibility(View.GONE);
        // Shows the previously stored province, or nothing if none is stored.
        String province = PreferenceHelper.readString(aty, "hsim", "province");
        if (!StringUtils.isEmpty(province)) {
            tvChoose.setText(province);
        } else {
            tvChoose.setText("");
        }
        adapter = new ListViewAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area bean = (Area) adapter.getItem(position);
                tvChoose.setText(bean.getArea_name());
                PreferenceHelper.write(aty, "hsim", "province", bean.getArea_name());
                // The city screen overwrites this area_no when a city is picked.
                PreferenceHelper.write(aty, "hsim", "area_no", bean.getArea_no());
                // The area id becomes the parent number for the city screen's child lookup.
                String number = bean.getArea_id();
                Intent intent = new Intent(aty, ImChooseCityActivity.class);
                intent.putExtra("number", number);
                startActivityForResult(intent, 9);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with extras is forwarded, so backing out of the city screen
        // leaves this list open.
        if (data != null && data.getExtras() != null) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                // The string already holds country, province and city, so it is passed on
                // unchanged.
                intent.putExtra("PERSON_AREA", data.getExtras().getString("PERSON_AREA"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the current size of the list field.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder pattern: inflate the row and cache its TextView once, then only reset
            // the text.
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
