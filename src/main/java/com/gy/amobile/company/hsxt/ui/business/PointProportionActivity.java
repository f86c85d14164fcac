/*
 * Shows a list of point rates fetched from the server, either for a card or, without one, for the
 * logged-in enterprise, and lets the user pick one. initData reads the launching intent and starts
 * termPointRateSearch. That search's callback replaces rateList and refreshes ListviewAdapter,
 * which reads rateList through the outer field, so the swap is seen on the next redraw. When the
 * extra "activity" equals "PointRegisterActivity", tapping a row returns the chosen rate as the
 * "point" result and closes the screen; otherwise the tap only highlights the row.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CardManageBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.PointRateInfo;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.http.GetDataFromPssTask;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <p>
 * Title:积分比例列表
 * </p>
 * 
 */
public class PointProportionActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_list)
	private ListView listView;
	@BindView(id = R.id.tv_prompt)
	private TextView tv_prompt;

	/**
	 * Name of the calling screen from the "activity" extra; when it is null or any other value,
	 * taps only highlight rows.
	 */
	private String activity;
	private ListviewAdapter adapter = new ListviewAdapter();
	private List<PointRateInfo> rateList = new ArrayList<PointRateInfo>();

	/**
	 * Card passed under "card"; when null the search falls back to the WEB channel and the
	 * account's enterprise number.
	 */
	private CardManageBean card;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infos_choose_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		activity = intent.getStringExtra("activity");
		// getSerializable gives null when no card was put in, which selects the fallback branch of
		// termPointRateSearch.
		card = (CardManageBean) bundle.getSerializable("card");
		termPointRateSearch(card);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.point_scale));
		tv_prompt.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (activity != null
						&& activity.equals("PointRegisterActivity")) {
					// position indexes rateList directly, which matches the rows because getCount
					// and getItem read the same list.
					PointRateInfo point = rateList.get(position);
					Intent intent = getIntent();
					// The result is written onto the launching intent itself, so the caller gets
					// its own extras back plus "point".
					intent.putExtra("point", point);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				// The tapped view is coloured at once; the following notifyDataSetChanged redraws
				// rows through getView, which keeps this colour only at selectedPosition and
				// resets the others to white.
				view.setBackgroundColor(getResources().getColor(
						R.color.background));
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	/**
	 * Builds the query body from the card or from the stored user, posts it to the user's domain
	 * plus "/api", and on a SUCCESS response replaces rateList. Nothing is sent when no user or
	 * employee account is stored.
	 */
	public void termPointRateSearch(CardManageBean card) {
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			// userinfo is non-null here because employeeAct can only be set from it.
			String url = new StringBuilder().append(userinfo.getHsDomain())
					.append("/api").toString();
			JSONObject jsonObject = new JSONObject();
			String params = null;
			if (card != null) {
				String posNo = card.getPosNo();
				jsonObject.put("channelType", card.getChannelType());
				jsonObject.put("entNo", card.getEntNo());
				jsonObject.put("operNo", user_name);
				// only the last four digits of the POS number are sent
				jsonObject.put("posNo",
						posNo.substring(posNo.length() - 4, posNo.length()));
			} else {
				jsonObject.put("channelType", "WEB");
				jsonObject.put("entNo", resource_no);
				jsonObject.put("operNo", user_name);
				// Without a card the terminal number is the fixed "0000".
				jsonObject.put("posNo", "0000");
			}
			params = jsonObject.toJSONString();
			String cmd = ApiUrl.HSXT_BUSINESS_TERM_POINTRATE_SEARCH
					.getApiUrl();
			List<NameValuePair> paramsValue = AnalyzeUtils.getParams(cmd,
					params);
			new GetDataFromPssTask(aty, url, paramsValue,
					new StringCallback() {
						@Override
						public void onSuccess(String json) {
							// respCode and result sit under the top-level "data" object; a
							// response without "data" leaves the list unchanged.
							JSONObject data = JSON.parseObject(json)
									.getJSONObject("data");
							if (data != null
									&& !StringUtils.isEmpty(data.toString())) {
								if (data.getString("respCode").equals(
										"SUCCESS")) {
									JSONArray ja = data.getJSONArray("result");
									try {
										// The list field is replaced, not filled in place; a parse
										// failure is caught below and leaves the previous list
										// showing.
										rateList = FastJsonUtils.getBeanList(
												ja.toString(),
												PointRateInfo.class);
										adapter.refresh();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// Failures go only to the base callback; the list keeps whatever it
							// showed before.
							super.onFailure(t, errorNo, strMsg);
						}
					}).execute();
		}
	}

	private class ListviewAdapter extends BaseAdapter {
		/**
		 * -1 matches no position, so no row is highlighted until the first tap.
		 */
		private int selectedPosition = -1;

		@Override
		public int getCount() {
			return rateList.size();
		}

		/**
		 * Called after rateList is swapped so the ListView re-reads the count and the rows.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public Object getItem(int position) {
			return rateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions themselves.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view and holder are built only when none is offered, and
			// the holder travels in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty,
						R.layout.hsxt_infos_choose_item, null);

				holder.tvCompanyNum = (TextView) convertView
						.findViewById(R.id.tv_right);
				// The length filter also applies to setText, so at most six characters show: a
				// rate of 0.00125 would display as 0.0012.
				holder.tvCompanyNum
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PointRateInfo point = rateList.get(position);
			holder.tvCompanyNum.setText(point.getPointRate() + "");
			// Both branches set the colour because a recycled view may still carry the highlight
			// from another position.
			if (selectedPosition == position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.background));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			return convertView;
		}
	}

	/**
	 * Caches the value view of one row so getView need not look it up again.
	 */
	class ViewHolder {
		TextView tvCompanyNum;
	}
}
