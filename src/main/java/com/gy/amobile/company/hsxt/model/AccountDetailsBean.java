/*
 * Holds one account-transaction record as a serializable set of String fields, plus fields of its
 * own type. A single bean can therefore carry a response whose sections (data, result, detail and
 * the per-category trade details) are beans of the same shape. Each accessor only reads or
 * replaces one field; nothing is validated, converted or derived. Apart from the serial constant
 * no field has an initializer, so any value not set stays null. Amounts, ratios, dates, times and
 * flags are all kept as text, so callers must parse them before arithmetic or comparison. No call
 * order is required between any of the methods.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 账户交易明细
 *
 */
public class AccountDetailsBean implements Serializable {
    /**
     * Fixed at 1L. Under Java's compatible-change rules, streams written before a field is added
     * or removed still deserialize, with missing fields left null. Changing a field's type, or
     * changing this value, makes older streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The bank fields are independent strings; setting one does not fill or clear the others, so a
     * bean can hold a bank code with a null bank name.
     */
    private String bankAcctName;
    private String bankCode;
    private String bankName;
    private String bankBranchLocation;
    /**
     * Status is free text; no set of allowed values is enforced here, so comparisons must match
     * the exact string the sender used.
     */
    private String bookStatus;                //入账状态
    private String busiCode;              //业务代码
    private String channelCode;								//渠道号
    private String cityName;										    //城市名称
    private String consumeType;                  //消费类型
    private String credenceNo;                  //凭据号码
    private String credenceType;              //凭据类型
    private String currencyCode;                  //币种
    private String evidenceNo;                    //交易凭证号
    /**
     * The f-prefixed fields describe the transfer-out side and the i-prefixed fields the
     * transfer-in side, per their comments; the two sides are set separately and nothing checks
     * that they are consistent.
     */
    private String fcorpId;                         //交易转出方法人编码
    private String fcurrencyCode;                    //转出币种
    private String fplatId;                         //交易转出方平台代码
    private String fresNo;                          //转出账户号
    private String ftraderId;
    private String icorpId;                         //交易转入方法人编码
    private String icurrencyCode;                       //转入币种
    private String iplatId;                         //交易转入方平台代码
    private String iresNo;                          //转入账号号
    private String itraderId;
	/**
	 * Flags held as strings, not booleans, so a check must compare against the sender's exact
	 * text; null means the flag was never set.
	 */
	private String isCancelled;								//是否撤单
	private String isReverse;                      //是否冲正
	private String nameOfMall;							//卖家名称
	private String nameOfMallId;						 //卖家号
	/**
	 * Adjustment amount and ratio are separate strings; nothing here computes one from the other
	 * or from transAmount.
	 */
	private String oamount;                             //调整金额
	private String ocurrencyCode;                       //调整币种
    private String operId;										//操作员
    private String operName;										//操作员名字
	private String operTime;                        //操作时间
    private String oratio;                               //调整比例
    private String outRefNo;                        //系统外部关联号
    /**
     * The comment lists codes 01 and 02, but the setter accepts any string, including null or an
     * unlisted code.
     */
    private String payChannel;                            //交易发起方支付渠道 ,01: 平台账户 ,02:未知渠道
    private String payMode;										//支付方式
	private String provinceCode;														//省份code
	private String remark;														//备注
    private String srcOperNo;                       //原操作流水号
    private String srcOrderNo;                          //原订单编号
    private String srcRefNo;                      //原交易流水号
	/**
	 * Kept as one comma-separated string; nothing here splits it, so a value such as "A,B" yields
	 * two codes only after the caller splits on commas.
	 */
	private String subsysCode;                        //交易发起系统 多个用逗号隔开的字符串
    /**
     * The t-prefixed fields describe the target after an adjustment or reversal; they stay null
     * for records that were never adjusted, since nothing defaults them.
     */
    private String tcorpId;                                 //调整后接收系统法人编码
    private String tcurrencyCode;                       //调整后币种
    private String termNo;                                //操作终端号
    private String tresNo;                              //调整后冲正的账号
	private String toAmount;                           //调整后冲正的金额
	private String toRatio;                             //调整后冲正的比例
    private String tplatId;                                       //调整后的交易冲正方平台代码
	/**
	 * Amount as text, so "100.00" and "100" are different strings for the same sum; compare
	 * numerically only after parsing.
	 */
	private String transAmount;												//交易金额
	private String transCode;														//交易配置代码
	private String transDate;														//交易日期
	private String transMode;														//交易方式
	private String transType;														//转出状态

	/**
	 * journalId is declared further down; Java resolves field names across the whole class body,
	 * so the accessor's position before the declaration is legal.
	 */
	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {

		this.journalId = journalId;
	}

	private String journalId;                         //流水ID

  /**
   * Time and date are separate strings (transTime and transDate); nothing joins or checks them
   * against each other.
   */
  private String transTime;                               //交易时间
	private String orderNo;
	private String oderAmount;                                    //订单总金额
	private String tradeType;                                      //交易类型
	private String saleAmount;											//销售金额
	private String refundAmount;										//退款金额
	private String serviceFee;											//服务费
	private String settleAmount;										//结算金额
	private String totalDate;											//总计日期
	private String orderStatus;										//订单状态
	private String resultCode;
	/**
	 * The all-capitals name gives a setter parameter of rEDUCEDTAXES, and JavaBeans introspection
	 * keeps the property name REDUCEDTAXES unchanged, because its first two letters are capitals.
	 */
	private String REDUCEDTAXES;         //个税

	/**
	 * Fee and transfer amount are stored apart; their sum is not computed anywhere in this class.
	 */
	private String feeAmount; //转账手续费
	private String imAmount;  //转账金额

	private  String custId;  //操作公司客户号

    /**
     * Split of a consumption between two point kinds; each part is set on its own, and nothing
     * checks that they add up to transAmount.
     */
    private String hsbTransAmount;                                  //消费互生币交易积分
    private String cashTransAmount;                                        //消费现金积分





    /**
     * Each self-typed field holds another AccountDetailsBean or null, so beans form a tree whose
     * children can have children. Nothing stops a field pointing back to an ancestor; Java
     * serialization writes each object once, so shared or circular references survive a round
     * trip.
     */
    private AccountDetailsBean integralTradeDetail;
    private AccountDetailsBean cashTradeDetail;
	private AccountDetailsBean hsbTradeDetail;

    private AccountDetailsBean offlineSaleIncomeDetail;                     //线下销售
    private AccountDetailsBean hsbCharitableAidFundTradeDetail;							//慈善
    private AccountDetailsBean hsbOperatingIncomeTradeDetail;
	/**
	 * data, detail and result are general slots of the same type; nothing in this class relates
	 * them to one another or to the flat fields.
	 */
	private AccountDetailsBean data;

	/**
	 * mallSaleIncomeDetail is declared below this accessor, which Java allows because field scope
	 * covers the whole class.
	 */
	public AccountDetailsBean getMallSaleIncomeDetail() {
		return mallSaleIncomeDetail;
	}

	public void setMallSaleIncomeDetail(AccountDetailsBean mallSaleIncomeDetail) {
		this.mallSaleIncomeDetail = mallSaleIncomeDetail;
	}

	private AccountDetailsBean mallSaleIncomeDetail;                                   //商城销售
    private AccountDetailsBean detail;
    private AccountDetailsBean result;

	private AccountDetailsBean comsumePoint;                                                      //积分
	private AccountDetailsBean comsumePointReFund;

	/**
	 * Underscored names give bean properties v_accu_point and v_point_refund exactly as written,
	 * since introspection lower-cases only the first letter after get or set.
	 */
	private AccountDetailsBean v_accu_point;
	private AccountDetailsBean v_point_refund;                                      //v点退货

	/**
	 * An original voucher number kept apart from srcRefNo and srcOperNo; setting one does not
	 * affect the others.
	 */
	private String ydEvidenceNo;//原交易凭证号




	/**
	 * Static, so it returns the class constant 1L without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public AccountDetailsBean getData() {
		return data;
	}

	/**
	 * Stores the reference passed in, not a copy, so later changes made through the caller's
	 * reference show up here; passing this bean itself makes data refer to its own owner.
	 */
	public void setData(AccountDetailsBean data) {
		this.data = data;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getREDUCEDTAXES() {
		return REDUCEDTAXES;
	}

	/**
	 * Assigns without "this." because the parameter differs from the field only in case, so the
	 * bare name REDUCEDTAXES resolves to the field.
	 */
	public void setREDUCEDTAXES(String rEDUCEDTAXES) {
		REDUCEDTAXES = rEDUCEDTAXES;
	}

	public String getBankAcctName() {
		return bankAcctName;
	}

	public void setBankAcctName(String bankAcctName) {
		this.bankAcctName = bankAcctName;
	}

	public String getBankBranchLocation() {
		return bankBranchLocation;
	}

	public void setBankBranchLocation(String bankBranchLocation) {
		this.bankBranchLocation = bankBranchLocation;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(String bookStatus) {
		this.bookStatus = bookStatus;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public String getCredenceNo() {
		return credenceNo;
	}

	public void setCredenceNo(String credenceNo) {
		this.credenceNo = credenceNo;
	}

	public String getCredenceType() {
		return credenceType;
	}

	public void setCredenceType(String credenceType) {
		this.credenceType = credenceType;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getEvidenceNo() {
		return evidenceNo;
	}

	public void setEvidenceNo(String evidenceNo) {
		this.evidenceNo = evidenceNo;
	}

	public String getFcorpId() {
		return fcorpId;
	}

	public void setFcorpId(String fcorpId) {
		this.fcorpId = fcorpId;
	}

	public String getFcurrencyCode() {
		return fcurrencyCode;
	}

	public void setFcurrencyCode(String fcurrencyCode) {
		this.fcurrencyCode = fcurrencyCode;
	}

	public String getFplatId() {
		return fplatId;
	}

	public void setFplatId(String fplatId) {
		this.fplatId = fplatId;
	}

	public String getFresNo() {
		return fresNo;
	}

	public void setFresNo(String fresNo) {
		this.fresNo = fresNo;
	}

	public String getFtraderId() {
		return ftraderId;
	}

	public void setFtraderId(String ftraderId) {
		this.ftraderId = ftraderId;
	}

	public String getIcorpId() {
		return icorpId;
	}

	public void setIcorpId(String icorpId) {
		this.icorpId = icorpId;
	}

	public String getIcurrencyCode() {
		return icurrencyCode;
	}

	public void setIcurrencyCode(String icurrencyCode) {
		this.icurrencyCode = icurrencyCode;
	}

	public String getImAmount() {
		return imAmount;
	}

	public void setImAmount(String imAmount) {
		this.imAmount = imAmount;
	}

	public String getIplatId() {
		return iplatId;
	}

	public void setIplatId(String iplatId) {
		this.iplatId = iplatId;
	}

	public String getIresNo() {
		return iresNo;
	}

	public void setIresNo(String iresNo) {
		this.iresNo = iresNo;
	}

	public String getIsCancelled() {
		return isCancelled;
	}

	public void setIsCancelled(String isCancelled) {
		this.isCancelled = isCancelled;
	}

	public String getIsReverse() {
		return isReverse;
	}

	public void setIsReverse(String isReverse) {
		this.isReverse = isReverse;
	}

	public String getItraderId() {
		return itraderId;
	}

	public void setItraderId(String itraderId) {
		this.itraderId = itraderId;
	}

	public String getNameOfMall() {
		return nameOfMall;
	}

	public void setNameOfMall(String nameOfMall) {
		this.nameOfMall = nameOfMall;
	}

	public String getNameOfMallId() {
		return nameOfMallId;
	}

	public void setNameOfMallId(String nameOfMallId) {
		this.nameOfMallId = nameOfMallId;
	}

	public String getOamount() {
		return oamount;
	}

	public void setOamount(String oamount) {
		this.oamount = oamount;
	}

	public String getOcurrencyCode() {
		return ocurrencyCode;
	}

	public void setOcurrencyCode(String ocurrencyCode) {
		this.ocurrencyCode = ocurrencyCode;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public String getOratio() {
		return oratio;
	}

	public void setOratio(String oratio) {
		this.oratio = oratio;
	}

	public String getOutRefNo() {
		return outRefNo;
	}

	public void setOutRefNo(String outRefNo) {
		this.outRefNo = outRefNo;
	}

	public String getPayChannel() {
		return payChannel;
	}

	/**
	 * Any string is stored, including codes other than those in the field comment.
	 */
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSrcOperNo() {
		return srcOperNo;
	}

	public void setSrcOperNo(String srcOperNo) {
		this.srcOperNo = srcOperNo;
	}

	public String getSrcOrderNo() {
		return srcOrderNo;
	}

	public void setSrcOrderNo(String srcOrderNo) {
		this.srcOrderNo = srcOrderNo;
	}

	public String getSrcRefNo() {
		return srcRefNo;
	}

	public void setSrcRefNo(String srcRefNo) {
		this.srcRefNo = srcRefNo;
	}

	public String getSubsysCode() {
		return subsysCode;
	}

	/**
	 * Stores the whole comma-separated string as given; no trimming or splitting happens here.
	 */
	public void setSubsysCode(String subsysCode) {
		this.subsysCode = subsysCode;
	}

	public String getTcorpId() {
		return tcorpId;
	}

	public void setTcorpId(String tcorpId) {
		this.tcorpId = tcorpId;
	}

	public String getTcurrencyCode() {
		return tcurrencyCode;
	}

	public void setTcurrencyCode(String tcurrencyCode) {
		this.tcurrencyCode = tcurrencyCode;
	}

	public String getTermNo() {
		return termNo;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public String getToAmount() {
		return toAmount;
	}

	public void setToAmount(String toAmount) {
		this.toAmount = toAmount;
	}

	public String getToRatio() {
		return toRatio;
	}

	public void setToRatio(String toRatio) {
		this.toRatio = toRatio;
	}

	public String getTplatId() {
		return tplatId;
	}

	public void setTplatId(String tplatId) {
		this.tplatId = tplatId;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransMode() {
		return transMode;
	}

	public void setTransMode(String transMode) {
		this.transMode = transMode;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTresNo() {
		return tresNo;
	}

	public void setTresNo(String tresNo) {
		this.tresNo = tresNo;
	}

	/**
	 * ttraderId is declared after its accessors; as with journalId this compiles because field
	 * scope spans the class.
	 */
	public String getTtraderId() {
		return ttraderId;
	}

	public void setTtraderId(String ttraderId) {
		this.ttraderId = ttraderId;
	}

	private String ttraderId;



	public AccountDetailsBean getIntegralTradeDetail() {
		return integralTradeDetail;
	}

	public void setIntegralTradeDetail(AccountDetailsBean integralTradeDetail) {
		this.integralTradeDetail = integralTradeDetail;
	}

	public AccountDetailsBean getCashTradeDetail() {
		return cashTradeDetail;
	}

	public void setCashTradeDetail(AccountDetailsBean cashTradeDetail) {
		this.cashTradeDetail = cashTradeDetail;
	}

	public AccountDetailsBean getHsbCharitableAidFundTradeDetail() {
		return hsbCharitableAidFundTradeDetail;
	}

	public void setHsbCharitableAidFundTradeDetail(
			AccountDetailsBean hsbCharitableAidFundTradeDetail) {
		this.hsbCharitableAidFundTradeDetail = hsbCharitableAidFundTradeDetail;
	}

	public AccountDetailsBean getHsbOperatingIncomeTradeDetail() {
		return hsbOperatingIncomeTradeDetail;
	}

	/**
	 * The parameter's capitalised INCOME is only a local name; the bean property comes from the
	 * method name and stays hsbOperatingIncomeTradeDetail.
	 */
	public void setHsbOperatingIncomeTradeDetail(
			AccountDetailsBean hsbOperatingINCOMETradeDetail) {
		this.hsbOperatingIncomeTradeDetail = hsbOperatingINCOMETradeDetail;
	}

	public AccountDetailsBean getDetail() {
		return detail;
	}

	public void setDetail(AccountDetailsBean detail) {
		this.detail = detail;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public AccountDetailsBean getHsbTradeDetail() {
		return hsbTradeDetail;
	}

	public void setHsbTradeDetail(AccountDetailsBean hsbTradeDetail) {
		this.hsbTradeDetail = hsbTradeDetail;
	}

	public AccountDetailsBean getResult() {
		return result;
	}

	public void setResult(AccountDetailsBean result) {
		this.result = result;
	}

	/**
	 * The bean property is named oderAmount, taken from the method name, so any code that maps
	 * properties by name must use that spelling.
	 */
	public String getOderAmount() {
		return oderAmount;
	}

	public void setOderAmount(String oderAmount) {
		this.oderAmount = oderAmount;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

  /**
   * Returns a nested bean, not an amount, and null until set, so a chained call such as
   * getComsumePoint().getRemark() throws NullPointerException when nothing was stored.
   */
  public AccountDetailsBean getComsumePoint() {
		return comsumePoint;
	}

	public void setComsumePoint(AccountDetailsBean comsumePoint) {
		this.comsumePoint =  comsumePoint;
	}

	public AccountDetailsBean getComsumePointReFund() {
		return comsumePointReFund;
	}

	public void setComsumePointReFund(AccountDetailsBean comsumePointReFund) {
		this.comsumePointReFund = comsumePointReFund;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getSaleAmount() {
		return saleAmount;
	}

	public void setSaleAmount(String saleAmount) {
		this.saleAmount = saleAmount;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	/**
	 * Settlement, sale, refund and service-fee amounts are independent strings; no relation
	 * between them is computed or enforced here.
	 */
	public String getSettleAmount() {
		return settleAmount;
	}
	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}
	public String getTotalDate() {
		return totalDate;
	}
	public void setTotalDate(String totalDate) {
		this.totalDate = totalDate;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public AccountDetailsBean getOfflineSaleIncomeDetail() {
		return offlineSaleIncomeDetail;
	}

	public void setOfflineSaleIncomeDetail(AccountDetailsBean offlineSaleIncomeDetail) {
		this.offlineSaleIncomeDetail = offlineSaleIncomeDetail;
	}

	public String getHsbTransAmount() {
		return hsbTransAmount;
	}

	public void setHsbTransAmount(String hsbTransAmount) {
		this.hsbTransAmount = hsbTransAmount;
	}

	public String getCashTransAmount() {
		return cashTransAmount;
	}

	public void setCashTransAmount(String cashTransAmount) {
		this.cashTransAmount = cashTransAmount;
	}

	public String getYdEvidenceNo() {
		return ydEvidenceNo;
	}

	public void setYdEvidenceNo(String ydEvidenceNo) {
		this.ydEvidenceNo = ydEvidenceNo;
	}

	/**
	 * Like the other nested getters it returns the stored child or null, with no lazy creation.
	 */
	public AccountDetailsBean getV_accu_point() {
		return v_accu_point;
	}

	public void setV_accu_point(AccountDetailsBean v_accu_point) {
		this.v_accu_point = v_accu_point;
	}

	public AccountDetailsBean getV_point_refund() {
		return v_point_refund;
	}

	public void setV_point_refund(AccountDetailsBean v_point_refund) {
		this.v_point_refund = v_point_refund;
	}

}
