/* Stand-in for the host runtime's resource helper: reads the app manifest's meta-data. */
package io.dcloud.common.adapter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.dcloud.application.DCloudApplication;

public class AndroidResources {
    public static String getMetaValue(String name) {
        Context context = DCloudApplication.getContext();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
