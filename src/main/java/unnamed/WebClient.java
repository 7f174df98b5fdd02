package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belmero.solutions.SarkariResult.R;
import com.belmero.solutions.SarkariResult.So_widget.So_AdvancedWebView;

/** Keeps a page's web links in its WebView, hands other links to their apps and reports the page to the fragment. */
public class WebClient extends WebViewClient {
    public WebViewFragment fragment;
    public So_AdvancedWebView webView;

    public WebClient(WebViewFragment fragment, So_AdvancedWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    /** A link for another app (mailto:, tel:, intent:, market: …) rather than for this WebView. */
    public static boolean isExternalLink(String url) {
        return !url.matches("(?is)(https?|about|javascript|data|file):.*");
    }

    /** True when this WebView should load url; an external link goes to the app for it instead. */
    public boolean shouldLoadUrl(String url, boolean isFirstLoad) {
        if (!isExternalLink(url)) {
            return true;
        }
        fragment.onExternalPageRequest(url);
        try {
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(webView.getContext(), R.string.no_app_message, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !shouldLoadUrl(url, false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.onPageError(errorCode, description, failingUrl);
        fragment.showEmptyView(description);
    }
}
