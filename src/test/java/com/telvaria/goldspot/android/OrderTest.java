/*
 * Robolectric tests that log in, tap a product on Home, send an order from OrderFragment and
 * confirm it in OrderConfirmActivity against the test `server`, checking what each screen shows.
 * The static helpers are built to be chained: openOrder calls startPrices, then taps the row, and
 * send follows the activity that main started to reach the confirmation. Dialog checks go through
 * ShadowDialog's latest dialog, so awaitMessage must come before dialogText whenever the message
 * arrives only after the main looper has run. The calls must come in this order: loginToMain, then
 * openOrder, then send, then the confirm screen's OK button.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.OrderConfirmActivity;
import com.telvaria.goldspot.android.fragments.HomeProductListFragment;
import com.telvaria.goldspot.android.fragments.OrderFragment;
import com.telvaria.goldspot.android.model.HomeProduct;
import com.telvaria.goldspot.android.model.TabMenu;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Place an order on Home and confirm it in OrderConfirmActivity. */
public class OrderTest extends GoldSpotTestCase {

    @Test
    public void orderPlacedOnHomeIsConfirmed() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        OrderFragment order = openOrder(main, "Gold 96.5%");
        View view = order.getView();
        // The order screen's figures are read only after the credit limit text is non-empty, so
        // they come from a fully loaded screen.
        idleUntil("the credit limit", () -> text(view, R.id.creditLimit).length() > 0);
        System.out.println("Order: " + screenTexts(view));
        // The confirm screen must show the same formatted price, "41,050.00", that the order
        // screen shows.
        assertEquals("41,050.00", text(view, R.id.order_price));

        OrderConfirmActivity confirm = send(main, order, "2");
        View screen = confirm.getWindow().getDecorView();
        System.out.println("Confirm: " + screenTexts(screen));
        assertEquals("41,050.00", text(screen, R.id.order_price));
        assertEquals("2", text(screen, R.id.order_quantity));

        confirm.findViewById(R.id.okBtn).performClick();
        // The IV number row is hidden until the confirmation has been answered, so its visibility
        // is the signal that the confirmation is done.
        idleUntil("the IV number", () -> confirm.findViewById(R.id.ivNumberRow).getVisibility() == View.VISIBLE);
        System.out.println("Confirmed: " + screenTexts(screen));
        assertTrue(text(screen, R.id.order_ivNumber).startsWith("IV"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.backToTradeBtn).getVisibility());

        // back to trade: Home again; the History tab lists the order first
        confirm.findViewById(R.id.backToTradeBtn).performClick();
        // follow takes the activity that confirm started and checks that it is a
        // GoldSpotMainActivity.
        GoldSpotMainActivity home = follow(confirm, GoldSpotMainActivity.class);
        home.changeTab(TabMenu.TAB_HISTORY.ordinal());
        RecyclerView list = historyList(home);
        System.out.println("History: " + screenTexts(list));
        // The first History row joins the side, the product name and the price, as in "Buy Gold
        // 96.5% @41,050.00".
        assertEquals("Buy Gold 96.5% @41,050.00", text(list.getChildAt(0), R.id.his_list_product));
    }

    @Test
    public void orderNeedsQuantityAndShowsRefusal() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        OrderFragment order = openOrder(main, "Gold 96.5%");
        View view = order.getView();
        idleUntil("the credit limit", () -> text(view, R.id.creditLimit).length() > 0);

        // With no quantity typed, the refusal dialog is already there right after the click, so
        // dialogText is read without awaitMessage.
        view.findViewById(R.id.sendBtn).performClick();
        assertEquals(main.getString(R.string.msg_order_quantity_required), dialogText());

        ((EditText) view.findViewById(R.id.order_quantity)).setText("101");
        // The quantity 101 is one over the 100 Baht limit in the message. That message is not a
        // string resource, and the test waits for it with awaitMessage.
        view.findViewById(R.id.sendBtn).performClick();
        awaitMessage();
        assertEquals("The quantity is over your limit of 100 Baht", dialogText());
        // The dialog is dismissed so that it no longer sits over the screen when the toolbar is
        // clicked.
        ShadowDialog.getLatestDialog().dismiss();

        // the toolbar's back icon returns to the product list
        clickNavigation(main);
        idleUntil("the product list", () -> homeChild(main) instanceof HomeProductListFragment);
    }

    @Test
    public void priceChangedBeforeConfirmGoesHome() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        OrderConfirmActivity confirm = send(main, openOrder(main, "Silver"), "1");
        // Silver's price is changed after send but before OK, so the confirmation meets a price
        // different from the one that was ordered.
        server.setPrice("99996", 28600, 28400);
        confirm.findViewById(R.id.okBtn).performClick();
        awaitMessage();
        assertEquals(confirm.getString(R.string.msg_order_PRICE_CHANGE), dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("Home", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        follow(confirm, GoldSpotMainActivity.class);
    }

    @Test
    public void confirmationOutlastsTurningTheScreen() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        OrderConfirmActivity confirm = send(main, openOrder(main, "Gold 96.5%"), "1");
        // system(confirm) gives a controller over the running activity, so that recreate() turns
        // the screen as the system would.
        ActivityController<OrderConfirmActivity> screen = system(confirm);
        OrderConfirmActivity turned;
        synchronized (server) {   // the server answers once the screen has turned
            confirm.findViewById(R.id.okBtn).performClick();
            screen.recreate();
            turned = screen.get();
            // While the request is still pending, the destroyed instance holds no dialog and the
            // new instance shows a ProgressDialog. The progress state therefore passes to the
            // recreated screen.
            assertNull(dialogOf(confirm));
            assertTrue(dialogOf(turned) instanceof ProgressDialog);
        }
        idleUntil("the IV number", () -> turned.findViewById(R.id.ivNumberRow).getVisibility() == View.VISIBLE);
        assertTrue(text(turned.getWindow().getDecorView(), R.id.order_ivNumber).startsWith("IV"));
        // Once the answer has reached the turned screen, its progress dialog is gone as well.
        assertNull(dialogOf(turned));
    }

    @Test
    public void countdownRunningOutGoesHome() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        OrderConfirmActivity confirm = send(main, openOrder(main, "Silver"), "1");
        View screen = confirm.getWindow().getDecorView();
        // The countdown starts at 15. After 5 seconds of main-looper time it reads 10 (15 − 5),
        // and no activity has started yet. After 10 more seconds, 15 in all, Home is started.
        assertEquals("15", text(screen, R.id.countdownText));
        // idleFor moves the main looper's clock forward and runs the delayed tasks that fall due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("10", text(screen, R.id.countdownText));
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        follow(confirm, GoldSpotMainActivity.class);
    }

    // ------------------------------------------------------------------ helpers (also used by HistoryTest)

    /** Starts the sockets the main screen asked for, and waits for the prices on Home. */
    public static void startPrices(GoldSpotMainActivity main) {
        // the Home tab settles first (a main screen opened after an order passes through the order screen)
        idleUntil("the product list", () -> homeChild(main) instanceof HomeProductListFragment
                && homeChild(main).isResumed() && product(main, 0) != null);
        // The services start only once the list has a first row, because the price wait below
        // reads that row.
        startServices();
        // the feed's first frame is sometimes lost after a server restart: the server pushes its prices again
        idleUntil("the prices on Home", () -> {
            // On each poll, the current price of 99991 is written back unchanged, in the order
            // getPrice returns it. This makes the server push it again until the first row's buy
            // price is above zero.
            double[] price = server.getPrice("99991", "A");
            server.setPrice("99991", price[0], price[1]);
            return product(main, 0).getBuyPrice() > 0;
        });
    }

    /** Taps the named product on Home and returns the order screen. */
    public static OrderFragment openOrder(GoldSpotMainActivity main, String name) {
        startPrices(main);
        ListView list = main.findViewById(R.id.listViewId);
        // A list child's index equals its adapter position only while the list is not scrolled.
        // Every row whose name matches is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(product(main, i).getProduct().getName())) {
                // The position i is passed both as the position and as the row id.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        idleUntil("the order screen", () -> homeChild(main) instanceof OrderFragment);
        return (OrderFragment) homeChild(main);
    }

    /** Types the quantity, sends the order and follows to the confirmation screen. */
    public static OrderConfirmActivity send(GoldSpotMainActivity main, OrderFragment order, String quantity) {
        settle();   // the credit limit first: the screen takes no order while it loads
        ((EditText) order.getView().findViewById(R.id.order_quantity)).setText(quantity);
        order.getView().findViewById(R.id.sendBtn).performClick();
        // The confirmation counts as reached once main has started its next activity. follow then
        // returns that activity as OrderConfirmActivity.
        idleUntil("the confirmation", () -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, OrderConfirmActivity.class);
    }

    /** The History list once it holds rows. */
    public static RecyclerView historyList(GoldSpotMainActivity main) {
        // Home's ListView and History's RecyclerView share the id listViewId. The instanceof check
        // waits for the History list to replace Home's, and then for its first row.
        idleUntil("the history", () -> main.findViewById(R.id.listViewId) instanceof RecyclerView
                && ((RecyclerView) main.findViewById(R.id.listViewId)).getChildCount() > 0);
        return main.findViewById(R.id.listViewId);
    }

    /** Waits for a message dialog (not the progress one). */
    public static void awaitMessage() {
        // The progress dialog has no body_alert_text view, so looking for that view tells a
        // message dialog apart from it.
        idleUntil("a message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.body_alert_text) != null);
    }

    /** The message of the dialog on screen. */
    public static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.body_alert_text);
    }

    /**
     * The toolbar's navigation icon is one of its ImageButton children. Every ImageButton child of
     * the toolbar is clicked.
     */
    static void clickNavigation(GoldSpotMainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The method returns null instead of throwing while the list or its adapter is missing, or the
     * position is past the count, so idleUntil conditions can poll it safely.
     */
    static HomeProduct product(GoldSpotMainActivity main, int position) {
        ListView list = main.findViewById(R.id.listViewId);
        return list == null || list.getAdapter() == null || list.getCount() <= position ? null
                : (HomeProduct) list.getAdapter().getItem(position);
    }

    /**
     * The Home tab's fragment sits in mainFrame, and the screen it currently shows (the product
     * list or the order) sits in its parentLayout.
     */
    static Fragment homeChild(GoldSpotMainActivity main) {
        return fragmentIn(main, R.id.mainFrame).getChildFragmentManager().findFragmentById(R.id.parentLayout);
    }

    /**
     * The view under id must be a TextView, and it must be present under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
