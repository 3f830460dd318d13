/*
 * Holds a product's code, name and color together with its percent share of a portfolio, stored as
 * a double. There is no logic beyond getters, setters and a reflective toString.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobilePortfolioProduct {
    private String productCode;
    private String productName;
    private String productColor;
    /**
     * Defaults to 0.0, and nothing limits its range or checks that shares across products sum to
     * any total, so the scale is whatever the setter's caller uses.
     */
    private double portProductPercent;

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

    public double getPortProductPercent() {
        return portProductPercent;
    }

    public void setPortProductPercent(double portProductPercent) {
        this.portProductPercent = portProductPercent;
    }

    @Override
    public String toString() {
        // Prints all four fields by reflection, so a null name or color shows as "<null>".
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
