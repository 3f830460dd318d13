/*
 * Declares the secure server's Retrofit endpoints for authentication, logout, PIN validation and
 * password or PIN changes, each sending the session token as the "token" header.
 */
package com.telvaria.goldspot.android.rest;

import com.telvaria.goldspot.android.model.AuthenDTO;
import com.telvaria.goldspot.android.rest.response.AuthenticationResponse;
import com.telvaria.goldspot.android.rest.response.RestResponse;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface MobileSecurityService {

    @POST("/authentication")
    AuthenticationResponse authenticate(@Header("token") String token, @Body AuthenDTO authenDTO);

    @POST("/logout")
    RestResponse logout(@Header("token") String token);


    @POST("/pin")
    RestResponse pinValidate(@Header("token") String token);

    /**
     * This and the other change calls carry no body, so the server receives only the token.
     */
    @PUT("/changePassword")
    RestResponse changePassword(@Header("token") String token);

    @PUT("/changePasswordAndPin")
    RestResponse changePasswordAndPin(@Header("token") String token);

    @PUT("/changePin")
    RestResponse changePin(@Header("token") String token);

    @PUT("/changePassExpire")
    RestResponse changePassExpire(@Header("token") String token);
}
