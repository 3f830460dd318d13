/*
 * Extends RestResponse with a single list of MobileTradeHistory entries, which is stored and
 * returned by reference without copying.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileTradeHistory;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TradeHistoryResponse extends RestResponse {
    private List<MobileTradeHistory> mobileTradeHistoryList;

    public List<MobileTradeHistory> getMobileTradeHistoryList() {
        return mobileTradeHistoryList;
    }

    public void setMobileTradeHistoryList(List<MobileTradeHistory> mobileTradeHistoryList) {
        this.mobileTradeHistoryList = mobileTradeHistoryList;
    }

    @Override
    public String toString() {
        // Each history entry appears through its own toString. An unset list prints as <null>
        // under SHORT_PREFIX_STYLE, and RestResponse fields are not shown.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("mobileTradeHistoryList", mobileTradeHistoryList)
                .toString();
    }
}
