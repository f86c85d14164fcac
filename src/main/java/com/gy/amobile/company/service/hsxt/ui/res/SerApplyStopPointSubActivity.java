/*
 * Detail screen for approving a point-activity application. Two intent flags, read in initData,
 * decide the title and which actions show. initWidget reads those flags, so it must run after
 * initData. Tapping the pass button opens a summary dialog filled with fixed values.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * <p>
 * Title:SerApplyStopPointSubActivity.java
 * </p>
 * 
 * <p>
 * Description:申请停止积分活动--点击进入
 * </p>
 */
public class SerApplyStopPointSubActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_com_name)
	private TextView tvComName;
	@BindView(id = R.id.tv_number)
	private TextView tvNumber;
	@BindView(id = R.id.et_reason)
	private EditText etInput;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.bt_reject, click = true)
	private Button btReject;// 驳回
	@BindView(id = R.id.bt_pass, click = true)
	private Button btPass;// 通过

	/**
	 * Both flags default to false when the intent carries no extras.
	 */
	private boolean isMemberStop = false;// 是否是成员企业停止积分活动
	private boolean isTrustJoin = false;// 是否是托管企业申请积分活动

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_apply_stop_point_sub);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// Without an intent, both flags keep their false defaults, and the plain stop-approval
		// title is used.
		if (intent != null) {
			isMemberStop = intent.getBooleanExtra("isMemberStop", false);
			isTrustJoin = intent.getBooleanExtra("isTrustJoin", false);
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		/**
		 * 托管企业停止积分活动 
		 * 成员企业停止积分活动
		 * 托管企业申请积分活动
		 */
		if (isTrustJoin) {
			titleBar.setTitleText(getResources().getString(R.string.apply_join_point_approval));
		} else if (isMemberStop) {
			titleBar.setTitleText(getResources().getString(R.string.apply_stop_point_approval));
			// In the member-stop case only rejection is offered, so the pass button is removed and
			// the input is relabelled for a rejection reason.
			btPass.setVisibility(View.GONE);
			etInput.setHint(getResources().getString(R.string.input_reject_tips));
			tvTips.setText(getResources().getString(R.string.reject_reason));
		} else {
			titleBar.setTitleText(getResources().getString(R.string.apply_stop_point_approval));
		}
		// 测试数据
		tvComName.setText("示例企业");
		// The company name and number are fixed text here, not read from the intent.
		tvNumber.setText("05001010000");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the pass button opens the dialog. Every other click falls to default.
		switch (v.getId()) {
		case R.id.bt_pass:
			showDialoga();
			break;

		default:
			break;
		}

	}

	private void showDialoga() {

		// All fields in this dialog are literal strings; none are taken from the screen's views or
		// from the intent.
		HSDialog hsDialog = new HSDialog(aty).buildSpecial();
		hsDialog.setTitle("提交停报成功");
		hsDialog.addMessage("企业互生号", "05001010000");
		hsDialog.addMessage("企业名称", "示例企业");
		hsDialog.addMessage("联系人", "张三");
		hsDialog.addMessage("联系人手机", "13800000000");
		hsDialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 留空

			}
		});
		hsDialog.show();
	}

}
