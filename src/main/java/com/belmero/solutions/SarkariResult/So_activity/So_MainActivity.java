/*
 * Builds the main screen from the static Config flags: a toolbar, optional tabs or a navigation
 * drawer, a pager of web view fragments and a bottom banner ad. onCreate wires these in order, and
 * pagerAdapter is created before anything calls getCurrentPage, including the first drawer
 * selection made while the drawer menu is populated. Drawer selections open external links in
 * other apps and load other URLs into the current fragment's web view. The header animations move
 * the header container and a page's emptyViewContainer, tracking progress in currentMode, which
 * each animation returns to noMode when it ends. Back, share, home and history actions all act on
 * the current page's web view.
 */
package com.belmero.solutions.SarkariResult.So_activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.belmero.solutions.SarkariResult.R;
import com.belmero.solutions.SarkariResult.So_App;
import com.belmero.solutions.SarkariResult.So_widget.So_AdvancedWebView;
import com.belmero.solutions.SarkariResult.So_widget.So_SwipeableViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.AppSetup;
import unnamed.Config;
import unnamed.DrawerItemListener;
import unnamed.DrawerMenu;
import unnamed.MainPagerAdapter;
import unnamed.MenuEntry;
import androidx.core.content.ContextCompat;
import unnamed.WebClient;
import unnamed.WebViewFragment;

@SuppressLint("WrongConstant")
public class So_MainActivity extends AppCompatActivity implements DrawerItemListener {

    public MainPagerAdapter pagerAdapter;
    public So_SwipeableViewPager viewPager;
    public TabLayout tabLayout;
    public View headerContainer;
    public Toolbar toolbar;
    /**
     * Header animation states for currentMode; noMode has no initializer, so it starts at 0 and
     * serves as the idle state that getDefaultMode returns.
     */
    public static int MODE_HOME = 1;
    public static int MODE_CONTENT = 2;
    public static int noMode;

    public DrawerMenu drawerMenu;
    public NavigationView navigationView;
    public LinearLayout bannerBottom;


    public AdView bannerAdView;
    /**
     * The fragment most recently passed to showPageBelowHeader, cleared to null when its animation
     * ends; this is separate from getCurrentPage, which asks the adapter.
     */
    public WebViewFragment currentPage = null;
    /**
     * Starts at noMode (0), becomes MODE_HOME or MODE_CONTENT while a header animation runs and
     * returns to noMode when it ends, so the guards in hideHeader and showPageBelowHeader only
     * skip calls made during a running animation.
     */
    public int currentMode = noMode;

    /**
     * Uses the toolbar's measured height when it has one; before layout, such as during onCreate,
     * that height is 0, so the theme's actionBarSize is converted to pixels instead, e.g. 56dp at
     * density 3 gives 168. Returns 0 if the attribute does not resolve.
     */
    public int getActionBarHeight() {
        int actionBarHeight = toolbar.getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    /**
     * True when the header should slide away on scroll while a toolbar exists; the pager margin
     * and the tab selection handling in onCreate branch on it.
     */
    public static boolean isSpecialLayout() {
        return Config.HIDE_HEADER_ON_SCROLL && !Config.HIDE_TOOLBAR;
    }

    /**
     * Returns true at once when every permission is granted, when the device is below Android M
     * (where the check is skipped), or when the array is empty. Otherwise it shows a dialog whose
     * button requests all the given permissions with request code 1, and it returns false without
     * waiting for the user's answer.
     */
    public static boolean checkAndRequestPermissions(final Activity activity, final String[] permissions) {
        boolean needsRequest = false;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needsRequest = true;
            }
        }
        if (!needsRequest) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.common_permission_explaination);
        builder.setPositiveButton(R.string.common_permission_grant, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(permissions, 1);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return false;
    }

    /**
     * Adds one drawer item per Config.TITLES entry. Each item is paired with the URL at the same
     * index in Config.URLS and with the icon at that index in Config.TAB_ICONS, or 0 when that
     * array is shorter; e.g. with three titles and two icons, the third item gets icon 0.
     */
    public void populateDrawerMenu(DrawerMenu drawerMenu) {
        for (int i = 0; i < Config.TITLES.length; i++) {
            Object drawerEntry = Config.TITLES[i];
            // Nonzero Integer entries are string resource ids and are resolved to text for the
            // item and its MenuEntry; other entries are used as String.
            String drawerEntryName = drawerEntry instanceof Integer && !drawerEntry.equals(0) ? getResources().getString((Integer) drawerEntry) : (String) drawerEntry;
            drawerMenu.add(
                    drawerEntryName,
                    Config.TAB_ICONS.length > i ? Config.TAB_ICONS[i] : 0,
                    new MenuEntry(drawerEntryName, Config.URLS[i])
            );
        }
        // Passes the MenuEntry and MenuItem from getLastEntry to onDrawerItemSelected, so the
        // normal selection logic runs once at startup.
        onDrawerItemSelected(drawerMenu.getLastEntry().getValue(), drawerMenu.getLastEntry().getKey());
    }


    /**
     * Casts the adapter's current fragment; every caller here except onDrawerItemSelected uses the
     * result without a null check.
     */
    public WebViewFragment getCurrentPage() {
        return (WebViewFragment) pagerAdapter.getCurrentFragment();
    }

    /**
     * With a single page or with the drawer in use, tabs are hidden whatever HIDE_TABS says; only
     * with several pages and no drawer does HIDE_TABS decide.
     */
    public boolean shouldHideTabs() {
        if (pagerAdapter.getCount() == 1 || Config.USE_DRAWER) {
            return true;
        } else {
            return Config.HIDE_TABS;
        }
    }


    /**
     * Slides the current page's emptyViewContainer to the top and moves the header container up by
     * one bar height, off screen; e.g. with a 168px bar the header ends at y = -168. The MODE_HOME
     * check ignores calls while this animation runs, and its end listener returns currentMode to
     * noMode.
     */
    public void hideHeader() {
        if (currentMode != MODE_HOME) {
            currentMode = MODE_HOME;

            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(getCurrentPage().emptyViewContainer, "y", 0),
                    ObjectAnimator.ofFloat(headerContainer, "y", -getActionBarHeight())
            );
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    currentMode = getDefaultMode();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public static int getDefaultMode() {
        return noMode;
    }


    /**
     * False when there is no active network (null info) or when it is neither connected nor
     * connecting; onCreate calls this once to decide whether to load and show the banner.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return !(info == null || !info.isConnectedOrConnecting());
    }


    /**
     * Creates a 50dp-tall banner with the placement id from the banner_fb string, adds it to
     * banner_container and starts loading it. Load failures are only logged with their message and
     * code, and the view is kept in bannerAdView so onDestroy can release it.
     */
    public final void loadBannerAd() {

        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        bannerContainer.addView(bannerAdView);

        AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = bannerAdView.buildLoadAdConfig();

        bannerAdView.loadAd(loadAdConfigBuilder.withAdListener(

                new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }

        ).build());
        // Load the ad
        bannerAdView.loadAd();

    }

    /**
     * Shows the page title in the toolbar only when there is a single page, no drawer and no
     * static title. Before onCreate creates pagerAdapter, the call does nothing.
     */
    public void updateTitle(String pageTitle) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() == 1 && !Config.USE_DRAWER && !Config.STATIC_TOOLBAR_TITLE) {
                getSupportActionBar().setTitle(pageTitle);
            }
        }
    }

    /**
     * Moves the fragment's emptyViewContainer down by one bar height and the header container to y
     * = 0, so the page sits below the visible header. The animation runs again if a different
     * fragment is passed, even mid-animation, and when it ends it resets currentMode to noMode and
     * currentPage to null.
     */
    public void showPageBelowHeader(final WebViewFragment fragment) {
        if (currentMode != MODE_CONTENT || fragment != currentPage) {
            currentMode = MODE_CONTENT;
            currentPage = fragment;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(fragment.emptyViewContainer, "y", getActionBarHeight()),
                    ObjectAnimator.ofFloat(headerContainer, "y", 0)
            );
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    currentMode = getDefaultMode();
                    currentPage = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onDrawerItemSelected(MenuEntry item, MenuItem drawerItem) {
        // Links that WebClient.isExternalLink accepts are handed to another app with ACTION_VIEW
        // instead of being loaded in the web view.
        if (WebClient.isExternalLink(item.url)) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (item.url.startsWith("intent://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url.replace("intent://", "http://")));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_app_message), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // Unchecks every drawer item so that only the chosen one ends up checked.
            for (MenuItem menuItem : drawerMenu.getMenuItems()) {
                menuItem.setChecked(false);
            }
            drawerItem.setChecked(true);
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(Gravity.START);
            // Loading is skipped when the adapter reports no current fragment; otherwise the web
            // view is blanked first so the old page is cleared before the new URL loads.
            if (getCurrentPage() != null) {
                getCurrentPage().webView.loadUrl("about:blank");
                getCurrentPage().loadPage(item.url);
                Log.v("INFO", "Drawer Item Selected");
            }
        }
    }

    /**
     * While no full-screen video view exists, back goes through the web view's history. While one
     * exists, back tells the chrome client the custom view is hidden, leaving full screen. With
     * neither history nor video, the default back behavior runs.
     */
    @Override
    public void onBackPressed() {
        View videoFullScreenView = null;
        WebChromeClient.CustomViewCallback callback = null;


        // The custom view and its callback are read only when the page has a chrome client;
        // otherwise both stay null and the video branch cannot be taken.
        if (getCurrentPage().chromeClient != null) {
            videoFullScreenView = getCurrentPage().chromeClient.getCustomView();
            callback = getCurrentPage().chromeClient.getCustomViewCallback();
        }

        if (videoFullScreenView == null && getCurrentPage().webView.canGoBack()) {
            getCurrentPage().webView.goBack();
        } else if (videoFullScreenView != null && callback != null) {
            callback.onCustomViewHidden();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSetup.initialize(this);
        setContentView(R.layout.activity_main);

        bannerBottom = findViewById(R.id.baannnerbottom);
        // The banner is loaded and shown only if a network was available at startup; otherwise its
        // container is set to GONE and takes no space.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        toolbar = findViewById(R.id.toolbar);
        headerContainer = findViewById(R.id.header_container);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        setSupportActionBar(toolbar);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        Intent intent = getIntent();
        // A VIEW intent's data string is stored in the application, where getIntentData hands it
        // out once and then clears it.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            ((So_App) this.getApplication()).setIntentData(intent.getDataString());
        }

        if (Config.HIDE_TOOLBAR) {
            this.getSupportActionBar().hide();
        }

        if (shouldHideTabs()) {
            tabLayout.setVisibility(View.GONE);
        }

        // The result is ignored: if permissions are missing, the dialog is shown and startup
        // carries on.
        checkAndRequestPermissions(this, Config.PERMISSIONS);

        // Offset the pager by the header bars that stay visible
        RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The margin is 0 when both bars are hidden, or when the special layout has its tabs
        // hidden. It is two bar heights when the toolbar and tabs both show outside the special
        // layout, and one bar height otherwise; e.g. with a 168px bar, toolbar plus tabs without
        // scroll hiding gives 336, and the same bars with HIDE_HEADER_ON_SCROLL give 168.
        if ((Config.HIDE_TOOLBAR && shouldHideTabs()) || ((Config.HIDE_TOOLBAR || shouldHideTabs()) && isSpecialLayout())) {
            pagerLayoutParams.topMargin = 0;
        } else if (!Config.HIDE_TOOLBAR && !shouldHideTabs() && (Config.HIDE_TOOLBAR || shouldHideTabs() || !isSpecialLayout())) {
            if (!Config.HIDE_TOOLBAR && !shouldHideTabs()) {
                pagerLayoutParams.topMargin = getActionBarHeight() * 2;
            }
        } else {
            pagerLayoutParams.topMargin = getActionBarHeight();
        }
        viewPager.setLayoutParams(pagerLayoutParams);

        viewPager.setAdapter(pagerAdapter);
        // Keeps all other pages' fragments retained off screen while switching tabs, e.g. 4 pages
        // give a limit of 3.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // In the special layout, selecting a tab first brings the header back above the
                // page that getCurrentPage returns, and then moves the pager to the tab's
                // position.
                if (isSpecialLayout()) {
                    showPageBelowHeader(getCurrentPage());
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Icons are set only for tabs whose entry lies within Config.TAB_ICONS and is nonzero;
        // tabs past the end of the array get no icon.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (Config.TAB_ICONS.length > i) {
                if (Config.TAB_ICONS[i] != 0) {
                    tabLayout.getTabAt(i).setIcon(Config.TAB_ICONS[i]);
                }
            }
        }

        // With the drawer, the toolbar's home button toggles it; without it, the drawer is locked
        // closed so it cannot be swiped open.
        if (Config.USE_DRAWER) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, 0, 0);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            navigationView = findViewById(R.id.nav_view);
            drawerMenu = new DrawerMenu(navigationView.getMenu(), this);
            // Populating the menu also makes the first selection, so pagerAdapter must already
            // exist at this point.
            populateDrawerMenu(drawerMenu);
            if (Config.HIDE_DRAWER_HEADER) {
                navigationView.getHeaderView(0).setVisibility(View.GONE);
                navigationView.setFitsSystemWindows(false);
            }
        } else {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // A nonzero TOOLBAR_ICON replaces the title text with an image, which is aligned to the
        // start with FIT_START when there is no drawer toggle.
        if (Config.TOOLBAR_ICON != 0) {
            getSupportActionBar().setTitle("");
            ImageView toolbarIcon = findViewById(R.id.toolbar_icon);
            toolbarIcon.setImageResource(Config.TOOLBAR_ICON);
            toolbarIcon.setVisibility(View.VISIBLE);
            if (!Config.USE_DRAWER) {
                toolbarIcon.setScaleType(ImageView.ScaleType.FIT_START);
            }
        }
    }

    /**
     * Hides share, home and the previous/next pair according to the Config flags before
     * AppSetup.setupMenu receives the menu; returning true displays it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        if (Config.HIDE_MENU_SHARE) {
            menu.findItem(R.id.share).setVisible(false);
        }
        if (Config.HIDE_MENU_HOME) {
            menu.findItem(R.id.home).setVisible(false);
        }
        if (Config.HIDE_MENU_NAVIGATION) {
            menu.findItem(R.id.previous).setVisible(false);
            menu.findItem(R.id.next).setVisible(false);
        }
        AppSetup.setupMenu(menu, this);
        return true;
    }

    /**
     * Releases the banner if one was created; bannerAdView stays null when no network was
     * available at startup.
     */
    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Next and previous move through the current web view's history, home reloads the page's
     * currentUrl, and close finishes the activity and shows the exit toast through the application
     * context. Any other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        So_AdvancedWebView webView = getCurrentPage().webView;
        if (item.getItemId() == R.id.next) {
            webView.goForward();
            return true;
        } else if (item.getItemId() == R.id.previous) {
            webView.goBack();
            return true;
        } else if (item.getItemId() == R.id.share) {
            getCurrentPage().shareLink();
            return true;
        } else if (item.getItemId() == R.id.home) {
            webView.loadUrl(getCurrentPage().currentUrl);
            return true;
        } else if (item.getItemId() == R.id.close) {
            finish();
            Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
