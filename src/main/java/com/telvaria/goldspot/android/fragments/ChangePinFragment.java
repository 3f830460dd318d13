package com.telvaria.goldspot.android.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.rest.response.RestResponse;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import java.util.Collections;

/**
 * More > Settings > change PIN: PUT /changePin; success returns to Settings.
 */
public class ChangePinFragment extends AbstractChangeSecretFragment {

    public ChangePinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView creates oldText, newText and confirmText, so their input type and
        // hints can only be changed after it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Numeric password input: a digits keyboard, with the typed characters masked.
        int pinType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        oldText.setInputType(pinType);
        oldText.setHint(R.string.lbl_old_pin);
        newText.setInputType(pinType);
        newText.setHint(R.string.lbl_new_pin);
        confirmText.setInputType(pinType);
        confirmText.setHint(R.string.lbl_confirm_pin);
        return view;
    }

    @Override
    protected int getNotMatchMessageId() {
        return R.string.msg_pin_not_match;
    }

    @Override
    protected int getSuccessMessageId() {
        return R.string.msg_chg_pin_success;
    }

    @Override
    protected String getChangeToken(GoldSpotCache cache, String oldValue, String newValue) {
        return new TokenUtil().getChangePinToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), oldValue, newValue);
    }

    @Override
    protected RestResponse requestChange(String token) {
        return MobileRestServiceGenerator.createSecurityService().changePin(token);
    }

    // the new PIN is cached and stored as CheckPinFragment does, and replaces a PIN that "save PIN" or Touch ID saved
    @Override
    protected void onChanged(GoldSpotCache cache, String newValue) {
        // The user's current save-PIN choice is passed back unchanged, so changing the PIN never
        // turns saving on or off.
        cache.updatePinData(getActivity(), newValue, cache.getIsSavePin());
        String savedPinKey = getString(R.string.key_pref_val_save_pin);
        // A saved PIN is only overwritten when one exists; if nothing was saved, the new PIN is
        // not written here either.
        if (!AppUtil.isEmpty(cache.getSecuritySharedPref(getActivity(), savedPinKey))) {
            cache.editSecuritySharedPref(getActivity(), Collections.singletonMap(savedPinKey, newValue));
        }
    }
}
