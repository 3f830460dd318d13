package com.telvaria.goldspot.android.model;

/**
 * Pairs a MobileProductSetting with current buy and sell prices, their differences, a view flag
 * and two system flags. It has only plain getters and setters with no derived logic, so the caller
 * fills every value.
 */
public class HomeProduct {
    private MobileProductSetting product;
    /**
     * Separate from the view flag inside MobileProductSetting: setting one leaves the other
     * unchanged.
     */
    private boolean view;
    private double buyPrice;
    private double sellPrice;
    /**
     * Stored, not computed: changing buyPrice does not update buyPriceDiff, so whoever sets the
     * price must also set the difference.
     */
    private double buyPriceDiff;
    private double sellPriceDiff;
    /**
     * Both system flags are primitives that default to false and are set independently of each
     * other.
     */
    private boolean systemClose;
    private boolean systemUpdate;

    public MobileProductSetting getProduct() {
        return product;
    }

    public void setProduct(MobileProductSetting product) {
        this.product = product;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getBuyPriceDiff() {
        return buyPriceDiff;
    }

    public void setBuyPriceDiff(double buyPriceDiff) {
        this.buyPriceDiff = buyPriceDiff;
    }

    public double getSellPriceDiff() {
        return sellPriceDiff;
    }

    public void setSellPriceDiff(double sellPriceDiff) {
        this.sellPriceDiff = sellPriceDiff;
    }

    public boolean isSystemClose() {
        return systemClose;
    }

    public void setSystemClose(boolean systemClose) {
        this.systemClose = systemClose;
    }

    public boolean isSystemUpdate() {
        return systemUpdate;
    }

    public void setSystemUpdate(boolean systemUpdate) {
        this.systemUpdate = systemUpdate;
    }
}
