/*
 * Collects one consumer's registration details, validates them and posts them to the server, then
 * reports the outcome in a dialog. Two row tables are filled with entry rows in initWidget, and
 * submitPersonInfoRegister reads them back by row index, so the order of the rows and the order of
 * the reads must match. The sex radio group only updates the sexTag field, which is read at submit
 * time. The save button leads to widgetClick, then to validation, then to an asynchronous request
 * whose Handler calls showDialog with the server's result code.
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

/***
 * 个人信息登记界面
 * 
 */
public class ConsumerInfoRegisActivity extends BaseActivity {

	/**
	 * Top table holds the primary entry rows, indexes 0 to 5: card number, nationality, ID type,
	 * name, ID number and phone.
	 */
	@BindView(id = R.id.hs_tableview_top, click = true)
	private HSTableView tableview_top;
	
	/**
	 * Bottom table holds the confirmation rows, indexes 0 to 2: name, ID number and phone. Each is
	 * compared with its top-table counterpart before sending.
	 */
	@BindView(id = R.id.hs_tableview_bottom, click = true)
	private HSTableView tableview_bottom;

	@BindView(id = R.id.title_bar, click = true)
	private TitleBar titleBar;

	@BindView(id = R.id.btn_save)
	private Button btn_save;

	@BindView(id = R.id.radiogroup_person_sex, click = true)
	private RadioGroup rg;

	/**
	 * The default of 0 means "0" (female) is submitted if the user never touches the radio group.
	 */
	private int sexTag = 0;// 0表示女性，1表示男性

	private String[] countries;
	
	private String[] idTypes;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_consumer_info_registration);
	}

	@Override
	protected void initData() {
		super.initData();
		// Both arrays must be loaded before initWidget, which wraps them with Arrays.asList as the
		// choices for spinner rows 1 and 2.
		countries = getResources().getStringArray(R.array.hsxt_person_nationality);
		idTypes = getResources().getStringArray(R.array.hsxt_profile_certification);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
						R.string.consumer_info_registration));

		// The first argument is the row index that submitPersonInfoRegister later passes to
		// getText or getSpinnerSelectedItemValue. Reordering rows here requires changing those
		// reads too.
		tableview_top.addTableItem(0, -1, getResources().getString(
						R.string.hs_card_number), getResources().getString(
						R.string.input_hs_card_number), true);
		tableview_top.addTableItem(1, R.drawable.next_down, -1, getResources().getString(
				R.string.nationality), "请选择国籍", Arrays.asList(countries), 0);
		tableview_top.addTableItem(2, R.drawable.next_down, -1, getResources().getString(
				R.string.id_type), "请选择证件类型", Arrays.asList(idTypes), 0);
		tableview_top.addTableItem(3, -1, getResources().getString(
						R.string.id_name), getResources().getString(
						R.string.input_id_name), true);
		tableview_top.addTableItem(4, -1, getResources().getString(
						R.string.id_number), getResources().getString(
						R.string.input_id_number), true);
		tableview_top.addTableItem(5, -1, getResources().getString(
						R.string.cell_phone_number), getResources().getString(
						R.string.input_phone_number), true, InputType.TYPE_CLASS_PHONE);

		// commit is called only after every row has been added to this table, and the same is done
		// for the bottom table.
		tableview_top.commit();

		tableview_bottom.addTableItem(0, -1, getResources().getString(
						R.string.confirm_id_name), getResources().getString(
						R.string.input_id_name_again), true);
		tableview_bottom.addTableItem(1, -1, getResources().getString(
						R.string.confirm_id_number), getResources().getString(
						R.string.input_id_number_again), true);
		tableview_bottom.addTableItem(2, -1, getResources().getString(
						R.string.confirm_phone_number), getResources().getString(
						R.string.input_phone_number_again), true, InputType.TYPE_CLASS_PHONE);

		tableview_bottom.commit();

		// The activity itself is the listener, so taps arrive in widgetClick and are dispatched
		// there by view id.
		btn_save.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves sexTag at its previous value.
				switch (checkedId) {
				case R.id.radiogroup_sex_female:
					sexTag = 0;
					break;
				case R.id.radiogroup_sex_male:
					sexTag = 1;
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			submitPersonInfoRegister();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads every row, then runs the checks in a fixed order: required fields first, then the
	 * three confirmation matches. The first failing check shows a toast and returns, so nothing is
	 * sent until all pass.
	 */
	private void submitPersonInfoRegister() {
		String resource_no = tableview_top.getText(R.id.et_right, 0);
		String country = tableview_top.getSpinnerSelectedItemValue(1); // 国籍
		String cre_type = tableview_top.getSpinnerSelectedItemValue(2); // 证件类型
		String name = tableview_top.getText(R.id.et_right, 3); // 证件姓名
		String cre_no = tableview_top.getText(R.id.et_right, 4); // 证件号码
		String mobile = tableview_top.getText(R.id.et_right, 5); // 手机号码
		String sex = sexTag + "";// 性别：0表示女性，1表示男性
		String confirm_name = tableview_bottom.getText(R.id.et_right, 0); // 确认证件姓名
		String confirm_cre_no = tableview_bottom.getText(R.id.et_right, 1); // 确认证件号码
		String confirm_mobile = tableview_bottom.getText(R.id.et_right, 2); // 确认手机号码

		if (resource_no == null || resource_no.equals("")) {
			ViewInject.toast("请输入互生号");
			return;
		}
		if (country == null || country.equals("")) {
			ViewInject.toast("请选择国籍");
			return;
		}
		if (cre_type == null || cre_type.equals("")) {
			ViewInject.toast("请选择证件类型");
			return;
		}

		if (name == null || name.equals("")) {
			ViewInject.toast("请输入证件姓名");
			return;
		}

		if (cre_no == null || cre_no.equals("")) {
			ViewInject.toast("请输入证件号码");
			return;
		}
		if (mobile == null || mobile.equals("")) {
			ViewInject.toast("请输入手机号码");
			return;
		}

		if (sex == null || sex.equals("")) {
			ViewInject.toast("请选择性别");
			return;
		}

		if (confirm_name == null || confirm_name.equals("")) {
			ViewInject.toast("请再次输入证件姓名");
			return;
		}

		if (confirm_cre_no == null || confirm_cre_no.equals("")) {
			ViewInject.toast("请再次输入证件号码");
			return;
		}
		if (confirm_mobile == null || confirm_mobile.equals("")) {
			ViewInject.toast("请再次输入手机号码");
			return;
		}
		// String.equals is exact and case-sensitive, and whitespace counts, so "Li" typed once and
		// "Li " the second time is rejected.
		if (!confirm_name.equals(name)) {
			ViewInject.toast("两次输入的证件姓名不同，请重新确认");
			return;
		}
		if (!confirm_cre_no.equals(cre_no)) {
			ViewInject.toast("两次输入的证件号码不同，请重新确认");
			return;
		}
		if (!confirm_mobile.equals(mobile)) {
			ViewInject.toast("两次输入的手机号码不同，请重新确认");
			return;
		}
		// Only the primary values are sent; the confirmation values serve solely for the match
		// checks above.
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("country", country);
		ipUtil.put("cre_type", cre_type);
		ipUtil.put("cre_no", cre_no);
		ipUtil.put("name", name);
		ipUtil.put("mobile", mobile);
		ipUtil.put("sex", sex);

		StringParams params = new StringParams();
		// The whole parameter set is serialized with toString into a single form field named
		// "params".
		params.put("params", ipUtil.toString());

		String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_PERSON_INFO_REGISTER));
		// A Handler built without a Looper argument binds to the calling thread, which is the
		// click thread here. Only msg.what 200 is handled, and any other code is dropped without
		// feedback.
		Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				//网络成功
				case 200:
					// msg.obj is cast to ResultData, the class passed to getSingleBean below.
					ResultData data = (ResultData) msg.obj;
					String resultCode = data.getResultCode();
					String resultMsg = data.getResultMsg();
					showDialog(resultCode,resultMsg);
					break;

				default:
					break;
				}
			}
		};
		AnalyzeUtils.getSingleBean(aty, url, params, mHandler,
				ResultData.class);
	
	}
	
	/**
	 * A resultCode of "0" shows the success icon, and confirming finishes the activity. Any other
	 * code shows the failure icon, and the activity stays open.
	 */
	protected void showDialog(String resultCode, String resultMsg)
	{
		HSDialog dialog =new HSDialog(aty).buildSub();
		if(resultCode.equals("0")){
			dialog.setSubMessage("处理成功");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}else{
			dialog.setSubMessage("处理失败");
			dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
			dialog.setPositiveButton(getResources().getString(R.string.confirm), new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
				}
			});
		}
		dialog.show();
	
		
	}
}
