package unnamed;

import android.app.Application;

/** The Application that So_App extends. */
public class BaseApplication extends Application {
}
