/*
 * Shows a filterable, paged list of business records. initData seeds the list with ten empty
 * ToolOrderBean rows, and initWidget wires two popup filter menus and the pull-to-refresh list.
 * Each refresh or load-more posts page, type and page size to the business-query URL, and the
 * success callback appends one row per returned array element to businessList. The inner adapter
 * reads that field on every call, so clearing or replacing it changes what is shown. initWidget
 * reads businessTypeList, so initData must have created it first.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.CacheBusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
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
 * 投资积分账户—返回目录—订单查看
 */
public class SerInvestDividendQueryActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_hsxt_business_query)
    private HSListView listView;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;
    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;
    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;


    private String[] dates;//日期
    private ArrayList<String> businessTypeList;//类型
    private List<ToolOrderBean> businessList;//业务数据list
    private List<Integer> businessTypeIdList;//业务类型id
    /**
     * Created at field initialisation. getCount and getItem read the businessList field each time,
     * so the adapter follows whichever list that field holds.
     */
    final ListviewAdapter adapter = new ListviewAdapter();

    //筛选条件
    private int curTypeId;//类型id
    private int curTypeDateId;//日期类型id
    /**
     * Sent as the count request parameter and used as the divisor when computing the next page. A
     * response longer than this is not appended.
     */
    private static final int PAGE_COUNT=2;//每页条数
    /**
     * Holds the length of the data array in the last successful response. onLoadMore declares its
     * own local count that shadows this field.
     */
    private int count;//为判断是否够

    /**
     * Holds the menu positions last picked. They are passed to setSelectorItem so each menu shows
     * that item as selected; both start at 0.
     */
    private int selectItemType = 0;
    private int selectItemDate = 0;
    /**
     * True only while businessList still holds the ten empty rows from initData. The first refresh
     * or load-more clears them before requesting data.
     */
    private boolean placeholderRows;//列表中是否还是占位行

    PopupMenu menuType;
    PopupMenu menuDate;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        //筛选条件滑动菜单
        dates = getResources().getStringArray(R.array.hsxt_qkey_date);
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);

        menuType = new PopupMenu(aty);
        // Needs businessTypeList, which initData creates, to exist at this point.
        menuType.addItems(businessTypeList);

        menuType.setSelectorItem(selectItemType);
        menuDate.setSelectorItem(selectItemDate);

        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
                selectItemType = position;
                // The request's typeId is the menu position, not an entry of businessTypeIdList.
                // Picking the third entry (index 2) sends typeId=2 on the next refresh or
                // load-more; picking does not send a request itself.
                curTypeId = position;
                menuType.setSelectorItem(position);
                PopupMenu.dropRotation(ivType, 180,0);
                menuType.dismiss();
            }
        });
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The date choice only changes the label and the selected index. The requests in
                // this class send no date parameter.
                tvDate.setText(dates[position]);
                selectItemDate = position;
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180,0);
                menuDate.dismiss();
            }
        });

        // Turns the arrow back from 180 to 0 whenever the menu closes, undoing the 0 to 180 turn
        // widgetClick makes when it opens.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180,0);
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180,0);
            }
        });

        listView.setAdapter(adapter);
        //设置headView颜色
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener() {

            @Override
            public void onRefresh() {
                System.out.println("onRefresh");
                // Drops rows from all earlier pages and any placeholders, so the reply to the
                // page-1 request becomes the whole list.
                businessList.clear();
                placeholderRows = false;
                // A refresh reloads from page 1.
                getBusinessDatas(1, curTypeId);
                // The indicator is stopped and the list redrawn right after the request is posted.
                // The success callback calls adapter.refresh again once its rows are appended.
                listView.stopRefreshData();
                adapter.refresh();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the rows already held; the placeholder rows are dropped
                // first. With 5 rows: ceil(5 / 2) + 1 = 4.
                System.out.println("onLoadMore");
                if (placeholderRows) {
                    businessList.clear();
                    placeholderRows = false;
                }
                // A local that shadows the field count. Right after the placeholders are cleared
                // it is 0, so page = ceil(0 / 2) + 1 = 1.
                int count = adapter.getCount();
                int page = (int) Math.ceil((double) count / PAGE_COUNT) + 1;
                getBusinessDatas(page, curTypeId);
                listView.stopRefreshData();
                adapter.refresh();
            }
        });

        titleBar.setTitleText(getResources().getString(R.string.invest_query));
    }

    @Override
    protected void initDataFromThread() {
        super.initDataFromThread();

    }

    @Override
    protected void initData() {
        super.initData();

        businessTypeList = new ArrayList<>();
        businessList = new ArrayList<>();

        businessTypeList.add("全部");
        businessTypeList.add("投资积分数");
        businessTypeList.add("积分转账");

         /*模拟数据*/
        for (int i = 0; i < 10; i++) {
            ToolOrderBean bs = new ToolOrderBean();
            businessList.add(bs);
        }
        placeholderRows = true;
        adapter.refresh();
    }

    /**
     * 获取业务查询初始化数据
     */
    private void getBusinessDatas() {
        // Loads without paging. businessList is replaced by a new empty list, which the adapter
        // picks up through the field. No parameters are sent, and each element of data adds one
        // row; placeholderRows is not changed here.
        IBusinessService businessService = new BusinessService();
        HSHud.showLoadingMessage(aty, "", true);
        businessList = new ArrayList<ToolOrderBean>();
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try {
                    // A response without a data array throws JSONException and shows the
                    // load-failure message instead of adding rows.
                    JSONArray jsa = jsonObject.getJSONArray("data");
                    count = jsa.length();

                    for (int i = 0; i < count; i++) {
                        ToolOrderBean bs = new ToolOrderBean();
                        jsa.getJSONObject(i);
                        businessList.add(bs);
                    }

                    adapter.refresh();
                    HSHud.dismiss();
                } catch (JSONException e) {
                    HSLoger.debug(e.getMessage());
                    HSHud.showErrorMessage(aty, "加载数据失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(aty, msg);
                HSHud.dismiss();
            }
        }, null);
    }

    /**
     * 按页码和类型请求数据
     */
    private void getBusinessDatas(int page, int typeId) {
        IBusinessService businessService = new BusinessService();
        HSHud.showLoadingMessage(aty, "", true);
        // Creates the list only when it is missing, so rows already held are kept and this page is
        // appended after them.
        if (null == businessList) {
            businessList = new ArrayList<>();
        }
        // Collects only this response's rows. It is final so the anonymous callback can capture
        // it.
        final List<ToolOrderBean> tempList = new ArrayList<>();

        StringParams params = new StringParams();

        // All three values are sent as strings. page starts at 1, typeId is the current menu
        // position, and count is always PAGE_COUNT.
        params.put("page", String.valueOf(page));
        params.put("typeId", String.valueOf(typeId));
        params.put("count", String.valueOf(PAGE_COUNT));

        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), aty, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                JSONObject jsonObject = JSONUtil.getJsonObject(json);
                try {
                    JSONArray jsa = jsonObject.getJSONArray("data");
                    count = jsa.length();
                    for (int i = 0; i < count; i++) {
                        ToolOrderBean bs = new ToolOrderBean();
                        jsa.getJSONObject(i);
                        tempList.add(bs);
                    }

                    // Rows are appended only when the response holds at most PAGE_COUNT elements.
                    // With 3 elements neither branch runs and nothing is added, yet the count
                    // field still becomes 3.
                    if(count<PAGE_COUNT){
                        businessList.addAll(tempList);
                    }else if(count==PAGE_COUNT){
                        businessList.addAll(tempList);
                    }
                    adapter.refresh();
                    HSHud.dismiss();
                } catch (JSONException e) {
                    HSLoger.debug(e.getMessage());
                    HSHud.showErrorMessage(aty, "加载数据失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the server message is shown and the loading indicator is dismissed.
                // businessList keeps its earlier rows.
                HSHud.showErrorMessage(aty, msg);
                HSHud.dismiss();
            }
        }, params);
    }

    //点击事件
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The row and its arrow both open the same menu below the row, and the arrow turns
            // from 0 to 180.
            case R.id.ll_type:
            case R.id.iv_dropdown_type:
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

    /**
     * 获取业务类型
     */
    private void getBusinessType() {
        // Both lists are recreated, so the three names added in initData are dropped and only
        // server entries remain. This request goes through CacheBusinessService rather than
        // BusinessService.
        businessTypeList = new ArrayList<>();
        businessTypeIdList = new ArrayList<>();

        IBusinessService businessService = new CacheBusinessService();
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), aty, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                refreshSpinnerView(json);
            }

            @Override
            public void onFailure(String msg) {
                HSHud.showErrorMessage(aty, msg);
            }
        }, null);
    }

    /**
     * 刷新类型菜单
     */
    private void refreshSpinnerView(String json) {
        JSONObject jsonObject = JSONUtil.getJsonObject(json);
        try {
            // Expects data to be an array of objects, each with name and id. Entry i goes into
            // both lists at index i, keeping them parallel. A missing key throws JSONException
            // after earlier entries were already added, so the lists keep a partial set.
            JSONArray jo = jsonObject.getJSONArray("data");
            int len = jo.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = jo.getJSONObject(i);
                String content = object.getString("name");
                int id = object.getInt("id");
                businessTypeList.add(content);
                businessTypeIdList.add(id);
            }
            // Passes the rebuilt name list to the type menu; positions in it match
            // businessTypeIdList.
            menuType.addItems(businessTypeList);
            HSHud.dismiss();
        } catch (JSONException e) {
            HSLoger.debug(e.getMessage());
            HSHud.showErrorMessage(aty, "加载数据失败");
        }
    }



    /**
     * listView 的adapter
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field at call time, so the count follows the list replacement done in
            // getBusinessDatas().
            return businessList.size();
        }

        public void refresh() {
            // 刷新 list
            this.notifyDataSetChanged();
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
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a newly inflated row builds its table and stores the holder in its tag. A
            // recycled row takes the holder back from the tag, so v.setTag must stay in this
            // branch.
            if (null == v) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.tvDetails = (TextView) v.findViewById(R.id.tv_details);

                ToolOrderBean bean = (ToolOrderBean) businessList.get(position);

                // Three rows are built with empty right-hand values. Nothing position-specific is
                // written after this branch, so a recycled row keeps the content it was built
                // with.
                holder.hsTableView.addTableItem(0, R.color.content_font_color, -1, "", "");
                holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.serial_number_of_business), "");
                holder.hsTableView.addTableItem(2, -1, R.color.red2, getResources().getString(R.string.points_invest), "");
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                // Sizes are set after commit: row 0's left and right text, and row 2's right text,
                // the red-valued row.
                holder.hsTableView.setTextSize(R.id.tv_left, 0, getResources().getDimension(R.dimen.hstable_title_font));
                holder.hsTableView.setTextSize(R.id.tv_right, 0, getResources().getDimension(R.dimen.hstable_date_font));
                holder.hsTableView.setTextSize(R.id.tv_right, 2, getResources().getDimension(R.dimen.hstable_title_font));

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Runs on every bind, so a recycled row always has the details view hidden.
            holder.tvDetails.setVisibility(View.GONE);//去掉订单详情
            // A new listener is set on every bind, replacing the one from the view's previous
            // position.
            v.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    //跳入界面待定
                }
            });

            return v;
        }
    }

    /**
     * listview 的view 复用对象
     */
    static class ViewHolder {
        TextView tvDetails;
        HSTableView hsTableView;
    }
}
