/*
 * Extends RestResponse with two lists of MobileProduct, mobileProductList and mobileMyProductList,
 * which share an element type but are set and read independently of each other.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileProduct;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ProductResponse extends RestResponse {
    private List<MobileProduct> mobileProductList;
    private List<MobileProduct> mobileMyProductList;

    public List<MobileProduct> getMobileProductList() {
        return mobileProductList;
    }

    public void setMobileProductList(List<MobileProduct> mobileProductList) {
        this.mobileProductList = mobileProductList;
    }

    public List<MobileProduct> getMobileMyProductList() {
        return mobileMyProductList;
    }

    public void setMobileMyProductList(List<MobileProduct> mobileMyProductList) {
        this.mobileMyProductList = mobileMyProductList;
    }

    @Override
    public String toString() {
        // Both lists go into the output through their own toString, for example
        // ProductResponse[mobileProductList=[...],mobileMyProductList=<null>] when only the first
        // is set; RestResponse fields are left out.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("mobileProductList", mobileProductList)
                .append("mobileMyProductList", mobileMyProductList)
                .toString();
    }
}
