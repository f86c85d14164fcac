/*
 * Transaction query screen with a paged, pull-to-refresh list and two filter drop-downs. initData
 * fills three type names and ten empty placeholder rows into businessList, the list the adapter
 * reads on every call. initWidget builds the type and date popup menus and wires pull-down and
 * load-more to getBusinessDatas(page, typeId). That method posts page, type and page size to the
 * query endpoint and appends one row per element of the response's "data" array. A chosen type is
 * stored in curTypeId and takes effect on the next refresh or load-more. The adapter draws each
 * row as a five-line table, and tapping a row opens the detail screen.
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

public class SerHSBTurnAssistQueryActivity extends BaseActivity
{

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * Pull-to-refresh list whose header, load-more and refresh callbacks are set up in initWidget.
     */
    @BindView(id = R.id.lv_hsxt_business_query)
    private HSListView listView;

    // 业务类型
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.ll_type, click = true)
    private LinearLayout llType;
    @BindView(id = R.id.iv_dropdown_type, click = true)
    private ImageView ivType;

    // 日期
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(id = R.id.ll_date, click = true)
    private LinearLayout llDate;
    @BindView(id = R.id.iv_dropdown_date, click = true)
    private ImageView ivDate;

    // 业务类型数据
    private ArrayList<String> businessTypeList;
    // 业务类型对应Id
    private List<Integer> businessTypeIdList;
    /**
     * This list backs ListviewAdapter. It is cleared on pull-down and appended to by the paged
     * loader. The no-argument loader replaces it with a new list object, which the adapter sees
     * because it reads the field on each call.
     */
    private List<ToolOrderBean> businessList;
    // 列表中是否仍是占位条目
    private boolean placeholderRows;

    /**
     * Both menus are created in initWidget, so clicks handled by widgetClick need initWidget to
     * have run.
     */
    PopupMenu menuType;
    PopupMenu menuDate;
    // 下拉菜单日期
    private String[] dates;

    /**
     * The adapter reads businessList lazily, so businessList must be non-null before the list asks
     * for a count; initData creates it.
     */
    final ListviewAdapter adapter = new ListviewAdapter();
    // 每页条数
    private static final int PAGE_COUNT = 2;
    /**
     * Row count of the last "data" array received, written by both loaders. Load-more uses its
     * own local count taken from the adapter.
     */
    private int count;
    /**
     * This is the type menu position, not an id from businessTypeIdList. Choosing "互生币转现"
     * (position 1) sends typeId 1.
     */
    private int curTypeId;
    private int curTypeDateId;
    /**
     * These are the highlighted menu positions. Both start at 0 and are applied when the menus are
     * built.
     */
    private int selectItemType = 0;
    private int selectItemDate = 0;

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#setRootView()
     */
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_business_query);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#initWidget()
     */
    @Override
    public void initWidget()
    {
        super.initWidget();
        // 初始化下拉菜单操作
        dates = getResources().getStringArray(R.array.hsxt_qkey_date);

        // The date menu is half of width wide. The type menu uses PopupMenu's default size.
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);

        menuType = new PopupMenu(aty);
        // businessTypeList must already hold the three names initData adds, or this call gets
        // null.
        menuType.addItems(businessTypeList);

        menuType.setSelectorItem(selectItemType);
        menuDate.setSelectorItem(selectItemDate);

        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Selecting a type only updates the label, the selection and curTypeId; the list
                // is not reloaded until the next pull or load-more.
                PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
                selectItemType = position;
                curTypeId = position;
                menuType.setSelectorItem(position);
                // This turns back the arrow that widgetClick rotated from 0 to 180 when it opened
                // the menu.
                PopupMenu.dropRotation(ivType, 180, 0);
                menuType.dismiss();
            }
        });
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Selecting a date changes only the label and the menu highlight.
                tvDate.setText(dates[position]);
                selectItemDate = position;
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180, 0);
                menuDate.dismiss();
            }
        });
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                PopupMenu.dropRotation(ivType, 180, 0);
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                PopupMenu.dropRotation(ivDate, 180, 0);
            }
        });

        listView.setAdapter(adapter);
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                System.out.println("onRefresh");
                // A pull-down reloads from the first page, replacing the rows already shown
                // (placeholders included).
                placeholderRows = false;
                businessList.clear();
                getBusinessDatas(1, curTypeId);
                // stopRefreshData and refresh run right after the request starts, before any
                // reply. The callback refreshes the adapter again when rows arrive.
                listView.stopRefreshData();
                adapter.refresh();
            }

            @Override
            public void onLoadMore()
            {
                System.out.println("onLoadMore");
                // The placeholders are dropped before counting, so the adapter reports 0 rows and
                // the request below is for page 1.
                if (placeholderRows)
                {
                    placeholderRows = false;
                    businessList.clear();
                }
                // This local count hides the field of the same name. Page = ceil(rows /
                // PAGE_COUNT) + 1: 4 rows gives ceil(2.0) + 1 = 3, and 5 rows gives ceil(2.5) + 1
                // = 4.
                int count = adapter.getCount();
                // 上拉加载
                int page = (int) Math.ceil(((double) count / PAGE_COUNT)) + 1;
                getBusinessDatas(page, curTypeId);
                listView.stopRefreshData();
                adapter.refresh();
            }
        });
        titleBar.setTitleText(getResources().getString(R.string.assist_gold_account_detail_query));

    }

    @Override
    protected void initDataFromThread()
    {
        super.initDataFromThread();

    }

    @Override
    protected void initData()
    {
        super.initData();

        businessTypeList = new ArrayList<String>();
        businessList = new ArrayList<ToolOrderBean>();
        // The order of these names matters, because a menu position is sent as typeId.
        businessTypeList.add("全部");
        businessTypeList.add("互生币转现");
        businessTypeList.add("互生币转消费");

        // Ten empty placeholder rows fill the list before any fetch; the first pull or load-more
        // drops them, so it asks for page 1.
        for (int i = 0; i < 10; i++)
        {
            ToolOrderBean bs = new ToolOrderBean();
            businessList.add(bs);
        }
        placeholderRows = true;
        adapter.refresh();

    }

    /**
     * 获取互生币转现业务数据
     */
    private void getBusinessDatas()
    {
        // Unlike the paged loader, this sends no parameters. It swaps in a fresh empty
        // businessList before posting, so the list shows no rows until the reply is handled.
        IBusinessService businessService = new BusinessService();
        HSHud.showLoadingMessage(aty, "", true);
        businessList = new ArrayList<ToolOrderBean>();
        businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), aty,
                new ServiceCallback()
                {
                    @Override
                    public void onSuccessJson(String json)
                    {
                        JSONObject jsonObject = JSONUtil.getJsonObject(json);
                        try
                        {
                            // getJSONArray throws JSONException when "data" is absent or not an
                            // array, which leads to the "加载数据失败" message.
                            JSONArray jsa = jsonObject.getJSONArray("data");
                            count = jsa.length();

                            for (int i = 0; i < count; i++)
                            {
                                ToolOrderBean bs = new ToolOrderBean();
                                // Each element adds one new ToolOrderBean. getJSONObject throws
                                // JSONException when the element is not an object.
                                jsa.getJSONObject(i);
                                businessList.add(bs);
                            }
                            adapter.refresh();
                            // 刷新列表，隐藏进度条
                            HSHud.dismiss();
                        }
                        catch (JSONException e)
                        {
                            HSLoger.debug(e.getMessage());
                            HSHud.showErrorMessage(aty, "加载数据失败");
                        }
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        // The message is shown, then the loading hud is dismissed.
                        HSHud.showErrorMessage(aty, msg);
                        HSHud.dismiss();
                    }
                }, null);
    }

    /**
     * 分页获取互生币转现业务数据
     */
    private void getBusinessDatas(int page, int typeId)
    {
        IBusinessService businessService = new BusinessService();
        // 刷新列表，显示进度条
        HSHud.showLoadingMessage(aty, "", true);
        // This guard covers a call made before initData has created the list.
        if (businessList == null)
        {
            businessList = new ArrayList<ToolOrderBean>();
        }
        // Rows are gathered here and added only after the whole array is parsed, so an error
        // partway through adds none of this page.
        final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
        StringParams params = new StringParams();
        // All values go as strings: a 1-based page, the menu position as typeId, and PAGE_COUNT as
        // the page size.
        params.put("page", String.valueOf(page));
        params.put("typeId", String.valueOf(typeId));
        params.put("count", String.valueOf(PAGE_COUNT));
        businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), aty,
                new ServiceCallback()
                {
                    @Override
                    public void onSuccessJson(String json)
                    {
                        JSONObject jsonObject = JSONUtil.getJsonObject(json);
                        try
                        {
                            JSONArray jsa = jsonObject.getJSONArray("data");
                            // This writes the field, not the load-more local, and holds the latest
                            // response's row count.
                            count = jsa.length();

                            for (int i = 0; i < count; i++)
                            {
                                ToolOrderBean bs = new ToolOrderBean();
                                jsa.getJSONObject(i);
                                tempList.add(bs);
                            }
                            // Both branches append the page. A reply with more rows than
                            // PAGE_COUNT (3 when it is 2) matches neither branch and adds nothing.
                            if (count < PAGE_COUNT)
                            {
                                businessList.addAll(tempList);
                            }
                            else if (count == PAGE_COUNT)
                            {
                                businessList.addAll(tempList);
                            }
                            adapter.refresh();
                            // 刷新列表，隐藏进度条
                            HSHud.dismiss();
                        }
                        catch (JSONException e)
                        {
                            HSLoger.debug(e.getMessage());
                            HSHud.showErrorMessage(aty, "加载数据失败");
                        }

                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        HSHud.showErrorMessage(aty, msg);
                        HSHud.dismiss();
                    }
                }, params);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.gy.mobile.gyaf.ui.activity.BaseActivity#widgetClick(android.view.View)
     */
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        // The row and its arrow open the same menu below the row and rotate the arrow from 0 to
        // 180 degrees.
        switch (v.getId())
        {
        // 类型
            case R.id.ll_type:
            case R.id.iv_dropdown_type:

                menuType.showAsDropDown(llType);
                PopupMenu.dropRotation(ivType, 0, 180);
                break;
            // 日期
            case R.id.ll_date:
            case R.id.iv_dropdown_date:
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0, 180);
                break;
        }
    }

    /**
     * 获取企业业务状态类型
     */
    private void getBusinessType()
    {
        // Both lists are replaced before posting, and the reply fills them in step through
        // refreshSpinnerView. The request goes through CacheBusinessService rather than
        // BusinessService.
        businessTypeList = new ArrayList<String>();
        businessTypeIdList = new ArrayList<Integer>();
        IBusinessService businessService = new CacheBusinessService();
        businessService.postBusinessData(
                PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), aty,
                new ServiceCallback()
                {
                    @Override
                    public void onSuccessJson(String json)
                    {
                        refreshSpinnerView(json);
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        HSHud.showErrorMessage(aty, msg);
                    }
                }, null);
    }

    /**
     * 根据返回结果刷新View
     * 
     * @param json 服务器返回的Json字串
     */
    private void refreshSpinnerView(String json)
    {
        JSONObject jsonObject = JSONUtil.getJsonObject(json);
        try
        {
            // Each entry needs "name" and "id". getString or getInt throws on a missing key, and
            // the error message is shown. Entries parsed before that stay in both lists.
            JSONArray jo = jsonObject.getJSONArray("data");
            // 业务视图数组
            int len = jo.length();
            // 设置业务状态数据
            for (int i = 0; i < len; i++)
            {
                JSONObject object = jo.getJSONObject(i);
                String content = object.getString("name");
                int id = object.getInt("id");
                // Names and ids are appended at the same index, so a menu position maps to
                // businessTypeIdList at that position.
                businessTypeList.add(content);
                businessTypeIdList.add(id);
            }
            menuType.addItems(businessTypeList);
            HSHud.dismiss();
        }
        catch (JSONException e)
        {
            HSLoger.debug(e.getMessage());
            HSHud.showErrorMessage(aty, "加载数据失败");
        }
    }

    private class ListviewAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return businessList.size();
        }

        /**
         * Both notifications are sent, so the list both redraws its rows and treats its old views
         * as invalid.
         */
        public void refresh()
        {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position)
        {
            return businessList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // A row's id is just its position, since ToolOrderBean supplies no id here.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent)
        {
            ViewHolder holder;
            // The five table lines are built only when no recycled view is passed in. A recycled
            // row keeps the lines it was built with, and its holder comes back from the tag.
            if (v == null)
            {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

                ToolOrderBean bean = businessList.get(position);

                holder.hsTableView.addTableItem(0, R.color.content_font_color, -1, "", "");
                holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(
                        R.string.serial_number_of_business), "");
                holder.hsTableView.addTableItem(2, -1, -1,
                        getResources().getString(R.string.business_type), "");
                holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources().getString(
                        R.string.happened_sum), "");
                holder.hsTableView.addTableItem(4, -1, -1,
                        getResources().getString(R.string.remainder_sum), "");

                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                holder.hsTableView.setTextSize(R.id.tv_left, 0,
                        getResources().getDimension(R.dimen.hstable_title_font));
                holder.hsTableView.setTextSize(R.id.tv_right, 0,
                        getResources().getDimension(R.dimen.hstable_date_font));
                holder.hsTableView.setTextSize(R.id.tv_right, 3,
                        getResources().getDimension(R.dimen.hstable_title_font));
                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) v.getTag();
            }
            // A new listener is set on every bind. Each row, whatever its position, opens
            // SerHSBTurnAssistQueryDetailActivity.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showActivity(aty, SerHSBTurnAssistQueryDetailActivity.class);
                }
            });
            return v;
        }
    }

    /**
     * Holds the table view built for a row so a recycled view can be reused without another
     * findViewById.
     */
    static class ViewHolder
    {
        HSTableView hsTableView;
    }
}
