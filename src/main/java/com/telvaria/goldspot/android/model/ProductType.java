/*
 * Lists the two products, each fixed at compile time with an active flag and a code string; of the
 * two, only GOLD is active.
 */
package com.telvaria.goldspot.android.model;

public enum ProductType {
    GOLD(true, "99991"),
    SILVER(false, "99996");

    private boolean active = false;
    private String productCode = null;

    ProductType(boolean active, String productCode) {
        this.active = active;
        this.productCode = productCode;
    }

    public boolean isActive() {
        return active;
    }

    public String getProductCode() {
        return productCode;
    }
}
