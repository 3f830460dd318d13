/*
 * Checks the main screen around the home tab: switching tabs and the edit icon, the hotline call
 * behind the navigation icon, and account events from the event socket. Tests start at the home
 * list through HomeTest.loginToHome and reuse its helpers. Events go through sendUntil, which
 * builds an EventNotification for the account and repeats it with pushUntil until the screen
 * reacts.
 */
package com.telvaria.goldspot.android;

import static com.telvaria.goldspot.android.HomeTest.homeChild;
import static com.telvaria.goldspot.android.HomeTest.loginToHome;
import static com.telvaria.goldspot.android.HomeTest.openSettings;
import static com.telvaria.goldspot.android.HomeTest.pushUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.fragments.HomeProductListFragment;
import com.telvaria.goldspot.android.fragments.LoginFragment;
import com.telvaria.goldspot.android.model.EventNotification;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.android.model.NotifyEvent;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.model.TabMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/** The main screen: tabs, right menu, hotline call, and the account events from the event socket. */
public class MainScreenTest extends GoldSpotTestCase {

    @Test
    public void tabsShowTheirScreensAndReselectingHomeLeavesSettings() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        // Home's fragment fills mainFrame and shows the edit icon; each other tab replaces it and
        // hides the icon.
        assertSame(TabMenu.TAB_HOME.getFragment(), fragmentIn(main, R.id.mainFrame));
        assertTrue(main.allMenu.get(RightMenu.EDIT.getIconId()).isVisible());
        for (TabMenu tab : new TabMenu[]{TabMenu.TAB_PORTFOLIO, TabMenu.TAB_HISTORY, TabMenu.TAB_MOREMENU}) {
            main.findViewById(tab.getTabId()).performClick();
            idleUntil(tab.name(), () -> true);
            assertSame(tab.getFragment(), fragmentIn(main, R.id.mainFrame));
            assertFalse(main.allMenu.get(RightMenu.EDIT.getIconId()).isVisible());
        }
        main.findViewById(TabMenu.TAB_HOME.getTabId()).performClick();
        idleUntil("Home", () -> true);
        openSettings(main);
        // Reselecting Home while settings are open goes back to the product list and restores the
        // home title.
        main.findViewById(TabMenu.TAB_HOME.getTabId()).performClick();  // reselect: back to the list
        idleUntil("the product list", () -> homeChild() instanceof HomeProductListFragment);
        assertEquals(main.getString(R.string.lbl_tab_home), ((TextView) main.findViewById(R.id.main_title)).getText().toString());
    }

    @Test
    public void navigationIconCallsHotlineOnceCallPermissionIsGranted() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        assertEquals(main.getString(R.string.lbl_call), navigationIcon(main).getContentDescription());
        // The first click only asks for CALL_PHONE, so the activity it starts must not be a call.
        navigationIcon(main).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(main).getNextStartedActivity().getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand after granting, and only then is the hotline
        // dialed with ACTION_CALL on the hotline string parsed as a Uri.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse(main.getString(R.string.lbl_contact_hotline)), call.getData());
    }

    @Test
    public void forceLogoutStopsServicesClearsSessionAndOpensLogin() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        startServices();
        // Three sockets are expected open once the services start; after the forced logout the
        // same three must be stopped and closed.
        idleUntil("the sockets", () -> server.getOpenSockets().size() == 3);
        // Repeated until the main activity starts another, since the event socket connects in the
        // background.
        sendUntil(ACCOUNT, NotifyEvent.FORCE_LOGOUT, () -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = follow(main, LoginActivity.class);
        assertTrue(fragmentIn(login, R.id.mainFrame) instanceof LoginFragment);
        assertNull(GoldSpotCache.getInstance().getToken());
        assertEquals(3, stopServices().size());
        idleUntil("the sockets closed", () -> server.getOpenSockets().isEmpty());
    }

    @Test
    public void priceAlertMarksMoreUnread() throws Exception {
        GoldSpotMainActivity main = loginToHome("1000002");  // no unread notifications
        main.findViewById(TabMenu.TAB_MOREMENU.getTabId()).performClick();
        idleUntil("the More menu", () -> main.findViewById(R.id.moreGridView) != null);
        View mark = notificationMark(main);
        // The mark must be hidden before the services start, so its later appearance can only come
        // from the pushed price alert.
        assertEquals(View.GONE, mark.getVisibility());
        startServices();
        sendUntil("1000002", NotifyEvent.PRICE_ALERT_UPDATE, () -> notificationMark(main).getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- helpers

    static void sendUntil(String account, NotifyEvent type, BooleanSupplier condition) {
        EventNotification event = new EventNotification();
        event.setEvent(type);
        event.setAccountId(account);
        // The account is both the target of the send and the event's accountId.
        pushUntil(() -> server.sendEvent(account, event), condition);
    }

    static View navigationIcon(GoldSpotMainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    static View notificationMark(GoldSpotMainActivity main) {
        GridView grid = main.findViewById(R.id.moreGridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Picks the grid item whose label equals the notification menu text and returns its
            // haveNoti view; if no item matches, the test fails.
            if (((TextView) item.findViewById(R.id.moreTextView)).getText().toString().equals(
                    main.getString(MoreMenu.MENU_NOTIFICATION.getText()))) {
                return item.findViewById(R.id.haveNoti);
            }
        }
        throw new AssertionError("no notification item");
    }
}
