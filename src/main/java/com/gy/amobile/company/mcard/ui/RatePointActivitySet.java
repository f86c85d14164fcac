/*
 * Loads the point-rate entries for the connected card reader, lets the operator edit them in a
 * list, and uploads them. initData requests the rates, and the reply arrives on the handler as
 * message 100, which swaps in the shared list and makes the rows editable. Each row's EditText
 * writes its text back into that same list through a TextWatcher, so saveSetting reads edited
 * values straight from it. saveSetting checks every rate lies between 0.0001 and 0.3, then builds,
 * URL-encodes and posts a JSON request, closing the screen on a SUCCESS reply.
 */
package com.gy.amobile.company.mcard.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.Bean;
import com.gy.amobile.company.mcard.model.PointRate;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.amobile.company.mcard.util.McardHttpUtils;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 积分比例设置
 */
public class RatePointActivitySet extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private ListView listview;
	@BindView(id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.btn_operate)
	private Button btn;
	private ListviewAdapter adapter;
	/**
	 * Read by the adapter, the handler and saveSetting; the handler replaces the whole list, and
	 * the adapter reads this field on each call rather than keeping its own copy.
	 */
	private List<PointRate> list = new ArrayList<PointRate>();
	private ApplicationHelper helper = ApplicationHelper.getInstance();
	private String ksn = "";
	
	String resource_no = "";
	String user_name = "";

	/**
	 * Only message 100 is handled; its obj must be a Bean, and a null result leaves the current
	 * list and edit state unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Bean bean = (Bean) msg.obj;
				if(bean.getResult() != null){
					list = bean.getResult().getPointRateInfos();
					// The flag is set before refresh because getView reads it on every bind to
					// enable or disable each row.
					adapter.setChange(true);
					adapter.refresh();
				}
				break;
			}
		}
	};
	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_points_rate);// 加载布局文件
	}
	@Override
	public void initData() {
		super.initData();
		adapter = new ListviewAdapter();
		ksn = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			// Only filled when a user is stored; otherwise both stay empty and are sent empty.
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
		// Rates are only requested when either reader type reports a connection; otherwise the
		// list stays empty and saveSetting returns without posting.
		if (CSwiperUtils.ISCONNECT || BlueUtils.bluetoothConnect) {
			McardHttpUtils.getPointRate(aty, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_SYNCPARAM), resource_no, user_name, ksn, handler);
		} else {
			ViewInject.toast("还未连接刷卡器！");
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_scale));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.setting));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSetting();
			}
		});
		listview.setAdapter(adapter);
		listview.setEnabled(true);
		// Hides itself, re-shows the title-bar button and redraws the rows read-only.
		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSubmit.setVisibility(View.GONE);
				titleBar.showButton(R.id.btn_operate);
				adapter.setChange(false);
				adapter.refresh();
			}
		});
		// btn is the same btn_operate view configured on the title bar above, so this replaces the
		// setting label with the save label.
		btn.setText(getResources().getString(R.string.save));
	}

	/**
	 * 保存刷卡器积分比例
	 */
	protected void saveSetting() {
		JSONObject object = new JSONObject();
		object.put("entNo", resource_no);
		object.put("operNo", user_name);
		object.put("posNo", ksn);
		object.put("channelType", "MCR");
		// An empty list means nothing was loaded; it returns silently before any request.
		if (list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String rate = list.get(i).getPointRate();
			if (StringUtils.isEmpty(rate)) {
				ViewInject.toast("积分比例大于0.0001");
				return;
			}
			// For non-negative floats the IEEE bit patterns sort in the same order as the values,
			// so these act as value checks: "0.5" fails here, "0.00005" fails the next test,
			// "0.25" passes both.
			if (Float.floatToIntBits(Float.parseFloat(rate)) > Float.floatToIntBits(0.3f)) {
				ViewInject.toast("积分比例不能超过0.3000");
				return;
			}
			if (Float.floatToIntBits(Float.parseFloat(rate)) < Float.floatToIntBits(0.0001f)) {
				ViewInject.toast("积分比例不能小于0.0001");
				return;
			}
		}
		// Validation returns on the first bad entry, so this array is built only after every rate
		// passed.
		JSONArray array = getBean(list);
		object.put("gyBean", array);
		String params = object.toJSONString();
		System.out.println("params=====" + params);
		try {
			// The whole JSON text is URL-encoded before ParamUtils wraps it; if encoding throws,
			// the unencoded JSON is sent.
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> paramsValue = ParamUtils.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_UPLOADPARAM), "", ksn);
		McardService mcardService = new McardService();
		// HSHud is dismissed on both success and failure; only a SUCCESS respCode closes the
		// screen, POS_STATUS just shows a message, and any other code or a parse error leaves the
		// screen open silently.
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSHud.dismiss();
				org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					org.json.JSONObject result = jsonObject.getJSONObject("data");
					if ("SUCCESS".equals(result.getString("respCode"))) {
						ViewInject.toast(getResources().getString(R.string.save_ok));
						finish();
					} else if ("POS_STATUS".equals(result.getString("respCode"))) {
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_stop));
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
			}
		});
	}

	/**
	 * 将积分比例列表转换为上送用的JSON数组
	 * 
	 * @param list
	 */
	public JSONArray getBean(List<PointRate> list) {
		// Copies five fields from each PointRate into one object per entry, in list order; an
		// entry whose put throws is left out of the array.
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject obj = new JSONObject();
			PointRate pointRate = list.get(i);
			try {
				obj.put("entNo", pointRate.getEntNo());
				obj.put("posNo", pointRate.getPosNo());
				obj.put("channelType", pointRate.getChannelType());
				obj.put("pointRateNo", pointRate.getPointRateNo());
				obj.put("pointRate", pointRate.getPointRate());
				array.add(obj);
			} catch (Exception e) {
			}
		}
		return array;
	}

	private class ListviewAdapter extends BaseAdapter {

		private boolean enable;

		public ListviewAdapter() {
		}

		public void setChange(boolean enable) {
			this.enable = enable;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Both notifications make the list rebind its visible rows so new values and the enable
		 * flag appear.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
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
		 * The holder is created once per inflated view, and the EditText tag is reset to the
		 * current position so its watcher writes to the entry now shown.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = View.inflate(aty, R.layout.mcard_points_rate_item, null);
				holder = new ViewHolder();
				holder.etRate = (EditText) view.findViewById(R.id.et_points_rate);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
				holder.etRate.setTag(Integer.valueOf(position));
			}
			PointRate info = list.get(position);
			holder.etRate.setText(info.getPointRate());
			holder.etRate.setEnabled(enable);
			holder.etRate.setTag(Integer.valueOf(position));
			holder.etRate.addTextChangedListener(new MyTextWatcher(holder));
			return view;
		}

		/**
		 * Reads the row position from the EditText tag when text changes, not when constructed, so
		 * a reused view writes to its current entry.
		 */
		class MyTextWatcher implements TextWatcher {

			private ViewHolder mHolder;

			public MyTextWatcher(ViewHolder holder) {
				this.mHolder = holder;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 限制输入
				mHolder.etRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// Caps input at 6 characters, enough for a value like "0.3000".
				mHolder.etRate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only a single first character is rewritten: "." becomes "0." and "0" becomes
				// "0."; the setText re-enters this method with length 2, so it does not loop.
				if (s.length() == 1) {
					if (s.toString().subSequence(0, 1).equals(".")) {
						s = "0" + s;
						mHolder.etRate.setText(s);
						mHolder.etRate.setSelection(s.length());
					} else if (s.toString().subSequence(0, 1).equals("0")) {
						s = s + ".";
						mHolder.etRate.setText(s);
						mHolder.etRate.setSelection(s.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field clears the stored rate, so saving reports the empty rate.
				if (s == null || "".equals(s.toString())) {
					list.get((Integer) mHolder.etRate.getTag()).setPointRate("");
					return;
				}
				// The tag holds the row position as an Integer, set in getView.
				int position = (Integer) mHolder.etRate.getTag();
				list.get(position).setPointRate(s.toString());
			}
		}

		private class ViewHolder {
			EditText etRate;
		}
	}
}
