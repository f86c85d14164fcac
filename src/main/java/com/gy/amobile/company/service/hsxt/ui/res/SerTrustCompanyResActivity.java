/*
 * Shows resource statistics for a company. initData starts reqNet, which builds the request URL
 * from an ApiUrl endpoint and a resource-number and user-name map, then shows a loading hud. On
 * success the callback parses data.ResStatistics into the info field, and refreshView writes six
 * formatted counts into the rows that initWidget created. refreshView writes into table rows 0 to
 * 5, so initWidget must have added and committed them before a response is handled.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ServiceCompanyInfo;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 信托公司资源统计详情
 */
public class SerTrustCompanyResActivity extends BaseActivity {

    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableView;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_company_name)
    private TextView tvCompanyName;

    /**
     * Assigned only from a parsed response and read by refreshView; it stays null until a response
     * carries a non-empty ResStatistics object.
     */
    private ServiceCompanyInfo info;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_res_trust_company);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only starts the request; the table values arrive later through the callback.
        reqNet();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.consumer_res_count));

        // Six rows with indexes 0 to 5; refreshView writes to these same indexes, so adding or
        // reordering rows here means changing it too.
        hsTableView.addTableItem(0, getResources().getString(R.string.system_res_total), "", -1, true);
        hsTableView.addTableItem(1, getResources().getString(R.string.system_res_use_number), "", -1, true);
        hsTableView.addTableItem(2, getResources().getString(R.string.real_name_reg_number), "", -1, true);
        hsTableView.addTableItem(3, getResources().getString(R.string.real_name_verify_number), "", -1, true);
        hsTableView.addTableItem(4, getResources().getString(R.string.activate_hs_cards_number), "", -1, true);
        hsTableView.addTableItem(5, getResources().getString(R.string.enliven_hs_cards_number), "", -1, true);
        hsTableView.commit();
    }

    /**
     * 访问网络
     */
    private void reqNet() {
        // 资源统计接口地址
        String cmd = ApiUrl.HSXT_COMPANY_STATISTICS_PERSON.getApiUrl();
        // 拼接成最终的入参
        HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
        // The map is turned into a string and joined with the endpoint to form the final request
        // URL.
        String tmpUrl = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
        // 服务接口
        IUserService service = new UserService();

        // Shown before the request; both callbacks dismiss it.
        HSHud.showLoadingMessage(aty, "加载中...", true);
        service.getSingleBean(tmpUrl, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                System.out.println("json======" + json);
                HSHud.dismiss();
                // Any parse or cast exception is caught and printed, which leaves the table with
                // its empty values.
                try {
                    // 转换成JSONObject并获取消息
                    JSONObject jobj = JSON.parseObject(json);
                    // When data is missing, the null check below skips all handling.
                    JSONObject obj = jobj.getJSONObject("data");
                    String code = jobj.getString("code");
                    Message message = new Message();
                    // Both data and ResStatistics must be non-null and non-empty as text before
                    // they are mapped into the bean.
                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                        JSONObject resultObj = obj.getJSONObject("ResStatistics");
                        String respCode = obj.getString("resultCode");
                        if (resultObj != null && !StringUtils.isEmpty(resultObj.toString())) {// 处理数据
                            // The bean comes back as Object and is cast to ServiceCompanyInfo
                            // before being stored in the field.
                            Object bean = FastJsonUtils.getSingleBean(resultObj.toString(), ServiceCompanyInfo.class);
                            info = (ServiceCompanyInfo) bean;

                            refreshView();
                        }

                        if ("0".equals(respCode)) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the hud is dismissed; no message is shown and the table keeps
                // its empty values.
                super.onFailure(msg);
                HSHud.dismiss();
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // The pattern ",###" groups thousands and shows no decimals, e.g. a count of 1234567
        // becomes "1,234,567" in a locale that groups with commas.
        DecimalFormat df = new DecimalFormat(",###");

        // Each call sets the right-hand text of the row with the same index used in initWidget,
        // and info must be non-null here.
        hsTableView.setText(R.id.tv_right, 0, df.format(info.getTotalNum()));
        hsTableView.setText(R.id.tv_right, 1, df.format(info.getStartUsingNum()));
        hsTableView.setText(R.id.tv_right, 2, df.format(info.getRegNum()));
        hsTableView.setText(R.id.tv_right, 3, df.format(info.getVerifyNum()));
        hsTableView.setText(R.id.tv_right, 4, df.format(info.getIsActivateNum()));
        hsTableView.setText(R.id.tv_right, 5, df.format(info.getActiveNum()));
    }
}
