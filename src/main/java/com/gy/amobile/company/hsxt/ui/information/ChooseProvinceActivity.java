/*
 * Second level of the area picker: lists the child areas of the "area_id" extra and passes the
 * pick on to the city page. initData queries the database and, when the area has no children,
 * clears the saved "privince" and "city" preferences. Tapping a row saves its name and area_no
 * under "privince" and opens ChooseCityActivity with that row's area id as "number" and the
 * unchanged from extra. This page stays open underneath it.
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
import com.gy.amobile.company.hsxt.model.Area;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Module：省 <br>
 * Description：选择省 <br>
 * 
 */
public class ChooseProvinceActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.lv_choose)
	private ListView listview;

	@BindView(id = R.id.tv_choose)
	private TextView tvChoose;

	@BindView(id = R.id.tv_tip)
	private TextView tvTip;

	private ListViewAdapter adapter = new ListViewAdapter();
	private List<Area> list;
	private String from;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_choose_address);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// 上个页面点击选择的key
		String area_id = intent.getStringExtra("area_id");
		from = intent.getStringExtra("from");
		HsxtDBManager manager = new HsxtDBManager(aty);
		list = new ArrayList<Area>();
		// The empty list assigned above is replaced by the query result, and the size check below
		// relies on that result not being null.
		list = manager.selectAllCities(area_id);
		adapter.notifyDataSetChanged();
		// No children means neither a province nor a city applies, so earlier picks at those
		// levels are wiped.
		if (list.size() == 0) {
			PreferenceHelper.clean(aty, "privince");
			PreferenceHelper.clean(aty, "city");
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		if (from.equals("SerCompanyDeclareActivity")) {
			titleBar.setTitleText(getResources().getString(R.string.area_of_enterprise));
		}else {
			titleBar.setTitleText(getResources().getString(R.string.choose_deposit_area));
		}
		tvTip.setVisibility(8);
		// The preference file and key are spelled "privince", and the writes below use the same
		// spelling, so both must change together.
		String name = PreferenceHelper.readString(aty, "privince", "privince");
		if (!StringUtils.isEmpty(name)) {
			tvChoose.setText(name);
		} else {
			tvChoose.setText("");
		}
		// A new adapter is set here; it reads the same list that initData loaded.
		adapter = new ListViewAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area bean = (Area) adapter.getItem(position);
				// 显示选择项到选择栏目
				tvChoose.setText(bean.getArea_name());
				PreferenceHelper.write(aty, "privince", "privince", bean.getArea_name());
				PreferenceHelper.write(aty, "privince", "area_no", bean.getArea_no());
				String number = bean.getArea_id();
				// 动态请求下一层
				Intent intent = new Intent(aty, ChooseCityActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("from", from);
				// This page is not finished, so Back from the city page returns here.
				startActivity(intent);
			}
		});
	}

	class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {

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

		/**
		 * Reuses a recycled row and its ViewHolder tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh = null;
			if (v == null) {
				v = View.inflate(aty, R.layout.hsxt_profile_choose_area_item, null);
				vh = new ViewHolder();
				vh.tvType = (TextView) v.findViewById(R.id.type);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			Area area = list.get(position);
			vh.tvType.setText(area.getArea_name());
			return v;
		}

		class ViewHolder {
			TextView tvType;
		}

	}

}
