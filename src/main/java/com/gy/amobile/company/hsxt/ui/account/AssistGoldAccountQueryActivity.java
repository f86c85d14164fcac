/*
 * Shows a query screen for one business account's transactions. The screen has two dropdown
 * filters, one for type and one for time period, and a table-style list. initData requests the
 * records through AnalyzeUtils.getBeanList and passes the shared handler. When the handler gets
 * message 200, it swaps in the received list and tells ListviewAdapter to redraw from
 * businessList. The two PopupMenu instances keep their own selected positions in selectItemType
 * and selectItemDate. Choosing an item updates the header text and the highlighted entry, and each
 * menu's arrow icon turns 0→180 on open and 180→0 on close.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * [企业协同商务账户下的辅助积分账户交易查询] <BR/>
 * 协同商务业务查询
 */
public class AssistGoldAccountQueryActivity extends BaseActivity {
  @BindView(id = R.id.title_bar)
  private TitleBar titleBar;

  @BindView(id = R.id.tv_hsxt_business_qkey_date)
  private TextView tvDate;

  @BindView(id = R.id.tv_hsxt_business_qkey_type)
  private TextView tvType;

  @BindView(id = R.id.lv_hsxt_business_query)
  private HSListView listView;

  @BindView(click = true, id = R.id.ll_type)
  private LinearLayout llType; // 下拉类型的 容器

  @BindView(click = true, id = R.id.ll_date)
  private LinearLayout llDate; // 下拉时间的 容器

  @BindView(click = true, id = R.id.iv_dropdown_type)
  private ImageView ivType;// 下拉类别的图标即箭头

  @BindView(click = true, id = R.id.iv_dropdown_date)
  private ImageView ivDate;// 下拉时间的图标即箭头

  /**
   * Backing data for ListviewAdapter. The handler replaces the whole list, so the adapter must
   * read this field on every call rather than keep its own copy.
   */
  private List<ToolOrderBean> businessList = new ArrayList<ToolOrderBean>();


  private List<Integer> businessTypeIdList;// 保存要查询的类型ID

  private List<ToolOrderBean> tempList;

  final ListviewAdapter adapter = new ListviewAdapter();


  private int count;// 每页加载数据大小

  private int selectItemType = 0; // 用于保存选中的的列表条目；实现在下拉菜单选择后再次打开默认选中
  private int selectItemDate = 0;

  private int curTypeId;// 记录当前选中的业务类型

  private int curTypeDateId;// 记录当前选中的时间

  PopupMenu menuDate;
  PopupMenu menuType;

  private String types[]; // 所有的需要查询的类别 显示数组
  private String dates[]; // 所有的时间类型 显示数组

  /**
   * Receives the result of the request started in initData. Only what == 200 is handled, and its
   * obj is cast to a ToolOrderBean list. Any other code is ignored, and the list keeps its
   * previous contents.
   */
  private Handler handler = new Handler() {

    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 200: {// 加载数据
          businessList = (ArrayList<ToolOrderBean>) msg.obj;
          // The handler has just replaced businessList, so the adapter must be told that its count
          // and items have changed.
          adapter.refresh();
          break;
        }
        default:
          break;
      }
    }

  };

  // 当前页码数量
  private static final int PAGE_COUNT = 2;

  @Override
  public void setRootView() {
    setContentView(R.layout.hsxt_business_query);
  }

  @Override
  public void initWidget() {
    super.initWidget();
    titleBar.setTitleText(getResources().getString(
        R.string.business_account_query));
    this.dates = this.getResources().getStringArray(R.array.hsxt_qkey_date); // 赋值时间
    this.types = this.getResources().getStringArray(
        R.array.hsxt_point_acc_query_type);// 赋值类型
    // The date menu is given half of the activity's width field. The type menu uses PopupMenu's
    // default size.
    this.menuDate = new PopupMenu(this.aty, this.width / 2);
    menuDate.addItems(dates);
    this.menuType = new PopupMenu(this.aty);
    menuType.addItems(types);

    // Restores the remembered positions so each menu reopens with the last choice highlighted.
    // Both start at 0, the first entry.
    this.menuType.setSelectorItem(selectItemType);
    this.menuDate.setSelectorItem(selectItemDate);

    this.menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        // The type text goes through PopupMenu.setTextShow, while the date text below is set
        // directly on tvDate.
        PopupMenu.setTextShow(aty, tvType, types[position]);
        selectItemType = position;
        menuType.setSelectorItem(position);
        // Turns the arrow back from 180 to 0, undoing the turn made in widgetClick when the menu
        // opened.
        PopupMenu.dropRotation(ivType, 180, 0);
        menuType.dismiss();
      }
    });

    this.menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        tvDate.setText(dates[position]);
        selectItemDate = position;
        menuDate.setSelectorItem(position);
        PopupMenu.dropRotation(ivDate, 180, 0);
        menuDate.dismiss();
      }
    });

    // Dismissing a menu by tapping outside it does not go through onItemClick, so the arrow is
    // also turned back here.
    this.menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        PopupMenu.dropRotation(ivType, 180, 0);

      }
    });

    this.menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        PopupMenu.dropRotation(ivDate, 180, 0);

      }
    });

    // 列表
    listView.setAdapter(adapter);
    listView.getHeadView().setBackgroundResource(R.drawable.bg);
    // Enables pull-up loading on the list. The load-more callback below has an empty body, so
    // pulling only fires the HSListView gesture.
    listView.setPullLoadEnable(true);
    listView.setOnRefreshListener(new HSRefreshListener() {

      @Override
      public void onRefresh() {
        // 可在此处刷新第一页数据
      }

      @Override
      public void onLoadMore() {
        // 在此处可加载更多数据
      }
    });

  }

  @Override
  protected void initData() {
    super.initData();
    // 请求地址
    String url =
        PersonHsxtConfig
            .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_BUSINESS_ACCOUNT_QUERY);
    // The request runs without filter parameters, so the type and date chosen in the menus do not
    // affect which records come back.
    AnalyzeUtils.getBeanList(aty, url, handler, ToolOrderBean.class);
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    // The whole container and the arrow icon are both clickable and lead to the same action.
    // Tapping either one opens the menu under its container and turns its arrow from 0 to 180.
    switch (v.getId()) {
      case R.id.ll_type:// 类型
      case R.id.iv_dropdown_type:
        this.menuType.showAsDropDown(llType);
        PopupMenu.dropRotation(ivType, 0, 180);
        break;
      case R.id.ll_date:// 时间段 容器
      case R.id.iv_dropdown_date:
        this.menuDate.showAsDropDown(llDate);
        PopupMenu.dropRotation(ivDate, 0, 180);
        break;
      default:
        break;
    }
  }



  /**
   * Reads businessList directly, so its size and items always match the list the handler last
   * stored.
   */
  private class ListviewAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return businessList.size();
    }

    // 刷新界面
    public void refresh() {
      this.notifyDataSetChanged();
      // Calls both notifyDataSetChanged and notifyDataSetInvalidated, so the list rebuilds its
      // rows instead of only rebinding them.
      this.notifyDataSetInvalidated();
    }

    @Override
    public Object getItem(int position) {
      return businessList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
      // A new row gets five labelled table items, indexes 0 to 4, taken from string resources.
      // Only item 3 gets the red2 colour and the title font size on its tv_right column. A
      // recycled row keeps the table it was first built with.
      if (v == null) {
        ViewHolder holder = new ViewHolder();
        v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
        holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
        final ToolOrderBean bean = businessList.get(position);
        holder.hsTableView.addTableItem(
            0,
            -1,
            -1,
            getResources().getString(R.string.business_number),
            "");
        holder.hsTableView.addTableItem(
            1,
            -1,
            -1,
            getResources().getString(R.string.business_time),
            "");
        holder.hsTableView.addTableItem(
            2,
            -1,
            -1,
            getResources().getString(R.string.business_type),
            "");
        holder.hsTableView.addTableItem(
            3,
            -1,
            R.color.red2,
            getResources().getString(R.string.happened_sum),
            "");
        holder.hsTableView.addTableItem(
            4,
            -1,
            -1,
            getResources().getString(R.string.after_deal_sum),
            "");

        holder.hsTableView.setIsListItem(true);
        holder.hsTableView.commit();
        holder.hsTableView.setTextSize(
            R.id.tv_right,
            3,
            getResources().getDimension(R.dimen.hstable_title_font));

        v.setTag(holder);

      } else {
        ViewHolder holder = (ViewHolder) v.getTag();

      }
      v.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Every row opens the same detail screen and passes no extras, so the detail screen
          // cannot tell which row was tapped.
          showActivity(aty, HSBCashAccountQueryDetailActivity.class);
        }
      });
      return v;
    }

  }


  /**
   * Holds the row's table view through setTag and getTag, so a recycled row does not have to look
   * it up again.
   */
  static class ViewHolder {
    HSTableView hsTableView;
  }
}
