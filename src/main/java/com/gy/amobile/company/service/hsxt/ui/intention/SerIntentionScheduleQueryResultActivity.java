/*
 * Shows the result of a declaration schedule query as a five-row table of literal values under a
 * title.
 */
package com.gy.amobile.company.service.hsxt.ui.intention;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 网络申报意向----申报进度查询结果
 *
 */
public class SerIntentionScheduleQueryResultActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_schedule_query_result);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.schedule_query));
		
		// Each row passes -1 as its color argument except row 3, the apply result, which passes
		// red2 so it stands out.
		hsTableview.addTableItem(0, getResources().getString(R.string.business_name), "样例企业", -1, false);
		hsTableview.addTableItem(1, getResources().getString(R.string.apply_type), "托管企业", -1, false);
		hsTableview.addTableItem(2, getResources().getString(R.string.manage_state), "完成", -1, false);
		hsTableview.addTableItem(3, getResources().getString(R.string.apply_result), "不成功", R.color.red2, false);
		hsTableview.addTableItem(4, getResources().getString(R.string.failed_cause), "电话号码不存在", -1, false);
		
		hsTableview.commit();
		// Called after commit, this sets the tv_left width to 150.
		hsTableview.setTextViewWidth(R.id.tv_left, 150);
	}
}
