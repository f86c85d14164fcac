/*
 * Shows the outcome of a third-party certificate query: either a four-row result table or, when
 * isHaveResult is false, the no-result panel. The table values are literals in initWidget. Because
 * isHaveResult is never changed from true in this class, the table branch is the one taken.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.view.View;
import android.widget.LinearLayout;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 *企业服务 -- 系统应用--第三方认证证书查询结果
 */
public class SerThirdCertificationQueryResultActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.hs_tableview)
	private HSTableView tableview;
	
	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;
	
	/**
	 * Chooses between the table and the no-result panel in initWidget.
	 */
	private boolean isHaveResult = true;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_result_activity);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.third_party_certification_inquir));

		if (isHaveResult) {
			// Each row passes two color resources before its label and value. All four rows use
			// content_font_color for both, except the status row, whose second color is red.
			tableview.addTableItem(0,R.color.content_font_color,R.color.content_font_color ,
					 getResources().getString(R.string.certificate_number),
					 "05 080 00 0000",true);
			tableview.addTableItem(1, R.color.content_font_color,R.color.content_font_color ,
					 getResources().getString(R.string.the_only_identification_code_certificate),
					 "HSXT05080000000",true);
			tableview.addTableItem(2,R.color.content_font_color,R.color.content_font_color , 
					getResources().getString(R.string.company_name),
					 "样例企业",true);
			tableview.addTableItem(3, R.color.content_font_color,R.color.red,
					getResources().getString(R.string.certificate_status),
					 "正常",true);
			tableview.commit();
			
		} else {
			// Only the panel is made visible here, and the table gets no rows in this branch.
			ll_notresult.setVisibility(View.VISIBLE);
		}
	}

}
