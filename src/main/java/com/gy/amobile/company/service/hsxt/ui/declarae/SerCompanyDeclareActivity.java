/*
 * Runs the company declaration screen for one of three kinds, chosen by matching the "type" extra
 * against the companys_type array: index 0 gives "B", index 1 gives "T", and any other value gives
 * "S". initWidget builds a different table layout for each kind. Network replies come back through
 * the handler and fill the quota rows and the list of candidate resource numbers. When "next" is
 * tapped, getData checks the inputs and writes a JSON declaration into the shared bundle, which is
 * then passed to the next screen. The address pick flow goes through preferences, onResume,
 * setChooseAdress, getCnt and finally refreshCntView, with addressPickCount tracking whether a
 * pick is under way.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Area;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.ui.information.ChooseCountryActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.SerDeclareBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;

/**
 * 公司申报
 * 
 */
public class SerCompanyDeclareActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.ll_bottom)
	private LinearLayout llBottom;
	@BindView(id = R.id.radio_group)
	private RadioGroup radiaoGroup;
	/**
	 * radio_order, radio_choice and tv_business_number_choose are the ids that widgetClick handles
	 * below.
	 */
	@BindView(id = R.id.radio_order, click = true)
	private RadioButton rbOrder;
	@BindView(id = R.id.radio_choice, click = true)
	private RadioButton rbChoice;
	@BindView(id = R.id.tv_business_number_order)
	private TextView tvOrderNum;
	@BindView(id = R.id.tv_business_number_choose, click = true)
	private TextView tvChooseNum;
	/**
	 * Resource number to declare. It is set to the first entry of hslist by refreshHS or
	 * radio_order, or taken from the chooser result for request 200. getData rejects B and T
	 * declarations while it is empty.
	 */
	private String toResNo;
	@BindView(id = R.id.hsTableView, click = true)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableView_middle, click = true)
	private HSTableView hsTableView_middle;
	@BindView(id = R.id.hsTableView_bottom, click = true)
	private HSTableView hsTableView_bottom;

	/**
	 * Display label from the intent. It is compared against comTypes entries throughout, so its
	 * value must equal one of them exactly.
	 */
	private String type;
	private String[] comTypes;
	private Bundle bundle;
	/**
	 * One-letter kind code. It selects the validation branch in getData and the next screen in the
	 * button handler, and it is sent on in the bundle under "type".
	 */
	private String companyType = "";
	/**
	 * Consumer resource type code, stored as the decimal string of the picker's typeCode (3 when
	 * the extra is absent). getData requires it for T.
	 */
	private String res_on_type;

	/**
	 * Tags carried in msg.arg1 of replies. USABLE_S_RES_CNT leads to refreshCntView,
	 * USABLE_T_B_RES leads to refreshHS, and USABLE_S_RES has an empty case in the handler.
	 */
	private final int USABLE_S_RES_CNT = 10000;
	private final int USABLE_T_B_RES = 10001;
	private final int USABLE_S_RES = 10002;
	private SerDeclareBean resCntBean = null;
	/** 记录选择地址的次数 **/
	private int addressPickCount = 0;

	/**
	 * Candidate resource numbers from the last USABLE_T_B_RES reply. They are passed to the number
	 * chooser as "data", and entry 0 is the default choice.
	 */
	private String[] hslist;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_company);
	}

	@Override
	protected void initData() {

		super.initData();
		// Created once per screen. getData adds "declareInfo" and "type" to it before it is handed
		// to the next activity.
		bundle = new Bundle();
		type = getIntent().getStringExtra("type");

		comTypes = getResources().getStringArray(R.array.companys_type);
		if (type.equals(comTypes[0])) {
			companyType = "B";// 工商
			// Only B requests numbers at this point. T waits until a consumer resource type is
			// picked (request 100), because that request sends res_on_type.
			getResourceNumbers();
		} else if (type.equals(comTypes[1])) {
			companyType = "T";// 托管
		} else {
			companyType = "S";// 服务
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initWidget() {

		super.initWidget();

		titleBar.setTitleText(getResources().getString(
				R.string.enterprises_applying_register));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate,
				getResources().getString(R.string.next));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getData returns true only after all checks pass and the bundle is filled; on a
				// failed check it has already shown a toast.
				if (getData()) {

					User userinfo = (User) Utils
							.getObjectFromPreferences("userinfo");

					if (userinfo != null) {

						EmployeeAccount employeeAct = userinfo
								.getEmployeeAccount();
						if (employeeAct != null) {
							String resNo = employeeAct
									.getEnterpriseResourceNo();
							// For S, the first two characters of the user's enterprise resource
							// number are compared with those of row 6, the management company
							// number. A match goes to the value point setting screen; a mismatch
							// goes to the business circles register screen. B and T go straight to
							// value point setting.
							if (companyType.equals("S")) {
								if (resNo.substring(0, 2).equals(
										hsTableView_bottom.getText(
												R.id.tv_middle, 6)
												.substring(0, 2))) {
									showActivity(aty,
											SerIntegralValuePointSetting.class,
											bundle);
								} else {
									showActivity(aty,
											SerBusinessCirclesRegisterInfoActivity.class,
											bundle);
								}
							} else {
								showActivity(aty,
										SerIntegralValuePointSetting.class,
										bundle);
							}

							// Resetting the count stops onResume from re-reading a stale address
							// when the user comes back to this screen.
							addressPickCount = 0;
						}
					}

				}
			}
		});

		// The row indices set here are relied on by getData, refreshHS, refreshView and
		// refreshCntView. B uses 0 type, 1 Chinese name, 2 English name, 3 area, 4 quota. T
		// inserts a resource type picker at 1, which shifts the rest to 2–5. S uses 3 for the area
		// picker, 4 for quota, 5 for the managing company name and 6 for its number.
		if (comTypes[0].equals(type)) {// 工商
			hsTableView_bottom.addTableItem(0,
					R.color.content_font_color,
					R.color.content_font_color,
					getResources().getString(R.string.declare_types), type,
					false);

			hsTableView_bottom
					.addTableItem(
							1,
							R.color.hint_font_color,
							getResources().getString(R.string.company_chinese_name),
							getResources().getString(
									R.string.input_company_chinese_name), true, 1,
							0, -1);
			hsTableView_bottom
					.addTableItem(
							2,
							R.color.hint_font_color,
							getResources().getString(R.string.company_english_name),
							getResources().getString(
									R.string.input_company_english_name), true, 1,
							0, -1);
			hsTableView_bottom.addTableItem(3, getResources().getString(
					R.string.area_of_enterprise), "",
					R.color.content_font_color, false);
			hsTableView_bottom.addTableItem(4, getResources().getString(
					R.string.member_enterprises_available_quota), "",
					R.color.hint_font_color, false);
			// llBottom holds the radio controls for picking a resource number, which only B and T
			// use.
			llBottom.setVisibility(View.VISIBLE);
			hsTableView_bottom.commit();
			// Caps both name inputs at 64 characters. The filters are set on the edit objects
			// after commit().
			hsTableView_bottom.getEditObject(1).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(64) });
			hsTableView_bottom.getEditObject(2).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(64) });
		}

		else if (comTypes[1].equals(type)) {// 托管
			hsTableView_bottom.addTableItem(0,
					R.color.content_font_color,
					R.color.content_font_color,
					getResources().getString(R.string.declare_types), type,
					false);
			hsTableView_bottom.addTableItem(1, getResources().getString(
					R.string.enable_consumer_resource_type), getResources()
					.getString(R.string.choice_resource_type),
					R.color.hint_font_color, false, R.drawable.next, true);
			hsTableView_bottom
					.addTableItem(
							2,
							R.color.hint_font_color,
							getResources().getString(R.string.company_chinese_name),
							getResources().getString(
									R.string.input_company_chinese_name), true, 1,
							0, -1);
			hsTableView_bottom
					.addTableItem(
							3,
							R.color.hint_font_color,
							getResources().getString(R.string.company_english_name),
							getResources().getString(
									R.string.input_company_english_name), true, 1,
							0, -1);
			hsTableView_bottom.addTableItem(4, getResources().getString(
					R.string.area_of_enterprise), "",
					R.color.content_font_color, false);
			hsTableView_bottom.addTableItem(5, getResources().getString(
					R.string.managed_enterprises_available_quota), "",
					R.color.hint_font_color, false);
			llBottom.setVisibility(View.VISIBLE);
			hsTableView_bottom.commit();
			hsTableView_bottom.getEditObject(3).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(64) });
			hsTableView_bottom.getEditObject(2).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(64) });
		}

		else if (comTypes[2].equals(type)) {// 服务
			hsTableView_bottom.addTableItem(0,
					R.color.content_font_color,
					R.color.content_font_color,
					getResources().getString(R.string.declare_types), type,
					false);
			hsTableView_bottom
					.addTableItem(
							1,
							R.color.hint_font_color,
							getResources().getString(R.string.company_chinese_name),
							getResources().getString(
									R.string.input_company_chinese_name), true, 1,
							0, -1);
			hsTableView_bottom
					.addTableItem(
							2,
							R.color.hint_font_color,
							getResources().getString(R.string.company_english_name),
							getResources().getString(
									R.string.input_company_english_name), true, 1,
							0, -1);
			hsTableView_bottom.addTableItem(3, getResources().getString(
					R.string.area_of_enterprise),
					getResources().getString(R.string.choose_area_of_enterprise),
					R.color.hint_font_color, false, R.drawable.next, true);
			hsTableView_bottom.addTableItem(4, getResources().getString(
					R.string.service_company_available_quota), "", -1, false);
			hsTableView_bottom.addTableItem(5, getResources().getString(
					R.string.the_genus_name_of_management_company), "",
					-1, false);
			hsTableView_bottom.addTableItem(6,
					getResources().getString(R.string.management_company_number),
					"", -1, false);
			// S declares against an area quota rather than a specific resource number, so the
			// number picker is hidden.
			llBottom.setVisibility(View.INVISIBLE);
			hsTableView_bottom.commit();
			hsTableView_bottom.getEditObject(1).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(64) });
			hsTableView_bottom.getEditObject(2).setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(64) });
		}

		if (comTypes[1].equals(type)) {
			hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);
			// Row 1 opens the consumer resource type picker. Its result comes back as request 100
			// in onActivityResult.
			hsTableView_bottom.setClickListener(1, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty,
							SerConsumerResourceTypeActivity.class);
					startActivityForResult(intent, 100);
				}
			});
		}

		if (comTypes[2].equals(type)) {
			// The chooser is started without expecting a result. Instead, the picked names and
			// codes are read back from preferences in onResume. Setting addressPickCount to 1
			// marks that a pick is pending.
			hsTableView_bottom.setClickListener(3, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PreferenceHelper.write(aty, "address", "requestClass",
							"SerCompanyDeclareActivity");
					Intent intent = new Intent(aty, ChooseCountryActivity.class);
					intent.putExtra("from", "SerCompanyDeclareActivity");
					startActivity(intent);
					addressPickCount = 1;
				}
			});

		}

		// Fills the area row for B and T from the stored company info.
		refreshView();
	}

	@Override
	public void widgetClick(View v) {

		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.radio_order:
			// Switching back to the ordered number clears the manual choice and restores the first
			// candidate, provided the list is not empty.
			tvChooseNum.setText("");
			if (hslist != null && hslist.length > 0) {
				toResNo = hslist[0];
				tvOrderNum.setText(hslist[0]);
			}
			break;
		// Both the radio button and the number text open the chooser with request 200 and the
		// current candidate list.
		case R.id.radio_choice:// 号码选择
			tvOrderNum.setText("");
			Intent intent = new Intent(this,
					SerCompanyNumberChooseActivity.class);
			intent.putExtra("data", hslist);
			startActivityForResult(intent, 200);
			break;

		case R.id.tv_business_number_choose:
			rbChoice.setChecked(true);
			Intent intent2 = new Intent(this,
					SerCompanyNumberChooseActivity.class);
			intent2.putExtra("data", hslist);
			startActivityForResult(intent2, 200);
			break;

		default:
			break;
		}

	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onResume() {

		super.onResume();
		// Applies only to S, and only once a pick has started. Because refreshCntView increments
		// the count, every later resume re-reads the address and queries again, until the next
		// button resets the count to 0.
		if (addressPickCount > 0 && comTypes[2].equals(type)) {
			setChooseAdress();
		}
	}

	/**
	 * Validates the inputs for the current kind and stops at the first failure with a toast and
	 * false. It also returns false, with no toast, when no user or employee account is stored. On
	 * success it fills the bundle.
	 */
	private boolean getData() {
		boolean result = false;

		String toCorpName = "", toCorpENName = "";
		
		JSONObject declareInfo = new JSONObject();
		User userinfo = (User) Utils
				.getObjectFromPreferences("userinfo");
		if (userinfo != null) {
			EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
			if (employeeAct != null) {
				if (companyType.equals("T")) {

					if (StringUtils.isEmpty(res_on_type)) {
						ViewInject.toast("请选择消费者资源类型！");
						return result;
					}

					// In the T layout the name rows sit at 2 and 3, one lower than in B and S.
					toCorpName = hsTableView_bottom.getText(R.id.et_right, 2);

					toCorpENName = hsTableView_bottom.getText(R.id.et_right, 3);
					if (StringUtils.isEmpty(toResNo)) {
						ViewInject.toast("无可配选互生号！");
						return result;
					}

					declareInfo.put("toResNo", toResNo);
					declareInfo.put("toResOnType", res_on_type);

					// codes comes from refreshView's split of the company's applied area number.
					// Indices 0, 1 and 2 are taken as the country, province and city codes.
					declareInfo.put("countryCode", codes[0]);
					declareInfo.put("provinceCode", codes[1]);
					declareInfo.put("cityCode", codes[2]);

				} else if (companyType.equals("B")) {
					toCorpName = hsTableView_bottom.getText(R.id.et_right, 1);

					toCorpENName = hsTableView_bottom.getText(R.id.et_right, 2);
					if (StringUtils.isEmpty(toResNo)) {
						ViewInject.toast("无可配选互生号！");
						return result;
					}

					declareInfo.put("toResNo", toResNo);
					declareInfo.put("countryCode", codes[0]);
					declareInfo.put("provinceCode", codes[1]);
					declareInfo.put("cityCode", codes[2]);
				} else if (companyType.equals("S")) {

					toCorpName = hsTableView_bottom.getText(R.id.et_right, 1);

					toCorpENName = hsTableView_bottom.getText(R.id.et_right, 2);

					// Reads the quota shown in row 4. An empty value (no area picked yet, or no
					// reply) or "0" blocks the declaration.
					String cnt = hsTableView_bottom
							.getText(R.id.tv_middle, 4);
					if (cnt.equals("0") || cnt.equals("")) {
						ViewInject.toast("请选择有可用配额的企业地区！");
						return result;
					}

					// S sends the codes that setChooseAdress read from the address pick, not the
					// company's own area codes.
					declareInfo.put("countryCode", country_code);
					declareInfo.put("provinceCode", provice_code);
					declareInfo.put("cityCode", city_code);

				}

				// Only one of the two names is required; each one that is present is then checked
				// on its own.
				if (StringUtils.isEmpty(toCorpName)
						&& StringUtils.isEmpty(toCorpENName)) {
					ViewInject.toast("请输入被申报企业中文名称或英文名称！");
					return result;
				}

				if (!StringUtils.isEmpty(toCorpName)) {
					if (toCorpName.length() < 2) {
						ViewInject.toast("企业中文名称不能少于两个字符");
						return result;
					}
					// The name passes when it is a CJK ideograph followed by one or more
					// ideographs or ASCII/full-width parentheses, or a Latin letter followed by
					// letters, whitespace or parentheses. The + quantifier already requires at
					// least two characters, so "AB" and "中文" pass, while "A1" fails.
					String zhchinese = "[\u4e00-\u9fa5][()（）\u4e00-\u9fa5]+|[a-zA-Z][a-zA-Z\\s()（）]+";
					if (!toCorpName.matches(zhchinese)) {
						ViewInject.toast("企业中文名称含有非法字符");
						return result;
					}
				}

				if (!StringUtils.isEmpty(toCorpENName)) {
					if (toCorpENName.length() < 2) {
						ViewInject.toast("企业英文名称不能少于两个字符");
						return result;
					}
					// A Latin letter followed by at least one letter, whitespace or parenthesis.
					// For example, "Ab Co" passes and "A-B" fails.
					String english = "[a-zA-Z][a-zA-Z\\s()（）]+";
					if (!toCorpENName.matches(english)) {
						ViewInject.toast("企业英文名称含有非法字符");
						return result;
					}
				}

				declareInfo.put("toCorpName", toCorpName);
				declareInfo.put("toCorpENName", toCorpENName);
				// frResNo is the declaring user's own enterprise resource number, while toResNo is
				// the number being declared.
				declareInfo.put("frResNo", employeeAct.getEnterpriseResourceNo());

				bundle.putString("declareInfo", declareInfo.toJSONString());
				bundle.putString("type", companyType);
				result = true;
			}
		}

		return result;
	}

	/**
	 * 设置地址TextView
	 */
	@SuppressLint("ResourceAsColor")
	private void setChooseAdress() {

		String address = "";
		// Names and area_no codes are read from preferences that the address chooser flow writes.
		String country = PreferenceHelper.readString(aty, "country", "country");
		String privince = PreferenceHelper.readString(aty, "privince",
				"privince");
		String city = PreferenceHelper.readString(aty, "city", "city");
		provice_code = PreferenceHelper.readString(aty, "privince", "area_no");
		city_code = PreferenceHelper.readString(aty, "city", "area_no");
		country_code = PreferenceHelper.readString(aty, "country", "area_no");

		// For these two countries the address includes the province and city. When the province
		// equals the city and that city is one of the four listed, the city is omitted: "中国",
		// "北京", "北京" gives "中国北京". For "中国台湾" with a province present, the result is overridden to
		// country plus city. Any other country shows only its name.
		if ("中国".equals(country) || "中国台湾".equals(country)) {
			if (!StringUtils.isEmpty(privince) || !StringUtils.isEmpty(city)) {
				if (privince.equals(city)
						&& ("北京".equals(city) || "上海".equals(city)
								|| "重庆".equals(city) || "天津".equals(city))) {
					address = country + privince;
				} else {
					address = country + privince + city;
				}
			}
			if (!StringUtils.isEmpty(privince) && "中国台湾".equals(country)) {
				address = country + city;
			}
		} else {
			address = country;
		}

		// A non-empty address is shown in row 3 and starts the quota query. Otherwise row 3 falls
		// back to the hint text.
		if (!StringUtils.isEmpty(address)) {

			hsTableView_bottom.setText(R.id.tv_middle, 3, address);
			hsTableView_bottom.setTextColor(R.id.tv_middle, 3,
					R.color.content_font_color);
			getCnt();
		} else {
			hsTableView_bottom.setText(R.id.tv_middle, 3, getResources()
					.getString(R.string.choose_deposit_area));
			hsTableView_bottom.setTextColor(R.id.tv_middle, 3,
					R.color.hint_font_color);
		}

	}

	/**
	 * Requests the usable service company quota for the picked province and city. The reply is
	 * tagged USABLE_S_RES_CNT and ends in refreshCntView.
	 */
	private void getCnt() {
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_USABLE_S_RES_CNT
				.getApiUrl();

		HashMap<String, Object> map = AnalyzeUtils.getSerResNoAndUserNameString();
		map.put("provice_code", provice_code);
		map.put("city_code", city_code);

		String tmpUrl = AnalyzeUtils.getUsableResCntUrl(cmd,
				AnalyzeUtils.toString(map));
		AnalyzeUtils.getSerBean(aty, tmpUrl, handler, USABLE_S_RES_CNT,
				SerDeclareBean.class);
	}

	/*获取工商与托管可用配号*/
	private void getResourceNumbers() {
		// Asks for up to 10 usable resource numbers with an empty search term. For B and T it
		// sends the kind letter, res_on_type (empty for B) and the user's own resource number. The
		// reply is tagged USABLE_T_B_RES and ends in refreshHS.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null && userinfo.getEmployeeAccount() != null) {
			EmployeeAccount employeeAct = userinfo
					.getEmployeeAccount();
			String cmd = "";

			HashMap<String, Object> map = AnalyzeUtils
					.getSerResNoAndUserNameString();
			map.put("count", 10);
			map.put("search_res_no", "");

			if (comTypes[0].equals(type) || comTypes[1].equals(type)) {

				cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_USABLE_T_B_RES
						.getApiUrl();
				map.put("type", comTypes[0].equals(type) ? "B" : "T");
				map.put("res_on_type",
						comTypes[0].equals(type) ? "" : res_on_type);
				map.put("res_no", employeeAct.getEnterpriseResourceNo());
			} else if (comTypes[2].equals(type)) {
				cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_USABLE_S_RES.getApiUrl();
				map.put("provice_code", provice_code);
				map.put("city_code", city_code);
			}
			String tmpUrl = AnalyzeUtils.getUsableResCntUrl(cmd,
					AnalyzeUtils.toString(map));
			AnalyzeUtils.getSerBean(aty, tmpUrl, handler, USABLE_T_B_RES,
					SerDeclareBean.class);
		}
	}

	/**
	 * 刷新服务公司可用配额及所属管理公司View
	 */
	@SuppressLint("ResourceAsColor")
	private void refreshCntView() {

		// The quota warning only appears after a pick has been marked. The count is then
		// incremented, so onResume keeps re-querying afterwards. Rows 4–6 receive the quota and
		// the managing company's name and number.
		String cnt = resCntBean.getUsableCnt() + "";

		if (addressPickCount != 0 && cnt.equals("0")) {
			ViewInject.toast("该地区暂时不能分配服务公司,请重新选择地区！");
		}
		addressPickCount += 1;
		hsTableView_bottom.setText(R.id.tv_middle, 4, cnt);
		hsTableView_bottom.setText(R.id.tv_middle, 5,
				resCntBean.getMCustName());
		hsTableView_bottom.setText(R.id.tv_middle, 6,
				resCntBean.getMResNo());
		hsTableView_bottom.setTextColor(R.id.tv_middle, 4, R.color.red2);

	}

	/**
	 * Replies arrive with what 200 on success, with arg1 as the tag and obj as the bean, or with
	 * what 201 on failure. A null obj on success is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 200:
				switch (msg.arg1) {
				case USABLE_S_RES_CNT:
					if (msg.obj != null) {
						resCntBean = (SerDeclareBean) msg.obj;
						refreshCntView();
					}
					break;
				case USABLE_T_B_RES:
					if (msg.obj != null) {
						resCntBean = (SerDeclareBean) msg.obj;
						refreshHS();
					}
					break;
				case USABLE_S_RES:
					break;
				}

				break;
			case 201:
				ViewInject.toast("请求网络数据失败");
				break;
			}

		}
	};

	/**
	 * The three pick codes are filled by setChooseAdress and read by getCnt, by getResourceNumbers
	 * in its S branch, and by getData for S.
	 */
	private String country_code;

	private String provice_code;

	private String city_code;

	@SuppressLint("ResourceAsColor")
	private void refreshHS() {
		// The quota row is 4 in the B layout and 5 in the T layout.
		int index = 4;
		if (type.equals(comTypes[1])) {
			index = 5;
		}
		hsTableView_bottom.setText(R.id.tv_middle, index,
				resCntBean.getTotalSize());
		hsTableView_bottom
				.setTextColor(R.id.tv_middle, index, R.color.red2);
		// The candidate list is replaced, and its first entry is preselected as both the ordered
		// number and toResNo.
		hslist = resCntBean.getList();
		if (hslist != null && hslist.length > 0) {
			tvOrderNum.setText(hslist[0]);
			toResNo = hslist[0];
		}

	}

	/**
	 * Split of the applied area number on "-". refreshView and getData read three parts, so
	 * "X-Y-Z" gives the city code "Z" at index 2.
	 */
	private String[] codes;
	/**
	 * 设置地址的地区编号及所在地区名称
	 */
	private void refreshView() {
		CompanyBean company = (CompanyBean) Utils.getObjectFromPreferences(
				PersonHsxtConfig.COMPANY_INFO);
		if (company != null) {
			if (!StringUtils.isEmpty(type)) {
				/*地区编号*/
				codes = company.getExtInfo().getApplyAreaNo().split("-");
				String areaNo = codes[2];
				// The city code is resolved to a full area name through the local database. The
				// name is written to row 3 for B and row 4 for T; S fills its area row from the
				// pick instead.
				HsxtDBManager dbManager = new HsxtDBManager(aty);
				Area area = dbManager.queryCityByAreaNo(areaNo);
				String fullName = area.getFull_name();

				if (type.equals(comTypes[0])) {
					hsTableView_bottom.setText(R.id.tv_middle, 3, fullName);

				} else if (type.equals(comTypes[1])) {
					hsTableView_bottom.setText(R.id.tv_middle, 4, fullName);
				}
			}
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A number picked in the chooser replaces toResNo and clears the ordered number display.
		if (resultCode == RESULT_OK && requestCode == 200) {

			toResNo = data.getStringExtra("NUMBER");
			tvChooseNum.setText(toResNo);
			tvOrderNum.setText("");

		} else if (resultCode == RESULT_OK && requestCode == 100) {

			// This local type shadows the field. It is the picked label shown in row 1, not the
			// declaration kind.
			String type = data.getStringExtra("type");
			res_on_type = data.getIntExtra("typeCode", 3) + "";
			// typeCode 2 hides the manual choice controls; any other code shows them again.
			if (res_on_type.equals("2")) {
				rbChoice.setVisibility(View.INVISIBLE);
				tvChooseNum.setVisibility(View.INVISIBLE);

			} else {
				rbChoice.setVisibility(View.VISIBLE);
				tvChooseNum.setVisibility(View.VISIBLE);
			}

			hsTableView_bottom.setText(R.id.tv_middle, 1, type);
			hsTableView_bottom.setTextColor(R.id.tv_middle, 1,
					R.color.content_font_color);
			// Fetches candidate numbers again now that res_on_type is set, because the request
			// sends it for T.
			getResourceNumbers();

		}

	}
}
