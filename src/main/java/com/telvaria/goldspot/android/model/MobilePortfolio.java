/*
 * Describes one product line of a portfolio. It holds identity and display fields, point and
 * percent figures with their original and remaining variants, and two matching se- and bu-prefixed
 * groups of amount, average cost, market price and profit or loss. Every figure is a String except
 * profitLoss, which is a double. No field is computed from another, so whoever fills the object
 * must keep related values consistent.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobilePortfolio {
    private String productCode;
    private String productName;
    private String productColor;
    /**
     * productUnit and currencySymbol are display text kept beside the figures; no figure here is
     * formatted with them inside this class.
     */
    private String productUnit;
    private String currencySymbol;
    private String pointBuy;
    /**
     * Kept beside pointBuy as a separate field, so setting pointBuy leaves origPointBuy as it was,
     * and the same holds for origPointSell and pointSell.
     */
    private String origPointBuy;
    private String pointSell;
    private String origPointSell;
    private String percentBuy;
    /**
     * Stored as given, with no check that percentBuy and percentBuyRemain fit together in any way;
     * the sell pair below works the same way.
     */
    private String percentBuyRemain;
    private String percentSell;
    private String percentSellRemain;
    /**
     * The four se- fields hold amount, average cost, market price and profit or loss as text, and
     * none is derived from the others.
     */
    private String seProductAmount;
    private String seAverageCost;
    private String seMarketPrice;
    private String seProfitLoss;
    /**
     * Mirrors the se- group field for field, with the same string types and the same lack of
     * derivation.
     */
    private String buProductAmount;
    private String buAverageCost;
    private String buMarketPrice;
    private String buProfitLoss;
    /**
     * The only numeric figure, a primitive double that defaults to 0.0, so an unset value cannot
     * be told from a real zero, while unset string figures read null.
     */
    private double profitLoss;
    /**
     * A String held apart from profitLoss, seProfitLoss and buProfitLoss; setting any of those
     * does not change it.
     */
    private String realizePl;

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

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPointBuy() {
        return pointBuy;
    }

    public void setPointBuy(String pointBuy) {
        this.pointBuy = pointBuy;
    }

    public String getOrigPointBuy() {
        return origPointBuy;
    }

    public void setOrigPointBuy(String origPointBuy) {
        this.origPointBuy = origPointBuy;
    }

    public String getPointSell() {
        return pointSell;
    }

    public void setPointSell(String pointSell) {
        this.pointSell = pointSell;
    }

    public String getOrigPointSell() {
        return origPointSell;
    }

    public void setOrigPointSell(String origPointSell) {
        this.origPointSell = origPointSell;
    }

    public String getPercentBuy() {
        return percentBuy;
    }

    public void setPercentBuy(String percentBuy) {
        this.percentBuy = percentBuy;
    }

    public String getPercentBuyRemain() {
        return percentBuyRemain;
    }

    public void setPercentBuyRemain(String percentBuyRemain) {
        this.percentBuyRemain = percentBuyRemain;
    }

    public String getPercentSell() {
        return percentSell;
    }

    public void setPercentSell(String percentSell) {
        this.percentSell = percentSell;
    }

    public String getPercentSellRemain() {
        return percentSellRemain;
    }

    public void setPercentSellRemain(String percentSellRemain) {
        this.percentSellRemain = percentSellRemain;
    }

    public String getSeProductAmount() {
        return seProductAmount;
    }

    public void setSeProductAmount(String seProductAmount) {
        this.seProductAmount = seProductAmount;
    }

    public String getSeAverageCost() {
        return seAverageCost;
    }

    public void setSeAverageCost(String seAverageCost) {
        this.seAverageCost = seAverageCost;
    }

    public String getSeMarketPrice() {
        return seMarketPrice;
    }

    public void setSeMarketPrice(String seMarketPrice) {
        this.seMarketPrice = seMarketPrice;
    }

    public String getSeProfitLoss() {
        return seProfitLoss;
    }

    public void setSeProfitLoss(String seProfitLoss) {
        this.seProfitLoss = seProfitLoss;
    }

    public String getBuProductAmount() {
        return buProductAmount;
    }

    public void setBuProductAmount(String buProductAmount) {
        this.buProductAmount = buProductAmount;
    }

    public String getBuAverageCost() {
        return buAverageCost;
    }

    public void setBuAverageCost(String buAverageCost) {
        this.buAverageCost = buAverageCost;
    }

    public String getBuMarketPrice() {
        return buMarketPrice;
    }

    public void setBuMarketPrice(String buMarketPrice) {
        this.buMarketPrice = buMarketPrice;
    }

    public String getBuProfitLoss() {
        return buProfitLoss;
    }

    public void setBuProfitLoss(String buProfitLoss) {
        this.buProfitLoss = buProfitLoss;
    }

    /**
     * Returns the stored double unchanged; no sum of seProfitLoss and buProfitLoss is done here.
     */
    public double getProfitLoss() {
        return profitLoss;
    }

    /**
     * Stores the value as given, so NaN or infinity passes through unchanged.
     */
    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public String getRealizePl() {
        return realizePl;
    }

    public void setRealizePl(String realizePl) {
        this.realizePl = realizePl;
    }

    @Override
    public String toString() {
        // Reflection prints all 23 instance fields, which makes this output long for a single
        // portfolio line.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
