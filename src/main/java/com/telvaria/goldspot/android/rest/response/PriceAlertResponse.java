/*
 * Extends RestResponse with one list of MobilePriceAlert entries, passed in and out by reference.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobilePriceAlert;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PriceAlertResponse extends RestResponse {
    private List<MobilePriceAlert> mobilePriceAlertList;

    public List<MobilePriceAlert> getMobilePriceAlertList() {
        return mobilePriceAlertList;
    }

    public void setMobilePriceAlertList(List<MobilePriceAlert> mobilePriceAlertList) {
        this.mobilePriceAlertList = mobilePriceAlertList;
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE prints the simple class name and this one field, for example
        // PriceAlertResponse[mobilePriceAlertList=<null>] when unset; inherited fields are not
        // shown.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("mobilePriceAlertList", mobilePriceAlertList)
                .toString();
    }
}
