// Stand-in for the push service, which no registry serves.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

/** Counts the messages clicked ("track_click") and dismissed ("track_dismissed"). */
public class UTrack {
    private final SharedPreferences preferences;

    private UTrack(Context context) {
        preferences = PushAgent.preferences(context);
    }

    public static UTrack getInstance(Context context) {
        return new UTrack(context);
    }

    public void trackMsgClick(UMessage msg) {
        count("track_click");
    }

    public void trackMsgDismissed(UMessage msg) {
        count("track_dismissed");
    }

    private void count(String key) {
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
