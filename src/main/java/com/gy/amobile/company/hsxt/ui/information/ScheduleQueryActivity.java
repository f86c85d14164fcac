/*
 * Collects a company name and a captcha, checks them and opens ScheduleQueryResultActivity with
 * the name as the "company" extra. The captcha image comes from the shared VerificationCode
 * instance and is redrawn on every resume and whenever the image is tapped. The typed code is
 * trimmed and compared case-insensitively with that instance's getCode at the moment the query
 * button is pressed.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.VerificationCode;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 进度查询页面
 * 
 */
public class ScheduleQueryActivity extends BaseActivity {
	/** 头部 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 企业名字 **/
	@BindView(id = R.id.hs_tableview_top, click = true)
	private HSTableView hsTableView;
	/** 验证码 **/
	@BindView(id = R.id.et_VerificationCode)
	private EditText etCode;// 验证码
	@BindView(id = R.id.img_VerificationCode, click = true)
	private ImageView imgCode;
	@BindView(id = R.id.btn_query, click = true)
	private Button btn_query;

	private VerificationCode code = VerificationCode.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_activity);

	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.schedule_query));
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.company_name),
				getResources().getString(R.string.input_company_name), true);
		hsTableView.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on resume gives a new image each time the user comes back from the result
		// page.
		imgCode.setImageBitmap(code.createBitmap(aty));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.img_VerificationCode:
			imgCode.setImageBitmap(code.createBitmap(aty));
			break;
		case R.id.btn_query:
			// The checks run in order: company name, captcha present, captcha match. The first one
			// that fails shows its toast and breaks out without navigating.
			String company = hsTableView.getEditText(0);
			String vCode = etCode.getText().toString().trim();
			if (StringUtils.isEmpty(company)) {
				ViewInject.toast("请输入企业名称");
				break;
			}

			if (StringUtils.isEmpty(vCode)) {
				ViewInject.toast("请输入验证码");
				break;
			}

			// A match ignores case, so "ab12" is accepted for a displayed "AB12".
			if (!vCode.equalsIgnoreCase(code.getCode())) {
				ViewInject.toast("您输入的验证码有误，请重新输入");
				break;
			}

			Intent intent = new Intent(this, ScheduleQueryResultActivity.class);
			intent.putExtra("company", company);
			startActivity(intent);

			break;

		default:
			break;
		}
	}
}
