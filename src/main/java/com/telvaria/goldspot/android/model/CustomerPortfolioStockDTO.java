/*
 * Holds four BigDecimal amounts, a deposit margin, sell and buy deposits and a gold saving figure,
 * for one MobileProduct, with getters, setters and a field-by-field toString.
 */
package com.telvaria.goldspot.android.model;

import java.math.BigDecimal;

public class CustomerPortfolioStockDTO {

    /**
     * Each amount may be null until set; nothing here defaults them to zero.
     */
    private BigDecimal depositMargin;
    private BigDecimal depositSell;
    private BigDecimal depositBuy;
    private BigDecimal goldSaving;
    /**
     * Product the amounts belong to; printed through its own toString.
     */
    private MobileProduct product;

    public BigDecimal getDepositMargin() {
        return depositMargin;
    }

    public void setDepositMargin(BigDecimal depositMargin) {
        this.depositMargin = depositMargin;
    }

    public BigDecimal getDepositSell() {
        return depositSell;
    }

    public void setDepositSell(BigDecimal depositSell) {
        this.depositSell = depositSell;
    }

    public BigDecimal getDepositBuy() {
        return depositBuy;
    }

    public void setDepositBuy(BigDecimal depositBuy) {
        this.depositBuy = depositBuy;
    }

    public BigDecimal getGoldSaving() {
        return goldSaving;
    }

    public void setGoldSaving(BigDecimal goldSaving) {
        this.goldSaving = goldSaving;
    }

    public MobileProduct getProduct() {
        return product;
    }

    public void setProduct(MobileProduct product) {
        this.product = product;
    }

    @Override
    public String toString() {
        // StringBuffer renders unset fields as null, for example depositMargin=null, and
        // BigDecimal keeps its scale when printed, so 1.50 stays 1.50.
        final StringBuffer sb = new StringBuffer("CustomerPortfolioStockDTO{");
        sb.append("depositMargin=").append(depositMargin);
        sb.append(", depositSell=").append(depositSell);
        sb.append(", depositBuy=").append(depositBuy);
        sb.append(", goldSaving=").append(goldSaving);
        sb.append(", product=").append(product);
        sb.append('}');
        return sb.toString();
    }
}
