/*
 * Extends MobileTrade with a product setting and an ivNumber string, so an order detail carries
 * every trade property plus these two, each null until set.
 */
package com.telvaria.goldspot.android.model;

public class OrderDetail extends MobileTrade {
    private MobileProductSetting product;
    private String ivNumber;

    public MobileProductSetting getProduct() {
        return product;
    }

    public void setProduct(MobileProductSetting product) {
        this.product = product;
    }

    public String getIvNumber() {
        return ivNumber;
    }

    public void setIvNumber(String ivNumber) {
        this.ivNumber = ivNumber;
    }
}
