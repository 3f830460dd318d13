/*
 * Each public method returns the JSON text of one token. Session tokens start from the private
 * session helper's branchCode, androidId and sessionToken and then add fields for their action.
 * The login token is a separate object with username and password. Only getDefaultToken checks its
 * input; the others keep a null argument's key, written as null in the text.
 */
package com.telvaria.goldspot.android.utils;

import com.google.gson.JsonObject;

/**
 * Builds the plain text of the request tokens: a JSON object that EncryptUtil encrypts for the server.
 */
public class TokenUtil {

    public String getDefaultToken(String branchCode, String androidId, String sessionToken) {
        // If AppUtil.isEmpty reports any of the three values, the method returns null rather than
        // a partial token, so callers must handle null.
        if (AppUtil.isEmpty(branchCode) || AppUtil.isEmpty(androidId) || AppUtil.isEmpty(sessionToken)) {
            return null;
        }
        // Keys keep insertion order, so B1, a1 and s1 give
        // {"branchCode":"B1","androidId":"a1","sessionToken":"s1"}.
        return session(branchCode, androidId, sessionToken).toString();
    }

    /**
     * The login token carries no session fields, since it is built from the credentials alone, and
     * it sends the password itself for encryption.
     */
    public String getAuthenticationToken(String branchCode, String username, String androidId, String password) {
        JsonObject token = new JsonObject();
        token.addProperty("branchCode", branchCode);
        token.addProperty("username", username);
        token.addProperty("androidId", androidId);
        token.addProperty("password", password);
        return token.toString();
    }

    public String getCheckPinToken(String branchCode, String androidId, String sessionToken, String pin) {
        JsonObject token = session(branchCode, androidId, sessionToken);
        token.addProperty("pin", pin);
        return token.toString();
    }

    public String getTradeConfirmToken(String branchCode, String androidId, String sessionToken, String orderId) {
        JsonObject token = session(branchCode, androidId, sessionToken);
        token.addProperty("orderId", orderId);
        return token.toString();
    }

    public String getChangePasswordToken(String branchCode, String androidId, String sessionToken, String password, String newPassword) {
        JsonObject token = session(branchCode, androidId, sessionToken);
        token.addProperty("password", password);
        token.addProperty("newPassword", newPassword);
        return token.toString();
    }

    public String getChangePinToken(String branchCode, String androidId, String sessionToken, String pin, String newPin) {
        JsonObject token = session(branchCode, androidId, sessionToken);
        token.addProperty("pin", pin);
        token.addProperty("newPin", newPin);
        return token.toString();
    }

    /**
     * Sends the current and new password with a new pin, but no current pin.
     */
    public String getChangePasswordAndPinToken(String branchCode, String androidId, String sessionToken, String password, String newPassword, String newPin) {
        JsonObject token = session(branchCode, androidId, sessionToken);
        token.addProperty("password", password);
        token.addProperty("newPassword", newPassword);
        token.addProperty("newPin", newPin);
        return token.toString();
    }

    /**
     * Shared base for every session token. Callers add their own fields after these three, and
     * because JsonObject keeps insertion order, the session fields always come first in the text.
     */
    private JsonObject session(String branchCode, String androidId, String sessionToken) {
        JsonObject token = new JsonObject();
        token.addProperty("branchCode", branchCode);
        token.addProperty("androidId", androidId);
        token.addProperty("sessionToken", sessionToken);
        return token;
    }
}
