package com.aldebex;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.mm.sdk.WxAppInfo;

import io.dcloud.common.DHInterface.IWebview;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPlusTest {
    private Application app;
    private MyPlus plus;
    /**
     * JUnit makes a new instance for each test, so index 0 is always the first callback of the
     * current test.
     */
    private final List<String> callbacks = new ArrayList<>();
    /**
     * A message appears as, for example, "cb 1 [...]", where 1 is the status JSUtil.OK gives in
     * this build.
     */
    private final IWebview page = (id, status, message, keep) -> callbacks.add(id + " " + status + " " + message);

    //与宿主一样，按 data/dcloud_properties.xml 的注册创建插件
    @Before
    public void createFromRegistration() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String registration = new String(app.getAssets().open("data/dcloud_properties.xml").readAllBytes(),
                StandardCharsets.UTF_8);
        // The regex takes the class from the value attribute of the MyPlus registration, and the
        // assertTrue fails the setup when no such registration exists.
        Matcher feature = Pattern.compile("name=\"MyPlus\" value=\"([^\"]+)\"").matcher(registration);
        assertTrue(feature.find());
        plus = (MyPlus) Class.forName(feature.group(1)).getDeclaredConstructor().newInstance();
        plus.mApplicationContext = app;
    }

    private static JSONArray args(String json) throws Exception {
        return new JSONArray(json);
    }

    /**
     * Each call consumes one started activity in start order and gives null once none are left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shareToTimeLineSendsOneOrSeveralImages() throws Exception {
        // The arguments are the callback id, a list of image paths and a description.
        JSONArray one = args("[\"cb\", [\"/sdcard/a.jpg\"], \"Look\"]");
        plus.shareToTimeLine(page, one);
        Intent intent = started();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // One path means ACTION_SEND with a single file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look", intent.getStringExtra("Kdescription"));
        assertEquals("image/*", intent.getType());

        // Two paths switch the action to ACTION_SEND_MULTIPLE. The description is the string
        // "null", and the test expects it to be treated as absent, so no Kdescription extra is
        // set.
        plus.shareToTimeLine(page, args("[\"cb\", [\"/sdcard/a.jpg\", \"/sdcard/b.jpg\"], \"null\"]"));
        intent = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals(Arrays.asList(Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg")),
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertFalse(intent.hasExtra("Kdescription"));
        // Only the first call's callback is checked: status 1, with the whole argument array as
        // the message.
        assertEquals("cb 1 " + one, callbacks.get(0));
    }

    @Test
    public void shareToFriendsTextSendsText() throws Exception {
        plus.shareToFriendsText(page, args("[\"cb\", \"Hello\"]"));
        Intent intent = started();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", intent.getType());
        assertEquals("cb 1 [\"cb\",\"Hello\"]", callbacks.get(0));
    }

    @Test
    public void shareToFriendsImgSendsImages() throws Exception {
        plus.shareToFriendsImg(page, args("[\"cb\", [\"/sdcard/a.jpg\", \"/sdcard/b.jpg\"]]"));
        Intent intent = started();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals(2, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(callbacks.get(0).startsWith("cb 1 "));
    }

    @Test
    public void failedCallsAnswerWithTheirErrorStatus() throws Exception {
        // With activity checking on, starting an activity that nothing resolves throws, so every
        // launching action fails. The expected statuses are 500 for the two image shares, 404 for
        // the text share and the settings screen, and 500 for text that is not base64.
        shadowOf(app).checkActivities(true);
        plus.shareToTimeLine(page, args("[\"a\", [\"/sdcard/a.jpg\"], \"Look\"]"));
        plus.shareToFriendsText(page, args("[\"b\", \"Hello\"]"));
        plus.shareToFriendsImg(page, args("[\"c\", [\"/sdcard/a.jpg\"]]"));
        plus.getAppDetailSettingIntent(page, args("[\"d\"]"));
        plus.base64ToFile(page, args("[\"e\", \"not base64!\", \"" + app.getFilesDir() + "/bad.bin\"]"));
        List<String> statuses = new ArrayList<>();
        for (String callback : callbacks) {
            // The callback ids are one character and the statuses three digits, so the first five
            // characters hold the id and the status, for example "a 500".
            statuses.add(callback.substring(0, 5));
        }
        assertEquals(Arrays.asList("a 500", "b 404", "c 500", "d 404", "e 500"), statuses);
    }

    @Test
    public void getIDFAIsEmpty() throws Exception {
        // The synchronous answer is a JavaScript string literal, so an empty id comes back as the
        // two quote characters.
        assertEquals("\"\"", plus.getIDFA(page, args("[]")));
    }

    @Test
    public void base64ToFileWritesTheBytes() throws Exception {
        File file = new File(app.getFilesDir(), "new/dir/hello.txt");
        // The parent folders new/dir do not exist beforehand, so the action must create them. The
        // callback message is the written file's path.
        plus.base64ToFile(page, args("[\"cb\", \"aGVsbG8=\", \"" + file + "\"]"));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("cb 1 " + file, callbacks.get(0));
    }

    @Test
    public void copyTextFillsTheClipboard() throws Exception {
        // copyText takes only the text, with no callback id, and answers nothing through the page.
        plus.copyText(page, args("[\"copied\"]"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getAppMetaReadsTheManifest() throws Exception {
        // A known key comes back quoted. A missing key gives the bare word null, which is how
        // wrapJsVar renders a null value.
        assertEquals("\"YOUR_SHARE_WX_APPID\"", plus.getAppMeta(page, args("[\"SHARE_WX_APPID\"]")));
        assertEquals("null", plus.getAppMeta(page, args("[\"MISSING\"]")));
    }

    @Test
    public void getMacAddressReadsWifi() throws Exception {
        // The MAC address is set on a shadow WifiInfo that the WifiManager then returns as its
        // connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("\"12:34:56:78:9a:bc\"", plus.getMacAddress(page, args("[]")));
    }

    @Test
    public void canOpenNamesTheFirstApp() throws Exception {
        // When no activity handles the URL, the answer is a Java null, not the string "null".
        assertNull(plus.canOpen(page, args("[\"weixin://dl\"]")));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        // Registering a handler for a VIEW intent on the same Uri makes canOpen answer that
        // handler's package name, quoted.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl")), info);
        assertEquals("\"com.tencent.mm\"", plus.canOpen(page, args("[\"weixin://dl\"]")));
    }

    @Test
    public void setShareInfoReplacesTheManifestAppId() throws Exception {
        // The share app id is static. It starts from the manifest's SHARE_WX_APPID value, and
        // setShareInfo both replaces it and registers the given package with WxAppInfo.
        assertEquals("YOUR_SHARE_WX_APPID", MyPlus.getShareAppId());
        plus.setShareInfo(page, args("[\"wx42\", \"com.example.share\"]"));
        assertEquals("wx42", MyPlus.getShareAppId());
        assertEquals("com.example.share", WxAppInfo.findPackageName("wx42", null));
    }

    @Test
    public void getAppSignHashesTheFirstSignature() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        // With two signatures, only the first one's hashCode is expected, as a decimal number in
        // quotes. An unknown package gives an empty string literal.
        info.signatures = new Signature[] {new Signature("0102"), new Signature("0304")};
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("\"" + new Signature("0102").hashCode() + "\"",
                plus.getAppSign(page, args("[\"com.example.signed\"]")));
        assertEquals("\"\"", plus.getAppSign(page, args("[\"com.example.unknown\"]")));
    }

    @Test
    public void deleteFileRemovesIt() throws Exception {
        File file = new File(app.getFilesDir(), "gone.txt");
        assertTrue(file.createNewFile());
        assertTrue(plus.deleteFile(page, args("[\"" + file + "\"]")));
        assertFalse(file.exists());
        // A second delete of the same path answers false because the file is already gone.
        assertFalse(plus.deleteFile(page, args("[\"" + file + "\"]")));
    }

    @Test
    public void pagesAndEventsReachAnalytics() throws Exception {
        assertTrue(plus.onPageStart(page, args("[\"home\"]")));
        assertTrue(plus.onPageEnd(page, args("[\"home\"]")));
        // The arguments are a key path array, a value and a label. The logged line also carries
        // the context's package name.
        assertTrue(plus.onEvent(page, args("[[\"share\", \"timeline\"], 3, \"top\"]")));
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            calls.add(item.msg);
        }
        // Only the last three log lines are compared, because starting the app has already logged
        // other MobclickAgent calls.
        assertEquals(Arrays.asList("onPageStart home", "onPageEnd home",
                "onEvent com.aldebex.zhuan800 [share, timeline] 3 top"), calls.subList(calls.size() - 3, calls.size()));
    }

    @Test
    public void isNotificationEnabledFollowsAppOps() throws Exception {
        // Notifications count as enabled by default. Setting OP_POST_NOTIFICATION to MODE_IGNORED
        // for this app's uid and package must turn the answer to false.
        assertTrue(plus.isNotificationEnabled(page, args("[]")));
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(plus.isNotificationEnabled(page, args("[]")));
    }

    @Test
    public void getAppDetailSettingIntentOpensTheAppSettings() throws Exception {
        plus.getAppDetailSettingIntent(page, args("[\"cb\"]"));
        Intent intent = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        // The settings screen is aimed at this app through a "package:" Uri with its package name.
        assertEquals(Uri.parse("package:com.aldebex.zhuan800"), intent.getData());
        assertEquals("cb 1 [\"cb\"]", callbacks.get(0));
    }
}
