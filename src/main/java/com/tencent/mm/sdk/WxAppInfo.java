/*
 * Maps app IDs to package names in one static table shared by all callers, with a settable
 * fallback name. Register pairs first; lookups by app ID, or by an app ID pulled from a scheme
 * string, fall back to a given or the stored default name.
 */
package com.tencent.mm.sdk;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 本类负责保存微信AppID到PackageName的映射，
 * 未注册的AppID使用默认包名
 * </p>
 *
 */

public class WxAppInfo {
	/**
	 * Null until setDefaultPackageName is called.
	 */
	private static String packageName = null;
	private static HashMap<String, String> map = new HashMap<>();

	//设置默认的微信包名
	public static void setDefaultPackageName(String packageName) {
		WxAppInfo.packageName = packageName;
	}

	//获取默认的微信包名
	public static String getDefaultPackageName() {
		return packageName;
	}

	//查找AppID对应的包名，未注册时使用给定的默认包名
	public static String findPackageName(String appid, String defaultName) {
		String name = map.get(appid);

		if (name == null)
			name = defaultName;

		return name;
	}

	//查找AppID对应的包名，以默认的微信包名作为参数
	public static String findPackageName(String appid) {
		return findPackageName(appid, packageName);
	}

	//将微信的AppID与其对应的包名相对应
	public static void registerApp(String appid, String packageName) {
		// Registering the same app ID again replaces its earlier package name.
		map.put(appid, packageName);
	}

	//从scheme中的appid参数查找包名，找不到时使用给定的默认包名
	public static String getPackageName(String baseScheme, String defaultPackageName) {
		if ((baseScheme == null) || (baseScheme.length() == 0))
			return defaultPackageName;

		// The lazy group stops at the end, '?' or '&', so "x?appid=ab&k=1" yields "ab".
		Matcher matcher = Pattern.compile("appid=(.*?)($|\\?|&)").matcher(baseScheme);

		String packageName = null;
		if (matcher.find()) {
			String appid = matcher.group(1);
			// An empty value, as in "appid=&k", skips the lookup and yields the default.
			if (appid.length() > 0) {
				packageName = map.get(appid);
			}
		}
		if (packageName == null)
			packageName = defaultPackageName;

		return packageName;
	}
}
