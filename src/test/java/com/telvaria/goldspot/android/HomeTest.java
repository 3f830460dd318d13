/*
 * Drives the home tab of the main screen through the UI after logging in, and checks how the
 * product list reacts to price pushes, system updates, taps, the settings editor, news and a lost
 * or unreachable server. Each test logs in with loginToHome, then reads rows through the list
 * adapter: position finds a product by name, rowView builds that row, and row, tap and mark work
 * on it. homeChild tells which screen the home tab shows, since list, settings, order and news
 * replace each other inside it. Anything that arrives over the sockets is awaited with pushUntil,
 * which repeats a server push until the screen changes.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.LoginActivity;
import com.telvaria.goldspot.android.fragments.HomeProductListFragment;
import com.telvaria.goldspot.android.fragments.HomeProductSettingFragment;
import com.telvaria.goldspot.android.fragments.NewsDetailFragment;
import com.telvaria.goldspot.android.fragments.OrderFragment;
import com.telvaria.goldspot.android.model.HomeProduct;
import com.telvaria.goldspot.android.model.SystemUpdate;
import com.telvaria.goldspot.android.model.TabMenu;
import com.woxthebox.draglistview.TableView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Home: live prices and states of the account's products, order, product settings, news. */
public class HomeTest extends GoldSpotTestCase {

    @Test
    public void priceFeedUpdatesRowsWithUpAndDownMarks() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        startServices();
        // The first prices must already be on screen, so the next change is compared against
        // values that were really shown.
        waitForFirstPrices(main);
        server.setPrice("99991", 41100, 40900);
        idleUntil("the new price", () -> row(main, "Gold 96.5%").contains("41,100.00"));
        // The buy price went from the 41,050.00 waited for in waitForFirstPrices to 41,100.00, so
        // its background must come from the up drawable; the sell side is expected to have
        // dropped.
        assertEquals(R.drawable.bg_price_up, mark(main, "Gold 96.5%", R.id.buyPrice));
        assertEquals(R.drawable.bg_price_down, mark(main, "Gold 96.5%", R.id.sellPrice));
        // Silver was pushed with the same 28,500/28,300 it already had, so its row holds only its
        // name and the two prices.
        assertEquals(Arrays.asList("Silver", "28,500.00", "28,300.00"), row(main, "Silver"));
    }

    @Test
    public void closedOrFrozenSystemMarksRowsAndBlocksTap() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        startServices();
        waitForFirstPrices(main);
        // With normalTrade false the rows read "Market closed", and a tap must leave the list in
        // place instead of opening an order.
        server.setSystemUpdate(systemUpdate(false, false));
        idleUntil("the closed mark", () -> row(main, "Gold 96.5%").contains("Market closed"));
        tap(main, "Gold 96.5%");
        assertTrue(homeChild() instanceof HomeProductListFragment);

        // Freezing with trading enabled shows "Updating" instead, and taps are blocked the same
        // way.
        server.setSystemUpdate(systemUpdate(true, true));
        idleUntil("the frozen mark", () -> row(main, "Silver").contains("Updating"));
        tap(main, "Silver");
        assertTrue(homeChild() instanceof HomeProductListFragment);
    }

    @Test
    public void tapOpensOrderForTradableProductOnly() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        // A product marked "View only" stays on the list when tapped, while a tradable one opens
        // OrderFragment.
        assertTrue(row(main, "Gold Spot").contains("View only"));
        tap(main, "Gold Spot");
        assertTrue(homeChild() instanceof HomeProductListFragment);
        tap(main, "Gold 96.5%");
        assertTrue(homeChild() instanceof OrderFragment);
    }

    @Test
    public void productSettingsSaveTheNewChoice() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        TableView table = openSettings(main);
        // Column 0 is the account's own list and column 1 the other products; the own list starts
        // with three entries, so row 3 appends at its end.
        table.moveItem(1, 0, 0, 3);  // Gold 99.99% (the only other product) into my list
        table.moveItem(0, 1, 1, 0);  // Silver out of it
        main.findViewById(R.id.correctBtn).performClick();
        idleUntil("the saved message", () -> dialogText().equals(main.getString(R.string.msg_product_setting_update_success)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the saved message returns to the list, and the wait also needs the adapter to hold
        // the three saved products before positions are read.
        idleUntil("the list", () -> homeChild() instanceof HomeProductListFragment && rows(main).getAdapter() != null
                && rows(main).getAdapter().getCount() == 3);
        // Gold 99.99% went in at index 3, and removing Silver from index 1 shifts it to 2.
        assertEquals(2, position(main, "Gold 99.99%"));
        assertEquals(-1, position(main, "Silver"));
    }

    @Test
    public void emptyOwnListIsNotSaved() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        TableView table = openSettings(main);
        // Three moves from the top of column 0 take out every one of the own list's three
        // products.
        for (int i = 0; i < 3; i++) {
            table.moveItem(0, 0, 1, 0);
        }
        main.findViewById(R.id.correctBtn).performClick();
        // The condition is true at once, so this only lets idleUntil run before the dialog text is
        // read.
        idleUntil("the dialog", () -> true);
        // Saving is refused with the required-list message, and the settings screen stays open.
        assertEquals(main.getString(R.string.msg_product_setting_mylist_required), dialogText());
        assertTrue(homeChild() instanceof HomeProductSettingFragment);
    }

    @Test
    public void newsHeadlineOpensItsDetail() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        ListView news = main.findViewById(R.id.homeNewsList);
        // The list starts with two headlines; the second is clicked, and its detail must show that
        // headline's body text.
        idleUntil("the headlines", () -> news.getChildCount() == 2);
        news.performItemClick(news.getChildAt(1), 1, 1);
        idleUntil("the news detail", () -> homeChild() instanceof NewsDetailFragment
                && screenTexts(homeChild().getView()).contains("Solar panel makers kept buying silver, supporting prices near recent highs."));
    }

    @Test
    public void expiredSessionSendsHomeToLogin() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        // After the restart the server is reachable again, but the session from the login is no
        // longer accepted, so reloading the list is expected to start LoginActivity.
        server.stop();
        server.start();
        main.findViewById(TabMenu.TAB_HOME.getTabId()).performClick();  // reselect: the list loads again
        idleUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        follow(main, LoginActivity.class);
    }

    @Test
    public void unreachableServerShowsErrorInsteadOfRetryingForever() throws Exception {
        GoldSpotMainActivity main = loginToHome(ACCOUNT);
        server.stop();
        main.findViewById(TabMenu.TAB_HOME.getTabId()).performClick();  // reselect: the list loads again
        // With the server down, settle has to return, and then the latest dialog must be the
        // no-connectivity message.
        settle();
        assertEquals(main.getString(R.string.msg_dialog_noconnectivity_found), dialogText());
    }

    // ---------------------------------------------------------------- helpers

    static GoldSpotMainActivity loginToHome(String account) {
        GoldSpotMainActivity main = loginToMain(account);
        // Waits until the home tab shows the product list fragment with at least one drawn row, so
        // callers can read rows at once.
        idleUntil("the product list", () -> homeChild() instanceof HomeProductListFragment && rows(main).getChildCount() > 0);
        return main;
    }

    static Fragment homeChild() {
        Fragment home = TabMenu.TAB_HOME.getFragment();
        // The home tab's screens sit in parentLayout of the home fragment's child manager;
        // findFragmentById gives null when none is attached.
        return home.getChildFragmentManager().findFragmentById(R.id.parentLayout);
    }

    static ListView rows(GoldSpotMainActivity main) {
        return main.findViewById(R.id.listViewId);
    }

    /** The texts of the product's row, or none when it is not listed. */
    static List<String> row(GoldSpotMainActivity main, String name) {
        View row = rowView(main, name);
        // An empty list for a missing product lets callers use contains without a null check.
        return row == null ? Arrays.asList() : screenTexts(row);
    }

    /** The product's row as the list draws it (the list may be taller than the screen). */
    static View rowView(GoldSpotMainActivity main, String name) {
        int position = position(main, name);
        // Passing null as convertView makes the adapter build a fresh row, so rows scrolled off
        // screen can be read too; -1 from position gives null.
        return position < 0 ? null : rows(main).getAdapter().getView(position, null, rows(main));
    }

    static int position(GoldSpotMainActivity main, String name) {
        // Names are compared on each adapter item's product; the first match wins, and -1 means
        // not listed.
        for (int i = 0; i < rows(main).getAdapter().getCount(); i++) {
            if (name.equals(((HomeProduct) rows(main).getAdapter().getItem(i)).getProduct().getName())) {
                return i;
            }
        }
        return -1;
    }

    static void tap(GoldSpotMainActivity main, String name) {
        int position = position(main, name);
        // The position doubles as the item id.
        rows(main).performItemClick(rowView(main, name), position, position);
        idleUntil("the tap", () -> true);
    }

    static int mark(GoldSpotMainActivity main, String name, int priceId) {
        // Returns the resource id the price view's background was inflated from, for comparison
        // with the up and down drawables.
        return shadowOf(rowView(main, name).findViewById(priceId).getBackground()).getCreatedFromResId();
    }

    static SystemUpdate systemUpdate(boolean normalTrade, boolean freezing) {
        SystemUpdate update = new SystemUpdate();
        update.setNormalTradeEnable(normalTrade);
        update.setTradeFreezing(freezing);
        return update;
    }

    static TableView openSettings(GoldSpotMainActivity main) {
        main.findViewById(R.id.editBtn).performClick();
        idleUntil("the product settings", () -> homeChild() instanceof HomeProductSettingFragment);
        return main.findViewById(R.id.productTableView);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, or one without the alert body text, yields an empty string, so wait
        // conditions can compare without null checks.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.body_alert_text);
        return text == null ? "" : text.getText().toString();
    }

    /** The feed sends the prices when its socket opens; the server pushes them again (Silver unchanged) until they show. */
    static void waitForFirstPrices(GoldSpotMainActivity main) {
        // The condition checks Gold 96.5% at 41,050.00, a price the Silver push does not touch, so
        // the push serves only to make the server send again.
        pushUntil(() -> server.setPrice("99996", 28500, 28300), () -> row(main, "Gold 96.5%").contains("41,050.00"));
    }

    /** Has the server push again until the sockets, which connect in the background, have delivered it. */
    static void pushUntil(Runnable push, BooleanSupplier condition) {
        // At most 40 rounds; the condition is checked first, so nothing is pushed once it already
        // holds.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            push.run();
            // Each round idles up to 500 ms of wall-clock time while checking, which bounds the
            // whole wait near 20 seconds before the final assertion fails.
            long end = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
                idleUntil("a moment", () -> true);
            }
        }
        assertTrue("the push took effect", condition.getAsBoolean());
    }
}
