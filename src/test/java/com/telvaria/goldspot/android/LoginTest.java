package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.fragments.CheckPinFragment;
import com.telvaria.goldspot.android.fragments.LoginFragment;

import org.junit.Test;

/** Log in with account, password and PIN, from the app's start. */
public class LoginTest extends GoldSpotTestCase {

    @Test
    public void passwordThenPinOpensMainScreen() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        assertEquals(ACCOUNT, GoldSpotCache.getInstance().getAccountId(main));
        System.out.println("Main: " + screenTexts(main.getWindow().getDecorView()));
    }

    @Test
    public void wrongPasswordShowsServerAnswer() {
        LoginActivity login = (LoginActivity) startApp();
        logIn(login, ACCOUNT, "wrong");
        idleUntil("the answer", () -> ((TextView) login.findViewById(R.id.msgView)).getText().length() > 0);
        assertTrue(fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        System.out.println("Wrong password: " + ((TextView) login.findViewById(R.id.msgView)).getText());
    }
}
