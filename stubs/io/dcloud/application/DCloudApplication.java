/* Stand-in for the host runtime's application (the host is not served): it keeps the application context for the host's helpers. */
package io.dcloud.application;

import android.app.Application;
import android.content.Context;

public class DCloudApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
