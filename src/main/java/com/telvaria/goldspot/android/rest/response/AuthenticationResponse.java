/*
 * A RestResponse that adds a token string and a grade string to the inherited response code,
 * message and timestamp.
 */
package com.telvaria.goldspot.android.rest.response;

public class AuthenticationResponse extends RestResponse {
    private String token;
    private String grade;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
