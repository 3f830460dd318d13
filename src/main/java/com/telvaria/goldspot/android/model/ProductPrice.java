/*
 * Holds a product setting with its buy and sell prices as doubles and a freeze flag.
 * MobilePricingService builds lists of these from each JSON frame and passes them on as an intent
 * extra.
 */
package com.telvaria.goldspot.android.model;

import java.io.Serializable;

public class ProductPrice implements Serializable {
    /**
     * Serializable so that an ArrayList of these can go into an intent extra; the product field
     * has to be serializable too, or writing the extra fails.
     */
    private static final long serialVersionUID = 1L;
    private MobileProductSetting product;
    private double buyPrice;
    private double sellPrice;
    private boolean freeze;

    public MobileProductSetting getProduct() {
        return product;
    }

    public void setProduct(MobileProductSetting product) {
        this.product = product;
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

    public boolean isFreeze() {
        return freeze;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }
}
