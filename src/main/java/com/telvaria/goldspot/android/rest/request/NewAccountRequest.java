/*
 * Carries a new account's name, mobile number and email. They are set once in the constructor and
 * only read afterwards, as the class has no setters.
 */
package com.telvaria.goldspot.android.rest.request;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class NewAccountRequest {
    private String name;
    private String mobile;
    private String email;

    public NewAccountRequest(String name, String mobile, String email) {
        this.name = name;
        this.mobile = mobile;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        // Prints every field by reflection under the simple class name, including the mobile and
        // email values.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
