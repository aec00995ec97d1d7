/* Stand-in for the host runtime's WeChat Pay return screen (a billing service, not rebuilt): it answers unpaid and ends itself. */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always reports canceled, never a real payment result.
        setResult(RESULT_CANCELED);
        finish();
    }
}
