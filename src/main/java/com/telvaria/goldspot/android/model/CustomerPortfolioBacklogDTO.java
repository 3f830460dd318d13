/*
 * Holds a weight, kept as a String, and the MobileProduct it refers to, with getters, setters and
 * a hand-built toString.
 */
package com.telvaria.goldspot.android.model;

public class CustomerPortfolioBacklogDTO {
    /**
     * Stored as text, so any numeric use needs parsing by the caller.
     */
    private String weight;
    private MobileProduct product;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public MobileProduct getProduct() {
        return product;
    }

    public void setProduct(MobileProduct product) {
        this.product = product;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CustomerPortfolioBacklogDTO{");
        sb.append("weight=").append(weight);
        // Appends the product's own toString output, or the text null if unset.
        sb.append(", product=").append(product);
        sb.append('}');
        return sb.toString();
    }
}
