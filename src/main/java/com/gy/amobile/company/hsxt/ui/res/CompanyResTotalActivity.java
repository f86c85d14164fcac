/*
 * Shows resource totals for three groups as fixed numbers, with an in-use and an available value
 * for each group. Each of the three query buttons opens CompanyResQueryActivity through
 * showActivity, with the same target and no extras.
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 企业资源总计
 * 
 * 
 */
public class CompanyResTotalActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_using)
	private TextView tvUsing;

	@BindView(id = R.id.tv_available)
	private TextView tvAvailable;

	@BindView(id = R.id.tv_trust_using)
	private TextView tvTrustUsing;

	@BindView(id = R.id.tv_trust_available)
	private TextView tvTrustAvailable;

	@BindView(id = R.id.tv_member_using)
	private TextView tvMemUsing;

	@BindView(id = R.id.tv_member_available)
	private TextView tvMemAvailable;

	/**
	 * click = true sends taps on these three buttons to widgetClick.
	 */
	@BindView(id = R.id.bt_query, click = true)
	private Button btQuery;

	@BindView(id = R.id.bt_trust_query, click = true)
	private Button btTrustQuery;

	@BindView(id = R.id.bt_member_query, click = true)
	private Button btMemQuery;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_company_total);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.company_res_detailed));
		// The six totals are literal strings set on every initWidget call; nothing is loaded from
		// the server.
		tvUsing.setText("980");
		tvAvailable.setText("796");
		tvTrustUsing.setText("658");
		tvTrustAvailable.setText("556");
		tvMemUsing.setText("198");
		tvMemAvailable.setText("88");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Every handled id opens the same query screen; any other id falls to default and does
		// nothing after the base call.
		switch (v.getId()) {
		case R.id.bt_query: {
			showActivity(aty, CompanyResQueryActivity.class);
			break;
		}
		case R.id.bt_trust_query: {
			showActivity(aty, CompanyResQueryActivity.class);
			break;
		}
		case R.id.bt_member_query: {
			showActivity(aty, CompanyResQueryActivity.class);
			break;
		}
		default:
			break;
		}
	}

}
