/*
 * Starts the app's own screens and outside apps. Each GoldSpotIntent constant pairs a screen with
 * its activity class. The launchActivity overloads build an explicit Intent from that class,
 * either plain, with extras, or with a flag pair that empties the back stack. The other helpers
 * start implicit intents for the store, the phone and web pages, and the store link falls back to
 * its web page when no app handles the market link.
 */
package com.telvaria.goldspot.android.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.utils.AppUtil;

public class IntentActivityUtils {

    public enum GoldSpotIntent {
        SPLASH(SplashActivity.class),
        LOGIN(LoginActivity.class),
        HOME(GoldSpotMainActivity.class),
        CONFIRM_ORDER(OrderConfirmActivity.class);

        private final Class<?> activityClass;

        GoldSpotIntent(Class<?> activityClass) {
            this.activityClass = activityClass;
        }
    }

    public enum GoldSpotFragment {
        LOGIN_FRAGMENT, NEW_ACCOUNT, CHECK_PIN, CHANGE_PASSWORD, PASSWORD_EXPIRE, CHANGE_PIN,
        HOME_PRODUCT_LIST_FRAGMENT, HOME_PRODUCT_SETTING_FRAGMENT, ORDER_FRAGMENT, NEWS_DETAIL,
        HISTORY_LIST_FRAGMENT, HISTORY_DETAIL_FRAGMENT, PORTFOLIO, PORTFOLIO_DETAIL, MATCHING_ORDER
    }

    public static void launchActivity(Context context, GoldSpotIntent goldSpotIntent) {
        launchActivity(context, goldSpotIntent.activityClass);
    }

    /**
     * With clearBackStack the target becomes the root of a fresh task, so Back cannot return to
     * earlier screens; without it the screen is pushed on the current stack.
     */
    public static void launchActivity(Context context, GoldSpotIntent goldSpotIntent, boolean clearBackStack) {
        Intent intent = new Intent(context, goldSpotIntent.activityClass);
        if (clearBackStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, GoldSpotIntent goldSpotIntent, Bundle extras) {
        Intent intent = new Intent(context, goldSpotIntent.activityClass);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static void launchAppStore(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme needs an installed store app; without one, startActivity throws
            // ActivityNotFoundException and the https page opens instead. For package com.example
            // both links end in details?id=com.example.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            launchWebPage(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    // tel: URI; a direct call needs the CALL_PHONE permission, otherwise the dialer opens with the number
    public static void launchCallIntent(Context context, String telUri) {
        // The permission is checked on every call, so granting it later switches from dialling to
        // a direct call with no other change.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        context.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse(telUri)));
    }

    public static void launchFacebookIntent(Context context) {
        launchWebPage(context, AppUtil.getFacebookPageURL(context));
    }

    public static void launchWebPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
