// Stand-in for the WeChat SDK's API handle (billing and sign-in, not rebuilt).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
