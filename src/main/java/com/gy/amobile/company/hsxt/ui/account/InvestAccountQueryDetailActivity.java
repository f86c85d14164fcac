/*
 * Shows one investment-points transaction in a nine-row table. The list screen passes resource
 * number, account number and journal id as extras; initData reads them and calls
 * getInvestActTradeDetail, which posts them to the detail endpoint. When the reply arrives with
 * result code "0", its transaction is stored and refreshView fills the rows, which initWidget must
 * already have created.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.InvestAccount;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class InvestAccountQueryDetailActivity extends BaseActivity{

    /* 标题栏 */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    /* 查询表格*/
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    /**
     * Null until a successful reply; refreshView returns early while it is null.
     */
    private InvestAccount investTradeDetail;
    private String resource_no;
    private String user_name;
    private String trade_sn;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText("订单详情查询");
        hsTableView.addTableItem(0, R.color.content_font_color, -1, getResources().getString(R.string.serial_number_of_business), "");// 业务流水号
        hsTableView.addTableItem(1, R.color.content_font_color, -1, getResources().getString(R.string.business_time),"");// 业务时间
        hsTableView.addTableItem(2, R.color.content_font_color, -1, getResources().getString(R.string.card_number),"");// 业务卡号
        hsTableView.addTableItem(3, R.color.content_font_color, -1, getResources().getString(R.string.accept_way),"");// 受理方式
        hsTableView.addTableItem(4, R.color.content_font_color, -1, getResources().getString(R.string.business_type),"");// 业务类型
        hsTableView.addTableItem(5, R.color.content_font_color, -1, getResources().getString(R.string.subject),"");
        // Row 6, the applied amount, is drawn in red and its value enlarged after commit.
        hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.apply_invest_points),"");// 申请投资积分
        hsTableView.addTableItem(7, R.color.content_font_color, -1, getResources().getString(R.string.after_trade_remainder_points),"");// 交易后余额投资积分
        hsTableView.addTableItem(8, R.color.content_font_color, -1, getResources().getString(R.string.business_result),"");//业务结果
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        // Sizing the value of row 6 needs the rows built, so it runs after commit.
        hsTableView.setTextSize(R.id.tv_right, 6, getResources().getDimension(R.dimen.hstable_title_font));
    }
    
    @Override
    protected void initData() {
        super.initData();
        // Missing extras arrive as null and are sent to the server as they are.
        Intent intent = getIntent();
        resource_no = intent.getStringExtra("resource_no");
        user_name = intent.getStringExtra("user_name");
        trade_sn = intent.getStringExtra("trade_sn");
        
        // The table is filled only from the reply handler, so rows keep empty values until then or
        // on any failure.
        getInvestActTradeDetail();
    }
    
    private void getInvestActTradeDetail(){
        InputParamsUtil ipUtil = new InputParamsUtil();
        ipUtil.put("resource_no", resource_no);
        ipUtil.put("user_name", user_name);
        ipUtil.put("trade_sn", trade_sn);
        StringParams params = new StringParams();
        params.put("params", ipUtil.toString());
        String url = AnalyzeUtils
                .getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_INVERT_ACCOUNT_QUERY_DETAILS));
        AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 200:
                        ResultData data = (ResultData) msg.obj;
                        // Any failed result code or message other than 200 leaves the table blank
                        // without notice.
                        if (data.getResultCode().equals("0")) {
                            investTradeDetail = data.getInvestTradeDetail();
                            refreshView();
                        }
                        break;
                    default:
                        break;
                }
            }
        }, ResultData.class);
    }
    
    /**
     * Writes the fetched transaction into rows 0 to 8. Row 4 is income or expense by the sign of
     * the amount; the server sends no acceptance way, so row 3 shows "--".
     */
    private void refreshView() {
        if (investTradeDetail == null) {
            return;
        }
        String[] businessClass = getResources().getStringArray(R.array.hsxt_detail_business_type);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        hsTableView.setText(R.id.tv_right, 0, investTradeDetail.getJournalId());
        hsTableView.setText(R.id.tv_right, 1, dateFormat.format(new Date(investTradeDetail.getTransDate())));
        hsTableView.setText(R.id.tv_right, 2, investTradeDetail.getResNo());
        hsTableView.setText(R.id.tv_right, 3, "--");
        // Negative amounts take entry 1 of the business-type array; zero and positive take entry
        // 0.
        hsTableView.setText(R.id.tv_right, 4, investTradeDetail.getAmount() < 0 ? businessClass[1] : businessClass[0]);
        hsTableView.setText(R.id.tv_right, 5, investTradeDetail.getRemark());
        hsTableView.setText(R.id.tv_right, 6, investTradeDetail.getTransAmount());
        hsTableView.setText(R.id.tv_right, 7, investTradeDetail.getBalance() + "");
        // Row 8 always shows the fixed "processed successfully" text rather than a value from the
        // reply.
        hsTableView.setText(R.id.tv_right, 8, "处理成功");
    }

}
