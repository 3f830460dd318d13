/*
 * Plain mutable holder of fifteen values: two parallel groups of five fields prefixed bu and se,
 * product code, name and colour, a colour resource number, and a realize amount. Every value
 * except the colour resource is kept as a String exactly as set, so no arithmetic, rounding or
 * validation happens here, and callers must format or parse. Getters and setters read and write
 * the fields directly with no side effects, and toString renders every field on one line for
 * logging.
 */
package com.telvaria.goldspot.android.model;

public class MobileCustomerPortfolioProfitLossDTO {
    /**
     * This group and the se group below have the same five members (price, weight, cost, current
     * price and profit). Each is kept as text with no numeric check, so a value such as "1,250.50"
     * is stored and returned unchanged.
     */
    private String buPrice;
    private String buWeight;
    private String buCost;
    private String buCurrentPrice;
    private String buProfit;

    private String sePrice;
    private String seWeight;
    private String seCost;
    private String seCurrentPrice;
    private String seProfit;

    private String productCode;
    private String productName;
    private String productColor;
    /**
     * This is the only field that is not a String. It is a boxed Integer, so it stays null when
     * unset instead of defaulting to zero as an int would.
     */
    private Integer productColorRes;

    private String realizeAmount;

    /**
     * All fields start null, and objects are filled through the setters.
     */
    public MobileCustomerPortfolioProfitLossDTO() {
    }

    public String getBuPrice() {
        return buPrice;
    }

    public void setBuPrice(String buPrice) {
        this.buPrice = buPrice;
    }

    public String getBuWeight() {
        return buWeight;
    }

    public void setBuWeight(String buWeight) {
        this.buWeight = buWeight;
    }

    public String getBuCost() {
        return buCost;
    }

    public void setBuCost(String buCost) {
        this.buCost = buCost;
    }

    public String getBuCurrentPrice() {
        return buCurrentPrice;
    }

    public void setBuCurrentPrice(String buCurrentPrice) {
        this.buCurrentPrice = buCurrentPrice;
    }

    public String getBuProfit() {
        return buProfit;
    }

    public void setBuProfit(String buProfit) {
        this.buProfit = buProfit;
    }

    public String getSePrice() {
        return sePrice;
    }

    public void setSePrice(String sePrice) {
        this.sePrice = sePrice;
    }

    public String getSeWeight() {
        return seWeight;
    }

    public void setSeWeight(String seWeight) {
        this.seWeight = seWeight;
    }

    public String getSeCost() {
        return seCost;
    }

    public void setSeCost(String seCost) {
        this.seCost = seCost;
    }

    public String getSeCurrentPrice() {
        return seCurrentPrice;
    }

    public void setSeCurrentPrice(String seCurrentPrice) {
        this.seCurrentPrice = seCurrentPrice;
    }

    public String getSeProfit() {
        return seProfit;
    }

    public void setSeProfit(String seProfit) {
        this.seProfit = seProfit;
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

    public Integer getProductColorRes() {
        return productColorRes;
    }

    public void setProductColorRes(Integer productColorRes) {
        this.productColorRes = productColorRes;
    }

    public String getRealizeAmount() {
        return realizeAmount;
    }

    public void setRealizeAmount(String realizeAmount) {
        this.realizeAmount = realizeAmount;
    }

    @Override
    public String toString() {
        // StringBuffer is synchronized, which adds a small cost but does not change the output.
        // Each field prints as name='value', and a null field prints as name='null' because
        // appending a null String writes those four letters.
        final StringBuffer sb = new StringBuffer("MobileCustomerPortfolioProfitLossDTO{");
        sb.append("buPrice='").append(buPrice).append('\'');
        sb.append(", buWeight='").append(buWeight).append('\'');
        sb.append(", buCost='").append(buCost).append('\'');
        sb.append(", buCurrentPrice='").append(buCurrentPrice).append('\'');
        sb.append(", buProfit='").append(buProfit).append('\'');
        sb.append(", sePrice='").append(sePrice).append('\'');
        sb.append(", seWeight='").append(seWeight).append('\'');
        sb.append(", seCost='").append(seCost).append('\'');
        sb.append(", seCurrentPrice='").append(seCurrentPrice).append('\'');
        sb.append(", seProfit='").append(seProfit).append('\'');
        sb.append(", productCode='").append(productCode).append('\'');
        sb.append(", productName='").append(productName).append('\'');
        sb.append(", productColor='").append(productColor).append('\'');
        // This field is left unquoted because it is a number, so an unset value shows as
        // productColorRes=null.
        sb.append(", productColorRes=").append(productColorRes);
        sb.append(", realizeAmount='").append(realizeAmount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
