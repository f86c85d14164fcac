/*
 * Lists a service company's member enterprises page by page, under a summary table and a search
 * box for an 11-digit number. initData reads the logged-in user from preferences. It sets resNo to
 * the first five characters of the company's resource number, and initWidget ends by querying with
 * that prefix. Pull-down reloads page 1, pull-up asks for the next page, and search checks the
 * input before querying. All three go through reqNet, which fills the shared list that
 * ListviewAdapter renders. Tapping a row opens SerMemberComResDetailActivity with that row's
 * SerComInfo.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SerMemberComResActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;


    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;


    @BindView(id = R.id.et_search)
    private EditText etSearch;


    @BindView(id = R.id.bt_search, click = true)
    private Button btSearch;


    @BindView(id = R.id.res_head)
    private LinearLayout llHead;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    @BindView(id = R.id.tv_tips)
    private TextView tvTips;

    final ListviewAdapter adapter = new ListviewAdapter();
    /**
     * Shared rows for all pages. reqNet appends to it or, on page 1, replaces it, and the adapter
     * reads it directly.
     */
    private List<SerComInfo> list;
    //初始化总资源，使用资源，停用/休眠资源
    private String amount1 = "99", amount2 = "20", amount3 = "2";

    private User userinfo = null;

    /**
     * Page sent with the next request. Refresh and search set it to 1, and load-more derives it
     * from the current row count.
     */
    private int page_no = 1;
    /**
     * Incremented on every request. Callbacks whose captured number differs from it are ignored,
     * so only the latest request updates the screen.
     */
    private int reqSeq = 0;
    /**
     * Must match the page_size "10" sent in reqNet, since load-more uses it to work out which page
     * comes next.
     */
    private static int PAGE_COUNT = 10;
    /**
     * Either the five-character company prefix or a validated 11-digit number. Refresh and
     * load-more reuse the last value set by search.
     */
    private String resNo = "";
    private EmployeeAccount employeeAct = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_com_res);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();
        hsTableView.addTableItem(0, "成员企业资源总数", amount1,
                -1, true);
        hsTableView.addTableItem(1, "已使用成员企业资源数:", amount2,
                -1, true);
        hsTableView.addTableItem(2, "休眠成员企业数", amount3, -1, true);
        hsTableView.addTableItem(3, "自动停止使用成员企业数", "1",
                -1, true);

        hsTableView.setIsListItem(true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 240);
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
        // The 11-character numeric input matches the exact-length check done in the search
        // handler.
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        //listview刷新
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            // 当前列表条数
                            int listCount = adapter.getCount();
                            page_no = 1;
                            reqNet(resNo);
                            // 上拉加载更多
                        } else {
                            //获取当前条目数
                            int listCount = adapter.getCount();
                            // Example: with 20 rows shown, ceil(20 / 10.0) = 2, so page 3 is
                            // requested. Its rows are appended because reqPage is not 1.
                            page_no = (int) Math.ceil((double) listCount / PAGE_COUNT) + 1;
                          
                            reqNet(resNo);
                        }
                    }
                });

        //标题
        titleBar.setTitleText(getResources().getString(
                R.string.member_company_res_glance_over));

        //搜索
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page_no is reset before validation. On any rejected input resNo falls back to
                // the company prefix and no request is sent.
                resNo = etSearch.getText().toString().trim();
                page_no = 1;
                if (StringUtils.isEmpty(resNo)) {
                    // An empty box means "show all" and queries by the logged-in company's
                    // five-character prefix.
                    resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                } else {
                    if (resNo.length() != 11) {
                        ViewInject.toast("请输入正确的互生号");
                        resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                        return;
                    } else {
                        // A full number must share its first five characters with the company's
                        // number and pass Utils.isHsNo with type "B" before it is used.
                        if (!resNo.substring(0, 5).equals(employeeAct.getEnterpriseResourceNo().substring(0, 5))) {
                            ViewInject.toast("输入的互生号不属于当前登陆服务公司");
                            resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                            return;
                        } else if (!Utils.isHsNo(resNo, "B")) {
                            ViewInject.toast("请输入成员企业的互生号");
                            resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                            return;
                        }
                    }
                }
                page_no = 1;
                reqNet(resNo);
            }
        });
        //请求网络
        reqNet(resNo);

    }


    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<SerComInfo>();
        // Requires a User saved under "userinfo" with an employee account whose resource number
        // has at least five characters. Otherwise these lines throw.
        userinfo = (User) Utils.getObjectFromPreferences("userinfo");
        employeeAct = userinfo.getEmployeeAccount();
        resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 按互生号分页查询成员企业
     */

    private void reqNet(String resNo) {
        String cmd = ApiUrl.HSXT_COMPANY_SERVICE_QUERY_COMPANY_VIEW.getApiUrl();
        String type = AnalyzeUtils.systemType;
        // systemType is cleared only while this URL is built and then put back, so the global
        // value seen by other callers is unchanged.
        AnalyzeUtils.systemType = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page_size", "10");
        map.put("page_no", page_no);
        map.put("res_type", "B");
        map.put("res_no", resNo);
        map.put("login_res_no", "00000000000");
        map.put("login_id", employeeAct.getAccountNo());
        String tmpUrl = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map), "");
        AnalyzeUtils.systemType = type;

        IUserService service = new UserService();
        // Captured before the async call so the callback knows which page it answers even if
        // page_no changes in the meantime.
        final int reqPage = page_no;
        final int seq = ++reqSeq;
        // Every accepted response and failure dismisses this HUD and ends the pull-to-refresh
        // animation.
        HSHud.showLoadingMessage(aty, "加载中...", true);
        service.getSingleBean(tmpUrl, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                // A newer request has been sent; dropping this reply keeps an older page from
                // overwriting or duplicating newer rows.
                if (seq != reqSeq) {
                    return;
                }
                System.out.println("json======" + json);
                HSHud.dismiss();
                listView.onRefreshComplete();
                try {
                    JSONObject objAll = JSON.parseObject(json);
                    JSONObject data = objAll.getJSONObject("data");
                    JSONObject obj = data.getJSONObject("result");
                    String respCode = data.getString("respCode");
                    // Defaults to the empty state. The list and header return only if a result
                    // array was parsed and the list is non-empty afterward.
                    tvTips.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    llHead.setVisibility(View.GONE);
                    if (obj != null &&  !StringUtils.isEmpty(obj.toString())) {
                        JSONArray resultObj = obj.getJSONArray("data");
                        // Unboxing a missing count throws, and the exception is handled in the
                        // catch below.
                        int totalCount = obj.getInteger("count");
                        if (resultObj != null && !StringUtils.isEmpty(resultObj.toString())) {
                            List<SerComInfo> comList = FastJsonUtils
                                    .getBeanList(resultObj.toString(),
                                            SerComInfo.class);
                            //刷新数据
                            if (reqPage == 1) {
                                list.clear();
                            }
                            list.addAll(comList);
                            if (list != null && list.size() > 0) {
                                tvTips.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                llHead.setVisibility(View.VISIBLE);
                                adapter.refresh();
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Malformed JSON is logged and reported, and items already in list stay visible.
                    exception.printStackTrace();
                    ViewInject.toast("数据解析异常");
                    if (list.size() > 0) {
                        tvTips.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        llHead.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (seq != reqSeq) {
                    return;
                }
                HSHud.dismiss();
                listView.onRefreshComplete();
                // A failed request keeps any rows already loaded. The empty-state tips appear only
                // when nothing has been loaded yet.
                if (list.size() == 0) {
                    tvTips.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    llHead.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Adapts the shared list to rows. Each row is an HSTableView showing resource number, name,
     * contact and phone.
     */
    private class ListviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final SerComInfo info = list.get(i);
            ViewHolder viewHolder = null;
            // A new row builds its four table items from the first SerComInfo it shows. Reused
            // rows only replace the right-hand texts by index, in the same order 0 to 3.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                viewHolder.hsTableView = (HSTableView) convertView
                        .findViewById(R.id.hsTableView);
                viewHolder.tvDetail = (TextView) convertView
                        .findViewById(R.id.tv_details);

                viewHolder.hsTableView.setTag(info);
                viewHolder.hsTableView.addTableItem(0, -1, -1, getResources().getString(
                        R.string.company_manager_number), info.getResNo());
                viewHolder.hsTableView.addTableItem(1, -1, -1, getResources().getString(
                        R.string.company_name), info.getCustName());
                viewHolder.hsTableView.addTableItem(2, -1, -1, getResources().getString(
                        R.string.contacts), info.getContactPerson());
                viewHolder.hsTableView.addTableItem(3, -1, -1, getResources().getString(
                        R.string.contact_phone), info.getContactPhone());

                viewHolder.hsTableView.setIsListItem(true);
                viewHolder.hsTableView.commit();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

                viewHolder.hsTableView.setText(R.id.tv_right, 0, info.getResNo());
                viewHolder.hsTableView.setText(R.id.tv_right, 1, info.getCustName());
                viewHolder.hsTableView.setText(R.id.tv_right, 2, info.getContactPerson());
                viewHolder.hsTableView.setText(R.id.tv_right, 3, info.getContactPhone());
            }
            // Set on every bind so the click opens the SerComInfo currently at this position, not
            // the one the row was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //详情
                    if (info != null) {
                        Intent intent = new Intent(aty, SerMemberComResDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Bean", info);
                        // Clears the search box before leaving. resNo keeps its last value for
                        // later refreshes.
                        etSearch.setText("");
                        intent.putExtras(bundle);
                        showActivity(aty, intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's table and detail text view on the row's tag so reused rows skip findViewById.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvDetail;
    }
}
