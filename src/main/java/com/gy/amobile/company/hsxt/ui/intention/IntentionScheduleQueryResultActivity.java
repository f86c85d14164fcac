/*
 * Shows the schedule query result as five read-only rows: business name, application type,
 * processing state, result and failure cause.
 */
package com.gy.amobile.company.hsxt.ui.intention;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * @Package: com.gy.amobile.company.hsxt.ui.intention
 * @ClassName: IntentionScheduleQueryResultActivity
 * @Description:意向进度查询结果
 */
public class IntentionScheduleQueryResultActivity extends BaseActivity {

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
		// Values such as 示例科技有限公司 are written in the code rather than taken from a request, so
		// every visit shows the same record.
		hsTableview.addTableItem(0, getResources().getString(R.string.business_name), "示例科技有限公司", -1, false);
		hsTableview.addTableItem(1, getResources().getString(R.string.apply_type), "托管企业", -1, false);
		hsTableview.addTableItem(2, getResources().getString(R.string.manage_state), "完成", -1, false);
		// The result row is the only one given a color, R.color.red2; the other rows pass -1.
		hsTableview.addTableItem(3, getResources().getString(R.string.apply_result), "不成功", R.color.red2, false);
		hsTableview.addTableItem(4, getResources().getString(R.string.failed_cause), "电话号码不存在", -1, false);
		hsTableview.commit();

	}

}
