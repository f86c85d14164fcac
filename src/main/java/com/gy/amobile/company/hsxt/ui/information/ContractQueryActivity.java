/*
 * Collects a contract number and its unique identifier, checks a locally drawn image captcha, and
 * opens ContractQueryResultActivity with the two values as the "number" and "code" extras. The
 * captcha image is redrawn in onResume and whenever it is tapped. The typed captcha is checked
 * against the shared VerificationCode's current code, ignoring case.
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
 * 
 * 合同查询
 * 
 */
public class ContractQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.hs_tableview_top)
	private HSTableView hsTableView;

	@BindView(click = true, id = R.id.btn_query) // 查询
	private Button btn_query;

	@BindView(click = true, id = R.id.img_VerificationCode)
	private ImageView imgCode;

	@BindView(id = R.id.et_VerificationCode)
	private EditText etCode;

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
		titleBar.setTitleText(getResources().getString(R.string.contract_query));

		// 初始化HSTableView
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.contract_number),
				getResources().getString(R.string.input_contract_number), true);
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.contract_only_cdkey),
				getResources().getString(R.string.input_contract_only_cdkey), true);
		hsTableView.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including a return from the result screen, so the captcha image is
		// redrawn each time.
		imgCode.setImageBitmap(code.createBitmap(aty));
	}

	/**
	 * Click
	 * 
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.img_VerificationCode:
			imgCode.setImageBitmap(code.createBitmap(aty));
			break;
		case R.id.btn_query: {
			// Row 0 holds the contract number and row 1 the unique identifier; the fields are
			// checked in order, and the first empty one stops with its toast.
			String number = hsTableView.getEditText(0);
			String iCode = hsTableView.getEditText(1);
			String vCode = etCode.getText().toString().trim();
			if (StringUtils.isEmpty(number)) {
				ViewInject.toast("请输入合同编号");
				return;
			} else if (StringUtils.isEmpty(iCode)) {
				ViewInject.toast("请输入合同唯一识别码");
				return;
			} else if (StringUtils.isEmpty(vCode)) {
				ViewInject.toast("请输入验证码");
				return;
			} else if (!vCode.equalsIgnoreCase(code.getCode())) {
				ViewInject.toast("您输入的验证码有误，请重新输入");
				return;
			} else {
				Intent intent = new Intent(ContractQueryActivity.this, ContractQueryResultActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("code", iCode);
				startActivity(intent);
			}
			break;
		}
		default:
			break;
		}
	}

}
