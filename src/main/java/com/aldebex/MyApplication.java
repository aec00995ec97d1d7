/*
 * Configures MobclickAgent once the DCloudApplication base has started: the static debug flag
 * turns SDK debug output on and crash collection off, while automatic activity duration tracking
 * is always off.
 */
package com.aldebex;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.application.DCloudApplication;

public class MyApplication extends DCloudApplication {
    //debug = true 开发调试，false 正式版本
    static public boolean debug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.setDebugMode(debug);
        MobclickAgent.openActivityDurationTrack(false); //禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.setCatchUncaughtExceptions(!debug); //开启崩溃报错收集
    }


}
