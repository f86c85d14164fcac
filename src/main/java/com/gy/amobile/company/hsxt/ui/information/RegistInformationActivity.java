/*
 * Shows the company registration details cached in preferences as an eleven-row table, lets the
 * user edit the company type, dates, phone and business scope, and submits the changes to the
 * server. initWidget builds the rows and sets one shared date picker whose callback writes to row
 * 7 or row 8 depending on isStartDate, then calls refreshView to fill the rows from the cached
 * CompanyBean. updateBusinessRegInfo reads the rows back and stops if nothing differs from
 * extInfo, using toShownDate to compare stored dates in their on-screen form. It then checks the
 * dates and phone and sends all fields as one "params" value. isCanCommit blocks repeat submits
 * while a request is pending, and a success result code opens InformationHomeActivity with its
 * REFRESH action.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegistInformationActivity extends BaseActivity{
	private DatePickerDialog dialog=null;				//日期选择器
	/**
	 * Set only by the long-term checkbox on row 8; when true, the submitted end date is replaced
	 * whatever the row text says.
	 */
	private boolean isLongTerm=false;					//是否长期
	/**
	 * Set by the tap on row 7 or row 8 and read later in the shared dialog's callback to pick the
	 * row that receives the date.
	 */
	private boolean isStartDate=true;					//选择的是成立日期，还是营业日期
	/**
	 * Compared against trimmed row text in the change check, so that an empty row counts as equal
	 * to a null stored field.
	 */
	private String emptystr = "";						//空字符串
	private TextView etStart;							//成立日期
	private TextView etEnd;								//营业日期
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView = null;				
	private CompanyBean.CompanyBaseInfo baseInfo =null;	//法人基础信息
	/**
	 * Stays null when no company is cached, and the change check then treats every submit as a
	 * change.
	 */
	private CompanyBean.CompanyExtInfo extInfo = null;	//法人扩展信息
	private boolean isCanCommit = true;					//是否能提交数据
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_regist);
	}

	protected void initData() {
		super.initData();
	}

	@SuppressLint("ResourceAsColor")
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.information_list));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.submit));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isCanCommit){//只有在允许提交的条件下，点击提交按钮才有用
					updateBusinessRegInfo();
				}else{
					ViewInject.toast("请勿重复操作");
				}
			}
		});
		// Row indices 0 to 10 are the keys used by every later getText and setText call: 7 is the
		// creation date, 8 the end date with the long-term box, and 6, 9 and 10 are the editable
		// rows read through et_right.
		hsTableView
		.addTableItem(0, -1, -1, getResources().getString(R.string.company_name), "",false);
		hsTableView
		.addTableItem(1, -1, -1, getResources().getString(R.string.legal_person), "", false);
		hsTableView
		.addTableItem(2, -1, -1, getResources().getString(R.string.business_license_no), "", false);
		hsTableView
		.addTableItem(3, -1, -1, getResources().getString(R.string.organization_code), "", false);
		hsTableView
		.addTableItem(4, -1, -1, getResources().getString(R.string.taxpayer_id), "", false);
		hsTableView
		.addTableItem(5, getResources().getString(R.string.company_address), "", -1, false, 1, -1);
		hsTableView
		.addTableItem(6, -1, getResources().getString(R.string.company_type), "", true, 1,30, -1);
		hsTableView
		.addTableItem(7, -1,-1, getResources().getString(R.string.register_date), "", false);
		hsTableView
		.addTableItem(8, true, R.drawable.hsec_box_selector, getResources().getString(R.string.business_term), "",  false,1);//营业期限
		hsTableView
		.addTableItem(9, -1, getResources().getString(R.string.telephone), "", true,1);
		hsTableView
		.addTableItem(10, -1, getResources().getString(R.string.business_scope), "", true,1,0, -1);
		hsTableView.commit();
		
		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);//设置item左侧字体颜色
		
		hsTableView.getEditObject(9).setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });//联系电话不能超过20
		hsTableView.getEditObject(10).setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });//营业范围不能超过300
		//日期控件
		etStart = hsTableView.getTextViewObject(R.id.tv_middle, 7);
		etEnd = hsTableView.getTextViewObject(R.id.tv_middle,8);
		//长期营业的复选框点击事件
		CheckBox cb = hsTableView.getCheckBoxObject(R.id.cb_box, 8);
		cb.setText(getResources().getString(R.string.long_term));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// INVISIBLE keeps the row's layout space, and the end-date text stays in place; at
				// submit, isLongTerm overrides it.
				if (isChecked) {
					isLongTerm = true;
					etEnd.setVisibility(View.INVISIBLE);
				} else {
					isLongTerm = false;
					etEnd.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		//日期选择
		Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Captured once when the widget is built, so both date checks compare against that moment,
		// not the time of picking.
		final Date today = new Date();
		dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, so month index 2 and day 5 become "03" and "05",
				// giving a yyyy-03-05 string.
				String tm = String.format("%02d", monthOfYear + 1);
				String td = String.format("%02d", dayOfMonth);
				String date = new StringBuilder().append(year).append("-")
						.append(tm).append("-").append(td)
						.toString();
				try {
					// Parsing gives midnight of the chosen day, while today holds the current
					// time. Picking today therefore passes as a creation date but fails as an end
					// date, because today.getTime() is at least that midnight.
					Date selectDate = df.parse(date);
					if (isStartDate) {//选择的是成立日期，不能大于当前日期
						if (today.getTime() >= selectDate.getTime()) {
							etStart.setText(date);
						} else {
							ViewInject.toast("成立日期输入错误");
							etStart.setText("");
						}
					} else {//选择的是营业期限，不能小于当前日期
						if (today.getTime() >= selectDate.getTime()) {
							ViewInject.toast("营业期限输入错误");
							etEnd.setText("");
						}else{
							etEnd.setText(date);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		
		//开始日期，点击事件
		etStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting the flag after show() still works, because onDateSet only runs later,
				// after the user confirms a date.
				dialog.show();
				isStartDate=true;
			}
		});
		//结束日期，点击事件
		etEnd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.show();
				isStartDate=false;
			}
		});
		
		refreshView();
	}


	@SuppressLint("SimpleDateFormat")
	private void refreshView() {
		try{
			// With no cached company, baseInfo and extInfo stay as they were and no row is filled.
			CompanyBean company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
			if(company != null){
				extInfo = company.getExtInfo();
				baseInfo = company.getBaseInfo();
			}
			
			if (extInfo != null && baseInfo != null) {
				String cDate = extInfo.getCreateDate();
				String eDate = extInfo.getEndDate();
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
				if(eDate!=null){
					// A purely numeric value is taken as epoch milliseconds and shown as
					// yyyy-MM-dd. "long_term" shows the localized label and ticks the long-term
					// box, and any other text is shown as is. A null value leaves the row blank.
					if(eDate.matches("[0-9]+")){
						Date date2=new Date(Long.parseLong(eDate));
						String endDate=dateFormat.format(date2);
						hsTableView.setText(R.id.tv_middle, 8, endDate);
					}else if(eDate.equals("long_term")){
						String endDate = getResources().getString(R.string.long_term);
						hsTableView.setText(R.id.tv_middle, 8, endDate);
						hsTableView.getCheckBoxObject(R.id.cb_box, 8).setChecked(true);
						
					}else{
						hsTableView.setText(R.id.tv_middle, 8, eDate);
					}
				}
				// Unlike the end date, the creation date has no long-term case: it is either epoch
				// milliseconds or shown unchanged.
				if(cDate!=null){
					if(cDate.matches("[0-9]+")){
						Date date=new Date(Long.parseLong(cDate));
						String createDate=dateFormat.format(date);
						hsTableView.setText(R.id.tv_middle, 7, createDate);
					}else{
						hsTableView.setText(R.id.tv_middle, 7, cDate);
					}
				}
				
				//名称法人营业执照注册码组织机构代码税务登记号
				hsTableView.setText(R.id.tv_middle, 0,
						extInfo.getCompanyNameCN());
				hsTableView.setText(R.id.tv_middle, 1,
						extInfo.getCeoName());
				hsTableView.setText(R.id.tv_middle, 2,
						extInfo.getBusiLicenseNo());
				hsTableView.setText(R.id.tv_middle, 3, extInfo.getOrgCodeNo());
				hsTableView.setText(R.id.tv_middle, 4, extInfo.getTaxNo());
				
				hsTableView.setText(R.id.tv_middle, 5,
						extInfo.getCompanyAddr());
				// Editable rows are written through et_right, while the read-only rows above use
				// tv_middle.
				hsTableView.setText(R.id.et_right, 6,
						extInfo.getCompanyType());
				hsTableView.setText(R.id.et_right, 9, extInfo.getCeoPhone());
				hsTableView.setText(R.id.et_right, 10,
						extInfo.getBusinessScope());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	//将存储的日期转换为界面显示的形式
	private String toShownDate(String stored, SimpleDateFormat sdf) {
		// The pattern excludes empty strings and signs, but a digit string too long for a long
		// still makes parseLong throw; in updateBusinessRegInfo, that lands in the catch that
		// shows the date error.
		if (stored != null && stored.matches("[0-9]+")) {
			return sdf.format(new Date(Long.parseLong(stored)));
		}
		if ("long_term".equals(stored)) {
			return getResources().getString(R.string.long_term);
		}
		// Null comes back as null, and any other text comes back unchanged.
		return stored;
	}

	//提交法人信息更改
	private void updateBusinessRegInfo() {
		try{
			// If no user is cached, the method does nothing and shows no message.
			User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
			if(userinfo!=null){
				//ID号、账户名、法人类型
				String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
				String user_name = userinfo.getEmployeeAccount().getAccountNo();
				String companyType=hsTableView.getText(R.id.et_right, 6).trim();
				String createDate=hsTableView.getText(R.id.tv_middle, 7).trim();
				// After refreshView this may hold the localized long-term label rather than a
				// date.
				String endDate=hsTableView.getText(R.id.tv_middle, 8).trim();
				String ceoPhone = hsTableView.getText(R.id.et_right, 9).trim();
				String businessScope = hsTableView.getText(R.id.et_right, 10).trim();
				
				// Using the localized label here lets an unchanged long-term term match ed, which
				// toShownDate also turns into the label when the stored value is "long_term".
				if(isLongTerm){
					endDate=getResources().getString(R.string.long_term);
				}
				
				if(StringUtils.isEmpty(resource_no)){
					ViewInject.toast("获取用户信息失败");
				}else if(StringUtils.isEmpty(user_name)){
					ViewInject.toast("获取用户信息失败");
				}else{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					//判断用户是否有改变任何信息
					try{
						// Stored dates are compared in the form they are shown on screen.
						String cd=extInfo==null?null:toShownDate(extInfo.getCreateDate(),sdf);
						String ed=extInfo==null?null:toShownDate(extInfo.getEndDate(),sdf);
						// Each field counts as unchanged if it equals the stored value, or if the
						// row is empty and the stored value is null. For example, a null stored
						// phone and an empty phone row match. The toast appears only when all five
						// fields are unchanged.
						if(extInfo!=null&&(createDate.equals(cd)||createDate.equals(emptystr)&&extInfo.getCreateDate()==null)
								&&(companyType.equals(extInfo.getCompanyType())||companyType.equals(emptystr)&&extInfo.getCompanyType()==null)
								&&(endDate.equals(ed)||endDate.equals(emptystr)&&extInfo.getEndDate()==null)
								&&(ceoPhone.equals(extInfo.getCeoPhone())||ceoPhone.equals(emptystr)&&extInfo.getCeoPhone()==null)
								&&(businessScope.equals(extInfo.getBusinessScope())||businessScope.equals(emptystr)&&extInfo.getBusinessScope()==null)){
							ViewInject.toast("请输入需要修改的数据");
							return;
						}else{//有修改，校验日期
							long now=System.currentTimeMillis();
							// An empty creation date makes parse throw. The catch then stops
							// the submission.
							if(sdf.parse(createDate).getTime()>now){
								ViewInject.toast("成立日期输入错误");
								return;
							}else if(endDate.length()==10&&sdf.parse(endDate).getTime()<=now){
								ViewInject.toast("营业期限输入错误");
								return;
							}
						}
					}catch(Exception e1){
						e1.printStackTrace();
						ViewInject.toast("日期输入错误");
						return;
					}
					
					// The phone is optional and is checked only when not empty.
					if(!StringUtils.isEmpty(ceoPhone)){
						if(!Utils.isTelNumber(ceoPhone.trim())){
							ViewInject.toast("联系电话输入错误");
							return ;
						}
					}

					InputParamsUtil ipUtil = new InputParamsUtil();
					ipUtil.put("resource_no", resource_no);
					ipUtil.put("user_name", user_name);
					ipUtil.put("companyType", companyType);
					ipUtil.put("createDate", createDate);
					//判断是否长期营业
					if (isLongTerm) {
						// The server receives the literal "long_term", which is the value
						// refreshView recognises when reading the cache back.
						endDate = "long_term";
					}
					ipUtil.put("endDate",endDate);
					ipUtil.put("ceoPhone", ceoPhone);
					ipUtil.put("businessScope", businessScope);
					
					StringParams params = new StringParams();
					// InputParamsUtil.toString turns all seven fields into one string sent under
					// the single key "params".
					String ips = ipUtil.toString();
					params.put("params",ips);
					String url = AnalyzeUtils.getUrl(PersonHsxtConfig
							.getApiHttpUrl(ApiUrl.HSXT_COMPANY_UPDATE_BUSINESS_REG_INFO));
					
					// With no network the flag stays true, so the user can retry at once; the
					// request is still issued either way.
					if (SystemTool.checkNet(aty)) {
						isCanCommit = false;
					}else{
						isCanCommit = true;
					}
					AnalyzeUtils.getSingleBean(aty, url, params,new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Any reply re-enables submitting before msg.what is examined.
							isCanCommit = true;
							ResultData data;
							switch (msg.what) {
							// Only what == 200 is handled; every other message is ignored after
							// the flag is reset.
							case 200:
								data = (ResultData) msg.obj;
								String resultMsg = data.getResultMsg();
								String resultCode = data.getResultCode();
								// The server's message is shown as a toast whether or not the
								// result code is success; navigation happens only on success.
								if (resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)) {
									Intent intent = new Intent(aty, InformationHomeActivity.class);
									intent.setAction(InformationHomeActivity.REFRESH);
									skipActivity(aty, intent);
								}
								ViewInject.toast(resultMsg);
								break;

							default:
								break;
							}
						}
					}, ResultData.class);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
