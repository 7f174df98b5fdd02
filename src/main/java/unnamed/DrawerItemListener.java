/*
 * The callback DrawerMenu calls when an entry is clicked, with the entry and its menu item.
 */
package unnamed;

import android.view.MenuItem;

public interface DrawerItemListener {
    void onDrawerItemSelected(MenuEntry item, MenuItem drawerItem);
}
