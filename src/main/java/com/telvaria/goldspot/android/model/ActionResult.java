/*
 * Carries the outcome of an action back to its caller. It holds an optional message, given either
 * as a resource-style int id or as text, plus a next intent or fragment, a new-intent flag and a
 * reload flag. Every field is set independently through setters, and nothing here checks that the
 * values agree with one another.
 */
package com.telvaria.goldspot.android.model;

import com.telvaria.goldspot.android.activities.IntentActivityUtils;

public class ActionResult {
    /**
     * Starts at -1 rather than Java's default 0, so a result whose setter was never called reports
     * -1.
     */
    private int messageId = -1;
    private String messageString;
    /**
     * Defaults to false; isNewIntent and getNewIntent both read this same field.
     */
    private boolean newIntent = false;
    private IntentActivityUtils.GoldSpotIntent nextIntent;
    private IntentActivityUtils.GoldSpotFragment nextFragment;
    /**
     * A primitive with no initializer, so it reads false until setReloadRequired(true) is called.
     */
    private boolean reloadRequired;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageString() {
        return messageString;
    }

    public void setMessageString(String messageString) {
        this.messageString = messageString;
    }

    public boolean isNewIntent() {
        return newIntent;
    }

    // Kotlin callers write both actionResult.isNewIntent and actionResult.newIntent
    public boolean getNewIntent() {
        return newIntent;
    }

    public void setNewIntent(boolean newIntent) {
        this.newIntent = newIntent;
    }

    public IntentActivityUtils.GoldSpotIntent getNextIntent() {
        return nextIntent;
    }

    public void setNextIntent(IntentActivityUtils.GoldSpotIntent nextIntent) {
        this.nextIntent = nextIntent;
    }

    public IntentActivityUtils.GoldSpotFragment getNextFragment() {
        return nextFragment;
    }

    public void setNextFragment(IntentActivityUtils.GoldSpotFragment nextFragment) {
        this.nextFragment = nextFragment;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public void setReloadRequired(boolean reloadRequired) {
        this.reloadRequired = reloadRequired;
    }
}
