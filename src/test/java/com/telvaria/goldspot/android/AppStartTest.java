package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.activities.SplashActivity;
import com.telvaria.goldspot.android.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the launcher, SplashActivity, checks the version and opens the login screen. */
public class AppStartTest extends GoldSpotTestCase {

    @Test
    public void splashPausedDuringTheVersionCheckGoesOnOnce() {
        // setup() takes the activity through create, start and resume before the pause.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().resume();  // the screen goes off and on while the version is checked
        awaitAnswers();
        // Exactly one dialog must be showing: the pause and resume must not start the version
        // check a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // The activity is taken through destroy so that it ends before the next test starts.
        splash.pause().stop().destroy();
    }

    @Test
    public void splashOpensLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash: " + screenTexts(splash.getWindow().getDecorView()));
        // no Google Play services on this device: the app offers to install them, the user declines
        idleUntil("the Play services dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + screenTexts(dialog.getWindow().getDecorView()));
        dialog.cancel();
        idleUntil("the cancel", () -> true);

        // Login has to come from the splash screen after the Play services dialog is cancelled,
        // with LoginFragment in mainFrame.
        LoginActivity login = follow(splash, LoginActivity.class);
        assertTrue(fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        System.out.println("Login: " + screenTexts(login.getWindow().getDecorView()));
    }
}
