/*
 * Reports the ActionResult of a finished login to the listener.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.ActionResult;

public interface OnLoginCompleteListener {
    void onLoginComplete(ActionResult actionResult);
}
