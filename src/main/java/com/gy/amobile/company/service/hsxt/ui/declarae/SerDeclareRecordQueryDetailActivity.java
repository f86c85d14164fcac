/*
 * Shows one declare record in a read-only table of eight labelled rows. initData takes the
 * SerAuthCodeBean that the query result list passes under "Bean". initWidget builds the rows and
 * calls refreshView to fill them from that bean. reqNet asks the same list API for a single
 * record, and handler replaces curBean with the first returned item and fills the table again.
 * refreshView is the one place where bean fields reach the screen.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.SerAuthCodeBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 申报信息查询-详细页面
 * 
 * @Package com.gy.amobile.company.service.hsxt.ui.declarae
 * @ClassName: SerDeclareRecordQueryDetailActivity
 */
@SuppressLint("HandlerLeak")
public class SerDeclareRecordQueryDetailActivity extends BaseActivity {

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.bt_submit)
	private Button btSubmit;

	private String manageNum = "";// 操作员企业管理号
	private final int DECLARE_LIST = 0x2710;
	private ArrayList<SerAuthCodeBean> curBeanList;
	/**
	 * Record being shown; set from the Intent extra and replaced by handler when a reply has
	 * items.
	 */
	private SerAuthCodeBean curBean = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// The launching Intent must carry extras with a SerAuthCodeBean under "Bean", because
		// refreshView reads it during initWidget.
		curBean = (SerAuthCodeBean) getIntent().getExtras().getSerializable(
				"Bean");

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// INVISIBLE hides the submit button but keeps its space in the layout.
		btSubmit.setVisibility(View.INVISIBLE);
		titleBar.setTitleText(getResources().getString(R.string.details2));
		// Row indices 0 to 7 here must match the indices that refreshView writes to.
		hsTableView.addTableItem(0, -1, -1,
				getResources().getString(R.string.declare_types), "", true);
		hsTableView
				.addTableItem(
						1,
						-1,
						-1,
						getResources().getString(
								R.string.company_manage_number), "", true);
		hsTableView.addTableItem(2, -1, -1,
				getResources().getString(R.string.company_name), "", true);
		hsTableView.addTableItem(3, -1, -1,
				getResources().getString(R.string.company_address), "", true);
		hsTableView.addTableItem(4, -1, -1,
				getResources().getString(R.string.contacts), "", true);
		hsTableView.addTableItem(5, -1, -1,
				getResources().getString(R.string.contact_phone), "", true);
		hsTableView.addTableItem(6, -1, -1,
				getResources().getString(R.string.declarae_time), "", true);
		hsTableView.addTableItem(7, -1, -1,
				getResources().getString(R.string.state), "", true);
		hsTableView.setIsListItem(true);
		// Rows are committed before refreshView sets their values.
		hsTableView.commit();
		refreshView();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void reqNet() {
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_DECLARE_LIST.getApiUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();

		// Asks for page 1 with one record per page, so at most the first match comes back.
		map.put("page_size", "1");// 每页显示笔数
		map.put("page_no", "1");// 查询页号

		map.put("login_res_no", manageNum);// 操作员企业管理号

		String tmpUrl = AnalyzeUtils.getUsableResCntUrl(cmd,
				AnalyzeUtils.toString(map));
		AnalyzeUtils.getSerBeanList(aty, tmpUrl, handler, DECLARE_LIST,
				SerAuthCodeBean.class);
	}

	private void refreshView() {
		// Type and status codes are turned into display text by the Utils helpers.
		String res_type = Utils.getType(curBean.getToResType());
		String appStatus = Utils.getAppStatusText(curBean.getAppStatus());
		hsTableView.setText(R.id.tv_right, 0, res_type);// 申报类型
		hsTableView.setText(R.id.tv_right, 1, curBean.getToResNo());// 管理号
		hsTableView.setText(R.id.tv_right, 2, curBean.getToCorpName());// 企业名称
		hsTableView.setText(R.id.tv_right, 3, curBean.getToCorpAddress());// 企业地址
		hsTableView.setText(R.id.tv_right, 4, curBean.getToCorpContacts());// 联系人
		hsTableView.setText(R.id.tv_right, 5, curBean.getToCorpTel());// 联系电话
		// Keeps the first 11 characters of the created string; it must be non-null and at least 11
		// characters long, or substring throws.
		hsTableView.setText(R.id.tv_right, 6, curBean.getCreated()
				.substring(0, 11));// 申报时间
		hsTableView.setText(R.id.tv_right, 7, appStatus);// 状态

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case DECLARE_LIST:
					if (msg.obj != null) {
						// Only a non-empty result replaces curBean; a null or empty result leaves
						// the bean from the Intent on screen.
						curBeanList = (ArrayList<SerAuthCodeBean>) msg.obj;
						if (curBeanList != null && curBeanList.size() > 0) {
							curBean = curBeanList.get(0);
							refreshView();
						}

					}
					break;

				default:
					break;
				}
				break;
			case 201:
				// A failure only shows a toast; the table keeps its current values.
				ViewInject.toast("请求网络数据失败");
				break;
			default:
				break;
			}

		};
	};
}
