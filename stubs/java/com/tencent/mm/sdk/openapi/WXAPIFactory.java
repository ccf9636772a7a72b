// Stand-in for the WeChat SDK's factory: the handle only remembers which app id registered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** The app id last registered through any handle (what the stand-in WeChat knows). */
    public static String registeredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }
        };
    }
}
