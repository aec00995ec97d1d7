/* Stand-in for the host runtime's Weibo return screen (a sign-in and share service, not rebuilt): it ends itself. */
package io.dcloud.share.sina;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsSinaCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ends at once, handling no Weibo response.
        finish();
    }
}
