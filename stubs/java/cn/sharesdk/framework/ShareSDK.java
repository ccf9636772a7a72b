// Stand-in for ShareSDK (share and third-party sign-in, not rebuilt): initialising does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
