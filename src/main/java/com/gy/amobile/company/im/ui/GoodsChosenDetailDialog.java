/*
 * Wraps a bottom-anchored dialog for choosing goods options. build inflates the layout and creates
 * the Dialog, and it must run before any method that touches the views. addView appends one row
 * per option key, with one button per value. setAttribute and setPriceAttribute fill in the title,
 * price and icon, and getNum reads the chosen amount. Within a row, a tap calls the listener
 * first, then flips the tapped button's Boolean tag and clears the tags of the other buttons, so
 * at most one button per row is tagged true.
 */
package com.gy.amobile.company.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.im.model.GoodsShopEntity;
import com.gy.amobile.company.model.AddAndSubView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsChosenDetailDialog {
     private Context ctx;  
 	private Display display;
 	
 	private Dialog dialog;
 	private View view;
 	private LinearLayout llMain;

 	private ImageView ivIcon;
 	private TextView tvTitle;
 	private TextView tvPrice;
 	
 	private Button btAddShoppingCart;
 	private Button btBuyNow;
 	private Button btContract;
 	private AddAndSubView amountView;
 	/**
 	 * Stores only the context and display; no views exist until build runs.
 	 */
 	public  GoodsChosenDetailDialog(Context context){
 		this.ctx = context;  
 		WindowManager windowManager = (WindowManager) context
 				.getSystemService(Context.WINDOW_SERVICE);
 		display = windowManager.getDefaultDisplay();

 	}
 	
 	/**
 	 * Returns this for chaining; calling it again replaces both the view and the dialog.
 	 */
 	public GoodsChosenDetailDialog build(){
 		view = LayoutInflater.from(ctx).inflate(R.layout.ec_goods_detail_dialog_menu, null);
 		llMain=(LinearLayout) view.findViewById(R.id.ll_dialog_content);
 		ivIcon=(ImageView) view.findViewById(R.id.iv_icon);
 		
 		tvTitle=(TextView) view.findViewById(R.id.tv_title);
 		tvPrice=(TextView) view.findViewById(R.id.tv_price);
 		LinearLayout priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
 		// The price row is forced visible here.
 		priceLayout.setVisibility(View.VISIBLE);
 		amountView=(AddAndSubView) view.findViewById(R.id.asv_amount);

 		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
 		dialog.setContentView(view);
 		// Tapping outside the dialog dismisses it.
 		dialog.setCanceledOnTouchOutside(true);
 		Window dialogWindow = dialog.getWindow();
 		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
 		// Anchors the window at the bottom center of the screen.
 		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
 		LinearLayout ll=(LinearLayout) view.findViewById(R.id.lLayout_bg);

 		return this;
 		
 	}
 	/**
 	 * Looks up the id in the built view, so build must come first and the id must belong to a
 	 * Button.
 	 */
 	public void setClickListener(int id, View.OnClickListener l){
 		Button bt=(Button) view.findViewById(id);
 		bt.setOnClickListener(l);
 	}
 
 	/**
 	 * Adds one option row: a label showing key and a run of buttons, one per sub, each passing its
 	 * own sub to the listener. A null values list still adds the row, with only its label. The
 	 * context must be a BaseActivity for the cast below.
 	 */
 	public void addView(final String key, final List<GoodsShopEntity.PropItem.Sub>  values,final GoodsChosenButtonListener buttoListener)  
 	{  
 		final DisplayMetrics dm = new DisplayMetrics();
 		((BaseActivity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
 		int widthPixels = dm.widthPixels;
 		int heightPixels = dm.heightPixels;
	
 		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.ec_goods_detail_layout_chose_dialog_content,  
 				null);  
 		TextView tvKey=(TextView) tempItemView.findViewById(R.id.tv_key);
 		LinearLayout llContent=(LinearLayout) tempItemView.findViewById(R.id.ll_value_content_item);
 		// The child count is taken before this row is added, so the first row gets 0 and the third
 		// row gets 2.
 		int count=llMain.getChildCount();
 		tvKey.setText(key);
 		if(values!=null){
 			
 			final Button[] btn=new Button[values.size()];
 			
 			for(int i=0;i<values.size();i++){
 				final GoodsShopEntity.PropItem.Sub sub = values.get(i);
 					btn[i]=new Button(ctx);
 					// Ids are row * 2000 + position, e.g. the second value of the third row (count
 					// 2) gets 4001; ids stay distinct while each row has fewer than 2000 values.
 					btn[i].setId(count*2000+i);
 					btn[i].setText(values.get(i).getVname());
 					btn[i].setTextColor(Color.GRAY);
 					btn[i].setBackgroundResource(R.drawable.goodsdetail_item_border);
 					// A fixed size of 120 by 60 pixels with a 20px left margin, not scaled by
 					// screen density.
 					LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(120,60);
 	 				btParams.setMargins(20, 0, 0, 0);
 	 				llContent.addView(btn[i], btParams);

 				}
 			
 			for(int i=0;i<btn.length;i++){
 				final GoodsShopEntity.PropItem.Sub sub = values.get(i);
                 // Tags start false; a tag marks which button in the row is currently toggled on.
                 btn[i].setTag(false);
 				btn[i].setOnClickListener(new View.OnClickListener() { 
 					@Override  
 					public void onClick(View v) { 
 						
 						// The listener runs before any tag changes, so it sees the tapped button's
 						// previous state.
 						buttoListener.click((Button)v,btn,sub);
 						// The toggle lets a second tap on the same button turn it off again.
 						v.setTag(!(Boolean)v.getTag());
 						for(int j=0;j<btn.length;j++){
 							if(v!=btn[j]){
 								// The other buttons are reset so that at most one button per row
 								// is on.
 								btn[j].setTag(false);
 							}
 						}

 					} 
 				}); 
 			
 			}
        
 		}
 		llMain.addView(tempItemView);  
 	}  
 	/**
 	 * Works like the list variant, but the labels come from plain strings and the listener always
 	 * receives null as its data.
 	 */
 	public void addView(final String key, final String[]  values,final GoodsChosenButtonListener buttoListener)  
 	{  
 		final DisplayMetrics dm = new DisplayMetrics();
 		((BaseActivity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
 		int widthPixels = dm.widthPixels;
 		int heightPixels = dm.heightPixels;
	
 		View tempItemView = LayoutInflater.from(ctx).inflate(R.layout.ec_goods_detail_layout_chose_dialog_content,  
 				null);  
 		TextView tvKey=(TextView) tempItemView.findViewById(R.id.tv_key);
 		LinearLayout llContent=(LinearLayout) tempItemView.findViewById(R.id.ll_value_content_item);
 		int count=llMain.getChildCount();
 		tvKey.setText(key);
 		if(values!=null){
 			
 			final Button[] btn=new Button[values.length];
			
 			for(int i=0;i<values.length;i++){
 					btn[i]=new Button(ctx);
 					btn[i].setId(count*2000+i);
 					btn[i].setText(values[i]);
 					btn[i].setTextColor(Color.GRAY);
 					btn[i].setBackgroundResource(R.drawable.goodsdetail_item_border);
 					LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(120,60);
 	 				btParams.setMargins(20, 0, 0, 0);
 	 				llContent.addView(btn[i], btParams);

 				}
 			
 			for(int i=0;i<btn.length;i++){
                 btn[i].setTag(false);
 				btn[i].setOnClickListener(new View.OnClickListener() { 
 					@Override  
 					public void onClick(View v) { 
 						
 						buttoListener.click((Button)v,btn,null);
 						v.setTag(!(Boolean)v.getTag());
 						for(int j=0;j<btn.length;j++){
 							if(v!=btn[j]){
 								btn[j].setTag(false);
 							}
 						}

 					} 
 				}); 
 			
 			}
        
 		}
 		llMain.addView(tempItemView);  
 	}  
 	/**
 	 * Reads the amount chosen in the dialog's add/subtract view.
 	 */
 	public int getNum(){
 		return amountView.getNum();
 	}
 
 	public void setAttribute(String title,String price)
 	{
 		tvTitle.setText(title);
 		tvPrice.setText(price);

 	}
 	public void setAttribute(String title,String price,String url)
 	{
 		tvTitle.setText(title);
 		tvPrice.setText(price);
 		// The icon loads asynchronously through the shared ImageLoader with the app's display
 		// options.
 		ImageLoader.getInstance().displayImage(url, ivIcon, ApplicationHelper.options);

 	}
 	public void setPriceAttribute(String price,String url)
 	{
 	

 		tvPrice.setText(price);
 		ImageLoader.getInstance().displayImage(url, ivIcon, ApplicationHelper.options);

 	}
 	
   public void addContent()
   {
	  
		
		
   }
 	public void show(){
 		dialog.show();
 	}
 	public boolean isShow(){
 		return dialog.isShowing();
 	}
 	
	public void cancel(){
 		dialog.cancel();
 	}

}
