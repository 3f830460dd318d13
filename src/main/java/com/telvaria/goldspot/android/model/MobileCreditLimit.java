/*
 * Holds one product's credit, buy and sell limits, cash balance and quoted prices as strings.
 * Nothing is parsed or validated, so whatever text is set is returned unchanged.
 */
package com.telvaria.goldspot.android.model;

public class MobileCreditLimit {
    private String productCode;
    /**
     * Every amount here is a String, so a caller doing arithmetic must parse it first and handle
     * null for any field never set.
     */
    private String creditLimit;
    private String buyLimit;
    private String sellLimit;
    private String cashBalance;
    /**
     * The prices are text like the limits, so they are not tied numerically to buyLimit or
     * sellLimit.
     */
    private String buyPrice;
    private String sellPrice;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(String buyLimit) {
        this.buyLimit = buyLimit;
    }

    public String getSellLimit() {
        return sellLimit;
    }

    public void setSellLimit(String sellLimit) {
        this.sellLimit = sellLimit;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
