/*
 * Serializable data holder for a customer id, name and resource number, plus a remaining-use
 * count, a total and an array of entries, with plain accessors and no logic.
 */
package com.gy.amobile.company.model;

import java.io.Serializable;

public class SerDeclareBean implements Serializable {

    private static final long serialVersionUID = 8693422826440508854L;
    
    private String mCustId;//客户id
    
    private String mCustName;
    
    private String mResNo;
    
    /**
     * usableCnt is an int while totalSize is a String, so a caller comparing them must parse
     * totalSize first.
     */
    private int usableCnt;//剩余使用次数
    
    private String totalSize;//全部次数
    
    private String[] list;//次数列表
    
    
    public String getmCustId() {
        return mCustId;
    }

    public void setMCustId(String mCustId) {
        this.mCustId = mCustId;
    }

    public String getMCustName() {
        return mCustName;
    }

    public void setMCustName(String mCustName) {
        this.mCustName = mCustName;
    }

    public String getMResNo() {
        return mResNo;
    }

    public void setMResNo(String mResNo) {
        this.mResNo = mResNo;
    }

    public int getUsableCnt() {
        return usableCnt;
    }

    public void setUsableCnt(int usableCnt) {
        this.usableCnt = usableCnt;
    }

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        // The array reference is stored and returned as is, so changes made through either side
        // show up in the bean.
        this.list = list;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

}
