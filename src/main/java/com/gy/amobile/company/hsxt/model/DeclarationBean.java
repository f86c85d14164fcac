/*
 * Holds an upgrade declaration record as strings: target company details, node and parent
 * references, dates and authors, application status, payment numbers and fee. The same type also
 * works as a response wrapper, since respCode and a result list of DeclarationBean let one
 * instance carry a code plus many records. Accessors copy values in and out with no checks. Fields
 * whose second letter is upper case, such as mCorpResNo and iNodeLOrR, keep the lower-case first
 * letter in their accessor names (getmCorpResNo, setiNodeLOrR).
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DeclarationBean
 * @Description: 升级申报记录bean类
 * 
 */
public class DeclarationBean implements Serializable {

	/**
	 * Fixing serialVersionUID keeps stored or transmitted instances readable after recompiling;
	 * changing it makes them fail to load.
	 */
	private static final long serialVersionUID = -5130635905012739539L;

	private String declareId; // 申报Id
	private String declareNo; // 申报审批编号
	private String toResNo; // 升级资源号
	private String toCorpId; // 升级目标企业资源号
	private String toCorpName; // 企业名称
	private String toCorpContacts; // 联系人
	private String toCorpTel; // 联系人电话
	private String toCorpAddress; // 企业地址
	private String toCorpLegalName; // 企业法人
	/**
	 * The English name fields differ in case, toCorpENName here but frCorpEnName below, so their
	 * accessors are getToCorpENName and getFrCorpEnName.
	 */
	private String toCorpENName; // 企业英文名称
	private String toCorpType; // 升级后企业类型
	private String pnodeResNo; // 上级接点人的资源号
	/**
	 * iNodeResNo and iNodeLOrR are separate from nodeResNo and nodeLOrR below; setting one pair
	 * leaves the other unchanged.
	 */
	private String iNodeResNo; // 接点人资源号
	private String limitDate; // 限制期
	private String mCorpResNo; // 母公司资源号
	private String toMcorpResNo; // 升级到哪个机构下
	/**
	 * updated and updatedBy are plain strings like created and createdBy, with no format enforced
	 * here.
	 */
	private String updated;
	private String updatedBy;
	private String created; // 创建时间
	private String createdBy; // 创建人
	/**
	 * The fr fields share suffixes with the to fields (ResNo, CorpName, CorpEnName) but are stored
	 * independently of them.
	 */
	private String frResNo;
	private String frCustId;
	private String frCorpName;
	private String frCorpEnName;
	private String appStatus;// 申请状态
	private String remark;// 驳回原因
	private String mCorpName; // 母公司名称
	private String payNo; // 流水号(工银e支付订单流水号)
	private String serialNo; // 工银e支付订单号
	private String toResType; // 账户类型
	private String iNodeLOrR; // 是否是左右两边 L 左边接点人 R右结点人
	/**
	 * The fee is text, so it must be parsed before arithmetic; null means it was never set.
	 */
	private String toResFee; // 缴费费用
	private String toResOnType;
	private String nodeResNo;
	private String nodeLOrR;
	/**
	 * respCode sits beside the record fields, so a bean can carry a response code whether or not
	 * its other fields are filled.
	 */
	private String respCode;
	/**
	 * The list holds beans of this same type, so entries can nest their own result lists; Java
	 * serialization writes every reachable entry and handles shared or cyclic references by
	 * back-reference. The setter stores the given list reference directly.
	 */
	private List<DeclarationBean> result;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getToCorpTel() {
		return toCorpTel;
	}

	public void setToCorpTel(String toCorpTel) {
		this.toCorpTel = toCorpTel;
	}

	/**
	 * Named getmCorpResNo rather than getMCorpResNo; the JavaBeans introspector reads this form as
	 * the property mCorpResNo, matching the field.
	 */
	public String getmCorpResNo() {
		return mCorpResNo;
	}

	public void setmCorpResNo(String mCorpResNo) {
		this.mCorpResNo = mCorpResNo;
	}

	public String getToResType() {
		return toResType;
	}

	public void setToResType(String toResType) {
		this.toResType = toResType;
	}

	public String getiNodeLOrR() {
		return iNodeLOrR;
	}

	public void setiNodeLOrR(String iNodeLOrR) {
		this.iNodeLOrR = iNodeLOrR;
	}

	public String getToResFee() {
		return toResFee;
	}

	public void setToResFee(String toResFee) {
		this.toResFee = toResFee;
	}

	public String getFrCustId() {
		return frCustId;
	}

	public void setFrCustId(String frCustId) {
		this.frCustId = frCustId;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getmCorpName() {
		return mCorpName;
	}

	public void setmCorpName(String mCorpName) {
		this.mCorpName = mCorpName;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getFrResNo() {
		return frResNo;
	}

	public void setFrResNo(String frResNo) {
		this.frResNo = frResNo;
	}

	public String getDeclareId() {
		return declareId;
	}

	public void setDeclareId(String declareId) {
		this.declareId = declareId;
	}

	public String getDeclareNo() {
		return declareNo;
	}

	public void setDeclareNo(String declareNo) {
		this.declareNo = declareNo;
	}

	public String getToResNo() {
		return toResNo;
	}

	public void setToResNo(String toResNo) {
		this.toResNo = toResNo;
	}

	public String getToCorpId() {
		return toCorpId;
	}

	public void setToCorpId(String toCorpId) {
		this.toCorpId = toCorpId;
	}

	public String getToCorpName() {
		return toCorpName;
	}

	public void setToCorpName(String toCorpName) {
		this.toCorpName = toCorpName;
	}

	public String getToCorpAddress() {
		return toCorpAddress;
	}

	public void setToCorpAddress(String toCorpAddress) {
		this.toCorpAddress = toCorpAddress;
	}

	public String getToCorpLegalName() {
		return toCorpLegalName;
	}

	public void setToCorpLegalName(String toCorpLegalName) {
		this.toCorpLegalName = toCorpLegalName;
	}

	public String getToCorpENName() {
		return toCorpENName;
	}

	public void setToCorpENName(String toCorpENName) {
		this.toCorpENName = toCorpENName;
	}

	public String getToCorpType() {
		return toCorpType;
	}

	public void setToCorpType(String toCorpType) {
		this.toCorpType = toCorpType;
	}

	public String getPnodeResNo() {
		return pnodeResNo;
	}

	public void setPnodeResNo(String pnodeResNo) {
		this.pnodeResNo = pnodeResNo;
	}

	public String getiNodeResNo() {
		return iNodeResNo;
	}

	public void setiNodeResNo(String iNodeResNo) {
		this.iNodeResNo = iNodeResNo;
	}

	public String getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(String limitDate) {
		this.limitDate = limitDate;
	}

	public String getFrCorpName() {
		return frCorpName;
	}

	public void setFrCorpName(String frCorpName) {
		this.frCorpName = frCorpName;
	}

	public String getFrCorpEnName() {
		return frCorpEnName;
	}

	public void setFrCorpEnName(String frCorpEnName) {
		this.frCorpEnName = frCorpEnName;
	}

	public String getToMcorpResNo() {
		return toMcorpResNo;
	}

	public void setToMcorpResNo(String toMcorpResNo) {
		this.toMcorpResNo = toMcorpResNo;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getToCorpContacts() {
		return toCorpContacts;
	}

	public void setToCorpContacts(String toCorpContacts) {
		this.toCorpContacts = toCorpContacts;
	}

	public String getToResOnType() {
		return toResOnType;
	}

	public void setToResOnType(String toResOnType) {
		this.toResOnType = toResOnType;
	}

	public String getNodeResNo() {
		return nodeResNo;
	}

	public void setNodeResNo(String nodeResNo) {
		this.nodeResNo = nodeResNo;
	}

	public String getNodeLOrR() {
		return nodeLOrR;
	}

	public void setNodeLOrR(String nodeLOrR) {
		this.nodeLOrR = nodeLOrR;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public List<DeclarationBean> getResult() {
		return result;
	}

	public void setResult(List<DeclarationBean> result) {
		this.result = result;
	}

}
