/*
 * Builds the settings screen: four switches backed by SharedPreferences, the current account id,
 * and two rows whose clicks are forwarded to the parent fragment. Each switch change becomes a set
 * of PreferenceValue pairs that PreferenceUpdatorTask writes off the main thread. The PIN and
 * login token go separately to the cache's encrypted storage through editSecuritySharedPref.
 * Turning on the touch-id switch first needs biometric authentication on API level P and above,
 * through BiometricHelper and BiometricCallbackImp, or the fingerprint-support result below P.
 * bioAuthChange then settles the switch and the stored values either way.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.an.biometric.BiometricCallback;
import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.listener.OnSettingChangeListener;
import com.telvaria.goldspot.android.model.ResultMessage;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.BiometricHelper;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SETTING-FM";
    private View.OnClickListener parentListener;
    private SharedPreferences sharedPreferences;
    private GoldSpotCache cache;
    private OnSettingChangeListener settingChangeListener;
    private SwitchCompat enableTouch;
    private GoldSpotMainActivity goldSpotMainActivity;
    private BiometricHelper biometricHelper;
    private BiometricCallbackImp biometricCallbackImp;

    public SettingFragment() {
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All three casts throw ClassCastException unless the host activity is a
        // GoldSpotMainActivity implementing OnSettingChangeListener and the parent fragment is a
        // View.OnClickListener.
        goldSpotMainActivity = (GoldSpotMainActivity) context;
        parentListener = (View.OnClickListener) getParentFragment();
        settingChangeListener = (OnSettingChangeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sharedPreferences == null) {
            sharedPreferences = getActivity().getSharedPreferences(getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
        }
        cache = GoldSpotCache.getInstance();
        // The helper and callback exist only from API level P on. Every later use of them is
        // behind the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            biometricCallbackImp = new BiometricCallbackImp();
            biometricHelper = new BiometricHelper(getContext(), biometricCallbackImp);
            biometricHelper.init();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (sharedPreferences == null) {
            // Repeated from onCreate so the preferences and the cache instance are present again
            // after resuming.
            sharedPreferences = getActivity().getSharedPreferences(getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
        }
        cache = GoldSpotCache.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preferences_setting, container, false);

        /*
         * Save account
         */
        SwitchCompat isSaveAcc = view.findViewById(R.id.pref_saveAccountBtn);
        // Each switch gets its stored value before its listener is attached, so filling in the
        // screen does not trigger onCheckedChanged and does not rewrite the preferences.
        isSaveAcc.setChecked(sharedPreferences.getBoolean(getString(R.string.key_pref_is_save_username), false));
        isSaveAcc.setOnCheckedChangeListener(this);

        /*
         * Save pin
         */
        SwitchCompat isSavePin = view.findViewById(R.id.pref_savePinBtn);
        isSavePin.setChecked(sharedPreferences.getBoolean(getString(R.string.key_pref_is_save_pin), false));
        isSavePin.setOnCheckedChangeListener(this);

        /*
         * Enable touch id
         */
        enableTouch = view.findViewById(R.id.pref_touchIdBtn);
        enableTouch.setChecked(sharedPreferences.getBoolean(getString(R.string.key_pref_is_touch_id), false));
        enableTouch.setOnCheckedChangeListener(this);

        /*
         * Always On
         */
        SwitchCompat isAlwaysOn = view.findViewById(R.id.pref_alwaysOnBtn);
        isAlwaysOn.setChecked(sharedPreferences.getBoolean(getString(R.string.key_pref_is_always_on), false));
        isAlwaysOn.setOnCheckedChangeListener(this);

        /*
         * Accountid
         */
        TextView accId = view.findViewById(R.id.pref_accountid);
        accId.setText(cache.getAccountId(goldSpotMainActivity));

        /*
        Change Password
         */
        GridLayout changePassword = view.findViewById(R.id.pref_changePwd);
        // Both rows pass their clicks to the parent fragment, which decides what change-password
        // and change-pin open.
        changePassword.setOnClickListener(parentListener);
        TextView nextTxt = changePassword.findViewById(R.id.nextButton);
        // The layout may lack a nextButton, so the icon font is applied only when the view is
        // found.
        if (nextTxt != null) {
            nextTxt.setTypeface(cache.getAwesomeFont());
        }
        /*
        Change Pin
         */
        GridLayout changePin = view.findViewById(R.id.pref_changePin);
        changePin.setOnClickListener(parentListener);
        TextView nextTxtPin = changePin.findViewById(R.id.nextButton);
        if (nextTxtPin != null) {
            nextTxtPin.setTypeface(cache.getAwesomeFont());
        }

        return view;
    }


    private void startPreferenceUpdatorTask(SharedPreferences sharedPreferences, PreferenceValue... preference) {
        // A new task is created on each call because an AsyncTask can run only once. The
        // preferences are passed in so the static task does not reach into the fragment.
        new PreferenceUpdatorTask(sharedPreferences).execute(preference);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GoldSpotCache cache = GoldSpotCache.getInstance();
        switch (buttonView.getId()) {
            case R.id.pref_saveAccountBtn:
                final SwitchCompat isSaveAccBtn = (SwitchCompat) buttonView;
                PreferenceValue prefValues[] ;
                // Every branch also stores the current account id under the account-control key.
                // The saved username is the account id when the switch is on and "" when it is
                // off.
                if (isSaveAccBtn.isChecked()) {
                    prefValues = new PreferenceValue[]{
                            new PreferenceValue(getString(R.string.key_pref_is_save_username), isSaveAccBtn.isChecked()),
                            new PreferenceValue(getString(R.string.key_pref_val_save_username), cache.getAccountId(goldSpotMainActivity)),
                            new PreferenceValue(getString(R.string.key_pref_account_control), cache.getAccountId(goldSpotMainActivity))};
                } else {
                    prefValues = new PreferenceValue[]{
                            new PreferenceValue(getString(R.string.key_pref_is_save_username), isSaveAccBtn.isChecked()),
                            new PreferenceValue(getString(R.string.key_pref_val_save_username), ""),
                            new PreferenceValue(getString(R.string.key_pref_account_control), cache.getAccountId(goldSpotMainActivity))};
                }
                startPreferenceUpdatorTask(sharedPreferences, prefValues);
                break;
            case R.id.pref_savePinBtn:
                final SwitchCompat isSavePinBtn = (SwitchCompat) buttonView;
                // The PIN secret is cleared only when both save-pin and touch-id are off, because
                // setTouchIDPref also keeps the PIN while touch-id is on. Here enableTouch is the
                // field, since the local of that name is declared in a later case.
                PreferenceValue pinValue[] = new PreferenceValue[]{
                        new PreferenceValue(getString(R.string.key_pref_is_save_pin), isSavePinBtn.isChecked()),
                        new PreferenceValue(getString(R.string.key_pref_account_control), cache.getAccountId(goldSpotMainActivity))};
                // the PIN itself is kept in the cache's encrypted storage
                cache.editSecuritySharedPref(goldSpotMainActivity, Collections.singletonMap(getString(R.string.key_pref_val_save_pin),
                        (!isSavePinBtn.isChecked() && !enableTouch.isChecked()) ? "" : cache.getPin()));
                startPreferenceUpdatorTask(sharedPreferences, pinValue);
                break;
            case R.id.pref_touchIdBtn:
                final SwitchCompat enableTouch = (SwitchCompat) buttonView;
                // Turning the switch on does not store anything yet. On P and above, the callback
                // receives the switch and the result arrives later through it. Below P, the
                // fingerprint-support check decides right away.
                if (enableTouch.isChecked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        biometricCallbackImp.setEnableTouchId(enableTouch);
                        biometricHelper.startAuth();
                    } else {
                        bioAuthChange(enableTouch, AppUtil.isSupportFingerprint(getContext()));
                    }
                } else {
                    // Turning it off builds a positive result, but because the switch is
                    // unchecked, bioAuthChange still takes its else branch and writes the cleared
                    // values.
                    ResultMessage resultMessage = new ResultMessage();
                    resultMessage.setResult(true);
                    bioAuthChange(enableTouch, resultMessage);
                }
                break;
            case R.id.pref_alwaysOnBtn:
                final SwitchCompat isAlwaysOnBtn = (SwitchCompat) buttonView;

                PreferenceValue alwaysOnValue[] = new PreferenceValue[]{
                        new PreferenceValue(getString(R.string.key_pref_is_always_on), isAlwaysOnBtn.isChecked()),
                        new PreferenceValue(getString(R.string.key_pref_account_control), cache.getAccountId(goldSpotMainActivity))};

                // The listener is told before the write is queued, so the activity can apply
                // always-on without waiting for the preferences to be saved.
                if (settingChangeListener != null) {
                    settingChangeListener.onChangeAlwaysOn(isAlwaysOnBtn.isChecked());
                }
                startPreferenceUpdatorTask(sharedPreferences, alwaysOnValue);
                break;
        }
    }

    /**
     * Enables touch-id only if the switch is still on and the result succeeded. Otherwise the
     * switch is unchecked, which fires onCheckedChanged again through the listener for a switch
     * that was on, and the off values are written. The result's message, if any, is shown as a
     * toast.
     */
    public void bioAuthChange(SwitchCompat enableTouch, ResultMessage resultMessage) {
        if (enableTouch.isChecked() && resultMessage.isResult()) {
            setTouchIDPref(enableTouch);
        } else {
            enableTouch.setChecked(false);
            setTouchIDPref(enableTouch);
            if (!AppUtil.isEmpty(resultMessage.getMessage())) {
                Toast.makeText(getContext(), resultMessage.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setTouchIDPref(SwitchCompat enableTouch) {
        // The saved username is rewritten to follow the save-username flag, so enabling touch-id
        // does not expose an account id that the user chose not to save.
        PreferenceValue touchValues[] = new PreferenceValue[]{
                new PreferenceValue(getString(R.string.key_pref_is_touch_id), enableTouch.isChecked()),
                new PreferenceValue(getString(R.string.key_pref_account_control), cache.getAccountId(goldSpotMainActivity)),
                new PreferenceValue(getString(R.string.key_pref_val_save_username),
                        sharedPreferences.getBoolean(getString(R.string.key_pref_is_save_username), false) ? cache.getAccountId(goldSpotMainActivity) : "")};
        // the login token and the PIN are kept in the cache's encrypted storage
        Map<String, String> touchSecrets = new HashMap<>();
        // Example: touch-id off with save-pin on stores an empty token but keeps the PIN. Touch-id
        // off with save-pin off clears both.
        touchSecrets.put(getString(R.string.key_pref_val_touch_id), enableTouch.isChecked() ? cache.getAuthToken() : "");
        touchSecrets.put(getString(R.string.key_pref_val_save_pin),
                (enableTouch.isChecked() || sharedPreferences.getBoolean(getString(R.string.key_pref_is_save_pin), false)) ? cache.getPin() : "");
        cache.editSecuritySharedPref(goldSpotMainActivity, touchSecrets);
        LogUtil.debug(TAG, "touchValues : {}", Arrays.toString(touchValues));
        startPreferenceUpdatorTask(sharedPreferences, touchValues);
    }


    private class PreferenceValue {
        String name;
        Object value;

        PreferenceValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }


    /**
     * Static, so a queued write holds no reference to the fragment, only to the preferences it was
     * given.
     */
    private static class PreferenceUpdatorTask extends AsyncTask<PreferenceValue, Void, Void> {
        SharedPreferences sharedPreferences;

        PreferenceUpdatorTask(SharedPreferences preferences) {
            sharedPreferences = preferences;
        }

        @Override
        protected Void doInBackground(PreferenceValue... values) {
            SharedPreferences.Editor prefsEdit = sharedPreferences.edit();
            for (PreferenceValue preferenceValue : values) {
                // Values are written by their runtime type. A String, Boolean or Long is stored,
                // and a value of any other type, or null, is skipped without error.
                if (preferenceValue.value instanceof String) {
                    prefsEdit.putString(preferenceValue.name, (String) preferenceValue.value);
                } else if (preferenceValue.value instanceof Boolean) {
                    prefsEdit.putBoolean(preferenceValue.name, (Boolean) preferenceValue.value);
                } else if (preferenceValue.value instanceof Long) {
                    prefsEdit.putLong(preferenceValue.name, (Long) preferenceValue.value);
                }
            }
            // apply() commits in memory at once and writes to disk asynchronously, so the last
            // queued task wins for a key.
            prefsEdit.apply();
            return null;
        }
    }

    /**
     * Turns each outcome of the biometric helper into a result for bioAuthChange. setEnableTouchId
     * must be called before startAuth, or bioAuthChange receives a null switch.
     */
    private class BiometricCallbackImp implements BiometricCallback {
        private SwitchCompat enableTouchId;
        /**
         * One ResultMessage is reused across attempts. Each outcome sets its result before
         * bioAuthChange reads it.
         */
        private ResultMessage resultMessage = new ResultMessage();

        public BiometricCallbackImp() {
        }

        @Override
        public void onSdkVersionNotSupported() {
            authError(9999, getResources().getString(R.string.biometric_error_sdk_not_supported));
        }

        @Override
        public void onBiometricAuthenticationNotSupported() {
            authError(9999, getResources().getString(R.string.biometric_error_hardware_not_supported));
        }

        @Override
        public void onBiometricAuthenticationNotAvailable() {
            authError(9999, getResources().getString(R.string.biometric_error_fingerprint_not_available));
        }

        @Override
        public void onBiometricAuthenticationPermissionNotGranted() {
            authError(9999, getResources().getString(R.string.biometric_error_permission_not_granted));
        }

        @Override
        public void onBiometricAuthenticationInternalError(String error) {
            authError(9999, error);
        }

        /**
         * An attempt that is not accepted leaves the switch unchanged. Only error, cancel and
         * success callbacks settle it.
         */
        @Override
        public void onAuthenticationFailed() {

        }

        @Override
        public void onAuthenticationCancelled() {
            authError(9999, getResources().getString(R.string.biometric_cancelled));
            // The helper exists only on P and above, so cancelAuth is guarded by the same version
            // check as its creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                biometricHelper.cancelAuth();
            }
        }

        @Override
        public void onAuthenticationSuccessful() {
            resultMessage.setResult(true);
            bioAuthChange(enableTouchId, resultMessage);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // A null error text is replaced by a fixed message so authError still has something to
            // show.
            if (errString != null) {
                authError(errorCode, errString.toString());
            } else {
                authError(errorCode, "Can not detect");
            }
        }

        private void authError(int errorCode, String errorMessage) {
            // With code 13 the message is only shown as a toast. For any other code it is shown
            // and logged, and only when it is not null.
            if (errorCode == 13) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            } else if (errorMessage != null) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                Log.e("FingerprintHelper", errorMessage);
            }
            // Every error path reports failure, so bioAuthChange unchecks the switch and writes
            // the touch-id-off values.
            resultMessage.setResult(false);
            bioAuthChange(enableTouchId, resultMessage);
        }

        public void setEnableTouchId(SwitchCompat enableTouchId) {
            this.enableTouchId = enableTouchId;
        }
    }
}
