/*
 * Supplies the password-specific pieces of AbstractChangeSecretFragment: the mismatch and success
 * message ids, a change token built from the cached branch code, Android id and session token plus
 * the old and new values, and the security service call that sends that token.
 */
package com.telvaria.goldspot.android.fragments;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.TokenUtil;

/**
 * More > Settings > change password: PUT /changePassword; success returns to Settings.
 */
public class ChangePasswordFragment extends AbstractChangeSecretFragment {

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public ChangePasswordFragment() {
    }

    @Override
    protected int getNotMatchMessageId() {
        return R.string.msg_password_not_match;
    }

    @Override
    protected int getSuccessMessageId() {
        return R.string.msg_chg_password_success;
    }

    @Override
    protected String getChangeToken(GoldSpotCache cache, String oldValue, String newValue) {
        return new TokenUtil().getChangePasswordToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), oldValue, newValue);
    }

    @Override
    protected RestResponse requestChange(String token) {
        return MobileRestServiceGenerator.createSecurityService().changePassword(token);
    }
}
