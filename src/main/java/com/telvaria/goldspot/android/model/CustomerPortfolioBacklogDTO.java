package com.telvaria.goldspot.android.model;

import java.math.BigDecimal;

public class CustomerPortfolioBacklogDTO {
    private BigDecimal weight;
    private MobileProduct product;

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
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
        sb.append(", product=").append(product);
        sb.append('}');
        return sb.toString();
    }
}
