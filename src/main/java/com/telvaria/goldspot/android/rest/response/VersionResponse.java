/*
 * Wraps a single MobileVersion in a RestResponse through a package-access field, and defines no
 * toString of its own.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.MobileVersion;

public class VersionResponse extends RestResponse {
    MobileVersion mobileVersion;

    public MobileVersion getMobileVersion() {
        return mobileVersion;
    }

    public void setMobileVersion(MobileVersion mobileVersion) {
        this.mobileVersion = mobileVersion;
    }
}
