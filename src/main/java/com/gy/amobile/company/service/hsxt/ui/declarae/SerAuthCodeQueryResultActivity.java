/*
 * Shows the paged list of authorization-code records that match the manage number and company name
 * passed in by SerAuthCodeQueryActivity. initData reads both extras, initWidget wires a
 * pull-to-refresh list and fires the first request, and reqNet sends the criteria plus paging
 * values through AnalyzeUtils, whose reply arrives in the handler. The handler replaces or extends
 * curBeanList, which the adapter reads directly. page_no is state shared by the refresh listener,
 * reqNet and the handler, and it decides whether a reply replaces the list or is appended to it.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.SerAuthCodeBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报单中心 -> 可用授权码查询：授权码信息查询结果
 *
 */
public class SerAuthCodeQueryResultActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listview;
    @BindView(id = R.id.tv_tips)
    private TextView tv_tips;

    /**
     * Request tag passed to getSerBeanList; the handler compares it with msg.arg1 to recognise the
     * reply to this list request.
     */
    private final int DECLARE_LIST = 10000;     //授权码列表
    private SerAuthCodeBean curBean = null;
    /**
     * Backing list for the adapter; in this class only the handler changes it.
     */
    private ArrayList<SerAuthCodeBean> curBeanList = new ArrayList<SerAuthCodeBean>();
    private String manageNum = "";
    private String corpName = "";
    /**
     * Page asked for next. At 1 the reply replaces the list; above 1 it is appended.
     */
    private int page_no = 1;
    private int page_size = 10;
    private ListViewAdapter adapter = new ListViewAdapter();

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_declarae_query);

    }

    @Override
    protected void initData() {
        super.initData();
        manageNum = getIntent().getStringExtra("manageNumber");
        corpName = getIntent().getStringExtra("corp_name");
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        listview.setVisibility(View.VISIBLE);
        titleBar.setTitleText(getResources().getString(R.string.contract_query_result));
        listview.setAdapter(adapter);
        // BOTH allows pulling from the top to reload and from the bottom to load more.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to the first page; any other mode counts as load-more.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 下拉刷新
                    page_no = 1;
                    reqNet();

                } else {
                    // 加载更多
                    int curCount = adapter.getCount();
                    // The next page follows from the rows already shown. With 23 rows and
                    // page_size 10, ceil(2.3) = 3, so page 4 is requested; with 20 rows, ceil(2.0)
                    // = 2, so page 3.
                    page_no = (int) Math.ceil(curCount / (double) page_size) + 1;
                    reqNet();
                }
            }
        });

        // First load, sent while page_no is still 1.
        reqNet();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void reqNet() {
        String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_DECLARE_LIST.getApiUrl();

        HashMap<String, Object> map = new HashMap<String, Object>();

        // Reads the logged-in user stored in preferences; its enterprise resource number goes out
        // as login_res_no alongside the search criteria.
        User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
        EmployeeAccount employeeAct = userinfo.getEmployeeAccount();

        map.put("page_size", page_size);
        map.put("page_no", page_no);
        map.put("res_no", manageNum);
        map.put("corp_name", corpName);
        map.put("login_res_no", employeeAct.getEnterpriseResourceNo());

        // The map is turned into a string and merged into the API address. getSerBeanList then
        // performs the request and posts the result to handler, tagged with DECLARE_LIST.
        cmd = AnalyzeUtils.getUsableResCntUrl(cmd, AnalyzeUtils.toString(map));
        AnalyzeUtils.getSerBeanList(aty, cmd, handler, DECLARE_LIST, SerAuthCodeBean.class);
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return curBeanList.size();
        }

        /**
         * Calls both notifyDataSetChanged and notifyDataSetInvalidated so the list redraws from
         * curBeanList.
         */
        public void refresh() {
            this.notifyDataSetChanged();
            this.notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return curBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled. The seven-row table is built only when convertView is null and is
         * kept in a ViewHolder, while the values are written again on every call, so a reused row
         * does not keep another record's data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SerAuthCodeBean curBean = (SerAuthCodeBean) curBeanList.get(position);
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(aty, R.layout.hsxt_business_operator_item, null);

                holder.hsTableview = (HSTableView) convertView.findViewById(R.id.hs_tableview);
                holder.hsTableview.setTag(curBean);
                holder.hsTableview.addTableItem(0, -1, -1,
                        getResources().getString(R.string.company_manage_number),"", true);
                holder.hsTableview.addTableItem(1, -1, -1,
                        getResources().getString(R.string.company_name), "", true);
                holder.hsTableview.addTableItem(2, -1, -1,
                        getResources().getString(R.string.contacts), "", true);
                holder.hsTableview.addTableItem(3, -1, -1,
                        getResources().getString(R.string.contact_phone), "", true);
                holder.hsTableview.addTableItem(4, -1, -1,
                        getResources().getString(R.string.authorization_code), "", true);
                holder.hsTableview.addTableItem(5, -1, -1,
                        getResources().getString(R.string.authorization_code_use_period), "", true);
                // Row 6 is added with an empty label and an empty value.
                holder.hsTableview.addTableItem(6, -1, -1, "","", true);

                holder.hsTableview.setIsListItem(true);
                holder.hsTableview.commit();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.hsTableview.setText(R.id.tv_right, 0, curBean.getToResNo());
            holder.hsTableview.setText(R.id.tv_right, 1, curBean.getToCorpName());
            holder.hsTableview.setText(R.id.tv_right, 2, curBean.getToCorpContacts());
            holder.hsTableview.setText(R.id.tv_right, 3, curBean.getToCorpTel());
            // The auth code and validity period are shown only when the record has a limit date.
            // Otherwise both cells are cleared, which also removes values left behind by a
            // recycled row.
            if(!StringUtils.isEmpty(curBean.getLimitDate())) {
                holder.hsTableview.setText(R.id.tv_right, 4, curBean.getDeclareNo());
                holder.hsTableview.setText(R.id.tv_right, 5, curBean.getLimitDate());
            }else {
                holder.hsTableview.setText(R.id.tv_right, 4, "");
                holder.hsTableview.setText(R.id.tv_right, 5, "");
            }

            return convertView;
        }
    }

    static class ViewHolder {
        HSTableView hsTableview;
    }

    /**
     * Status 200 carries the result list in msg.obj and the request tag in arg1; 201 only shows a
     * failure toast; every other status does nothing except end the refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case DECLARE_LIST:
                            if (msg.obj != null) {
                                // A first-page reply replaces the list, so a pull-down reload does
                                // not duplicate rows; replies for later pages are appended.
                                if (page_no == 1) {
                                    curBeanList.clear();
                                }

                                curBeanList.addAll((ArrayList<SerAuthCodeBean>) msg.obj);

                                // The empty tip appears only when the list is still empty after
                                // adding, for example a first-page reply with no records; the list
                                // is then hidden.
                                if (curBeanList != null && curBeanList.size() > 0) {
                                    adapter.refresh();
                                } else {
                                    tv_tips.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.INVISIBLE);
                                }
                            }

                            // The 200 branches return early and skip the call at the end, so each
                            // of them ends the refresh animation itself.
                            listview.onRefreshComplete();
                            return;
                        default:
                            listview.onRefreshComplete();
                            return;
                    }
                case 201:
                    ViewInject.toast("请求网络数据失败");
                    break;
                default:
                    break;
            }

            listview.onRefreshComplete();
        }
    };
}
