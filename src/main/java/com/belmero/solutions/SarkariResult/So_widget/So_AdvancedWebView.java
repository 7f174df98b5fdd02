/*
 * A WebView subclass that links a page to the fragment hosting it. setListeners stores that
 * fragment and forwards downloads to a WebViewListener. openFileChooser keeps the page's upload
 * callback and launches a content picker through the fragment, and handleActivityResult later
 * returns the picked Uri to the page and clears the callback. setWebViewCallback turns the scroll
 * direction of a given view into header hide and show calls. saveFile queues a download on its
 * own, apart from any instance.
 */
package com.belmero.solutions.SarkariResult.So_widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import unnamed.WebViewCallback;

/** The WebView of a page, inflated from fragment_observable_web_view. */
public class So_AdvancedWebView extends WebView {
    /**
     * handleActivityResult matches this code so that it only reacts to results from the file
     * picker.
     */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;
    /** How far a page scrolls down before the header hides. */
    public static final int SCROLL_SLOP = 48;

    /**
     * Set by setListeners, and openFileChooser dereferences it, so setListeners must run before
     * any file chooser opens.
     */
    public Fragment fragment;
    /**
     * Kept next to the WebSettings flag because ChromeClient reads this field to answer a page's
     * location prompt.
     */
    public boolean geolocationEnabled;
    /**
     * The page's pending upload callback; it is non-null only between openFileChooser and the
     * matching handleActivityResult.
     */
    public ValueCallback<Uri[]> fileUploadCallback;

    public So_AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Of these events, only onDownloadStart is called from this class.
     */
    public interface WebViewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

        void onExternalPageRequest(String url);
    }

    /** The fragment starts the file chooser; downloads reach the listener. */
    public void setListeners(Fragment fragment, final WebViewListener listener) {
        this.fragment = fragment;
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    /** Scrolling view down past SCROLL_SLOP hides the header; scrolling up brings it back. */
    public void setWebViewCallback(View view, final WebViewCallback callback) {
        // The listener goes on the view passed in, which need not be this WebView.
        view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Hiding needs both a downward move and a position past SCROLL_SLOP: 40 to 60
                // hides, 20 to 40 does nothing since 40 is not above 48, 40 to 30 shows, and an
                // unchanged scrollY does nothing.
                if (scrollY > oldScrollY && scrollY > SCROLL_SLOP) {
                    callback.onHideHeader();
                } else if (scrollY < oldScrollY) {
                    callback.onShowPageBelowHeader();
                }
            }
        });
    }

    public void setGeolocationEnabled(boolean enabled) {
        geolocationEnabled = enabled;
        getSettings().setGeolocationEnabled(enabled);
    }

    /** Asks the fragment to pick a file; handleActivityResult hands it to the page. */
    public void openFileChooser(ValueCallback<Uri[]> callback) {
        fileUploadCallback = callback;
        // Any MIME type and only a single pick; the page's own accept types are not applied here.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // The result is delivered to that fragment, not to this view, and reaches the page only
        // through handleActivityResult.
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileUploadCallback != null) {
            // A cancelled pick, or a result with no intent or no data, all give null.
            Uri file = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
            // The page gets null rather than an empty array when nothing was picked, otherwise a
            // one-element array.
            fileUploadCallback.onReceiveValue(file == null ? null : new Uri[] {file});
            // Cleared so a later result with the same code does not invoke a callback the page has
            // already received.
            fileUploadCallback = null;
        }
    }

    /** Queues url with the system's DownloadManager into Downloads; true when queued. */
    public static boolean saveFile(Context context, String url, String filename) {
        try {
            // Failures such as an unsupported URL scheme or a failed enqueue surface as
            // RuntimeExceptions, which are logged and turned into false.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            // The system notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            return true;
        } catch (RuntimeException e) {
            Log.e("Download", "not queued: " + url, e);
            return false;
        }
    }

    public void onDestroy() {
        destroy();
    }
}
