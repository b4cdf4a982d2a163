/*
 * Robolectric tests for Website646786, the activity that shows bundled web pages in a WebView.
 * Each test builds a fresh activity, reaches its WebView through the Robolectric shadow and calls
 * the WebViewClient, WebChromeClient and DownloadListener callbacks directly, as the WebView
 * itself would. It then checks the result through the shadows: the last loaded URL, the next
 * started intent, the latest toast or dialog. The tests share only the application instance.
 */
package com.mivorio.dev518376.app501100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * Expected URL when no page is named and no state is saved; named pages are resolved inside
     * the same asset folder.
     */
    private static final String START = "file:///android_asset/Website646786/index.html";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The shadow records loaded URLs, history entries, go-back calls and the clients the activity
     * installed, which the assertions read back.
     */
    private static ShadowWebView web(Website646786 website) {
        return shadowOf((WebView) website.findViewById(R.id.webView1));
    }

    private static Website646786 open() {
        // setup() takes the activity through create, start, resume and visible, so the WebView,
        // its clients and the options menu all exist before a test uses them.
        return Robolectric.buildActivity(Website646786.class).setup().get();
    }

    @Test
    public void opensTheStartPageTheNamedPageOrTheSavedState() {
        // The controller is kept so the first activity's state can be saved later in this test.
        ActivityController<Website646786> controller = Robolectric.buildActivity(Website646786.class).setup();
        ShadowWebView web = web(controller.get());
        assertEquals(START, web.getLastLoadedUrl());

        Intent named = new Intent(app, Website646786.class)
                .putExtra("com.mivorio.dev518376.app501100.NAVIGATION_PAGE", "/contact.html");
        Website646786 page = Robolectric.buildActivity(Website646786.class, named).setup().get();
        assertEquals("file:///android_asset/Website646786/contact.html", web(page).getLastLoadedUrl());

        // The pushed entry stands as the current page; the saved state must bring it back in place
        // of START when the activity is rebuilt from the bundle.
        web.pushEntryToHistory("https://example.com/news");
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Website646786 restored = Robolectric.buildActivity(Website646786.class).setup(state).get();
        assertEquals("https://example.com/news", web(restored).getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheAppThatTakesThem() {
        Website646786 website = open();
        WebView view = website.webView;
        WebViewClient client = web(website).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "tel://555-0100"));
        Intent dial = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:555-0100"), dial.getData());

        assertTrue(client.shouldOverrideUrlLoading(view, "sms:555-0100"));
        assertEquals(Uri.parse("sms:555-0100"), shadowOf(website).getNextStartedActivity().getData());

        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:hello@example.com"));
        Intent mail = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:hello@example.com"), mail.getData());

        // about:blank hands the last link off again
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals(Uri.parse("mailto:hello@example.com"), shadowOf(website).getNextStartedActivity().getData());

        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Gallery67363"));
        assertEquals(Gallery67363.class.getName(), shadowOf(website).getNextStartedActivity().getComponent().getClassName());

        // false hands the URL back to the WebView to load in place, so no activity is started and
        // the next started activity is null.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
        assertEquals(null, shadowOf(website).getNextStartedActivity());
        // after a page that loads in place, about:blank loads it again
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("https://example.com/", web(website).getLastLoadedUrl());
    }

    @Test
    public void linkThatNoAppTakesShowsWhy() {
        Website646786 website = open();
        WebViewClient client = web(website).getWebViewClient();
        // With activity checking on, startActivity throws when no installed activity takes the
        // intent, which is the case each toast below reports.
        shadowOf(app).checkActivities(true);

        client.shouldOverrideUrlLoading(website.webView, "geo:0,0?q=harbour");
        assertEquals(app.getString(R.string.no_app_found_to_open_map_location), ShadowToast.getTextOfLatestToast());

        client.shouldOverrideUrlLoading(website.webView, "mivorio://Nowhere");
        assertEquals(app.getString(R.string.failed_to_open_url, "mivorio://Nowhere"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedMainPageShowsRetryDialogButFailedPartsDoNot() {
        Website646786 website = open();
        WebViewClient client = web(website).getWebViewClient();
        // Marks this URL as the page being loaded, so the first error below counts as the main
        // page failing.
        client.onPageStarted(website.webView, "https://example.com/", null);

        // A failed main page is replaced by about:blank and a dialog is shown; pressing its
        // positive button loads the failed URL again once the posted work runs.
        client.onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/");
        assertEquals("about:blank", web(website).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/", web(website).getLastLoadedUrl());

        // An error for a different URL than the started page is a sub-resource failure: no new
        // dialog and no new load.
        client.onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/logo.png");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("https://example.com/", web(website).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsLoadingAndReloadsAndBackWalksHistory() {
        Website646786 website = open();
        WebViewClient client = web(website).getWebViewClient();

        client.onPageStarted(website.webView, "https://example.com/a", null);
        assertTrue(website.refreshItem.isActionViewExpanded());
        client.onPageFinished(website.webView, "https://example.com/a");
        assertFalse(website.refreshItem.isActionViewExpanded());

        client.onPageStarted(website.webView, "about:blank", null);
        shadowOf(website).clickMenuItem(R.id.refresh);
        assertEquals("https://example.com/a", web(website).getLastLoadedUrl());

        // With history to go back to, the back key is consumed and calls goBack exactly once.
        web(website).setCanGoBack(true);
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(website).getGoBackInvocations());

        // The render process callback gets a null detail here, and the back key must still be
        // reported as handled afterwards.
        client.onRenderProcessGone(website.webView, null);
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void pagePromptsAndDownloads() {
        Website646786 website = open();
        ShadowWebView web = web(website);

        // One-element arrays let the lambdas store their results, since locals captured by a
        // lambda must be effectively final.
        final Boolean[] allowed = new Boolean[1];
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(Boolean.FALSE, allowed[0]);

        final long[] quota = new long[1];
        // Starting from a quota of 0 and an estimated size of 5,000,000 bytes, the updater must
        // receive 10,000,000, twice the estimate.
        web.getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 0, 5_000_000, 0,
                newQuota -> quota[0] = newQuota);
        assertEquals(10_000_000, quota[0]);

        // A download is opened in whatever app views its MIME type, with the URL as the intent's
        // data.
        web.getDownloadListener().onDownloadStart("https://example.com/menu.pdf", "agent", "", "application/pdf", 100);
        Intent view = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.parse("https://example.com/menu.pdf"), view.getData());
    }
}
