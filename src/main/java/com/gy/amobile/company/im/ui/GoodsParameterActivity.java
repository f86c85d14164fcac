/*
 * Lists a goods item's basic parameters as key and value rows under a title. initData takes the
 * "BASIC_PARAMS" list that GoodsDetailActivity puts in the extras and casts its first element to a
 * list of BasicParameter. It adds one black row per parameter and commits the table once.
 */
package com.gy.amobile.company.im.ui;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.im.model.GoodsShopEntity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

public class GoodsParameterActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	List<GoodsShopEntity.BasicParameter> params;


	@Override
	public void setRootView() {
		setContentView(R.layout.hstableview_and_title);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.goods_parameters));
	}

	@Override
	protected void initData(){
		super.initData();
		try {
			ArrayList list = getIntent().getExtras().getParcelableArrayList(
					"BASIC_PARAMS");
			// An empty list, or a first element that is null or empty, leaves the table with no
			// rows. Any exception, such as missing extras or an element of another type, is only
			// printed, and the screen then shows just the title.
			if (list.size()>0) {
				params = (List<GoodsShopEntity.BasicParameter>) list.get(0);
				
				if (params != null && params.size() > 0) {
					for (int i = 0; i < params.size(); i++) {
						GoodsShopEntity.BasicParameter tmp = params.get(i);
						// Each row index is the parameter's position in the list, so rows keep the
						// order in which the detail screen sent them.
						hsTableview.addTableItem(i, tmp.getKey(), tmp.getValue(),
								R.color.black,false);
					}
					hsTableview.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
