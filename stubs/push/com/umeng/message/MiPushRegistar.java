// Stand-in for the push service, which no registry serves.
package com.umeng.message;

import android.content.Context;
import android.os.Build;

/** Xiaomi's push, which only a Xiaomi device has; registering keeps the app id ("mipush_app_id"). */
public class MiPushRegistar {

    public static boolean checkDevice(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Only stores appId and ignores appKey, unlike Umeng's registrar, which registers the device
     * with Xiaomi's push service.
     */
    public static void register(Context context, String appId, String appKey) {
        PushAgent.preferences(context).edit().putString("mipush_app_id", appId).apply();
    }
}
