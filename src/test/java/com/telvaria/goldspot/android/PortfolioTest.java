/*
 * Robolectric tests of the Portfolio tab's pages and of the detail screen, run after orders placed
 * through the same order and confirm screens that a user goes through. placeOrder opens the order
 * screen through HomeMainFragment's listener, sends the order, and confirms it until "back to
 * trade" shows. openPortfolio switches tabs and waits for the tab's loading dialog to close. page
 * then picks the laid-out pager page of a given type. The fixed screen qualifiers give the pages
 * real heights, and page relies on those heights. Each test runs loginToMain, then placeOrder,
 * then openPortfolio, then page.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.OrderConfirmActivity;
import com.telvaria.goldspot.android.fragments.HomeMainFragment;
import com.telvaria.goldspot.android.fragments.OrderFragment;
import com.telvaria.goldspot.android.fragments.PortARAPFragment;
import com.telvaria.goldspot.android.fragments.PortAccrualFragment;
import com.telvaria.goldspot.android.fragments.PortGraphFragment;
import com.telvaria.goldspot.android.fragments.PortMoneyFragment;
import com.telvaria.goldspot.android.fragments.PortProductFragment;
import com.telvaria.goldspot.android.fragments.PortfolioDetailFragment;
import com.telvaria.goldspot.android.fragments.PortfolioTabFragment;
import com.telvaria.goldspot.android.model.TabMenu;
import com.telvaria.goldspot.android.utils.AppUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The Portfolio tab (five pages over GET /portfolio/new) and its detail screen, with the orders the account placed. */
@Config(qualifiers = "w411dp-h891dp")
public class PortfolioTest extends GoldSpotTestCase {

    /** Home: taps a product (as its row does), orders on the order screen and confirms it. */
    static void placeOrder(GoldSpotMainActivity main, String code, boolean buy, String quantity) {
        // The price is read before the order screen opens, and it is passed to the listener in the
        // order getPrice returns it.
        double[] price = server.getPrice(code, "A");
        HomeMainFragment home = (HomeMainFragment) TabMenu.TAB_HOME.getFragment();
        idleUntil("the product list", () -> AppUtil.getProduct(code) != null);   // the rows the user taps
        home.onOrderChangeStateListener(code, price[0], price[1]);
        // The wait also requires the fragment's view, because the next lines read the fields on
        // that view.
        idleUntil("the order screen", () -> child(home) instanceof OrderFragment && child(home).getView() != null);
        View order = child(home).getView();
        settle();   // the credit limit first: the screen takes no order while it loads
        ((RadioButton) order.findViewById(buy ? R.id.orderBuy : R.id.orderSell)).setChecked(true);
        ((EditText) order.findViewById(R.id.order_quantity)).setText(quantity);
        order.findViewById(R.id.sendBtn).performClick();
        idleUntil("the confirmation", () -> shadowOf(main).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = follow(main, OrderConfirmActivity.class);
        // OK sends the confirmation. "Back to trade" becomes visible only once it has been
        // answered, so placeOrder returns with the order in place.
        confirm.findViewById(R.id.okBtn).performClick();
        idleUntil("the confirmed order", () -> confirm.findViewById(R.id.backToTradeBtn).getVisibility() == View.VISIBLE);
    }

    /** The fragment a tab shows, once it is there. */
    static Fragment child(Fragment tab) {
        // getChildFragmentManager throws on a fragment that is not attached, so an unattached tab
        // gives null instead.
        return !tab.isAdded() ? null : tab.getChildFragmentManager().findFragmentById(R.id.parentLayout);
    }

    /** Runs the main looper with its clock moving, so that the screen is laid out. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The page of the portfolio pager the user sees (laid out), of the given kind. */
    private static <T extends Fragment> T page(GoldSpotMainActivity main, Class<T> type) {
        // The pager pages live in the activity's fragment manager. A page of the right type but
        // with height 0 is skipped, the first laid-out match is returned, and if there is none the
        // test fails with the type's name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().getHeight() > 0) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static GoldSpotMainActivity openPortfolio(GoldSpotMainActivity main) {
        main.changeTab(TabMenu.TAB_PORTFOLIO.ordinal());
        // The tab must show PortfolioTabFragment, and the latest AlertDialog must exist and no
        // longer be showing. That is, the loading dialog has come and gone.
        idleUntil("the portfolio", () -> child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioTabFragment
                && ShadowAlertDialog.getLatestDialog() != null && !ShadowAlertDialog.getLatestDialog().isShowing());
        // layout() gives the pager its heights, so that page() can find the visible pages.
        layout();
        return main;
    }

    @Test
    public void portfolioPagesShowPlacedOrders() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        placeOrder(main, "99991", true, "3");
        placeOrder(main, "99996", false, "1");
        openPortfolio(main);

        // graph: unrealised P/L in the pie's centre, the shares (81.17% and 18.83% by the server) to one decimal
        View graph = page(main, PortGraphFragment.class).getView();
        PieChart pie = graph.findViewById(R.id.pieChart);
        // The centre figure is the sum of the two product lines: −300.00 + −200.00 = −500.00.
        assertEquals("Unrealized P/L\n-500.00", pie.getCenterText().toString());
        List<PieEntry> slices = pie.getData().getDataSet().getEntries();
        assertEquals("Gold 96.5%", slices.get(0).getLabel());
        // 81.17 rounds to 81.2 and 18.83 rounds to 18.8. Each is checked with a tolerance of 0.01.
        assertEquals(81.2f, slices.get(0).getValue(), 0.01f);
        assertEquals(18.8f, slices.get(1).getValue(), 0.01f);
        // assertEquals on the whole list fixes the order of the texts, not only their presence.
        assertEquals(Arrays.asList("Realized P/L", ": 0.00", "Gold 96.5%", "-300.00", "Silver", "-200.00"), screenTexts(graph));

        // containsAll ignores the order and any other texts on the page.
        assertTrue(screenTexts(page(main, PortProductFragment.class).getView())
                .containsAll(Arrays.asList("Gold 96.5%", "12,315.00", "Silver", "2,830.00")));
        // The figures are related: 12,315.00 + 2,830.00 = 15,145.00, and 500,000.00 − 15,145.00 =
        // 484,855.00.
        assertTrue(screenTexts(page(main, PortMoneyFragment.class).getView())
                .containsAll(Arrays.asList("500,000.00", "15,145.00", "484,855.00")));
        // 123,150.00 is the 3 Gold at 41,050.00 each (3 × 41,050.00).
        assertTrue(screenTexts(page(main, PortARAPFragment.class).getView())
                .containsAll(Arrays.asList("28,300.00", "123,150.00")));
        // The backlog follows the side of the order: 3 for the Gold bought and −1 for the Silver
        // sold.
        assertEquals(Arrays.asList("Product", "Accrued", "Backlog", "Gold 96.5%", "0", "3", "Silver", "0", "-1"),
                screenTexts(page(main, PortAccrualFragment.class).getView()));
    }

    @Test
    public void productRowOpensDetailAndBackReturns() {
        GoldSpotMainActivity main = openPortfolio(placedBuy());
        RecyclerView rows = page(main, PortGraphFragment.class).getView().findViewById(R.id.pieChartRecycler);
        // The first row is Gold, the only product that placedBuy orders.
        rows.getChildAt(0).findViewById(R.id.port_list).performClick();
        idleUntil("the detail", () -> child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioDetailFragment);
        List<String> texts = screenTexts(main.getWindow().getDecorView());
        assertEquals("Gold 96.5%", texts.get(0));   // the toolbar's title
        // The −300.00 THB result matches 3 Baht × (40,950.00 − 41,050.00).
        assertTrue(texts.containsAll(Arrays.asList("0.00 THB", "41,050.00 THB", "3 Baht", "40,950.00 THB", "-300.00 THB")));

        main.onBackPressed();
        idleUntil("the tab", () -> child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioTabFragment);
        // After the back press the pager is laid out again, because page() skips pages whose
        // height is zero.
        layout();
        assertTrue(screenTexts(page(main, PortGraphFragment.class).getView()).contains("-300.00"));
    }

    @Test
    public void detailStaysWhenTheUserReturnsToTheApp() {
        GoldSpotMainActivity main = openPortfolio(placedBuy());
        RecyclerView rows = page(main, PortGraphFragment.class).getView().findViewById(R.id.pieChartRecycler);
        rows.getChildAt(0).findViewById(R.id.port_list).performClick();
        idleUntil("the detail", () -> child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioDetailFragment);

        // The detail must still be the tab's child after the full background-and-return lifecycle.
        leaveAndReturn(main);
        assertTrue(child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioDetailFragment);
        assertTrue(screenTexts(main.getWindow().getDecorView()).containsAll(Arrays.asList("Gold 96.5%", "3 Baht")));

        main.onBackPressed();
        idleUntil("the tab", () -> child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioTabFragment);
    }

    @Test
    public void productRowsShowTheirOwnColours() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        placeOrder(main, "99991", true, "3");
        placeOrder(main, "99996", false, "1");
        openPortfolio(main);
        RecyclerView rows = page(main, PortGraphFragment.class).getView().findViewById(R.id.pieChartRecycler);
        int grey = Color.parseColor("#FFBABBBA");
        // Gold is only bought: its sell chart is the remaining 100%, in grey
        PieChart goldSell = rows.getChildAt(0).findViewById(R.id.pieChartSell);
        // A side with no orders has a single slice, coloured grey.
        assertEquals(1, goldSell.getData().getDataSet().getEntries().size());
        assertEquals(grey, (int) goldSell.getData().getDataSet().getColors().get(0));
        // Silver is only sold: its buy chart likewise
        PieChart silverBuy = rows.getChildAt(1).findViewById(R.id.pieChartBuy);
        assertEquals(1, silverBuy.getData().getDataSet().getEntries().size());
        assertEquals(grey, (int) silverBuy.getData().getDataSet().getColors().get(0));
        // each product's name on its own colour
        assertEquals(Color.parseColor("#D4AF37"), colourOf(rows.getChildAt(0).findViewById(R.id.productName)));
        assertEquals(Color.parseColor("#A8A9AD"), colourOf(rows.getChildAt(1).findViewById(R.id.productName)));
    }

    private static int colourOf(View view) {
        // The product name's background must be a GradientDrawable. Its ColorStateList's default
        // colour is the one compared.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void productRowOpensDetailAfterTheScreenIsRecreated() {
        GoldSpotMainActivity first = openPortfolio(placedBuy());
        first.recreate();   // as a rotation does: the system makes the screen and its pages anew
        // TabMenu holds the tab fragments, so the new activity is found through the Home fragment
        // once that fragment belongs to an activity other than first.
        idleUntil("the new screen", () -> TabMenu.TAB_HOME.getFragment().getActivity() != first);
        GoldSpotMainActivity main = (GoldSpotMainActivity) TabMenu.TAB_HOME.getFragment().getActivity();
        openPortfolio(main);
        RecyclerView rows = page(main, PortGraphFragment.class).getView().findViewById(R.id.pieChartRecycler);
        rows.getChildAt(0).findViewById(R.id.port_list).performClick();
        idleUntil("the detail", () -> child(TabMenu.TAB_PORTFOLIO.getFragment()) instanceof PortfolioDetailFragment);
    }

    /** The user leaves the app (the screen goes to the background) and comes back to it. */
    static void leaveAndReturn(GoldSpotMainActivity main) {
        // The lifecycle steps run in the order the system uses when an app is sent to the
        // background and brought back. awaitAnswers then lets the requests made on resume
        // complete.
        system(main).pause().stop().restart().resume().postResume();
        awaitAnswers();
    }

    /**
     * One buy of 3 Gold (99991) and no Silver, so the graph's first row is Gold.
     */
    private GoldSpotMainActivity placedBuy() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        placeOrder(main, "99991", true, "3");
        return main;
    }

    @Test
    public void noOrdersShowsMessage() {
        GoldSpotMainActivity main = openPortfolio(loginToMain(ACCOUNT));
        // With no orders placed, both the graph page and the product page show their message view.
        assertEquals(View.VISIBLE, page(main, PortGraphFragment.class).getView().findViewById(R.id.msgView).getVisibility());
        assertEquals(View.VISIBLE, page(main, PortProductFragment.class).getView().findViewById(R.id.msg_view).getVisibility());
    }
}
