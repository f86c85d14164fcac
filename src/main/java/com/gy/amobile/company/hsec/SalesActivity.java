package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * Despite the name, this is a fragment: the after-sales filter screen. Checkboxes fill
 * statusStrArray, radio buttons set timeScope, and the query button opens SalesOrderListActivity
 * with both.
 */
public class SalesActivity extends HSBaseFragment implements CompoundButton.OnCheckedChangeListener{

	@BindView(id = R.id.tv_title)
	private TextView tv_title;
	@BindView(click = true, id = R.id.btn_left)
	private TextView btnLeft;
	@BindView(id = R.id.tv_type)
	private TextView tvType;
	@BindView(click = true, id = R.id.hsec_shop_wait_for_pick_up)
	private CheckBox cbWaitForSend;
	@BindView(click = true, id = R.id.hsec_shop_salerOrderStocking)
	private CheckBox cbWaitForPickUp;
	@BindView(click = true, id = R.id.hsec_shop_wait_for_send)
	private CheckBox cbWaitForDelivery;
	@BindView(click = true, id = R.id.hsec_shop_wait_for_delivery)
	private CheckBox cbWaitForGoodsReceipt;
	@BindView(click = true, id = R.id.hsec_shop_completed)
	private CheckBox cbCompleted;
	@BindView(click = true, id = R.id.hsec_shop_wait_for_goods_receipt)
	private CheckBox hsec_shop_wait_for_goods_receipt;
	@BindView(id = R.id.hsec_shop_order_edittext)
	private EditText etSearch;
	@BindView(click = true, id = R.id.hsec_shop_today)
	private RadioButton rbToday;
	@BindView(click = true, id = R.id.hsec_shop_last_three_days)
	private RadioButton rbLastThreeDays;
	@BindView(click = true, id = R.id.hsec_shop_last_week)
	private RadioButton rbLastWeek;
	@BindView(click = true, id = R.id.hsec_shop_last_month)
	private RadioButton rbLastMonth;
	@BindView(click = true, id = R.id.hsec_shop_order_search)
	private ImageView ivSearch;


	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.check)
	private Button btnQuery;

	public static final int FLAG_ALL = 4;
	public static final int FLAG_NOT_DEAL = 1;
	public static final int FLAG_DEALING = 2;
	public static final int FLAG_REFUND = 3;
	public static final int REFUNDING = 5;
	public static final int REFUND_FAILURE = 7;
	public static final int CLOSED = 6;

	public static final int FLAG_SALES_AGREE = 0;
	public static final int FLAG_SALES_REFUSED = 1;

	/**
	 * After-sales status codes compared with GoodsBean.getStatus(). REFUNDING, CLOSED and
	 * REFUND_FAILURE above belong to this set too; some values coincide with the filter flags, so
	 * keep the two uses apart.
	 */
	public static final int NOT_APPLY = -2;
	public static final int BUYER_CANCEL = -1;
	public static final int BUYER_APPLIED = 0;
	public static final int SALER_NOT_AGREED = 1;
	public static final int BUYER_WAIT_DELIVERY = 3;
	public static final int SALER_WAIT_CONFIRM_DELIVERY = 4;

	public static final int SALER_WAIT_DELIVERY = 8;
	public static final int BUYER_WAIT_CONFIRM = 9;


	public static String orderStatusStr = "";

	/**
	 * Static, so the selection is shared by every instance; it starts empty with the (unchecked)
	 * boxes in initWidget. One slot per status checkbox; a slot holds its code "1" to "4" while
	 * checked and "" after unchecking.
	 */
	public static String[] statusStrArray = new String[4];
	private String timeScope = "2";
	/**
	 * Handler tags for request results, alongside the literal 10005 (agree) and 10006 (refuse)
	 * used in dealByStatus; keep them distinct so replies can be told apart.
	 */
	public static final int SALES_COMFIRM = 11001;
	public static final int SALES_DELIVERY = 11002;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsec_shop_home, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		statusStrArray = new String[4];
		tv_title.setText("售后申诉");
		cbWaitForSend.setOnCheckedChangeListener(this);
		cbWaitForPickUp.setOnCheckedChangeListener(this);
		cbWaitForDelivery.setOnCheckedChangeListener(this);
		cbWaitForGoodsReceipt.setOnCheckedChangeListener(this);

		cbCompleted.setVisibility(View.GONE);
		hsec_shop_wait_for_goods_receipt.setVisibility(View.GONE);
		tvType.setText(getResources().getString(R.string.sales_type));
		cbWaitForSend.setText(getResources().getString(R.string.not_deal));
		cbWaitForPickUp.setText(getResources().getString(R.string.dealing));
		cbWaitForDelivery.setText(getResources().getString(R.string.refunded));
		cbWaitForGoodsReceipt.setText(getResources().getString(R.string.all));
		tvTitle.setText("售后申诉");
		etSearch.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(17)
		});
		
	}
	
	/**
	 * Joins the non-empty slots in slot order with commas, not click order: slots {"1","","3",""}
	 * give "1,3"; nothing checked gives an empty string.
	 */
	private String getStatusText(){
		String text = "";
		for (int i = 0; i < statusStrArray.length; i++) {
			if(!StringUtils.isEmpty(statusStrArray[i]))
			text += statusStrArray[i] + ",";
		}
		if(!StringUtils.isEmpty(text)){
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}


	@SuppressLint("NewApi")
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// Back navigation swaps in a new home fragment through MainActivity.instance, which
			// must be set.
			HSBaseFragment fragMain = new EcHomeActivity();
			MainActivity.instance.changeFragment(fragMain);
			break;
		case R.id.hsec_shop_order_search:
			String orderId = etSearch.getText().toString();
			System.out.println("orderId:::" + orderId);
			// The field's 17-character cap plus this check means only exactly 17 characters are
			// accepted; the field is cleared once the query screen opens.
			if (!StringUtils.isEmpty(orderId) && orderId.length() >= 17) {
				Intent intent2 = new Intent(getActivity(),
						OrderNumberQueryActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("orderId", orderId);
				intent2.putExtras(bundle2);
				intent2.putExtra("flag", false);
				startActivity(intent2);
				etSearch.setText("");
			} else {
				ViewInject.toast(getActivity(), "请输入17位订单号");
			}
			break;
		// timeScope codes: 1 today, 2 last three days, 3 last week, 4 last month; it starts at 2.
		case R.id.hsec_shop_today:
			timeScope = "1";
			break;
		case R.id.hsec_shop_last_three_days:
			timeScope = "2";
			break;
		case R.id.hsec_shop_last_week:
			timeScope = "3"; 
			break;
		case R.id.hsec_shop_last_month:
			timeScope = "4";
			break;
		case R.id.check:
			Intent intent = new Intent(getActivity(),
					SalesOrderListActivity.class);
			Bundle bundle = new Bundle();
			String satusText = getStatusText();
			bundle.putString("orderStatusStr", satusText);
			bundle.putString("timeScope", timeScope);
			// Worked values for the flag: only slot 1 checked gives "1" and 0; only slot 2 gives
			// "2" and 1; only slot 3 gives "3" and 2; "4" alone, or any combination such as "1,3",
			// gives 3.
			bundle.putInt("flag",getFlag(satusText,statusStrArray));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	// Decided by the first non-empty status slot; an unmatched or empty selection yields 3
	private int getFlag(String text, String[] arrays) {
		int rFlag = 0;
		for (int i = 0; i < statusStrArray.length; i++) {
			if (StringUtils.isEmpty(statusStrArray[i])) {
				rFlag = FLAG_REFUND;
			}else {
				if (text.equals(statusStrArray[0])) {
					rFlag = FLAG_SALES_AGREE;
				}else if (text.equals(statusStrArray[1])) {
					rFlag = FLAG_SALES_REFUSED;
				}else if (text.equals(statusStrArray[2])) {
					rFlag = FLAG_DEALING;
				}else {
					rFlag = FLAG_REFUND;
				}
				break;
			}
		}
		
		return rFlag;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Keyed by view id: each checkbox writes only its own slot, so toggling one never clears
		// another.
		switch (buttonView.getId()) {
		case R.id.hsec_shop_wait_for_pick_up:
			if (isChecked) {
				statusStrArray[0] = "1";
			}else {
				statusStrArray[0] = "";
			}
			
			break;
		case R.id.hsec_shop_salerOrderStocking:
			if (isChecked) {
				statusStrArray[1] = "2";
			}else {
				statusStrArray[1] = "";
			}
			
			break;
			
		case R.id.hsec_shop_wait_for_send:
			if (isChecked) {
				statusStrArray[2] = "3";
			}else {
				statusStrArray[2] = "";
			}
			
			break;
		case R.id.hsec_shop_wait_for_delivery:
			if (isChecked) {
				statusStrArray[3] = "4";
			}else {
				statusStrArray[3] = "";
			}
			
			break;


		default:
			break;
		}
	}

	/**
	 * Display label for an after-sales status; unknown codes give an empty string.
	 */
	public static String getTextByStatus(int status){
		String text = "";
		switch (status) {
		case BUYER_APPLIED:
			text = "未处理";
			break;
		case NOT_APPLY:
			text = "未申请";
			break;
		case BUYER_CANCEL:
			text = "取消申请";
			break;
		case SALER_NOT_AGREED:
			text = "企业不同意";
			break;
		case BUYER_WAIT_DELIVERY:
			text = "待买家发货 ";
			break;
		case SALER_WAIT_CONFIRM_DELIVERY:
			text = "待企业收货确认";
			break;
		case SALER_WAIT_DELIVERY:
			text = "待企业发货-换货";
			break;
		case BUYER_WAIT_CONFIRM:
			text = "待买家确认收货-换货";
			break;
		case REFUNDING:
			text = "退款中";
			break;
		case CLOSED:
			text = "退/换货结束";
			break;
		case REFUND_FAILURE:
			text = "退款失败";
			break;
		default:
			break;
		}
		return text;
	}
	
	/**
	 * 1 return, 2 refund only, 3 exchange; any other type gives an empty string.
	 */
	public static String getRefundedText(int type){
		String text = "";
		switch (type) {
		case 1:
			text = "退货";
			break;
		case 2:
			text = "仅退款";
			break;
		case 3:
			text = "换货";
			break;
		default:
			break;
		}
		return text;
	}
	
	/**
	 * Default is left hidden, right shown; BUYER_APPLIED shows both as refuse and agree, the two
	 * receive/deliver statuses only relabel the right button, and terminal or buyer-side statuses
	 * hide it. bean must be non-null.
	 */
	public static void showButtonByStatus(Context ctx,Button btnLeft,Button btnRight,View viewLine,GoodsBean bean){
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
		if (viewLine != null) {
			viewLine.setVisibility(View.GONE);
		}
		switch (bean.getStatus()) {
		
		case NOT_APPLY:
		case BUYER_CANCEL:
		case SALER_NOT_AGREED:
		case BUYER_WAIT_DELIVERY:
		case REFUNDING:
		case CLOSED:
		case REFUND_FAILURE:
		case BUYER_WAIT_CONFIRM:
			btnRight.setVisibility(View.GONE);
			break;
		case BUYER_APPLIED:
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setText(ApplicationHelper.getInstance().getResources().getString(R.string.refused));
			btnRight.setText(ApplicationHelper.getInstance().getResources().getString(R.string.agree));
			break;
		case SALER_WAIT_CONFIRM_DELIVERY:
			btnRight.setText(ApplicationHelper.getInstance().getResources().getString(R.string.confirm_receiving));
			break;
		case SALER_WAIT_DELIVERY:
			btnRight.setText(ApplicationHelper.getInstance().getResources().getString(R.string.deliver_goods));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * flag true means the right (agree/confirm) button, false the left (refuse) one; only
	 * BUYER_APPLIED reacts to false.
	 */
	public static void dealByStatus(Context ctx,Handler handler,GoodsBean bean,boolean flag){
		System.out.println("dealByStatus bean.getStatus()==========" + bean.getStatus());
		String url = "";
		switch (bean.getStatus()) {
		case BUYER_APPLIED:
			if (!flag) {
				url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SALERPROCESSREFUND);
				// updateStatus 1 refuses here and 0 agrees below; both use the same endpoint with
				// the current status attached.
				buildConfirmDialog(ctx, url, "确认拒绝售后申请？", bean, handler, 10006, 1);
			}else {
				System.out.println("bean.getRefundType()====" + bean.getRefundType());
				try {
					// Refund types 1 (return) and 3 (exchange) go to RefundActivity first; others
					// get a direct agree request. A non-numeric type throws here and nothing
					// happens.
					int type = Integer.parseInt(bean.getRefundType());
					System.out.println("type==========" + type);
					if (1== type || 3 == type) {
						Intent intent = new Intent(ctx,RefundActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Bean", bean);
						intent.putExtras(bundle);
						ctx.startActivity(intent);
						
					}else {
						url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SALERPROCESSREFUND);
						buildConfirmDialog(ctx, url, "确认同意售后申请？", bean, handler, 10005, 0);
					}
				} catch (Exception e) {
				}
			}
			break;
			
		case SALER_WAIT_CONFIRM_DELIVERY:
			if (flag) {
				url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SALERCONFIRM);
				buildSalerConfirmialog(ctx, url, "是否确认收货？", bean, handler, SALES_COMFIRM);
			}
			break;
		case SALER_WAIT_DELIVERY:
			if (flag) {
				Intent intent = new Intent(ctx,ChooseLogisticsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Bean", bean);
				intent.putExtra("flag", true);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the confirm button sends the request; the cancel listener does nothing itself.
	 */
	public static void buildConfirmDialog(final Context ctx,final String url,String text,final GoodsBean bean,final Handler handler,final int tag, final int updateStatus){
		HSDialog dialog = new HSDialog(ctx).buildSample();
		dialog.setTitle(text);
		dialog.setPositiveButton(
				ctx.getResources().getString(R.string.confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getRefund(ctx,url, bean, handler, tag, updateStatus);
					}
				});
		dialog.setNegativeButton(
				ctx.getResources().getString(R.string.cacel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
		dialog.show();
	}
	
	public static void buildSalerConfirmialog(final Context ctx,final String url,String text,final GoodsBean bean,final Handler handler,final int tag){
		HSDialog dialog = new HSDialog(ctx).buildSample();
		dialog.setTitle(text);
		dialog.setPositiveButton(
				ctx.getResources().getString(R.string.confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getSalerConfirm(ctx,url,bean, handler, tag);
					}
				});
		dialog.setNegativeButton(
				ctx.getResources().getString(R.string.cacel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
		dialog.show();
		
	}
	
	public static void getRefund(final Context ctx,final String url,final GoodsBean bean,final Handler handler,final int tag,final int updateStatus){
		String tmpUrl = AnalyzeUtils.getSalesRefusedlUrl(url, bean.getUserId(), bean.getOrderId(), bean.getRefId(), updateStatus, bean.getStatus());
		AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag, GoodsBean.class);
	}
	
	public static void getAgreeRefund(final Context ctx,final String url,final GoodsBean bean,final Handler handler,final int tag,final int updateStatus){
		String tmpUrl = AnalyzeUtils.getSalesRefusedlUrl(url, bean.getUserId(), bean.getOrderId(), bean.getRefId(), updateStatus, bean.getStatus());
		AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag, GoodsBean.class);
	}
	
	public static void getSalerConfirm(final Context ctx,final String url,final GoodsBean bean,final Handler handler,final int tag){
		String tmpUrl = AnalyzeUtils.getSalerConfirmUrl(url, bean.getUserId(), bean.getOrderId(), bean.getRefId(), bean.getRefundType(), bean.getStatus());
		AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag, GoodsBean.class);
	}
	
	public static void getSalerDelivey(final Context ctx,final String url,final GoodsBean bean,ExpressItem item,final Handler handler,final int tag){
		String tmpUrl = AnalyzeUtils.getSalerDeliveyUrl(url, bean,item );
		AnalyzeUtils.getSingleBean(ctx, tmpUrl, handler, tag, GoodsBean.class);
	}

}
