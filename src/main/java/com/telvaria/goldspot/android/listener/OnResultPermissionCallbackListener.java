/*
 * Forwards a permission result: request code, permission names and their grant results.
 */
package com.telvaria.goldspot.android.listener;

public interface OnResultPermissionCallbackListener {
    void permissionCallback(int requestCode, String[] permissions, int[] grantResults);
}
