/*
 * Tests the notification list opened from the More menu: paging 20 at a time, marking a
 * notification read by expanding it, Read All, failures and the empty account. open() reaches the
 * list through MoreTest.openItem and waits until the first page and the follow-up page request
 * have both been answered. Every test reads the MobileNotification objects straight from the
 * list's adapter. serveNotifications swaps the shared server for one built from a copy of the stub
 * data with a given number of notifications, keeping the original in a field, and the @After
 * method stops the replacement and puts the original back in the field.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.model.MobileNotification;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.server.GoldSpotServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** More > Notifications: the list 20 at a time, expanding marks read, read all, no notifications. */
public class NotificationTest extends GoldSpotTestCase {

    /**
     * Holds the shared server while serveNotifications runs a replacement, and is null when no
     * replacement was made.
     */
    private GoldSpotServer original;


    @After
    public void restoreServer() {
        // Only a test that swapped the server needs this step; for the others the field stays null
        // and nothing is stopped.
        if (original != null) {
            server.stop();
            server = original;
        }
    }

    @Test
    public void expandingMarksReadOnTheServer() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = open(main);
        ExpandableListView list = view.findViewById(R.id.expandListView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.readAllBtn).getVisibility());

        for (int group = 0; group < 2; group++) {
            MobileNotification notice = (MobileNotification) list.getExpandableListAdapter().getGroup(group);
            assertFalse(notice.isNotificationRead());
            // Turns the group position into the list's flat position, which is the index
            // performItemClick expects.
            int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
            list.performItemClick(null, position, 0);
            assertTrue(list.isGroupExpanded(group));
            // Builds the child view from the adapter, so the expanded message is checked without
            // laying out the list.
            View detail = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
            assertEquals(notice.getNotificationMessage(), MoreTest.text(detail, R.id.detailText));
            // Waits for the notification's flag showing that its read mark has been sent, since
            // marking read reaches the server asynchronously.
            idleUntil("the read mark sent", notice::isNotify);
        }
        // With both notifications read, the unread count in the cache drops to 0 and Read All is
        // hidden.
        assertEquals(0, GoldSpotCache.getInstance().getUnNotificationRead());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.readAllBtn).getVisibility());

        MoreTest.back(main); // the server has them as read
        // Reopening the screen fetches the list again, so the read flags checked here come from
        // the server.
        ExpandableListAdapter reloaded = ((ExpandableListView) open(main).findViewById(R.id.expandListView)).getExpandableListAdapter();
        assertTrue(((MobileNotification) reloaded.getGroup(0)).isNotificationRead());
        assertTrue(((MobileNotification) reloaded.getGroup(1)).isNotificationRead());
    }

    @Test
    public void readAllMarksEveryOneAndClearsTheBell() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = open(main);
        ExpandableListAdapter adapter = ((ExpandableListView) view.findViewById(R.id.expandListView)).getExpandableListAdapter();
        view.findViewById(R.id.readAllBtn).performClick();
        // Read All counts as done once the button is no longer visible.
        idleUntil("all read", () -> view.findViewById(R.id.readAllBtn).getVisibility() != View.VISIBLE);
        assertEquals(0, GoldSpotCache.getInstance().getUnNotificationRead());
        assertTrue(((MobileNotification) adapter.getGroup(0)).isNotificationRead());
        assertTrue(((MobileNotification) adapter.getGroup(1)).isNotificationRead());

        MoreTest.back(main);
        GridView grid = main.findViewById(R.id.moreGridView);
        // The bell's cell position comes from the cached menu list, and the cell is freshly built
        // by the adapter, so it shows the current badge state.
        int bell = GoldSpotCache.getInstance().getMoreMenuList().indexOf(MoreMenu.MENU_NOTIFICATION);
        assertEquals(View.GONE, grid.getAdapter().getView(bell, null, grid).findViewById(R.id.haveNoti).getVisibility());
    }

    @Test
    public void comingBackToTheListShowsEachNotificationOnce() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        ExpandableListView list = open(main).findViewById(R.id.expandListView);
        system(main).pause().resume(); // the user comes back to the app: the list is loaded again
        settle();
        // The reload after resume pages in again, and the test waits until the list's last group
        // has an id other than "0" before it counts the groups.
        idleUntil("the end of the list", () -> !"0".equals(((MobileNotification) list.getExpandableListAdapter()
                .getGroup(list.getExpandableListAdapter().getGroupCount() - 1)).getNotificationId()));
        awaitAnswers();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Two groups with different ids mean the reload did not append a second copy of the list.
        assertFalse(((MobileNotification) adapter.getGroup(0)).getNotificationId()
                .equals(((MobileNotification) adapter.getGroup(1)).getNotificationId()));
    }

    @Test
    public void readAllFailureClosesTheProgress() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = open(main);
        // Restarting the process drops the session, so the Read All request fails before it is
        // sent.
        restartProcess(); // the session is gone, so the request cannot be made
        view.findViewById(R.id.readAllBtn).performClick();
        assertEquals(main.getString(R.string.msg_unexpected_error), MoreTest.dialogText());
        // Besides the error message, no progress dialog may be left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @Test
    public void twentyAtATimeMoreOnScrolling() throws Exception {
        serveNotifications(25);
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        ExpandableListView list = open(main).findViewById(R.id.expandListView);
        // The first page holds 20 of the 25 notifications, newest first, so "Notice 25" is at the
        // top.
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Notice 25", ((MobileNotification) list.getExpandableListAdapter().getGroup(0)).getNotificationTitle());

        // Selecting the 20th row, the last one loaded, reaches the end of the list and triggers
        // the request for the next page.
        list.setSelection(19);
        idleUntil("the next page", () -> list.getExpandableListAdapter().getGroupCount() == 25
                && "Notice 1".equals(((MobileNotification) list.getExpandableListAdapter().getGroup(24)).getNotificationTitle()));
        settle();
        assertEquals(25, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void noNotificationsShowsNoRecordText() {
        // An account with no notifications, which makes the screen show its no-record text instead
        // of the list.
        GoldSpotMainActivity main = loginToMain("1000002");
        View view = MoreTest.openItem(main, MoreMenu.MENU_NOTIFICATION).getView();
        TextView msg = view.findViewById(R.id.msgView);
        idleUntil("the no-record text", () -> msg.getVisibility() == View.VISIBLE && msg.length() > 0);
        assertEquals(main.getString(R.string.msg_notification_RECORD_NOT_FOUND), msg.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.expandListView).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the notifications and waits for the first page. */
    private static View open(GoldSpotMainActivity main) {
        View view = MoreTest.openItem(main, MoreMenu.MENU_NOTIFICATION).getView();
        ExpandableListView list = view.findViewById(R.id.expandListView);
        // The adapter is set only once the first answer has arrived.
        idleUntil("the notifications", () -> list.getExpandableListAdapter() != null);
        settle(); // the list fits on the screen, so the next page (none) is asked for at once
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The wait ends only when the last group's id is not "0", so the test does not read the
        // list while the next-page request is still under way.
        idleUntil("the end of the list", () -> !"0".equals(((MobileNotification) adapter.getGroup(adapter.getGroupCount() - 1)).getNotificationId()));
        return view;
    }

    /** A server whose plain account has the given number of notifications, "Notice 1" the oldest. */
    private void serveNotifications(int count) throws Exception {
        // The replacement server reads a private copy of the stub directory, so the shared files
        // are never changed.
        Path dir = Files.createTempDirectory("goldspot-server");
        Files.copy(Paths.get("stubs/server/mob_private.key"), dir.resolve("mob_private.key"));
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/server-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray notes = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject note = new JsonObject();
            note.addProperty("title", "Notice " + i);
            note.addProperty("message", "Message " + i);
            notes.add(note);
        }
        // Replaces the first account's notifications; the titles run from "Notice 1" to "Notice "
        // + count.
        data.getAsJsonArray("accounts").get(0).getAsJsonObject().add("notifications", notes);
        Files.write(dir.resolve("server-data.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        // The original is kept before it is stopped, so the @After method can put it back.
        original = server;
        server.stop();
        // Starts the replacement from the temporary directory, passing 0 as the constructor's
        // second argument.
        server = new GoldSpotServer(dir.toString(), 0);
        server.start();
    }
}
