package com.ellaza.zswq.app.push;

/** Placeholder until its module is in the build. */
public class BZPush extends android.content.BroadcastReceiver {
    public static String TOKEN = null;

    public void onReceive(android.content.Context context, android.content.Intent intent) {
    }
}
