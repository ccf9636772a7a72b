// Stand-in for JPush (a push service, not rebuilt): nothing to start.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Never registered here, so the id is empty, as JPush answers before registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
