/*
 * Shows one complaint in detail and reloads it from the server each time the screen resumes.
 * initData takes the complaint id from the intent. refreshDetail sends a GET with the stored
 * user's key and that id. A retCode of 200 parses "data" into a ServiceGoods kept in sg, and
 * refreshView then fills the text views, the strip of proof pictures and the goods row. A retCode
 * of 215 opens the login screen. Clicks do nothing until sg is loaded. The handling button starts
 * DealWithActivity with request code 1, and a RESULT_OK reply loads the detail again.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.ContactEntity;
import com.gy.amobile.company.im.model.ServiceGoods;
import com.gy.amobile.company.service.hsec.ServerOrderDetailActivity;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImComplaintDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.ll_click)
	private LinearLayout llContent;

	// 图片
	@BindView(id = R.id.iv_icon)
	private ImageView icIcon;


	@BindView(id=R.id.iv_view)
	private ImageView ivew;

	@BindView(id = R.id.tv_goods_title)
	private TextView tvGoodTitle;

	@BindView(id = R.id.tv_desc)
	private TextView tvGoodDesc;

	@BindView(id = R.id.tv_buyer)
	private TextView tvbuyer;
	@BindView(id = R.id.tv_complain)
	private TextView tvcomplain;
	@BindView(id = R.id.tv_seller)
	private TextView tvseller;

	@BindView(id = R.id.tv_oder_view)
	private TextView tvoderview;
	@BindView(id = R.id.tv_time)
	private TextView tvtime;


	@BindView(id = R.id.buyer_complain_content)
	private TextView bcc;

	@BindView(id = R.id.deal_type)
	private LinearLayout deal;

	@BindView(id = R.id.seller_deal_result)
	private TextView sdr;

	@BindView(id = R.id.tv_seller_deal_instructions)
	private TextView tsdi;

	@BindView(id = R.id.reply_compalain)
	private TextView rc;

	@BindView(id = R.id.reply_compalin_instructions)
	private TextView rci;

	@BindView(click = true, id = R.id.bt_immediately)
	private Button btImmediately;
    @BindView(id = R.id.linearlayout)
    private LinearLayout linearlayout;
	@BindView(click = true, id=R.id.btn_oder_view)
	private Button btnoderview;

	@BindView(id = R.id.linearLayout_iamgeViews)
	private LinearLayout linearLayout_imageViews;

	@BindView(id = R.id.im_good_proof)
	private LinearLayout llContentone;


	@BindView(id=R.id.tv_source)
	private TextView tvReason;

	@BindView(id=R.id.tv_price)
	private TextView tvprice;

	@BindView(id=R.id.tv_point)
	private TextView tvpoint;

	@BindView(id=R.id.et_reason)
	private TextView etReason;

	@BindView(id=R.id.tv_sales)
	private TextView tvsales;
	@BindView(id=R.id.tv_titlet)
	private TextView tvtitle;

	/**
	 * Read from preferences when the activity object is constructed; its ecDomain and ecKey form
	 * the request URL and key in refreshDetail.
	 */
	User user= (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

	/**
	 * Complaint id from the intent extra "id"; it is sent as the query parameter and passed on to
	 * DealWithActivity.
	 */
	private String id;
	String orderId;
	/**
	 * Last parsed detail; it stays null until the first successful response, and widgetClick
	 * checks it before acting.
	 */
	private ServiceGoods sg;
	private ContactEntity buyEntity;
	private ContactEntity sellEntity;
	
	/**
	 * Obtained in setRootView so that onResume can clear notifications.
	 */
	private NotificationManager notificationManager;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_good_detail_home);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
        // On this screen the layout shows linearlayout and hides the clickable ll_click row.
        linearlayout.setVisibility(View.VISIBLE);
		llContent.setVisibility(View.GONE);
		titleBar.setTitleText(getResources().getString(R.string.complaint_detail));
	}
	@SuppressLint("NewApi")
	private void refreshView(ServiceGoods sg) {

		tvbuyer.setText(sg.getUserName());
		tvseller.setText(sg.getVShopName());
		tvcomplain.setText(sg.getRefId());
		tvoderview.setText(sg.getOrderId());

		tvtime.setText(sg.getComplainTime());
		bcc.setText(sg.getContent());
		sdr.setText(sg.getSalerProcessResult());
		tsdi.setText("");
		rc.setText(sg.getRefundType());
		rci.setText(sg.getReasonDesc());

		// Label shown in tvsales at the end: step "0" gives 处理中, and step "1" gives 已处理 and also
		// hides the deal section; null or any other step leaves the label empty and the deal
		// section unchanged.
		String  s="";
		if (sg.getProcessStep()!=null){
			if ("0".equals(sg.getProcessStep())){
				s="处理中";
			}else if ("1".equals(sg.getProcessStep())){
				s="已处理";
				deal.setVisibility(View.GONE);
			}
		}
		// picUrls is a comma-separated list, for example "a.jpg,b.jpg" yields two thumbnails
		// tagged 0 and 1; a null value hides the whole proof section.
		final String URL_ADDRESS= sg.getPicUrls();
		System.out.println(URL_ADDRESS);
		if (URL_ADDRESS!=null){
			llContentone.setVisibility(View.VISIBLE);
			final String pic[]=URL_ADDRESS.split(",");
			// Clearing first matters because refreshView runs again after every reload; without it
			// the thumbnails would pile up.
			linearLayout_imageViews.removeAllViews();
			ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// LayoutParams sizes are raw pixels, so each thumbnail is 75x75 px whatever the screen
			// density; all thumbnails share this one params object.
			para.height = 75;
			para.width = 75;
			for (int i=0;i<pic.length;i++){
				if (pic[i] != null) {
					ImageView imageView = new ImageView(aty);
					imageView.setLayoutParams(para);
					imageView.setPadding(5, 5, 5, 5);
					// The tag holds the picture's index so the click handler can tell
					// PicViewActivity which picture to open first.
					imageView.setTag(i);
					final Drawable nd=getResources().getDrawable(R.drawable.bg_bord);
					imageView.setBackground(nd);
					//显示图像
					ImageLoader.getInstance().displayImage(pic[i], imageView, ApplicationHelper.options);
					linearLayout_imageViews.addView(imageView);
					final String finalPic[] = pic;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final int mItemPosition = (int) v.getTag();
							Intent intent = new Intent(ImComplaintDetailActivity.this.aty, PicViewActivity.class);
							intent.putExtra("image_position", mItemPosition);
							intent.putExtra("image_urls", finalPic);
							ImComplaintDetailActivity.this.startActivity(intent);
						}

					});
				}
			}
		}else{
			llContentone.setVisibility(View.GONE);
		}
		// Every item writes to the same picture and text views, so only the last item stays
		// visible; with three items the third one's picture, title, price and pv remain.
		if (sg.getItems() !=null && sg.getItems().size() >0){


			int cont=sg.getItems().size();
			for (int i=0;i<cont;i++){
				ServiceGoods.GoodItems items=sg.getItems().get(i);
				ImageLoader.getInstance().displayImage(items.getUrl(),ivew, ApplicationHelper.options);

				tvtitle.setText(items.getTitle());
				tvprice.setText(items.getPrice());

				tvpoint.setText(items.getPv());

			}
		}
		tvsales.setText(s);




	}

	@Override
	protected void initData() {
		// The id is set here, before onResume starts the first refreshDetail.
		id = getIntent().getStringExtra("id");

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (sg != null) {

			switch (v.getId()) {
				case R.id.btn_oder_view:
					Intent it = new Intent(aty,
							ServerOrderDetailActivity.class);
					it.putExtra("userId",
							Long.parseLong(sg.getUserId()));
					it.putExtra("orderId", Long.parseLong(sg.getOrderId()));
					startActivity(it);
					break;
				case R.id.bt_immediately:
					Intent intent = new Intent();
					intent.setClass(aty, DealWithActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("status", sg.getStatus());
					intent.putExtra("orderId", sg.getOrderId());
					intent.putExtra("userId", sg.getUserId());
					// dealType 0 and request code 1 go with the handling screen; onActivityResult
					// checks code 1 when it returns.
					intent.putExtra("dealType", 0);
					aty.startActivityForResult(intent, 1);
					break;
			}
		}
	}

	private void refreshDetail() {
		// The loading hud is dismissed on both the success path and the failure path.
		HSHud.showLoadingMessage(this.aty, "加载...", true);
		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);
		String url = user.getEcDomain() + "/service/getComplainSalesDetail"+"?";
		StringParams sp = new StringParams();
		sp.put("key", user.getEcKey());
		sp.put("id", id);
		System.out.println("url--------->"+url);
		http.urlGet(url, sp, new StringCallback() {

			@Override
			public void onSuccess(String json) {

				try {
					HSHud.dismiss();
					JSONObject jobj = JSON.parseObject(json);
					Log.i("info","jobj---------->"+jobj);
					String retCode = jobj.getString("retCode");
					// If parsing throws, sg keeps its previous value and that older detail is
					// rendered again.
					if ("200".equals(retCode)) {

						JSONObject obj = jobj.getJSONObject("data");
						if (obj != null) {
							try {
								ImComplaintDetailActivity.this.sg = FastJsonUtils.getSingleBean(obj.toString(),
										ServiceGoods.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
                      if (ImComplaintDetailActivity.this.sg !=null){
						  refreshView(ImComplaintDetailActivity.this.sg);

					  }
					}
					// Any code other than 200 and 215 only dismisses the hud.
					if("215".equals(retCode)){
						AnalyzeUtils.startLoginActivity(ImComplaintDetailActivity.this.aty);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				HSHud.dismiss();
				ViewInject.toast("网络缓慢，请稍后再试！");
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the detail current after returning from the order,
		// picture or handling screens.
		refreshDetail();
		// cancelAll clears every notification this app has posted, not only those about this
		// complaint.
		notificationManager.cancelAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (RESULT_OK == resultCode) {
				refreshDetail();
			}
			break;
		}
	}
}
