/*
 * Wraps a single MobileCreditLimit in a RestResponse; the field has package access, so classes in
 * this package can also set it directly.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileCreditLimit;

public class CreditLimitResponse extends RestResponse{
    MobileCreditLimit mobileCreditLimit;

    public MobileCreditLimit getMobileCreditLimit() {
        return mobileCreditLimit;
    }

    public void setMobileCreditLimit(MobileCreditLimit mobileCreditLimit) {
        this.mobileCreditLimit = mobileCreditLimit;
    }
}
