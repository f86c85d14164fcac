/*
 * Shows the single complaint or report found for one order, in a pull-to-refresh list with an
 * empty view. initWidget reads the orderId and isComplaint extras and wires the pull gestures, and
 * onResume and each pull call reqList, which builds the request URL and passes it to
 * getComplainBeanList. A successful response replaces the contents of the shared list with at most
 * one ComplainBean parsed from "data" and stores totalPage, which the pull-up branch compares with
 * currentPage. SearchAdapter draws each row straight from that list and opens a detail screen when
 * a row is tapped.
 */
package com.gy.amobile.company.service.hsec;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.ImGoodsDetailActivity;
import com.gy.amobile.company.im.ui.ImReportDetailActivity;
import com.gy.amobile.company.model.ComplainBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 服务管理----服务网点----网点选择---投诉、举报查询
 */
public class SerComplaintReportSearchActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;

    /**
     * Shared by the network callback and SearchAdapter, which reads it directly, so every change
     * here is followed by adapter.notifyDataSetChanged() to keep the ListView in step.
     */
    private ArrayList<ComplainBean> list = new ArrayList<ComplainBean>();
    private SearchAdapter adapter = new SearchAdapter();
    /**
     * Read from the "isComplaint" extra; it picks the title, the request type, the row layout and
     * the click target.
     */
    private boolean isComplaint = false;
    /**
     * Sent as a different URL argument depending on isComplaint: the last argument for complaints,
     * the third for reports.
     */
    private String orderId;

    /**
     * Starts at 1 and is reset to 1 on each pull-down. It is advanced only on pull-up while it is
     * still below totalPage.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response, so a pull-up before then gives 0 <= 1 and shows
     * the last-data toast.
     */
    private int totalPage;

    /**
     * Uses the same placeholder drawable while loading, for an empty URI and on failure. Only
     * report rows load an image with it.
     */
    private DisplayImageOptions options;

    @Override
    public void setRootView() {
        setContentView(R.layout.server_order_query_result);
    }

    @Override
    protected void initData() {
        super.initData();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.im_img_man)
                .showImageForEmptyUri(R.drawable.im_img_man)
                .showImageOnFail(R.drawable.im_img_man).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Sets up the global ImageLoader with its default configuration for this activity's
        // context before any row calls displayImage.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(aty));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        isComplaint = intent.getBooleanExtra("isComplaint", false);
        titleBar.setTitleText(isComplaint ? "投诉查询结果" : "举报查询结果");
        listView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up on the same listener, and onRefresh tells them apart
        // with getCurrentMode().
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Shown whenever the list is empty, for example right after a pull-down clears it or when
        // the response carries no "data".
        listView.setEmptyView(noContentView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down clears the rows and notifies the adapter before requesting, so the
                // old entry disappears at once and paging restarts at page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    reqList();
                } else {
                    // For example, with totalPage 1 and currentPage 1 no request is made, so
                    // onRefreshComplete() is called here to stop the pull-up spinner.
                    if (totalPage <= currentPage) {
                        ViewInject.toast("已经是最后一条数据了");
                        listView.onRefreshComplete();
                    } else {
                        currentPage++;
                        reqList();
                    }
                }
            }
        });

    }

    private void reqList() {
        User userInfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        String url;
        // Complaints pass type 1 with orderId as the last argument. Reports pass type 2 with
        // orderId as the third argument and an empty last one.
        if (isComplaint) {
            url = AnalyzeUtils.getServiceComplainOneURL(
                    PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_DOCOMPAINT_ONE), 1, "", orderId);
        } else {
            url = AnalyzeUtils.getServiceComplainOneURL(
                    PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_DOCOMPAINT_ONE), 2, orderId, "");
        }
        getComplainBeanList(aty, url);
    }

    private void getComplainBeanList(Context context, String url) {
        IUserService userService = new UserService();
        // The loading HUD is dismissed in both callbacks, so every request path closes it.
        HSHud.showLoadingMessage(context, "加载中...", true);
        userService.getSingleBean(url, new ServiceCallback() {

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure the refresh indicator is stopped and the current rows are kept.
                listView.onRefreshComplete();
                HSHud.dismiss();
            }

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                HSHud.dismiss();
                try {
                    // Called before parsing so the pull indicator stops even if parsing throws.
                    // Any exception is only printed and leaves the list unchanged.
                    listView.onRefreshComplete();
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    // Only retCode 200 touches the list. Any other code leaves the previous rows
                    // on screen.
                    if (jobj.getInteger("retCode") == 200) {
                        // Clearing before adding keeps the list at one entry, because onResume and
                        // every pull reload the same record.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        // A missing or empty "data" object leaves the list empty, so the empty
                        // view appears.
                        if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                            ComplainBean bean = (ComplainBean) FastJsonUtils.getSingleBean(obj.toString(), ComplainBean.class);
                            list.add(bean);
                            adapter.notifyDataSetChanged();
                        }
                        int rows = jobj.getInteger("rows");
                        int currentPageIndex = jobj.getInteger("currentPageIndex");
                        // Saved for the pull-up check in onRefresh.
                        totalPage = jobj.getInteger("totalPage");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reqList();
    }

    /**
     * Builds one row per ComplainBean in list. isComplaint decides which fields show and where a
     * tap leads.
     */
    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ComplainBean bean = list.get(position);
            // Rows are recycled through the view tag: a new row gets a fresh ViewHolder, and a
            // recycled one returns the holder stored earlier.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(aty).inflate(
                        R.layout.ser_complaint_report_item, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.imageGood = (ImageView) convertView
                    .findViewById(R.id.imageGood);
            viewHolder.textShopName = (TextView) convertView
                    .findViewById(R.id.textShopName);
            viewHolder.textStatue = (TextView) convertView
                    .findViewById(R.id.textStatue);
            viewHolder.textResouceNo = (TextView) convertView
                    .findViewById(R.id.textResouceNo);
            viewHolder.textPeopleName = (TextView) convertView
                    .findViewById(R.id.textPeopleName);

            viewHolder.textComplaintType = (TextView) convertView
                    .findViewById(R.id.textComplaintType);
            viewHolder.textTime = (TextView) convertView
                    .findViewById(R.id.textTime);

            // Complaint rows hide the image, show the resource number and keep the name to one
            // line. Report rows show the item image, and the name slot holds the item name on up
            // to two lines.
            viewHolder.imageGood.setVisibility(isComplaint ? View.GONE
                    : View.VISIBLE);
            viewHolder.textResouceNo
                    .setVisibility(isComplaint ? View.VISIBLE : View.GONE);
            viewHolder.textShopName.setMaxLines(isComplaint ? 1 : 2);

            if (!isComplaint) {
                ImageLoader.getInstance().displayImage(bean.getItemUrls(),
                        viewHolder.imageGood, options);
            }
            viewHolder.textShopName
                    .setText(!isComplaint ? bean.getItemName() : bean.getVShopName());
            viewHolder.textResouceNo.setText(bean.getResouceNo());
            viewHolder.textPeopleName
                    .setText(isComplaint ? "投  诉  人："
                            + bean.getUserName() : "举报人：" + bean.getUserName());
            viewHolder.textComplaintType.setText(isComplaint ? "投诉类型："
                    + bean.getComplainType() : "举报类型：" + bean.getComplainType());
            viewHolder.textTime.setText(bean.getComplainTime());
            // A status of "1" shows as pending. Every other value shows as processed.
            viewHolder.textStatue.setText(bean.getStatus().equals("1") ? "待处理" : "已处理");

            // The listener is set again on every getView call, so a recycled row opens the bean
            // now bound to it rather than an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Complaints open ImGoodsDetailActivity with the order id. Reports open
                    // ImReportDetailActivity with the item id.
                    if (isComplaint) {
                        intent = new Intent(aty, ImGoodsDetailActivity.class);
                        intent.putExtra("orderId", bean.getOrderId());
                    }
                    else {
                        intent = new Intent(aty, ImReportDetailActivity.class);
                        intent.putExtra("itemId", bean.getItemID());
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's view references, stored on the row through setTag.
     */
    public class ViewHolder {
        ImageView imageGood;
        TextView textShopName;
        TextView textStatue;
        TextView textResouceNo;
        TextView textPeopleName;
        TextView textComplaintType;
        TextView textTime;
    }

}
