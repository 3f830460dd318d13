/*
 * Delivers an EventNotification to the listener through its force-logout callback.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.EventNotification;

public interface OnEventForceLogoutListener {
  void onEventForceLogout(EventNotification event);
}
