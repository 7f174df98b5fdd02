/*
 * Shows a So_AdvancedWebView inside a fragment: the start URL arrives in the arguments under
 * KEY_URL, onCreateView finds the views, and onActivityCreated wires refresh, listeners, header
 * callbacks, WebView settings and both clients before loading the app's pending deep link or the
 * start URL. The fragment passes lifecycle calls and activity results on to the web view and
 * handles its callbacks: it tracks the first page start, clears history after loadPage, hides the
 * empty view when a page finishes and saves downloads. currentUrl, pageState and
 * pendingClearHistory are the state these callbacks share. onCreateView must run before
 * onActivityCreated and any callback, since all of them use the views it stores.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belmero.solutions.SarkariResult.R;
import com.belmero.solutions.SarkariResult.So_App;
import com.belmero.solutions.SarkariResult.So_activity.So_MainActivity;
import com.belmero.solutions.SarkariResult.So_widget.So_AdvancedWebView;

import java.util.concurrent.ExecutionException;

@SuppressLint("WrongConstant")
public class WebViewFragment extends Fragment implements So_AdvancedWebView.WebViewListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key that newInstance writes and onCreate reads; it is static but not final.
     */
    public static String KEY_URL = "url";

    public So_AdvancedWebView webView;
    public String currentUrl = null;
    public FrameLayout emptyViewContainer;
    public ChromeClient chromeClient;
    public WebClient webClient;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public int pageState = 0; // 0 until the first page starts loading, then 1
    /**
     * Set by loadPage and consumed by the next onPageFinished, so the back list is cleared once,
     * after the new page has loaded.
     */
    public boolean pendingClearHistory = false;

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it shows a
     * dialog whose button requests the permission with request code 1, and it returns false at
     * once without waiting for the user, so the current download is skipped.
     */
    public static boolean ensureStoragePermission(final Activity activity) {
        boolean ableToSave = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.download_permission_explaination);
                builder.setPositiveButton(R.string.common_permission_grant,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.M) {
                                    activity.requestPermissions(
                                            new String[] {
                                                    Manifest.permission
                                                            .WRITE_EXTERNAL_STORAGE
                                            },
                                            1);
                                }
                            }
                        });
                builder.create().show();
                ableToSave = false;
            }
        }
        return ableToSave;
    }

    /**
     * The share_body format gets the page title as its first argument and the app name plus a
     * store link for this package as its second; getActivity() must be non-null here, so call it
     * only while the fragment is attached.
     */
    public void shareLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String appName = getString(R.string.app_name);
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                String.format(
                        getString(R.string.share_body),
                        webView.getTitle(),
                        appName + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
        startActivity(
                Intent.createChooser(
                        sendIntent, getText(R.string.sharetitle)));
    }

    /**
     * Arguments are the only way the start URL reaches a new instance; onCreate copies it into
     * currentUrl.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the argument only while currentUrl is still null, so a URL already set on this
        // instance is not overwritten.
        if (getArguments() != null && currentUrl == null) {
            currentUrl = getArguments().getString(KEY_URL);
            pageState = 0;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View rootView =
                inflater.inflate(R.layout.fragment_observable_web_view, container, false);
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException; the
        // later view lookups all search inside it.
        emptyViewContainer = (FrameLayout) rootView;

        progressBar = emptyViewContainer.findViewById(R.id.progressbar);
        webView = emptyViewContainer.findViewById(R.id.scrollable);

        // SwipeRefreshLayout
        swipeRefresh =
                emptyViewContainer.findViewById(R.id.swipe_container);

        return emptyViewContainer;
    }

    public void hideEmptyView() {
        View emptyView =
                emptyViewContainer.findViewById(R.id.empty_view);
        // The empty view is looked up again on each call; it is hidden only if it is currently
        // visible.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView(String message) {

        View emptyView =
                emptyViewContainer.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.title)).setText(message);
        View retryButton = emptyView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null URL means nothing has loaded yet, so the start URL is tried.
                        // Otherwise the current document is blanked through JavaScript and the
                        // same page is reloaded.
                        if (webView.getUrl() == null) {
                            webView.loadUrl(currentUrl);
                        } else {
                            webView.loadUrl("javascript:document.open();document.close();");
                            webView.reload();
                        }

                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // SwipeRefresh
        if (Config.swipeRefreshEnabled) swipeRefresh.setOnRefreshListener(this);
        else swipeRefresh.setEnabled(false);

        // This fragment is passed for both listener parameters, which routes the page and download
        // callbacks below to it.
        webView.setListeners(this, this);

        // In the special layout the page is shown below the header
        if (So_MainActivity.isSpecialLayout()) {
            ((So_MainActivity) getActivity()).showPageBelowHeader(this);
            // Header callbacks are installed only in the special layout; both cast the host
            // activity, so the fragment must sit in So_MainActivity there.
            webView.setWebViewCallback(
                    webView,
                    new WebViewCallback() {
                        @Override
                        public void onHideHeader() {
                            ((So_MainActivity) getActivity()).hideHeader();
                        }

                        @Override
                        public void onShowPageBelowHeader() {
                            ((So_MainActivity) getActivity())
                                    .showPageBelowHeader(WebViewFragment.this);
                        }
                    });
        }

        webView.requestFocus();
        // JavaScript, app cache, database, DOM storage, geolocation and plugins are switched on
        // and built-in zoom controls off, all before any URL loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setGeolocationEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // JavaScript may open windows only when the config flag allows multiple windows.
        if (Config.multipleWindowsEnabled) {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
        }
        // Both clients receive this fragment; the chrome client also gets the container, refresh
        // layout and progress bar it updates.
        webClient = new WebClient(this, webView);
        webView.setWebViewClient(webClient);
        chromeClient =
                new ChromeClient(this, emptyViewContainer, webView, swipeRefresh, progressBar);
        webView.setWebChromeClient(chromeClient);
        // If shouldLoadUrl returns false on this first load, nothing is loaded here. A deep link
        // held by the application takes priority, but currentUrl keeps the start URL, so retry
        // later loads the start URL rather than the link.
        if (webClient.shouldLoadUrl(currentUrl, /* isFirstLoad = */ true)) {
            String deeplink = ((So_App)getActivity().getApplication()).getIntentData();
            if (deeplink!=null){
                webView.loadUrl(deeplink);
            }else{
                webView.loadUrl(currentUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded unfiltered, whatever its request code.
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Only the first page start does work: in the special layout it also shows the page below
        // the header, and in both branches pageState becomes 1, so later starts change nothing.
        if (pageState == 0 && So_MainActivity.isSpecialLayout()) {
            ((So_MainActivity) getActivity()).showPageBelowHeader(this);
            pageState = 1;
        } else if (pageState == 0) {
            pageState = 1;
        }
    }

    @Override
    public void onDownloadStart(
            final String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength) {

        // Without permission the method returns after the dialog and nothing is saved.
        if (ensureStoragePermission(getActivity())) {
            String filename = null;
            try {
                // get() blocks the calling thread until DownloadTask finishes; interruption or
                // failure leaves filename null.
                filename = new DownloadTask().execute(url).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // Fallback name from the URL: a path ending in report.pdf gives the extension pdf and
            // the name report.pdf.
            if (filename == null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                filename = URLUtil.guessFileName(url, null, extension);
            }

            // The boolean from saveFile alone picks the done or fail toast.
            boolean isSuccess = So_AdvancedWebView.saveFile(getActivity(), url, filename) ;
            if(isSuccess){
                Toast.makeText(getActivity(), getResources().getString(R.string.download_done), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), getResources().getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Clearing history happens after the page finishes, so the freshly loaded page stays while
        // earlier entries are dropped.
        if (pendingClearHistory) {
            pendingClearHistory = false;
            webView.clearHistory();
        }
        hideEmptyView();
    }

    /**
     * Updating currentUrl makes the retry button load this page; the history flag is consumed in
     * onPageFinished.
     */
    public void loadPage(String url) {
        currentUrl = url;
        pendingClearHistory = true;
        webView.loadUrl(url);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
