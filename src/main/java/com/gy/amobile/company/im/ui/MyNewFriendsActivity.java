/*
 * Shows the people who have added the signed-in employee and lets the user add them back. initData
 * posts a queryWhoAddMeList request built from the stored user info, fills userList from the
 * reply's rows and refreshes the adapter. The adapter draws each row's avatar, nickname and a
 * state button chosen by friendStatus. The button for status "1" calls addFriend, which posts
 * addFriend with status "2", saves a local "now friends" message through insertMessage and reloads
 * the list through initData. Tapping a row opens the detail screen, and userList is shared by the
 * network callback, the adapter and both click handlers.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.chat.ChatMsgEntity;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.MsgContent;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.util.DateUtil;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述：我的新朋友
 */
public class MyNewFriendsActivity extends BaseActivity {
    @BindView(id=R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.lv_listview)
    private HSListView listView;
    private ArrayList<ChatMsgEntity> hhList;
    /**
     * Rows from the last query reply. The adapter and the click handlers read it, and each reply
     * replaces its contents.
     */
    private List<User> userList = new ArrayList<User>();
    /**
     * Created with the activity so initWidget can attach it and the network callback can refresh
     * it. It reads userList directly rather than holding its own copy.
     */
    final ListviewAdapter adapter = new ListviewAdapter();

    @Override
    public void setRootView() {
        setContentView(R.layout.hslistview_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no stored user info the login screen is opened. initData and addFriend both read
        // their key, ids and domain from that same stored object.
        if (Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO) == null) {
            AnalyzeUtils.startLoginActivity(aty);
        }
        getIntent().getStringExtra("to");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        super.initData();

        // The loading hud is dismissed on every path: a reply, a failure, or an exception while
        // the request is being built.
        HSHud.showLoadingMessage(aty, "加载...", false);

        HttpConfig hc = new HttpConfig();// 创建配置
        hc.setContentType("application/json");
        HSHttp http = new HSHttp(hc);
        try {
            com.gy.amobile.company.hsxt.model.User userInfo = (com.gy.amobile.company.hsxt.model.User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            JSONObject jo = new JSONObject();
            jo.put("channel_type", "2");
            jo.put("key", userInfo.getEcKey());
            jo.put("mid", Utils.getUUID(aty));
            JSONObject data = new JSONObject();
            StringBuffer loginName = new StringBuffer();
            // The account id is "e_" followed by the resource number and the account number joined
            // by an underscore. For example, resource "R1" and account "0001" give "e_R1_0001".
            // addFriend builds it the same way.
            String rn = userInfo.getResourceNo() + "_"
                    + userInfo.getEmployeeAccount().getAccountNo();
            loginName.append("e_");
            loginName.append(rn);
            data.put("accountId", loginName.toString());
            // Status "1" is sent as the query's friendStatus, the same code the adapter shows as
            // an add button.
            data.put("friendStatus", "1");

            jo.put("data", data);

            String url = userInfo.getHdbizDomain()
                    + "/hsim-bservice/queryWhoAddMeList";
            System.out.println(jo.toJSONString());
            StringParams sp = new StringParams();

            // The whole JSON body goes under an empty parameter name.
            sp.put("", jo.toJSONString());
            System.out.println("请求参数1111111:" + sp.toString());
            // 请求数据
            http.urlPost(url, sp, new StringCallback() {
                @Override
                public void onSuccess(String json) {
                    System.out.println(json);
                    // The list is emptied before the reply is parsed, so a retCode other than
                    // "200" leaves an empty list on screen.
                    userList.clear();
                    adapter.notifyDataSetChanged();

                    JSONObject jso = JSON.parseObject(json);
                    String retCode = jso.getString("retCode");
                    if ("200".equals(retCode)) {
                        JSONArray jsa = jso.getJSONArray("rows");
                        // Each row object is turned back into text and bound to User by field
                        // name.
                        for (int i = 0; i < jsa.size(); i++) {
                            JSONObject jj = jsa.getJSONObject(i);
                            User user = JSON.parseObject(jj.toJSONString(),
                                    User.class);
                            userList.add(user);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.refresh();
                    }
                    HSHud.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // 显示错误码与错误提示
                    System.out.println(errorNo + ":" + strMsg);
                    HSHud.dismiss();
                }
            });

        } catch (Exception ex) {
            // Reached, for example, when stored user info is missing and reading its fields
            // throws.
            HSHud.dismiss();
        }
    }

    DisplayImageOptions options;

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.my_new_friends));
        // 2.设置数据
        listView.setAdapter(adapter);

        // 3.设置监听(目的item(整个条目都可以点击))
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {

                // The list view's position counts its header row, which stays in the list even
                // though it is hidden, so one is subtracted to index userList.
                User hh = userList.get(position - 1);

                Intent intent = new Intent(aty, ImDetailDataActivity.class);
                intent.putExtra("user_id", hh.getAccountId());
    			 // Only status "2" sends isFriend; other statuses leave the extra unset.
    			 if("2".equals(hh.getFriendStatus())){
    				 intent.putExtra("isFriend", true);
    			 }
                startActivity(intent);
            }
        });
        // The header is hidden and load-more is turned off because the whole list arrives in one
        // reply.
        listView.getHeadView().setVisibility(View.GONE);

        // 4.关闭上拉加载
        listView.setPullLoadEnable(false);
        // Built here, before the adapter draws rows. Loading, empty-URI and failed images all fall
        // back to the same default avatar, drawn with rounded corners of radius 10.
        options = new DisplayImageOptions.Builder()//
                .showStubImage(R.drawable.im_img_man)
                // 图片在加载的过程需要设置默认图片
                .showImageForEmptyUri(R.drawable.im_img_man)
                // Uri为空的时候设置图片
                .showImageOnFail(R.drawable.im_img_man)
                // 加载失败时设置默认图片
                .cacheInMemory(true)
                // 允许缓存在内存中
                .cacheOnDisc(true)
                // 允许缓存在硬盘中
                .displayer(new RoundedBitmapDisplayer(10))// 设置为圆角,弧度为10
                .build();
    }

    // 自定义适配器:继承于BaseAdapter,使用ViewHolder
    private class ListviewAdapter  extends BaseAdapter  {
        @Override
        public int getCount() {
            return userList.size();
        }

        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
      
        @Override
        public View getView(int position, View v, ViewGroup parent) {
           
            final com.gy.amobile.company.hsxt.model.User objectFromPreferences = (com.gy.amobile.company.hsxt.model.User) Utils
                    .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated only when none is passed in, and its holder is
            // kept in the view's tag.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty,
                        R.layout.im_my_new_friends_list_item, null);
                holder.pic = (ImageView)v.findViewById(R.id.pic);
                holder.name = (TextView)v.findViewById(R.id.tv_name);
                holder.state = (TextView)v.findViewById(R.id.btn_state);
                // Saves the layout's original button text so that a recycled row can restore it
                // for status "1" after it has shown another label.
                holder.addText = holder.state.getText();
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final User hh = userList.get(position);
            
            ImageLoaderConfiguration config = ImageLoaderConfiguration
                    .createDefault(aty);
            ImageLoader.getInstance().init(config);
            ImageLoader.getInstance().displayImage(hh.getHeadPic(),
            		holder.pic, options);
            holder.name.setText(hh.getNickName());
            
            // Each branch resets the background, text and listener because a recycled row may
            // still carry another status's settings. A status other than "2", "1" or "5" changes
            // none of them.
            if("2".equals(hh.getFriendStatus())){//(2.通过验证)
            	holder.state.setBackgroundResource(0);
            	holder.state.setText("通过验证");
            	holder.state.setOnClickListener(null);
            }else if("1".equals(hh.getFriendStatus())){//(1.添加好友)
            	holder.state.setBackgroundResource(R.drawable.im_btn_add);
            	holder.state.setText(holder.addText);
            	holder.state.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View arg0) {
    					ViewInject.toast(aty, "添加好友");
    					// The listener captures this row's user. When the view is reused, getView
    					// replaces the listener.
    					addFriend(hh);
    				}
    			});
            }else if("5".equals(hh.getFriendStatus())){//(5.等待验证)
            	holder.state.setBackgroundResource(0);
            	holder.state.setText("等待验证");
            	holder.state.setOnClickListener(null);
            }
            
            return v;
        }
    }

    /**
     * Caches the row's child views and the button's default text so getView skips repeated
     * lookups.
     */
    static class ViewHolder {
    	ImageView pic;
    	TextView name;
    	TextView state;
    	CharSequence addText;
    }
    
    /**
     * Posts the request that marks the user as a friend with status "2". It uses the same key, mid
     * and "e_" account id as initData, plus the chosen user's account id as friendId.
     */
    protected void addFriend(final User user) {
    	HSHud.showLoadingMessage(aty, "加载...", false);

    	HttpConfig hc = new HttpConfig();// 创建配置
    	hc.setContentType("application/json");
    	HSHttp http = new HSHttp(hc);
    	try {
    		com.gy.amobile.company.hsxt.model.User userInfo = (com.gy.amobile.company.hsxt.model.User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    		
    		JSONObject jo = new JSONObject();
    		jo.put("channel_type", "2");
    		jo.put("key", userInfo.getEcKey());
    		jo.put("mid", Utils.getUUID(aty));
    		JSONObject data = new JSONObject();
    		StringBuffer loginName = new StringBuffer();
    		String rn = userInfo.getResourceNo() + "_"
    				+ userInfo.getEmployeeAccount().getAccountNo();
    		loginName.append("e_");
    		loginName.append(rn);
    		data.put("accountId", loginName.toString());
    		data.put("friendId", user.getAccountId());
    		data.put("friendStatus", "2");
    		
    		jo.put("data", data);
    		
    		String url = userInfo.getHdbizDomain()
    				+ "/hsim-bservice/addFriend";
    		System.out.println(jo.toJSONString());
    		StringParams sp = new StringParams();
    		
    		sp.put("", jo.toJSONString());
    		System.out.println("请求参数1111111:" + sp.toString());
    		
    		// 请求数据
    		http.urlPost(url, sp, new StringCallback() {
    			@Override
    			public void onSuccess(String json) {
    				System.out.println(json);
    				JSONObject jso = JSON.parseObject(json);
    				String retCode = jso.getString("retCode");
    				// On a "200" reply the local message is saved first. initData then reloads the
    				// list so the row shows its new status.
    				if ("200".equals(retCode)) {
    					System.out.println(json);
    					insertMessage(user);
    					ViewInject.toast("好友添加成功");
    					//刷新界面
    					initData();
    				}else{
    					ViewInject.toast("好友添加失败");
    				}
    				HSHud.dismiss();
    			}
    			
    			@Override
    			public void onFailure(Throwable t, int errorNo, String strMsg) {
    				// 显示错误码与错误提示
    				super.onFailure(t, errorNo, strMsg);
    				ViewInject.toast("好友添加失败");
    				HSHud.dismiss();
    				System.out.println(errorNo + ":" + strMsg);
    			}
    		});
    		
    	} catch (Exception ex) {
    	}
    }
    
    /**
     * Builds and stores a local message announcing the new friendship; no network call is made.
     */
    protected void insertMessage(User user) {
    	// 1.设置包含数据
		MsgContent msgContent = new MsgContent();
		msgContent.setMsg_code("00");
		msgContent.setMsgContent("你和" + user.getNickName()
				+ "已经成为好友,现在可以聊天了");
		msgContent.setMsg_icon(user.getHeadPic());
		msgContent.setSub_msg_code("10101");
		msgContent.setMsg_note(user.getNickName());
		msgContent.setMsg_type("2");
		
		// 2.保存到数据库
		IMMessage msg = new IMMessage();
		msg.setMsgContent(msgContent);
		msg.setContent(msgContent.getMsgContent());
		msg.setType(0);
		// The sender id wraps the friend's account id. For example, account "e_R1_0002" becomes
		// "m_e_R1_0002@" followed by the host from PersonHsxtConfig.
		msg.setFromSubJid("m_"+user.getAccountId()+"@"+PersonHsxtConfig.getHdVhost());
		
		java.util.Calendar calendar = java.util.Calendar
				.getInstance();
		// The time is stored as text in this pattern, down to milliseconds.
		String time = DateUtil.date2Str(calendar,
				"yyyy-MM-dd HH:mm:ss.SSS");
		msg.setTime(time);
		
		// Saved through the MessageManager instance obtained for this activity.
		MessageManager.getInstance(aty).saveIMMessage(msg);
    }

}
