/* Stand-in for the Bugtags bug-reporting service (not served): the start and its options go to the log; nothing is sent. */
package com.bugtags.library;

import android.app.Application;
import android.util.Log;

public class Bugtags {
    /**
     * Only logs its arguments; the real SDK starts reporting.
     */
    public static void start(String appKey, Application application, int event, BugtagsOptions options) {
        Log.i("Bugtags", "start " + appKey + " " + application.getClass().getName() + " event " + event + " " + options);
    }
}
