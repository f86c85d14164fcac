/*
 * Collects a certificate number and its unique identification code, checks a locally drawn
 * verification image code, then opens SalesQualificationQueryResultActivity with both values. The
 * image is redrawn on every onResume and on every tap. widgetClick checks the inputs in order and
 * stops at the first empty or mismatched one with a toast.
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
 * @Description:销售资格证书查询
 */
public class SalesQualificationQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview_top, click = true)
	private HSTableView hsTableView;

	@BindView(id = R.id.btn_query, click = true)
	private Button btn_query;

	@BindView(id = R.id.img_VerificationCode, click = true)
	private ImageView imgCode;

	@BindView(id = R.id.et_VerificationCode)
	private EditText etCode;

	/**
	 * The same instance draws the image and, through getCode, supplies the value the typed code is
	 * compared with.
	 */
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
		titleBar.setTitleText(getResources().getString(
				R.string.sales_qualification_certificate_inquiry));
		hsTableView.addTableItem(0, -1,
				getResources().getString(R.string.certificate_number),
				getResources().getString(R.string.input_certificate_number),
				true);

		hsTableView
				.addTableItem(
						1,
						-1,
						getResources()
								.getString(
										R.string.the_only_identification_code_certificate),
						getResources()
								.getString(
										R.string.input_the_only_identification_code_certificate),
						true);
		hsTableView.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on resume means that returning from the result screen always shows a fresh
		// code.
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
			String number = hsTableView
					.getEditText(0);
			String iCode = hsTableView
					.getEditText(1);
			String vCode = etCode.getText().toString().trim();
			if (StringUtils.isEmpty(number)) {
				ViewInject.toast("请输入证书编号");
				return;
			}
			if (StringUtils.isEmpty(iCode)) {
				ViewInject.toast("请输入证书唯一识别码");
				return;
			}
			if (StringUtils.isEmpty(vCode)) {
				ViewInject.toast("请输入验证码");
				return;
			}
			// The comparison ignores case, so a code typed in lower case matches the same letters
			// drawn in upper case.
			if (!vCode.equalsIgnoreCase(code.getCode())) {
				ViewInject.toast("您输入的验证码有误，请重新输入");
				return;
			}
			Intent intent = new Intent(this,
					SalesQualificationQueryResultActivity.class);
			// The result screen receives the two values under the keys "number" and "code"; the
			// verification code is not passed on.
			intent.putExtra("number", number);
			intent.putExtra("code", iCode);
			startActivity(intent);
			break;
		}

	}
}
