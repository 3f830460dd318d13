/*
 * Forwards an activity result, with request code, result code and Intent, to the listener.
 */
package com.telvaria.goldspot.android.listener;

import android.content.Intent;

public interface OnActionResultListener {
    void actionResult(int requestCode, int resultCode, Intent data);
}
