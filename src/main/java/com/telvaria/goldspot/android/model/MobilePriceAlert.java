/*
 * Describes one price alert: an id, the product, a currency symbol, a price and a type, all stored
 * as strings. Nothing checks or parses any of them.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobilePriceAlert {
    /**
     * equals is not overridden, so two alerts with the same id compare unequal unless they are the
     * same object.
     */
    private String id;
    private String productCode;
    private String productName;
    private String currencySymbol;
    /**
     * Held as text, so comparing alerts by price needs parsing: compared as strings, "100" sorts
     * before "99".
     */
    private String price;
    /**
     * Free-form text; no enum or check limits which values can be stored.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
