/*
 * Lists tools that can be bought, each row with a name, price, image and checkbox. initData starts
 * a request through AnalyzeUtils.getBeanList. When the handler gets what 200, the list in msg.obj
 * replaces tools and the adapter is notified. setTestData adds three beans with no fields set and
 * does not notify. Tapping a row's image opens a preview with that tool in a Bundle. The title-bar
 * next button opens the order detail screen.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ToolBean;
import com.gy.amobile.company.hsxt.ui.business.ToolPicturePreviewActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.bitmap.HSBitmap;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;

import java.util.ArrayList;

/**
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerToolPurchaseActivity
 * @Description: 申购工具
 */
public class SerToolPurchaseActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_listview)
	private HSListView hsListView;
	
	/**
	 * Set when the field is declared, so getCount has a list before any data arrives. The handler
	 * may later swap in a whole new list.
	 */
	private ArrayList<ToolBean> tools = new ArrayList<ToolBean>();
	private ListViewAdapter adapter = new ListViewAdapter();
	/**
	 * Only what 200 is handled, and msg.obj is cast to a ToolBean list. Other codes leave tools as
	 * it is.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 200:
				tools = (ArrayList<ToolBean>)msg.obj;
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_tool_purchase_choose);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.tool_purchase));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
		
		// The next button opens the order detail screen whatever the checkboxes show.
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActivity(aty, SerToolPurchaseOrderDetailActivity.class);
			}
		});
		
		hsListView.setAdapter(adapter);
	}
	
	@Override
	protected void initData() {
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TOOLS_LIST);
		AnalyzeUtils.getBeanList(this, url, handler, ToolBean.class);
		// Runs after the request is started and appends to tools, not replacing it.
		setTestData();
		
	}
	/**
	 * 填入假数据
	 */
	private void setTestData() {
		// Each of the three beans has no fields set, so name and price come from the bean's
		// defaults.
		for(int i = 0 ; i < 3; i++) {
			ToolBean bean = new ToolBean();
			
			tools.add(bean);
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
	
	private class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tools.size();
		}

		@Override
		public Object getItem(int position) {
			return tools.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A view is inflated and its children looked up only when no recycled view is given.
			// Otherwise the holder comes from the tag.
			if(convertView == null) {
				vh = new ViewHolder();
				convertView =  LayoutInflater.from(aty).inflate(R.layout.hsxt_business_tool_list_item,null);
				vh.tvName = (TextView)convertView.findViewById(R.id.tv_tool_name);
				vh.tvPrice = (TextView)convertView.findViewById(R.id.tv_unit_price);
				vh.iv = (ImageView)convertView.findViewById(R.id.iv_tool);
				vh.cb = (CheckBox)convertView.findViewById(R.id.cb_checked_tool);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			final ToolBean tool = tools.get(position);
			HSBitmap.create();
			// The image is always this one drawable resource, whatever the tool.
			vh.iv.setImageResource(R.drawable.hs_gold_card_middle);
			vh.tvName.setText(tool.getProductName());
			// Appending an empty string turns the price into text before it is passed to setText.
			vh.tvPrice.setText(tool.getPrice()+"");
			// The listener is set again on each bind and holds the tool for this position, so a
			// recycled row previews its current tool. ToolBean must be Serializable for
			// putSerializable.
			vh.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 预览图标
					Bundle bundle = new Bundle();
					bundle.putSerializable("tool", tool);
					showActivity(aty, ToolPicturePreviewActivity.class,bundle);
				}
			});
			
			// The listener takes no action, so check changes are not stored anywhere in this
			// class.
			vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
				}
			});
			return convertView;
		}
	}
	/**
	 * Caches each row's views in the row's tag.
	 */
	class ViewHolder{
		TextView tvName;
		TextView tvPrice;
		ImageView iv;
		CheckBox cb;
		EditText etNumber;
	}
}
