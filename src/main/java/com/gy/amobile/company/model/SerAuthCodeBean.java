/*
 * Serializable data holder with ten String fields: resource type and number, declaration number,
 * the target company's name, phone, contact and address, a limit date, a creation time and a
 * status. Each field has one getter and one setter, and there is no other logic.
 */
package com.gy.amobile.company.model;

import java.io.Serializable;

public class SerAuthCodeBean implements Serializable {
    
    /**
     * 验证码的详情
     */
    private static final long serialVersionUID = 1L;

    private String toResType;//授权类型
    
    private String toResNo;
    
    private String declareNo;
    
    private String toCorpName;
    
    private String toCorpTel;
    
    private String toCorpContacts;
    
    private String toCorpAddress;
    
    /**
     * Dates and times are kept as raw strings with no parsing or format check, so their format is
     * whatever the producer sets.
     */
    private String limitDate;
    
    private String created;
    
    /**
     * The status is a raw string code, and nothing here limits its values.
     */
    private String appStatus;

    public String getToCorpAddress() {
        return toCorpAddress;
    }

    public void setToCorpAddress(String toCorpAddress) {
        this.toCorpAddress = toCorpAddress;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getToResType() {
        return toResType;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public void setToResType(String toResType) {
        this.toResType = toResType;
    }

    public String getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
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

    public String getToCorpName() {
        return toCorpName;
    }

    public void setToCorpName(String toCorpName) {
        this.toCorpName = toCorpName;
    }

    public String getToCorpTel() {
        return toCorpTel;
    }

    public void setToCorpTel(String toCorpTel) {
        this.toCorpTel = toCorpTel;
    }

    public String getToCorpContacts() {
        return toCorpContacts;
    }

    public void setToCorpContacts(String toCorpContacts) {
        this.toCorpContacts = toCorpContacts;
    }
    
}
