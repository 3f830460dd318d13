/*
 * Holds a system type and a client token key as strings with plain getters and setters, and
 * toString prints both through commons-lang ToStringBuilder.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class AuthenDTO {
    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    String systemType;
    String clientTokenKey;

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getClientTokenKey() {
        return clientTokenKey;
    }

    public void setClientTokenKey(String clientTokenKey) {
        this.clientTokenKey = clientTokenKey;
    }

    @Override
    public String toString() {
        // Default ToStringBuilder style, which prints the class name and identity hash before the
        // fields.
        return new ToStringBuilder(this)
                .append("systemType", systemType)
                .append("clientTokenKey", clientTokenKey)
                .toString();
    }
}
