/*
 * Holds two lists of MobileMatchingSelect entries, one for the buy side and one for the sell side,
 * plus a MatchingPayType. It has plain accessors and a toString for logging. The list element type
 * is the same one used by MobileMatchingResponse's buy and sell lists.
 */
package com.telvaria.goldspot.android.rest.request;

import com.telvaria.goldspot.android.enumtype.MatchingPayType;
import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect;

import java.util.List;

public class MobileClearPortRequest {

    /**
     * The getters and setters pass list references through unchanged, so later edits to the
     * caller's list show up here too.
     */
    private List<MobileMatchingSelect> buySelect;
    private List<MobileMatchingSelect> sellSelect;
    private MatchingPayType payType;

    public List<MobileMatchingSelect> getBuySelect() {
        return buySelect;
    }

    public void setBuySelect(List<MobileMatchingSelect> buySelect) {
        this.buySelect = buySelect;
    }

    public List<MobileMatchingSelect> getSellSelect() {
        return sellSelect;
    }

    public void setSellSelect(List<MobileMatchingSelect> sellSelect) {
        this.sellSelect = sellSelect;
    }

    public MatchingPayType getPayType() {
        return payType;
    }

    public void setPayType(MatchingPayType payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MobileClearPortRequest{");
        sb.append("buySelect=").append(buySelect);
        sb.append(", sellSelect=").append(sellSelect);
        sb.append(", payType=").append(payType);
        sb.append('}');
        return sb.toString();
    }
}
