/*
 * Checks that AppRegister's onReceive, given the application and an empty intent, registers the
 * expected app id on WXAPIFactory. The field is cleared first so an earlier registration can't
 * pass the check.
 */
package com.ellaza.zswq.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void registersTheAppWithWeChat() {
        WXAPIFactory.registeredAppId = null;
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
    }
}
