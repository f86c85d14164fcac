/*
 * Shows the point rates for the connected card reader's POS and uploads edited rates to the
 * server. onResume fetches the rates through McardHttpUtils only while a reader is connected. The
 * handler then swaps the returned list into the shared field that the adapter reads. The title
 * button opens RatePointActivitySet while its label reads the setting string, and otherwise calls
 * saveSetting. saveSetting checks that every rate lies between 0.0001 and 0.3, wraps the rates
 * with the enterprise, operator and POS numbers in JSON and posts it; a SUCCESS reply puts the
 * rows back into read-only mode.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class RatePointActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private ListView listview;
	@BindView(id = R.id.btSubmit)
	private Button btSubmit;

	@BindView(id = R.id.btn_operate)
	private Button btn;

	private List<PointRate> list = new ArrayList<PointRate>();

	private ListviewAdapter adapter;

	private ApplicationHelper helper = ApplicationHelper.getInstance();
	private String ksn = "";
	String resource_no = "";
	String user_name = "";


	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_points_rate);
	}

	@Override
	public void initData() {
		super.initData();
		adapter = new ListviewAdapter();
		// The POS number saved in preferences; it identifies the device in both the fetch and the
		// upload.
		ksn = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		
		
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without stored user info, the enterprise and operator numbers stay empty strings and are
		// sent that way.
		if(userinfo!=null){
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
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
				String name = btn.getText().toString();
				// The label decides the action: the setting text opens the editing screen, and any
				// other label saves.
				if (getResources().getString(R.string.setting).equals(name)) {
					if (CSwiperUtils.ISCONNECT||BlueUtils.bluetoothConnect) {
						Intent intent = new Intent();
						intent.setClass(aty, RatePointActivitySet.class);
						startActivity(intent);
					}else{
						ViewInject.toast("还未连接刷卡器！");
					}
				} else {
					saveSetting();
				}
			}
		});
		listview.setAdapter(adapter);
		listview.setEnabled(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				EditText et = (EditText) view.findViewById(R.id.et_points_rate);
				final int index = position;
				// Copies each change in the clicked row's field into that item and redraws the
				// list.
				et.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						PointRate info = list.get(index);
						info.setPointRate((s + ""));
						adapter.refresh();
					}
				});
			}
		});
		btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Hides the submit button and makes the rows read-only again; refresh redraws
					// them so the disabled state shows.
					btSubmit.setVisibility(View.GONE);
					titleBar.showButton(R.id.btn_operate);
					adapter.setChange(false);
					adapter.refresh();
			}
		});
	}

	protected void saveSetting() {
		JSONObject object = new JSONObject();
		object.put("entNo", resource_no);
		object.put("operNo", user_name);
		object.put("posNo", ksn);
		object.put("channelType", "MCR");
		if (list.size() == 0)
			return;
		else {
			for (int i = 0; i < list.size(); i++) {
				String rate = list.get(i).getPointRate();
				// An empty rate stops the whole save at the first such row, before any request is
				// made.
				if (StringUtils.isEmpty(rate)) {
					ViewInject.toast("积分比例大于0.0001");
					return;
				}
				// bit patterns of positive floats order the same way as their values
				if (Float.floatToIntBits(Float.parseFloat(rate)) > Float.floatToIntBits((float) 0.3)) {
					ViewInject.toast("积分比例不能超过0.3000");
					return;
				}
				// Rejects values below 0.0001, such as "0.00009" or "0"; the bound itself passes
				// because its bits are equal, as with 0.3 above.
				if (Float.floatToIntBits(Float.parseFloat(rate)) < Float.floatToIntBits((float) 0.0001)) {
					ViewInject.toast("积分比例不能小于0.0001");
					return;
				}
			}
			JSONArray array = getBean(list);
			object.put("gyBean", array);
		}
		String params = object.toJSONString();
		System.out.println("params====="+params);
		try {
			// The JSON text is URL-encoded as UTF-8 before being packed; if encoding failed, the
			// unencoded text would be sent instead.
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Packs the encoded JSON with the upload URL and the POS number into the form pairs posted
		// to ParamUtils.HOST.
		List<NameValuePair> paramsValue = ParamUtils.getParam(params,PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_UPLOADPARAM), "", ksn);
		McardService mcardService = new McardService();

		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSHud.dismiss();
				org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					// The response code sits under "data". SUCCESS locks the rows and restores the
					// setting label, POS_STATUS shows the this_pos_is_stop string, and any other
					// code shows nothing. A missing field or bad JSON lands in the catch and shows
					// a save-failed toast.
					org.json.JSONObject result = jsonObject.getJSONObject("data");
					if ("SUCCESS".equals(result.getString("respCode"))) {
						ViewInject.toast(getResources().getString(R.string.save_ok));
						adapter.setChange(false);
						adapter.refresh();
						btn.setText(getResources().getString(R.string.setting));
					}else if("POS_STATUS".equals(result.getString("respCode"))){
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_stop));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ViewInject.toast("保存失败！");
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// On failure only HSHud is dismissed; the rows keep their edit state.
				HSHud.dismiss();
			}

		});

	}

	/**
	 * Builds one JSON object per rate from five of its fields; a row whose copy throws is skipped
	 * rather than ending the loop.
	 */
	public JSONArray getBean(List<PointRate> list) {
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// What 100 carries a Bean from the fetch; other codes are ignored.
				Bean bean = (Bean) msg.obj;
				if (bean.getResult() != null) {
					// Replaces the list reference, not its contents; because the adapter reads the
					// field each time, refresh shows the new rows. A null result keeps the old
					// list.
					list=bean.getResult().getPointRateInfos();
					adapter.refresh();
					}

				break;
			default:
				break;
			}

		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from RatePointActivitySet reloads the rates from the
		// server.
		if (CSwiperUtils.ISCONNECT||BlueUtils.bluetoothConnect) {
			McardHttpUtils.getPointRate(aty, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_SYNCPARAM), resource_no, user_name, ksn, handler);
		}else{
			ViewInject.toast("还未连接刷卡器！");
		}
	}

	private class ListviewAdapter extends BaseAdapter {

		private boolean enable;

		public void setChange(boolean enable) {
			this.enable = enable;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		
		public void refresh() {
			notifyDataSetInvalidated();
			notifyDataSetChanged();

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
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				v = View.inflate(aty, R.layout.mcard_points_rate_item, null);
				holder = new ViewHolder();
				holder.etRate = (EditText) v.findViewById(R.id.et_points_rate);
				// The watcher is attached only when the row is inflated, so a recycled row keeps
				// exactly one; the tag, reset on every bind, tells it which item to write.
				holder.etRate.setTag(position);
				holder.etRate.addTextChangedListener(new MyTextWatcher(holder));

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
				holder.etRate.setTag(position);
			}
			PointRate info = list.get(position);
			// This setText runs the watcher, which stores the same text back into the item at the
			// current tag.
			holder.etRate.setText(info.getPointRate());

			if (enable) {
				holder.etRate.setEnabled(true);
			} else {
				holder.etRate.setEnabled(false);
			}
			holder.etRate.setTag(position);
			return v;
		}

		private class ViewHolder {
			EditText etRate;
		}

		class MyTextWatcher implements TextWatcher {
			private ViewHolder mHolder;

			public MyTextWatcher(ViewHolder holder) {
				mHolder = holder;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The input type and a six-character limit are reapplied before every change.
				mHolder.etRate.setInputType(InputType.TYPE_CLASS_NUMBER
						|InputType.TYPE_NUMBER_FLAG_DECIMAL
						);
				mHolder.etRate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			}
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Only a one-character field is reshaped: "." becomes "0." and "0" becomes
					// "0.", with the cursor at the end; the re-entry with two characters leaves
					// the text alone.
					if(s.length()==1){
						if(s.toString().subSequence(0, 1).equals(".")){
							s = "0"+s;
							mHolder.etRate.setText(s);
							mHolder.etRate.setSelection(s.length());
						}else if(s.toString().subSequence(0, 1).equals("0")){
							s = s+".";
							mHolder.etRate.setText(s);
							mHolder.etRate.setSelection(s.length());
						}
					}
				}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field is not written, so the item keeps its last non-empty rate.
				if (s != null&&!"".equals(s.toString())) {
					int position = (Integer) mHolder.etRate.getTag();
					list.get(position).setPointRate(s.toString());
				} 

			}
		}
	}

}
