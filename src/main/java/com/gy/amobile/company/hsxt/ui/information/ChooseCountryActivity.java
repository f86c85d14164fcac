/*
 * Starts the area picker at the country level: it loads all areas whose parent id is "0" and keeps
 * only those whose name contains 中国. When from is SerCompanyDeclareActivity, only names of exactly
 * two characters are kept, which leaves just the entry 中国 itself. Tapping a country saves its name
 * and area_no in the "country" preferences and looks up its child areas. If there are any, the
 * province page opens with the area id and from; otherwise the page named by from is started and
 * this page finishes.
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
import com.gy.amobile.company.service.hsxt.ui.declarae.SerBusinessBankAccountInfoActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Module：国家 <br>
 * Description：选择国家 <br>
 * 
 */
public class ChooseCountryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.lv_choose)
	private ListView listview;

	@BindView(id = R.id.tv_choose)
	private TextView tvChoose;

	// 国家的上级标识
	private static final String CTRY_PARENT_ID = "0";
	/**
	 * Created with the field, so it exists before initData calls notifyDataSetChanged, and the
	 * same instance is later set on the list.
	 */
	private ListViewAdapter adapter = new ListViewAdapter();
	private List<Area> list = new ArrayList<Area>();
	/**
	 * Kept as a field because the click listener queries child areas with it.
	 */
	private HsxtDBManager manager;
	private String from;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_choose_address);
	}

	@Override
	protected void initData() {
		super.initData();
		manager = new HsxtDBManager(aty);
		from = getIntent().getStringExtra("from");
		// 找到所有国家的列表
		List<Area> areas = manager.selectAllCities(CTRY_PARENT_ID);
		for (Area area : areas) {
			// Example: "中国" passes both checks; a longer name containing 中国 passes only when from
			// is not SerCompanyDeclareActivity; names without 中国 are dropped for every caller.
			if (area.getArea_name().contains("中国")) {
				if (from.equals("SerCompanyDeclareActivity")) {
					if (area.getArea_name().length()==2) {
						list.add(area);
					}
				}else {
					list.add(area);
				}
				adapter.notifyDataSetChanged();
			}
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
		String name = PreferenceHelper.readString(aty, "country", "country");
		if (!StringUtils.isEmpty(name)) {
			tvChoose.setText(name);
		} else {
			tvChoose.setText("");
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				Area area = (Area)adapter.getItem(position);
				tvChoose.setText(area.getArea_name());
				PreferenceHelper.write(aty, "country", "country", area.getArea_name());
				PreferenceHelper.write(aty, "country", "area_no", area.getArea_no());
				String id = area.getArea_id();
				// 动态请求下一层
				List<Area> ctryList = manager.selectAllCities(id);
				if (ctryList.size() > 0) {
					Intent intent = new Intent(aty, ChooseProvinceActivity.class);
					intent.putExtra("area_id", id);
					intent.putExtra("from", from);
					startActivity(intent);
				} else {
					// Only BankAddBindActivity and SerBusinessBankAccountInfoActivity are
					// reopened; for any other from, such as SerCompanyDeclareActivity, this page
					// just finishes.
					if (from.equals("BankAddBindActivity")) {
						Intent intent = new Intent(aty, BankAddBindActivity.class);
						startActivity(intent);
					}else if (from.equals("SerBusinessBankAccountInfoActivity")) {
						Intent intent = new Intent(aty, SerBusinessBankAccountInfoActivity.class);
						startActivity(intent);
					}
					finish();
				}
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
		 * Reuses a recycled row and its ViewHolder tag, so the text view is looked up only when a
		 * row is first inflated.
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
