/*
 * Routes the user to one of seven company-resource status lists. The radio-group listener records
 * the checked button id in checkedRadioButtonId, and the query button switches on that id to open
 * the matching activity. onActivityResult writes a returned "choose" label into table row 0.
 * showChooseAty maps that row text through the label constants to the same seven activities.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * <p>
 * Description:企业资源状态查询界面
 * </p>
 */
public class SerComResQueryActivity extends BaseActivity {

	/**
	 * These labels are compared with equals against table text, so each must match, character for
	 * character, one of the strings SerComResQueryChooseActivity returns.
	 */
	private static final String SLEEP_COM = "休眠成员企业";// 休眠成员企业
	private static final String TRUST_COM = "托管企业预警";// 托管企业预警
	private static final String MENBER_COM = "成员企业预警";// 成员企业预警
	private static final String MEMBER_STOP_USE = "自动停止使用的成员企业";// 自动停止使用的成员企业
	private static final String TRUST_STOP_POINT = "申请停止积分活动托管企业";// 申请停止积分活动托管企业
	private static final String MENBER_STOP_POINT = "申请停止积分活动成员企业";// 申请停止积分活动成员企业
	private static final String TRUST_JOIN_POINT = "申请参与积分活动托管企业";// 申请参与积分活动托管企业

	/**
	 * Holds the row-0 text last read by showChooseAty.
	 */
	String type;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(click = true, id = R.id.radioGroup)
	RadioGroup radioGroup;
	@BindView(id = R.id.bt_query, click = true)
	private Button btQuery;

	/**
	 * Stays 0 until a button is checked. 0 matches no radio id in the switch, so the query falls
	 * to the "please choose" toast.
	 */
	private int checkedRadioButtonId;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res_query_main);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.company_res_state_query));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup passes -1 when the check is cleared, which also lands in the default
				// branch.
				checkedRadioButtonId = checkedId;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode alone, so any started activity that returns RESULT_OK with a
		// "choose" extra updates row 0.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data != null) {

				String choose = data.getStringExtra("choose");
				// A missing or empty extra leaves the row text unchanged.
				if (!StringUtils.isEmpty(choose)) {

					hsTableview.setText(R.id.tv_left, 0, choose);

				}

			}

			break;

		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.bt_query:
			// Each of the seven radio ids opens one activity. The same targets are reached by
			// label in showChooseAty.
			switch (checkedRadioButtonId) {
			case R.id.rb_trust_res_warning:
				showActivity(aty, SerTrustComWarningActivity.class);

				break;
			case R.id.rb_member_res_warning:
				showActivity(aty, SerMemberComWarningActivity.class);
				break;
			case R.id.rb_dormant_member_enterprise:
				showActivity(aty, SerSleepComActivity.class);
				break;
			case R.id.rb_stop_using_member_enterprise:
				showActivity(aty, SerStopUseMenberComActivity.class);
				break;
			case R.id.rb_apply_stop_point_trust_enterprise:
				showActivity(aty, SerTrustStopPointActivity.class);
				break;
			case R.id.rb_apply_stop_point_member_enterprise:
				showActivity(aty, SerMemberStopPointActivity.class);
				break;
			case R.id.rb_apply_using_point_trust_enterprise:
				showActivity(aty, SerTrustJoinPointActivity.class);

				break;
			default:
				ViewInject.toast("请选择需要查询的企业资源状态");
				break;
			}
			break;
		default:
			break;
		}

	}

	private void showChooseAty() {

		// Reads the text from row 0. A null value or an unknown label matches no branch below, and
		// nothing opens.
		type = hsTableview.getText(R.id.tv_left, 0);

		// Calling equals on the constant keeps this safe when type is null.
		if (TRUST_COM.equals(type)) {
			showActivity(aty, SerTrustComWarningActivity.class);
		} else if (MENBER_COM.equals(type)) {
			showActivity(aty, SerMemberComWarningActivity.class);
		} else if (SLEEP_COM.equals(type)) {
			showActivity(aty, SerSleepComActivity.class);
		} else if (MEMBER_STOP_USE.equals(type)) {
			showActivity(aty, SerStopUseMenberComActivity.class);
		} else if (TRUST_STOP_POINT.equals(type)) {
			showActivity(aty, SerTrustStopPointActivity.class);
		} else if (MENBER_STOP_POINT.equals(type)) {
			showActivity(aty, SerMemberStopPointActivity.class);
		} else if (TRUST_JOIN_POINT.equals(type)) {
			showActivity(aty, SerTrustJoinPointActivity.class);
		}

	}

}
