/*
 * Checks how the splash screen reacts to the app version the server publishes. Each test calls
 * updateDialog, which copies the server data into a temporary folder with rewritten version
 * fields. It then restarts the shared server on that folder with a tick period of 0, starts
 * SplashActivity and waits for its dialog. restoreServer afterwards restarts the server on the
 * stubs/server data, so later tests see the usual version.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.activities.SplashActivity;
import com.telvaria.goldspot.server.GoldSpotServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;

/** The version check at start, against the version the server publishes. */
public class VersionTest extends GoldSpotTestCase {

    @After
    public void restoreServer() throws Exception {
        // The server is stopped first because the new one binds the same fixed ports.
        server.stop();
        server = new GoldSpotServer("stubs/server", 0);
        server.start();
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        AlertDialog dialog = updateDialog(6, 6, 0, false);
        // Version 6.6.0 is expected to appear in the dialog text, built as major.minor.build.
        assertTrue(screenTexts(dialog.getWindow().getDecorView()).toString().contains("6.6.0"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining an optional update should go on to the next screen, so this waits for a
        // started activity and then checks that it is the login screen.
        idleUntil("the login screen", () -> shadowOf(dialog.getOwnerActivity()).peekNextStartedActivity() != null);
        follow(dialog.getOwnerActivity(), LoginActivity.class);
    }

    @Test
    public void forcedUpdateOpensTheStore() throws Exception {
        AlertDialog dialog = updateDialog(7, 0, 0, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the store", () -> shadowOf(dialog.getOwnerActivity()).peekNextStartedActivity() != null);
        Intent store = shadowOf(dialog.getOwnerActivity()).getNextStartedActivity();
        assertEquals("market://details?id=com.telvaria.mkkgold.android", store.getDataString());
    }

    @Test
    public void missingServerVersionIsReported() throws Exception {
        // A published version of 0.0.0 is expected to give the version_message_null text instead
        // of an update offer.
        AlertDialog dialog = updateDialog(0, 0, 0, false);
        assertTrue(screenTexts(dialog.getWindow().getDecorView())
                .contains(dialog.getContext().getString(R.string.version_message_null)));
    }

    private static AlertDialog updateDialog(int major, int minor, int build, boolean force) throws Exception {
        Path dir = Files.createTempDirectory("goldspot-server");
        // The data is read fresh from the bundled file on each call, so one test's version never
        // leaks into another's.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/server-data.json"))).getAsJsonObject();
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("major", major);
        version.addProperty("minor", minor);
        version.addProperty("buildNumber", build);
        version.addProperty("forceUpdate", force);
        Files.writeString(dir.resolve("server-data.json"), data.toString());
        // The server's start reads mob_private.key from the same folder, so without this copy it
        // fails.
        Files.copy(Path.of("stubs/server/mob_private.key"), dir.resolve("mob_private.key"));
        server.stop();
        server = new GoldSpotServer(dir.toString(), 0);
        server.start();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the version dialog", () -> dialogOf(splash) != null);
        AlertDialog dialog = (AlertDialog) dialogOf(splash);
        // The dialog gets the splash activity as its owner so the tests can read its started
        // activities through the dialog.
        dialog.setOwnerActivity(splash);
        return dialog;
    }
}
