/* Stand-in for the host runtime's bridge helper: sends a feature's answers back to the page. */
package io.dcloud.common.util;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {
    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.callback(callbackId, status, message, keepCallback);
    }

    //同步返回值的 JS 写法，字符串加引号并转义
    public static String wrapJsVar(String value, boolean isString) {
        if (value == null) {
            return "null";
        }
        return isString ? JSONObject.quote(value) : value;
    }
}
