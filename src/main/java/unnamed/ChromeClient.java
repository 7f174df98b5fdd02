/*
 * Routes a page's WebChromeClient callbacks to the objects passed to its constructor. Progress
 * drives the progress bar and stops the swipe-refresh spinner. Titles go to So_MainActivity,
 * fullscreen video is laid over the container, and location prompts are answered from
 * So_AdvancedWebView's geolocationEnabled field. File choosing is delegated to that WebView. A new
 * window gets a hidden WebView whose navigation is redirected into this page's WebView through the
 * fragment's WebClient.
 */
package unnamed;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belmero.solutions.SarkariResult.So_activity.So_MainActivity;
import com.belmero.solutions.SarkariResult.So_widget.So_AdvancedWebView;

/** A page's progress, title, fullscreen video, location, file chooser and new windows. */
public class ChromeClient extends WebChromeClient {
    public WebViewFragment fragment;
    public FrameLayout container;
    public So_AdvancedWebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    /**
     * Set by onShowCustomView and cleared by onHideCustomView, so these are non-null only while
     * video is fullscreen; the getters let the host leave fullscreen.
     */
    public View customView;
    public CustomViewCallback customViewCallback;

    public ChromeClient(WebViewFragment fragment, FrameLayout container, So_AdvancedWebView webView,
                        SwipeRefreshLayout swipeRefresh, ProgressBar progressBar) {
        this.fragment = fragment;
        this.container = container;
        this.webView = webView;
        this.swipeRefresh = swipeRefresh;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 40 the bar shows 40; at 100 it is hidden and any pull-to-refresh spinner is stopped.
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // When the fragment is detached or hosted elsewhere, the instanceof check fails and the
        // title is dropped.
        if (fragment.getActivity() instanceof So_MainActivity) {
            ((So_MainActivity) fragment.getActivity()).updateTitle(title);
        }
    }

    /** Fullscreen video over the page. */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Added last with MATCH_PARENT, so it covers the container's other children.
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        container.removeView(customView);
        customView = null;
        customViewCallback = null;
    }

    public View getCustomView() {
        return customView;
    }

    public CustomViewCallback getCustomViewCallback() {
        return customViewCallback;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The last argument false means the answer is not retained, so the page asks again next
        // time.
        callback.invoke(origin, webView.geolocationEnabled, false);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        webView.openFileChooser(filePathCallback);
        // Returning true commits to invoking filePathCallback, which handleActivityResult later
        // does.
        return true;
    }

    /** A new window's address opens in this page, or in the app for it. */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This WebView is never shown; it only captures the address the new window is asked to
        // open.
        WebView window = new WebView(view.getContext());
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView newWindow, String url) {
                // External links go to their app through shouldLoadUrl; any other address replaces
                // the current page instead of opening a window.
                if (fragment.webClient.shouldLoadUrl(url, false)) {
                    webView.loadUrl(url);
                }
                // Always true, so the hidden WebView never loads anything itself.
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }
}
