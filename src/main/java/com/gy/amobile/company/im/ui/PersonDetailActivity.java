/*
 * Shows the signed-in user's profile in six table rows and opens PersonDetailUpdateActivity for
 * the tapped row. On every onResume it posts a JSON query built from the saved login user. A good
 * reply fills networkInfo and values, and refreshView copies values into the rows. A tap is
 * ignored until networkInfo is set; after that it passes that row's value, its ACTIONS entry and
 * networkInfo to the editor. Because the query runs again each time the page comes back, changes
 * saved in the editor show up here without extra wiring.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeNetworkInfo;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.User;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 我的个人资料（/userc/queryPersonInfo），点击一行进入修改（PersonDetailUpdateActivity）
 */
public class PersonDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tableView)
	private UITableView uiTableView;

	/** 各行对应的修改类型（PersonDetailUpdateActivity 的 action） */
	private static final int[] ACTIONS = { PersonDetailUpdateActivity.TABLE_NICKNAME,
			PersonDetailUpdateActivity.TABLE_SIGNATURE, PersonDetailUpdateActivity.TABLE_NAME,
			PersonDetailUpdateActivity.TABLE_PROFESSION, PersonDetailUpdateActivity.TABLE_HOBBY,
			PersonDetailUpdateActivity.TABLE_REG_PHONE };

	/** 资料中各行的值，与 ACTIONS 顺序一致 */
	private String[] values = new String[ACTIONS.length];

	/** 传给修改页的资料 */
	private EmployeeNetworkInfo networkInfo;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_detail_data_more);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.person_data));
		// The order rows are added here must match ACTIONS and the values indexes filled in
		// refreshView, since all three share the same index 0–5.
		uiTableView.addBasicItem(getResources().getString(R.string.nickname), null, "");
		uiTableView.addBasicItem(getResources().getString(R.string.signature), null, "");
		uiTableView.addBasicItem(getResources().getString(R.string.name), null, "");
		uiTableView.addBasicItem(getResources().getString(R.string.profession), null, "");
		uiTableView.addBasicItem(getResources().getString(R.string.hobby), null, "");
		uiTableView.addBasicItem(getResources().getString(R.string.reg_phone), null, "");
		uiTableView.commit();
		uiTableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				// networkInfo stays null until the first good reply, so taps made before then do
				// nothing.
				if (networkInfo == null) {
					return;
				}
				Intent intent = new Intent(aty, PersonDetailUpdateActivity.class);
				intent.putExtra("value", values[index]);
				intent.putExtra("action", ACTIONS[index]);
				intent.putExtra("user", (Parcelable) networkInfo);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 修改后回到本页时重新读取
		refreshDetail();
	}

	/**
	 * 读取自己的资料
	 */
	private void refreshDetail() {
		com.gy.amobile.company.hsxt.model.User userInfo = (com.gy.amobile.company.hsxt.model.User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without a saved login there is no key or account to query with, so the login page is
		// opened instead.
		if (userInfo == null) {
			AnalyzeUtils.startLoginActivity(aty);
			return;
		}
		HSHud.showLoadingMessage(aty, "加载...", true);
		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		JSONObject jo = new JSONObject();
		jo.put("key", userInfo.getEcKey());
		jo.put("mid", Utils.getUUID(aty));
		JSONObject data = new JSONObject();
		// 与修改资料时相同的账号：持卡为 e_资源号_操作员号，否则 nc_用户名
		if (userInfo.getHasCard()) {
			data.put("accountId", "e_" + userInfo.getBaseInfo().getResourceNo() + "_"
					+ userInfo.getEmployeeAccount().getAccountNo());
		} else {
			data.put("accountId", "nc_" + userInfo.getUserName());
		}
		jo.put("data", data);
		StringParams sp = new StringParams();
		// The whole JSON request is sent as a single parameter with an empty name.
		sp.put("", jo.toJSONString());
		http.urlPost(userInfo.getHdimPersonInfo() + "/userc/queryPersonInfo", sp,
				new StringCallback() {
					@Override
					public void onSuccess(String json) {
						// Both callbacks dismiss the loading HUD first, so a parse error below
						// cannot leave it on screen.
						HSHud.dismiss();
						try {
							JSONObject jso = JSON.parseObject(json);
							JSONObject jj = jso.getJSONObject("data");
							// There are three outcomes. A retCode of "200" with data fills the
							// page. "200" without data only shows a toast. Any other retCode,
							// including a missing one, opens the login page.
							if ("200".equals(jso.getString("retCode")) && jj != null) {
								// The same data object is parsed twice: once into
								// EmployeeNetworkInfo for the editor, and once into the im User
								// model whose getters feed the rows.
								networkInfo = JSON.parseObject(jj.toJSONString(),
										EmployeeNetworkInfo.class);
								refreshView(JSON.parseObject(jj.toJSONString(), User.class));
							} else if ("200".equals(jso.getString("retCode"))) {
								ViewInject.toast("获取个人资料失败!");
							} else {
								AnalyzeUtils.startLoginActivity(aty);
							}
						} catch (Exception e) {
							// Parse failures are only printed, and the rows keep their previous
							// values.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						HSHud.dismiss();
						ViewInject.toast("获取个人资料失败!");
					}
				});
	}

	private void refreshView(User user) {
		// These indexes follow the row order from initWidget. Null fields are kept in values but
		// shown as empty text.
		values[0] = user.getNickName();
		values[1] = user.getSign();
		values[2] = user.getName();
		values[3] = user.getOccupation();
		values[4] = user.getInterest();
		values[5] = user.getTelNo();
		for (int i = 0; i < values.length; i++) {
			uiTableView.setText(i, R.id.itemCount, values[i] == null ? "" : values[i]);
		}
	}
}
