/*
 * Shows the details of one city pairing account transaction. initData reads the enterprise number,
 * employee number, order number, business type and business kind from the launching Intent, then
 * requests that transaction from the server. initWidget lays out eleven labelled rows in
 * hsTableView, picking some labels and hidden rows by which city_tax_code_name entry the business
 * type equals. When a reply arrives with result code "0", refreshView writes the returned values
 * into those rows by index, so the row keys in initWidget and refreshView must stay in step.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.AccountDetailsBean;
import com.gy.amobile.company.hsxt.model.CityTaxJointAct;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：城市配对账户>>查询交易>>查询详情
 */
public class CityTaxAccountQueryDetailActivity extends BaseActivity {

    @BindView(id = R.id.xuxian)
    private View xuxian;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;// 标题
    
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;// 表单1
    @BindView(id = R.id.hsTableViewOther)
    private HSTableView hsTableViewOther;// 表单2
    
    private CityTaxJointAct taxAct;
    
    private String appStatus = "";// 状态
    private String[] auditResults;
    private String applyId;

    private String resource_no;// 企业互生号
    
    private String user_name;//员工号
    private String trade_sn;// 申请单号
    private String tradeName;// 业务类型
    
    private String bType;// 业务种类
    
    @Override
    public void setRootView() {
        this.setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        auditResults = getResources().getStringArray(R.array.results_of_the_audit);
        Intent intent = getIntent();
        // These extras are the request inputs; if resource_no, user_name or trade_sn is empty,
        // getCityTaxApplyDetail sends nothing and every row keeps its empty value.
        resource_no= intent.getStringExtra("resource_no");
        user_name=intent.getStringExtra("user_name");
        trade_sn= intent.getStringExtra("trade_sn");
        // tradeName and bType are shown as received in rows 2 and 3 and are not taken from the
        // reply; tradeName also builds the title and picks labels in initWidget.
        tradeName = intent.getStringExtra("tradeName");
        bType = intent.getStringExtra("bType");
        
        getCityTaxApplyDetail();
    }

    @SuppressLint("NewApi")
    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitleText(tradeName+ getResources().getString(R.string.order_check));// 标题
        
        // The array needs at least five entries, since indices 0 to 4 are read below.
        String[] tradeNames=getResources().getStringArray(R.array.city_tax_code_name);
        hsTableView.addTableItem(0, -1, -1, 
                 getResources().getString(R.string.transaction_serial_number) , "",true);//交易流水号
        hsTableView.addTableItem(1, -1, -1, 
                 getResources().getString(R.string.business_date) , "", true);//业务日期
        hsTableView.addTableItem(2, -1, -1, 
                 getResources().getString(R.string.business_type) , "", true);//业务类型
        hsTableView.addTableItem(3, -1, -1, 
                 getResources().getString(R.string.business_class) , "", true);//业务种类
        hsTableView.addTableItem(4, -1, -1, 
                 getResources().getString(R.string.accept_way) , "", true);//受理方式
        // The label of row 5 depends on which of the first five city_tax_code_name entries
        // tradeName equals. If it equals none of them, row 5 gets the plain amount label, so the
        // keys stay 0 to 10 without a gap, as commit() needs (a key is the row's position).
        if(tradeNames[0].equals(tradeName)){
        hsTableView.addTableItem(5, -1, -1, 
                 getResources().getString(R.string.consumption_integral_income) , "", true);//消费积分收入
        }else if(tradeNames[1].equals(tradeName)){
        hsTableView.addTableItem(5, -1, -1, 
                 getResources().getString(R.string.consumption_integral_income1) , "", true);
        }else if(tradeNames[2].equals(tradeName)){
        hsTableView.addTableItem(5, -1, -1, 
                 getResources().getString(R.string.consumption_integral_income2) , "", true);
        }else if(tradeNames[3].equals(tradeName)){
        hsTableView.addTableItem(5, -1, -1, 
                 getResources().getString(R.string.consumption_integral_income3) , "", true);
        }else if(tradeNames[4].equals(tradeName)){
        hsTableView.addTableItem(5, -1, -1, 
                 getResources().getString(R.string.consumption_integral_income4) , "", true);
        }else{
        hsTableView.addTableItem(5, -1, -1, 
                 getResources().getString(R.string.happened_sum) , "", true);
        }
        hsTableView.addTableItem(6, -1, -1, 
                 getResources().getString(R.string.tax_rate) , "",  true);//税率
        // Only the entry at index 3 switches row 7 to the integral money label; any other business
        // type, including one that matches no entry, gets the HSB count label.
        if(tradeNames[3].equals(tradeName)){
        hsTableView.addTableItem(7, -1, R.color.red2, 
                 getResources().getString(R.string.tax_deduction_of_integral_money) , "", true);//扣除积分金额
        }else{
        hsTableView.addTableItem(7, -1, R.color.red2, 
                 getResources().getString(R.string.tax_deduction_of_integral_number) , "",  true);//扣除互生币数
        }
        hsTableView.addTableItem(8, -1, -1, 
                 getResources().getString(R.string.currency_conversion_rate) , "", true);//互生币兑换率
        hsTableView.addTableItem(9, -1, -1, 
                 getResources().getString(R.string.reduced_taxes) , "",  true);//减免税金额
        hsTableView.addTableItem(10, -1, -1, 
                 getResources().getString(R.string.remark) , "",  true);//备注
        hsTableView.setIsListItem(true);
        hsTableView.commit();
        // For the entry at index 3, rows 8 and 9 (exchange rate and tax reduction) are hidden once
        // commit() has built the rows; refreshView still writes text into them.
        if(tradeNames[3].equals(tradeName)){
            hsTableView.hideTableItem(8);
            hsTableView.hideTableItem(9);
        }
    }
  
    /**
     * A null bean changes nothing, so the rows keep the empty values set in initWidget.
     */
    private void refreshView(AccountDetailsBean act) {
        if (act != null) {
        String transDate=act.getTransDate();
        if(!StringUtils.isEmpty(transDate)){ 
        // An all-digit date is read as milliseconds since the epoch and formatted in the device's
        // default time zone; for example "0" becomes 1970-01-01 00:00:00 where that zone is UTC.
        // Any other non-empty text is shown unchanged.
        if(transDate.matches("[0-9]+")){
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");   
        long s=(long) Double.parseDouble(transDate);
        Date d = new Date(s);    
        transDate=format.format(d);
        }}
        
        // The code is compared with the first eight entries of hs_account_channelCode, and the
        // name at the same index of hs_account_channelCode_name is used, so both arrays need at
        // least eight entries; a null or unmatched code leaves the accept-way row blank.
        String channelCode=act.getChannelCode();
        String[] channalCodes=getResources().getStringArray(R.array.hs_account_channelCode);
        String[] channalNames=getResources().getStringArray(R.array.hs_account_channelCode_name);
        String channelName="";
        if(channalCodes[0].equals(channelCode)){
        channelName=channalNames[0];
        }else if(channalCodes[1].equals(channelCode)){
        channelName=channalNames[1];
        }else if(channalCodes[2].equals(channelCode)){
        channelName= channalNames[2];
        }else if(channalCodes[3].equals(channelCode)){
        channelName=channalNames[3];
        }else if(channalCodes[4].equals(channelCode)){
        channelName=channalNames[4];
        }else if(channalCodes[5].equals(channelCode)){
        channelName=channalNames[5];
        }else if(channalCodes[6].equals(channelCode)){
        channelName=channalNames[6];
        }else if(channalCodes[7].equals(channelCode)){
         channelName=channalNames[7];
        }
        
        // Indices match the keys added in initWidget; rows 5 and 7 get the same fields whichever
        // label initWidget gave them.
        hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());//交易流水号
        hsTableView.setText(R.id.tv_right, 1, transDate);//业务日期
        hsTableView.setText(R.id.tv_right, 2, tradeName);//业务类型
        hsTableView.setText(R.id.tv_right, 3, bType);//业务种类
        hsTableView.setText(R.id.tv_right, 4, channelName);//受理方式
        hsTableView.setText(R.id.tv_right, 5, act.getTransAmount());//消费互生币/积分收入
        hsTableView.setText(R.id.tv_right, 6, act.getOratio());//税率
        hsTableView.setText(R.id.tv_right, 7, act.getImAmount());//扣除积分金额/互生币数
        hsTableView.setText(R.id.tv_right, 8, act.getToRatio());//互生币兑换率
        hsTableView.setText(R.id.tv_right, 9, act.getREDUCEDTAXES());//减免税金额
        hsTableView.setText(R.id.tv_right, 10, act.getRemark());//备注
        
        }
       
    }

    // 查询数据
    private void getCityTaxApplyDetail() {
        if (!StringUtils.isEmpty(resource_no)&&!StringUtils.isEmpty(user_name)&&!StringUtils.isEmpty(trade_sn)) {
            // The three values are serialized together and sent as the single "params" form field.
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("trade_sn",trade_sn);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils.getUrl(PersonHsxtConfig
                    .getApiHttpUrl(ApiUrl.HSXT_COMPANY_CITY_TAX_ACT_TRADE_DETAIL));

            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only status 200 is handled; any other status leaves the table as it was.
                    switch (msg.what) {
                    case 200:
                        try {
                            AccountDetailsBean data = (AccountDetailsBean) msg.obj;
                            // A result code other than "0" shows nothing; a null result code or an
                            // object of another type throws, is caught below, and also leaves the
                            // table unchanged.
                            if (data.getResultCode().equals("0")) {
                                refreshView(data.getData());
                            }
                         
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                    }
                }
            }, AccountDetailsBean.class);
        }
    }

}
