/*
 * Extends RestResponse with one String, ivNumber, held in a package-access field that classes in
 * this package can reach directly.
 */
package com.telvaria.goldspot.android.rest.response;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TradeConfirmResponse extends RestResponse {
    String ivNumber;

    public String getIvNumber() {
        return ivNumber;
    }

    public void setIvNumber(String ivNumber) {
        this.ivNumber = ivNumber;
    }

    @Override
    public String toString() {
        // Prints only ivNumber, not the inherited RestResponse fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("ivNumber", ivNumber)
                .toString();
    }
}
