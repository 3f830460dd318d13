/*
 * Base reply carrying a status code from a fixed enum, a message and a timestamp.
 * AuthenticationResponse extends it with its own fields, and toString prints the fields of this
 * class and the subclass by reflection under the subclass's simple name.
 */
package com.telvaria.goldspot.android.rest.response;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class RestResponse {
    public enum Response {
        SUCCESS, FAILED, INVALID_CREDENTIAL, MOBILE_RECORD_NOT_FOUND, RECORD_NOT_FOUND, VALIDATION_FAILED, PRICE_CHANGED,
        CHANGE_PWD_REQUIRED, RESET_PASSWORD_REQUIRED, SYSTEM_CLOSE, AUTHENTICATION_FAILED, APPROVAL_REQUIRED
    }

    protected Response response;
    protected String message;
    /**
     * Has a setter but no getter; subclasses and same-package code can read it directly because it
     * is protected.
     */
    protected long timeStamp;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
