/*
 * Hosts the login screens in one frame and swaps between the login, new-account, PIN-check,
 * password-change and password-expiry fragments as results come back through onLoginComplete. It
 * also unlocks a saved login with a fingerprint. On API 28 and above a BiometricHelper runs the
 * scan; on older devices createView prepares a FingerprintManager and a cipher-backed
 * CryptoObject, and FingerprintHelper runs the scan. On success, both callbacks read the stored
 * account tag and the token held in the cache's secure storage, then hand them to the current
 * LoginFragment, so loadFragment must set that fragment before a scan succeeds. Before the splash
 * screen starts, a background task rewrites the saved PIN, account and username preferences.
 */
package com.telvaria.goldspot.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.an.biometric.BiometricCallback;
import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.fragments.AbstractLoginFragment;
import com.telvaria.goldspot.android.fragments.ChangePasswordAndPinFragment;
import com.telvaria.goldspot.android.fragments.CheckPinFragment;
import com.telvaria.goldspot.android.fragments.LoginFragment;
import com.telvaria.goldspot.android.fragments.NewAccountFragment;
import com.telvaria.goldspot.android.fragments.PasswordExpireFragment;
import com.telvaria.goldspot.android.listener.OnLoginCompleteListener;
import com.telvaria.goldspot.android.model.ActionResult;
import com.telvaria.goldspot.android.model.ResultMessage;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.BiometricHelper;
import com.telvaria.goldspot.android.utils.FingerprintHelper;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Receives each fragment's ActionResult through OnLoginCompleteListener and decides whether to
 * swap a fragment here or start another activity.
 */
public class LoginActivity extends AbstractGoldSpotActivity implements OnLoginCompleteListener {
    private static final String TAG = "LOGIN-ACT";
    private TextView versionText;
    /**
     * Name of the fragment to show in onResume. It starts as LOGIN_FRAGMENT and may be replaced
     * from saved state; it is passed to valueOf, so it must match an enum constant.
     */
    String fragmentName;
    /**
     * Last key requested through loadFragment, set even when the shown fragment does not change;
     * navigationToolbarListener switches on it to choose where the back arrow leads.
     */
    private IntentActivityUtils.GoldSpotFragment currentFragmentKey;
    private MenuItem newAccountBtn;
    private MenuItem internetBtn;

    /**
     * allMenu holds every toolbar item keyed by its icon id, and showMenu holds the subset visible
     * on the current screen; displayToolBar receives both.
     */
    private Map<Integer, MenuItem> allMenu = new HashMap<Integer, MenuItem>();
    private List<MenuItem> showMenu = new ArrayList<MenuItem>();
    /**
     * Receives the account tag and token from both fingerprint paths; null until loadFragment
     * creates a LoginFragment.
     */
    private LoginFragment loginFragment;

    /**
     * Read once in createView; gates both resumeFingerprint and pauseFingerprint.
     */
    private Boolean isEnableTouchId;
    private SharedPreferences sharedPreferences;
    /**
     * These legacy fields are set only below API 28, and only when fingerprint support and cipher
     * setup both succeed; otherwise they stay null.
     */
    private FingerPrintCallback fingerPrintCallback;

    private FingerprintHelper mFingerprintHelper;
    private FingerprintManager mFingerprintManager;
    private Cipher cipher;
    private FingerprintManager.CryptoObject mCryptoObject;

    /**
     * Created only on API 28 and above, so it is null on older devices.
     */
    private BiometricHelper biometricHelper;
    private BiometricCallback biometricCallback;

    @Override
    protected void createView(Bundle savedInstanceState) {
        // Defaults that hold for a fresh start; a restored bundle may then change fragmentName.
        currentFragmentKey = IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT;
        fragmentName = IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT.name();

        if (savedInstanceState != null) {
            // Written by onSaveInstanceState; the default applies when no fragment was in the
            // frame at save time.
            fragmentName = savedInstanceState.getString("fragmentKey",
                    IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT.name());
        }

        setContentView(R.layout.login_frame);
        versionText = findViewById(R.id.versionNumber);
        Resources res = getResources();
        String versionName = AppUtil.getVersionName(LoginActivity.this);
        String version = res.getString(R.string.lbl_version).concat(" ").concat(versionName);

        Date currentDate = new Date();
        String formateYear = AppUtil.formateDateYear(currentDate);
        String copyRights = String.format(res.getString(R.string.lbl_copy_right), formateYear, version);
        versionText.setText(copyRights);

        sharedPreferences = getSharedPreferences(getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
        // The touch-id flag lives in the same preferences file that SharePreferenceAsyncTask
        // rewrites.
        isEnableTouchId  = sharedPreferences.getBoolean(getResources().getString(R.string.key_pref_is_touch_id), false);

        // The support check runs on every API level, but only the pre-28 branch uses its result.
        ResultMessage message = AppUtil.isSupportFingerprint(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            biometricCallback = new BiometricCallbackImp();
            biometricHelper = new BiometricHelper(this, biometricCallback);
            biometricHelper.init();

        } else {
            if (message.isResult()) {
                // When isResult is true, the first object in the message is the
                // FingerprintManager.
                mFingerprintManager = (FingerprintManager) message.getObjectList().get(0);
                // The key is generated before initCipher is asked for a cipher.
                AppUtil.generateKey(this);
                message = AppUtil.initCipher();
                if (message.isResult()) {
                    cipher = (Cipher) message.getObjectList().get(0);
                    // If initCipher fails, fingerPrintCallback and mFingerprintHelper stay null,
                    // and the null checks in resumeFingerprint and loadFragment then skip the
                    // legacy path.
                    mCryptoObject = new FingerprintManager.CryptoObject(cipher);

                    fingerPrintCallback = new FingerPrintCallback(sharedPreferences);
                    mFingerprintHelper = new FingerprintHelper(this, fingerPrintCallback);
                }
            }
        }
    }

    /**
     * Turns every unsupported, unavailable, permission and internal-error case into authError with
     * code 9999 and a localized message, so each case ends in a toast and a log line.
     */
    private class BiometricCallbackImp implements BiometricCallback {
        @Override
        public void onSdkVersionNotSupported() {
            authError(9999, context.getResources().getString(R.string.biometric_error_sdk_not_supported));
        }

        @Override
        public void onBiometricAuthenticationNotSupported() {
            authError(9999, context.getResources().getString(R.string.biometric_error_hardware_not_supported));
        }

        @Override
        public void onBiometricAuthenticationNotAvailable() {
            authError(9999, context.getResources().getString(R.string.biometric_error_fingerprint_not_available));
        }

        @Override
        public void onBiometricAuthenticationPermissionNotGranted() {
            authError(9999, context.getResources().getString(R.string.biometric_error_permission_not_granted));
        }

        @Override
        public void onBiometricAuthenticationInternalError(String error) {
            authError(9999, error);
        }

        @Override
        public void onAuthenticationFailed() {
        }

        @Override
        public void onAuthenticationCancelled() {
            authError(9999, context.getResources().getString(R.string.biometric_cancelled));
        }

        @Override
        public void onAuthenticationSuccessful() {
            LogUtil.debug(TAG, "Biometric success");
            // Stops listening before the login call so the helper does not keep scanning.
            biometricHelper.cancelAuth();
            // The account tag falls back to an empty string when none was saved; the token comes
            // from the cache's secure storage under the touch-id key.
            String accountTag = sharedPreferences.getString(context.getResources().getString(R.string.key_pref_account_control), "");
            String authToken = cache.getSecuritySharedPref(context, context.getResources().getString(R.string.key_pref_val_touch_id));
            // A scan that finishes before any LoginFragment exists is ignored.
            if(loginFragment != null) {
                loginFragment.login(accountTag, authToken);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            if(errString != null) {
                authError(errorCode, errString.toString());
            } else {
                // A fixed text replaces a null message so authError always has something to show.
                authError(errorCode, "Can not detect");
            }
        }

        /**
         * Code 13 only shows a toast; any other code shows a toast and logs it, unless the text is
         * null. For example, an unsupported device arrives as 9999 and is both shown and logged.
         */
        private void authError(int errorCode, String errString) {
            if (errorCode == 13) {
                Toast.makeText(context, errString, Toast.LENGTH_LONG).show();
            } else {
                if (errString != null) {
                    Toast.makeText(context, errString, Toast.LENGTH_LONG).show();
                    Log.e("FingerprintHelper", errString);
                }
            }

        }
    }

    /**
     * Call back for fingerprint
     */
    private class FingerPrintCallback extends FingerprintManager.AuthenticationCallback {
        /**
         * Separate from the activity's own loginFragment and set only through setLoginFragment
         * from loadFragment. The help, success and failure methods use it without a null check, so
         * a LoginFragment must be loaded before the scan reports back.
         */
        private LoginFragment loginFragment;
        private SharedPreferences sharedPreferences;
        FingerPrintCallback(SharedPreferences sharedPreferences) {
            super();
            this.sharedPreferences = sharedPreferences;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            Toast.makeText(loginFragment.getContext(),
                    "Authentication help" + helpString,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // On this pre-28 path biometricHelper is normally null, so the check guards the
            // cancel.
            if(biometricHelper != null) {
                biometricHelper.cancelAuth();
            }
            // Uses the same account-tag and token lookup as the biometric success path.
            String accountTag = sharedPreferences.getString(
                    context.getResources().getString(R.string.key_pref_account_control), "");
            String authToken = cache.getSecuritySharedPref(context,
                    context.getResources().getString(R.string.key_pref_val_touch_id));
            loginFragment.login(accountTag, authToken);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Toast.makeText(loginFragment.getContext(),
                    "Authentication failed.",
                    Toast.LENGTH_LONG).show();
        }

        public void setLoginFragment(LoginFragment loginFragment) {
            this.loginFragment = loginFragment;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the fragment now in mainFrame is recorded; if the frame is empty, no key is written
        // and createView falls back to LOGIN_FRAGMENT.
        final AbstractLoginFragment fragment = (AbstractLoginFragment) getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        if (fragment != null) {
            outState.putString("fragmentKey", fragment.getFragmentName());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; loadFragment replaces nothing when the requested screen is already
        // shown.
        loadFragment(IntentActivityUtils.GoldSpotFragment.valueOf(fragmentName), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any scan in progress while the activity is not in the foreground.
        pauseFingerprint();
    }

    /**
     * The dialog is used only on the pre-28 path, where a null dialog means no scan starts. On API
     * 28 and above the scan starts whatever the dialog is, and biometricHelper exists because
     * createView built it.
     */
    public void resumeFingerprint(Dialog dialog) {
        LogUtil.debug(TAG, "isEnableTouchId : {}", isEnableTouchId );
        if(isEnableTouchId != null && isEnableTouchId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                biometricHelper.startAuth();
            } else {
                if (mFingerprintHelper != null && dialog != null) {
                    dialog.show();
                    mFingerprintHelper.startAuth(mFingerprintManager, mCryptoObject);
                }
            }
        }
    }
    /**
     * Mirrors resumeFingerprint: it cancels the biometric scan, or stops the legacy listener when
     * one was set up.
     */
    public void pauseFingerprint() {
        if(isEnableTouchId != null && isEnableTouchId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                biometricHelper.cancelAuth();
            } else {
                if(mFingerprintHelper != null) {
                    mFingerprintHelper.stopListening();
                }
            }
        }
    }

    /**
     * Has no touch-id or API-level check, and biometricHelper is null below API 28.
     */
    public void startBioAuth() {
        biometricHelper.startAuth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug(TAG, "on start");
        // Passes a null dialog, so only the API 28 and above path starts scanning from here.
        resumeFingerprint(null);
    }

    @Override
    public void onLoginComplete(ActionResult result) {
        // A LOGIN result stays in this activity and swaps fragments; a SPLASH result saves
        // preferences and opens the splash screen; any other result launches the activity named by
        // the result.
        if (IntentActivityUtils.GoldSpotIntent.LOGIN.equals(result.getNextIntent())) {
            loadFragment(result.getNextFragment(), false);
        } else if (IntentActivityUtils.GoldSpotIntent.SPLASH.equals(result.getNextIntent())) {
            LogUtil.debug(TAG, "To start save preferences");
            // The task runs on a background thread, so the preference writes can overlap with the
            // start of the splash activity.
            SharePreferenceAsyncTask asyncTask = new SharePreferenceAsyncTask(getApplicationContext(), getResources());
            asyncTask.execute();
            IntentActivityUtils.launchActivity(this, SplashActivity.class);
        } else {
            IntentActivityUtils.launchActivity(this, result.getNextIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //new Account
        newAccountBtn = menu.add(0, RightMenu.NEW_ACCOUNT.getIconId(), 0, RightMenu.NEW_ACCOUNT.getStringId());
        // The item id is the RightMenu icon id, and onOptionsItemSelected switches on
        // R.id.newAccountBtn and R.id.internetBtn; a click is handled only when those values
        // match.
        newAccountBtn.setIcon(RightMenu.NEW_ACCOUNT.getIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        allMenu.put(RightMenu.NEW_ACCOUNT.getIconId(), newAccountBtn);

        //Internet connecting mode.
        internetBtn = menu.add(0, RightMenu.INTERNET.getIconId(), 0, RightMenu.INTERNET.getStringId());
        internetBtn.setIcon(RightMenu.INTERNET.getIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        allMenu.put(RightMenu.INTERNET.getIconId(), internetBtn);

        // saving objects :
        this.menu = menu;
        // The login screen starts with only the new-account button; loadFragment shows the
        // internet button on the new-account screen instead.
        showMenu.add(newAccountBtn);

        displayToolBar(R.string.title_login_page, 0, allMenu, showMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.newAccountBtn:
                // The new-account button builds a LOGIN result aimed at NEW_ACCOUNT and reuses
                // onLoginComplete, so the swap goes through loadFragment.
                ActionResult result = new ActionResult();
                result.setNewIntent(Boolean.TRUE);
                result.setNextIntent(IntentActivityUtils.GoldSpotIntent.LOGIN);
                result.setNextFragment(IntentActivityUtils.GoldSpotFragment.NEW_ACCOUNT);
                onLoginComplete(result);
                return true;
            case R.id.internetBtn:
                AppUtil.openBrowser(getString(R.string.lbl_web_site),LoginActivity.this);
                return true;
        }
        return false;
    }

    @Override
    public void navigationToolbarListener(final View view) {
        // From NEW_ACCOUNT or CHECK_PIN the back arrow returns to login with afterChangePW true;
        // on the login screen and for other keys it only logs.
        switch (currentFragmentKey) {
            case LOGIN_FRAGMENT:
                LogUtil.debug(TAG, "log in");
                break;
            case NEW_ACCOUNT:
                loadFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT, Boolean.TRUE);
                break;
            case CHECK_PIN:
                loadFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT, Boolean.TRUE);
                break;
            default:
                LogUtil.debug(TAG, "cannot detect");
        }
    }

    public void loadFragment(IntentActivityUtils.GoldSpotFragment goldSpotFragment, boolean afterChangePW) {
        LogUtil.debug(TAG, "LoginActivity - loadFragment ({})", goldSpotFragment);
        // Set before the checks, so back navigation follows the requested key even when nothing is
        // replaced.
        currentFragmentKey = goldSpotFragment;

        final AbstractLoginFragment fragment = (AbstractLoginFragment) getSupportFragmentManager().findFragmentById(R.id.mainFrame);

        // When the frame is empty, a LoginFragment is created whatever key was requested, with
        // that key's name passed in.
        if (fragment == null) {
            LogUtil.debug(TAG, "LoginActivity with null condition");
            loginFragment = LoginFragment.newInstance(goldSpotFragment.name());
            if(fingerPrintCallback != null) {
                fingerPrintCallback.setLoginFragment(loginFragment);
            }
            displayFragment(loginFragment);
            displayVersionName(true);
        } else if (!goldSpotFragment.name().equals(fragment.getFragmentName())) {
            LogUtil.debug(TAG, "LoginActivity with fragment condition");
            switch (goldSpotFragment) {
                case LOGIN_FRAGMENT:
                    // Each return to login creates a new LoginFragment, and the legacy callback is
                    // pointed at it so scan results reach the visible instance.
                    loginFragment = LoginFragment.newInstance(goldSpotFragment.name());
                    if(fingerPrintCallback != null) {
                        fingerPrintCallback.setLoginFragment(loginFragment);
                    }
                    displayFragment(loginFragment, afterChangePW);
                    // showMenu is rebuilt per screen; CHANGE_PASSWORD and PASSWORD_EXPIRE keep
                    // whatever items were last in it.
                    showMenu.clear();
                    showMenu.add(newAccountBtn);
                    displayToolBar(R.string.title_login_page, 0, allMenu, showMenu);
                    displayVersionName(true);
                    break;
                case NEW_ACCOUNT:
                    displayFragment(NewAccountFragment.newInstance(goldSpotFragment.name()));
                    showMenu.clear();
                    showMenu.add(internetBtn);
                    // Screens reached from login get the previous-arrow icon as their navigation
                    // button, which navigationToolbarListener handles.
                    displayToolBar(R.string.title_new_account_page, R.drawable.ic_v_previous, allMenu, showMenu);
                    displayVersionName(false);
                    break;
                case CHECK_PIN:
                    displayFragment(CheckPinFragment.newInstance(goldSpotFragment.name()));
                    showMenu.clear();
                    displayToolBar(R.string.lbl_check_pin_title, R.drawable.ic_v_previous, allMenu, showMenu);
                    displayVersionName(false);
                    break;
                case CHANGE_PASSWORD:
                    displayFragment(ChangePasswordAndPinFragment.newInstance(goldSpotFragment.name()));
                    displayToolBar(R.string.title_login_page, 0, allMenu, showMenu);
                    displayVersionName(false);
                    break;
                case PASSWORD_EXPIRE:
                    displayFragment(PasswordExpireFragment.newInstance(goldSpotFragment.name()));
                    displayToolBar(R.string.title_login_page, 0, allMenu, showMenu);
                    displayVersionName(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the version line gives up its space on the other screens.
     */
    private void displayVersionName(boolean show) {
        if (show) {
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.GONE);
        }
    }

    /**
     * Shorthand that passes afterChangePW as false.
     */
    private void displayFragment(AbstractLoginFragment fragment) {
        displayFragment(fragment, false);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.backButton) {
            // The back button returns to login with afterChangePW true, the same as the toolbar
            // arrow.
            loadFragment(IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT,true);
        }
    }

    /**
     * A static class, so it holds the application context passed in rather than a reference to the
     * activity.
     */
    private static class SharePreferenceAsyncTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private SharedPreferences goldPrefs = null;
        private SharedPreferences sessionPrefs = null;
        private Resources resources = null;

        private SharePreferenceAsyncTask(Context context, Resources resources) {
            this.goldPrefs = context.getSharedPreferences(context.getString(R.string.key_prefs_setting_initialized), Context.MODE_PRIVATE);
            this.resources = context.getResources();
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The cache singleton is read on the background thread after the activity has moved on
            // to the splash screen.
            GoldSpotCache goldSpotCache = GoldSpotCache.getInstance();

            // These values are read before any edits, so the username check below compares against
            // the saved state.
            boolean isSaveUsernameValue = goldPrefs.getBoolean(resources.getString(R.string.key_pref_is_save_username),false);
            String savedUsernameLastValue = goldPrefs.getString(resources.getString(R.string.key_pref_val_save_username), null);
            boolean isKeepTouchId = goldPrefs.getBoolean(resources.getString(R.string.key_pref_is_touch_id),false);


            SharedPreferences.Editor editor = goldPrefs.edit();
            // the PIN and the login token live in the cache's encrypted storage: no plain copy stays
            editor.remove(resources.getString(R.string.key_pref_val_save_pin));
            editor.remove(resources.getString(R.string.key_pref_val_touch_id));

            // Boolean.parseBoolean gives true only for "true" in any letter case, so a null or any
            // other value counts as not saving the PIN.
            boolean isChecked = Boolean.parseBoolean(goldSpotCache.getIsSavePin());
            editor.putBoolean(resources.getString(R.string.key_pref_is_save_pin), isChecked);
            // The account tag is cleared and the secure PIN set to an empty string only when
            // neither PIN saving nor touch id is kept. If either is on, for example touch id on
            // and PIN saving off, the account id and PIN are stored instead.
            if (!isChecked && !isKeepTouchId) {
                editor.putString(resources.getString(R.string.key_pref_account_control), "");
                goldSpotCache.editSecuritySharedPref(context, Collections.singletonMap(resources.getString(R.string.key_pref_val_save_pin), ""));
                LogUtil.debug(TAG, "NOT Save PIN");
            } else {
                editor.putString(resources.getString(R.string.key_pref_account_control), goldSpotCache.getAccountId(context));
                // A saved username that differs from the current account id is dropped: its flag
                // becomes false and its value is removed.
                if(isSaveUsernameValue && !goldSpotCache.getAccountId(context).equals(savedUsernameLastValue)) {
                    editor.putBoolean(resources.getString(R.string.key_pref_is_save_username), false);
                    editor.putString(resources.getString(R.string.key_pref_val_save_username), null);
                }
                // The PIN is stored through the cache's secure storage under the same key that was
                // removed from the plain preferences above.
                goldSpotCache.editSecuritySharedPref(context, Collections.singletonMap(resources.getString(R.string.key_pref_val_save_pin), goldSpotCache.getPin()));
                LogUtil.debug(TAG, "save PIN");
            }

            editor.apply();
            editor.commit();

            return null;
        }
    }
}
