/*
 * Extends RestResponse with a single MobileTrade held in a package-access field.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileTrade;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TradeResponse extends RestResponse {
    MobileTrade mobileTrade;

    public MobileTrade getMobileTrade() {
        return mobileTrade;
    }

    public void setMobileTrade(MobileTrade mobileTrade) {
        this.mobileTrade = mobileTrade;
    }

    @Override
    public String toString() {
        // Also appends the inherited response, message and timeStamp fields after mobileTrade, so
        // those fields must stay accessible from this subclass.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("mobileTrade", mobileTrade).append("response", response).append("message", message).append("timeStamp", timeStamp).toString();
    }
}
