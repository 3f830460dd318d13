/*
 * Wraps a single two-valued outcome, OPERATION_SUCCEED or OPERATION_FAILED, which stays null until
 * set.
 */
package com.telvaria.goldspot.android.rest.response;

public class SCTAPIResponse {
    public enum Response {
        OPERATION_SUCCEED, OPERATION_FAILED
    }

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
