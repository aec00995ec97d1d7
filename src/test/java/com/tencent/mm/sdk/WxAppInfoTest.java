/*
 * Checks how WxAppInfo finds a package name for a WeChat app id. A registered id maps to its
 * package even when another package is passed in, and an unregistered id falls back to the default
 * package. getPackageName takes the id from an appid query parameter and falls back to the given
 * default when the id is empty, missing or unknown.
 */
package com.tencent.mm.sdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WxAppInfoTest {

    @Test
    public void findsPackagesByTheStatedRules() {
        WxAppInfo.registerApp("wx12", "com.example.pay");
        assertEquals("com.example.pay", WxAppInfo.findPackageName("wx12", null));
        assertEquals("com.example.pay", WxAppInfo.findPackageName("wx12", "com.given"));
        WxAppInfo.setDefaultPackageName("com.tencent.mm");
        assertEquals("com.example.pay", WxAppInfo.findPackageName("wx12"));
        assertEquals("com.tencent.mm", WxAppInfo.findPackageName("wx99"));

        assertEquals("com.example.pay", WxAppInfo.getPackageName("pay?appid=wx12&x=1", "com.default"));
        assertEquals("com.example.pay", WxAppInfo.getPackageName("pay?appid=wx12", "com.default"));
        assertEquals("com.default", WxAppInfo.getPackageName("", "com.default"));
        assertEquals("com.default", WxAppInfo.getPackageName("pay?appid=&x=1", "com.default"));
        assertEquals("com.default", WxAppInfo.getPackageName("pay?appid=wx99", "com.default"));
    }
}
