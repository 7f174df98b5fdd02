/*
 * Exercises the web page fragment inside the main activity: progress and empty views, load errors
 * and retry, pull-to-refresh, external links, downloads, custom video views, file chooser,
 * geolocation, pop-up windows and header hiding on scroll. Each test gets its activity from
 * `MainScreenTest.start()`, then calls the page's WebView and chrome clients directly. Tests that
 * change static `Config` fields do so before `start()`, because the activity is built from those
 * values when it starts.
 */
package com.belmero.solutions.SarkariResult;

import static com.belmero.solutions.SarkariResult.MainScreenTest.loaded;
import static com.belmero.solutions.SarkariResult.MainScreenTest.page;
import static com.belmero.solutions.SarkariResult.MainScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.belmero.solutions.SarkariResult.So_activity.So_MainActivity;
import com.belmero.solutions.SarkariResult.So_widget.So_AdvancedWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

import unnamed.Config;
import unnamed.WebClient;
import unnamed.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Wraps every test below, several of which assign static `Config` fields.
     */
    @Rule
    public ConfigReset configReset = new ConfigReset();

    @Test
    public void pageLoadShowsProgressHidesTheEmptyViewAndTitlesTheToolbar() {
        Config.TITLES = new Object[] {"Home"};
        So_MainActivity activity = start();
        WebViewFragment page = activity.getCurrentPage();
        // Makes the empty view visible first, so the later `GONE` proves that `onPageFinished` hid
        // it.
        page.showEmptyView("old");
        // Any progress below 100 shows the bar; reaching 100 hides it.
        page.chromeClient.onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        page.chromeClient.onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        page.webClient.onPageFinished(page.webView, Config.URLS[0]);
        assertEquals(View.GONE, page.emptyViewContainer.findViewById(R.id.empty_view).getVisibility());
        page.chromeClient.onReceivedTitle(page.webView, "Latest jobs");
        assertEquals("Latest jobs", activity.toolbar.getTitle());
    }

    @Test
    public void aFailedPageShowsTheEmptyViewAndRetryLoadsItAgain() {
        WebViewFragment page = start().getCurrentPage();
        // The error description becomes the empty view's title text.
        page.webClient.onReceivedError(page.webView, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "host not found", Config.URLS[0]);
        View empty = page.emptyViewContainer.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("host not found", ((TextView) empty.findViewById(R.id.title)).getText().toString());
        empty.findViewById(R.id.retry_button).performClick();
        // The retry button reloads the WebView exactly once.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void pullToRefreshReloadsOnlyWhenEnabled() {
        WebViewFragment page = start().getCurrentPage();
        // Marks the view as refreshing, as a user pull would. Reaching 100% progress must then
        // clear the spinner.
        page.swipeRefresh.setRefreshing(true);
        page.onRefresh();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        page.chromeClient.onProgressChanged(page.webView, 100);
        assertFalse(page.swipeRefresh.isRefreshing());

        // The second `start()` reads the flag at build time, so its page has pull-to-refresh
        // disabled.
        Config.swipeRefreshEnabled = false;
        assertFalse(start().getCurrentPage().swipeRefresh.isEnabled());
    }

    @Test
    public void externalLinksOpenTheirAppAndWebLinksStay() {
        for (String url : new String[] {"mailto:a@example.com", "tel:123", "intent://x#Intent;end", "market://details?id=x", "whatsapp://send"}) {
            assertTrue(url, WebClient.isExternalLink(url));
        }
        for (String url : new String[] {"https://example.com/", "HTTP://example.com/", "about:blank", "javascript:void(0)"}) {
            assertFalse(url, WebClient.isExternalLink(url));
        }
        So_MainActivity activity = start();
        WebViewFragment page = activity.getCurrentPage();
        // `false` lets the WebView load the URL itself. `true` means the app took it and started
        // an activity with the URL as its data.
        assertFalse(page.webClient.shouldOverrideUrlLoading(page.webView, "https://example.com/next"));
        assertTrue(page.webClient.shouldOverrideUrlLoading(page.webView, "tel:123"));
        assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
        // With activity checking on, `startActivity` throws `ActivityNotFoundException` when
        // nothing resolves the intent. The market link therefore takes the no-app path and shows
        // the `no_app_message` toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(page.webClient.shouldOverrideUrlLoading(page.webView, "market://details?id=x"));
        assertEquals(activity.getString(R.string.no_app_message), ShadowToast.getTextOfLatestToast());
        // Turns checking off again so later starts in this test are unaffected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Page 0's URL is external: nothing is loaded into its WebView, and the link is sent to an
        // activity instead.
        Config.URLS = new String[] {"mailto:a@example.com", "https://example.org/"};
        activity = start();
        assertNull(loaded(page(activity, 0)));
        assertEquals("mailto:a@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadAsksForStorageThenQueuesTheServersFileName() throws Exception {
        So_MainActivity activity = start();
        So_AdvancedWebView webView = activity.getCurrentPage().webView;
        // `WRITE_EXTERNAL_STORAGE` is not granted yet, so a download first shows a dialog with the
        // permission explanation.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:1/a", "", "", "", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.download_permission_explaination),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 makes the system pick a free port. Every path gets status 200 with no body
        // (length -1), and only `/named` gets a `Content-Disposition` file name. The server stops
        // right after the two calls, before the assertions read the queued requests.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/named")) {
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"result.pdf\"");
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            shadowOf(webView).getDownloadListener().onDownloadStart(base + "/named", "", "", "", 0);
            shadowOf(webView).getDownloadListener().onDownloadStart(base + "/admit-card.pdf", "", "", "", 0);
        } finally {
            server.stop(0);
        }
        // `destination` looks requests up by id, so this expects the first queued download to have
        // id 0 and the second id 1. The header name wins for `/named`; the URL's last segment
        // names the other.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertTrue(destination(downloads, 0).endsWith("/result.pdf"));
        assertTrue(destination(downloads, 1).endsWith("/admit-card.pdf"));
        assertEquals(activity.getString(R.string.download_done), ShadowToast.getTextOfLatestToast());
    }

    private static String destination(DownloadManager downloads, long id) {
        return shadowOf(shadowOf(downloads).getRequest(id)).getDestination().toString();
    }

    @Test
    public void pageRequestsForVideoFilesLocationAndWindowsAreServed() {
        Config.TITLES = new Object[] {"Home"};
        So_MainActivity activity = start();
        WebViewFragment page = activity.getCurrentPage();
        View video = new View(activity);
        // The callback mirrors the platform's hide request. The video is attached to
        // `emptyViewContainer`, and a back press must detach it and clear the custom view.
        page.chromeClient.onShowCustomView(video, () -> page.chromeClient.onHideCustomView());
        assertSame(page.emptyViewContainer, video.getParent());
        activity.onBackPressed();
        assertNull(video.getParent());
        assertNull(page.chromeClient.getCustomView());

        // One-element arrays let the lambdas write results, since lambdas may only capture
        // effectively final locals.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> files = value -> chosen[0] = value;
        page.chromeClient.onShowFileChooser(page.webView, files, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files/1");
        // `RESULT_OK` with data delivers an array whose first element is the picked URI. A cancel
        // with null data then delivers null to the callback.
        page.onActivityResult(So_AdvancedWebView.REQUEST_CODE_FILE_PICKER, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
        page.chromeClient.onShowFileChooser(page.webView, files, null);
        page.onActivityResult(So_AdvancedWebView.REQUEST_CODE_FILE_PICKER, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);

        boolean[] allowed = new boolean[1];
        GeolocationPermissions.Callback location = (origin, allow, retain) -> allowed[0] = allow;
        // The prompt is answered immediately with `allow` set to true.
        page.chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", location);
        assertTrue(allowed[0]);

        // The new window arrives in the transport held by the message. A URL that the new window
        // is asked to load ends up loaded in the original page instead.
        WebView.WebViewTransport transport = page.webView.new WebViewTransport();
        page.chromeClient.onCreateWindow(page.webView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        shadowOf(transport.getWebView()).getWebViewClient().shouldOverrideUrlLoading(transport.getWebView(), "https://example.com/popup");
        assertEquals("https://example.com/popup", loaded(page));
    }

    @Test
    public void scrollingDownHidesTheHeaderAndScrollingUpBringsItBack() {
        // Set before `start()` so the activity is built with header hiding on.
        Config.HIDE_HEADER_ON_SCROLL = true;
        So_MainActivity activity = start();
        WebViewFragment page = activity.getCurrentPage();
        int bar = activity.getActionBarHeight();
        page.webView.scrollTo(0, 500);
        // One second lets the header animation finish before its position is read. The 0.5
        // tolerance allows for float positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-bar, activity.headerContainer.getY(), 0.5f);
        page.webView.scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.headerContainer.getY(), 0.5f);
        // After scrolling back up, the page content sits one action-bar height below the top,
        // under the header.
        assertEquals(bar, page.emptyViewContainer.getY(), 0.5f);
    }
}
