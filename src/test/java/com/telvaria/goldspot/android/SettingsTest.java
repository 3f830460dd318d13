/*
 * Robolectric tests of More > Settings: the save and always-on switches, Touch ID through the
 * shadow BiometricPrompt, and the change-password and change-PIN screens. A fake keystore provider
 * is added before each test and removed after it, because the PIN and the Touch ID token are read
 * through the cache's encrypted storage. openSettings makes biometrics available and opens the
 * screen. openChange reuses the Settings screen if it is already shown. fill types the three
 * fields and taps send. Some tests restart the process and start the app again to check what
 * survives the restart.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.TextView;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.activities.SplashActivity;
import com.telvaria.goldspot.android.fragments.ChangePasswordFragment;
import com.telvaria.goldspot.android.fragments.ChangePinFragment;
import com.telvaria.goldspot.android.fragments.CheckPinFragment;
import com.telvaria.goldspot.android.fragments.MoreMainFragment;
import com.telvaria.goldspot.android.fragments.SettingFragment;
import com.telvaria.goldspot.android.model.MoreMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;

/** More > Settings: the switches, Touch ID through the biometric check, change password and change PIN. */
public class SettingsTest extends GoldSpotTestCase {

    /** The saved PIN and the Touch ID login token live in the cache's encrypted storage, on the device's keystore. */
    @Before
    public void addKeyStore() {
        Security.addProvider(new FakeKeyStore());
    }

    @After
    public void removeKeyStore() {
        // Security's provider list is shared by the whole JVM, so the provider is removed to keep
        // it from reaching other tests.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void switchesAreSavedAndTouchIdNeedsTheBiometricCheck() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openSettings(main);
        assertEquals(ACCOUNT, MoreTest.text(view, R.id.pref_accountid));
        // Mode 0 is MODE_PRIVATE, and the file name comes from a string resource. The same file is
        // read in every test here.
        SharedPreferences prefs = main.getSharedPreferences(main.getString(R.string.key_prefs_setting_initialized), 0);

        view.findViewById(R.id.pref_saveAccountBtn).performClick();
        view.findViewById(R.id.pref_savePinBtn).performClick();
        view.findViewById(R.id.pref_alwaysOnBtn).performClick();
        // Only the always-on flag, the last of the three switches toggled, is waited for. The
        // other two are then checked directly.
        idleUntil("the settings saved", () -> prefs.getBoolean(main.getString(R.string.key_pref_is_always_on), false));
        assertEquals(ACCOUNT, prefs.getString(main.getString(R.string.key_pref_val_save_username), null));
        // The PIN is checked in the encrypted storage read through saved, not in prefs.
        assertEquals(PIN, saved(main, R.string.key_pref_val_save_pin));
        // Turning always-on on sets FLAG_KEEP_SCREEN_ON on main's window.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        touchIdOn(main, view);
        // The value stored for Touch ID is the auth token the cache holds for this session.
        assertEquals(GoldSpotCache.getInstance().getAuthToken(), saved(main, R.string.key_pref_val_touch_id));
        assertTrue(((Checkable) view.findViewById(R.id.pref_touchIdBtn)).isChecked());
    }

    @Test
    public void touchIdStaysOffWhenTheCheckFails() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openSettings(main);
        SharedPreferences prefs = main.getSharedPreferences(main.getString(R.string.key_prefs_setting_initialized), 0);
        view.findViewById(R.id.pref_touchIdBtn).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
        // contains is used because the failed check stores false, and a getBoolean default could
        // not tell false from a missing key.
        idleUntil("Touch ID saved", () -> prefs.contains(main.getString(R.string.key_pref_is_touch_id)));
        // The default is true, so this assertion fails if no value was stored.
        assertFalse(prefs.getBoolean(main.getString(R.string.key_pref_is_touch_id), true));
        assertFalse(((Checkable) view.findViewById(R.id.pref_touchIdBtn)).isChecked());
        // The error text passed to the shadow prompt is shown to the user as the latest toast.
        assertEquals("Too many attempts", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touchIdSavesNoPinOrAccountTheUserChoseNotToSave() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);  // the PIN and the account not saved
        View view = openSettings(main);
        SharedPreferences prefs = touchIdOn(main, view);
        // The save-account switch was never turned on, so no username is stored in plain prefs.
        assertEquals("", prefs.getString(main.getString(R.string.key_pref_val_save_username), ""));

        view.findViewById(R.id.pref_touchIdBtn).performClick();
        // The wait uses default true, so it does not end until the key is actually false.
        idleUntil("Touch ID off", () -> !prefs.getBoolean(main.getString(R.string.key_pref_is_touch_id), true));
        // Turning Touch ID off leaves an empty PIN in encrypted storage when the PIN save switch
        // is off.
        assertEquals("", saved(main, R.string.key_pref_val_save_pin));
        assertEquals("", prefs.getString(main.getString(R.string.key_pref_val_save_username), ""));
    }

    @Test
    public void touchIdKeepsTheLoginTokenAndPinEncryptedAndLogsInWithThem() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openSettings(main);
        SharedPreferences prefs = touchIdOn(main, view);
        // Plain prefs hold empty strings under the token and PIN keys, so the values are kept only
        // in encrypted storage.
        assertEquals("", prefs.getString(main.getString(R.string.key_pref_val_touch_id), ""));
        assertEquals("", prefs.getString(main.getString(R.string.key_pref_val_save_pin), ""));

        restartProcess(); // the app starts anew: the finger logs in with the stored token and PIN
        // startApp returns the launch activity, which here is LoginActivity because Touch ID is
        // on.
        LoginActivity login = (LoginActivity) startApp();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idleUntil("the splash", () -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, SplashActivity.class);
        // Logging in with the finger restores the PIN into the cache from encrypted storage.
        assertEquals(PIN, GoldSpotCache.getInstance().getPin());
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openChange(main, R.id.pref_changePwd, ChangePasswordFragment.class);
        assertEquals(main.getString(R.string.title_chg_password_page), MoreTest.title(main));
        fill(view, PASSWORD, "newpass99", "newpass99");
        // The success message comes from a string resource. The screen then returns to Settings.
        assertEquals(main.getString(R.string.msg_chg_password_success), MoreTest.dialogText());
        idleUntil("back to Settings", () -> MoreTest.child(more(main)) instanceof SettingFragment);

        restartProcess(); // the app starts anew
        LoginActivity login = (LoginActivity) startApp();
        logIn(login, ACCOUNT, "newpass99");
        // Logging in with the new password reaches the PIN check, because the PIN was not saved.
        idleUntil("the PIN screen", () -> fragmentIn(login, R.id.mainFrame) instanceof CheckPinFragment);
    }

    @Test
    public void changePinThenBackToSettings() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openChange(main, R.id.pref_changePin, ChangePinFragment.class);
        assertEquals(main.getString(R.string.lbl_chg_pin_title), MoreTest.title(main));
        fill(view, PIN, "654321", "654321");
        assertEquals(main.getString(R.string.msg_chg_pin_success), MoreTest.dialogText());
        idleUntil("back to Settings", () -> MoreTest.child(more(main)) instanceof SettingFragment);
        // After the change, the cache holds the new PIN.
        assertEquals("654321", GoldSpotCache.getInstance().getPin());

        openChange(main, R.id.pref_changePin, ChangePinFragment.class);
        // Backing out of the change-PIN screen without filling it in leaves Settings as the More
        // tab's child.
        MoreTest.back(main);
        assertTrue(MoreTest.child(more(main)) instanceof SettingFragment);
    }

    @Test
    public void changedPinIsTheSavedPinAtTheNextLogin() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // The PIN save switch is turned on before the change, so the PIN saved at the next login
        // is the new one.
        openSettings(main).findViewById(R.id.pref_savePinBtn).performClick();
        fill(openChange(main, R.id.pref_changePin, ChangePinFragment.class), PIN, "654321", "654321");
        assertEquals(main.getString(R.string.msg_chg_pin_success), MoreTest.dialogText());

        restartProcess(); // the app starts anew: the password logs in, the saved PIN passes the PIN check
        LoginActivity login = (LoginActivity) startApp();
        logIn(login, ACCOUNT, PASSWORD);
        awaitAnswers();
        // The saved PIN passes the check, so no CheckPinFragment is shown and login goes on to
        // SplashActivity.
        assertFalse(fragmentIn(login, R.id.mainFrame) instanceof CheckPinFragment);
        follow(login, SplashActivity.class);
    }

    @Test
    public void changeChecksFieldsAndShowsServerRefusal() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openChange(main, R.id.pref_changePwd, ChangePasswordFragment.class);
        // Empty fields, mismatched new values and a wrong current password are each refused with a
        // dialog.
        fill(view, "", "", "");
        assertEquals(main.getString(R.string.msg_chg_required), MoreTest.dialogText());
        fill(view, PASSWORD, "newpass99", "newpass98");
        assertEquals(main.getString(R.string.msg_password_not_match), MoreTest.dialogText());
        fill(view, "wrong", "newpass99", "newpass99");
        assertEquals("The current password is not correct", MoreTest.dialogText());
        // After the refusals the change-password screen is still shown.
        assertTrue(MoreTest.child(more(main)) instanceof ChangePasswordFragment);
    }

    // ---------------------------------------------------------------- helpers

    /** Settings on a device whose biometric check may be used (permission granted, a finger enrolled). */
    private static View openSettings(GoldSpotMainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        return MoreTest.openItem(main, MoreMenu.MENU_SETTING).getView();
    }

    private static View openChange(GoldSpotMainActivity main, int row, Class<?> screen) {
        // The open Settings view is reused only when the More tab is in mainFrame and its child is
        // SettingFragment. Otherwise Settings is opened again.
        View settings = fragmentIn(main, R.id.mainFrame) instanceof MoreMainFragment
                && MoreTest.child(more(main)) instanceof SettingFragment
                ? MoreTest.child(more(main)).getView() : openSettings(main);
        settings.findViewById(row).performClick();
        // The wait also requires the child's view, because the fields are read from it next.
        idleUntil(screen.getSimpleName(), () -> screen.isInstance(MoreTest.child(more(main)))
                && MoreTest.child(more(main)).getView() != null);
        return MoreTest.child(more(main)).getView();
    }

    /** Touch ID switched on through the biometric check, once saved: the settings preferences. */
    private static SharedPreferences touchIdOn(GoldSpotMainActivity main, View view) {
        SharedPreferences prefs = main.getSharedPreferences(main.getString(R.string.key_prefs_setting_initialized), 0);
        view.findViewById(R.id.pref_touchIdBtn).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idleUntil("Touch ID saved", () -> prefs.getBoolean(main.getString(R.string.key_pref_is_touch_id), false));
        return prefs;
    }

    /** A value the app keeps in the cache's encrypted storage. */
    private static String saved(GoldSpotMainActivity main, int key) {
        // The key is a string resource's value, and the read goes through the cache's encrypted
        // storage.
        return GoldSpotCache.getInstance().getSecuritySharedPref(main, main.getString(key));
    }

    private static MoreMainFragment more(GoldSpotMainActivity main) {
        return (MoreMainFragment) fragmentIn(main, R.id.mainFrame);
    }

    private static void fill(View view, String old, String value, String confirm) {
        ((TextView) view.findViewById(R.id.oldValue)).setText(old);
        ((TextView) view.findViewById(R.id.newValue)).setText(value);
        ((TextView) view.findViewById(R.id.confirmValue)).setText(confirm);
        // fill does not wait after the tap. Callers read the resulting dialog themselves.
        view.findViewById(R.id.sendBtn).performClick();
    }
}
