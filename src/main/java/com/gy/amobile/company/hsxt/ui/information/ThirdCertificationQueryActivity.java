/*
 * Collects a certificate number, its unique identification code and a typed verification code, and
 * on success opens ThirdCertificationQueryResultActivity with the first two values. initWidget
 * builds the two editable rows of hsTableView at indexes 0 and 1, and widgetClick reads them back
 * by those same indexes, so the two places must stay in step. The verification image is redrawn in
 * onResume and whenever the image is tapped.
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
* @Package: com.gy.amobile.company.hsxt.ui.information
* @ClassName: ThirdCertificationQueryActivity
* @Description: 第三方认证查询证书这是第一个需要填写
*
 */
public class ThirdCertificationQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	//证书的两个HSTableview
	@BindView(id = R.id.hs_tableview_top, click = true)
	private HSTableView hsTableView;
	
	//输入验证码的et
	@BindView(id = R.id.et_VerificationCode)
	private EditText etCode;
	
	//显示验证码的Imageview
	@BindView(id = R.id.img_VerificationCode, click = true)
	private ImageView imgCode;

	//查询按钮，即将跳转到第三方认证查询结果页面
	@BindView(id = R.id.btn_query, click = true)
	private Button btn_query;
	
	//验证码生成工具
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
		titleBar.setTitleText(getResources().getString(R.string.third_party_certification_inquir));
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.certificate_number),
				getResources().getString(R.string.input_certificate_number), true);
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.the_only_identification_code_certificate),
				getResources().getString(R.string.input_the_only_identification_code_certificate), true);
		hsTableView.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the activity comes back to the foreground, so the verification image is
		// redrawn on every return to the screen.
		imgCode.setImageBitmap(code.createBitmap(aty));
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		//刷新验证码
		case R.id.img_VerificationCode:
			imgCode.setImageBitmap(code.createBitmap(aty));
			break;
		//查询的操作在这里
		case R.id.btn_query:
			//获取证书编号
			String number = hsTableView.getEditText(0);
			//获取证书唯一识别码
			String iCode = hsTableView.getEditText(1);
			//验证码
			String vCode = etCode.getText().toString().trim();
			//判断输入内容是否为空
			if (StringUtils.isEmpty(number)) {
				ViewInject.toast("请输入证书编号");
			}else if (StringUtils.isEmpty(iCode)) {
				ViewInject.toast("请输入证书唯一识别码");
			}else if (StringUtils.isEmpty(vCode)){
				ViewInject.toast("请输入验证码");
			}else if (!vCode.equalsIgnoreCase(code.getCode())) {
				ViewInject.toast("您输入的验证码有误，请重新输入");
			}else {
				Intent intent = new Intent(this, ThirdCertificationQueryResultActivity.class);
				// The keys number and code are the ones ThirdCertificationQueryResultActivity
				// reads in its initData.
				intent.putExtra("number", number);
				intent.putExtra("code", iCode);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
