/*
 * Lets the user enter a certificate number, the certificate's unique identification code and a
 * verification code, then opens the result screen when the query button is pressed. initWidget
 * fills two input tables and hooks the button to this activity's click handling, and widgetClick
 * routes the press. It inflates hsxt_contract_query_activity, so every id bound here must exist in
 * that layout.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 企业服务 -- 系统应用 --第三方认证证书查询
 *
 */
public class SerThirdCertificationQueryActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(click=true, id = R.id.hs_tableview_top)
	private HSTableView tableview_top;

	@BindView(click=true, id = R.id.hs_tableview_bottom)
	private HSTableView tableview_bottom;
	
	@BindView(id = R.id.btn_query)
	private Button btn_query;
	
	
	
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
		
		// The top table gets rows 0 and 1, each with no drawable (-1), a label and a prompt string
		// from resources.
		tableview_top.addTableItem(0,-1, getResources().getString(R.string.certificate_number),
				 getResources().getString(R.string.input_certificate_number),true);
		tableview_top.addTableItem(1,-1, getResources().getString(R.string.the_only_identification_code_certificate),
				 getResources().getString(R.string.input_the_only_identification_code_certificate),true);
		tableview_top.commit();
		
		// The bottom table holds the single verification-code row with the yanzhengma drawable,
		// and it is committed separately from the top table.
		tableview_bottom.addTableItem(0,R.drawable.yanzhengma, getResources().getString(R.string.verification_code), getResources().getString(R.string.input_Verification_code), true,1,true);
		tableview_bottom.commit();
		// Unlike the tables, btn_query's binding has no click=true, so its listener is set here.
		// The press is then handled by the btn_query case in widgetClick.
		btn_query.setOnClickListener(this);
		}
	
	@Override
	public void widgetClick(View v) {
	    super.widgetClick(v);
	    switch (v.getId()) {
	        case R.id.btn_query:  //查询
	        	// This is a plain Intent with no extras, so nothing typed above reaches the result
	        	// screen.
	        	startActivity(new Intent(SerThirdCertificationQueryActivity.this,SerThirdCertificationQueryResultActivity.class));
	            break;
	    }
	}
}
