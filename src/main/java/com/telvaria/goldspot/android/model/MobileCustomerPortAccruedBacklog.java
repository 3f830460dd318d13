/*
 * Bundles a product's name and color with one backlog DTO and one accrued DTO. There is no
 * constructor and no checks, so either DTO may be null when read.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobileCustomerPortAccruedBacklog {
    private String productName;
    private String productColor;
    /**
     * The setter stores the reference it is given, so later changes to that DTO object are visible
     * through this holder.
     */
    private CustomerPortfolioBacklogDTO customerPortfolioBacklogDTO;
    /**
     * Stored independently of the backlog DTO; setting one never touches the other.
     */
    private CustomerPortfolioAccruedDTO customerPortfolioAccruedDTO;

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

    public CustomerPortfolioBacklogDTO getCustomerPortfolioBacklogDTO() {
        return customerPortfolioBacklogDTO;
    }

    public void setCustomerPortfolioBacklogDTO(CustomerPortfolioBacklogDTO customerPortfolioBacklogDTO) {
        this.customerPortfolioBacklogDTO = customerPortfolioBacklogDTO;
    }

    public CustomerPortfolioAccruedDTO getCustomerPortfolioAccruedDTO() {
        return customerPortfolioAccruedDTO;
    }

    public void setCustomerPortfolioAccruedDTO(CustomerPortfolioAccruedDTO customerPortfolioAccruedDTO) {
        this.customerPortfolioAccruedDTO = customerPortfolioAccruedDTO;
    }

    @Override
    public String toString() {
        // Commons Lang prints each field's value through that value's own toString, so how the two
        // DTOs appear depends on their classes.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
