package com.ellaza.zswq.app;

import com.ellaza.zswq.app.net.AsyncHttpClientUtil;
import com.ellaza.zswq.app.util.SharedPreferencesUtil;

import java.lang.reflect.Field;

/**
 * Signs user 1 in for the shop and pay screens, which read the token from the stored user. The net
 * util is a singleton that keeps the context of its first caller, a screen of an earlier test:
 * it is dropped so that it starts again with this test's app.
 */
public final class ShopUser {
    private ShopUser() {
    }

    public static void signIn() {
        MyApp.uid = "1";
        MyApp.u = "token-1";
        SharedPreferencesUtil.write(MyApp.instance, "UID", "1");
        SharedPreferencesUtil.write(MyApp.instance, "U", "token-1");
        try {
            for (String name : new String[] {"instance", "client"}) {
                Field f = AsyncHttpClientUtil.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
