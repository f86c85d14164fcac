/*
 * Shows one complaint record, identified by the orderId extra, and lets the user open the handling
 * screen for it. Each onResume calls refreshDetail, which fetches the record over HTTP, stores it
 * in sg and passes it to refreshView to fill the bound text views. The button handler reads the
 * same sg to build the DealWithActivity intent, and a successful result from that screen triggers
 * another fetch. The Handler turns a ContactEntity carried in a message into a MessageActivity
 * chat intent and also uses sg for the peer address, so it depends on a record having been loaded.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.ContactEntity;
import com.gy.amobile.company.im.model.ServiceGoods;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

public class ImGoodsDetailActivity extends BaseActivity {

    /**
     * Values compared with Message.arg1 in the handler to choose between the buyer chat branch and
     * the seller chat branch.
     */
    private static final int CANCELCOLLECTIONGOODS = 1004 ;
    private static final int GETSHOPSHORTLYINFO = 10013 ;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_goods_title)
    private TextView tvGoodTitle;
    @BindView(id = R.id.tv_desc)
    private TextView tvGoodDesc;
    @BindView(id = R.id.tv_complainter)
    private TextView tc ;
    @BindView(id = R.id.tv_complainted_company_no)
    private TextView tccn ;
    @BindView(id = R.id.tv_complaint_time)
    private TextView tct ;
    @BindView(id = R.id.tv_deal_status)
    private TextView tds ;
    @BindView(id = R.id.tv_complaint_reasons)
    private TextView tcr ;
    @BindView(id = R.id.deal_gone)
    private LinearLayout deal ;

    @BindView(id = R.id.linearLayout_iamgeViews)
    private LinearLayout linearLayout_imageViews;
    @BindView(id = R.id.iv_icon)
    private ImageView icIcon;

    @BindView(id = R.id.tv_buyer)
    private TextView tvbuyer ;

    @BindView(click = true, id = R.id.bt_immediately)
    private Button btImmediately ;

    /**
     * Last record parsed from the server. It stays null until a fetch succeeds, and it keeps its
     * old value when a later response has no data or fails to parse.
     */
    private ServiceGoods sg;

    /**
     * Read once from the launching intent in initData and sent as the orderId query parameter on
     * every fetch.
     */
    String orderId;

    private NotificationManager notificationManager ;

    @Override
    public void setRootView() {
        setContentView(R.layout.im_complaints_detail);
        // Kept so that onResume can clear notifications each time the screen comes forward.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the view current after returning from another screen,
        // such as the handling screen. cancelAll then removes the notifications this app has
        // posted.
        refreshDetail() ;
        notificationManager.cancelAll() ;
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.complain_detail));
    }



    /**
     * Maps the status code to a label. Codes "1" and "2" each get their own text, and any other
     * value or null leaves the label empty. Status "2" also hides the deal layout.
     */
    private void refreshView(ServiceGoods sg) {
        String status = "" ;
        if(sg.getStatus()!=null){

            if("1".equals(sg.getStatus())){
                status = "未处理";
            } else if("2".equals(sg.getStatus())){
                status = "已处理" ;
                deal.setVisibility(View.GONE);
            }
        }
        tvbuyer.setText(sg.getVShopName());
        tccn.setText(sg.getResouceNo());
        tc.setText(sg.getUserName());
        tct.setText(sg.getComplainTime());
        tds.setText(status);
        tcr.setText(sg.getContent());
    }

    /**
     * 监听视图控件点击
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_immediately:
                // Clicks before the first successful fetch do nothing, because the intent is built
                // from the loaded record's fields.
                if (sg == null) {
                    break;
                }
                Intent intent = new Intent() ;
                intent.setClass(aty, DealWithActivity.class);
                intent.putExtra("id"  ,sg.getId());
                intent.putExtra("orderId",sg.getOrderId());
                intent.putExtra("userId",sg.getUserId());
                intent.putExtra("status",sg.getStatus());
                // Request code 1 is matched in onActivityResult, and dealType 1 is passed along to
                // the handling screen.
                intent.putExtra("dealType",1) ;
                aty.startActivityForResult(intent,1);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only a RESULT_OK return reloads the record. Any other result leaves the shown
                // record as it is.
                if(resultCode == Activity.RESULT_OK ){
                    refreshDetail();
                }
                break;
            default:
                break;
        }
    }

    private void refreshDetail() {
        // The HUD is dismissed at the end of onSuccess or in onFailure.
        HSHud.showLoadingMessage(aty , "加载...", true) ;
        HttpConfig hc = new HttpConfig();
        hc.setContentType("application/json");
        HSHttp http  = new HSHttp(hc);
        // The domain and the key both come from the user read in the constructor, and type is
        // always "1".
        String url   = user.getEcDomain()+"/service/getComplainDetail?";
        Log.i("info", "url-------->" + url);
        StringParams sp = new StringParams();
        sp.put("type"    ,"1"  );
        sp.put("key"     ,user.getEcKey());
        sp.put("orderId" ,orderId) ;
        http.urlGet(url, sp, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jobj = JSON.parseObject(json);
                Log.i("info","jobj---------->"+jobj);
                String retCode = jobj.getString("retCode") ;
                // When retCode is "200", the data object is parsed into sg. When it is "215", the
                // user is sent to login. Any other code only dismisses the HUD. If data is missing
                // or parsing throws, sg keeps its previous value and refreshView redraws that
                // older record.
                if("200".equals(retCode)){
                    JSONObject obj = jobj.getJSONObject("data") ;
                    if(obj != null) {
                        try {
                            sg = FastJsonUtils.getSingleBean(obj.toString(), ServiceGoods.class);
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (sg != null){
                        refreshView(sg) ;
                    }
                }
                if("215".equals(retCode)){
                    AnalyzeUtils.startLoginActivity(aty);
                }
                HSHud.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure dismisses the HUD and shows a toast. sg and the views keep whatever
                // they held before.
                super.onFailure(t, errorNo, strMsg);
                HSHud.dismiss();
                ViewInject.toast("网络缓慢，请稍后再试！");
            }
        });
    }

    private ContactEntity    buyEntity;
    private ContactEntity    sellEntity;
    /**
     * Only msg.what == 200 is handled, and arg1 picks the branch. msg.obj is cast to
     * ContactEntity, and the branch is skipped when it is null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    Intent intent ;
                    switch (msg.arg1) {
                        case CANCELCOLLECTIONGOODS:
                            if(msg.obj != null){
                                buyEntity = (ContactEntity) msg.obj;
                                //购买者
                                intent = new Intent(aty, MessageActivity.class);
                                // Falls back to the account number when the buyer has no nickname.
                                if (buyEntity.getNickName() == null) {
                                    intent.putExtra("nick_name", buyEntity.getAccountNo());
                                } else {
                                    intent.putExtra("nick_name", buyEntity.getNickName());
                                }
                                intent.putExtra("to_msg_icon", buyEntity.getHeadPic());
                                // Card "c" addresses the buyer's own account with the prefix m_c_.
                                // Any other card addresses the loaded record's account with the
                                // prefix n_c_, so sg must be set. The card is compared with
                                // equals, so this expects a non-null card.
                                if(buyEntity.getCard().equals("c")){
                                    //点对点个人,个人对公司
                                    intent.putExtra("to", "m_c_" + buyEntity.getAccountNo() + "@im.chat.example");
                                }else{
                                    //点对点 买方对卖方
                                    intent.putExtra("to", "n_c_" + sg.getAccountNo() + "@im.chat.example");
                                }
                                intent.putExtra("isInsertMsg", false);
                                startActivity(intent);
                            }
                            break;
                        case GETSHOPSHORTLYINFO:
                            if(msg.obj != null){
                                sellEntity    = (ContactEntity) msg.obj;
                                //卖方
                                intent = new Intent(aty, MessageActivity.class);
                                intent.putExtra("nick_name",sellEntity.getVShopName());
                                intent.putExtra("to_msg_icon", sellEntity.getLogo());
                                intent.putExtra("resNo",sg.getResouceNo()) ;
                                // The seller chat target is built from the record's resource
                                // number plus an _0000 suffix, so this branch also needs sg.
                                intent.putExtra("to", "m_e_" +sg.getResouceNo()+"_0000" + "@im.chat.example");
                                startActivity(intent);
                            }
                            break;
                    }
                    break;
            }
        }
    };

    User user ;


    /**
     * The user is read from preferences when the activity object is constructed, before any
     * lifecycle callback, so refreshDetail can use its domain and key.
     */
    public ImGoodsDetailActivity() {
        user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    }

}
