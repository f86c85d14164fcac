/*
 * Carries account balances and totals returned by an account query as float fields, each read and
 * replaced by its own accessor with no checks or derived values. Unset fields read 0.0f, so a zero
 * cannot be told apart from a value that was never supplied.
 */
package com.gy.amobile.company.hsxt.model;

import java.io.Serializable;

/**
 * 账户交易查询 接口返回账户交易的数据封装
 *
 */
public class AccountTransaction implements Serializable {
    /**
     * Changing this value makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1863631105878528906L;
    /**
     * A float keeps about seven significant decimal digits, so 12345678.91 reads back as
     * 12345679.0 and 0.1 is stored only approximately.
     */
    private float available;//流通币可用金额
    private float today;//今日消费
    private float investTotal;  // 投资总额
    private float dividendTotal;  // 分红总额
    private float hsb; // 互生币
    private float gold; // 积分
    private float prepaid; // 预付款
    private float hsbRemainder; // 互生币余额
    private float cashRemainder;  // 预付款余额
    private float pRemainder;//服务公司账户余额

    /**
     * Stored as given with no range check; negative values and values above 1 are accepted.
     */
    private float ratio;//消费积分兑换手续费比例

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * With a lower-case p after get, JavaBeans introspection gives the property name pRemainder.
     */
    public float getpRemainder() {
        return pRemainder;
    }

    public void setpRemainder(float pRemainder) {
        this.pRemainder = pRemainder;
    }

    public float getAvailable() {
        return available;
    }

    public void setAvailable(float available) {
        this.available = available;
    }

    public float getToday() {
        return today;
    }

    public void setToday(float today) {
        this.today = today;
    }

    public float getInvestTotal() {
        return investTotal;
    }

    public void setInvestTotal(float investTotal) {
        this.investTotal = investTotal;
    }

    public float getDividendTotal() {
        return dividendTotal;
    }

    public void setDividendTotal(float dividendTotal) {
        this.dividendTotal = dividendTotal;
    }

    public float getHsb() {
        return hsb;
    }

    public void setHsb(float hsb) {
        this.hsb = hsb;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public float getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(float prepaid) {
        this.prepaid = prepaid;
    }

    public float getHsbRemainder() {
        return hsbRemainder;
    }

    public void setHsbRemainder(float hsbRemainder) {
        this.hsbRemainder = hsbRemainder;
    }

    public float getCashRemainder() {
        return cashRemainder;
    }

    public void setCashRemainder(float cashRemainder) {
        this.cashRemainder = cashRemainder;
    }
}
