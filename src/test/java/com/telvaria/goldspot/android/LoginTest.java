/*
 * Exercises the login flows from a fresh app start: password then PIN, wrong answers, a saved PIN,
 * the new-account request, forced password and PIN changes, Touch ID login and logout. A key store
 * provider is added before each test and removed after it. Flows read the current screen as the
 * fragment in mainFrame, wait with idleUntil for the next one, and treat a pending started
 * activity as leaving for the splash or login screen. Some tests hold the server's lock so its
 * answer arrives only after the user has left the screen or switched tabs, and then check that the
 * outcome still lands.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.activities.SplashActivity;
import com.telvaria.goldspot.android.fragments.ChangePasswordAndPinFragment;
import com.telvaria.goldspot.android.fragments.CheckPinFragment;
import com.telvaria.goldspot.android.fragments.LoginFragment;
import com.telvaria.goldspot.android.fragments.LogoutFragment;
import com.telvaria.goldspot.android.fragments.NewAccountFragment;
import com.telvaria.goldspot.android.fragments.PasswordExpireFragment;
import com.telvaria.goldspot.android.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

/** The login jobs, from the app's start, against the server stand-in. */
public class LoginTest extends GoldSpotTestCase {

    /** The saved PIN and the Touch ID login token live in the cache's encrypted storage, on the device's keystore. */
    @Before
    public void addKeyStore() {
        Security.addProvider(new FakeKeyStore());
    }

    @After
    public void removeKeyStore() {
        // Security.addProvider does nothing when a provider of the same name is already installed,
        // so removing it by name lets the next test's setup register a new one.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void passwordThenPinOpensMainScreen() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // After password and PIN the cache holds the logged-in account; the printed screen texts
        // are only output for inspection.
        assertEquals(ACCOUNT, GoldSpotCache.getInstance().getAccountId(main));
        System.out.println("Main: " + screenTexts(main.getWindow().getDecorView()));
    }

    @Test
    public void wrongPasswordShowsServerAnswer() {
        LoginActivity login = (LoginActivity) startApp();
        logIn(login, ACCOUNT, "wrong");
        // The server's refusal shows in msgView while LoginFragment stays; the text must equal the
        // authentication-failed string.
        idleUntil("the answer", () -> message(login).length() > 0);
        assertTrue(fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        assertEquals(login.getString(R.string.msg_AUTHENTICATION_FAILED), message(login));
    }

    @Test
    public void wrongPinGoesBackToLogin() {
        LoginActivity login = toPinScreen(ACCOUNT, PASSWORD);
        // A PIN other than the one set returns to LoginFragment and starts no activity.
        enterPin(login, "999999", false);
        idleUntil("the login screen", () -> fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void savedPinSkipsPinScreenOnNextLogin() {
        LoginActivity login = toPinScreen(ACCOUNT, PASSWORD);
        // The second login below relies on this call, with true passed, to skip CheckPinFragment.
        enterPin(login, PIN, true);
        idleUntil("the splash", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The restart between the two logins means the skip has to come from what survives it, not
        // from the running session.
        restartProcess();

        LoginActivity again = (LoginActivity) startApp();
        logIn(again, ACCOUNT, PASSWORD);
        idleUntil("the splash", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertFalse(fragmentIn(again, R.id.mainFrame) instanceof CheckPinFragment);
        follow(again, SplashActivity.class);
    }

    @Test
    public void newAccountRequestIsSent() {
        LoginActivity login = (LoginActivity) startApp();
        ((Toolbar) login.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.newAccountBtn, 0);
        idleUntil("the new account form", () -> fragmentIn(login, R.id.mainFrame) instanceof NewAccountFragment);
        View form = fragmentIn(login, R.id.mainFrame).getView();
        ((EditText) form.findViewById(R.id.profile)).setText("Malee Suk");
        ((EditText) form.findViewById(R.id.email)).setText("malee@");
        // An email without a domain keeps Send disabled; a complete email plus the mobile number
        // enables it.
        assertFalse(form.findViewById(R.id.sendBtn).isEnabled());
        ((EditText) form.findViewById(R.id.email)).setText("malee@example.com");
        ((EditText) form.findViewById(R.id.mobile)).setText("0812345678");
        assertTrue(form.findViewById(R.id.sendBtn).isEnabled());
        form.findViewById(R.id.sendBtn).performClick();
        idleUntil("the answer", () -> message(login).length() > 0);
        assertEquals(login.getString(R.string.msg_new_account_success), message(login));
        // Exactly one request reaches the server, the one sent by the click.
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void resetPasswordRequiredChangesPasswordAndPin() {
        // For this account the PIN check leads to ChangePasswordAndPinFragment, which is filled
        // with the old password and matching pairs of new password and new PIN.
        LoginActivity login = toPinScreen("1000006", PASSWORD);
        enterPin(login, PIN, false);
        idleUntil("the change form", () -> fragmentIn(login, R.id.mainFrame) instanceof ChangePasswordAndPinFragment);
        View form = fragmentIn(login, R.id.mainFrame).getView();
        type(form, R.id.oldPassword, PASSWORD);
        type(form, R.id.newPassword, "newpass99");
        type(form, R.id.confirmPassword, "newpass99");
        type(form, R.id.newPin, "654321");
        type(form, R.id.confirmPin, "654321");
        form.findViewById(R.id.sendBtn).performClick();
        // The change is confirmed on its dialog, which leads back to the login screen.
        confirmLatestDialog();
        idleUntil("the login screen", () -> fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);

        // The new password must reach the PIN screen and the new PIN the splash, so both changes
        // are proven to have taken effect.
        logIn(login, "1000006", "newpass99");
        idleUntil("the PIN screen", () -> fragmentIn(login, R.id.mainFrame) instanceof CheckPinFragment);
        enterPin(login, "654321", false);
        idleUntil("the splash", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void expiredPasswordIsChanged() {
        // For this account the PIN check leads to PasswordExpireFragment, which asks for a
        // password only; the new one is then accepted at login.
        LoginActivity login = toPinScreen("1000007", PASSWORD);
        enterPin(login, PIN, false);
        idleUntil("the expiry form", () -> fragmentIn(login, R.id.mainFrame) instanceof PasswordExpireFragment);
        View form = fragmentIn(login, R.id.mainFrame).getView();
        type(form, R.id.oldPassword, PASSWORD);
        type(form, R.id.newPassword, "newpass99");
        type(form, R.id.confirmPassword, "newpass99");
        form.findViewById(R.id.sendBtn).performClick();
        confirmLatestDialog();
        idleUntil("the login screen", () -> fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        logIn(login, "1000007", "newpass99");
        idleUntil("the PIN screen", () -> fragmentIn(login, R.id.mainFrame) instanceof CheckPinFragment);
    }

    @Test
    public void biometricLoginUsesStoredToken() {
        LoginActivity login = startWithTouchId();
        // A successful prompt logs in with the stored token and sets the account in the cache.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idleUntil("the splash", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ACCOUNT, GoldSpotCache.getInstance().getAccountId(login));
    }

    @Test
    public void failedBiometricReadStaysOnLogin() {
        LoginActivity login = startWithTouchId();
        // A single failed read keeps LoginFragment and starts nothing.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idleUntil("the read", () -> true);
        assertTrue(fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void logoutEndsSessionAndCancelReturnsHome() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // Tab index 3 shows LogoutFragment; cancelling leaves it without ending the session, and a
        // second visit confirms the logout, after which the token is cleared.
        main.changeTab(3);
        idleUntil("the logout tab", () -> fragmentIn(main, R.id.mainFrame) instanceof LogoutFragment);
        main.findViewById(R.id.cancel_logoutBtn).performClick();
        idleUntil("the home tab", () -> !(fragmentIn(main, R.id.mainFrame) instanceof LogoutFragment));

        main.changeTab(3);
        idleUntil("the logout tab", () -> fragmentIn(main, R.id.mainFrame) instanceof LogoutFragment);
        main.findViewById(R.id.logoutBtn).performClick();
        confirmLatestDialog();
        idleUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        follow(main, LoginActivity.class);
        assertNull(GoldSpotCache.getInstance().getToken());
    }

    @Test
    public void logoutEndsTheWholeSessionEvenWhenItsTabIsLeftMeanwhile() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        main.changeTab(3);
        idleUntil("the logout tab", () -> fragmentIn(main, R.id.mainFrame) instanceof LogoutFragment);
        main.findViewById(R.id.logoutBtn).performClick();
        // While the test holds the server's monitor the logout answer waits, so it comes back only
        // after changeTab(0) has moved the user to Home.
        synchronized (server) {  // the server answers the logout once the user is on Home
            confirmLatestDialog();
            main.changeTab(0);
            idleUntil("the home tab", () -> !(fragmentIn(main, R.id.mainFrame) instanceof LogoutFragment));
        }
        idleUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        follow(main, LoginActivity.class);
        // All three session values must be cleared: token, auth token and the API encryption
        // token, the last checked with AppUtil.isEmpty.
        GoldSpotCache cache = GoldSpotCache.getInstance();
        assertNull(cache.getToken());
        assertNull(cache.getAuthToken());
        assertTrue(AppUtil.isEmpty(cache.getApiEncryptToken(main)));
    }

    @Test
    public void biometricLoginAfterTheNewAccountFormAnswersOnTheLoginScreen() {
        LoginActivity login = startWithTouchId();
        openNewAccountForm(login);
        // From the new-account form the toolbar's navigation icon is a back button, and pressing
        // it returns to LoginFragment.
        assertEquals(login.getString(R.string.lbl_back), navigationIcon(login).getContentDescription());
        navigationIcon(login).performClick();
        idleUntil("the login screen", () -> fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        // With the server stopped, the successful biometric read must end in the no-connectivity
        // dialog on the login activity; the wait skips over any ProgressDialog.
        server.stop();  // no network
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idleUntil("the message", () -> dialogOf(login) != null && !(dialogOf(login) instanceof ProgressDialog));
        assertEquals(login.getString(R.string.msg_dialog_noconnectivity_found),
                ((TextView) dialogOf(login).findViewById(R.id.body_alert_text)).getText().toString());
    }

    @Test
    public void newAccountRequestOutlivesLeavingOrTurningTheForm() {
        LoginActivity login = (LoginActivity) startApp();
        // The first request is answered only after the user has gone back, and afterwards the
        // login screen must still show LoginFragment and no dialog.
        synchronized (server) {  // the server answers once the user has gone back to the login screen
            fillNewAccount(openNewAccountForm(login).getView());
            navigationIcon(login).performClick();
            idleUntil("the login screen", () -> fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        }
        awaitAnswers();
        assertTrue(fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        assertNull(dialogOf(login));

        Fragment form = openNewAccountForm(login);
        LoginActivity turned;
        synchronized (server) {  // and once the screen has turned
            fillNewAccount(form.getView());
            // recreate builds a new LoginActivity; the form fragment moves to it, and its
            // ProgressDialog must appear on the new activity rather than on the old one.
            login.recreate();
            idleUntil("the turned screen", () -> form.getActivity() != null && form.getActivity() != login);
            turned = (LoginActivity) form.getActivity();
            assertNull(dialogOf(login));
            assertTrue(dialogOf(turned) instanceof ProgressDialog);
        }
        // The answer shows in the new activity's message with its dialog gone, and the server has
        // seen both requests, one for each sent form.
        idleUntil("the answer", () -> message(turned).length() > 0);
        assertEquals(login.getString(R.string.msg_new_account_success), message(turned));
        assertNull(dialogOf(turned));
        assertEquals(2, server.getRequests().size());
    }

    private static LoginActivity toPinScreen(String account, String password) {
        // Starts the app and logs in, returning once CheckPinFragment is shown.
        LoginActivity login = (LoginActivity) startApp();
        logIn(login, account, password);
        idleUntil("the PIN screen", () -> fragmentIn(login, R.id.mainFrame) instanceof CheckPinFragment);
        return login;
    }

    /** Touch ID enabled in Settings for the account (the stored login token), then the app started again. */
    private static LoginActivity startWithTouchId() {
        // Logs in first so the cache holds the auth token and PIN copied into storage below.
        loginToMain(ACCOUNT);
        Context app = RuntimeEnvironment.getApplication();
        GoldSpotCache cache = GoldSpotCache.getInstance();
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the flags are stored
        // before restartProcess.
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.key_prefs_setting_initialized), 0);
        prefs.edit().putBoolean(app.getString(R.string.key_pref_is_touch_id), true)
                .putString(app.getString(R.string.key_pref_account_control), ACCOUNT).commit();
        Map<String, String> secrets = new HashMap<>();
        // The auth token and PIN, taken from the live session, go into the cache's encrypted
        // storage under the Touch ID and saved-PIN keys.
        secrets.put(app.getString(R.string.key_pref_val_touch_id), cache.getAuthToken());
        secrets.put(app.getString(R.string.key_pref_val_save_pin), cache.getPin());
        cache.editSecuritySharedPref(app, secrets);
        // The permission is granted before the restart, so the next start finds it already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        restartProcess();
        return (LoginActivity) startApp();
    }

    private static Fragment openNewAccountForm(LoginActivity login) {
        ((Toolbar) login.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.newAccountBtn, 0);
        idleUntil("the new account form", () -> fragmentIn(login, R.id.mainFrame) instanceof NewAccountFragment);
        // Returns the form fragment so a caller can keep hold of it across a recreate.
        return fragmentIn(login, R.id.mainFrame);
    }

    private static void fillNewAccount(View form) {
        ((EditText) form.findViewById(R.id.profile)).setText("Malee Suk");
        ((EditText) form.findViewById(R.id.email)).setText("malee@example.com");
        form.findViewById(R.id.sendBtn).performClick();
    }

    private static View navigationIcon(LoginActivity login) {
        Toolbar toolbar = login.findViewById(R.id.main_toolbar);
        // Returns the first ImageButton child of the toolbar; if there is none the test fails.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    private static void confirmLatestDialog() {
        // Waits until the latest dialog is an AlertDialog that is showing, so a dialog of another
        // kind or one not yet shown is never clicked, then presses its positive button.
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the click", () -> true);
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String message(LoginActivity login) {
        // Reads msgView of whatever fragment is in mainFrame at the moment of the call.
        return ((TextView) fragmentIn(login, R.id.mainFrame).getView().findViewById(R.id.msgView)).getText().toString();
    }
}
