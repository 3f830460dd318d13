/*
 * Extends RestResponse with two lists of MobileMatchingSelect entries, one for the buy side and
 * one for the sell side. The accessors store and return the list references as given, without
 * copying them.
 */
package com.telvaria.goldspot.android.rest.response;

import java.util.List;

public class MobileMatchingResponse extends RestResponse{
    private List<MobileMatchingSelect> mobileMatchingSelectBuyList;
    private List<MobileMatchingSelect> mobileMatchingSelectSellList;

    public List<MobileMatchingSelect> getMobileMatchingSelectBuyList() {
        return mobileMatchingSelectBuyList;
    }

    public void setMobileMatchingSelectBuyList(List<MobileMatchingSelect> mobileMatchingSelectBuyList) {
        this.mobileMatchingSelectBuyList = mobileMatchingSelectBuyList;
    }

    public List<MobileMatchingSelect> getMobileMatchingSelectSellList() {
        return mobileMatchingSelectSellList;
    }

    public void setMobileMatchingSelectSellList(List<MobileMatchingSelect> mobileMatchingSelectSellList) {
        this.mobileMatchingSelectSellList = mobileMatchingSelectSellList;
    }

    @Override
    public String toString() {
        // Prints only the two lists, through each list's own toString; fields inherited from
        // RestResponse are left out, and an unset list shows as null.
        final StringBuffer sb = new StringBuffer("MobileMatchingResponse{");
        sb.append("mobileMatchingSelectBuyList=").append(mobileMatchingSelectBuyList);
        sb.append(", mobileMatchingSelectSellList=").append(mobileMatchingSelectSellList);
        sb.append('}');
        return sb.toString();
    }
}
