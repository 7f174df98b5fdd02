/*
 * Robolectric tests that start So_MainActivity under different Config settings and check its tabs,
 * drawer, options menu, back handling, deep link, permission prompt and header layout. start
 * builds the activity through its full setup and then drains the main looper, so that posted work
 * such as page loads has run. page, loaded and settle read back the fragments, the WebView shadow
 * and the drawer state. The ConfigReset rule restores Config after each test, which lets a test
 * assign settings right before calling start.
 */
package com.belmero.solutions.SarkariResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belmero.solutions.SarkariResult.So_activity.So_MainActivity;
import com.facebook.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.Config;
import unnamed.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public ConfigReset configReset = new ConfigReset();

    /**
     * setup runs create, start and resume; idling afterwards runs the work those steps posted.
     */
    static So_MainActivity start(Intent intent) {
        So_MainActivity activity = Robolectric.buildActivity(So_MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static So_MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), So_MainActivity.class));
    }

    static WebViewFragment page(So_MainActivity activity, int position) {
        // Assumes the fragment manager lists the pages in pager order.
        return (WebViewFragment) activity.getSupportFragmentManager().getFragments().get(position);
    }

    static String loaded(WebViewFragment page) {
        // This is the last URL passed to loadUrl, not the WebView's current history entry.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    static void settle(DrawerLayout drawer) {
        // Waiting lets the drawer animation be posted, and computeScroll advances its settling,
        // which the wait alone does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsOneTabAPageWithItsUrlAndTheBanner() {
        // One title is a String and one a string resource id; MainPagerAdapter resolves the
        // Integer through getString.
        Config.TITLES = new Object[] {"Home", R.string.sharetitle};
        // Only one icon for two tabs, so the second tab is expected to have none.
        Config.TAB_ICONS = new int[] {R.mipmap.ad};
        So_MainActivity activity = start();
        activity.getSupportActionBar().setTitle("bar");
        assertEquals("bar", activity.toolbar.getTitle());
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Home", activity.tabLayout.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.sharetitle), activity.tabLayout.getTabAt(1).getText());
        assertNotNull(activity.tabLayout.getTabAt(0).getIcon());
        assertNull(activity.tabLayout.getTabAt(1).getIcon());
        assertEquals(Config.URLS[0], loaded(page(activity, 0)));
        assertEquals(Config.URLS[1], loaded(page(activity, 1)));
        assertEquals(View.VISIBLE, activity.bannerBottom.getVisibility());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With the drawer setting off, the drawer stays locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline: a second activity hides the banner and creates no
        // AdView.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        So_MainActivity offline = start();
        assertEquals(View.GONE, offline.bannerBottom.getVisibility());
        assertNull(offline.bannerAdView);
    }

    @Test
    public void selectingATabShowsItsPage() {
        So_MainActivity activity = start();
        activity.tabLayout.getTabAt(1).select();
        // Idling lets the pager switch before getCurrentPage is compared with the second fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertSame(page(activity, 1), activity.getCurrentPage());
    }

    @Test
    public void drawerEntriesLoadIntoThePageOrOpenTheirApp() {
        // With the drawer on, MainPagerAdapter reports one page, the tabs are hidden and each
        // entry loads into that page.
        Config.USE_DRAWER = Config.HIDE_DRAWER_HEADER = true;
        Config.TITLES = new Object[] {"Home", R.string.sharetitle, "Mail", "App"};
        // The last two addresses are external links by WebClient.isExternalLink, since their
        // schemes are neither web nor local.
        Config.URLS = new String[] {"https://example.com/", "https://example.org/", "mailto:a@example.com", "intent://example.net/"};
        So_MainActivity activity = start();
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(View.GONE, activity.navigationView.getHeaderView(0).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer toggle is the toolbar's ImageButton; clicking every such button opens the
        // drawer.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) activity.toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        Menu menu = activity.navigationView.getMenu();
        assertEquals(4, menu.size());
        assertEquals(activity.getString(R.string.sharetitle), menu.getItem(1).getTitle());
        // The first entry starts checked, matching DrawerMenu's default last entry.
        assertTrue(menu.getItem(0).isChecked());
        // performIdentifierAction runs the click listener that DrawerMenu attached to the item.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        settle(drawer);
        assertFalse(menu.getItem(0).isChecked());
        assertTrue(menu.getItem(1).isChecked());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        WebViewFragment page = activity.getCurrentPage();
        assertEquals("https://example.org/", loaded(page));
        // Simulates the page finishing after a drawer load, after which the WebView's history is
        // expected to be cleared.
        page.webClient.onPageFinished(page.webView, "https://example.org/");
        assertTrue(shadowOf(page.webView).wasClearHistoryCalled());

        // With activity checks on, startActivity throws ActivityNotFoundException when nothing
        // resolves, so the mailto entry ends in WebClient's toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
        assertEquals(activity.getString(R.string.no_app_message), ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(menu.getItem(3).getItemId(), 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent: entry is expected to start ACTION_VIEW with its address rewritten to http.
        assertEquals("http://example.net/", view.getDataString());
        // External entries leave the checked entry unchanged.
        assertTrue(menu.getItem(1).isChecked());
    }

    @Test
    public void optionsMenuStepsSharesGoesHomeAndCloses() {
        So_MainActivity activity = start();
        WebViewFragment page = activity.getCurrentPage();
        Menu menu = activity.toolbar.getMenu();
        // Two shadow history entries, the second current, so previous and next can step between
        // them.
        shadowOf(page.webView).pushEntryToHistory(Config.URLS[0]);
        shadowOf(page.webView).pushEntryToHistory("https://example.com/other");
        activity.onOptionsItemSelected(menu.findItem(R.id.previous));
        assertEquals(Config.URLS[0], page.webView.getUrl());
        activity.onOptionsItemSelected(menu.findItem(R.id.next));
        assertEquals("https://example.com/other", page.webView.getUrl());
        activity.onOptionsItemSelected(menu.findItem(R.id.home));
        assertEquals(Config.URLS[0], loaded(page));

        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is expected to contain "id=" followed by the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));

        activity.onOptionsItemSelected(menu.findItem(R.id.close));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());

        // The three hiding flags remove share, home and both navigation items, while close stays
        // visible.
        Config.HIDE_MENU_SHARE = Config.HIDE_MENU_HOME = Config.HIDE_MENU_NAVIGATION = true;
        Menu hidden = start().toolbar.getMenu();
        for (int id : new int[] {R.id.share, R.id.home, R.id.previous, R.id.next}) {
            assertFalse(hidden.findItem(id).isVisible());
        }
        assertTrue(hidden.findItem(R.id.close).isVisible());
    }

    @Test
    public void backClosesTheVideoThenGoesBackThenCloses() {
        So_MainActivity activity = start();
        WebViewFragment page = activity.getCurrentPage();
        final boolean[] hidden = {false};
        // While a video is fullscreen, back is expected to call its hide callback and not go back,
        // even though history allows it.
        page.chromeClient.onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        shadowOf(page.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(0, shadowOf(page.webView).getGoBackInvocations());

        // After the video is hidden, back steps through history once and keeps the activity; with
        // no history left, back finishes it.
        page.chromeClient.onHideCustomView();
        activity.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(page.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkLoadsInTheFirstPageOnce() {
        // The deep link's data replaces only the first page's URL; the second page keeps its
        // configured one.
        So_MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.net/deep")));
        assertEquals("https://example.net/deep", loaded(page(activity, 0)));
        assertEquals(Config.URLS[1], loaded(page(activity, 1)));
    }

    @Test
    public void missingPermissionsAreExplainedThenRequested() {
        So_MainActivity activity = start();
        // Location is not granted at start, so an explanation dialog comes first, and its positive
        // button requests the permission with code 1.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.common_permission_explaination), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        ShadowAlertDialog.reset();
        // Once the permission is granted, a new start shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void layoutSettingsShapeTheHeader() {
        So_MainActivity activity = start();
        int bar = activity.getActionBarHeight();
        assertTrue(bar > 0);
        // With both toolbar and tabs shown, the pager sits two bar heights down; hiding the
        // toolbar leaves one.
        assertEquals(2 * bar, ((RelativeLayout.LayoutParams) activity.viewPager.getLayoutParams()).topMargin);

        Config.HIDE_TOOLBAR = true;
        Config.TOOLBAR_ICON = R.mipmap.ad;
        activity = start();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_icon).getVisibility());
        assertEquals("", activity.toolbar.getTitle());
        assertEquals(bar, ((RelativeLayout.LayoutParams) activity.viewPager.getLayoutParams()).topMargin);

        Config.HIDE_TOOLBAR = false;
        Config.TOOLBAR_ICON = 0;
        // A single title hides the tabs, and updateTitle is expected to set the toolbar title.
        Config.TITLES = new Object[] {"Home"};
        activity = start();
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        activity.updateTitle("Page title");
        assertEquals("Page title", activity.toolbar.getTitle());
    }
}
