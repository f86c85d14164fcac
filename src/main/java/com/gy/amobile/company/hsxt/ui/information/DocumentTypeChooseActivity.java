/*
 * Lists the identity document types from a string array, one row each. Tapping a row returns that
 * type's text to the calling screen under the "document" extra with RESULT_OK, then closes the
 * screen. initData fills the shared data list, and the adapter reads that list each time the list
 * view asks for rows.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业务说明：证件类型选择
 * 
 */
public class DocumentTypeChooseActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_list)
    private ListView listView;

    /**
     * An inner class, so it reads the activity's data list directly.
     */
    private ListviewAdapter adapter = new ListviewAdapter();
    private boolean isSelect = false;
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_infos_choose_activity);
    }

    @Override
    protected void initData() {
        super.initData();

        // Each type becomes a map with the single key "text1", which both the adapter and the
        // click handler read.
        String[] documentTypes = getResources().getStringArray(R.array.hsxt_creType);
        for (int i = 0; i < documentTypes.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("text1", documentTypes[i]);
            data.add(map);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.legal_documents_type_choose));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching Intent is reused as the result, so any extras it arrived with go
                // back to the caller together with "document".
                Intent intent = getIntent();
                intent.putExtra("document", data.get(position).get("text1"));
                setResult(RESULT_OK, intent);
                // The highlight is set just before finish, so it is visible only briefly.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                finish();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    private class ListviewAdapter extends BaseAdapter {

        /**
         * -1 marks no selection, since list positions start at 0.
         */
        private int selectedPosition = -1;// 选中的位置

        public int getCount() {
            return data.size();
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is offered for reuse, and its holder is stored
            // in the tag so later calls skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(aty, R.layout.hsxt_infos_choose_item, null);
                holder.tvCompanyNum = (TextView) convertView.findViewById(R.id.tv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> map = data.get(position);
            holder.tvCompanyNum.setText(map.get("text1"));
            // The background is set on every call, so a reused view never keeps the highlight of
            // the row it showed before.
            if (selectedPosition == position) {
                convertView.setBackgroundColor(getResources().getColor(R.color.background));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }

    }

    /**
     * Holds the one TextView of each row so a reused row view can be filled without searching its
     * children again.
     */
    class ViewHolder {
        TextView tvCompanyNum;
    }

}
