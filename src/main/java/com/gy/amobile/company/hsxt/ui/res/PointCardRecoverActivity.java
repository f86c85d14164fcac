/*
 * Lists point cards with checkboxes and removes the checked ones when the recover button is
 * pressed. The cards live only in an in-memory list built in initData. The inner adapter reads
 * that shared list directly, and each card's checked flag is kept on the PointCardInfo object
 * itself. Row checkboxes and their surrounding area write that flag, recoverCard reads it, and
 * every change is followed by a redraw.
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.PointCardInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 回收积分卡
 *
 */
public class PointCardRecoverActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_listview)
	private HSListView listView;
	@BindView(id = R.id.bt_recover,click = true)
	private Button btRecover;
	/**
	 * The adapter keeps no copy of its own; getCount, getItem and getView all read the list field.
	 */
	private ListviewAdaper adapter = new ListviewAdaper();
	private List<PointCardInfo> list;
	/**
	 * Rebuilt on every recoverCard call, so it only ever holds the cards removed by the latest
	 * press.
	 */
	private List<PointCardInfo> removeList;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_point_card_recover);
	}
	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<PointCardInfo>();
		PointCardInfo info = new PointCardInfo();
		info.setId(1);
		info.setCardNo(73);
		info.setState("实名认证");
		info.setOpenDate("2014-01-08");
		list.add(info);
		
		PointCardInfo info1 = new PointCardInfo();
		info1.setId(1);
		info1.setCardNo(65);
		info1.setState("实名认证");
		info1.setOpenDate("2014-03-08");
		list.add(info1);
		
		PointCardInfo info2 = new PointCardInfo();
		info2.setId(1);
		info2.setCardNo(585);
		info2.setState("实名认证");
		info2.setOpenDate("2014-11-11");
		list.add(info2);
		
	}
	
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.point_card_recover));
		
		listView.setAdapter(adapter);
		// Pull-up loading is turned off. Both callbacks just stop the refresh animation and redraw
		// from the same in-memory list, without reloading anything.
		listView.setPullLoadEnable(false);
		/***
		 * 设置监听器
		 */
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
					listView.stopRefreshData();
					//更新数据
					adapter.refresh();
			}

			@Override
			public void onLoadMore() {
					listView.stopRefreshData();
					//更新数据
					adapter.refresh();

			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_recover:
			recoverCard();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Checked cards are collected first and removed in one step, so the loop index never shifts
	 * while entries are being deleted.
	 */
	private void recoverCard() {
		removeList = new ArrayList<PointCardInfo>();
		for(int i=0;i<list.size();i++){
			PointCardInfo info  = list.get(i);
			boolean isCheck = info.isChecked();
			if(isCheck){
				removeList.add(info);
			}
		}
		// removeAll drops every list entry equal to a collected card; the redraw then shows only
		// the remaining cards.
		list.removeAll(removeList);
		adapter.refresh();
	}

	private class ListviewAdaper extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}
		
		public void refresh(){
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Captured by both listeners below, so a tap always writes to the card at the position
			// this row was bound for.
			final int index = position;

			if (v == null) {
				v = View.inflate(aty,R.layout.hsxt_res_card_recover_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.cardNum = (TextView) v.findViewById(R.id.tv_card_num);
				viewHolder.state = (TextView) v.findViewById(R.id.tv_state);
				viewHolder.openCardDate = (TextView) v.findViewById(R.id.tv_open_card_date);
				viewHolder.checkBox = (CheckBox) v.findViewById(R.id.cb);
				viewHolder.llCheckbox = (LinearLayout) v.findViewById(R.id.ll_checkbox);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			PointCardInfo info = list.get(position);
			viewHolder.cardNum.setText(info.getCardNo()+"");
			viewHolder.state.setText(info.getState());
			viewHolder.openCardDate.setText(info.getOpenDate());
			// A recycled row still carries the listener for its previous position. Without
			// clearing it, setChecked would fire that listener and write this card's state into
			// the other card.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(info.isChecked());

			viewHolder.checkBox.setTag(position);
			viewHolder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {

							PointCardInfo pci = list.get(index);
							pci.setChecked(arg1);
							notifyDataSetChanged();

						}
					});
			//添加单击
			 viewHolder.llCheckbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					PointCardInfo pci = list.get(index);
					boolean isCheck = pci.isChecked();
					pci.setChecked(!isCheck);
					notifyDataSetChanged();
				}
			});

			return v;
		} 
	}
	
	/**
	 * One holder per inflated row, stored in the row's tag so reused rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		private TextView cardNum,state,openCardDate;
		private CheckBox checkBox;
		private LinearLayout llCheckbox;
	}

}
