// Stand-in for the WeChat SDK's API handle (billing and sign-in, not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** A pay request: WeChat answers by opening the app's wxapi.WXPayEntryActivity with the result. */
    boolean sendReq(BaseReq req);

    /** Hands the result WeChat put in the intent to the handler; false if the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
