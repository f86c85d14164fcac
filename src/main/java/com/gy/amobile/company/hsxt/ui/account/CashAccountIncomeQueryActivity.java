/*
 * Lists cash account income records page by page, with popup filters for record type and date
 * range above the list. initData prepares the type names and the empty record list, initWidget
 * wires both popup menus and the pull-to-refresh list, and widgetClick opens a menu under its
 * header. A type choice sets curTypeId, which the refresh and load-more handlers pass to
 * getBusinessDatas along with a page number derived from the rows already shown. ListviewAdapter
 * draws rows from businessList, the list the paging code also writes. getBusinessType and
 * refreshSpinnerView can replace the type names with names and ids sent by the server.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.CacheBusinessService;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金账户收入查询
 * 
 */
public class CashAccountIncomeQueryActivity extends BaseActivity {

    @BindView(id = R.id.lv_hsxt_business_query)
    private HSListView listView;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.ll_type, click = true)
    private LinearLayout llType;// 类型
    @BindView(id = R.id.ll_date, click = true)
    private LinearLayout llDate;// 日期
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.iv_dropdown_date, click = true)
    private ImageView ivDate;
    @BindView(id = R.id.iv_dropdown_type, click = true)
    private ImageView ivType;

    /**
     * Date filter labels from a string array resource; the menu position indexes into this array.
     */
    private String[] dates;

    /**
     * Rows shown by the adapter; getCount reads its size, so this list must be non-null before the
     * list view is drawn.
     */
    private List<ToolOrderBean> businessList;
    private List<ToolOrderBean> tempList;
    private ArrayList<String> businessTypeList;// 业务类型名称
    /**
     * Null until getBusinessType runs; while it is null, the type menu position itself is used as
     * the type id.
     */
    private List<Integer> businessTypeIdList;// 业务类型ID

    private int count;// 数据总数
    /**
     * Rows requested per page; also the divisor used to derive the next page number.
     */
    private final static int PAGE_COUNT = 2;// 每页数据数
    private int curTypeId;// 当前查询的type
    private int curTypeDateId;
    final ListviewAdapter adapter = new ListviewAdapter();

    PopupMenu menuType;
    PopupMenu menuDate;
    private int selectItemType = 0;
    private int selectItemDate = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        dates = getResources().getStringArray(R.array.hsxt_qkey_date);
        // 一级列表初始化
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);

        menuType = new PopupMenu(aty);
        // businessTypeList must already exist at this point; initData is where it is created.
        menuType.addItems(businessTypeList);

        menuType.setSelectorItem(selectItemType);
        menuDate.setSelectorItem(selectItemDate);

        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
                selectItemType = position;
                menuType.setSelectorItem(position);
                // Example: with no id list, picking 收入 at position 1 sets curTypeId to 1. Once
                // refreshSpinnerView has filled the ids, the same position maps to the server id
                // at that index.
                curTypeId = businessTypeIdList != null ? businessTypeIdList.get(position) : position;

                PopupMenu.dropRotation(ivType, 180, 0);
                menuType.dismiss();
            }
        });

        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The date choice only updates the label and selectItemDate; it does not change
                // curTypeId or start a query.
                tvDate.setText(dates[position]);
                selectItemDate = position;
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180, 0);
                menuDate.dismiss();
            }
        });
        // Dismissing a menu, including by tapping outside it, turns its arrow back from 180 to 0
        // degrees, undoing the turn widgetClick makes when it opens the menu.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180, 0);
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180, 0);
            }
        });
        // 记录列表
        listView.setAdapter(adapter);

        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        listView.setPullLoadEnable(true);

        listView.setOnRefreshListener(new HSRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("onRefresh");
                int count = adapter.getCount();
                // The next page is one past the pages already shown: 0 rows give page 1, 2 rows
                // give page 2, and 3 rows give ceil(1.5)+1 = 3. Dividing by a double keeps the
                // fraction, so a partly filled page still counts as a page.
                int page = (int) (Math.ceil(count / (double) PAGE_COUNT) + 1);
                getBusinessDatas(page, curTypeId);
                // The refresh indicator stops and the adapter refreshes as soon as the call
                // returns, not from a reply callback.
                listView.stopRefreshData();
                adapter.refresh();

            }

            @Override
            public void onLoadMore() {
                System.out.println("onLoadMore");
                // Uses the same page rule as onRefresh, so both gestures ask for the page after
                // the current rows.
                int count = adapter.getCount();
                int page = (int) (Math.ceil(count / (double) PAGE_COUNT) + 1);
                getBusinessDatas(page, curTypeId);
                listView.stopRefreshData();
                adapter.refresh();
            }
        });
        titleBar.setTitleText(getResources().getString(R.string.cash_income_query));
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts with two fixed names, all and income; getBusinessType later replaces this list.
        businessTypeList = new ArrayList<String>();
        businessList = new ArrayList<ToolOrderBean>();


        businessTypeList.add("全部");
        businessTypeList.add("收入");

        ToolOrderBean bean = null;
        for (int index = 0; index < 10; index++) {
            bean = new ToolOrderBean();
        }

        adapter.refresh();
    }

    private void getBusinessDatas() {
        BusinessService service = new BusinessService();
        HSHud.showLoadingMessage(aty, "", true);
        // Replaces businessList with a new empty list, so the adapter reports zero rows until the
        // list is filled again.
        businessList = new ArrayList<ToolOrderBean>();


    }

    /**
     * 分页获取业务数据
     * 
     */
    private void getBusinessDatas(int page, int typeId) {
        BusinessService service = new BusinessService();
        HSHud.showLoadingMessage(aty, "", true);
        // businessList is created only when it is null, so earlier pages are kept and new ones can
        // be appended; tempList is new for each call.
        if (businessList == null) {
            businessList = new ArrayList<ToolOrderBean>();
        }
        tempList = new ArrayList<ToolOrderBean>();
        StringParams params = new StringParams();
        // All three values are sent as strings: the page number, the type filter and the fixed
        // page size of 2.
        params.put("page", String.valueOf(page));
        params.put("typeId", String.valueOf(typeId));
        params.put("count", String.valueOf(PAGE_COUNT));

    }

    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businessList.size();
        }

        /**
         * Tells the list both that the data changed and that the current data set is invalid,
         * which forces a full redraw.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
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
        public View getView(int position, View v, ViewGroup parent) {

            ViewHolder holder = null;

            // The five-item row layout is built only for a new view; a recycled view reuses its
            // holder from the tag, and no row text is set from the record here.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                ToolOrderBean bean = businessList.get(position);
                holder.hsTableView.addTableItem(0, R.color.content_font_color, -1, "", "");
                holder.hsTableView.addTableItem(1, -1, -1,
                        getResources().getString(R.string.serial_number_of_business), "");
                holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
                holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources().getString(R.string.happened_sum), "");
                holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.remainder_sum), "");
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                // Title font for the left text of item 0, date font for its right text, and title
                // font for the amount on the right of item 3.
                holder.hsTableView.setTextSize(R.id.tv_left, 0, getResources().getDimension(R.dimen.hstable_title_font));
                holder.hsTableView.setTextSize(R.id.tv_right, 0, getResources().getDimension(R.dimen.hstable_date_font));
                holder.hsTableView.setTextSize(R.id.tv_right, 3, getResources().getDimension(R.dimen.hstable_title_font));
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();

            }

            // A new listener is set each time a row is bound; the detail intent carries no extras.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aty, CashAccountIncomeQueryDetailActivity.class);
                    startActivity(intent);
                }
            });

            return v;
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.ll_type:
        case R.id.iv_dropdown_type:
            // The container and arrow ids share a case, so a tap on either opens the same menu
            // under the header.
            menuType.showAsDropDown(llType);
            PopupMenu.dropRotation(ivType, 0, 180);
            break;
        case R.id.ll_date:
        case R.id.iv_dropdown_date:
            menuDate.showAsDropDown(llDate);
            PopupMenu.dropRotation(ivDate, 0, 180);
            break;
        }
    }

    static class ViewHolder {
        HSTableView hsTableView;
    }

    /**
     * 业务类型
     */
    private void getBusinessType() {
        // Clears both type lists before a new load, so names and ids restart together at index 0.
        businessTypeList = new ArrayList<String>();
        businessTypeIdList = new ArrayList<Integer>();
        CacheBusinessService servive = new CacheBusinessService();

    }

    /** 加载Spinner数据 **/
    private void refreshSpinnerView(String json) {
        JSONObject jsonObject = JSONUtil.getJsonObject(json);
        String content;
        int id;
        try {
            // Each data entry needs both name and id. A missing one throws JSONException, which
            // leaves the lists filled only up to that entry and shows the load error.
            JSONArray jo = jsonObject.getJSONArray("data");
            int len = jo.length();
            for (int index = 0; index < len; index++) {
                JSONObject object = jo.getJSONObject(index);
                content = object.getString("name");
                id = object.getInt("id");
                // Names and ids are appended in the same order, which keeps menu position n paired
                // with id n for the type click handler.
                businessTypeList.add(content);
                businessTypeIdList.add(id);
            }

            menuType.addItems(businessTypeList);
            HSHud.dismiss();
        } catch (JSONException e) {
            HSLoger.debug(e.getMessage());
            HSHud.showErrorMessage(aty, "加载数据失败");
        }
    }
}
