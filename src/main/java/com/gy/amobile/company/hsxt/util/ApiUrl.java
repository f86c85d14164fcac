/*
 * Holds a fixed table of named constants, each bound during class initialisation to one string
 * that getApiUrl hands back unchanged. The strings come in several shapes: lowercase underscore
 * operation names such as get_cash_act_info, leading-slash paths such as /saler/findOrderList or
 * /api/hsxt/profile/getAddress, and uppercase codes such as TERMIDSEARCH or HSBPAY. Banner
 * comments group the constants into account, service-company, business-platform, e-commerce order,
 * card-terminal and profile sections, but the banners are only comments. Several strings appear
 * under more than one constant, so a string alone does not always identify one constant; callers
 * pick a constant and read its string.
 */
package com.gy.amobile.company.hsxt.util;

/**
 * Because this is an enum, values() returns the constants in declaration order and ordinal()
 * counts from the top, so inserting a constant anywhere but the end shifts every later ordinal.
 * valueOf matches constant names, not the strings, so a lookup by a string such as
 * get_hsb_act_info needs a scan of values() comparing getApiUrl(). That scan returns the first
 * match in declaration order, here HSXT_COMPANY_SERVICE_GET_HSB_ACT_INFO rather than
 * HSXT_COMPANY_GET_HSB_ACCOUNT, which holds the same string.
 */
public enum ApiUrl {

	// =======================================分割线========================================================================//

	/** 积分活动账户 获取积分活动账户信息 */
	HSXT_COMPANY_SERVICE_GET_INTEGRAL_ACT_INFO("get_integral_act_info"),
	/** 现金活动账户 获取现金活动账户信息 */
	HSXT_COMPANY_SERVICE_GET_CASH_ACT_INFO("get_cash_act_info"),
	/** 投资活动账户 获取投资活动账户信息 */
	HSXT_COMPANY_SERVICE_GET_INVEST_ACT_INFO("get_invest_act_info"),
	/** 互生币活动账户 获取互生币活动账户信息 */
	HSXT_COMPANY_SERVICE_GET_HSB_ACT_INFO("get_hsb_act_info"),

	/** 互生币活动账户 获取慈善救助基金 */
	HSXT_COMPANY_SERVICE_GET_SOCIAL_ASSISTANCE_FUND("get_social_assistance_fund"),

	/** 互生币活动账户 获取互生币转现金信息 */
	HSXT_COMPANY_SERVICE_GET_HSB_TRANSFER_CASH("get_hsb_transfer_cash"),

	/** 积分活动账户 获取积分转现金信息 */
	HSXT_COMPANY_SERVICE_INTEGRAL_TRANSFER_CASH_CONFIRM_DATA("integral_transfer_cash_confirm_data"),

	/** 积分活动账户 积分转现金 */
	HSXT_COMPANY_SERVICE_INTEGRAL_TRANSFER_CASH("integral_transfer_cash"),

	/** 现金活动账户 转账到银行卡 */
	HSXT_COMPANY_SERVICE_TRANSFER_CASH_TO_BANK("transfer_cash_to_bank"),
	/** 积分活动账户 积分投资 */
	HSXT_COMPANY_SERVICE_INTEGRAL_INVEST("integral_invest"),
	/** 互生币活动账户 互生币转现金 */
	HSXT_COMPANY_SERVICE_HSB_TRANSFER_CASH("hsb_transfer_cash"),
	/** 互生币活动账户 互生币转慈善救助金 */
	HSXT_COMPANY_SERVICE_HSB_TRANSFER_SOCIAL_ASSISTANCE_FUND("hsb_transfer_social_assistance_fund"),

	/** 修改登录密码 修改登录密码 */
	HSXT_COMPANY_SERVICE_CHANGE_LOGIN_PASSWORD("change_login_password"),

	/** 银行信息管理 获取绑定的银行信息列表 */
	HSXT_COMPANY_SERVICE_GET_BIND_BANKS("get_bind_banks"),

	/** 文件材料提交管理 提交文件材料信息修改申请 */
	HSXT_COMPANY_SERVICE_APPLY_IMPORT_INFO_CHANGE("apply_import_info_change"),

	/** 认证申请管理 提交认证申请材料 */
	HSXT_COMPANY_SERVICE_APPLY_CERTIFICATION("apply_certification"),
	
	
	/** 获取本企业参与城市税近账户活动的账户信息 */
    HSXT_COMPANY_SERVICE_GET_CITY_TAX_JOINT_ACT_INFO("get_city_tax_joint_act_info"), 
    
    /** 获取平台服务企业当前税率 */
    HSXT_COMPANY_SERVICE_GET_CITY_TAX_JOINT_ACT_CURRENT_TAX("get_city_tax_joint_act_current_tax"), 
    
    /** 申请调整城市税近金额  */
    HSXT_COMPANY_SERVICE_APPLY_ADJUST_CITY_TAX_JOINT("apply_adjust_city_tax_joint"), 
    
    /** 查询城市税近交易列表  */
    HSXT_COMPANY_SERVICE_GET_CITY_TAX_JOINT_ACT_TRADE_LIST("get_city_tax_joint_act_trade_list"), 
    
    /** 查询城市税近交易明细 */
    HSXT_COMPANY_SERVICE_GET_CITY_TAX_JOINT_ACT_TRADE_DETAIL("get_city_tax_joint_act_trade_detail"),
    
    
    /**获取城市税近申请列表 */
    HSXT_COMPANY_SERVICE_GET_ADJUST_CITY_TAX_JOINT_APPLY_LIST("get_adjust_city_tax_joint_apply_list"),    
    
    
	
	// =======================================分割线========================================================================//

	/** 图片上传 */
	HSEC_UPLOAD("/easybuy/upload"),
	/** 图片上传 */
	HSXT_IMG_UPLOAD("/easybuy/uploadIncludeSrcUrl"),
	/** 获取商品SKU */
	HSEC_GETGOODSSKU("/easybuy/getGoodsSKU"),
	// ------------------------------------account----------------------------------------------//
	/** 重新获取积分活动账户信息 */
	HSXT_COMPANY_POINT_ACCOUNT("get_integral_act_info"),
	/** 获取积分兑换现金数据 */
	HSXT_COMPANY_INTEGRAL_TRANSFER_CASH_CONFIRM_DATA("integral_transfer_cash_confirm_data"),
	/** 积分活动账户提交消费积分转现金 */
	HSXT_COMPANY_POINT_ACCOUNT_SUBMIT("integral_transfer_cash"),
	/** 积分转互生币提交 */
	HSXT_COMPANY_INTEGRAL_TRANSFER_HSB("integral_transfer_hsb"),

	/** 提交积分投资 */
	HSXT_COMPANY_POINT_INVEST_SUBMIT("integral_invest"), 
	/** 查询积分活动账户列表 */
	HSXT_COMPANY_POINT_ACCOUNT_QUERY("get_integral_act_trade_list"),
	 
	/**查询积分活动账户详情*/
	HSXT_COMPANY_POINT_ACCOUNT_QUERY_DETAILS("get_integral_act_trade_detail"),

	/** 获取直线详情 */
	HSXT_COMPANY_POINT_ACCOUNT_GET_MLM_DETAIL("get_mlm_detail"),
	
	/** 获取BMLM详情 */
	HSXT_COMPANY_POINT_ACCOUNT_GET_BMLM_DETAIL("get_bmlm_detail"),

	/**
	 * Undocumented, but its string follows the get_..._detail pattern of the neighbouring detail
	 * lookups, HSXT_COMPANY_POINT_ACCOUNT_QUERY_DETAILS and the MLM and BMLM entries. Renaming the
	 * constant leaves the string alone, while editing the string changes what every user of this
	 * constant receives.
	 */
	HSXT_COMPANY_POINT_CONSUME_INTEGRAL_DETAILS("get_consume_integral_distribute_detail"),

	// ---------------------------------------------cash--------------------------------------------//

	/** 获取现金活动账户信息 */
	HSXT_COMPANY_CASH_ACCOUNT("get_cash_act_info"), 
	/**
	 * Its string shares the transfer_cash_to_bank stem with HSXT_COMPANY_CASH_ACCOUNT_SUBMIT below
	 * and with HSXT_COMPANY_SERVICE_TRANSFER_CASH_TO_BANK in the first section. Those two transfer
	 * constants hold the identical string, so getApiUrl yields transfer_cash_to_bank whichever one
	 * a caller picks.
	 */
	HSXT_COMPANY_CASH_ACCOUNT_GET_POUNDAGE("get_transfer_cash_to_bank_fee"),
	/** 现金转银行 */ 
	HSXT_COMPANY_CASH_ACCOUNT_SUBMIT("transfer_cash_to_bank"), 
	/** 查询现金转银行列表 */
	HSXT_COMPANY_CASH_ACCOUNT_QUERY("get_cash_act_trade_list"), 
	/** 查询现金转银行明细 */
	HSXT_ACCOUNT_QUERY_CASH_ACCOUNT_SINGEL_DETAIL("get_cash_act_trade_detail"), 

	/** 现金转账到银行明细*/
	HSXT_COMPANY_CASH_TO_BANK_DETAIL("get_transfer_cash_to_bank_detail"), 
	/** 现金转账到银行失败明细*/
	HSXT_COMPANY_CASH_TO_BANK_FAIL_DETAIL("get_transfer_cash_to_bank_fail_detail"),
	
	// -------------------------------------------new investment------------------------------------------------//

	/** 获取投资账户总金额 */
	HSXT_COMPANY_GET_INVERT_ACCOUNT_AMOUNT("get_invest_act_amount"), 
	/** 获取投资账户信息 */
	HSXT_COMPANY_GET_INVERT_ACCOUNT_INFO("get_invest_act_info"),

	/** 查询投资账户交易列表 */
	HSXT_COMPANY_GET_INVERT_ACCOUNT_QUERY("get_invest_act_trade_list"),

	/**
	 * Detail counterpart of HSXT_COMPANY_GET_INVERT_ACCOUNT_QUERY. The list string ends in
	 * trade_list and this one ends in trade_detail, the same list and detail pairing used by the
	 * integral, cash, HSB and city tax groups. Callers must use the INVERT spelling of the
	 * constant names, while the strings themselves say invest.
	 */
	HSXT_COMPANY_GET_INVERT_ACCOUNT_QUERY_DETAILS("get_invest_act_trade_detail"), 
	/** 查询个人投资分红列表 */
	HSXT_COMPANY_GET_INVERT_ACCOUNT_DIVIDEND_QUERY("get_invest_dividends_list"),
	/** 查询个人投资分红明细 */
	HSXT_COMPANY_GET_INVERT_ACCOUNT_DIVIDEND_QUERY_DETAILS("get_invest_dividends_detail"), 

	// -------------------------------------------companybalance----------------------------------------------//

	/** 获取互生币账户信息 */
	HSXT_COMPANY_GET_HSB_ACCOUNT("get_hsb_act_info"),

	/** 获取互生币转现金信息 */
	HSXT_COMPANY_GET_HSB_TRANSFER_CASH("get_hsb_transfer_cash"),

	/** 获取互生币运营收入转账信息 */
	HSXT_COMPANY_GET_HSB_OPERATING_INCOME("get_hsb_operating_income"),

	/** 获取慈善救助基金信息 */
	HSXT_COMPANY_GET_SOCIAL_ASSISTANCE_FUND("get_social_assistance_fund"),

	/** 互生币转现金 */
	HSXT_COMPANY_HSB_TRANSFER_CASH("hsb_transfer_cash"),
	/** 获取互生币转现金信息 */
	HSXT_COMPANY_HSB_TRANSFER_CASH_CONFIRM_DATA("hsb_transfer_cash_confirm_data"),
	/** 互生币购汇提交 */
	HSXT_COMPANY_COMPANY_SELF_BUYING_HSB("company_self_buying_hsb"),

	/**
	 * Service-company twin of HSXT_COMPANY_COMPANY_SELF_BUYING_HSB. The two strings differ only by
	 * the service_ prefix, and both constants are plain ApiUrl values, so picking the wrong one of
	 * the pair yields the other operation name with no compile-time warning.
	 */
	HSXT_SERVICE_COMPANY_SELF_BUYING_HSB("service_company_self_buying_hsb"),

	/**
	 * Payment-parameter lookup tied to company_self_buying_hsb. Its string wraps that operation
	 * name as get_..._ebank_pay_params, the same wrapping seen in
	 * HSXT_COMPANY_SYSTEM_FEE_EBANK_PAY_PARAMS around payment_system_use_annual_fee and in
	 * HSXT_COMPANY_TOOLS_ORDER_EBANK_PAY_PARAMS around payment_tools_order.
	 */
	HSXT_COMPANY_HSB_EBANK_PAY_PARAMS("get_company_self_buying_hsb_ebank_pay_params"),
	
	/**
	 * Applies the same wrapping to service_company_self_buying_hsb, so it pairs with
	 * HSXT_SERVICE_COMPANY_SELF_BUYING_HSB above, just as the previous constant pairs with the
	 * company variant.
	 */
	HSXT_SERVICE_HSB_EBANK_PAY_PARAMS("get_service_company_self_buying_hsb_ebank_pay_params"),
	
	/**
	 * Wraps prepay_prepaid_integral in the same get_..._ebank_pay_params form. That inner name is
	 * the string of HSXT_COMPANY_PREPAY_PREPAID_INTEGRAL in the prepaid integral section.
	 */
	HSXT_COMPANY_INTEGRAL_EBANK_PAY_PARAMS("get_prepay_prepaid_integral_ebank_pay_params"),
	/** 系统使用年费 */
	HSXT_COMPANY_SYSTEM_FEE_EBANK_PAY_PARAMS("get_payment_system_use_annual_fee_ebank_pay_params"),
	
	/** 互生币转慈善救助基金 */
	HSXT_COMPANY_HSB_TRANSFER_SOCIAL_ASSISTANCE_FUND("hsb_transfer_social_assistance_fund"),

	/** 查询互生币转现金交易列表 */
	HSXT_COMPANY_HSB_TRANSFER_CASH_TRADE_LIST("get_hsb_transfer_cash_trade_list"),

	/** 查询互生币转现金交易详情 */
	HSXT_COMPANY_HSB_TRANSFER_CASH_TRADE_DETAIL("get_hsb_transfer_cash_trade_detail"),

	/** 查询互生币运营收入转账交易列表 */
	HSXT_COMPANY_HSB_TRANSFER_OPERATING_INCOME_TRADE_LIST("get_hsb_transfer_operating_income_trade_list"),

	/** 查询互生币运营收入转账交易详情 */
	HSXT_COMPANY_HSB_TRANSFER_OPERATING_INCOME_TRADE_DETAIL("get_hsb_transfer_operating_income_trade_detail"),


	/** 查询互生币销售收入交易详情 */
	HSXT_COMPANY_HSB_SALE_INCOME_TRADE_DETAIL("get_hsb_sale_income_trade_detail"),
	/** 查询线下销售收入明细 */
	HSXT_COMPANY_OFFLINE_SALE_INCOME_TRADE_DETAIL("get_offline_sale_income_detail"),
	
	/** 查询商城销售收入明细 */
	HSXT_COMPANY_MALL_SALE_INCOME_DETAIL("get_mall_sale_income_detail"),
	
	/** 查询互生币账户交易列表 */
	HSXT_COMPANY_GET_HSB_TRADE_LIST("get_hsb_trade_list"),

	/** 查询互生币账户交易详情 */
	HSXT_COMPANY_GET_HSB_TRADE_DETAIL("get_hsb_trade_detail"),

	/** 查询互生币转慈善救助基金交易列表 */
	HSXT_COMPANY_HSB_TRANSFER_SOCIAL_ASSISTANCE_FUND_TRADE_LIST("get_hsb_transfer_social_assistance_fund_trade_list"),

	/** 查询互生币转慈善救助基金交易明细 */
	HSXT_COMPANY_HSB_TRANSFER_SOCIAL_ASSISTANCE_FUND_DETAIL("get_hsb_transfer_social_assistance_fund_detail"),
	
	/** 查询互生币转慈善捐赠基金交易列表 */
      HSXT_COMPANY_HSB_TRANSFER_CHARITABLE_AID_FUND_TRADE_LIST("get_hsb_transfer_charitable_aid_fund_trade_list"),
      
      /** 查询互生币转慈善捐赠基金交易明细 */
      HSXT_COMPANY_HSB_TRANSFER_CHARITABLE_AID_FUND_TRADE_DETAIL("get_hsb_transfer_charitable_aid_fund_trade_detail"),

	// ------------------------------------- 预付积分账户 ---------------------------------------//

	/** 获取预付积分账户入口*/
	HSXT_COMPANY_GET_PREPAID_INTEGRAL_ACT("get_prepaid_integral_act"),

	/** 预付积分*/
	HSXT_COMPANY_PREPAY_PREPAID_INTEGRAL("prepay_prepaid_integral"),

	/** 显示返还积分确认数据*/
	HSXT_COMPANY_SHOW_RETURNED_PREPAID_INTEGRAL_CONFIRM_DATA("show_returned_prepaid_integral_confirm_data"),

	/**  返还预付积分*/
	HSXT_COMPANY_RETURNED_PREPAID_INTEGRAL("returned_prepaid_integral"),
	
	/** 获取服务费总和*/
	HSXT_COMPANY_GET_PREPAY_DEDUCT_ACCOUNT_TOTAL("statistics_prepaid_integral_deduct"),

	/** 获取预付积分交易列表*/
	HSXT_COMPANY_GET_PREPAID_INTEGRAL_TRADE_LIST("get_prepaid_integral_trade_list"),

	/** 获取预付积分交易明细*/
	HSXT_COMPANY_GET_PREPAID_INTEGRAL_TRADE_DETAIL("get_prepaid_integral_trade_detail"),
	
	/** 预付积分返还明细*/
	HSXT_COMPANY_GET_PREPAID_REVOKE_TRADE_DETAIL("get_prepaid_integral_revoke_trade_detail"),
	
	// ------------------------------------- 城市税近账户 ---------------------------------------//

	/**获取城市税近账户信息*/
	HSXT_COMPANY_GET_CITY_TAX_ACT_INFO("get_city_tax_joint_act_info"),

	/**获取城市税近当前税率申请的*/
	HSXT_COMPANY_GET_CITY_TAX_CURRENT_TAX_INFO("get_city_tax_joint_act_current_tax"),
	
	/**调整税近积分*/
	HSXT_COMPANY_APPLY_ADJUST_CITY_TAX_JOINT("apply_adjust_city_tax_joint"),

	/**获取工具订单网银支付参数*/
	HSXT_COMPANY_TOOLS_ORDER_EBANK_PAY_PARAMS("get_payment_tools_order_ebank_pay_params"),
	
	/**调整城市税近申请列表查询*/
	HSXT_COMPANY_CITY_TAX_JOINT_APPLY_LIST("get_adjust_city_tax_joint_apply_list"),
	
	/**城市税近申请审批明细*/
	HSXT_COMPANY_CITY_TAX_JOINT_APPLY_DETAILS("get_adjust_city_tax_joint_appr_details_by_applyId"),
	

	/**获取城市税近交易列表*/
	HSXT_COMPANY_CITY_TAX_ACT_TRADE_LIST("get_city_tax_joint_act_trade_list"),

	/**获取城市税近交易明细 */
	HSXT_COMPANY_CITY_TAX_ACT_TRADE_DETAIL("get_city_tax_joint_act_trade_detail"),
	
   	/**获取城市税近有待审批数量*/
    	HSXT_COMPANY_GET_APPLY_ADJUST_CITY_TAX_COUNT("get_apply_adjust_city_tax_joint_status_in_pending_count"),
	
	// ------------------------------------- 销售账户 ---------------------------------------//

	/** 获取销售账户信息 */
	HSXT_COMPANY_GET_SALES_ACCOUNT(""), 
	/** 获取销售账户交易记录列表 */
	HSXT_COMPANY_GET_SALES_ACCOUNT_QUERY(""), 
	/** 查询销售账户交易明细 */
	HSXT_COMPANY_GET_SALES_ACCOUNT_QUERY_DETAILS(""),

	// ------------------------------------- 经营账户------------------------------------------//

	/** 获取经营账户信息 */
	HSXT_COMPANY_GET_BUSINESS_ACCOUNT(""), 
	/** 获取经营账户交易记录列表 */
	HSXT_COMPANY_GET_BUSINESS_ACCOUNT_QUERY(""), 
	/** 查询经营账户交易明细 */
	HSXT_COMPANY_GET_BUSINESS_ACCOUNT_QUERY_DETAILS(""),

	// ----------------------业务请求----------------------------------------------------//

	/** 重新获取基本资料/联系人信息 */
	HSXT_COMPANY_GET_COMPANY_INFO("get_company_info"),
	/** 获取基本资料和联系人信息 */
	HSXT_ACCOUNT_GET_SERVICE_COMPANY_INFO("get_service_company_info"), HSXT_COMPANY_GET_SYSTEMREGINFOR(""),
	/** 修改基本 */
	HSXT_COMPANY_UPDATE_BUSINESS_REG_INFO("update_business_reg_info"),
	/** 修改 联系人信息 */
	HSXT_COMPANY_UPDATE_COMPANY_CONTACT_INFO("update_company_contact_info"), 
	/** 认证申请信息上传 */
	HSXT_COMPANY_APPLY_CERTIFICATION("apply_certification"),
	/** 文件上传 */
	HSXT_COMPANY_APPLY_IMPORT_INFO_CHANGE("apply_import_info_change"),
	/** 绑定银行卡 */
	HSXT_COMPANY_BIND_BANK("bind_bank"), HSXT_COMPANY_UNBIND_BANK("unbind_bank"),
	/** 获取银行列表 */
	HSXT_COMPANY_GET_BANK_LIST("get_bank_list"),
	/** 获取绑定银行信息列表 */
	HSXT_COMPANY_GET_BIND_BANKS("get_bind_banks"),

	/** 获取绑定银行详情 */
	HSXT_COMPANY_GET_BIND_BANK_DETAIL("get_bind_bank_detail"), HSXT_COMPANY_SET_DEFAULT_BANK("set_default_bank"),
	/**
	 * Among the bank constants, bind_bank, unbind_bank, set_default_bank and update_bind_bank each
	 * appear once. get_bind_banks is held twice: here by HSXT_COMPANY_GET_BIND_BANKS and in the
	 * first section by HSXT_COMPANY_SERVICE_GET_BIND_BANKS.
	 */
	HSXT_COMPANY_UPDATE_BIND_BANK("update_bind_bank"),
	/** 修改登录密码 */
	HSXT_COMPANY_CHANGE_LOGIN_PASSWORD("change_login_password"), HSXT_COMPANY_CHANGE_VERIFIED_EMAIL("change_verified_email"),
	/** 发送绑定邮箱验证邮件 */
	HSXT_COMPANY_SEND_BIND_MAIL("send_bind_mail"),
	/** 互生卡认领查询 */
	HSXT_COMPANY_STATISTICS_PERSON("statistics_person"),
	/** 持卡人信息登记 */
	HSXT_COMPANY_PERSON_INFO_REGISTER("person_info_register"),

	// ----------------------登录操作----------------------------------------------------//
	/** 登录 */
	HSXT_ACCOUNT_LOGIN("/gy/hs/login"),
	/**
	 * The login group mixes forms. HSXT_ACCOUNT_LOGIN above holds a slash path, while this
	 * constant and the following ones through HSXT_ACCOUNT_GET_QUESTION_LIST hold bare lowercase
	 * names.
	 */
	HSXT_ACCOUNT_GET_GLOBAL_PARAMS("get_global_params"),
	/**
	 * Two constants share this line. Putting them on one line has no effect because each is an
	 * ordinary enum constant. Both strings begin with get_ or send_, like the rest of the account
	 * group.
	 */
	HSXT_ACCOUNT_GET_USER_INFO("get_user_info"), HSXT_ACCOUNT_SEND_FIND_PASSWORD_MAIL("send_find_password_mail"),
	/** 获取短信验证码(找回密码用) */
	HSXT_ACCOUNT_GET_MOBILE_VERIFICATION_CODE_FOR_FIND_PWD("get_mobile_verification_code_for_find_pwd"),
	/**
	 * The enum imposes no order between this check and the code request of
	 * HSXT_ACCOUNT_GET_MOBILE_VERIFICATION_CODE_FOR_FIND_PWD above. Each constant simply yields
	 * its own string.
	 */
	HSXT_ACCOUNT_CHECK_MOBILE_AND_VERIFICATION_CODE("check_mobile_and_verification_code"),

	/**
	 * The constant name speaks of a question list, but its string is get_password_hint, and
	 * callers receive exactly that string. Go by the string, not the name, when tracing which
	 * operation is used. The other two constants on this line are declared alongside it.
	 */
	HSXT_ACCOUNT_GET_QUESTION_LIST("get_password_hint"), HSXT_ACCOUNT_PWD_REC_QUESTION(""), HSXT_ACCOUNT_SEND_VERICODE(""),

	// -------------------其他操作-----------------------------------------------------//
	/** 获取账务概览信息 */
	HSXT_ACCOUNT_GET_ACC_OVERVIEW(""),

	/** 获取积分信息 */
	HSXT_ACCOUNT_GET_POINT_ACC_INFO(""),

	/** 获取现金信息 */
	HSXT_ACCOUNT_GET_CASH_ACC_INFO(""),

	/** 获取互生币账户信息 */
	HSXT_ACCOUNT_GET_HSB_CASH_ACC_INFO(""),

	/** 获取系统服务费信息 */
	HSXT_ACCOUNT_GET_HSB_CONSUME_ACC_INFO(""),

	/** 查询互生币转系统费 */
	HSXT_ACCOUNT_QUERY_HSB_CONSUME(""),

	/** 获取投资信息 */
	HSXT_ACCOUNT_GET_INVEST_ACC_INFO(""),

	/** 积分兑换现金申请 */
	HSXT_ACCOUNT_GET_POINT_TO_CASH_APPLY(""),
	// -----------------------文件上传----------------------------------//
	/** 文件上传 */
	HSXT_ACCOUNT_UPFILES(""),
	
	// -----------------------服务公司----------------------------------//



	/** 获取系统年费信息 */
	HSXT_COMPANY_SERVICE_GET_SYSTEM_USE_ANNUAL_FEE("get_system_use_annual_fee"),
	/** 支付系统使用年费 */
	HSXT_COMPANY_SERVICE_PAYMENT_SYSTEM_USE_ANNUAL_FEE("payment_system_use_annual_fee"),
	/** 根据条件获取操作员列表 */
	HSXT_COMPANY_SERVICE_GET_OPERATOR_LIST("get_operator_list"),
	/** 查询角色列表 */
	HSXT_COMPANY_SERVICE_GET_ROLE_LIST("get_role_list"),	
	/** 添加操作员 */
	HSXT_COMPANY_SERVICE_ADD_OPERATOR("add_operator"),	
	/** 修改操作员信息 */
	HSXT_COMPANY_SERVICE_UPDATE_OPERATOR("update_operator"),	
	/** 绑定操作员互生卡 */
	HSXT_COMPANY_SERVICE_BIND_CARD_LOGIN("bind_card_login"),	
	/** 解绑操作员互生卡 */
	HSXT_COMPANY_SERVICE_UNBIND_CARD_LOGIN("unbind_card_login"),	
	/** 重置操作员登录密码 */
	HSXT_COMPANY_SERVICE_RESET_LOGIN_PASSWORD("reset_login_password"),	
	/** 获取团队信息 */
	HSXT_COMPANY_SERVICE_GET_TEAM_RESOURCE("get_team_resource"),	
	/** 互生卡认领 */
	HSXT_COMPANY_SERVICE_STATISTICS_PERSON("statistics_person"),	
	/** 系统关停/解关停登记 */
	HSXT_COMPANY_SERVICE_COMPANY_STOP("company_stop"),
	/** 获取系统申请关停/解关停列表 */
	HSXT_COMPANY_SERVICE_GET_COMPANY_STOP_LIST("get_company_stop_list"),
	/** 获取关停积分活动分公司列表 */
	HSXT_COMPANY_SERVICE_GET_STOP_INTEGRAL_ACTIVITY_COMPANY_LIST("get_stop_integral_activity_company_list"),
	/** 获取单据待审批列表 */
	HSXT_COMPANY_GET_APPLY_INTEGRAL_ACTIVITY_LIST("get_apply_participate_integral_activity_company_list"),
	/** 处理参与积分活动申请 */
	HSXT_COMPANY_SERVICE_APPROVAL_PARTICIPATE_INTEGRAL_ACTIVITY("approval_participate_integral_activity"),
	/** 处理分公司关停积分活动申请 */
	HSXT_COMPANY_SERVICE_APPROVAL_STOP_INTEGRAL_ACTIVITY("approval_stop_integral_activity"), 
	/** 温差服务定单查询 */
	HSXT_COMPANY_SERVICE_GET_ORDER_LIST("get_order_list"), 
	/** 温差服务定单详情 */
	HSXT_COMPANY_SERVICE_GET_ORDER_DETAIL("get_order_detail"), 
	/** 申报定单列表 */
	HSXT_COMPANY_SERVICE_GET_DECLARE_LIST("get_declare_list"), 
	/** 查询已有S单资源数量 */
	HSXT_COMPANY_SERVICE_GET_USABLE_S_RES_CNT("get_usable_s_res_cnt"), 
	/** 查询企业基本信息 */
	HSXT_COMPANY_SERVICE_GET_CORP_INFO("get_corp_info"), 
	/** 查询已有S单资源 */
	HSXT_COMPANY_SERVICE_GET_USABLE_S_RES("get_usable_s_res"), 
	/** 查询已有T、B单资源 */
	HSXT_COMPANY_SERVICE_GET_USABLE_T_B_RES("get_usable_t_b_res"), 
	/** 注册申报查询 */
	HSXT_COMPANY_SERVICE_GET_DECLARE_INFO("get_declare_info"), 
	/** 注册申报提交 */
	HSXT_COMPANY_SERVICE_DECLARE_SUBMIT("declare_submit"), 
	/** 追加互生卡申报提交 */
	HSXT_COMPANY_SERVICE_INSERT_DECLARE_SUBMIT("insert_declare_submit"), 
	/** 临时注册/重点升级服务审批 */
	HSXT_COMPANY_SERVICE_BUSINESS_APPROVAL("business_approval"), 
	/** 获取工商营业执照信息 */
	HSXT_COMPANY_SERVICE_GET_INC_INFO("get_inc_info"), 
	/** 查询本网企业申报办理历史列表 */
	HSXT_COMPANY_SERVICE_GET_DECLARE_ACTINST_HISTORY("get_declare_actinst_history"), 
	/** 服务公司企业开户 */
	HSXT_COMPANY_SERVICE_REGISTERED_COMPANY("registered_company"), 
	/**
	 * Opens the contract constants. The list, info, stamping, label list, tag adding and template
	 * list entries all share the contract stem. get_contract_info is also held by
	 * HSXT_SYSTEM_APP_GET_CONTRACT_INFO in the public-service section.
	 */
	HSXT_COMPANY_SERVICE_GET_CONTRACT_LIST("get_contract_list"), 
	/** 合同详细信息查询 */
	HSXT_COMPANY_SERVICE_GET_CONTRACT_INFO("get_contract_info"), 
	/** 合同盖章 */
	HSXT_COMPANY_SERVICE_CONTRACT_STAMPED("contract_stamped"), 
	/** 查询本网企业合同标签列表 */
	HSXT_COMPANY_SERVICE_GET_CONTRACT_LABEL_LIST("get_contract_label_list"), 
	/** 添加标签 */
	HSXT_COMPANY_SERVICE_ADD_CONTRACT_TAG("add_contract_tag"), 
	/**
	 * Undocumented template-list lookup. The string keeps the templet spelling, and that spelling
	 * is what callers receive because getApiUrl returns the string untouched.
	 */
	HSXT_COMPANY_SERVICE_GET_CONTRACT_TEMPLET_LIST("get_contract_templet_list"), 
	/** 提交企业备案信息 */
	HSXT_COMPANY_SERVICE_FILING_INFO_SUBMIT("filing_info_submit"), 
	/** 获取单个企业信息 */
	HSXT_COMPANY_SERVICE_GET_FILING_INFO("get_filing_info"), 
	/** 获取备案企业列表 */
	HSXT_COMPANY_SERVICE_GET_FILING_LIST("get_filing_list"), 
	/** 审核备案 */
	HSXT_COMPANY_SERVICE_FILING_DISAGREEING("filing_disagreeing"), 
	/** 重点企业 */
	HSXT_COMPANY_SERVICE_QUERY_COMPANY_VIEW("query_company_view"),
			
	/** 重点预警企业 */
	HSXT_COMPANY_SERVICE_QUERY_WARN_COMPANY_VIEW("query_warn_company_view"),		
	
	/** 根据角色类型获取角色信息 */
	HSXT_COMPANY_SERVICE_GET_ROLE_INFO_BY_RT("get_role_info_by_rt"),		
	
	/** 修改密码 */
	HSXT_COMPANY_SERVICE_MOD_PWD("mod_pwd"),
		
	/** 修改基本状态 */
	HSXT_COMPANY_SERVICE_CHANGE_BASE_STATUS("change_base_status"),
			
	/** 查询当前申报企业可用持卡人 */
	HSXT_COMPANY_SERVICE_USED_S_RES_FOR_AREA3("used_s_res_for_area3"),
			
	/** 提交意向 */
	HSXT_COMPANY_SERVICE_INTENTIONS_SUBMIT("intentions_submit"),
			
	/** 获取意向列表 */
	HSXT_COMPANY_SERVICE_GET_INTENTIONS_LIST("get_intentions_list"),
			
	/** 单笔提现 */
	HSXT_COMPANY_SERVICE_SINGLE_CASH("single_cash"), 
	
	/** 批量提现 */
	HSXT_COMPANY_SERVICE_BATCH_CASH("batch_cash"),
	
	/** 获取银行转账提现信息 */
	HSXT_COMPANY_SERVICE_GET_BANK_TRANS_CASH("get_bank_trans_cash"),
			
	/** 获取收款单 */
	HSXT_COMPANY_SERVICE_GET_GATHERING_ORDER("get_gathering_order"),
	
	
	// ------------------------ 商务平台 ------------------------------------//

	/** URL */
	HSXT_BUSINESS_PC_LOSS_API_URL(""),
	/** 挂失 */
	HSXT_BUSINESS_PC_LOSS(""),
	/** 取消挂失 */
	HSXT_BUSINESS_PC_LOSS_CANCEL(""),
	/** 查询是否已开通短信服务 */
	HSXT_BUSINESS_SMS_GET_SERVICE(""),
	/** 查询工具订单列表 */
	HSXT_BUSINESS_GET_TOOLS_ORDER_LIST("get_tools_order_list"),
	/** 查询工具订单详情 */
	HSXT_BUSINESS_GET_TOOLS_ORDER_DETAIL("get_tools_order_detail"),
	/** 查询服务年费和预付积分消费订单列表 */
	HSXT_BUSINESS_GET_ANNUAL_FEE_ORDER_LIST("get_annual_fee_and_prepaid_integral_order_list"),
	/** 查询服务年费和预付积分消费订单详情 */
	HSXT_BUSINESS_GET_ANNUAL_FEE_ORDER_DETAIL("get_annual_fee_and_prepaid_integral_order_detail"),
	/** 查询分公司积分活动参与状态和系统关停状态 */
	HSXT_BUSINESS_GET_COMPANY_STATUS("get_t_ent_start_stop_or_b_ent_cancel"),
	/** 查询企业绑定支付方式 */
	HSXT_BUSINESS_GET_PAY_METHOD(""),
	/** 服务验证 */
	HSXT_BUSINESS_PC_POST_REG(""),
	/** 温糖商务平台工具列表查询 */
	HSXT_BUSINESS_GET_TOOLS_LIST("get_tools_list"),
	/** 获取用户单次最多可购买物理卡数量 */
	HSXT_BUSINESS_GET_MAX_COUNT_FOR_BUY_CARD("get_max_count_for_buy_card"),
	/** 根据互生号查询可购买工具数量 */
	HSXT_BUSINESS_GET_BUY_PRODUCT_COUNT("get_buy_product_count"),
	/** 在线订购企业互联网工具接口 */
	HSXT_BUSINESS_SUBSCRIBE_TOOLS("subscribe_tools"),
	/** 使用积分购买工具 */
	HSXT_BUSINESS_PAYMENT_TOOLS_ORDER("payment_tools_order"),
	/** 获取终端数据 */
	HSXT_BUSINESS_GET_TERMINAL_DATA(""),	
	/** 获取积分比例 */
	HSXT_BUSINESS_GET_INTEGRAL_RATE(""),
	/** 根据互生号查询授权门店列表 */
	HSXT_BUSINESS_GET_SHOP_INFOS(""),
			
	/** 获取系统年费信息 */
	HSXT_BUSINESS_GET_SYSTEM_USE_ANNUAL_FEE("get_system_use_annual_fee"),
	/** 支付系统使用年费 */
	HSXT_BUSINESS_PAYMENT_SYSTEM_USE_ANNUAL_FEE("payment_system_use_annual_fee"),	
	/** 获取现金积分活动关停/解关停手续费 */
	HSXT_BUSINESS_GET_STOP_INTEGRAL_ACTIVITY_BANK_FEE("get_stop_integral_activity_bank_fee"),
	/** 申请分公司关停/解关停积分活动 */
	HSXT_BUSINESS_APPLY_STOP_INTEGRAL_ACTIVITY("apply_stop_integral_activity"),
	/** 申请分公司参与积分活动 */
	HSXT_BUSINESS_APPLY_PARTICIPATE_INTEGRAL_ACTIVITY("apply_participate_integral_activity"),
	/** 注册积分 */
	HSXT_BUSINESS_POINT_REGISTER(""),
	/** 温糖商务平台终端卡信息查询 */
	HSXT_BUSINESS_TERMINAL_CARD("TERMIDSEARCH"),
	/** 温糖商务平台终端列表查询 */
	HSXT_BUSINESS_TERMINAL_CARD_LIST("TERMLISTSEARCH"),
	/** 温糖商务平台终端状态更新 */
	HSXT_BUSINESS_TERMINAL_CARD_UPDATE("TERMSTATUSUPDATE"),
	/** 温糖商务平台POS绑定门店 */
	HSXT_BUSINESS_POS_BIND_SHOP("POSBINDSHOP"),
	/** 温糖商务平台积分费率月查询 */
	HSXT_BUSINESS_TERM_POINTRATE_SEARCH("TERMPOINTRATESEARCH"),
	/** 温糖商务平台终端积分 */
	HSXT_BUSINESS_BUS_POINT("BUSPOINT"),
	/** 温糖商务平台积分费更新 */
	HSXT_BUSINESS_POINT_RATES_UPDATE("POINTRATESUPDATE"),
	/** 温糖商务平台积分费率登记 */
	HSXT_BUSINESS_POINT_RATES_REGISTERED("POINTRATESREGISTERED"),
	/**获取操作员信息*/
	HSXT_BUSINESS_GET_OPERATOR_INFOS(""),
	/**获取角色信息*/
	HSXT_BUSINESS_GET_ROLE_INFOS(""),
	/**查询已分配业务*/
	HSXT_BUSINESS_QUERY_BUSINESS(""),
	/**查询未分配业务*/
	HSXT_BUSINESS_GET_BUSINESS_TYPE(""),
	// ------------------------ 公共服务 ------------------------------------//
	/** 获取待办事项信息 */
	HSXT_SYSTEM_APP_GET_TO_TRANSACT_INFO("get_to_transact_info"), 
	/**
	 * Holds the same get_contract_info string as HSXT_COMPANY_SERVICE_GET_CONTRACT_INFO. A
	 * first-match scan of values() by string therefore stops at that earlier constant and never
	 * reaches this one.
	 */
	HSXT_SYSTEM_APP_GET_CONTRACT_INFO("get_contract_info"),
	/** 查询证书信息 */
	HSXT_SYSTEM_APP_GET_CERTIFICATE_DETAIL("getCertificateDetail"), HSXT_WELFARE_SAVE_MEDICAL("/api/hsxt/welfare/saveMedical"),
	/**
	 * Three welfare paths share this line under /api/hsxt/welfare/. The first carries a BUSINESS
	 * prefix in its name although its path is a welfare path, so grouping constants by name prefix
	 * would misplace it.
	 */
	HSXT_BUSINESS_GET_PMEDICAL_TYPE("/api/hsxt/welfare/getPMedicalType"), HSXT_BUSINESS_QUERY_WELFARE("/api/hsxt/welfare/queryWelfare"), HSXT_WELFARE_SAVE_HELMETEPLUS("/api/hsxt/welfare/saveHelmetePlus"),

	// ------------------------ 电商订单 ------------------------------------//

	/** 卖家查询订单列表 */
	HSEC_FINDORDERLIST("/saler/findOrderList"),
	/** 卖家查询订单详情 */
	HSEC_FINDORDERDETAIL("/saler/findOrderDetail"),
	/** 卖家根据订单号查询订单 */
	HSEC_FINDORDERBYORDERID("/saler/findOrderByOrderId"),
	/** 发货 */
	HSEC_DELIVERYGOODS("/saler/deliveryGoods"),
	/** 收款 */
	HSEC_COLLECTION("/saler/collection"),
	/** 同意退款 */
	HSEC_PASSREFUND("/saler/passRefund"),
	/** 卖家确认付款 */
	HSEC_CONFIRMPAYBYSALER("/saler/confirmPayBySaler"),
	/** 送至线下门店 */
	HSEC_TAKEDELIVERY("/saler/takeToOfflineStore"),
	/** 拒绝退款 */
	HSEC_NOPASSREFUND("/saler/noPassRefund"),
	/** 获取退款信息 */
	HSEC_GETREFUNDINFO("/saler/getRefundInfo"),
	/** 取消订单 */
	HSEC_CANCELORDER("/saler/cancelOrder"),
	/** 卖家确认取消订单 */
	HSEC_CANCELBYSALER("/saler/confirmCancelBySaler"),
	/** 获取卖家门店配送信息 */
	HSEC_GETSALERSHOPDELIVER("/saler/getSalerShopDeliver"),
	/** 配送 */
	HSEC_DELIVERY("/saler/delivery"),
	/** 卖家备货 */
	HSEC_SALERORDERSTOCKING("/saler/salerOrderStocking"),
	/** 获取物流信息 */
	HSEC_GET_EXPRESS("/saler/getLogistics"),
	/** 卖家查询退款列表 */
	HSEC_FINDREFUNDLIST("/saler/findRefundList"),
	/** 卖家处理退款 */
	HSEC_SALERPROCESSREFUND("/saler/salerProcessRefund"),
	/** 卖家发货 */
	HSEC_SALERDELIVEY("/saler/salerDelivey"),
	/** 卖家确认 */
	HSEC_SALERCONFIRM("/saler/salerConfirm"),
	/** 获取用户网点信息 */
	HSEC_GETUSERNETWORKINFO("/saler/getUserNetworkInfo"),
	/** 服务公司查询订单列表 */
	HSEC_SERVICE_FINDORDERLIST("/service/findOrderList"),
	/** 服务公司根据订单号查询订单 */
	HSEC_SERVICE_FINDORDERBYORDERID("/service/findOrderByOrderId"),
	/** 服务公司查询退款列表 */
	HSEC_SERVICE_FINDREFUNDLIST("/service/findRefundList"),
	/** 获取投诉列表 */
	HSEC_SERVICE_COMPLAINLIST("/service/getComplainList"),
	/** 处理售后投诉 */
	HSEC_SERVICE_DOREFUND("/service/processSalesComplaints"),
	/** 处理投诉 */
	HSEC_SERVICE_DOCOMPAINTS("/service/processComplaints"),
	/** 获取投诉详情 */
	HSEC_SERVICE_DOCOMPAINT_ONE("/service/getComplainDetail"),
	
	//------------------------ SAAS+ ------------------------------------//
	
	/** 保存用户积分 */
	HSXT_MCARD_POINT("POINT"),
	/** 保存用户积分取消 */
	HSXT_MCARD_POINT_CANCEL("POINTCANCLE"),	
	/** 同步系统参数 */
	HSXT_MCARD_SYNCPARAM("SYNCPARAM"),
	/** 上传终端流水号 */
	HSXT_MCARD_UPLOADPARAM("UPLOADPARAM"),	
	/** 验证原始流水号 */
	HSXT_MCARD_ORIGINSEARCH("ORIGINSEARCH"),
	/** 互生币支付接口 */
	HSXT_MCARD_HSBPAY("HSBPAY"),
	/** 查询标准订单列表 */
	HSXT_MCARD_HSORDERLISTSEARCH("HSORDERLISTSEARCH"),
	/** 标准订单精准查询 */
	HSXT_MCARD_HSORDERSEARCH("HSORDERSEARCH"),
	/** 标准订单互生币支付 */
	HSXT_MCARD_HS_ORDER_HSB_PAY("HSORDERHSBPAY"),
	/** 标准订单现金订单支付 */
	HSXT_MCARD_HS_ORDER_CASH_PAY("HSORDERCASHPAY"),
	/** 接口名称	标准订单互生币支付撤销接口 */
	HSXT_MCARD_HS_ORDER_CANCEL("HSBPAYCANCLE"),
	/** 互生币返还接口 */
	HSXT_MCARD_HSB_RETURN("HSBPAYRETURN"),
	/** 互生币充值接口 */
	HSXT_MCARD_HSB_CRECHARGE("HSBCRECHARGE"),
	/** 批量结算接口 */
	HSXT_MCARD_BATCHSETTLE("BATCHSETTLE"),	
	/** 批量上传接口 */
	HSXT_MCARD_BATCHUPLOAD("BATCHUPLOAD"),	
	/** 积分操作置为无效 */
	HSXT_MCARD_POINTREVERSE("POINTREVERSE"),
	/** 互生币支付操作置为无效 */
	HSXT_MCARD_HSBPAYREVERSE("HSBPAYREVERSE"),
	/** 积分撤消操作置为无效 */
	HSXT_MCARD_POINTCANCLEREVERSE("POINTCANCLEREVERSE"),
	/** 互生币支付撤消操作置无效 */
	HSXT_MCARD_HSBPAYCANCLEREVERSE("HSBPAYCANCLEREVERSE"),
	/** 互生币返还操作置为无效 */
	HSXT_MCARD_HSBPAYRETURNREVERSE("HSBPAYRETURNREVERSE"),	
	/** 互生币充值操作置为无效 */
	HSXT_MCARD_HSBCRECHARGEREVERSE("HSBCRECHARGEREVERSE"),
	/** 商品购买互生币支付操作置为无效 */
	HSXT_MCARD_HSORDERHSBPAYREVERSE("HSORDERHSBPAYREVERSE"),
	/** 商品购买现金支付操作置为无效 */
	HSXT_MCARD_HSORDERCASHPAYREVERSE("HSORDERCASHPAYREVERSE"),
	/** 获取POS刷卡流水记录 */
	HSXT_MCARD_TERMINAL_TX_LIST("TERMINAL_TX_LIST"),

	// ------------------------ 安全中心 ------------------------------------//
	// 与 SAAS+ 对接的账号中心接口：
	/** 绑定邮箱 */
	HSXT_PROFILE_BIND_EMAIL("/api/hsxt/profile/bindEmail"), HSXT_PROFILE_BIND_MOBILE("/api/hsxt/profile/bindMobile"),
	/**
	 * The profile group uses /api/hsxt/profile/ paths, but HSXT_PROFILE_GET_PHONE_AREA on this
	 * line points under /api/hsxt/business/ instead. Keep that exception in mind when moving or
	 * renaming the profile base path.
	 */
	HSXT_PROFILE_GET_PHONE_AREA("/api/hsxt/business/getPhoneArea"), HSXT_PROFILE_GET_INFO("/api/hsxt/profile/getMyProfile"), HSXT_PROFILE_SAVE_INFO("/api/hsxt/profile/saveProfile"),
	/**
	 * The get, save and delete address constants share the /api/hsxt/profile/ prefix with
	 * HSXT_PROFILE_SET_DEFAULT_ADDR on the next line, and each has a distinct path.
	 */
	HSXT_PROFILE_GET_ADDRESS("/api/hsxt/profile/getAddress"), HSXT_PROFILE_SAVE_ADDRESS("/api/hsxt/profile/saveAddress"), HSXT_PROFILE_DEL_ADDRESS("/api/hsxt/profile/delAddress"),
	/**
	 * Default address setting plus the password question read and save pair. getPwdQuestion and
	 * savePwdQuestion differ only in the verb.
	 */
	HSXT_PROFILE_SET_DEFAULT_ADDR("/api/hsxt/profile/setDefaultAddr"), HSXT_PROFILE_PWD_QUESTION("/api/hsxt/profile/getPwdQuestion"), HSXT_PROFILE_SAVE_PWD_QUESTION("/api/hsxt/profile/savePwdQuestion"),
	/**
	 * HSXT_PROFILE_SAVE_LOGIN_PWD is the one profile constant outside the /api/hsxt/ tree, bound
	 * to /userc/updateAdminPassword. The bank list and bind paths on the same line stay under
	 * /api/hsxt/profile/.
	 */
	HSXT_PROFILE_SAVE_LOGIN_PWD("/userc/updateAdminPassword"), HSXT_PROFILE_BANK_LIST("/api/hsxt/profile/getBindBanks"), HSXT_PROFILE_BANK_BIND("/api/hsxt/profile/saveBind"),
	/**
	 * Unbind and certificate save close the profile group. HSXT_PROFILE_BANK_UNBIND holds a path,
	 * unlike HSXT_COMPANY_UNBIND_BANK, whose string is the bare unbind_bank.
	 */
	HSXT_PROFILE_BANK_UNBIND("/api/hsxt/profile/unbind"), HSXT_PROFILE_SAVE_CERT("/api/hsxt/profile/saveCert"),
		
	/**
	 * The lone semicolon ends the constant list. Java accepts the comma after the last constant,
	 * so a new constant added just above this line keeps every earlier ordinal unchanged.
	 */
	;
	
	/**
	 * The constructor sets it once per constant, and in this enum only getApiUrl reads it. Nothing
	 * here writes it again, so each constant keeps its string for the life of the class.
	 */
	private String apiUrl;

	/**
	 * Enum constructors are private whether or not the modifier is written. It runs once per
	 * constant during class initialisation with the literal from that constant's declaration; for
	 * example, HSEC_UPLOAD passes /easybuy/upload.
	 */
	private ApiUrl(String apiUrl) {
		// No trimming, case change or validation happens here, so whatever text a declaration
		// holds reaches callers exactly as written.
		this.apiUrl = apiUrl;
	}

	/**
	 * For example, HSXT_MCARD_HSBPAY.getApiUrl() yields HSBPAY and HSEC_FINDORDERLIST.getApiUrl()
	 * yields /saler/findOrderList. Different constants with the same text, such as the two
	 * get_hsb_act_info entries, return equal strings, so the result alone does not tell which
	 * constant was used.
	 */
	public String getApiUrl() {
		// Returns the reference stored at construction. The language interns string literals with
		// the same text, so duplicated entries even share one String object.
		return apiUrl;
	}
}
