/*
 * Reuses ChangePasswordAndPinFragment with withPin returning false, which hides the PIN row, drops
 * the PIN checks and passes a null PIN so the task uses the password-only token and
 * changePassExpire. onCreate lets the parent set fragmentName first and then replaces it, with
 * PASSWORD_EXPIRE as the default key.
 */
package com.telvaria.goldspot.android.fragments;

import android.os.Bundle;

import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.utils.LogUtil;

/**
 * Expired password (CHANGE_PWD_REQUIRED): the form of ChangePasswordAndPinFragment without the PIN rows,
 * PUT /changePassExpire; then back to login.
 */
public class PasswordExpireFragment extends ChangePasswordAndPinFragment {

    private static final String TAG = "PWD-EXPIRE";

    public static PasswordExpireFragment newInstance(String fragmentKey) {
        LogUtil.debug(TAG, "PasswordExpireFragment newInstance: {}", fragmentKey);
        PasswordExpireFragment fragment = new PasswordExpireFragment();
        Bundle args = new Bundle();
        args.putString("fragmentKey", fragmentKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean withPin() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getArguments().getString("fragmentKey", IntentActivityUtils.GoldSpotFragment.PASSWORD_EXPIRE.name());
    }
}
