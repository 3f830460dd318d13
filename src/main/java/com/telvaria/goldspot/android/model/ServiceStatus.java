/*
 * Four connection states; their ordinals follow declaration order, with DISCONNECT first.
 */
package com.telvaria.goldspot.android.model;

public enum ServiceStatus {
    DISCONNECT, STARTING, STARTED, RECONNECTING,
}
