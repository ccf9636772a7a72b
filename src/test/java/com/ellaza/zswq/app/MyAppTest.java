/*
 * Seeds preferences with a user id, token, id and code, runs MyApp.onCreate, and checks that these
 * values reach MyApp's static fields, that the image loader is initialised and that CAR_NUM is
 * stored as 0. The push key, hot line and city are filled in later, so the test waits for the push
 * key and city name before comparing them with what StubServer serves.
 */
package com.ellaza.zswq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaza.zswq.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Test
    public void startLoadsSavedStateLocatesAndReadsThePushKeys() {
        StubServer.reset();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.write(app, "UID", "1");
        SharedPreferencesUtil.write(app, "U", "token-1");
        SharedPreferencesUtil.writeInt(app, "XID_KEY", 7);
        SharedPreferencesUtil.write(app, "CODE", "c1");
        // Clearing the key makes the wait below depend on this onCreate, not on a value left by
        // another test.
        MyApp.BaiduPush_Key = null;

        app.onCreate();

        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("1", MyApp.uid);
        assertEquals("token-1", MyApp.u);
        assertEquals(7, MyApp.xid);
        assertEquals("c1", MyApp.code);
        // Reading with -1 as the default shows that 0 was actually written, not just missing.
        assertEquals(0, SharedPreferencesUtil.readInt(app, "CAR_NUM", -1));
        StubServer.waitFor(() -> MyApp.BaiduPush_Key != null && MyApp.city_name != null);
        assertEquals("stub-push-key", MyApp.BaiduPush_Key);
        assertEquals("022-00000000", MyApp.HotPhone);
        // No city saved yet (cid -1): the first fix is saved as the city.
        assertEquals("天津市", MyApp.city_name);
        assertEquals("天津市", SharedPreferencesUtil.getCity(app).getTitle());
    }
}
