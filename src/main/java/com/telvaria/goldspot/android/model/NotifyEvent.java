/*
 * Two constants with no fields or methods of their own, naming event kinds.
 */
package com.telvaria.goldspot.android.model;

public enum NotifyEvent {
    FORCE_LOGOUT,
    PRICE_ALERT_UPDATE
}
