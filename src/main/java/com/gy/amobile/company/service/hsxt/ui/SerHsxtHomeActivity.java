/*
 * Service-provider home screen, built as a fragment: it shows the signed-in employee's greeting,
 * last login time, avatar and status icons for verification and binding, and its tiles open other
 * screens. initData reads the cached User from preferences and stores hsKey and resType. It then
 * fills the views through refreshUserInfo and loads the avatar, or opens login when no user is
 * cached. onResume loads the bank card list only when initData has stored a non-empty hsKey, so
 * that list depends on the earlier read. widgetClick maps each tapped tile's view id to the
 * activity it starts.
 */
package com.gy.amobile.company.service.hsxt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.LoadingDataUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.AccountHomeActivity;
import com.gy.amobile.company.hsxt.ui.account.AccountOperateActivity;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.amobile.company.hsxt.ui.account.PointInvestActivity;
import com.gy.amobile.company.hsxt.ui.information.InformationHomeActivity;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationAcitvity;
import com.gy.amobile.company.hsxt.ui.information.RealNameAttestationCheckAcitvity;
import com.gy.amobile.company.hsxt.ui.setting.SettingCommonActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.service.hsxt.ui.business.SerBusinessActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerCompanyDeclareTypeActivity;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerDeclaraeHomeActivity;
import com.gy.amobile.company.service.hsxt.ui.res.SerResManageActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ************************************************<br>
 * <p/>
 * 包含服务商所属视图个人首页
 * 
 * <p>
 * ************************************************
 */
public class SerHsxtHomeActivity extends HSBaseFragment {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tvGreeting)
    private TextView tvGreeting;
    @BindView(id = R.id.tvLastLogin)
    private TextView tvLastLogin;
    @BindView(id = R.id.imagePic)
    private ImageView imagePic;
    @BindView(id = R.id.tv_tips, click = true)
    private TextView tvTips;
    @BindView(id = R.id.ivAuthed)
    private ImageView ivAuthed;
    @BindView(id = R.id.ivMobileBinded)
    private ImageView ivMobileBinded;
    @BindView(id = R.id.ivEmailBinded)
    private ImageView ivEmailBinded;
    @BindView(id = R.id.ivBankBinded)
    private ImageView ivBankBinded;
    @BindView(id = R.id.ll_company_info, click = true)
    private LinearLayout llCompanyInfo;
    @BindView(id = R.id.ll_company_acc, click = true)
    private LinearLayout llCompanyAcc;
    @BindView(id = R.id.ll_account_operate, click = true)
    private LinearLayout llAccountOperate;
    @BindView(id = R.id.ll_business_operate, click = true)
    private LinearLayout llBusinessOperate;
    @BindView(id = R.id.ll_res_manager, click = true)
    private LinearLayout llResManager;
    @BindView(id = R.id.ll_declarae, click = true)
    private LinearLayout llDeclarae;
    @BindView(id = R.id.ll_applying, click = true)
    private LinearLayout llApplying;
    @BindView(id = R.id.ll_point_invest, click = true)
    private LinearLayout llPointInvest;
    @BindView(id = R.id.ll_cashTransfer, click = true)
    private LinearLayout llCashTransfer;
    @BindView(id = R.id.ll_reChargePrePay, click = true)
    private LinearLayout llReChargePrePay;

    @BindView(id = R.id.tv_declaration_management)
    private TextView tvManagement;
    /**
     * Shared by every avatar load: the portrait drawable is shown while loading, for an empty URI
     * and on failure, and results are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    /**
     * Filled only by initData from the cached user; onResume uses it as the sign that a user is
     * logged in.
     */
    private   String hsKey;
    private   String resType;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
     
      //显示图片设置
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.person_account_portrait)
                .showImageForEmptyUri(R.drawable.person_account_portrait)
                .showImageOnFail(R.drawable.person_account_portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
     
        // The view is inflated with a null root, so the container passed in is not used as its
        // parent.
        return inflater.inflate(R.layout.hsxt_home, null);
    }
    
    /**  初始化数据 */
    @Override
    protected void initData()
    {
        super.initData();
        // A null result means no user is cached, and control goes to the else branch that opens
        // the login screen.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if(userinfo!=null){
        	hsKey = userinfo.getHsKey();
        	EmployeeAccount employeeAct = userinfo.getEmployeeAccount();
            CompanyBean company=userinfo.getBaseInfo();
            if(company!=null){
            	resType=company.getResType();
            }
             
            if(employeeAct!=null){
            	// Greeting, last login and status icons are drawn only when an employee account
            	// exists; company may still be null here, and refreshUserInfo checks for that.
            	refreshUserInfo(employeeAct,company);
            }
            
            if(userinfo.getEmployeeNetworkInfo()!=null){ //人员的网络信息  头像 
            	String headPic=userinfo.getEmployeeNetworkInfo().getHeadPic();
            	GlobalParams gParams = (GlobalParams)Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
            	String fileHttpUrl="http://";
            	if(gParams!=null&&!gParams.equals("")){
            	  fileHttpUrl+=gParams.getFileHttpUrl();
            	}
            	if(!StringUtils.isEmpty(headPic)){
            		if(!headPic.startsWith("http")){//不是网络地址 
            			headPic= fileHttpUrl+headPic;
            		}
            	}
                // An empty headPic reaches the loader unchanged, so the options' empty-URI
                // portrait is shown.
                ImageLoader.getInstance().displayImage(headPic,imagePic, options);
    		}
        }else{
        	AnalyzeUtils.startLoginActivity(getActivity());
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        // The bank list is fetched again on each resume, which keeps it current after returning
        // from other screens.
        if(!StringUtils.isEmpty(hsKey)){
            LoadingDataUtils.getBankList(getActivity());//获取银行卡列表,加载银行卡列表
 
    	}
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void initWidget(View parentView)
    {
        super.initWidget(parentView);
        // These visibilities are set in code whatever the layout's defaults are: the "start
        // declaration" tile and the declaration header are shown, and the prepaid recharge tile is
        // hidden.
        llApplying.setVisibility(View.VISIBLE);
        tvManagement.setVisibility(View.VISIBLE);
        llReChargePrePay.setVisibility(View.GONE);
        titleBar.setTitleText(getResources().getString(R.string.hs));
        // The left button is hidden and the right one opens the common settings screen.
        titleBar.hidenButton(R.id.btn_left);
        titleBar.showButton(R.id.btn_right);
        titleBar.setClickListener(R.id.btn_right, new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                getActivity().startActivity(new Intent(getActivity(),
                        SettingCommonActivity.class));
            }
        });
    }

    @Override
    protected void widgetClick(View v)
    {
        super.widgetClick(v);
        // Any id without a case, such as the tips text or the recharge tile, falls into default
        // and does nothing.
        switch (v.getId())
        {
            case R.id.ll_company_info://公司信息
                getActivity().startActivity(new Intent(getActivity(),
                        InformationHomeActivity.class));
                break;
            case R.id.ll_company_acc://资源账户
                getActivity().startActivity(new Intent(getActivity(),
                        AccountHomeActivity.class));
                break;
            case R.id.ll_account_operate://账户操作
                getActivity().startActivity(new Intent(getActivity(),
                        AccountOperateActivity.class));
                break;
            case R.id.ll_business_operate://经营操作
                getActivity().startActivity(new Intent(getActivity(),
                        SerBusinessActivity.class));
                break;
            case R.id.ll_res_manager://资源管理
                getActivity().startActivity(new Intent(getActivity(),
                        SerResManageActivity.class));
                break;
            // Opens the declaration home screen, while ll_applying below opens the screen for
            // choosing a company declaration type.
            case R.id.ll_declarae:
        		getActivity().startActivity(new Intent(getActivity(),
        		        SerDeclaraeHomeActivity.class));
        		break;
            case R.id.ll_applying://发起申报
            	getActivity().startActivity(new Intent(getActivity(),
            			SerCompanyDeclareTypeActivity.class));
            	break;
            case R.id.ll_point_invest:
             	getActivity().startActivity(new Intent(getActivity(),
             			PointInvestActivity.class));
             	break;
            case R.id.ll_cashTransfer://现金转账
            	getActivity().startActivity(new Intent(getActivity(),CashAccountTransferActivity.class));
            	break;
            default:
                break;
        }
    }

    /**
     * 更新企业账户信息
     *
     * @param employeeAct
     */
    @SuppressLint("SimpleDateFormat")
    private void refreshUserInfo(EmployeeAccount employeeAct,CompanyBean company)
    {
    	if(employeeAct!=null){
        	String acc=employeeAct.getEnterpriseResourceNo(); //互生号  
        	String name=employeeAct.getAccountNo(); //账号 
        	// The line separator splits the greeting over two lines. For example, acc "A1" and
        	// name "B" give "企业互生号: A1", a new line, then "B，您好！".
        	String greeting="企业互生号: "+acc+System.getProperty("line.separator");
        	greeting +=name+"，您好！";
        	Date lastLogin = employeeAct.getLastLoginTime();// 上次登陆时间
            SimpleDateFormat dateformat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // A null last-login time leaves the label as just its prefix.
            String  lastLoginTime = lastLogin == null ? "" : dateformat.format(lastLogin);
            //显示界面的值
            tvGreeting.setText(greeting);
            tvLastLogin.setText("上次登录时间: "+lastLoginTime);
            if(company!=null){//基本信息
            	String emilFlag=company.getEmailFlag();
            	String phoneFlag= company.getPhoneFlag();
            	// Declared final so the ClickableSpan below can read it when the link is tapped.
            	final String  verifyStatus= company.getVerifyStatus();
            	company.getRegStatus();
            	String isBindBank=company.getIsBindBank();
            	// Any value other than "Y", null included, counts as unverified. The tips then
            	// take the place of the last-login line.
            	if(!"Y".equals(verifyStatus)){ //未认证 去认证提示
                    tvTips.setVisibility(View.VISIBLE);
                    tvLastLogin.setVisibility(View.GONE);
    				// Without LinkMovementMethod the TextView would not pass touches to the
    				// ClickableSpan, and the link could not be tapped.
    				tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    // The casts give Spannable objects, so a span can be set on the middle text.
                    Spannable str1 = (Spannable) Html.fromHtml(getResources()
                            .getString(R.string.my_aount_no_complete_tips2));
                    Spannable str2 = (Spannable) Html.fromHtml(getResources()
                            .getString(R.string.my_aount_no_complete_tips3));
                    Spannable str3 = (Spannable) Html.fromHtml(getResources()
                            .getString(R.string.my_aount_no_complete_tips4));
                    // 中间一段提示为超链接
                    str2.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.RED);
                        }

                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent();
                            //判断是否已申请实名认证
                            if (StringUtils.isEmpty(verifyStatus) || "U".equals(verifyStatus)) {
                                //跳转到提交实名认证申请页面
                                intent.setClass(getActivity(),
                                        RealNameAttestationAcitvity.class);
                            }else{
                                //跳转到实名认证审核页面
                                Bundle bundle = new Bundle();
                                bundle.putString("verifyStatus", verifyStatus);
                                intent.setClass(getActivity(), RealNameAttestationCheckAcitvity.class);
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                        }
                    }, 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span is set before the text is appended, so the link styling comes along
                    // with str2.
                    tvTips.append(str1);
                    tvTips.append(str2);
                    tvTips.append(str3);
    			} 
            	// The verified icon changes only for "Y"; otherwise the layout's default image
            	// stays.
            	if("Y".equals(verifyStatus)){
            		ivAuthed.setImageResource(R.drawable.person_account_auth);
            	}
            	// Like verifyStatus, these three flags are compared null-safely, so a null flag
            	// keeps the default image.
            	if("Y".equals(emilFlag)){
            		ivEmailBinded.setImageResource(R.drawable.person_account_email_binded);
            	}
            	if("Y".equals(phoneFlag)){
            		ivMobileBinded.setImageResource(R.drawable.person_account_mobile_binded);
            	}
            	if("Y".equals(isBindBank)){
            		ivBankBinded.setImageResource(R.drawable.person_account_card_binded);
            	}
    		}
        }
    }

}
