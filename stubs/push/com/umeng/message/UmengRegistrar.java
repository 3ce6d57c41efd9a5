// Stand-in for the push service, which no registry serves.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

public class UmengRegistrar {

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(PushAgent.preferences(context).getString("registration_id", null));
    }
}
