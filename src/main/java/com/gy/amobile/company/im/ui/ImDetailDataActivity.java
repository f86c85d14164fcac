/*
 * Shows one person's profile, looked up by the account id in the intent extra "user_id".
 * refreshDetail posts a JSON envelope to the person-info service. That envelope holds the stored
 * key, the device UUID as "mid" and data.accountId. A retCode of 200 parses "data" into the
 * im-model User kept in user, and initView fills the name, the number, the gender icon, the avatar
 * and three table rows. Any other retCode opens the login screen. The avatar, "more" and chat
 * clicks all read that stored user.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 显示个人的详细信息
 */
@SuppressLint("NewApi")
public class ImDetailDataActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_number)
	private TextView tvNumber;

	@BindView(id = R.id.tv_name)
	private TextView tvName;

	@BindView(id = R.id.iv_icon, click = true)
	private ImageView ivIcon;

	@BindView(id = R.id.bt_more, click = true)
	private Button btMore;// 查看更多

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	@BindView(click = true, id = R.id.bt_add)
	private Button btAdd;

	@BindView(id = R.id.iv_map)
	private ImageView ivmap;

	@BindView(id = R.id.detaile_defail)
	private LinearLayout detaile;


	private boolean isFriend;
	DisplayImageOptions options;
	private String userId;
	/**
	 * The last fetched profile; it stays null until a successful response, and the click handlers
	 * check it.
	 */
	private User user;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_detail_data);
		// The extras are read in setRootView so userId is already set when initWidget makes the
		// first request.
		userId = getIntent().getStringExtra("user_id");
		isFriend = getIntent().getBooleanExtra("isFriend", false);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		refreshDetail();
		titleBar.setTitleText(getResources().getString(R.string.detail_data));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDetail();
	}

	/**
	 * @Description:刷新页面信息
	 */
	protected void refreshDetail() {
		HSHud.showLoadingMessage(aty, "加载...", true);

		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		try {
			com.gy.amobile.company.hsxt.model.User userInfo =  (com.gy.amobile.company.hsxt.model.User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			JSONArray arr = new JSONArray();
			// Request envelope: "key" and "mid" at the top level, with the looked-up account under
			// data.accountId.
			JSONObject jo = new JSONObject();
			jo.put("key", userInfo.getEcKey());
			jo.put("mid", Utils.getUUID(aty));
			JSONObject data = new JSONObject();
			data.put("accountId",userId);
			jo.put("data", data);

			String sURL =userInfo.getHdimPersonInfo() + "/userc/queryPersonInfo";
			System.out.println(data.toJSONString());

			com.gy.mobile.gyaf.http.StringParams sp=new com.gy.mobile.gyaf.http.StringParams();
			// The whole envelope is passed as the single parameter, under an empty name.
			sp.put("", jo.toJSONString());
			Logger.i("hsim","获取好友资料请求-URL:"+sURL);
			Logger.i("hsim","获取好友资料请求-参数:"+data.toJSONString());
			http.urlPost(sURL, sp,new StringCallback() {
				@Override
				public void onSuccess(String json) {
					System.out.println(json);
					JSONObject jso = JSON.parseObject(json);
					String retCode = jso.getString("retCode");
					// When "data" is absent, user keeps its previous value, and initView still
					// runs with that value.
					if ("200".equals(retCode)) {
						JSONObject  jj=jso.getJSONObject("data");
						if(jj != null){
							 user = JSON.parseObject(jj.toJSONString(), User.class);
						 
						}else
						{
							ViewInject.toast("获取好友资料失败!");
							
						}
						initView(user);
					}
					else
					{
						AnalyzeUtils.startLoginActivity(aty);
					}
						
					 
					HSHud.dismiss();
				}

				private void initView(User user) {
					// Without a profile the chat button is hidden, since bt_add starts a chat with
					// this user.
					if (user == null) {
						btAdd.setVisibility(View.GONE);
					} else {
						btAdd.setVisibility(View.VISIBLE);
						// For "nc" accounts the part after the first underscore is treated as a
						// phone number and masked; for example "nc_12345" with an empty nickname
						// shows the masked form of "12345". A nickname equal to that part is
						// masked the same way.
						if (user.getAccountId() != null && user.getAccountId().startsWith("nc")) {
							if (StringUtil.empty(user.getNickName())) {
							    tvName.setText(StringUtils.getCryptionPhone(user.getAccountId().split("_")[1]));
                            } else if(user.getNickName().equals(user.getAccountId().split("_")[1])) {
								tvName.setText(StringUtils.getCryptionPhone(user.getNickName()));
							} else {
								tvName.setText(user.getNickName());
							}
						} else {
							// Other accounts with no nickname show the part after the underscore
							// as the name and hide the separate number row.
							if (StringUtil.empty(user.getNickName())) {
								tvName.setText(user.getAccountId()==null?"":user.getAccountId().split("_")[1]);
								tvNumber.setVisibility(View.GONE);
							} else {
								tvName.setText(user.getNickName());
							}
						}
						// split("_")[1] assumes the account id contains an underscore; without one
						// this index throws.
						tvNumber.setText(user.getAccountId()==null?"":user.getAccountId().split("_")[1]);
						// 设置性别
						if (user != null && user.getSex() != null&& !"1".equals(user.getSex())) {
							ivmap.setBackgroundResource(R.drawable.icon_women);
						} else {
							ivmap.setBackgroundResource(R.drawable.im_detail_data_shopping);
						}

						// Empty, loading and failed avatars all fall back to the default man
						// picture, and corners are rounded with radius 10.
						options = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.im_img_man)
								.showImageForEmptyUri(R.drawable.im_img_man)
								.showImageOnFail(R.drawable.im_img_man)
								.cacheInMemory(true).cacheOnDisc(true)
								.displayer(new RoundedBitmapDisplayer(10))
								.build();// 构建完成

						// 初始化ImageLoader
						ImageLoader.getInstance().init(
								ImageLoaderConfiguration.createDefault(aty));
						ImageLoader.getInstance().displayImage(user.getHeadPic(),
								ivIcon, options);
						titleBar.setTitleText(getResources().getString(R.string.detail_data));
						// Clearing before the rows are added keeps repeated refreshes from
						// stacking duplicate area, hobby and signature rows.
						hsTableView.clear();
						hsTableView.addTableItem(0, getResources().getString(R.string.area),
								user.getAddress(), R.color.tips_font_color, false);
						hsTableView.addTableItem(1, getResources().getString(R.string.hobby),
								user.getInterest(), R.color.tips_font_color, false);
						hsTableView.addTableItem(2, getResources().getString(R.string.signature),
								user.getSign(), R.color.tips_font_color, false);
						hsTableView.commit();
						hsTableView.setTextViewWidth(R.id.tv_left, 240); 
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Logger.i("hsim","搜索好友请求失败:"+errorNo+":"+strMsg);
					HSHud.dismiss();
					ViewInject.toast("获取好友个人资料失败!");
					// A failed request hides the detail section and leaves only the header.
					detaile.setVisibility(View.GONE);
				}
			});

		} catch (Exception e) {
		}
	
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_icon:
			// The preview opens only when some avatar exists, and it prefers the large one; with
			// headBigPic empty it falls back to headPic.
			if (user != null && (!StringUtils.isEmpty(user.getHeadPic())
					|| !StringUtils.isEmpty(user.getHeadBigPic()))) {
				// 预览图片
				Intent intent = new Intent(this, DetailPortraitActivity.class);
				// 图片地址
				intent.putExtra("key_avatar_url",
						StringUtils.isEmpty(user.getHeadBigPic()) ? user.getHeadPic() : user.getHeadBigPic());
				startActivity(intent);
			}
			break;
		case R.id.bt_more:
			if (user == null) {
				break;
			}
			Intent intent = new Intent(aty, ImDetailDataMoreActivity.class);
			Bundle bundle = new Bundle();
			// User is passed as a Parcelable so the "more" screen receives the whole profile
			// without another request.
			bundle.putParcelable("user",user);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bt_add:
			try{
				//发起聊天消息
				Intent intent2 = new Intent(aty, MessageActivity.class);
				intent2.putExtra("to_msg_icon", user.getHeadPic());
				intent2.putExtra("nick_name", user.getName());
				// The chat address is the user's JID when accountId is empty; otherwise it is
				// built from the account, for example "nc_12345" with vhost "h" becomes
				// "m_nc_12345@h".
				intent2.putExtra("to",StringUtil.empty(user.getAccountId())?user.getJID():"m_"+user.getAccountId()+"@"+ PersonHsxtConfig.getHdVhost());
				startActivity(intent2);
			}catch (Exception ex){
				ex.printStackTrace();
			}
			break;

		default:
			break;

		}

	}
}
