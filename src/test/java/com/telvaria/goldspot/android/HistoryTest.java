/*
 * Drives the history tab end to end against the server. Orders are placed either through the order
 * screens (send, from OrderTest) or straight through the REST service (confirmedOrderId), and each
 * test then checks what the history list or an order's detail shows. Waits go through idleUntil
 * because the list, the detail and the dialogs appear only after requests answer on the main
 * looper. The empty-history tests expect the account to have no orders when a test begins.
 */
package com.telvaria.goldspot.android;

import static com.telvaria.goldspot.android.OrderTest.historyList;
import static com.telvaria.goldspot.android.OrderTest.openOrder;
import static com.telvaria.goldspot.android.OrderTest.send;
import static com.telvaria.goldspot.android.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.OrderConfirmActivity;
import com.telvaria.goldspot.android.fragments.HistoryListFragment;
import com.telvaria.goldspot.android.model.MobileTrade;
import com.telvaria.goldspot.android.model.TabMenu;
import com.telvaria.goldspot.android.rest.MobileFrontService;
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator;
import com.telvaria.goldspot.android.utils.EncryptUtil;
import com.telvaria.goldspot.android.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** History: the list, its pages and refresh, the detail of an order, deleting an order. */
public class HistoryTest extends GoldSpotTestCase {

    @Test
    public void noOrdersShowsNoDataText() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        // The message view may not exist yet while the tab loads, hence the type check before its
        // visibility is read.
        idleUntil("the no-data text", () -> main.findViewById(R.id.msgView) instanceof TextView
                && main.findViewById(R.id.msgView).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.msg_history_nodata_avai), text(main.getWindow().getDecorView(), R.id.msgView));
    }

    @Test
    public void detailOfOrderThenDelete() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // Buys 3 Silver through the order screens, so the detail can later be checked against that
        // quantity.
        OrderConfirmActivity confirm = send(main, openOrder(main, "Silver"), "3");
        confirm.findViewById(R.id.okBtn).performClick();
        // The IV number row shows only once the confirm request has answered, and its text is kept
        // to compare with the detail.
        idleUntil("the IV number", () -> confirm.findViewById(R.id.ivNumberRow).getVisibility() == View.VISIBLE);
        String iv = text(confirm.getWindow().getDecorView(), R.id.order_ivNumber);

        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        RecyclerView list = historyList(main);
        // The only order, placed above, is the first row.
        list.getChildAt(0).performClick();
        idleUntil("the detail", () -> main.findViewById(R.id.deleteOrderBtn) != null);
        View detail = main.getWindow().getDecorView();
        System.out.println("Detail: " + screenTexts(detail));
        assertEquals(iv, text(detail, R.id.order_ivNumber));
        assertEquals("3", text(detail, R.id.order_quantity));

        main.findViewById(R.id.deleteOrderBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the empty list", () -> main.findViewById(R.id.msgView) != null
                && main.findViewById(R.id.msgView).getVisibility() == View.VISIBLE);
        // detail is the window's root view, so this finds the message view that replaced the
        // detail after the delete.
        assertEquals(main.getString(R.string.msg_history_nodata_avai), text(detail, R.id.msgView));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // 52 orders is two more than the 50 the first load is expected to hold, so scrolling to
        // the last loaded row (index 49) must fetch a second page of 2.
        for (int i = 0; i < 52; i++) {
            confirmedOrderId();
        }
        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        RecyclerView list = historyList(main);
        assertEquals(50, list.getAdapter().getItemCount());
        list.scrollToPosition(49);
        idleUntil("the next page", () -> list.getAdapter().getItemCount() == 52);
    }

    @Test
    public void pullToRefreshShowsNewOrders() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        idleUntil("the no-data text", () -> main.findViewById(R.id.msgView) instanceof TextView
                && main.findViewById(R.id.msgView).getVisibility() == View.VISIBLE);
        // Placed after the empty list showed, so it appears only if the refresh below asks the
        // server again.
        confirmedOrderId();
        ((HistoryListFragment) fragmentIn(main, R.id.mainFrame).getChildFragmentManager()
                .findFragmentById(R.id.parentLayout)).onRefresh();
        RecyclerView list = historyList(main);
        idleUntil("the new order alone", () -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void deletingAnOrderAlreadyGoneShowsTheMessage() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        String orderId = confirmedOrderId();
        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        historyList(main).getChildAt(0).performClick();
        idleUntil("the detail", () -> main.findViewById(R.id.deleteOrderBtn) != null);
        // Deletes the order behind the app's back, so the app's delete below reaches an order the
        // server no longer has.
        api().deleteOrder(token(null), orderId);

        main.findViewById(R.id.deleteOrderBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the message shows, then the list returns (its progress dialog comes after the message)
        idleUntil("the message", () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> screenTexts(
                dialog.getWindow().getDecorView()).contains(main.getString(R.string.msg_order_RECORD_NOT_FOUND))));
    }

    @Test
    public void detailStaysWhenTheUserReturnsToTheApp() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        confirmedOrderId();
        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        historyList(main).getChildAt(0).performClick();
        idleUntil("the detail", () -> main.findViewById(R.id.deleteOrderBtn) != null);
        String iv = text(main.getWindow().getDecorView(), R.id.order_ivNumber);

        // With the detail open, the app goes to the background and comes back, and the detail and
        // its IV number must still be there.
        PortfolioTest.leaveAndReturn(main);
        assertNotNull(main.findViewById(R.id.deleteOrderBtn));
        assertEquals(iv, text(main.getWindow().getDecorView(), R.id.order_ivNumber));

        // Back leaves the detail for the list.
        main.onBackPressed();
        historyList(main);
    }

    /** Places and confirms a buy of 1 Silver through the app's REST service, as the order screens do. */
    private static String confirmedOrderId() throws Exception {
        MobileTrade trade = new MobileTrade();
        trade.setProductCode("99996");
        trade.setSide("B");
        trade.setQuantity("1");
        // tradeNew creates the order with the default token, and its id is needed both for the
        // confirm token and as the return value.
        String orderId = api().tradeNew(token(null), trade).getMobileTrade().getOrderId();
        api().tradeConfirm(token(orderId), "99996", "B");
        return orderId;
    }

    /**
     * A null orderId gives the default token, and any other value gives the trade-confirm token,
     * which also takes the order id. Either one is built from the cached branch code, Android id
     * and token and then encrypted with the cached public key, so it needs a logged-in session in
     * the cache.
     */
    private static String token(String orderId) throws Exception {
        GoldSpotCache cache = GoldSpotCache.getInstance();
        TokenUtil tokens = new TokenUtil();
        return EncryptUtil.encryptForRequest(orderId == null
                ? tokens.getDefaultToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken())
                : tokens.getTradeConfirmToken(cache.getBranchCode(), cache.getAndroidId(), cache.getToken(), orderId),
                cache.getPublicKey());
    }

    private static MobileFrontService api() {
        return MobileRestServiceGenerator.createAPIService();
    }
}
