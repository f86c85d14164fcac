/*
 * Fetches and shows the details of a certificate whose number and identification code arrive as
 * intent extras from ThirdCertificationQueryActivity. initData reads the extras, and initWidget
 * builds four read-only rows and then calls getCertificateDetail, which requests the record
 * through UserService. A response code of SVC0000 with a non-empty data object is parsed into a
 * CertificateDetailBean and written into the rows by refreshView. Any other code, a parse
 * exception or a request failure swaps the table for the no-result layout.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CertificateDetailBean;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.HashMap;

/** 
 * @Package: com.gy.amobile.company.hsxt.ui.information 
 * @ClassName: ThirdCertificationQueryResultActivity 
 * @Description: 第三方认证查询证书结果
 */
public class ThirdCertificationQueryResultActivity extends BaseActivity {
	//查询到的证书号码
	private String number;
	//唯一识别码
	private String code;
	
	//tableview的显示窗口
	@BindView(id = R.id.hs_tableview, click = true)
	private HSTableView tableview;
	
	//标题栏
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	//没有查询到结果的时候显示
	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contract_query_result_activity);
	}
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		//获取证书号码
		number = intent.getStringExtra("number");
		//获取证书唯一识别码
		code = intent.getStringExtra("code");
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.third_party_certification_inquir));
		//添加4个tabitem
		tableview.addTableItem(0, -1, -1, getResources().getString(R.string.certificate_number), "", false);
		tableview.addTableItem(1, -1, -1, getResources().getString(R.string.the_only_identification_code_certificate)
				, "", false);
		tableview.addTableItem(2, -1, -1, getResources().getString(R.string.company_name), "", false);
		// Row 3 passes R.color.red where the other rows pass -1; refreshView fills rows 0 to 3 by
		// these same indexes.
		tableview.addTableItem(3, -1, R.color.red, getResources().getString(R.string.certificate_status), "", false);
		tableview.commit();
		//初始化完窗口后执行获取证书编号认证的方法
		getCertificateDetail();
	}
	
	/**
	 * 证书编号第三方认证
	 * @method describe 获取第三方证书认证详情数据
	 */
	private void getCertificateDetail() {
		//请求URL及参数
		//请求的URL
		String cmd = ApiUrl.HSXT_SYSTEM_APP_GET_CERTIFICATE_DETAIL.getApiUrl();
		// The certificate number is sent as resNo, with resType fixed to S; both number and code
		// depend on initData having read the extras before this runs.
		HashMap<String, Object> map = new HashMap<String, Object>();
		//实体资源号
		map.put("resNo", number);
		//证书唯一识别码 
		map.put("certificateCode", code);
		//资源类型
		map.put("resType", "S");
		//设置平台类型
        AnalyzeUtils.systemType = "platform";
		// AnalyzeUtils.systemType is a static field, set to platform only for this URL build and
		// reset to null right after, so later URL builds see null again.
		String url = AnalyzeUtils.getSystemQueryUrl(cmd, AnalyzeUtils.toString(map));
		//还原平台类型
        AnalyzeUtils.systemType = null;
		UserService service = new UserService();
        HSHud.showLoadingMessage(this, "加载中...", true);
		service.getSingleBean(url, new ServiceCallback(){
			@Override
			public void onSuccessJson(String json) {
				// Inside this callback the local variable code holds the response's code field and
				// hides the activity's identification code field.
				super.onSuccessJson(json);
                HSHud.dismiss();
				//解析json返回的数据格式是否正确
                try {
                	//json的总jsonobject
					JSONObject jobj = JSON.parseObject(json); 
					//data数据的jsonobject
					JSONObject data = jobj.getJSONObject("data");
					//code的类型，用于区分错误解析是否正确
					String code = jobj.getString("code");
					//判断返回码来进行解析
					if (!StringUtils.isEmpty(code) && code.equals("SVC0000")) {
		                //如果数据为空则放弃
		                if(data != null && !StringUtils.isEmpty(data.toString())) {
		                	// The data object is turned back into text and mapped to
		                	// CertificateDetailBean; when data is null or empty this is skipped
		                	// and the rows keep their blank values.
		                	CertificateDetailBean bean = FastJsonUtils.getSingleBean(data.toString(), CertificateDetailBean.class);
		                	refreshView(bean);
		                }
					}else {
						//不正确的话隐藏tableview展示没有结果的画面
						tableview.setVisibility(View.GONE);
						ll_notresult.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Any exception while parsing, such as malformed JSON, ends in the same
					// no-result view as a non-matching response code.
					e.printStackTrace();
					tableview.setVisibility(View.GONE);
					ll_notresult.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				tableview.setVisibility(View.GONE);
				ll_notresult.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	
	/**
	 * Switches to the no-result view when the bean or its company resource number is null;
	 * otherwise fills rows 0 to 3 in the order created in initWidget.
	 */
	private void refreshView(CertificateDetailBean bean) {
		//没有数据的话隐藏tableview展示没有结果的画面
		if (bean == null || bean.getCompanyResNo() == null) {
			tableview.setVisibility(View.GONE);
			ll_notresult.setVisibility(View.VISIBLE);
		}else {
			try {
				//验证证书的状态
				String status = bean.getIsActive();
				String statusName = "";
				// isActive 0 shows 无效 and 1 shows 正常; any other value, including null, leaves the
				// status row empty.
				if ("0".equals(status)) {
					statusName = "无效";
				}else if ("1".equals(status)) {
					statusName = "正常";
				}
				//根据查询到的数据进行赋值
				tableview.setText(R.id.tv_middle, 0,bean.getCompanyResNo());
				tableview.setText(R.id.tv_middle, 1,bean.getCertificateCode());
				tableview.setText(R.id.tv_middle, 2,bean.getCompanyCorpName());
				tableview.setText(R.id.tv_middle, 3,statusName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
