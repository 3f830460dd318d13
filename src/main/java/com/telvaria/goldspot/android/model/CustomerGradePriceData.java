/*
 * Pairs a customer grade string with a list of PriceData entries; toString reports how many
 * entries the list holds rather than printing them.
 */
package com.telvaria.goldspot.android.model;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CustomerGradePriceData {
    String customerGrade;
    /**
     * May be null; the getter hands back this same list reference, so changes through it change
     * this object.
     */
    List<PriceData> priceDataList;

    public String getCustomerGrade() {
        return customerGrade;
    }

    public void setCustomerGrade(String customerGrade) {
        this.customerGrade = customerGrade;
    }

    public List<PriceData> getPriceDataList() {
        return priceDataList;
    }

    public void setPriceDataList(List<PriceData> priceDataList) {
        this.priceDataList = priceDataList;
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE prints the simple class name without a hash; the list appears as a
        // count, 0 when null, so three entries print as 3.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("customerGrade", customerGrade)
                .append("priceDataList: {}", priceDataList == null ? 0 : priceDataList.size())
                .toString();
    }
}
