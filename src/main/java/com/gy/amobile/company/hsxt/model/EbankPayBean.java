/*
 * Result of placing an online-banking or UnionPay order. Besides resultCode, orderNo identifies
 * the order and tnCode holds the UnionPay transaction number. ebankPayParams wraps, one level down
 * in allParameters, the full set of string fields for the payment gateway. Callers reach those
 * fields through getEbankPayParams().getAllParameters(), and either level is null when the
 * response omits it.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 网银/银联支付下单的返回结果
 */
public class EbankPayBean {
	private String resultCode; // 返回码，"0"为成功
	private String resultMsg;
	private String orderNo; // 订单号
	private String tnCode; // 银联交易流水号（TN）
	private EbankPayParams ebankPayParams; // 网银支付参数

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

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTnCode() {
		return tnCode;
	}

	public void setTnCode(String tnCode) {
		this.tnCode = tnCode;
	}

	public EbankPayParams getEbankPayParams() {
		return ebankPayParams;
	}

	public void setEbankPayParams(EbankPayParams ebankPayParams) {
		this.ebankPayParams = ebankPayParams;
	}

	/**
	 * 网银支付参数
	 */
	public static class EbankPayParams {
		/**
		 * EbankPayParams and AllParameters are static nested classes. Each can therefore be
		 * created with its no-argument constructor without an enclosing EbankPayBean instance,
		 * which a JSON binder needs.
		 */
		private AllParameters allParameters;

		public AllParameters getAllParameters() {
			return allParameters;
		}

		public void setAllParameters(AllParameters allParameters) {
			this.allParameters = allParameters;
		}

		/**
		 * 网银支付提交给支付网关的全部参数
		 */
		public static class AllParameters {
			private String partnerId;
			private String reqOrderNo;
			private String currency;
			/**
			 * transDate is a string here, unlike the long dates in other beans, so its format is
			 * whatever the response sends.
			 */
			private String transDate;
			private String outResNo;
			/**
			 * amount and fee are strings, so the exact text from the response is kept with no
			 * floating-point conversion; for example, "10.00" keeps both decimal places.
			 */
			private String amount;
			private String fee;
			private String flag;
			private String remark;
			private String signType;
			private String returnUrl;
			private String notifyUrl;
			/**
			 * sign and signType are held as received; nothing in this class computes or checks
			 * them.
			 */
			private String sign;

			public String getPartnerId() {
				return partnerId;
			}

			public void setPartnerId(String partnerId) {
				this.partnerId = partnerId;
			}

			public String getReqOrderNo() {
				return reqOrderNo;
			}

			public void setReqOrderNo(String reqOrderNo) {
				this.reqOrderNo = reqOrderNo;
			}

			public String getCurrency() {
				return currency;
			}

			public void setCurrency(String currency) {
				this.currency = currency;
			}

			public String getTransDate() {
				return transDate;
			}

			public void setTransDate(String transDate) {
				this.transDate = transDate;
			}

			public String getOutResNo() {
				return outResNo;
			}

			public void setOutResNo(String outResNo) {
				this.outResNo = outResNo;
			}

			public String getAmount() {
				return amount;
			}

			public void setAmount(String amount) {
				this.amount = amount;
			}

			public String getFee() {
				return fee;
			}

			public void setFee(String fee) {
				this.fee = fee;
			}

			public String getFlag() {
				return flag;
			}

			public void setFlag(String flag) {
				this.flag = flag;
			}

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public String getSignType() {
				return signType;
			}

			public void setSignType(String signType) {
				this.signType = signType;
			}

			public String getReturnUrl() {
				return returnUrl;
			}

			public void setReturnUrl(String returnUrl) {
				this.returnUrl = returnUrl;
			}

			public String getNotifyUrl() {
				return notifyUrl;
			}

			public void setNotifyUrl(String notifyUrl) {
				this.notifyUrl = notifyUrl;
			}

			public String getSign() {
				return sign;
			}

			public void setSign(String sign) {
				this.sign = sign;
			}
		}
	}
}
