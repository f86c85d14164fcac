/*
 * Acts as one response envelope for many kinds of calls: a few status fields plus many optional
 * payload slots for banks, users, company info, account trade lists and details, tools, orders and
 * declarations. A given response fills only the slots it needs. The rest stay null, or 0 and false
 * for the primitive fields, so readers must check the slot that matches the call they made. Every
 * accessor stores or returns the field directly with no copying, so lists passed in or out are
 * shared with the caller.
 */
package com.gy.amobile.company.hsxt.model;

import java.util.List;

public class ResultData {
	/**
	 * Several status holders exist here (code and message, resultCode and resultMsg, retCode,
	 * respCode), and nothing in this class ties them together, so each is set on its own by
	 * whoever fills that part of the response.
	 */
	private String code; //Y,3,返回码(没有网络：1； 服务端返回错误：2；client端返回错误：3)		
	private String message; //N,255,描述
	private String resultCode;// (String) 返回码	 Y	3
	private String resultMsg;// (String) 描述信息	 Y	255  异常时为异常信息
	private List<Bank> bankList;// (List<Bank>) 银行卡列表	 N	
	private Bank bankDetail;// (Bank) 银行卡信息	 N	
	private User userInfo; // 企业用户信息
	private CompanyBean.CompanyExtInfo extInfo; // 企业用户信息
	private CompanyBean.CompanyBaseInfo baseInfo; // 企业用户信息
	
	/**
	 * Several slots share an element type: IntegralAccount here, InvestAccount for the investment
	 * lists and details, and HsbAccount for the transfer, income and aid lists and aaData. The
	 * field name, not the type, records which query produced the rows.
	 */
	private List<IntegralAccount> integralTradeList;//List<IntegralTrade> （互生币账户交易列表）
	/**
	 * This is a primitive int, so a response without a page count reads as 0 rather than null.
	 */
	private int totalPage;//总页数
	private IntegralAccount integralTradeDetail;//互生币账户交易信息
	private List<CashAccount> cashTradeList;//消费者积分账户交易列表
	/**
	 * Defaults to false, and both setHasNext and setIsHasNext write it.
	 */
	private boolean isHasNext;
	
	private List<InvestAccount> investTradeList;//投资账户交易记录列表
	private CashAccount cashTradeDetail;//现金账户交易信息
	private InvestAccount investTradeDetail ;//投资账户交易信息
	private List<InvestAccount> investmentDividendsList;// List<InvestAccount> （现金账户交易记录列表[投资收益转现金]）

	private List<HsbAccount> hsbTransferCashTradeList;//消费者互生货币账户交易记录列表DENOMINATIONS0001-->CURRENT0050
	private HsbAccount hsbTransferCashTradeDetail ;//消费者互生货币账户交易记录明细REGEN001-->CURRENT002
	private List<HsbAccount> hsbTransferSocialAssistanceFundTradeList;//互生货币账户中转转社会公益扶助资金记录](HB_TRANS_DONATE_IN)
	private HsbAccount hsbTransferSocialAssistanceFundTradeDetail;//互生货币账户中转转社会公益扶助资金(HB_TRANS_DONATE_IN)
	private List<HsbAccount> hsbOperatingIncomeTradeList;//企业经营收入货币互生币列表
	private List<HsbAccount> hsbCharitableAidFundTradeList;//公司互生货币帐户中转转当地慈善扶助资金(HB_TRANS_DONATE_IN)

	private HsbAccount hsbCharitableAidFundTradeDetail;//公司互生货币帐户中转转当地慈善扶助资金详情
	private InvestAccount investmentDividendsDetail ;//投资分红收入：消费者CURRENT0019-->消费者WAITING001

	/**
	 * Holds one TrustCompanyInfo, not a list, so a response carries at most one.
	 */
	private TrustCompanyInfo statistics;//公司当前信息  （注册资本，股东数量，投入总额，占比）
	/**
	 * The questions and tools lists start as null, not as empty lists, until a setter runs.
	 */
	private List<PassWordQuestions> questions;
	private List<ToolBean> tools;
	
	/**
	 * Rows and their summary share PrepaidIntegralAccount: data holds the list and total a single
	 * instance, so totals come from the sender and are not summed here.
	 */
	private List<PrepaidIntegralAccount> data;//企业阅铭币综合账户交易记录列表
	private PrepaidIntegralAccount total;
	/**
	 * Holds a ToolOrderBean and has no link in this class to resultCode or resultMsg.
	 */
	private ToolOrderBean result;//{json}	 对象 app服务订单基础信息
	private String retCode; // 服务级别0001 0002 0003
	/**
	 * The companyStop and declareInfo slots are single objects, each null unless the response
	 * carries that data.
	 */
	private CompanyStatusBean companyStop;//公司停业
	
	private DeclarationBean declareInfo;//企业申报数据
	private String  respCode;
	/**
	 * Holds HsbAccount rows in a slot apart from the named Hsb lists, and which one a response
	 * fills is up to the sender.
	 */
	private List<HsbAccount> aaData; //互生货币账户交易信息列表
	/**
	 * Unlike totalPage these are boxed Integer, so maxCount and count stay null when absent, and
	 * unboxing them into an int then throws NullPointerException.
	 */
	private Integer maxCount;
	private Integer count;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	
	public List<Bank> getBankList() {
		return bankList;
	}
	public void setBankList(List<Bank> bankList) {
		this.bankList = bankList;
	}
	public Bank getBankDetail() {
		return bankDetail;
	}
	public void setBankDetail(Bank bankDetail) {
		this.bankDetail = bankDetail;
	}
	public User getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}
	
	public CompanyBean.CompanyExtInfo getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(CompanyBean.CompanyExtInfo extInfo) {
		this.extInfo = extInfo;
	}
	public CompanyBean.CompanyBaseInfo getBaseInfo() {
		return baseInfo;
	}
	public void setBaseInfo(CompanyBean.CompanyBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes items changes what this
	 * envelope holds.
	 */
	public List<IntegralAccount> getIntegralTradeList() {
		return integralTradeList;
	}
	public void setIntegralTradeList(List<IntegralAccount> integralTradeList) {
		this.integralTradeList = integralTradeList;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public IntegralAccount getIntegralTradeDetail() {
		return integralTradeDetail;
	}
	public void setIntegralTradeDetail(IntegralAccount integralTradeDetail) {
		this.integralTradeDetail = integralTradeDetail;
	}
	public List<CashAccount> getCashTradeList() {
		return cashTradeList;
	}
	public void setCashTradeList(List<CashAccount> cashTradeList) {
		this.cashTradeList = cashTradeList;
	}
	public boolean isHasNext() {
		return isHasNext;
	}
	public void setHasNext(boolean isHasNext) {
		this.isHasNext = isHasNext;
	}
	/**
	 * Has the same effect as setHasNext. The getter isHasNext yields JavaBeans property hasNext,
	 * while this setter adds a property named isHasNext, so input under either name ends up in the
	 * same flag.
	 */
	public void setIsHasNext(boolean isHasNext) {
		this.isHasNext = isHasNext;
	}
	public List<InvestAccount> getInvestTradeList() {
		return investTradeList;
	}
	public void setInvestTradeList(List<InvestAccount> investTradeList) {
		this.investTradeList = investTradeList;
	}
	
	public CashAccount getCashTradeDetail() {
		return cashTradeDetail;
	}
	public void setCashTradeDetail(CashAccount cashTradeDetail) {
		this.cashTradeDetail = cashTradeDetail;
	}
	public InvestAccount getInvestTradeDetail() {
		return investTradeDetail;
	}
	public void setInvestTradeDetail(InvestAccount investTradeDetail) {
		this.investTradeDetail = investTradeDetail;
	}
	public List<InvestAccount> getInvestmentDividendsList() {
		return investmentDividendsList;
	}
	public void setInvestmentDividendsList(List<InvestAccount> investmentDividendsList) {
		this.investmentDividendsList = investmentDividendsList;
	}
	
	public List<HsbAccount> getHsbTransferCashTradeList() {
		return hsbTransferCashTradeList;
	}
	public void setHsbTransferCashTradeList(List<HsbAccount> hsbTransferCashTradeList) {
		this.hsbTransferCashTradeList = hsbTransferCashTradeList;
	}
	public HsbAccount getHsbTransferCashTradeDetail() {
		return hsbTransferCashTradeDetail;
	}
	public void setHsbTransferCashTradeDetail(HsbAccount hsbTransferCashTradeDetail) {
		this.hsbTransferCashTradeDetail = hsbTransferCashTradeDetail;
	}
	public List<HsbAccount> getHsbTransferSocialAssistanceFundTradeList() {
		return hsbTransferSocialAssistanceFundTradeList;
	}
	public void setHsbTransferSocialAssistanceFundTradeList(
			List<HsbAccount> hsbTransferSocialAssistanceFundTradeList) {
		this.hsbTransferSocialAssistanceFundTradeList = hsbTransferSocialAssistanceFundTradeList;
	}
	public HsbAccount getHsbTransferSocialAssistanceFundTradeDetail() {
		return hsbTransferSocialAssistanceFundTradeDetail;
	}
	public void setHsbTransferSocialAssistanceFundTradeDetail(
			HsbAccount hsbTransferSocialAssistanceFundTradeDetail) {
		this.hsbTransferSocialAssistanceFundTradeDetail = hsbTransferSocialAssistanceFundTradeDetail;
	}
	public InvestAccount getInvestmentDividendsDetail() {
		return investmentDividendsDetail;
	}
	public void setInvestmentDividendsDetail(InvestAccount investmentDividendsDetail) {
		this.investmentDividendsDetail = investmentDividendsDetail;
	}
	public TrustCompanyInfo getStatistics() {
		return statistics;
	}
	public void setStatistics(TrustCompanyInfo statistics) {
		this.statistics = statistics;
	}
	public List<PassWordQuestions> getQuestions() {
		return questions;
	}
	public void setQuestions(List<PassWordQuestions> questions) {
		this.questions = questions;
	}
	public List<ToolBean> getTools() {
		return tools;
	}
	public void setTools(List<ToolBean> tools) {
		this.tools = tools;
	}
	public List<PrepaidIntegralAccount> getData() {
		return data;
	}
	public void setData(List<PrepaidIntegralAccount> data) {
		this.data = data;
	}
	public PrepaidIntegralAccount getTotal() {
		return total;
	}
	public void setTotal(PrepaidIntegralAccount total) {
		this.total = total;
	}
	public ToolOrderBean getResult() {
		return result;
	}
	public void setResult(ToolOrderBean result) {
		this.result = result;
	}
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public List<HsbAccount> getHsbOperatingIncomeTradeList() {
		return hsbOperatingIncomeTradeList;
	}
	public void setHsbOperatingIncomeTradeList(List<HsbAccount> hsbOperatingIncomeTradeList) {
		this.hsbOperatingIncomeTradeList = hsbOperatingIncomeTradeList;
	}
	public List<HsbAccount> getHsbCharitableAidFundTradeList() {
		return hsbCharitableAidFundTradeList;
	}
	public void setHsbCharitableAidFundTradeList(
			List<HsbAccount> hsbCharitableAidFundTradeList) {
		this.hsbCharitableAidFundTradeList = hsbCharitableAidFundTradeList;
	}
	public HsbAccount getHsbCharitableAidFundTradeDetail() {
		return hsbCharitableAidFundTradeDetail;
	}
	public void setHsbCharitableAidFundTradeDetail(
			HsbAccount hsbCharitableAidFundTradeDetail) {
		this.hsbCharitableAidFundTradeDetail = hsbCharitableAidFundTradeDetail;
	}
	public CompanyStatusBean getCompanyStop() {
		return companyStop;
	}
	public void setCompanyStop(CompanyStatusBean companyStop) {
		this.companyStop = companyStop;
	}
	public DeclarationBean getDeclareInfo() {
		return declareInfo;
	}
	public void setDeclareInfo(DeclarationBean declareInfo) {
		this.declareInfo = declareInfo;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public List<HsbAccount> getAaData() {
		return aaData;
	}
	public void setAaData(List<HsbAccount> aaData) {
		this.aaData = aaData;
	}
	public Integer getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	
	
}
