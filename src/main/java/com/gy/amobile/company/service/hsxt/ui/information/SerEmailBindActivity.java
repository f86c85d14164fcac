/*
 * Email binding screen. initWidget builds a two-row table: row 0 shows oldEmail when it is set,
 * and row 1 is an edit field for the new address. The confirm button starts unclickable and
 * greyed. The TextWatcher tw on that edit field turns the button on and off as its text becomes
 * non-empty or empty. showDialog builds a sent-email message dialog whose confirm button closes
 * the screen.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @ClassName: SerEmailBindActivity
 * @Description: 邮箱绑定
 * 
 */
public class SerEmailBindActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.bt_confirm, click = true)
	private Button btConfirm;

	@BindView(id = R.id.tv_loss_mobile)
	private TextView tvTips;

	/**
	 * Written into row 0's middle text only when non-empty. Otherwise row 0 keeps the empty string
	 * it was added with.
	 */
	private String oldEmail;
	private String newEmail;
	
	private EditText etEmail;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_email_bind);
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initWidget() {
		super.initWidget();
        // The button starts unclickable with hint-colored text and stays that way until row 1
        // holds text.
        btConfirm.setClickable(false);
        btConfirm.setTextColor(getResources().getColor(R.color.hint_font_color));
		hsTableView.addTableItem(0, getResources().getString(R.string.email_old), "", -1, false);
		hsTableView.addTableItem(1, -1, getResources().getString(R.string.email_new),
				getResources().getString(R.string.input_email_new), true, 32, 0x0, 0x0);
		hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 160);

		if (!StringUtils.isEmpty(oldEmail)) {
			hsTableView.setText(R.id.tv_middle, 0, oldEmail);
		}
		// etEmail is the edit field of table row 1.
		etEmail = hsTableView.getEditObject(1);
		// tw is attached only after etEmail is assigned, since onTextChanged reads etEmail
		// directly.
		etEmail.addTextChangedListener(tw);
	}

	TextWatcher tw = new TextWatcher() {

		// Example: typing a first character makes the button clickable with white text. Deleting
		// back to empty makes it unclickable and hint-colored again.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The check reads etEmail, the row 1 edit field that tw is attached to.
			if (!StringUtils.isEmpty(etEmail.getText())) {
				btConfirm.setClickable(true);
				btConfirm.setTextColor(getResources().getColor(R.color.white));
			} else {
				btConfirm.setClickable(false);
				btConfirm.setTextColor(getResources().getColor(R.color.hint_font_color));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.bt_confirm:
			break;
		}
	}

	/**
	 * msg appears in red2 above the login_mailbox_bind text. Confirming calls finish, so the
	 * dialog also ends this screen.
	 */
	protected void showDialog(String msg) {
		HSDialog dialog = new HSDialog(aty).buildSample();
		dialog.setTitle(getResources().getString(R.string.email_sended));
		dialog.addSubMsg(msg, R.color.red2);
		dialog.addSubMsg(
				getResources().getString(R.string.login_mailbox_bind),
				R.color.content_font_color);
		dialog.setTitleIcon(getResources().getDrawable(R.drawable.hsxt_email_send));
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();

	}

}
