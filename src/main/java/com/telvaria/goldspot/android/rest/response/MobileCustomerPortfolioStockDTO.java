/*
 * Carries one product's portfolio figures (margin, sell and buy deposits, gold saving) together
 * with the product's code, name and colour. Every value is kept as a String, with no parsing or
 * checks. PortfolioResponse holds a list of these in mobileCusStocks.
 */
package com.telvaria.goldspot.android.rest.response;

public class MobileCustomerPortfolioStockDTO {
    /**
     * Every amount is held as text, so formatting and numeric conversion are left to whoever reads
     * it; a field that is never set stays null.
     */
    private String depositMargin;
    private String depositSell;
    private String depositBuy;
    private String goldSaving;
    private String productCode;
    private String productName;
    private String productColor;

    public String getDepositMargin() {
        return depositMargin;
    }

    public void setDepositMargin(String depositMargin) {
        this.depositMargin = depositMargin;
    }

    public String getDepositSell() {
        return depositSell;
    }

    public void setDepositSell(String depositSell) {
        this.depositSell = depositSell;
    }

    public String getDepositBuy() {
        return depositBuy;
    }

    public void setDepositBuy(String depositBuy) {
        this.depositBuy = depositBuy;
    }

    public String getGoldSaving() {
        return goldSaving;
    }

    public void setGoldSaving(String goldSaving) {
        this.goldSaving = goldSaving;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    @Override
    public String toString() {
        // Writes each field in declaration order and wraps it in single quotes, so a depositBuy of
        // "12.5" prints as depositBuy='12.5', and a null field prints as 'null' rather than
        // throwing.
        final StringBuffer sb = new StringBuffer("MobileCustomerPortfolioStockDTO{");
        sb.append("depositMargin='").append(depositMargin).append('\'');
        sb.append(", depositSell='").append(depositSell).append('\'');
        sb.append(", depositBuy='").append(depositBuy).append('\'');
        sb.append(", goldSaving='").append(goldSaving).append('\'');
        sb.append(", productCode='").append(productCode).append('\'');
        sb.append(", productName='").append(productName).append('\'');
        sb.append(", productColor='").append(productColor).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
