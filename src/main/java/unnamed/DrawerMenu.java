package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The drawer's entries in the NavigationView's menu; a click on one reaches the listener. */
public class DrawerMenu {
    private final Menu menu;
    private final DrawerItemListener listener;
    private final List<MenuItem> menuItems = new ArrayList<>();
    /** The entry picked last; before any pick, the first one, whose page the pager shows at start. */
    private Map.Entry<MenuItem, MenuEntry> lastEntry;

    public DrawerMenu(Menu menu, DrawerItemListener listener) {
        this.menu = menu;
        this.listener = listener;
    }

    public void add(String title, int icon, final MenuEntry entry) {
        MenuItem item = menu.add(Menu.NONE, menuItems.size(), Menu.NONE, title).setCheckable(true);
        if (icon != 0) item.setIcon(icon);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem clicked) {
                lastEntry = new AbstractMap.SimpleEntry<>(clicked, entry);
                listener.onDrawerItemSelected(entry, clicked);
                return true;
            }
        });
        menuItems.add(item);
        if (lastEntry == null) lastEntry = new AbstractMap.SimpleEntry<>(item, entry);
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public Map.Entry<MenuItem, MenuEntry> getLastEntry() {
        return lastEntry;
    }
}
