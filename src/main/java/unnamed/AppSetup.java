package unnamed;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.belmero.solutions.SarkariResult.R;

/** The app's own setup steps for the main screen. */
public class AppSetup {

    /** Before the layout is set: the window draws with hardware, which the pages' video needs. */
    public static void initialize(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /** The page's back and forward steps show in the toolbar where there is room, the rest in its overflow. */
    public static void setupMenu(Menu menu, Activity activity) {
        menu.findItem(R.id.previous).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.findItem(R.id.next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
}
