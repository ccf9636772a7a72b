// Stand-in for Baidu push (a push service, not rebuilt): startWork binds nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
