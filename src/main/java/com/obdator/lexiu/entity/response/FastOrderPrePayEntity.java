/*
 * Holds the fee figures returned for a prepay step: prepayFee, initFee, feeByHour, sysFee and
 * bxFee.
 */
package com.obdator.lexiu.entity.response;

public class FastOrderPrePayEntity extends BaseEntity {
    /**
     * All five fees are ints here, whereas OrderEntity and WorkDetailEntity keep comparable fees
     * as doubles. Values with a fractional part cannot be represented in this class.
     */
    private int prepayFee;
    private int initFee;
    private int feeByHour;
    private int sysFee;
    private int bxFee;

    public int getPrepayFee() {
        return prepayFee;
    }

    public void setPrepayFee(int prepayFee) {
        this.prepayFee = prepayFee;
    }

    public int getInitFee() {
        return initFee;
    }

    public void setInitFee(int initFee) {
        this.initFee = initFee;
    }

    public int getFeeByHour() {
        return feeByHour;
    }

    public void setFeeByHour(int feeByHour) {
        this.feeByHour = feeByHour;
    }

    public int getSysFee() {
        return sysFee;
    }

    public void setSysFee(int sysFee) {
        this.sysFee = sysFee;
    }

    public int getBxFee() {
        return bxFee;
    }

    public void setBxFee(int bxFee) {
        this.bxFee = bxFee;
    }
}
