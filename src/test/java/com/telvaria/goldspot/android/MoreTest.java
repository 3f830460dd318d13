/*
 * Tests each item of the More tab's menu grid by tapping it and checking what the screen shows,
 * what reaches the server and what it asks of the system. openMore brings up the tab, openItem
 * taps a menu cell and returns the screen it opens, and back taps the toolbar arrow; these three
 * are also used by NotificationTest. dialogText waits for the next message dialog, reads its body
 * and taps OK, so a test can assert on a message and go on. Several tests stop, hold or restart
 * the shared server so they can drive loading errors, reloads and rotation while a request is
 * still under way.
 */
package com.telvaria.goldspot.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.fragments.ContactFragment;
import com.telvaria.goldspot.android.fragments.DailyAnalysisFragment;
import com.telvaria.goldspot.android.fragments.GuidelineFragment;
import com.telvaria.goldspot.android.fragments.MoreMainFragment;
import com.telvaria.goldspot.android.fragments.MoreMenuFragment;
import com.telvaria.goldspot.android.fragments.NewsDetailFragment;
import com.telvaria.goldspot.android.fragments.NewsListFragment;
import com.telvaria.goldspot.android.fragments.NotificationListFragment;
import com.telvaria.goldspot.android.fragments.PaymentFragment;
import com.telvaria.goldspot.android.fragments.PriceAlertFragment;
import com.telvaria.goldspot.android.fragments.SettingFragment;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.model.TabMenu;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The More tab: its menu grid and each item but Matching (settings and notifications have their own classes). */
public class MoreTest extends GoldSpotTestCase {


    @Test
    public void menuGridOpensEachItemAndBackReturns() {
        // The menu list comes from GoldSpotCache, so grid positions are found through that list
        // and never assumed from the enum order.
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        MoreMainFragment more = openMore(main);
        GridView grid = more.getView().findViewById(R.id.moreGridView);
        List<MoreMenu> menus = GoldSpotCache.getInstance().getMoreMenuList();
        assertEquals(Arrays.asList(MoreMenu.values()).subList(0, 4), menus.subList(0, 4)); // no GRAPH in the manifest
        // The adapter serves nine cells, and only the first four are pinned to the enum order
        // above.
        assertEquals(9, grid.getAdapter().getCount());
        // Two unread notifications are expected, so the loop below must find the badge showing on
        // the notification cell and hidden on every other cell.
        assertEquals(2, GoldSpotCache.getInstance().getUnNotificationRead());
        for (int i = 0; i < menus.size(); i++) {
            // getView with a null convertView builds a new cell from the adapter, so the text and
            // badge are checked without depending on how the grid laid out its children.
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(main.getString(menus.get(i).getText()), ((TextView) item.findViewById(R.id.moreTextView)).getText().toString());
            assertEquals(menus.get(i) == MoreMenu.MENU_NOTIFICATION ? View.VISIBLE : View.GONE,
                    item.findViewById(R.id.haveNoti).getVisibility());
        }
        // The fragment classes expected for the first eight menu entries, in menu order; only
        // these eight are opened and compared.
        Class<?>[] screens = {SettingFragment.class, PriceAlertFragment.class, NewsListFragment.class,
                DailyAnalysisFragment.class, ContactFragment.class, PaymentFragment.class, GuidelineFragment.class,
                NotificationListFragment.class};
        for (int i = 0; i < screens.length; i++) {
            Fragment screen = openItem(main, menus.get(i));
            assertEquals(screens[i], screen.getClass());
            assertEquals(main.getString(menus.get(i).getText()), title(main));
            // After each item, back must return the tab to the menu grid before the next item is
            // opened.
            back(main);
            assertTrue(child(more) instanceof MoreMenuFragment);
        }
    }

    @Test
    public void priceAlertsListAddAndDelete() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // The product spinner on the price alert screen is filled from this cached product list,
        // so the test waits for the list before opening the screen.
        idleUntil("the product list", () -> GoldSpotCache.getInstance().getFullProductList() != null
                && !GoldSpotCache.getInstance().getFullProductList().isEmpty());
        View view = openItem(main, MoreMenu.MENU_PRICE_ALERT).getView();
        ListView list = view.findViewById(R.id.listViewId);
        settle();
        assertEquals(0, list.getAdapter().getCount());

        ((TextView) view.findViewById(R.id.addBtn)).performClick(); // no price yet
        assertEquals(main.getString(R.string.msg_price_alert_required), dialogText());
        Spinner products = view.findViewById(R.id.productSpinner);
        products.setSelection(0);
        String product = ((MobileProductSetting) products.getSelectedItem()).getName();
        view.findViewById(R.id.alertBuy).performClick();
        ((TextView) view.findViewById(R.id.alertPrice)).setText("42000");
        view.findViewById(R.id.addBtn).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());

        // Leaving and reopening the screen makes it fetch the list from the server again, so the
        // row checked below is the saved alert and not just local state.
        back(main); // the list comes from the server again
        view = openItem(main, MoreMenu.MENU_PRICE_ALERT).getView();
        ListView reloaded = view.findViewById(R.id.listViewId);
        settle();
        View row = reloaded.getAdapter().getView(0, null, reloaded);
        assertTrue(screenTexts(row).containsAll(Arrays.asList(product, main.getString(R.string.lbl_B), "42,000.00")));
        // Deleting the row empties the list at once, and the reopen that follows checks that the
        // server no longer has the alert either.
        row.findViewById(R.id.pdDeleteId).performClick();
        settle();
        assertEquals(0, reloaded.getAdapter().getCount());
        back(main);
        reloaded = openItem(main, MoreMenu.MENU_PRICE_ALERT).getView().findViewById(R.id.listViewId);
        settle();
        assertEquals(0, reloaded.getAdapter().getCount());
    }

    @Test
    public void priceAlertOffersTheUsersProductsAndTheOthers() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        // Waits for the answers to Home's requests, which supply the product lists the spinner
        // offers.
        awaitAnswers(); // Home's product lists
        Spinner products = openItem(main, MoreMenu.MENU_PRICE_ALERT).getView().findViewById(R.id.productSpinner);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < products.getCount(); i++) {
            names.add(((MobileProductSetting) products.getItemAtPosition(i)).getName());
        }
        // The four names in spinner order; going by the test's name, the user's products come
        // first and the other products follow.
        assertEquals(Arrays.asList("Gold 96.5%", "Silver", "Gold Spot", "Gold 99.99%"), names);
    }

    @Test
    public void paymentSlipFromGalleryIsScaledAndUploaded() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openItem(main, MoreMenu.MENU_PAYMENT).getView();
        View send = view.findViewById(R.id.sendBtn);
        assertTrue(!send.isEnabled());

        view.findViewById(R.id.galleryBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A made-up content Uri; the registered supplier makes the content resolver return the
        // generated PNG for it, so no gallery is needed.
        Uri slip = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(2000, 1500);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(slip, () -> new ByteArrayInputStream(png));
        // Delivers the gallery's answer as though the user had picked the image, and the idle that
        // follows runs the screen's handling on the main looper.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(slip));
        shadowOf(main.getMainLooper()).idle();
        assertNotNull(((ImageView) view.findViewById(R.id.slipImage)).getDrawable());
        assertTrue(send.isEnabled());

        send.performClick();
        assertEquals(main.getString(R.string.msg_payment_upload_success), dialogText());
        List<byte[]> uploads = server.getUploads(ACCOUNT);
        assertEquals(1, uploads.size());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(uploads.get(0)));
        // Worked example: 2000 × 1500 halved once is 1000 × 750, while halving it again would give
        // 500 × 375, which falls below 800 × 600.
        assertEquals(1000, uploaded.getWidth()); // halved: the largest power of 2 that keeps it above 800 x 600
        // After an upload, Send is disabled again until a new slip is chosen.
        assertTrue(!send.isEnabled());
    }

    @Test
    public void newsListThenDetail() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        MoreMainFragment more = openMore(main);
        View view = openItem(main, MoreMenu.MENU_NEWS).getView();
        ListView list = view.findViewById(R.id.newsListId);
        // The list is filled in after its request returns, so the test waits until the adapter
        // holds the three stories.
        idleUntil("the news", () -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(screenTexts(first).contains("Gold edges up as the dollar softens"));

        // Tapping the first story opens the detail screen, which then loads the article itself;
        // the test waits separately for the fragment and for the title text.
        list.performItemClick(first, 0, 0);
        idleUntil("the news detail", () -> child(more) instanceof NewsDetailFragment && child(more).getView() != null);
        View detail = child(more).getView();
        idleUntil("the article", () -> ((TextView) detail.findViewById(R.id.news_title_text)).length() > 0);
        settle();
        assertEquals("Gold edges up as the dollar softens", text(detail, R.id.news_title_text));
        assertTrue(text(detail, R.id.news_description).startsWith("Gold prices rose"));
        // Only the end of the date line is checked, so any label shown before the date is left
        // unchecked.
        assertTrue(text(detail, R.id.news_postdate_text).endsWith("10/12/2025"));
        assertNotNull(((ImageView) detail.findViewById(R.id.news_picture)).getDrawable());

        back(main);
        assertTrue(child(more) instanceof NewsListFragment);
    }

    @Test
    public void dailyAnalysisShowsLatestWithPicture() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openItem(main, MoreMenu.MENU_ANALYSIS).getView();
        idleUntil("the analysis", () -> ((TextView) view.findViewById(R.id.news_title_text)).length() > 0);
        settle();
        assertEquals("Daily analysis: support at 2,330 USD", text(view, R.id.news_title_text));
        assertTrue(text(view, R.id.news_description).startsWith("Spot gold holds"));
        assertNotNull(((ImageView) view.findViewById(R.id.news_picture)).getDrawable());
    }

    @Test
    public void dailyAnalysisShowsWhenAFailedFetchSucceedsOnResume() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        awaitAnswers();
        // Stops the server once Home's requests have finished, so only the analysis fetch fails.
        server.stop(); // the fetch fails
        View view = openItem(main, MoreMenu.MENU_ANALYSIS).getView();
        settle();
        // After the failed fetch, the message view shows and the article fields stay hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.msgView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.news_title_text).getVisibility());

        server.start();
        // Pausing and resuming the activity is what makes the screen fetch again; nothing else
        // re-triggers the request.
        system(main).pause().resume(); // the user comes back to the app
        idleUntil("the analysis", () -> ((TextView) view.findViewById(R.id.news_title_text)).length() > 0);
        settle();
        assertTrue(screenTexts(view).contains("Daily analysis: support at 2,330 USD"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.news_description).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.news_picture).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.msgView).getVisibility());
    }

    @Test
    public void rotatingWhileAScreenLoadsLeavesNoDialog() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        ActivityController<GoldSpotMainActivity> system = system(main);
        for (MoreMenu menu : new MoreMenu[]{MoreMenu.MENU_PRICE_ALERT, MoreMenu.MENU_ANALYSIS, MoreMenu.MENU_NOTIFICATION}) {
            GoldSpotMainActivity turned = system.get();
            awaitAnswers();
            // Holding the server's lock keeps the answer from arriving, so the loading dialog is
            // still showing when the activity is recreated.
            synchronized (server) { // the server holds its answers until the screen has turned
                openItem(turned, menu);
                // The loading dialog has to be present first, or the check after the rotation
                // would pass without proving anything.
                assertNotNull(menu.name(), dialogOf(turned)); // loading
                turned.recreate();
                shadowOf(turned.getMainLooper()).idle();
                assertTrue(turned.isDestroyed());
                // The old activity is destroyed by now, and no dialog may remain attached to it.
                assertNull(menu.name(), dialogOf(turned)); // no dialog left on the old activity
            }
        }
        // Once the lock is released, the held answers are allowed to finish before the test ends.
        awaitAnswers();
    }

    @Test
    public void contactDetailsWebAndCall() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        View view = openItem(main, MoreMenu.MENU_CONTACT).getView();
        assertTrue(screenTexts(view).contains(main.getString(R.string.map_marker_title)));
        // With no maps package installed, the map part of the screen is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.mapLayout).getVisibility()); // no Google Maps here

        // The toolbar menu items are clicked by their icon ids from RightMenu, and clickMenuItem
        // returns true when the item was handled.
        assertTrue(shadowOf(main).clickMenuItem(RightMenu.INTERNET.getIconId()));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(main.getString(R.string.lbl_web_site), web.getDataString());

        // The call is made only after the permission has been granted, so the test reads the
        // request, grants the permission and delivers the result to the activity by hand.
        shadowOf(main).clickMenuItem(RightMenu.CALL.getIconId()); // asks for the permission first
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(main.getString(R.string.lbl_contact_hotline), call.getDataString());
    }

    @Test
    public void contactMapOnlyWithGoogleMaps() {
        // A package record is enough for the package manager to report Google Maps as installed;
        // it must be installed before the Contact screen is opened.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        shadowOf(main.getPackageManager()).installPackage(maps);
        Fragment contact = openItem(main, MoreMenu.MENU_CONTACT);
        assertEquals(View.VISIBLE, contact.getView().findViewById(R.id.mapLayout).getVisibility());
        // The map fragment is added as a child of the Contact fragment in the map container.
        assertNotNull(contact.getChildFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void manualLoadsTheGuidelinePage() throws Exception {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        WebView web = openItem(main, MoreMenu.MENU_MANUAL).getView().findViewById(R.id.guidelineId);
        String url = main.getString(R.string.lbl_guideline_url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetches the same URL outside the WebView to check that the page served there is the
        // manual.
        try (java.io.InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>GoldSpot manual</h1>"));
        }
    }

    @Test
    public void manualLoadErrorIsShown() {
        GoldSpotMainActivity main = loginToMain(ACCOUNT);
        WebView web = openItem(main, MoreMenu.MENU_MANUAL).getView().findViewById(R.id.guidelineId);
        // the WebView reports that the page could not be loaded
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", main.getString(R.string.lbl_guideline_url));
        assertEquals("net::ERR_NAME_NOT_RESOLVED", dialogText());
    }

    // ---------------------------------------------------------------- helpers for the More tests

    static MoreMainFragment openMore(GoldSpotMainActivity main) {
        // Switches to tab index 4 and waits until the main frame holds the More fragment with its
        // menu grid inside.
        main.changeTab(4);
        idleUntil("the More menu", () -> fragmentIn(main, R.id.mainFrame) instanceof MoreMainFragment
                && child((MoreMainFragment) fragmentIn(main, R.id.mainFrame)) instanceof MoreMenuFragment);
        return (MoreMainFragment) fragmentIn(main, R.id.mainFrame);
    }

    /** Taps the menu item on the More grid (opening the More tab first) and returns the screen it shows. */
    static Fragment openItem(GoldSpotMainActivity main, MoreMenu menu) {
        // Reuses the More fragment when it is already showing, so openItem works both from another
        // tab and from inside More.
        MoreMainFragment more = fragmentIn(main, R.id.mainFrame) instanceof MoreMainFragment
                ? (MoreMainFragment) fragmentIn(main, R.id.mainFrame) : openMore(main);
        GridView grid = more.getView().findViewById(R.id.moreGridView);
        int position = GoldSpotCache.getInstance().getMoreMenuList().indexOf(menu);
        // Clicks a cell freshly built by the adapter rather than an on-screen child, so the item
        // does not need to be visible.
        grid.getAdapter().getView(position, null, grid).performClick();
        // The new screen counts as open once the child is no longer the menu and has its view.
        idleUntil(menu + " open", () -> !(child(more) instanceof MoreMenuFragment) && child(more).getView() != null);
        return child(more);
    }

    static Fragment child(MoreMainFragment more) {
        // The screen currently shown inside the More tab, read from its child fragment manager;
        // the result is null if nothing is in that container.
        return more.getChildFragmentManager().findFragmentById(R.id.parentLayout);
    }

    /** Taps the toolbar's back arrow. */
    static void back(GoldSpotMainActivity main) {
        ViewGroup toolbar = main.findViewById(R.id.main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton among the toolbar's direct children, which the test takes
            // to be the back arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(main.getMainLooper()).idle();
    }

    static String title(GoldSpotMainActivity main) {
        return ((TextView) main.findViewById(R.id.main_title)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the message dialog that shows next; taps its OK. */
    static String dialogText() {
        // Progress dialogs are also AlertDialogs, so they are excluded; the wait ends only when a
        // message dialog is showing.
        idleUntil("a message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.body_alert_text)).getText().toString();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that tapping OK queued, so the next step sees the dialog closed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return text;
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size encoded as PNG; only its size matters to the upload
        // test.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
