/*
 * Holds two parallel groups of five BigDecimal figures, the bu* and the se* fields, each with a
 * price, weight, cost, current price and profit, plus the MobileProduct they belong to. Values are
 * only stored and returned; nothing here computes profit or cost from the other fields, so callers
 * must fill each one. toString lists every field in declaration order.
 */
package com.telvaria.goldspot.android.model;

import java.math.BigDecimal;

public class CustomerPortfolioProfitLossDTO {
    /**
     * First of the bu* group; each field in this group has a se* counterpart with the same role
     * below.
     */
    private BigDecimal buPrice;
    private BigDecimal buWeight;
    private BigDecimal buCost;
    private BigDecimal buCurrentPrice;
    /**
     * Stored as given, not derived from price, weight or cost here, so it can disagree with them
     * if callers set them separately.
     */
    private BigDecimal buProfit;
    /**
     * Start of the se* group, mirroring the five bu* fields in the same order.
     */
    private BigDecimal sePrice;
    private BigDecimal seWeight;
    private BigDecimal seCost;
    private BigDecimal seCurrentPrice;
    private BigDecimal seProfit;

    /**
     * Product these figures apply to; may be null until set.
     */
    private MobileProduct product;

    public BigDecimal getBuPrice() {
        return buPrice;
    }

    public void setBuPrice(BigDecimal buPrice) {
        this.buPrice = buPrice;
    }

    public BigDecimal getBuWeight() {
        return buWeight;
    }

    public void setBuWeight(BigDecimal buWeight) {
        this.buWeight = buWeight;
    }

    public BigDecimal getBuCost() {
        return buCost;
    }

    public void setBuCost(BigDecimal buCost) {
        this.buCost = buCost;
    }

    public BigDecimal getBuCurrentPrice() {
        return buCurrentPrice;
    }

    public void setBuCurrentPrice(BigDecimal buCurrentPrice) {
        this.buCurrentPrice = buCurrentPrice;
    }

    public BigDecimal getBuProfit() {
        return buProfit;
    }

    public void setBuProfit(BigDecimal buProfit) {
        this.buProfit = buProfit;
    }

    public BigDecimal getSePrice() {
        return sePrice;
    }

    public void setSePrice(BigDecimal sePrice) {
        this.sePrice = sePrice;
    }

    public BigDecimal getSeWeight() {
        return seWeight;
    }

    public void setSeWeight(BigDecimal seWeight) {
        this.seWeight = seWeight;
    }

    public BigDecimal getSeCost() {
        return seCost;
    }

    public void setSeCost(BigDecimal seCost) {
        this.seCost = seCost;
    }

    public BigDecimal getSeCurrentPrice() {
        return seCurrentPrice;
    }

    public void setSeCurrentPrice(BigDecimal seCurrentPrice) {
        this.seCurrentPrice = seCurrentPrice;
    }

    public BigDecimal getSeProfit() {
        return seProfit;
    }

    public void setSeProfit(BigDecimal seProfit) {
        this.seProfit = seProfit;
    }

    public MobileProduct getProduct() {
        return product;
    }

    public void setProduct(MobileProduct product) {
        this.product = product;
    }

    @Override
    public String toString() {
        // StringBuffer appends unset fields as the text null, and BigDecimal values print through
        // their own toString, which may use exponent notation for very small or large scales.
        final StringBuffer sb = new StringBuffer("CustomerPortfolioProfitLossDTO{");
        sb.append(", buPrice=").append(buPrice);
        sb.append(", buWeight=").append(buWeight);
        sb.append(", buCost=").append(buCost);
        sb.append(", buCurrentPrice=").append(buCurrentPrice);
        sb.append(", buProfit=").append(buProfit);
        sb.append(", sePrice=").append(sePrice);
        sb.append(", seWeight=").append(seWeight);
        sb.append(", seCost=").append(seCost);
        sb.append(", seCurrentPrice=").append(seCurrentPrice);
        sb.append(", seProfit=").append(seProfit);
        // Nests the product's own toString output.
        sb.append(", product=").append(product);
        sb.append('}');
        return sb.toString();
    }
}
