package unnamed;

import android.Manifest;

/**
 * The app's settings. The app's own addresses are not in the code: its pages are placeholders. A title is a String,
 * or the id of a string resource.
 */
public class Config {
    public static Object[] TITLES = {"Home", "Results"};
    public static String[] URLS = {"https://example.com/", "https://example.org/"};
    public static int[] TAB_ICONS = {};

    public static boolean USE_DRAWER = false;
    public static boolean HIDE_TABS = false;
    public static boolean HIDE_TOOLBAR = false;
    public static boolean HIDE_HEADER_ON_SCROLL = false;
    public static boolean STATIC_TOOLBAR_TITLE = false;
    public static boolean HIDE_DRAWER_HEADER = false;
    public static int TOOLBAR_ICON = 0;

    public static boolean HIDE_MENU_SHARE = false;
    public static boolean HIDE_MENU_HOME = false;
    public static boolean HIDE_MENU_NAVIGATION = false;

    /** Asked for at start: the pages may ask for the location. */
    public static String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    public static boolean swipeRefreshEnabled = true;
    public static boolean multipleWindowsEnabled = true;
}
