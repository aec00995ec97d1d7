/*
 * Exposes native Android operations to web code through the StandardFeature bridge, where each
 * public method takes an IWebview and a JSONArray whose arguments it reads by position.
 * Asynchronous methods expect a callback id in slot 0 and report through JSUtil.execCallback: the
 * arguments or a result on success, the exception text with a status code on failure. Synchronous
 * methods instead return a value wrapped by JSUtil.wrapJsVar. The share methods build explicit
 * intents to activities of the com.tencent.mm package. The static map holds the share app id that
 * setShareAppInfo writes and getShareAppId reads, and the onPage and onEvent methods forward to
 * MobclickAgent.
 */
package com.aldebex;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;

import com.tencent.mm.sdk.WxAppInfo;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.adapter.io.DHFile;
import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MyPlus extends StandardFeature {

    /**
     * Process-wide store keyed by "share"; getShareAppId prefers it over the manifest meta value,
     * so a setShareInfo call overrides the meta value for the rest of the process.
     */
    private static HashMap<String, String> map = new HashMap<String, String>();


    /**
     * Expects [callbackId, array of local file paths, optional text]; two or more paths give a
     * multiple-item intent, otherwise only the first path is sent. If slot 1 is missing, paths is
     * null and the resulting exception is reported with status 500.
     */
    public void shareToTimeLine(IWebview pWebview, JSONArray array) {
        String CallBackID = array.optString(0);
        JSONArray paths = array.optJSONArray(1);
        String text = array.optString(2);
        Intent intent = new Intent();
        try {
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);//微信朋友圈组件
            if (paths.length() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);//发送图片
                ArrayList imagePathList = new ArrayList<Uri>();
                for (int i = 0; i < paths.length(); i++) {
                    String path = paths.optString(i);
                    Uri imageUri = Uri.fromFile(new File(path));
                    imagePathList.add(imageUri);
                }
                intent.putCharSequenceArrayListExtra(Intent.EXTRA_STREAM, imagePathList);
            } else {
                intent.setAction(Intent.ACTION_SEND);//发送图片
                Uri uri = Uri.fromFile(new File(paths.optString(0)));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // optString turns a JSON null into the text "null", so that value is treated like no
            // text and no description extra is added.
            if (text != null && !"null".equals(text)) {
                intent.putExtra("Kdescription", text);
            }
            intent.setType("image/*");
            // The new-task flag is required because the activity is started from the application
            // context rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(intent);
            // Success only means the activity was started; the callback echoes the whole argument
            // array, not a share result.
            JSUtil.execCallback(pWebview, CallBackID, array.toString(), JSUtil.OK, false);
        } catch (Exception e) {
            // Any failure, including no matching activity being installed, is reported with the
            // exception text and status 500.
            JSUtil.execCallback(pWebview, CallBackID, e.toString(), 500, false);
        }
    }

    /**
     * Expects [callbackId, text]; failures here report status 404 rather than the 500 used by the
     * image shares.
     */
    public void shareToFriendsText(IWebview pWebview, JSONArray array) {
        String CallBackID = array.optString(0);
        String text = array.optString(1);
        Intent intent = new Intent();
        try {
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);//微信朋友组件
            intent.setAction(Intent.ACTION_SEND);//发送文本
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(intent);
            JSUtil.execCallback(pWebview, CallBackID, array.toString(), JSUtil.OK, false);
        } catch (Exception e) {
            JSUtil.execCallback(pWebview, CallBackID, e.toString(), 404, false);
        }
    }

    /**
     * Expects [callbackId, array of paths] and always uses the multiple-item action, even for a
     * single path, unlike shareToTimeLine.
     */
    public void shareToFriendsImg(IWebview pWebview, JSONArray array) {
        String CallBackID = array.optString(0);
        JSONArray paths = array.optJSONArray(1);
        Intent intent = new Intent();
        try {
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);//微信朋友组件
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);//发送图片
            ArrayList imagePathList = new ArrayList<Uri>();
            for (int i = 0; i < paths.length(); i++) {
                String path = paths.optString(i);
                Uri imageUri = Uri.fromFile(new File(path));
                imagePathList.add(imageUri);
            }
            intent.putCharSequenceArrayListExtra(Intent.EXTRA_STREAM, imagePathList);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(intent);
            JSUtil.execCallback(pWebview, CallBackID, array.toString(), JSUtil.OK, false);
        } catch (Exception e) {
            JSUtil.execCallback(pWebview, CallBackID, e.toString(), 500, false);
        }
    }

    public String getIDFA(IWebview pWebview, JSONArray array) {
        // Always returns the empty string wrapped for JS; nothing is read from the device.
        return JSUtil.wrapJsVar("", true);
    }

    /**
     * Expects [callbackId, base64 text, destination path]; decodes the whole payload into memory,
     * creates missing parent directories and the file, then overwrites any existing content, and
     * returns the save path in the callback.
     */
    public void base64ToFile(IWebview pWebview, JSONArray array) {
        String CallBackID = array.optString(0);
        String base64Code = array.optString(1);
        String savePath = array.optString(2);
        try {
            // Malformed base64 makes decode throw before any file is touched, which reports status
            // 500.
            byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
            File file = new File(savePath);
            if (!file.exists()) {
                // For a bare file name getParentFile is null, so this throws and the failure goes
                // to the callback.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // try-with-resources closes the stream even when write fails.
            try (FileOutputStream fop = new FileOutputStream(file)) {
                fop.write(buffer);
                fop.flush();
            }
            JSUtil.execCallback(pWebview, CallBackID, savePath, JSUtil.OK, false);
        } catch (Exception e) {
            JSUtil.execCallback(pWebview, CallBackID, e.toString(), 500, false);
        }
    }

    public void copyText(IWebview pWebview, JSONArray array) {
        // No callback: slot 0 replaces the current clip as plain text labelled "text".
        String text = array.optString(0);
        ClipboardManager copy = (ClipboardManager)
                mApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", text);
        copy.setPrimaryClip(mClipData);
    }

    public String getAppMeta(IWebview pWebview, JSONArray array) {
        String dataName = array.optString(0);
        // Returns the manifest meta-data value named by slot 0, as resolved by
        // AndroidResources.getMetaValue.
        return JSUtil.wrapJsVar(AndroidResources.getMetaValue(dataName), true);
    }


    public String getMacAddress(IWebview pWebview, JSONArray array) {
        WifiManager wifiManager = (WifiManager) mApplicationContext.getSystemService(Context.WIFI_SERVICE);
        // The address is whatever the platform's WifiInfo reports for the current connection.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return JSUtil.wrapJsVar(wifiInfo.getMacAddress(), true);
    }

    /**
     * 返回能打开该 url 的第一个应用的包名，没有则返回 null
     */
    public String canOpen(IWebview pWebview, JSONArray array) {
        String pname = null;
        String url = array.optString(0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, null);
        // The intent has no MIME type, so only the URI's scheme and data decide the match; the
        // first entry in the list order returned by queryIntentActivities wins.
        List<ResolveInfo> plist = this.mApplicationContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (plist.size() > 0) {
            ResolveInfo resInfo = plist.get(0);
            pname = JSUtil.wrapJsVar(resInfo.activityInfo.packageName, true);
        }
        return pname;
    }

    public void setShareInfo(IWebview pWebview, JSONArray array) {
        // Expects [appId, signature] and has no callback; see setShareAppInfo for the effect.
        String appid = array.optString(0);
        String apkId = array.optString(1);
        setShareAppInfo(appid, apkId);
    }

    public String getAppSign(IWebview pWebview, JSONArray array) {
        String name = array.optString(0);
        // An unknown package makes getSignMd5Str return an empty string, which is what the page
        // then receives.
        return JSUtil.wrapJsVar(getSignMd5Str(name), true);
    }

    public boolean deleteFile(IWebview pWebview, JSONArray array) {
        String path = array.optString(0);
        if (path != null) {
            // Returns the result of DHFile.delete for the path in slot 0.
            return DHFile.delete(path);
        } else {
            return false;
        }
    }

    //u-meng

    /**
     * 友盟统计,pageStart
     * @param pWebview
     * @param array array.optString(0) pageName
     * @return
     */
    public boolean onPageStart(IWebview pWebview, JSONArray array) {
        // Each call should be paired with onPageEnd for the same page name; manual pairing is
        // needed because MyApplication turns automatic activity tracking off.
        String page = array.optString(0);
        MobclickAgent.onPageStart(page);
        return true;
    }
    /**
     * 友盟统计,pageEnd
     * @param pWebview
     * @param array array.optString(0) pageName
     * @return
     */
    public boolean onPageEnd(IWebview pWebview, JSONArray array) {
        String page = array.optString(0);
        MobclickAgent.onPageEnd(page);
        return true;
    }

    /**
     * 友盟统计,event
     * @param pWebview
     * @param array array.optString(0) keyPathList
     * array.optInt(1) 数值
     * array.optString(2) label
     * @return
     */
    public boolean onEvent(IWebview pWebview, JSONArray array) {
        // Slot 0 must be an array of keys; with no try block here, a missing array makes this
        // throw. A missing slot 1 gives a value of 0 and a missing slot 2 an empty label.
        JSONArray paths=array.optJSONArray(0);
        List<String> keyPath=new ArrayList<String>();
        for (int i = 0; i < paths.length(); i++) {
            String key = paths.optString(i);
            keyPath.add(key);
        }
        int value = array.optInt(1);
        String label = array.optString(2);
        MobclickAgent.onEvent(mApplicationContext, keyPath, value, label);
        return true;
    }

    /**
     * 通过meta 获取微信appid
     *
     * @return 获取微信appid
     */
    public static String getShareAppId() {
        // For example, after setShareAppInfo("x", s) this returns "x"; before any such call it
        // falls back to the SHARE_WX_APPID meta value, returning null when that is absent or
        // empty.
        String value = map.get("share");
        if (value == null) {//从meta里面获取
            String appid = AndroidResources.getMetaValue("SHARE_WX_APPID");
            if (appid != null && appid.length() > 0) {
                value = appid;
            }
        }
        return value;
    }

    /**
     * 记录分享 appid 并注册到 WxAppInfo
     */
    public static void setShareAppInfo(String appId, String sign) {
        // The id is stored before registering, so getShareAppId sees it even if
        // WxAppInfo.registerApp throws.
        map.put("share", appId);
        WxAppInfo.registerApp(appId, sign);
    }

    /**
     * Returns the hashCode of the package's first signing Signature as a decimal string; any
     * failure, such as an unknown package, is printed and yields an empty string.
     */
    public String getSignMd5Str(String packageName) {
        try {
            PackageInfo packageInfo = mApplicationContext.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return String.valueOf(sign.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isNotificationEnabled(IWebview pWebview, JSONArray array) {
        // Below KitKat there is no AppOpsManager to query, so notifications are reported as
        // enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true;
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) mApplicationContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mApplicationContext.getApplicationInfo();
        String pkg = mApplicationContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and the OP_POST_NOTIFICATION constant are reached by reflection
            // because they are not in the public SDK; if either is missing, the exception is
            // printed and the method returns false.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Mode 0 is AppOpsManager.MODE_ALLOWED; every other mode counts as disabled.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Expects [callbackId]; opens the system settings page that shows this app's details.
     */
    public void getAppDetailSettingIntent(IWebview pWebview, JSONArray array) {
        String CallBackID = array.optString(0);
        Intent localIntent = new Intent();
        try {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 the public details action with a package: URI is used; on API 8 and below
            // the settings activity is addressed by class name, with the package name passed as an
            // extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {               //9以后版本
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", mApplicationContext.getApplicationContext().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { //8或以下
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", mApplicationContext.getApplicationContext().getPackageName());
            }
            mApplicationContext.startActivity(localIntent);
            JSUtil.execCallback(pWebview, CallBackID, array.toString(), JSUtil.OK, false);
        } catch (Exception e) {
            // Failure, such as no settings activity resolving, is reported with status 404.
            JSUtil.execCallback(pWebview, CallBackID, e.toString(), 404, false);
        }
    }
}
