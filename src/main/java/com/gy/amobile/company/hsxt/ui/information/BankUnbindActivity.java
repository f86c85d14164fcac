/*
 * Shows a bank account handed over by the previous page, asks the user to confirm, then sends a
 * request that unbinds that account. initData reads the Bank object and its bank name from the
 * intent extras and reads the global parameters from preferences. initWidget builds a five-row
 * table and fills it through refreshView. A submit click opens a confirmation dialog whose
 * positive button calls submitUnbindBank, which reads the stored user, packs three values into one
 * request string and posts it. A reply with result code "0" switches to the bound-bank list, and
 * the server's message is shown as a toast.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 解绑银行账户页面
 * 
 */
public class BankUnbindActivity extends BaseActivity {

	// 标题
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	// 纵向tableView类
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	// 默认银行账户选择框
	@BindView(id = R.id.cb_default_bank)
	private CheckBox cbDefaultBank;

	// 提交按钮
	@BindView(id = R.id.bt_submit, click = true)
	private Button btnSubmit;

	/************************* 数据定义 **************************/
	private Bank bank;

	// 银行账户名称
	private String bankName;

	// 获取全局企业接入平台的参数
	private GlobalParams globalParams = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_infomation_bank_unbind);
	}

	@Override
	protected void initData() {
		super.initData();

		// The launching page must put the extras "bank" (a serializable Bank) and "bank_name"; the
		// bank name is shown as given and is not read from the Bank object.
		Bundle bundle = getIntent().getExtras();
		bank = (Bank) bundle.getSerializable("bank");
		bankName = bundle.getString("bank_name");

		// When nothing is stored under GLOBAL_PARAMS this stays null, and refreshView then leaves
		// every row blank.
		globalParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();

		// 设置主标题
		titleBar.setTitleText(getResources().getString(R.string.delete_bank_account));

		// 添加表格项
		hsTableView.addTableItem(0, getResources().getString(R.string.company_name), "", -1, false);
		// Row indices 0 to 4 added here are the positions refreshView writes into with setText, so
		// both places must keep the same order.
		hsTableView.addTableItem(1, getResources().getString(R.string.settlement_money), "", -1, false);
		hsTableView.addTableItem(2, getResources().getString(R.string.bank), "", -1, false);
		hsTableView.addTableItem(3, getResources().getString(R.string.deposit_area), "", -1, false);
		hsTableView.addTableItem(4, getResources().getString(R.string.bank_card_number), "", -1, false);
		// 提交修改
		hsTableView.commit();
		// 左侧字体设置
		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);

		// Runs after the rows are added and committed, so the indices it writes to refer to these
		// rows.
		refreshView();
	}

	/**
	 * 刷新UI
	 */
	private void refreshView() {

		// If either the Bank or the global params is missing, the rows stay empty and the check
		// box keeps its layout default.
		if (bank != null && globalParams != null) {
			hsTableView.setText(R.id.tv_middle, 0, bank.getBankAcctName());
			// Row 1 shows the currency name from the global params, not a field of the bank
			// account.
			hsTableView.setText(R.id.tv_middle, 1, globalParams.getCurrencyName());
			hsTableView.setText(R.id.tv_middle, 2, bankName);
			hsTableView.setText(R.id.tv_middle, 3, bank.getCityName());
			hsTableView.setText(R.id.tv_middle, 4, bank.getBankAccount());

			// The box is checked only when the flag equals "Y" exactly; "N" or a lowercase "y"
			// leaves it unchecked.
			if (bank.getDefaultFlag().equals("Y")) {
				cbDefaultBank.setChecked(true);
			} else {
				cbDefaultBank.setChecked(false);
			}
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {

		case R.id.bt_submit:
			// The submit button asks for confirmation before sending the unbind request.
			showDialoga();
			break;

		default:
			break;
		}

	}

	/**
	 * 删除银行账户前的确认对话框
	 */
	private void showDialoga() {
		HSDialog dialog = new HSDialog(aty).buildSample();
		// 设置对话框标题
		dialog.setTitle("确定删除该银行账户");
		// 设置正面按钮
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitUnbindBank();
			}
		});
		// 设置取消按钮
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling closes the whole page, not just the dialog.
				finish();
			}
		});

		// 显示自定义对话框
		dialog.show();
	}

	/**
	 * 提交解绑银行账户
	 */
	private void submitUnbindBank() {

		// The user is read at submit time, not in initData; if no user is stored or the bank is
		// missing, nothing is sent and no message appears.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

		if (userinfo != null && bank != null) {

			// 从用户信息对象中取参数
			String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			String user_name = userinfo.getEmployeeAccount().getAccountNo();
			String bank_id = bank.getBankAcctId();

			// The three values become entries of InputParamsUtil, and its toString result is sent
			// as the single form field "params".
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("bank_id", bank_id);

			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			// 调用单对象的接口
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_UNBIND_BANK));
			// The response is delivered to this handler as a ResultData; only what == 200 is
			// handled, so any other code gives the user no feedback.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					switch (msg.what) {
					case 200:

						ResultData data = (ResultData) msg.obj;
						// Result code "0" means success, and the page replaces itself with the
						// bound-bank list; the result message below is shown for any code.
						if (data.getResultCode().equals("0")) {
							skipActivity(aty, BankBindListActivity.class);
						}
						ViewInject.toast(data.getResultMsg());
						break;
					default:
						break;
					}
				};
			}, ResultData.class);
		}
	}

}
