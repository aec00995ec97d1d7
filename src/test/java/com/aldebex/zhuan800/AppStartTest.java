package com.aldebex.zhuan800;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.aldebex.zhuan800.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsMyappWithAnalyticsThenBugReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Myapp);
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MobclickAgent") || item.tag.equals("Bugtags")) {
                calls.add(item.msg);
            }
        }
        // The list must match exactly and in order, so any extra or reordered call under these two
        // tags fails the test.
        assertEquals(Arrays.asList("setDebugMode false", "openActivityDurationTrack false",
                "setCatchUncaughtExceptions true",
                "start YOUR_BUGTAGS_APP_KEY com.aldebex.zhuan800.Myapp event 2 options trackingLocation=false"
                        + " trackingCrashLog=false trackingConsoleLog=false trackingUserSteps=false"
                        + " crashWithScreenshot=false"), calls);
    }

    @Test
    public void sinaScreenResolvesAndEnds() {
        start(SinaCallbackActivity.class);
    }

    @Test
    public void payScreenAnswersUnpaidAndEnds() {
        Activity activity = start(WXPayEntryActivity.class);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private Activity start(Class<? extends Activity> type) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, type.getName());
        // Resolving the explicit intent proves that the manifest declares the screen.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(type.getName(), info.activityInfo.name);
        assertTrue(info.activityInfo.exported);
        // Only onCreate runs, so the screen must call finish there for the next check to pass.
        Activity activity = Robolectric.buildActivity(type, intent).create().get();
        assertTrue(activity.isFinishing());
        return activity;
    }
}
