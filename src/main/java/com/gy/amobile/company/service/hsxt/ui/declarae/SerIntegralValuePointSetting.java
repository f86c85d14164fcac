/*
 * Lets a service company choose the node and side under which a new resource number is placed,
 * then carries that choice onward inside the declaration JSON. On start it reads the declaration
 * from the intent extras and requests increment data for the logged-in enterprise. The refresh
 * button repeats the request for an 11-digit number the user types. The response handler fills
 * three layouts from map entries keyed by the number, the number plus "L" and the number plus "R",
 * and decides which radio pairs are visible. Each radio listener records the chosen entry's key
 * and side, and the next button calls getData to check that state and write it into the shared
 * bundle before opening the register-info screen.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.HashMap;

/**
 * 功 能 :　服务公司  增值点设置 
 */
public class SerIntegralValuePointSetting extends BaseActivity {
	/** 标题 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 刷新 按钮 */
	@BindView(id = R.id.btn_refresh, click = true)
	private Button btnRefresh;
	/** 下一层最新资源号   输入框 */
	@BindView(id = R.id.edit_text)
	private EditText editText;
	/** 1层 显示的布局 */
	@BindView(id = R.id.layout_1)
	private View view_1;
	/** 2 层 显示的布局 */
	@BindView(id = R.id.layout_2)
	private View view_2;
	/** 3层 显示的布局 */
	@BindView(id = R.id.layout_3)
	private View view_3;

	/** 1层 左侧 资源号点数 */
	private TextView tv1LeftPoint;
	/** 1层 左侧 增值点 */
	private TextView tv1LeftValue;
	/** 1层 右侧 资源号点数 */
	private TextView tv1RightPoint;
	/** 1层 右侧 增值点 */
	private TextView tv1RightValue;
	/** 2层 左侧 资源号点数 */
	private TextView tv2LeftPoint;
	/** 2 层 左侧 增值点 */
	private TextView tv2LeftValue;
	/** 2层 右侧 资源号点数 */
	private TextView tv2RightPoint;
	/** 2 层 右侧 增值点 */
	private TextView tv2RightValue;
	/** 3层 左侧 资源号点数 */
	private TextView tv3LeftPoint;
	/** 3层 左侧 增值点 */
	private TextView tv3LeftValue;
	/** 3层 右侧 资源号点数 */
	private TextView tv3RightPoint;
	/** 3层 右侧 增值点 */
	private TextView tv3RightValue;

	/** 1层 左侧选 择 */
	private RadioButton rb1left;
	/** 1层 右侧 选择 */
	private RadioButton rb1right;
	/** 2 层 左侧 选择 */
	private RadioButton rb2left;
	/** 2 层 右侧 选择 */
	private RadioButton rb2right;
	/** 3层 左侧 选择 */
	private RadioButton rb3left;
	/** 3层 右侧 选择 */
	private RadioButton rb3right;
	/** 增值分配点 信息 */
	private JSONObject incrementMap = null;
	/** 增值分配点 信息 */
	private JSONObject resNo;
	/** 增值分配点 信息 */
	private JSONObject resNoL;
	/** 增值分配点 信息 */
	private JSONObject resNoR;
	/** 最终 下一层资源号 */
	private String nodeResNo;
	/** 最终 下一层资源号  左右（left、right） */
	private String nodeLOrR;
	/** 服务公司  资源号 */
	private String res_no;
	/** 申报的信息 */
	private JSONObject declareInfo;
	/** 下一跳界面需要的信息 */
	private Bundle bundle;
	/**
	 * 绑定XML中的资源布局文件id
	 */
	@Override
	public void setRootView() {
		// Inflates the layout holding the input box, the refresh button and the three layer
		// layouts that initWidget looks into.
		setContentView(R.layout.hsxt_declare_integral_value_setting);
	}

	/**
	 * 组件点击事件通知
	 * 
	 * @param v
	 */
	@Override
	public void widgetClick(View v) {
		// Only the refresh button is handled here; the next button gets its own listener in
		// initWidget.
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_refresh:
			// 刷新按钮
			String serResNo = "";
			serResNo = editText.getText().toString().trim();
			// Only a trimmed value of exactly 11 characters goes on; an empty box or any other
			// length shows the hint, sends no request and leaves the displayed data as it was.
			if (StringUtils.isEmpty(serResNo) || serResNo.length() != 11) {
				ViewInject.toast("如因业务关系需填写下属企业管理号，须填写完并刷新增值点数据后再选择增值点，否则不需输入直接选择增值点!");
				return;
			}
			// 判断是否在当前服务公司下
			// 当前登录信息
			User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
			// With no stored user or no employee account the click ends without any message.
			if (userinfo == null)
				return;
			
			EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
			if(employeeAct== null)return;
			
			// Compares the first five characters of the login enterprise's resource number with
			// the input, so a login number starting 06001 accepts 06001020000 but rejects
			// 07001020000. The login number must have at least five characters.
			if(!(employeeAct.getEnterpriseResourceNo().
					substring(0, 5).equals(serResNo.substring(0, 5)))){
				ViewInject.toast("只能查询当前登录用户(服务公司)下的资源号!");
				return ;
			}
			
			//查询服务公司增值点信息  
			getIncInfo(serResNo);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化获取前一界面传递过来的参数
	 */
	@Override
	protected void initData() {
		super.initData();

		// The caller must pass extras holding a declareInfo JSON string; this same bundle is later
		// updated by getData and forwarded to the next screen.
		bundle = getIntent().getExtras();
		declareInfo = JSONObject.parseObject(bundle.getString("declareInfo"));

		// 查询企业的增值点信息
		getIncInfo(null);
	}

	/**
	 * 查询服务公司增值点信息。
	 */
	private void getIncInfo(String serResNo) {
		// Sends the query asynchronously, and the Handler below does all display work when the
		// reply arrives. With no stored user or account nothing is sent and the screen keeps its
		// state.
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_INC_INFO.getApiUrl();

		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null) {
			// A non-empty argument from refresh overrides the login enterprise number, while null
			// from initData uses it. res_no is kept in a field because the handler reads it again
			// to build map keys when the reply comes back.
			if (!StringUtils.isEmpty(serResNo)) {
				res_no = serResNo;
			} else {
				res_no = employeeAct.getEnterpriseResourceNo();
			}
			HashMap<String, Object> map = AnalyzeUtils
					.getSerResNoAndUserNameString();
			// The query is the common service-company parameters plus res_no, encoded into the
			// URL.
			map.put("res_no", res_no);

			String tmpUrl = AnalyzeUtils.getUsableResCntUrl(cmd,
					AnalyzeUtils.toString(map));
			AnalyzeUtils.getSingleBean(aty, tmpUrl, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// Flags decide what to blank or hide after parsing: resNoB clears layer 1
					// text, resNoLB and resNoRB hide the layer 2 and 3 radios and clear their
					// text, and resNoBtB shows the layer 1 radios. Their initial values apply
					// unchanged when the message is not 200.
					boolean resNoB = false;// 第一层是否不存在
					boolean resNoBtB = true;
					boolean resNoLB = false;// 第二层左侧是否不存在
					boolean resNoRB = false;// 第二层右侧是否不存在

					// 取消所有选择
					rb1right.setChecked(false);
					rb1left.setChecked(false);
					rb2right.setChecked(false);
					rb2left.setChecked(false);
					rb3left.setChecked(false);
					rb3right.setChecked(false);

					// Every reply drops the previous selection. Unchecking fires the listeners
					// with isChecked false, which change nothing, and the empty nodeResNo makes
					// getData refuse to go on until a new radio is picked.
					nodeResNo = "";

					switch (msg.what) {
					case 200:
						try {
							JSONObject json = JSONObject
									.parseObject((String) msg.obj);
							JSONObject data = json.getJSONObject("data");
							String code = json.getString("code");
							String respCode = data.getString("respCode");

							// Resets to the default of layers 2 and 3 shown and selectable with
							// layer 1 radios hidden; the branches below then hide what is missing.
							// If code is not SVC0000, or respCode is neither SUCCESS nor FAILD,
							// these defaults and the initial flags stay.
							view_2.setVisibility(View.VISIBLE);
							view_3.setVisibility(View.VISIBLE);
							rb3right.setVisibility(View.VISIBLE);
							rb3left.setVisibility(View.VISIBLE);

							rb2right.setVisibility(View.VISIBLE);
							rb2left.setVisibility(View.VISIBLE);
							rb1right.setVisibility(View.INVISIBLE);
							rb1left.setVisibility(View.INVISIBLE);

							if ("SVC0000".equals(code)
									&& "SUCCESS".equals(respCode)) {

								JSONObject result = data
										.getJSONObject("result");
								incrementMap = result
										.getJSONObject("incrementMap");

								if (incrementMap != null) {

									// Layer 1 comes from the entry keyed by res_no itself: lp and
									// rp fill the left and right point fields, lcount and rcount
									// the increment fields.
									resNo = incrementMap.getJSONObject(res_no);
									if (resNo != null) {
										tv1LeftPoint.setText(resNo
												.getString("lp"));
										tv1LeftValue.setText(resNo
												.getString("lcount"));
										tv1RightPoint.setText(resNo
												.getString("rp"));
										tv1RightValue.setText(resNo
												.getString("rcount"));

									} else {
										resNoB = true;
									}

									// Layer 2 shows the entry keyed res_no plus "L"; if it is
									// missing the whole layout is set GONE.
									resNoL = incrementMap.getJSONObject(res_no
											+ "L");
									if (resNoL != null) {
										tv2LeftPoint.setText(resNoL
												.getString("lp"));
										tv2LeftValue.setText(resNoL
												.getString("lcount"));
										tv2RightPoint.setText(resNoL
												.getString("rp"));
										tv2RightValue.setText(resNoL
												.getString("rcount"));
										resNoLB = false;
									} else {
										resNoLB = true;
										view_2.setVisibility(View.GONE);
									}

									// Layer 3 shows the entry keyed res_no plus "R", hidden the
									// same way when missing.
									resNoR = incrementMap.getJSONObject(res_no
											+ "R");
									if (resNoR != null) {
										tv3LeftPoint.setText(resNoR
												.getString("lp"));
										tv3LeftValue.setText(resNoR
												.getString("lcount"));
										tv3RightPoint.setText(resNoR
												.getString("rp"));
										tv3RightValue.setText(resNoR
												.getString("rcount"));
										resNoRB = false;
									} else {
										resNoRB = true;
										view_3.setVisibility(View.GONE);
									}
									// Example: with all three entries present this is false and
									// only layers 2 and 3 are selectable; with the first and "L"
									// entries present but "R" missing it is true, so layers 1 and
									// 2 are selectable. A missing first entry always makes it
									// false.
									resNoBtB = resNo != null && (resNoL == null || resNoR == null);

								} else {
									// No map at all: every layer is blanked and has its radios
									// hidden, and incrementMap stays null so getData blocks the
									// next step.
									ViewInject.toast("无增值分配点!");
									resNoB = true;
									resNoLB = true;
									resNoRB = true;
									resNoBtB = false;
								}

							} else if ("SVC0000".equals(code)
									&& "FAILD".equals(respCode)) {
								// On FAILD the result field holds message text shown to the user;
								// all layers are blanked and the layer 1 radios stay hidden.
								ViewInject.toast(data.getString("result"));
								resNoBtB = false;
								resNoB = true;
								resNoLB = true;
								resNoRB = true;
							}

						} catch (Exception e) {
							e.printStackTrace();
							ViewInject.toast("增值点数据异常，请重新读取");
							// Clearing incrementMap on any parse or display error makes getData
							// stop with the re-read message.
							incrementMap = null;
							resNoBtB = false;
							resNoB = true;
							resNoLB = true;
							resNoRB = true;
						}

						break;
					default:
						break;
					}

					// After a successful read resNoBtB is true only when the first-layer entry exists
					// and a second- or third-layer entry is missing. After a non-200 message it
					// stays true.
					if (resNoBtB) {
						rb1right.setVisibility(View.VISIBLE);
						rb1left.setVisibility(View.VISIBLE);
					}
					// Layer 1 text is blanked but its layout is never hidden here.
					if (resNoB) {
						tv1LeftPoint.setText("");
						tv1LeftValue.setText("");
						tv1RightPoint.setText("");
						tv1RightValue.setText("");
					}

					// Radios use INVISIBLE, which keeps their space, even where the layout was
					// already set GONE above.
					if (resNoLB) {
						rb2right.setVisibility(View.INVISIBLE);
						rb2left.setVisibility(View.INVISIBLE);
						tv2LeftPoint.setText("");
						tv2LeftValue.setText("");
						tv2RightPoint.setText("");
						tv2RightValue.setText("");
					}

					if (resNoRB) {
						rb3right.setVisibility(View.INVISIBLE);
						rb3left.setVisibility(View.INVISIBLE);
						tv3LeftPoint.setText("");
						tv3LeftValue.setText("");
						tv3RightPoint.setText("");
						tv3RightValue.setText("");
					}

				}
			});
		}

	}

	/**
	 * 获取数据
	 * 
	 * @return 是否可以进入下一步
	 */
	private boolean getData() {
		// Checks run in order: no map, no selection, no layer 1 entry. The first failing check
		// shows its toast and returns false without touching declareInfo.
		boolean isNext = false;

		if (incrementMap == null) {
			ViewInject.toast("增值点数据异常，请重新读取");
		} else if (StringUtils.isEmpty(nodeResNo)) {
			ViewInject.toast("请选择增值分配点");
		} else if (resNo == null) {
			ViewInject.toast("增值点数据异常，请重新读取");
		} else {
			// pnodeResNo is taken from the layer 1 entry's key in every case, while nodeResNo and
			// nodeLOrR come from the selected radio.
			declareInfo.put("pnodeResNo", resNo.getString("key"));// 上一层节点资源号
			declareInfo.put("nodeResNo", nodeResNo);// 下一层节点资源号
			declareInfo.put("nodeLOrR", nodeLOrR);// 左右（left、right）

			// Writing the updated JSON back into the intent's bundle is what carries the choice to
			// the next screen.
			bundle.putString("declareInfo", declareInfo.toJSONString());
			isNext = true;
		}
		return isNext;
	}

	/**
	 * UI组件初始化与事件绑定
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.integral_value_point_setting));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate,
				getResources().getString(R.string.next));// 设置按钮文字
		// The title-bar operate button, labelled next, opens the register-info screen only when
		// getData returns true.
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示 资源号注册信息界面.
				if (getData()) {
					showActivity(aty, SerBusinessCirclesRegisterInfoActivity.class,
							bundle);
				}
			}
		});

		// Numeric keyboard for the resource number; the 11-character check in widgetClick still
		// applies.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);// 键盘弹出类型

		// All three layouts reuse the same child ids, so each lookup must go through its own
		// layout view rather than the activity.
		TextView tvTitle_1 = (TextView) view_1
				.findViewById(R.id.tv_integral_value_title);
		rb1left = (RadioButton) view_1.findViewById(R.id.rb_left);
		rb1right = (RadioButton) view_1.findViewById(R.id.rb_right);
		tvTitle_1.setText(R.string.value_added_distribution_point_1);

		// Layer 1 radios start hidden and only the response handler can show them.
		rb1left.setVisibility(View.INVISIBLE);
		rb1right.setVisibility(View.INVISIBLE);

		tv1LeftPoint = (TextView) view_1.findViewById(R.id.tv_integral_left);
		tv1LeftValue = (TextView) view_1.findViewById(R.id.tv_value_point_left);
		tv1RightPoint = (TextView) view_1.findViewById(R.id.tv_integral_right);
		tv1RightValue = (TextView) view_1
				.findViewById(R.id.tv_value_point_right);

		TextView tvTitle_2 = (TextView) view_2
				.findViewById(R.id.tv_integral_value_title);
		rb2left = (RadioButton) view_2.findViewById(R.id.rb_left);
		rb2right = (RadioButton) view_2.findViewById(R.id.rb_right);
		tvTitle_2.setText(R.string.value_added_distribution_point_2);

		tv2LeftPoint = (TextView) view_2.findViewById(R.id.tv_integral_left);
		tv2LeftValue = (TextView) view_2.findViewById(R.id.tv_value_point_left);
		tv2RightPoint = (TextView) view_2.findViewById(R.id.tv_integral_right);
		tv2RightValue = (TextView) view_2
				.findViewById(R.id.tv_value_point_right);

		TextView tvTitle_3 = (TextView) view_3
				.findViewById(R.id.tv_integral_value_title);
		rb3left = (RadioButton) view_3.findViewById(R.id.rb_left);
		rb3right = (RadioButton) view_3.findViewById(R.id.rb_right);
		tvTitle_3.setText(R.string.value_added_distribution_point_3);

		tv3LeftPoint = (TextView) view_3.findViewById(R.id.tv_integral_left);
		tv3LeftValue = (TextView) view_3.findViewById(R.id.tv_value_point_left);
		tv3RightPoint = (TextView) view_3.findViewById(R.id.tv_integral_right);
		tv3RightValue = (TextView) view_3
				.findViewById(R.id.tv_value_point_right);

		// Listeners are attached after every radio field is assigned, since each listener unchecks
		// radios of other layers.
		rb1left.setOnCheckedChangeListener(new Rb1LeftListener());
		rb1right.setOnCheckedChangeListener(new Rb1RightListener());

		rb2left.setOnCheckedChangeListener(new Rb2LeftListener());
		rb2right.setOnCheckedChangeListener(new Rb2RightListener());

		rb3left.setOnCheckedChangeListener(new Rb3LeftListener());
		rb3right.setOnCheckedChangeListener(new Rb3RightListener());
	}

	/**
	 * 
	 * 功 能:第一层左边选择  事件处理
	 */
	private class Rb1LeftListener implements OnCheckedChangeListener {
		/**
		 * Picking layer 1 left takes the layer 1 entry's key and unchecks only the other layer 1
		 * radio; layers 2 and 3 are left alone. With resNo null, nodeResNo keeps its previous
		 * value, which after a reply is empty.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (resNo != null) {
					nodeResNo = resNo.getString("key");
				}
				nodeLOrR = "left";
				rb1right.setChecked(false);
			}

		}
	};

	/**
	 * 
	 * 功 能:第一层右边选择 事件处理
	 */
	private class Rb1RightListener implements OnCheckedChangeListener {
		/**
		 * Same as layer 1 left, with side "right".
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (resNo != null) {
					nodeResNo = resNo.getString("key");
				}
				nodeLOrR = "right";
				rb1left.setChecked(false);
			}

		}
	};

	/**
	 * 
	 * 功 能: 第二层左边选择 事件处理
	 */
	private class Rb2LeftListener implements OnCheckedChangeListener {
		/**
		 * Picking a layer 2 side takes the key of the "L" entry and unchecks the other layer 2
		 * radio and both layer 3 radios, so layers 2 and 3 never both hold a choice.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (resNoL != null) {
					nodeResNo = resNoL.getString("key");
				}
				nodeLOrR = "left";
				rb2right.setChecked(false);
				// 去掉所有的第三层
				rb3left.setChecked(false);
				rb3right.setChecked(false);
			}

		}
	};

	/**
	 * 
	 * 功 能: 第二层右边选择 事件处理
	 */
	private class Rb2RightListener implements OnCheckedChangeListener {
		/**
		 * Same as layer 2 left, with side "right"; the radios it unchecks call their listeners
		 * with isChecked false, which do nothing.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (resNoL != null) {
					nodeResNo = resNoL.getString("key");
				}
				nodeLOrR = "right";
				rb2left.setChecked(false);
				// 去掉所有的第三层
				rb3left.setChecked(false);
				rb3right.setChecked(false);

			}

		};
	};

	/**
	 * 
	 * 功 能:第三层左边选择 事件处理
	 */
	private class Rb3LeftListener implements OnCheckedChangeListener {
		/**
		 * Layer 3 uses the key of the "R" entry and clears both layer 2 radios and the other layer
		 * 3 radio; the layer 1 radios are not touched.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (resNoR != null) {
					nodeResNo = resNoR.getString("key");
				}
				nodeLOrR = "left";
				// 去掉所有的第二层
				rb2left.setChecked(false);
				rb2right.setChecked(false);

				rb3right.setChecked(false);

			}

		}
	};

	/**
	 * 
	 * 功 能: 第三层右边选择  事件处理
	 */
	private class Rb3RightListener implements OnCheckedChangeListener {

		/**
		 * Same as layer 3 left, with side "right".
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				if (resNoR != null) {
					nodeResNo = resNoR.getString("key");
				}
				nodeLOrR = "right";
				// 去掉所有的第二层
				rb2left.setChecked(false);
				rb2right.setChecked(false);

				rb3left.setChecked(false);
			}
		}
	};
}
