// Stand-in for the push service, which no registry serves.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's push agent: it holds the app's handlers; whether push is on stays in the preferences "umeng_push". */
public class PushAgent {
    private static PushAgent agent;
    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent a context. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (agent == null || agent.context != app) {
            agent = new PushAgent(app);
        }
        return agent;
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** The stand-in writes no log. */
    public void setDebugMode(boolean debugMode) {
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** The handler to which the service hands each message. */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /** The handler to which the service hands each click on a notification. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public boolean isEnabled() {
        return preferences(context).getBoolean("enabled", false);
    }

    /** Turns push off, drops the device's registration and tells the callback. */
    public void disable(IUmengUnregisterCallback callback) {
        String registrationId = preferences(context).getString("registration_id", null);
        preferences(context).edit().putBoolean("enabled", false).remove("registration_id").apply();
        if (callback != null) {
            callback.onUnregistered(registrationId);
        }
    }
}
