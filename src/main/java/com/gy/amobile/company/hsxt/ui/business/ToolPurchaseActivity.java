/*
 * Shows a list of purchasable tools loaded from the server, lets the user pick one row, set a
 * quantity and, for card tools, a card style, then checks the choice and hands the filled ToolBean
 * to the order detail screen. initData starts two requests: the tool list and the card maximum.
 * Each tool in the list then starts its own remaining-count request, stored in maxCountMap. The
 * adapter rebuilds every row on each refresh, writes quantities into editDatas by position and
 * copies the selected row into buyToolBean. The title bar's next button reads that shared state,
 * so a row must be selected and bound before the check can pass.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.ToolBean;
import com.gy.amobile.company.hsxt.model.ToolBean.CardStyles;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.AddAndSubView;
import com.gy.amobile.company.model.AddAndSubView.OnNumChangeListener;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工具购买选择
 */
public class ToolPurchaseActivity extends BaseActivity {

    /**
     * Request code for the card picture preview screen; onActivityResult matches results against
     * it.
     */
    private static int REQUEST_PIC_CODE = 1;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar; // 标题栏

    @BindView(id = R.id.hs_listview)
    private ListView listView;// 工具列表

    @BindView(id = R.id.rl_tips)
    private RelativeLayout rlTips;

    /**
     * Replaced as a whole by the list response; the adapter reads it for row count and row data,
     * so it is empty until that response arrives.
     */
    private ArrayList<ToolBean> tools = new ArrayList<ToolBean>();

    /**
     * Created with the activity and attached in initWidget; refresh simply notifies the list view.
     */
    private ListViewAdapter adapter = new ListViewAdapter();

    /**
     * Set to exactly two fraction digits in initWidget, so a price of 12.5 is shown as 12.50.
     */
    private NumberFormat nf = NumberFormat.getInstance();

    private GlobalParams gParams = null;

    /**
     * initData appends the file server address from global params to this prefix; card picture
     * paths are then appended to the result.
     */
    private String fileHttpUrl = "http://";

    /**
     * Picture address last computed for a card-style row in getView; copied into buyToolBean when
     * that row is the selected one.
     */
    private String toolUrl;

    /**
     * Static and rebuilt in setRootView; stub, empty-address and failed loads all show the default
     * card drawable, with memory and disk caching on.
     */
    public static DisplayImageOptions options;

    /**
     * Filled in getView for the selected row and passed as a serializable extra to the order
     * detail screen.
     */
    private ToolBean buyToolBean = new ToolBean();

    /**
     * Card styles of the last tapped row; a non-empty list makes the next button apply the card
     * rules instead of the remaining-count rule.
     */
    private List<CardStyles> cardStyles = new ArrayList<CardStyles>();

    private int buyNumber = 1;

    /**
     * Page size and page number go into the list request as strings; nothing in the class changes
     * them, so only the first page of ten is asked for.
     */
    private String pageSize = "10";

    private String pageNo = "1";

    /**
     * Empty until the preview screen returns a style id; while empty, card rows show their first
     * style and the next button refuses card tools.
     */
    private String cardStyleId = "";

    /**
     * Read from the saved company status; both stay null when no status is saved, and they decide
     * whether the stop-points rule applies.
     */
    private String applyType, appStatus;

    /**
     * 当前选择的工具的下标
     */
    private int selectedPosition = -1;

    /**
     * 输入框数量是否已初始化
     */
    private boolean initNumFlag = false;

    /**
     * 互生卡最大可购买数量
     */
    private int maxCount = 9999;

    /** 数量的数值 */
    private final int count = 9999;

    /**
     * Quantity per list position. The first bind of a row stores the stepper's value; later, the
     * stepper and the card add and subtract buttons overwrite it.
     */
    private HashMap<Integer, Integer> editDatas = null;

    /**
     * Remaining quantity per tool, stored twice: under the Integer product id and under the String
     * product name. The Object key type lets both kinds of key sit in one map.
     */
    private HashMap<Object, Integer> maxCountMap = null;

    /**
     * Builds the shared image options and initializes the global ImageLoader with its default
     * configuration before getView calls displayImage.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_tool_purchase_choose);
        options = new DisplayImageOptions.Builder()
                .showStubImage(
                        R.drawable.hs_card_default)
                .showImageForEmptyUri(
                        R.drawable.hs_card_default)
                .showImageOnFail(
                        R.drawable.hs_card_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    /**
     * Sets up two-decimal price formatting and the title, creates both maps, reads saved global
     * params and company status, wires the next button and attaches the adapter.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        titleBar.setTitleText(getResources().getString(R.string.tool_purchase));
        editDatas = new HashMap<Integer, Integer>();
        maxCountMap = new HashMap<Object, Integer>();
        gParams = (GlobalParams) Utils
                .getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        CompanyStatusBean companyStatus = (CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
        if (companyStatus != null) {
            applyType = companyStatus.getApplyType();
            appStatus = companyStatus.getAppStatus();
        }
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
        titleBar.setClickListener(R.id.btn_operate, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is selected until a row is tapped, so buyToolBean is still empty here.
                if (selectedPosition == -1) {
                    ViewInject.toast("请选择需要购买的工具");
                    return;
                }
                // 是否停止积分动作
                if (!(("0".equals(applyType) && !"N".equals(appStatus) && !"1N".equals(appStatus))
                        || ("1".equals(applyType) && !"Y".equals(appStatus)))
                        || getString(R.string.hs_card).equals(buyToolBean.getProductName())) {// 不是积分动作或者是购买互生卡
                    // cardStyles holds the tapped row's styles, so a non-empty list means a card
                    // tool is selected.
                    if (cardStyles != null && cardStyles.size() > 0) {
                        if (StringUtils.isEmpty(cardStyleId)) {
                            ViewInject.toast("请选择需要购买的卡样");
                            return;
                        } else {
                            // With a maximum above 999 the quantity must be a multiple of 1000, so
                            // 2000 passes and 2500 is rejected. With a smaller maximum it must
                            // equal that maximum exactly: if maxCount is 600, only 600 passes.
                            if (maxCount > 999) {
                                if (buyToolBean.getBuyNumber() % 1000 != 0) {
                                    ViewInject.toast("互生卡购买数量为1000的倍数");
                                    return;
                                }
                            } else {
                                if (buyToolBean.getBuyNumber() != maxCount) {
                                    ViewInject.toast("互生卡最低购买数量为" + maxCount);
                                    return;
                                }
                            }
                        }
                    } else {
                        // Looked up by product id. A tool whose count response has not arrived has
                        // no entry, so no limit is checked.
                        Integer remain = maxCountMap.get(buyToolBean.getProductId());
                        if (remain != null && remain < buyToolBean.getBuyNumber()) {
                            ViewInject.toast("该工具剩余可购买数量为" + remain);
                            return;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tool", buyToolBean);
                    // buyToolBean was filled by the last bind of the selected row, so it carries
                    // the quantity shown there.
                    showActivity(aty, ToolPurchaseOrderDetailActivity.class, bundle);
                } else {
                    ViewInject.toast("停止积分活动期间，不能购买该工具");
                }
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Recreates editDatas, reloads the saved params and status, extends the file address, then
     * fires the list and card maximum requests.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    protected void initData() {
        editDatas = new HashMap<Integer, Integer>();
        gParams = (GlobalParams) Utils
                .getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
        CompanyStatusBean companyStatus = (CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
        if (companyStatus != null) {
            applyType = companyStatus.getApplyType();
            appStatus = companyStatus.getAppStatus();
        }
        if (gParams != null && !gParams.equals("")) {
            fileHttpUrl += gParams.getFileHttpUrl();
        }
        // Both requests are asynchronous, so their responses may arrive in either order; maxCount
        // stays 9999 until the card maximum response sets it.
        getToolsList();
        getCardMaxCount();
    }

    /**
     * 查询工具
     */
    private void getToolsList() {
        // Runs only when a saved user with an employee account exists; otherwise no request is
        // sent and the list stays empty.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            // 组装请求参数
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("pageNo", pageNo);
            ipUtil.put("pageSize", pageSize);
            // 发送请求
            StringParams params = new StringParams();
            // All arguments travel in one "params" field built by InputParamsUtil.
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TOOLS_LIST));

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only message code 200 is handled, and the list is replaced only when
                    // resultCode is "0"; any other message is ignored.
                    switch (msg.what) {
                        case 200:
                            ResultData data = (ResultData) msg.obj;
                            if (data.getResultCode().equals("0")) {
                                // One remaining-count request per tool fills maxCountMap in the
                                // background, so limits may be missing for a short time after the
                                // list appears.
                                tools = (ArrayList<ToolBean>) data.getTools();
                                for (int i = 0; i < tools.size(); i++) {
                                    getBuyCount(tools.get(i).getProductId(), tools.get(i).getProductName());
                                }
                                adapter.refresh();
                            }
                            String resultMsg = data.getResultMsg();
                            Log.i("", "----->" + resultMsg);
                            break;
                        default:
                            break;
                    }
                }
            }, ResultData.class);
        }
    }

    /**
     * 根据互生号查询当前可购买互生卡最大数
     */
    private void getCardMaxCount() {
        // 组装请求参数
        String cmd = ApiUrl.HSXT_BUSINESS_GET_MAX_COUNT_FOR_BUY_CARD.getApiUrl();
        // Resource number and user name are the only arguments; a resultCode of "0" replaces the
        // default maxCount.
        HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
        String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
        AnalyzeUtils.getSingleBean(aty, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 200:
                        ResultData data = (ResultData) msg.obj;
                        if (data.getResultCode().equals("0")) {
                            maxCount = data.getMaxCount();
                        }
                        Log.i("", "----->" + data.getResultMsg());
                        break;
                    default:
                        break;
                }
            }
        }, ResultData.class);
    }

    /**
     * productId and productName are final so the response handler can store the result under both
     * keys.
     */
    private void getBuyCount(final int productId, final String productName) {
        // 组装请求参数
        String cmd = ApiUrl.HSXT_BUSINESS_GET_BUY_PRODUCT_COUNT.getApiUrl();
        HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
        map.put("productId", productId);
        String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
        AnalyzeUtils.getSingleBean(aty, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 200:
                        ResultData data = (ResultData) msg.obj;
                        if (data.getResultCode().equals("0")) {
                            if (data.getCount() != null) {
                                // The remaining count is 9999 minus the count already bought: a
                                // server count of 1200 stores 8799 under the id and under the
                                // name. A null count stores the full 9999.
                                maxCountMap.put(productId, count - data.getCount());
                                maxCountMap.put(productName, count - data.getCount());
                            } else {
                                maxCountMap.put(productId, count);
                                maxCountMap.put(productName, count);
                            }
                        }
                        Log.i("", "----->" + data.getResultMsg());
                        break;
                    default:
                        break;
                }
            }
        }, ResultData.class);
    }

    /**
     * Does nothing beyond the base class; clicks are handled by the listeners set in initWidget
     * and getView.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    /**
     * Backed directly by tools; each item id is simply its position.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tools.size();
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return tools.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({
                "NewApi", "ViewHolder"
        })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row and holder are inflated on every call without reusing convertView, so
            // all listeners and state are set again on each refresh.
            ViewHolder holder = new ViewHolder();
            final View itemView = View.inflate(aty, R.layout.hsxt_business_tool_list_item, null);
            holder.tvName = (TextView) itemView.findViewById(R.id.tv_tool_name);
            holder.tvPrice = (TextView) itemView.findViewById(R.id.tv_unit_price);
            holder.ivTool = (ImageView) itemView.findViewById(R.id.iv_tool);
            holder.cbSelected = (CheckBox) itemView.findViewById(R.id.checked_tool);
            holder.asView = (AddAndSubView) itemView.findViewById(R.id.asv_amount);
            holder.etInput = (EditText) holder.asView.findViewById(R.id.et_input);
            holder.xuxian = itemView.findViewById(R.id.xuxian1);
            // 设置图层类型
            if (position != tools.size() - 1) {
                if (Build.VERSION.SDK_INT >= 15) {
                    holder.xuxian.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                holder.xuxian.setVisibility(View.VISIBLE);
            }

            final ToolBean tool = tools.get(position);
            final String toolName = tool.getProductName();

            // 判断是积分互生卡还是共管积分互生卡
            final List<CardStyles> cards = tool.getCardStyles();
            // A card tool shows its first style's picture. If a style id was chosen, the matching
            // style's picture is used instead, and the last match wins.
            if (cards != null && cards.size() > 0) {
                toolUrl = fileHttpUrl + cards.get(0).getPicPath();
                if (!StringUtils.isEmpty(cardStyleId)) {
                    for (int i = 0; i < cards.size(); i++) {
                        if (cardStyleId.equals(cards.get(i).getCardStyleId())) {
                            toolUrl = fileHttpUrl + cards.get(i).getPicPath();
                        }
                    }
                }
                ImageLoader.getInstance().displayImage(toolUrl, holder.ivTool, options);
                // Done once per activity. The first card row bound starts at the lower of maxCount
                // and 1000, so a maximum of 600 starts at 600 and one of 5000 starts at 1000.
                if (!initNumFlag) {
                    if (maxCount < 1000) {
                        holder.asView.setNum(maxCount);
                    } else {
                        holder.asView.setNum(1000);
                    }
                    initNumFlag = true;
                }
            } else {
                // Tools without card styles get a bundled picture chosen by name; other names keep
                // the layout's image.
                if (getString(R.string.consume_e_card).equals(toolName)) {
                    holder.ivTool
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.consumer_credit_card_default));
                } else if (getString(R.string.points_e_card).equals(toolName)) {
                    holder.ivTool
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.integral_swipe_card_default));
                } else if (getString(R.string.pos_machine).equals(toolName)) {
                    holder.ivTool.setImageDrawable(getResources().getDrawable(R.drawable.pos_card_default));
                }
            }
            holder.tvName.setText(toolName);

            holder.tvPrice.setText(nf.format(tool.getPrice()));
            // A stored quantity is written back into the input box; on the first bind the
            // stepper's current value is recorded for this position instead.
            if (editDatas.get(position) != null) {
                holder.etInput.setText(editDatas.get(position) + "");
            } else {
                editDatas.put(position, holder.asView.getNum());
            }
            // Only card tools open the preview screen, which may send a chosen style id back
            // through onActivityResult.
            holder.ivTool.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cards != null && cards.size() > 0) {
                        Intent intent = new Intent(ToolPurchaseActivity.this, ToolPicturePreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardStyles", (Serializable) cards);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_PIC_CODE);
                    }
                }
            });
            final int pos = position;
            final int productId = tool.getProductId();
            // For the selected row the input becomes focusable, the box is checked and the tool's
            // fields and stored quantity are copied into buyToolBean. Style fields are copied only
            // when the tapped tool has card styles.
            if (selectedPosition == position) {
                listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // 获取焦点
                holder.etInput.requestFocus();
                holder.etInput.setFocusable(true);
                holder.etInput.setFocusableInTouchMode(true);
                holder.cbSelected.setChecked(true);
                buyToolBean.setPrice(tool.getPrice());
                buyToolBean.setProductName(toolName);
                buyToolBean.setProductImage(tool.getProductImage());
                buyToolBean.setProductCode(tool.getProductCode());
                buyToolBean.setProductId(productId);
                buyToolBean.setBuyNumber(editDatas.get(position));
                if (cardStyles != null && cardStyles.size() > 0) {
                    buyToolBean.setToolUrl(toolUrl);
                    buyToolBean.setCardStyleId(cardStyleId);
                } else {
                    buyToolBean.setToolUrl("");
                    buyToolBean.setCardStyleId("");
                }
            } else {
                holder.etInput.setFocusable(false);
                holder.etInput.setFocusableInTouchMode(false);
                holder.cbSelected.setChecked(false);
            }
            // Tapping a row records its styles and position, then refreshes so the block above
            // fills buyToolBean during the rebind.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardStyles = tools.get(pos).getCardStyles();
                    selectedPosition = pos;
                    adapter.notifyDataSetChanged();
                }
            });
            holder.asView.setOnNumChangeListener(new OnNumChangeListener() {
                @Override
                public void onNumChange(View view, int num) {
                    try {
                        // Each tool other than the two e-cards is capped by its own remaining
                        // quantity. Both e-cards are capped by the entry stored under the
                        // consume_e_card name. If no entry has arrived yet, the number is stored
                        // without a cap.
                        if (!getString(R.string.consume_e_card).equals(toolName)
                                && !getString(R.string.points_e_card).equals(toolName)) {
                            Integer limit = maxCountMap.get(productId);
                            if (limit != null && num > limit) {
                                num = limit;
                                ViewInject.toast("该工具剩余可购买数量为" + num);
                            }
                        } else {
                            Integer max = maxCountMap.get(getString(R.string.consume_e_card));
                            if (max != null && num > max) {
                                num = max;
                                ViewInject.toast("该工具剩余可购买数量为" + num);
                            }
                        }
                        // The capped number is stored and the list refreshed, so the row shows it
                        // and a selected row passes it on to buyToolBean.
                        editDatas.put(pos, num);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Card tools replace the click listeners on the stepper's buttons so quantities move
            // in steps of 1000.
            if (cards != null && cards.size() > 0) {
                // 设置互生卡购买数量
                holder.asView.findViewById(R.id.btn_add).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Below the maximum the quantity rises by 1000, capped at 9999;
                                // otherwise it is set to maxCount. With maxCount 3500, 3000
                                // becomes 4000 and is pulled back to 3500 with a notice. With
                                // maxCount 9999, 1000 becomes 2000.
                                editDatas.put(pos, editDatas.get(pos) < maxCount ? editDatas
                                        .get(pos) + 1000 > 9999 ? 9999 : editDatas
                                        .get(pos) + 1000 : maxCount);
                                if (editDatas.get(pos) >= maxCount) {
                                    ViewInject.toast("互生卡剩余可购买数量为" + maxCount);
                                    editDatas.put(pos, maxCount);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                holder.asView.findViewById(R.id.btn_sub).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A step that would drop below 1000 resets to 1000, or to maxCount
                                // when the maximum is 1000 or less: 1800 becomes 1000, and with
                                // maxCount 600 the value becomes 600.
                                if (editDatas.get(pos) - 1000 < 1000) {
                                    editDatas.put(pos, maxCount > 1000 ? 1000 : maxCount);
                                } else {
                                    // Example: 3000 becomes 2000, while 2500 becomes 2000.
                                    if (editDatas.get(pos) % 1000 == 0) {
                                        editDatas.put(pos, editDatas.get(pos) - 1000);
                                    } else {
                                        editDatas.put(pos, editDatas.get(pos) - editDatas.get(pos) % 1000);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
            return itemView;
        }
    }

    /**
     * Acts on any non-null result for the preview request, storing the returned style id and
     * refreshing so the picture and, for a selected row, buyToolBean pick it up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PIC_CODE) {
            if (data != null) {
                cardStyleId = data.getExtras().getString("cardStyleId");
                adapter.refresh();
            }
        }
    }

    /**
     * Holds one row's views; getView creates a new one for every row it builds.
     */
    static class ViewHolder {
        TextView tvName;

        TextView tvPrice;

        CheckBox cbSelected;

        AddAndSubView asView;

        ImageView ivTool;

        EditText etInput;

        View xuxian;
    }
}
