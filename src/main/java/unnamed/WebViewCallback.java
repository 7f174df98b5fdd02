package unnamed;

/** What a page's scrolling asks of the header. */
public interface WebViewCallback {
    void onHideHeader();

    void onShowPageBelowHeader();
}
