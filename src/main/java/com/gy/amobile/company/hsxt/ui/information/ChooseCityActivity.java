/*
 * Lists the cities under a parent area and sends the user's pick back to the page that started the
 * address flow. initData loads the cities for the "number" extra, the area id picked on the
 * province page, from the local database. initWidget sets the title from the "from" extra, shows
 * the last saved city and binds the list. Tapping a city saves its name and area_no in the "city"
 * preferences, then reads "requestClass" from the "address" preferences to choose which form to
 * start, and finishes itself.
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
import com.gy.amobile.company.service.hsxt.ui.declarae.SerCompanyDeclareActivity;
import com.gy.amobile.company.service.hsxt.ui.information.SerBankAddBindActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Module：城市 <br>
 * Description：选择城市 <br>
 * 
 */

public class ChooseCityActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.lv_choose)
	private ListView listview;

	@BindView(id = R.id.tv_choose)
	private TextView tvChoose;

	@BindView(id = R.id.tv_tip)
	private TextView tvTip;

	/**
	 * This first instance only receives the notify call in initData; initWidget puts a new adapter
	 * on the list.
	 */
	private ListViewAdapter adapter = new ListViewAdapter();
	private String from;
	/**
	 * Never null after initData, because an empty list is used when no parent id is given.
	 */
	private List<Area> list;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_choose_address);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// 上个页面点击选择的key
		String number = intent.getStringExtra("number");
		from = intent.getStringExtra("from");
		HsxtDBManager manager = new HsxtDBManager(aty);
		list = new ArrayList<Area>();
		// With an empty or missing number the database is not queried and the list shows no rows.
		if (!StringUtils.isEmpty(number)) {
			list = manager.selectAllCities(number);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The from extra must be present; it only chooses between the enterprise-area title and
		// the deposit-area title.
		if (from.equals("SerCompanyDeclareActivity")) {
			titleBar.setTitleText(getResources().getString(R.string.area_of_enterprise));
		} else {
			titleBar.setTitleText(getResources().getString(R.string.choose_deposit_area));
		}
		// 8 is View.GONE, which hides the tip text.
		tvTip.setVisibility(8);
		// Fills the selection bar with the city saved by an earlier pick, so the choice survives
		// leaving and reopening the page.
		String name = PreferenceHelper.readString(aty, "city", "city");
		if (!StringUtils.isEmpty(name)) {
			tvChoose.setText(name);
		} else {
			tvChoose.setText("");
		}
		adapter = new ListViewAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area bean = (Area) adapter.getItem(position);
				// 显示选择项到选择栏目
				tvChoose.setText(bean.getArea_name());
				PreferenceHelper.write(aty, "city", "city", bean.getArea_name());
				PreferenceHelper.write(aty, "city", "area_no", bean.getArea_no());
				// 返回发起选择的页面
				String requestClass = PreferenceHelper.readString(aty, "address", "requestClass");
				Intent intent = null;
				if (requestClass.equals("BankAddBindActivity")) {
					intent = new Intent(aty, BankAddBindActivity.class);
				} else if (requestClass.equals("SerCompanyDeclareActivity")) {
					intent = new Intent(aty, SerCompanyDeclareActivity.class);
				} else if (requestClass.equals("SerBankAddBindActivity")) {
					intent = new Intent(aty, SerBankAddBindActivity.class);
				} else if (requestClass.equals("SerBusinessBankAccountInfoActivity")) {
					intent = new Intent();
					intent.setClass(aty, SerBusinessBankAccountInfoActivity.class);
				}
				// A new instance of the form is started instead of returning a result, and finish
				// removes this page so Back does not return to it.
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Reads the outer list on every call, so the rows always mirror whatever list the field holds.
	 */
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
		 * Reuses a recycled row and the ViewHolder in its tag so findViewById runs only when a row
		 * is first inflated.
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
