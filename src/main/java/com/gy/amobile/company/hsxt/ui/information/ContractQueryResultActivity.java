/*
 * Shows the result of a contract lookup: it reads a contract number and unique key from the
 * launching Intent, builds a five-row read-only table and then requests the contract's details.
 * The same query URL goes out two ways: UserService returns raw JSON that is parsed here into a
 * ContractInfoBean, and AnalyzeUtils.getSerBean posts a Handler message carrying a ready bean.
 * Both paths end in refreshView, which turns status and type codes into display text and fills the
 * rows by index, or swaps the table for a no-result panel. getContractInfo uses number and code,
 * so initData must have set them before initWidget calls it.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ContractInfoBean;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;

/**
 * Description: 合同查询 结果
 */
public class ContractQueryResultActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * Holds five rows, indexes 0 to 4, that refreshView later fills by index.
	 */
	@BindView(id = R.id.hs_tableview, click = true)
	private HSTableView tableview;
	/**
	 * Shown in place of the table whenever no contract can be displayed.
	 */
	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;

	/**
	 * Taken from the "number" extra and sent as contract_res_no.
	 */
	private String number;
	/**
	 * Taken from the "code" extra and sent as contract_no.
	 */
	private String code;
	private String company;

	private boolean isHaveResult = true; // 是否有有查询结果

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_result_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		code = intent.getStringExtra("code");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.contract_query));

		// Each row starts with an empty value. The row indexes here must match those used in
		// refreshView, and only the status row passes a color resource.
		tableview
				.addTableItem(
						0,
						-1,
						-1,
						getResources().getString(R.string.contract_number),
						"", false);
		tableview.addTableItem(1, -1, -1,
				getResources().getString(R.string.contract_only_cdkey), "",
				false);
		tableview.addTableItem(2, -1, -1,
				getResources().getString(R.string.company_name), "", false);
		tableview.addTableItem(3, -1, -1,
				getResources().getString(R.string.contract_type), "", false);
		tableview.addTableItem(4, -1, R.color.red,
				getResources().getString(R.string.contract_status), "", false);

		tableview.commit();

		// Runs after commit so that the rows already exist when a response fills them.
		getContractInfo();

	}

	/**
	 * @Description: 查询合同信息
	 */
	private void getContractInfo() {
		String cmd = ApiUrl.HSXT_SYSTEM_APP_GET_CONTRACT_INFO.getApiUrl();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("login_res_no", "00000000000");
		map.put("login_id", "0000");
		map.put("contract_res_no", number); // 合同编号
		map.put("contract_no", code); // 合同唯一标识

		// The parameter map is serialized by AnalyzeUtils.toString and combined with the command
		// to form the query URL used by both requests.
		String url = AnalyzeUtils.getSystemQueryUrl(cmd,
				AnalyzeUtils.toString(map));
		UserService service = new UserService();
		HSHud.showLoadingMessage(this, "加载中...", true);
		service.getSingleBean(url, new ServiceCallback() {
			@Override
			public void onSuccessJson(String data) {
				super.onSuccessJson(data);
				HSHud.dismiss();
				try {
					JSONObject jobj = JSON.parseObject((data));
					JSONObject jobj_data = jobj.getJSONObject("data");
					// 数据
					String code = jobj.getString("code");
					// An empty code, any code other than "SVC0000", or a missing data object all
					// lead to the no-result panel.
					if (StringUtils.isEmpty(code)
							|| !code.equals("SVC0000") || jobj_data == null) {
						tableview.setVisibility(View.GONE);
						ll_notresult.setVisibility(View.VISIBLE);
					} else {
						// 真正的业务数据
						JSONObject jobj_result = jobj_data
								.getJSONObject("result");
						String respCode = jobj_data.getString("respCode");
						// With no result object or a respCode other than SUCCESS, the table is
						// left as built, with empty values.
						if (jobj_result == null || !respCode.equals("SUCCESS")) {
							return;
						}

						// 封装数据
						ContractInfoBean bean = new ContractInfoBean();
						// Every field is copied, but refreshView displays only contractResNo,
						// contractNo, corpName, resType and status.
						bean.setContent(jobj_result.getString("content"));
						bean.setContractNo(jobj_result.getString("contractNo"));
						bean.setContractResNo(jobj_result
								.getString("contractResNo"));
						bean.setCorpName(jobj_result.getString("corpName"));
						bean.setCreated(jobj_result.getString("created"));
						bean.setResType(jobj_result.getString("resType"));
						bean.setStatus(jobj_result.getString("status"));
						bean.setTempContent(jobj_result
								.getString("tempContent"));
						bean.setUpdated(jobj_result.getString("updated"));
						// 刷新数据
						refreshView(bean);
					}
				} catch (Exception e) {
					// Parse errors are only printed, and the view keeps its current state.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
			}
		});
		// Message 200 carries the bean in obj and fills the table, 201 shows the no-result panel,
		// and any other code is ignored.
		AnalyzeUtils.getSerBean(this, url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					try {
						ContractInfoBean data = (ContractInfoBean) msg.obj;
						refreshView(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 201:
					tableview.setVisibility(View.GONE);
					ll_notresult.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

		}, 0, ContractInfoBean.class);

	}

	/**
	 * @Description: 刷新 合同查询结果
	 * @param bean
	 */
	private void refreshView(ContractInfoBean bean) {
		// A missing bean or contract number counts as no result.
		if (bean == null || bean.getContractResNo() == null) {
			tableview.setVisibility(View.GONE);
			ll_notresult.setVisibility(View.VISIBLE);
			return;
		}
		try {
			// 合同状态
			String status = bean.getStatus();
			String statusName = "";
			// Only G, K and E have labels. For example, "K" shows 已生效, and any other code leaves
			// the status cell empty.
			if (status.equals("G")) {
				statusName = "待盖章";
			} else if (status.equals("K")) {
				statusName = "已生效";
			} else if (status.equals("E")) {
				statusName = "已失效";
			}
			// 系统类型
			String resType = bean.getResType();
			String resTypeName = "";
			String[] resTypeNames = getResources().getStringArray(
					R.array.companys_type_names);
			String[] resTypeCodes = getResources().getStringArray(
					R.array.companys_type_codes);
			// Only the first four entries of the codes array are checked, and the name is taken
			// from the same index of the names array. A match at index 2 shows resTypeNames[2],
			// and no match leaves the cell empty.
			if (resType.equals(resTypeCodes[0])) {
				resTypeName = resTypeNames[0];
			} else if (resType.equals(resTypeCodes[1])) {
				resTypeName = resTypeNames[1];
			} else if (resType.equals(resTypeCodes[2])) {
				resTypeName = resTypeNames[2];
			} else if (resType.equals(resTypeCodes[3])) {
				resTypeName = resTypeNames[3];
			}
			// These indexes follow the order in which initWidget added the rows.
			tableview.setText(R.id.tv_middle, 0, bean.getContractResNo());
			tableview.setText(R.id.tv_middle, 1, bean.getContractNo());
			tableview.setText(R.id.tv_middle, 2, bean.getCorpName());
			tableview.setText(R.id.tv_middle, 3, resTypeName);
			tableview.setText(R.id.tv_middle, 4, statusName);
		} catch (Exception e) {
			// A null status or resType throws here and is only printed.
			e.printStackTrace();
		}
	}
}
