/* Plain stand-in for the ad service's manager: init keeps its arguments in public static fields; no ad is shown. */
package unnamed;

import android.app.Application;

import java.util.List;

public class AdManager {

    public static Application application;
    public static String appKey;
    public static Class<?> splash;
    public static List<AdRule> rules;
    public static Integer[] layouts;
    public static Class<?>[] classes;

    public static void init(Application app, String key, Class<?> splashClass, List<AdRule> ruleList,
                            Integer[] layoutIds, Class<?>[] classList) {
        application = app;
        appKey = key;
        splash = splashClass;
        rules = ruleList;
        layouts = layoutIds;
        classes = classList;
    }
}
