package com.telvaria.goldspot.android;

import static com.telvaria.goldspot.android.OrderTest.awaitMessage;
import static com.telvaria.goldspot.android.OrderTest.dialogText;
import static com.telvaria.goldspot.android.OrderTest.historyList;
import static com.telvaria.goldspot.android.OrderTest.login;
import static com.telvaria.goldspot.android.OrderTest.openOrder;
import static com.telvaria.goldspot.android.OrderTest.send;
import static com.telvaria.goldspot.android.OrderTest.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.OrderConfirmActivity;
import com.telvaria.goldspot.android.model.TabMenu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** History: the list, the detail of an order, deleting an unmatched order. */
public class HistoryTest extends GoldSpotTestCase {

    @After
    public void leaveApp() throws Exception {
        OrderTest.closeScreens();
    }

    @Test
    public void noOrdersShowsNoDataText() {
        GoldSpotMainActivity main = login();
        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        idleUntil("the no-data text", () -> main.findViewById(R.id.msgView) instanceof TextView
                && main.findViewById(R.id.msgView).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.msg_history_nodata_avai), text(main.getWindow().getDecorView(), R.id.msgView));
    }

    @Test
    public void detailOfOrderThenDelete() {
        GoldSpotMainActivity main = login();
        OrderConfirmActivity confirm = send(main, openOrder(main, "Silver"), "3");
        confirm.findViewById(R.id.okBtn).performClick();
        idleUntil("the IV number", () -> confirm.findViewById(R.id.ivNumberRow).getVisibility() == View.VISIBLE);
        String iv = text(confirm.getWindow().getDecorView(), R.id.order_ivNumber);

        main.changeTab(TabMenu.TAB_HISTORY.ordinal());
        RecyclerView list = historyList(main);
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
        assertEquals(main.getString(R.string.msg_history_nodata_avai), text(detail, R.id.msgView));
    }
}
