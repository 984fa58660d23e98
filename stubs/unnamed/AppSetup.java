/* Plain stand-in for the ad service's app setup: init keeps the application; nothing else happens. */
package unnamed;

import android.app.Application;

public class AppSetup {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
