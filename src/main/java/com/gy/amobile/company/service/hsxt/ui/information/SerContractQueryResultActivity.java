/*
 * Result screen for the contract query. initWidget fills one table with five rows of fixed text.
 * When isHaveResult is false, it shows the no-result layout instead. Nothing is read from the
 * Intent, and every value shown is a literal in this class.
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
 * @ClassName: SerContractQueryResultActivity
 * @Description: 合同信息查询结果页面
 * 
 */
public class SerContractQueryResultActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview, click = true)
	private HSTableView tableview;

	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;

	/**
	 * Starts true and is not changed anywhere in this class, so initWidget takes the table branch.
	 */
	private boolean isHaveResult = true;// 是否有结果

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
		titleBar.setTitleText(getResources()
				.getString(R.string.contract_query));

		if (isHaveResult) {
			tableview.addTableItem(
					0,
					R.color.content_font_color,
					R.color.content_font_color,
					getResources().getString(R.string.contract_number),
					"05 080 00 0000", true);
			tableview.addTableItem(
					1,
					R.color.content_font_color,
					R.color.content_font_color,
					getResources().getString(
							R.string.contract_only_cdkey),
					"HSXT05080000000", true);
			tableview.addTableItem(2, R.color.content_font_color,
					R.color.content_font_color, getResources()
							.getString(R.string.company_name),
					"示例商贸企业", true);
			tableview.addTableItem(3, R.color.content_font_color,
					R.color.content_font_color, getResources()
							.getString(R.string.contract_type),
					"服务公司", true);
			// The status row differs from the other rows only in its second color, which is
			// R.color.red instead of content_font_color.
			tableview.addTableItem(4, R.color.content_font_color,
					R.color.red, getResources().getString(
							R.string.contract_status),
					"正常", true);
			// commit follows the five addTableItem calls with indexes 0 to 4. The else branch
			// neither fills nor commits the table.
			tableview.commit();
		} else {
			ll_notresult.setVisibility(View.VISIBLE);
		}

	}

}
