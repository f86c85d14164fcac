/*
 * Shows one goods item's detail screen. initData reads itemId and vShopId from the launching
 * intent. initWidget then builds five table rows and calls refreshData, which relies on those two
 * ids. refreshData posts the request with the user's ec domain and key, and getrefreshData fills
 * the text, picture pager and badge icons from the returned GoodsShopEntity. The entity field is
 * the shared state: the network callback or a shop picked in onActivityResult sets it, and the row
 * click listener reads it to open picture details, basic parameters or evaluations.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.model.GoodsShopEntity;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {
	private String itemId;
	private String vShopId;
	/**
	 * Request code matched in onActivityResult when a shop comes back from the shop chooser.
	 */
	private static final int RESULT_CHOSESHOP = 0;// 选择店铺
	/**
	 * Values 1 to 4 equal the row indexes of the table built in initWidget; the click listener
	 * switches on 2, 3 and 4 only.
	 */
	private static final int CHOSE = 1;// 选择商品配置信息
	private static final int PIC_DETAIL = 2;// 查看图文详情
	private static final int BASIC_PARAMS = 3;// 基本参数
	private static final int APPRAISE = 4;// 商品评价
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.iv_take)
	private ImageView ivTake;

	@BindView(id = R.id.iv_cash)
	private ImageView ivCash;

	@BindView(id = R.id.iv_reach)
	private ImageView ivReach;

	@BindView(id = R.id.iv_sell)
	private ImageView ivSell;
	
	@BindView(id = R.id.iv_ticket)
	private ImageView ivTicket;

	@BindView(id = R.id.uiTableView)
    private UITableView uiTableView;

	@BindView(id = R.id.tv_sales)
	private TextView tvSales;// 月销售

	@BindView(id = R.id.tv_point)
	private TextView tvPv;// 赠送经验值

	@BindView(id = R.id.tv_shopName)
	private TextView tvShopName;// 选择的店铺名称

	@BindView(id = R.id.tv_goods_title)
	private TextView tvGoods;// 商品名称
	
	@BindView(id = R.id.tv_location)
	private TextView tvLocation;// 店铺所在城市

	@BindView(id = R.id.tv_price)
	private TextView tvPrice;// 最低价格

	@BindView(id = R.id.viewpager)
	private ViewPager mViewPager;

	@BindView(id = R.id.ll_dot)
	private LinearLayout llDot;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	/**
	 * Created empty with this activity; getrefreshData later gives it the picture URLs and the dot
	 * container.
	 */
	private PicViewPager picViewPager = new PicViewPager(this);

	private GoodsChosenDetailDialog dialog;

	/**
	 * Filled from the loaded entity; initDialog uses null here to mean nothing has loaded yet.
	 */
	private List<GoodsShopEntity.PropItem> propList;

	/**
	 * initDialog sizes both arrays to propList, and subs[i] holds the option chosen for property
	 * i, or null when none is chosen.
	 */
	private String[] choTitles;
	private GoodsShopEntity.PropItem.Sub[] subs;

	/**
	 * Read from preferences when the activity object is created; refreshData dereferences it for
	 * the domain and key.
	 */
	User user = (User) Utils.getObjectFromPreferences(
			PersonHsxtConfig.USER_INFO);

	private GoodsShopEntity entity;

	/**
	 * Set to true by getChosenAttribute when some property has no choice; nothing shown here sets
	 * it back to false.
	 */
	private boolean isSelected = false;

	/**
	 * For message 200 with a list payload, row 0 shows the first entry's address, so the list must
	 * not be empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				if (msg.obj != null) {
					List<GoodsShopEntity> list = (List<GoodsShopEntity>) msg.obj;
					uiTableView.setText(0, R.id.itemCount, list.get(0).getAddr());
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.ec_goods_detail);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.goods_detail));
		
		// Row order fixes the indexes used by setText, setInvisible and the click listener: 0
		// store point, 1 properties, 2 picture details, 3 basic parameters, 4 evaluations.
		uiTableView.addBasicItem("营业点", null, "");
		uiTableView.addBasicItem("");
		uiTableView.addBasicItem("图文详情");
		uiTableView.addBasicItem("基本参数");
		uiTableView.addBasicItem("商品评价", null, "");
		uiTableView.commit();
		
		// 给每一个item添加点击事件
		UITableViewClickListener listener = new UITableViewClickListener();
		uiTableView.setClickListener(listener);
		refreshData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result is handled; a cancelled chooser leaves entity and row 0
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_CHOSESHOP:
				// 店铺的实体，用于传参
				entity = (GoodsShopEntity) data.getExtras().get("Bean");
				uiTableView.setText(0, R.id.itemCount, entity.getShopName());
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Either id is null when the caller did not pass it, and it is then sent as is.
		itemId = getIntent().getStringExtra("itemId");
		vShopId = getIntent().getStringExtra("vShopId");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 商品详情的数据请求
	 */
	private void refreshData() {
		HttpConfig hc = new HttpConfig();
		hc.setContentType("application/json");
		HSHttp http = new HSHttp(hc);

		String url = user.getEcDomain() + "/service/getGoodsInfo?a=1";

		StringParams params = new StringParams();
		params.put("key", user.getEcKey());
		params.put("vShopId", vShopId);
		params.put("itemId", itemId);
		// The params text is appended after the base URL, which already ends in ?a=1, and the same
		// params are also passed as the post body; the log line prints the base URL before this
		// append.
		StringBuilder builder = new StringBuilder(url);
		builder.append(params.toString());
		System.out.println("互商商品详情：" + url);
		url = builder.toString();
		http.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				JSONObject jobj = JSON.parseObject(json);
				Log.i("info", "jobj---------->" + jobj);
				String retCode = jobj.getString("retCode");
				// On 200 the data object replaces entity; a parse failure only prints the stack
				// trace and leaves the previous entity in place.
				if ("200".equals(retCode)) {
					JSONObject obj = jobj.getJSONObject("data");
					if (obj != null) {
						try {
							entity = FastJsonUtils.getSingleBean(obj.toString(),
									GoodsShopEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if ("507".equals(retCode)) {
					ViewInject.toast("商品已经下架！");
					finish();
				}

				if (entity != null) {
					getrefreshData(entity);
					// 需要查询的店铺的接口地址
					StringBuilder sb = new StringBuilder();
					sb.append(user.getEcDomain()).append("/service/getShopsByItemId").append("?")
							.toString();
				}
			}
		});
	}

	/*
	 * 对请求到网络的数据进行处理
	 */
	private void getrefreshData(GoodsShopEntity entity) {
		// The evaluation count goes into row 4 in brackets, so an evacount of 12 shows as
		// "(12条评价)".
		uiTableView.setText(4, R.id.itemCount, "(" + entity.getEvacount() + "条评价)");
		uiTableView.setText(0, R.id.itemCount, entity.getAddr());// 一个店铺地址名称
		// Rows 0 and 1 hide their chevrons because the click listener does nothing for them.
		uiTableView.setInvisible(0, R.id.chevron);
		uiTableView.setInvisible(1, R.id.chevron);
		tvPv.setText(Utils.formatPrice(entity.getPv()));// 返经验值
		tvPrice.setText(Utils.formatPrice(entity.getLowPrice()));// 最低价格
		tvGoods.setText(entity.getTitle());// 商品名字
		tvShopName.setText( entity.getVShopName());// 店铺名字
		tvLocation.setText( entity.getCity());// 店铺所在城市

		propList = entity.getPropList();
		if (entity.getPicList() != null && entity.getPicList().size() > 0) {
			String url = entity.getPicList().get(0).getUrl();
		}
		// Names and option values are joined separately: Color with Red and Blue, plus Size with
		// L, gives "Color  Size  " and "Red Blue L ".
		String prop = "";
		String propItem = "";
		if (propList != null && propList.size() > 0) {
			for (GoodsShopEntity.PropItem item : propList) {
				prop += item.getName() + "  ";
				if (item.getSubs() != null && item.getSubs().size() > 0) {
					for (int i = 0; i < item.getSubs().size(); i++) {
						propItem += item.getSubs().get(i).getVname() + " ";
					}
				}
			}
		}
		uiTableView.setText(1, R.id.title, prop);// 商品属性
		uiTableView.setText(1, R.id.itemCount, propItem);// 商品属性值

		// The pager and the five badge icons are only updated when the item has pictures;
		// otherwise the badges keep their layout visibility.
		if (entity.getPicList() != null && entity.getPicList().size() > 0) {
			int len = entity.getPicList().size();
			String[] strs = new String[len];
			for (int i = 0; i < len; i++) {
				strs[i] = entity.getPicList().get(i).getUrl();
			}
			picViewPager.addView(strs, llDot);
			mViewPager.setOnPageChangeListener(picViewPager.changeListener);
			mViewPager.setAdapter(picViewPager.getAdapter());
			if (!entity.isBeTicket()) {
				ivTicket.setVisibility(View.GONE);
			} else {
				ivTicket.setVisibility(View.VISIBLE);
			}
			if (!entity.isBeReach()) {
				ivReach.setVisibility(View.GONE);
			} else {
				ivReach.setVisibility(View.VISIBLE);
			}
			if (!entity.isBeSell()) {
				ivSell.setVisibility(View.GONE);
			} else {
				ivSell.setVisibility(View.VISIBLE);
			}
			if (!entity.isBeCash()) {
				ivCash.setVisibility(View.GONE);
			} else {
				ivCash.setVisibility(View.VISIBLE);
			}
			if (!entity.isBeTake()) {
				ivTake.setVisibility(View.GONE);
			} else {
				ivTake.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping entity here keeps any late click from acting on it, since the listener returns
		// on null.
		entity = null;
	}

	/**
	 * Builds the option dialog again on each call, cancelling one that is still showing, and only
	 * when property data has loaded.
	 */
	private void initDialog() {
		if (propList != null) {
			if (dialog != null && dialog.isShow()) {
				dialog.cancel();
				dialog = null;
			}
			dialog = new GoodsChosenDetailDialog(aty).build();

			// The dialog header shows the lowest price next to the first picture.
			if (entity.getPicList() != null && entity.getPicList().size() > 0) {
				String url = entity.getPicList().get(0).getUrl();
				dialog.setPriceAttribute((entity.getLowPrice() + ""), url);
			}

			int len = propList.size();
			choTitles = new String[len];
			subs = new GoodsShopEntity.PropItem.Sub[len];
			for (int i = 0; i < len; i++) {
				final GoodsShopEntity.PropItem temp = propList.get(i);
				// Copied into a final local so each button listener writes only its own property's
				// slot in subs.
				final int tmp = i;
				dialog.addView(temp.getName(), temp.getSubs(),
						new GoodsChosenButtonListener() {
							String textSku = "";
							String[] choseTitles;

							@Override
							public void click(Button curClickView,
									Button[] views, Object object) {
								// Every other button in the group is reset to the plain border, so
								// at most one option per property looks selected.
								for (int j = 0; j < views.length; j++) {
									if (curClickView != views[j]) {
										views[j].setBackgroundResource(R.drawable.goodsdetail_item_border);
									}
								}
								// The tag must hold a Boolean; true means the button was selected,
								// so this click clears it and empties the slot.
								boolean flag = (Boolean) curClickView.getTag();
								if (flag) {
									curClickView
											.setBackgroundResource(R.drawable.goodsdetail_item_border);
									subs[tmp] = null;
								} else {
									curClickView
											.setBackgroundResource(R.drawable.goodsdetail_item_bnt_select);
									subs[tmp] = (GoodsShopEntity.PropItem.Sub) object;
								}
								uiTableView.setText(1, R.id.title,
										"已经选择  " + textSku);// 商品属性
								dialog.setAttribute(
										textSku,
										Utils.formatPrice(entity.getLowPrice()));
							}
						});
			}
			// The header starts with the item title and lowest price until a button is clicked.
			dialog.setAttribute(entity.getTitle(),
					Utils.formatPrice(entity.getLowPrice()));
			dialog.show();
		} else {
			// propList is still null when the detail request has not filled entity.
			ViewInject.toast("请求网络失败");
		}
	}

	/**
	 * Returns the please_chose string plus the first property name whose entry is null or empty,
	 * for example items Color and Size with {"Red", null} give that string followed by "Size".
	 * When every entry is filled, all entries are joined with trailing spaces, so {"Red", "L"}
	 * gives "Red L ". textArray needs at least as many entries as items.
	 */
	protected String getChosenAttribute(List<GoodsShopEntity.PropItem> items, String[] textArray) {
		String text = "";
		for (int i = 0; i < items.size(); i++) {
			if (textArray[i] == null || "".equals(textArray[i])) {
				text = ApplicationHelper.getInstance().getResources()
						.getString(R.string.please_chose)
						+ items.get(i).getName();
				isSelected = true;
				break;
			}
		}
		if ("".equals(text)) {
			for (int i = 0; i < textArray.length; i++) {
				text += textArray[i] + " ";
				System.out.println(textArray[i] + ", " + i);
			}
			return text;
		} else {
			return text;
		}
	}

	/**
	 * Indexes follow the row order in initWidget. Rows 0 and 1 do nothing. No row acts until
	 * entity is loaded.
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		/**
		 * Reused for the picture and parameter screens; the evaluation case declares its own local
		 * intent instead.
		 */
		private Intent intent;

		@Override
		public void onClick(int index) {
			if (entity == null) {
				return;
			}
			switch (index) {
			case PIC_DETAIL://图文详情
				intent = new Intent();
				intent.setClass(aty, PictureDetailsActivity.class);
				intent.putExtra("picDetails", entity.getPicDetails());
				GoodsDetailActivity.this.showActivity(aty, intent);
				break;
			case BASIC_PARAMS:// 基本参数
				
				intent = new Intent(aty, GoodsParameterActivity.class);
				Bundle bundle = new Bundle();
				// The whole basic-parameter value is wrapped as the single element of the list;
				// GoodsParameterActivity reads element 0 back and casts it to a list of
				// BasicParameter.
				ArrayList list = new ArrayList();
				list.add(entity.getBasicParameter());
				bundle.putParcelableArrayList("BASIC_PARAMS", list);
				intent.putExtras(bundle);
				GoodsDetailActivity.this.showActivity(aty, intent);
			
				break;
			case APPRAISE:
				// This local Intent hides the field and is started with startActivity rather than
				// showActivity.
				Intent intent = new Intent(aty, EvaluateDetailActivity.class);
				intent.putExtra("itemId", entity.getId());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
