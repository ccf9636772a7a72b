// Stand-in for ShareSDK's Platform: sign-in is not rebuilt, so authorize() reports a cancel
// (later, on the main thread, as the SDK answers after its own screen).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** Action code passed to the listener for an authorisation. */
    public static final int ACTION_AUTHORIZING = 1;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, ACTION_AUTHORIZING);
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }

    @Override
    public String toString() {
        return name;
    }
}
