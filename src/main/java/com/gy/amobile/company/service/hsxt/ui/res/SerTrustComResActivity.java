/*
 * Pages through the hosted enterprises (resource type "T") under the logged-in service company and
 * shows them in a pull-to-refresh list below a summary table. initData loads the stored user and
 * sets resNo to the first five characters of the company's resource number. initWidget then wires
 * the list and search box and calls reqNet, which reads employeeAct, so initData must run first.
 * Pull-down, pull-up and search each set page_no and call reqNet, whose callback replaces or
 * extends list and tells the adapter to redraw. Tapping a row opens SerTrustComResDetailActivity
 * with that row's SerComInfo.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 托管企业资源
 */
public class SerTrustComResActivity extends BaseActivity {

    /**
     * Page size the pull-up arithmetic assumes; it must agree with the "page_size" of "10" that
     * reqNet sends, or the computed next page drifts from what the server returns.
     */
    private static int PAGE_COUNT = 10;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;

    @BindView(id = R.id.et_search)
    private EditText etSearch;

    @BindView(id = R.id.bt_search, click = true)
    private Button btSearch;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;

    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;

    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;

    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;

    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;

    @BindView(id = R.id.tv_tips)
    private TextView tvTips;

    // TableViews的头布局
    @BindView(id = R.id.res_head)
    private LinearLayout llHead;

    /**
     * The adapter reads list directly, so any change to list needs adapter.refresh() before the
     * screen shows it.
     */
    final ListviewAdapter adapter = new ListviewAdapter();

    /**
     * Rows shown by the adapter; created empty in initData, cleared when a page-1 response arrives
     * and appended to by later pages.
     */
    private List<SerComInfo> list;

    /**
     * Summary figures for the header table; set once in initWidget and never changed by reqNet.
     */
    private String amount1 = "99";

    private String amount2 = "20";

    private String amount3 = "2";

    /**
     * Read from preferences under "userinfo" in initData; if nothing is stored there, the
     * getEmployeeAccount call on it throws.
     */
    private User userinfo = null;

    // 页码
    private int page_no = 1;

    // Number of the latest request, so older responses can be ignored
    private int reqSeq = 0;

    // 互生号
    private String resNo = "";

    // 员工账户信息
    private EmployeeAccount employeeAct = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_ser_com_res);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initWidget() {
        super.initWidget();

        // The three header rows are added and committed before their left column is styled.
        hsTableView.addTableItem(0, "托管企业资源总数", amount1, -1, true);
        hsTableView.addTableItem(1, "已使用托管企业资源数:", amount2, -1, true);
        hsTableView.addTableItem(2, "休眠托管企业数", amount3, -1, true);
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 220);
        hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);

        listView.setAdapter(adapter);
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down starts over at page 1, so the response clears list before adding rows.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    int curCount = adapter.getCount();
                    page_no = 1;
                    reqNet(resNo);
                } else {
                    int curCount = adapter.getCount();
                    // The next page comes from the rows already loaded: with 25 rows, ceil(25 /
                    // 10.0) = 3, so page 4 is requested; with exactly 20 rows it is 2 + 1 = 3.
                    page_no = (int) Math.ceil(curCount / (double) PAGE_COUNT) + 1;
                    reqNet(resNo);
                }
            }
        });

        titleBar.setTitleText(getResources().getString(R.string.trust_company_res_glance_over));
        // Input is capped at 11 digits, the only length the search handler accepts.
        etSearch.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);

        btSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 搜索框按钮点击
                resNo = etSearch.getText().toString().trim();
                page_no = 1;
                // 判断互生号是否为空
                if (StringUtils.isEmpty(resNo)) {
                    // An empty box searches by the company's five-character prefix, the same query
                    // initData sets up.
                    resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                } else {
                    // 判断互生号是否为11位
                    if (resNo.length() != 11) {
                        // Each rejected input resets resNo to the prefix before returning, so a
                        // later pull-to-refresh queries the company's whole list instead of the
                        // rejected text.
                        ViewInject.toast("请输入正确的互生号");
                        resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                        return;
                    } else {
                        // 判断互生号是否属于当前登陆的服务企业
                        if (!resNo.substring(0, 5).equals(
                                employeeAct.getEnterpriseResourceNo().substring(0, 5))) {
                            ViewInject.toast("输入的互生号不属于当前登陆服务公司");
                            resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                            return;
                        } else {
                            // 判断互生号是否为托管企业的
                            if (!Utils.isHsNo(resNo, "T")) {
                                ViewInject.toast("请输入托管企业的互生号");
                                resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
                                return;
                            }
                        }
                    }
                }

                // 进行网络请求
                page_no = 1;
                // Only an empty box or input that passes all three checks gets this far.
                reqNet(resNo);
            }
        });

        // First load uses the prefix that initData put in resNo.
        reqNet(resNo);
    }

    @Override
    protected void initData() {
        super.initData();
        list = new ArrayList<SerComInfo>();
        // The stored user's employee account supplies the prefix here and the login_id in every
        // request.
        userinfo = (User)Utils.getObjectFromPreferences("userinfo");
        employeeAct = userinfo.getEmployeeAccount();
        // Takes the first five characters, so the stored resource number must have at least five;
        // the default query and every search check compare against this prefix.
        resNo = employeeAct.getEnterpriseResourceNo().substring(0, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the query for page_no and the given number, fetches it, and applies the response in
     * the callback; the parameter shadows the resNo field.
     */
    private void reqNet(String resNo) {

        String cmd = ApiUrl.HSXT_COMPANY_SERVICE_QUERY_COMPANY_VIEW.getApiUrl();

        // AnalyzeUtils.systemType is cleared while the URL is built and put back right after, so
        // this URL is built with it null while other callers keep their value.
        String type = AnalyzeUtils.systemType;
        AnalyzeUtils.systemType = null;
        // 参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page_size", "10");
        map.put("page_no", page_no);
        map.put("res_type", "T");
        map.put("res_no", resNo);
        map.put("login_res_no", "00000000000");
        map.put("login_id", employeeAct.getAccountNo());

        String tmpUrl = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map), "");
        AnalyzeUtils.systemType = type;

        // page_no is copied because a later pull or search can change the field before this
        // response arrives; the callback chooses replace or append from the copy.
        final int reqPage = page_no;
        // Each call takes a new sequence number; a callback whose number is no longer the latest
        // returns at once, without dismissing the hud or touching the list, so a slow older page
        // cannot overwrite newer results.
        final int seq = ++reqSeq;
        IUserService service = new UserService();
        HSHud.showLoadingMessage(aty, "加载中...", true);
        service.getSingleBean(tmpUrl, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                if (seq != reqSeq) {
                    return;
                }
                System.out.println("json======" + json);
                HSHud.dismiss();
                listView.onRefreshComplete();
                try {
                    // Rows are read from data.result.data and the total from data.result.count; a
                    // missing level or mismatched type ends up in the catch block.
                    JSONObject data = JSON.parseObject(json).getJSONObject("data");
                    JSONObject obj = data.getJSONObject("result");
                    String code = data.getString("respCode");

                    // 设置无结果时展示的内容
                    tvTips.setVisibility(View.VISIBLE);
                    // The empty state is set first and undone only when list ends up non-empty, so
                    // a missing result or data array leaves the tip showing whatever page was
                    // requested.
                    listView.setVisibility(View.GONE);
                    llHead.setVisibility(View.GONE);

                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                        JSONArray resultObj = obj.getJSONArray("data");
                        int covertNum = obj.getInteger("count");
                        if (resultObj != null && !StringUtils.isEmpty(resultObj.toString())) {
                            List<SerComInfo> tempList = FastJsonUtils.getBeanList(
                                    resultObj.toString(), SerComInfo.class);

                            // Page 1 replaces the list and later pages append to it, using the
                            // page number this request was sent with.
                            if (reqPage == 1) {
                                list.clear();
                            }
                            list.addAll(tempList);

                            if (list != null && list.size() > 0) {
                                // 设置有结果时展示的内容
                                tvTips.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                llHead.setVisibility(View.VISIBLE);
                                adapter.refresh();
                            }

                        }
                    }

                    if ("SUCCESS".equals(code)) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ViewInject.toast("数据解析异常");
                    // On a parse failure, rows already loaded stay visible, undoing the empty
                    // state if it was set before the throw.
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

                // Only a failed first page shows the empty state; a failed later page leaves the
                // loaded rows in place.
                if (reqPage == 1) {
                    // 设置无结果时展示的内容
                    tvTips.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    llHead.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads rows straight from the activity's list, which must already exist when the list first
     * asks for its count.
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Calls both notify methods after list has changed so the list view redraws from the new
         * contents.
         */
        public void refresh() {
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
        public View getView(int position, View v, ViewGroup parent) {
            // info is this position's item; the click listener below captures it, so each tap
            // opens the item bound at that position.
            final SerComInfo info = list.get(position);
            // A new row is built with the item's values as its initial text; a recycled row, found
            // through its ViewHolder tag, only has the right-hand text of rows 0 to 3 replaced.
            if (v == null) {

                ViewHolder holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
                holder.hsTableView = (HSTableView)v.findViewById(R.id.hsTableView);
                holder.tvDetail = (TextView)v.findViewById(R.id.tv_details);

                holder.hsTableView.setTag(info);
                holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(
                        R.string.company_manager_number), info.getResNo());
                holder.hsTableView.addTableItem(1, -1, -1,
                        getResources().getString(R.string.company_name), info.getCustName());
                holder.hsTableView.addTableItem(2, -1, -1,
                        getResources().getString(R.string.contacts), info.getContactPerson());
                holder.hsTableView.addTableItem(3, -1, -1,
                        getResources().getString(R.string.contact_phone), info.getContactPhone());

                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                v.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder)v.getTag();

                holder.hsTableView.setText(R.id.tv_right, 0, info.getResNo());
                holder.hsTableView.setText(R.id.tv_right, 1, info.getCustName());
                holder.hsTableView.setText(R.id.tv_right, 2, info.getContactPerson());
                holder.hsTableView.setText(R.id.tv_right, 3, info.getContactPhone());

            }
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info != null) {
                        // The item goes to the detail screen as a Serializable extra under "Bean",
                        // the key SerTrustComResDetailActivity reads; the search box is cleared
                        // before the launch.
                        Intent intent = new Intent(aty, SerTrustComResDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Bean", info);
                        etSearch.setText("");
                        intent.putExtras(bundle);
                        showActivity(aty, intent);
                    }
                }
            });

            return v;
        }

    }

    /**
     * Holds an inflated row's views so a recycled row can be updated without looking them up
     * again.
     */
    static class ViewHolder {
        TextView tvDetail;

        HSTableView hsTableView;
    }
}
