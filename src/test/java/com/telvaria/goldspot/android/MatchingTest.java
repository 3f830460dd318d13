/*
 * Drives the More tab's Matching screen end to end through its views, using orders the test first
 * places with PortfolioTest.placeOrder. openMatching taps the Matching cell and waits out the
 * access check, and openProduct opens one product's order cards. Each test then selects sell and
 * buy cards and checks the selection counts, the signed total and whether Submit is enabled.
 * submit taps Submit and Confirm and returns the next message dialog, which message() finds while
 * skipping progress dialogs. Every step waits with idleUntil and calls layout() before it reads
 * any view, because the screens change only after queued work runs.
 */
package com.telvaria.goldspot.android;

import static com.telvaria.goldspot.android.PortfolioTest.child;
import static com.telvaria.goldspot.android.PortfolioTest.layout;
import static com.telvaria.goldspot.android.PortfolioTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.fragments.MatchingFragment;
import com.telvaria.goldspot.android.fragments.MatchingOrderFragment;
import com.telvaria.goldspot.android.fragments.MoreMenuFragment;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.android.model.TabMenu;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** More -> Matching: the account's open buy and sell orders of a product, matched against each other. */
@Config(qualifiers = "w411dp-h891dp")
public class MatchingTest extends GoldSpotTestCase {

    /**
     * Read fresh on each call, because the More tab's child changes from the menu to Matching and
     * then to the order screen as the test moves on.
     */
    private static Fragment moreChild() {
        return child(TabMenu.TAB_MOREMENU.getFragment());
    }

    /** More tab -> the Matching item of the menu grid, and the answer of GET /canAccessService. */
    private static void openMatching(GoldSpotMainActivity main) {
        main.changeTab(TabMenu.TAB_MOREMENU.ordinal());
        // The grid has child views to click only once the menu fragment has a view and layout()
        // has run.
        idleUntil("the More menu", () -> moreChild() instanceof MoreMenuFragment && moreChild().getView() != null);
        layout();
        GridView grid = moreChild().getView().findViewById(R.id.moreGridView);
        // Treats adapter position i as grid child i, which holds while the grid is not scrolled;
        // it clicks every cell whose item is MENU_MATCHING.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getAdapter().getItem(i) == MoreMenu.MENU_MATCHING) {
                grid.getChildAt(i).performClick();
            }
        }
        // && binds tighter than ||, so the wait ends in one of two cases: Matching is shown and
        // the latest dialog (the check's progress) has closed, or an alert dialog is showing, as
        // it does for a refused account.
        idleUntil("the access check", () -> moreChild() instanceof MatchingFragment
                && ShadowAlertDialog.getLatestDialog() != null && !ShadowAlertDialog.getLatestDialog().isShowing()
                || ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        layout();
    }

    /** Taps the product in the grid and waits for its orders (GET /orderForMatch). */
    private static View openProduct(String name) {
        GridView products = moreChild().getView().findViewById(R.id.matching_grid_view);
        List<String> names = screenTexts(products);
        // Each cell gives two texts, so a name at list index 2k+1 is cell k; for example, index 3
        // gives cell 1. An absent name gives -1, and -1 / 2 is 0 in integer division.
        int index = names.indexOf(name) / 2;   // each cell shows an icon text and the name
        products.performItemClick(products.getChildAt(index), index, 0);
        // The order screen counts as loaded only once its fragment has a view and the loading
        // dialog is no longer showing.
        idleUntil("the orders", () -> moreChild() instanceof MatchingOrderFragment && moreChild().getView() != null
                && !ShadowAlertDialog.getLatestDialog().isShowing());
        layout();
        return moreChild().getView();
    }

    private static void tap(View view) {
        view.performClick();
        // The condition is always true, so this call waits for no state and is used only for the
        // idling that idleUntil does.
        idleUntil("the tap", () -> true);
        layout();
    }

    /** The card's order number stands out from its header (a contrast of 3 at least), selected or not. */
    private static void assertReadable(View card) {
        // getCurrent() picks the background drawable for the header's present state, so the header
        // colour is checked both selected and unselected; the cast requires that drawable to be a
        // ColorDrawable.
        int back = ((ColorDrawable) card.findViewById(R.id.layout_header).getBackground().getCurrent()).getColor();
        double a = Color.luminance(back) + 0.05;
        double b = Color.luminance(((TextView) card.findViewById(R.id.orderNumber)).getCurrentTextColor()) + 0.05;
        // Contrast ratio (L1 + 0.05) / (L2 + 0.05), taken as max over min so the order of the two
        // colours does not matter. White on black gives 1.05 / 0.05 = 21, and two equal colours
        // give 1.
        assertTrue(Math.max(a, b) / Math.min(a, b) >= 3);
    }

    /** Submit, then Confirm in the dialog: POST /processClearPort; returns the answer's dialog. */
    private static AlertDialog submit(View screen) {
        tap(screen.findViewById(R.id.submitMatching));
        // Read right after the tap, the latest alert dialog is the confirmation that Submit
        // opened.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait has to exclude the confirmation itself, or it would end at once on the dialog
        // that was just tapped.
        idleUntil("the answer", () -> message() != confirm && message().isShowing());
        layout();
        return message();
    }

    /** The last message dialog shown (not a progress dialog). */
    private static AlertDialog message() {
        AlertDialog last = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it has to be excluded by name. The last match
            // in shown order wins, and the result is null when no message dialog has been shown.
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) last = (AlertDialog) d;
        }
        return last;
    }

    @Test
    public void matchSellsAgainstBuy() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // One buy of 2 and two sells of 1 on the same product, so the sells together can match the
        // buy.
        placeOrder(main, "99991", true, "2");
        placeOrder(main, "99991", false, "1");
        placeOrder(main, "99991", false, "1");
        openMatching(main);
        View screen = openProduct("Gold 96.5%");
        RecyclerView sells = screen.findViewById(R.id.order_sell_select);
        RecyclerView buys = screen.findViewById(R.id.order_buy_select);
        View submit = screen.findViewById(R.id.submitMatching);
        // the Sell tab first, with its two orders; nothing selected, nothing to submit
        assertEquals(View.VISIBLE, sells.getVisibility());
        assertEquals(View.GONE, buys.getVisibility());
        assertEquals(2, sells.getChildCount());
        assertFalse(submit.isEnabled());

        // Selecting one sell of 1 adds +40,950.00 to the total, and Submit becomes enabled even
        // though no buy is selected.
        tap(sells.getChildAt(0));
        assertTrue(screenTexts(screen).containsAll(List.of("SE: 1", "BU: 0", "Total: +40,950.00")));
        assertReadable(sells.getChildAt(0));
        assertReadable(sells.getChildAt(1));
        assertTrue(submit.isEnabled());   // one side only
        tap(screen.findViewById(R.id.paOrderTypeBuy));
        assertEquals(View.VISIBLE, buys.getVisibility());
        assertReadable(buys.getChildAt(0));
        tap(buys.getChildAt(0));
        assertReadable(buys.getChildAt(0));
        // The buy of 2 subtracts 82,100.00, so 40,950.00 - 82,100.00 = -41,150.00. With 1 sold
        // against 2 bought, Submit is disabled.
        assertTrue(screenTexts(screen).containsAll(List.of("SE: 1", "BU: 2", "Total: -41,150.00")));
        assertFalse(submit.isEnabled());  // unequal quantities
        tap(screen.findViewById(R.id.paOrderTypeSell));
        tap(sells.getChildAt(1));
        // Two sells of 1 against the buy of 2: 2 × 40,950.00 - 82,100.00 = -200.00, and the equal
        // quantities enable Submit.
        assertTrue(screenTexts(screen).containsAll(List.of("SE: 2", "BU: 2", "Total: -200.00")));
        assertTrue(submit.isEnabled());

        AlertDialog success = submit(screen);
        assertTrue(String.valueOf(screenTexts(success.getWindow().getDecorView())), screenTexts(success.getWindow().getDecorView()).contains("Success"));
        // the orders reloaded: none is left open
        idleUntil("the reload", () -> screen.findViewById(R.id.msg_view).getVisibility() == View.VISIBLE);
        // Tapping OK on the success dialog leaves the order screen for the product grid.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the product grid", () -> moreChild() instanceof MatchingFragment);
    }

    @Test
    public void portfolioPaymentRefusedThenBankTransfer() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        placeOrder(main, "99991", true, "20");   // 821,000.00, more than the 500,000.00 cash
        openMatching(main);
        View screen = openProduct("Gold 96.5%");
        tap(screen.findViewById(R.id.paOrderTypeBuy));
        tap(((RecyclerView) screen.findViewById(R.id.order_buy_select)).getChildAt(0));

        AlertDialog refusal = submit(screen);   // pay type PORT, the default
        assertTrue(screenTexts(refusal.getWindow().getDecorView()).contains("Not enough money in your portfolio"));
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The same buy card stays selected, so only the payment type differs from the refused
        // attempt.
        tap(screen.findViewById(R.id.paymentTypeBank));
        AlertDialog success = submit(screen);
        assertTrue(screenTexts(success.getWindow().getDecorView()).contains("Success"));
    }

    @Test
    public void refusedAccessShowsServerMessageAndReturnsToMenu() {
        // The server refuses Matching for this account, so openMatching's wait ends on the showing
        // alert rather than on the Matching screen.
        GoldSpotMainActivity main = loginToMain("1000002");
        openMatching(main);
        idleUntil("the refusal", () -> message() != null && message().isShowing()
                && screenTexts(message().getWindow().getDecorView()).contains("Matching is not open for this account"));
        AlertDialog dialog = message();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping OK on the refusal takes the tab back to the menu grid.
        idleUntil("the More menu", () -> moreChild() instanceof MoreMenuFragment);
    }
}
