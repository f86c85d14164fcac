/*
 * Carries one page of points consumption records: summary totals and counts kept as strings,
 * paging flags, a transaction date as a long and a list of ConsumptionPoints entries. Fields are
 * set through plain setters with no checks, so any field never set stays null, false or 0.
 * ConsumptionPoints is a non-static inner class, so each entry holds a hidden reference to an
 * enclosing ConsumptionPointsBean and is created with outer.new ConsumptionPoints(); serializing
 * an entry also writes that outer bean.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ConsumptionPointsBean
 * @Description: 积分消费记录bean类
 * 
 */
public class ConsumptionPointsBean implements Serializable {
	/**
	 * Fixing serialVersionUID keeps the serialized form readable after recompiling; changing it
	 * makes previously written instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -7981281444743603301L;

	/**
	 * Totals and amounts are strings, so sums or comparisons need parsing first; compared as text,
	 * "9" sorts after "10".
	 */
	private String resultCode;
	private String intotal;
	private String inamount;
	private String amount;
	private String alltotal;
	private String outamount;
	private String outtotal;
	/**
	 * The getter isHasNext() implies a bean property named hasNext while the setter setIsHasNext()
	 * implies isHasNext, so mapping by property name sees two different names; isHasPre works the
	 * same way.
	 */
	private boolean isHasNext;
	private boolean isHasPre;
	private long transDate;
	/**
	 * The setter stores the list reference it is given, so later changes to that list show through
	 * this bean.
	 */
	private List<ConsumptionPoints> data;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public boolean isHasNext() {
		return isHasNext;
	}

	public void setIsHasNext(boolean isHasNext) {
		this.isHasNext = isHasNext;
	}

	public boolean isHasPre() {
		return isHasPre;
	}

	public void setIsHasPre(boolean isHasPre) {
		this.isHasPre = isHasPre;
	}

	public String getIntotal() {
		return intotal;
	}

	public void setIntotal(String intotal) {
		this.intotal = intotal;
	}

	public String getInamount() {
		return inamount;
	}

	public void setInamount(String inamount) {
		this.inamount = inamount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAlltotal() {
		return alltotal;
	}

	public void setAlltotal(String alltotal) {
		this.alltotal = alltotal;
	}

	public String getOutamount() {
		return outamount;
	}

	public void setOutamount(String outamount) {
		this.outamount = outamount;
	}

	public String getOuttotal() {
		return outtotal;
	}

	public void setOuttotal(String outtotal) {
		this.outtotal = outtotal;
	}

	public long getTransDate() {
		return transDate;
	}

	public void setTransDate(long transDate) {
		this.transDate = transDate;
	}

	public List<ConsumptionPoints> getData() {
		return data;
	}

	public void setData(List<ConsumptionPoints> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public class ConsumptionPoints implements Serializable {

		private static final long serialVersionUID = 5694523495770760482L;

		/**
		 * Returns the inner class's own serialVersionUID, not the outer bean's value returned by
		 * the static getSerialversionuid().
		 */
		public long getSerialversionuid() {
			return serialVersionUID;
		}

		private String custId;
		private String resNo;
		private String transCode;
		/**
		 * Each entry has its own transDate, separate from the bean-level transDate above.
		 */
		private long transDate;
		private String amount;
		private String journalId;
		private String balance;
		private String refOEvidence;
		private String itemId;
		private String operId;
		private String termNo;

		public String getCustId() {
			return custId;
		}

		public void setCustId(String custId) {
			this.custId = custId;
		}

		public String getResNo() {
			return resNo;
		}

		public void setResNo(String resNo) {
			this.resNo = resNo;
		}

		public String getTransCode() {
			return transCode;
		}

		public void setTransCode(String transCode) {
			this.transCode = transCode;
		}

		public long getTransDate() {
			return transDate;
		}

		public void setTransDate(long transDate) {
			this.transDate = transDate;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getJournalId() {
			return journalId;
		}

		public void setJournalId(String journalId) {
			this.journalId = journalId;
		}

		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public String getRefOEvidence() {
			return refOEvidence;
		}

		public void setRefOEvidence(String refOEvidence) {
			this.refOEvidence = refOEvidence;
		}

		public String getItemId() {
			return itemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public String getOperId() {
			return operId;
		}

		public void setOperId(String operId) {
			this.operId = operId;
		}

		public String getTermNo() {
			return termNo;
		}

		public void setTermNo(String termNo) {
			this.termNo = termNo;
		}
	}

}
