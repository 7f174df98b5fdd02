package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** One page a configured URL; with the drawer, one page that the drawer's entries load into. */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private Fragment currentFragment;

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return WebViewFragment.newInstance(Config.URLS[position]);
    }

    @Override
    public int getCount() {
        return Config.USE_DRAWER ? 1 : Config.TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object title = Config.TITLES[position];
        return title instanceof Integer && !title.equals(0) ? context.getString((Integer) title) : (String) title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /** The page now shown; null until the pager has shown one. */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
