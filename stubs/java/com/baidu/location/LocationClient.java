// Stand-in for the Baidu location client (a device, not rebuilt): start() reports, on the main
// thread, the place set in stubs/resources/stub-location.properties (city, longitude, latitude).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * start() posts one fix read from stub-location.properties to the registered listeners, and
     * setLocOption and stop() do nothing, whereas the Baidu client locates the device by its
     * options.
     */
    public void start() {
        final BDLocation location = read();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
    }

    static BDLocation read() {
        Properties p = new Properties();
        try (InputStream in = LocationClient.class.getResourceAsStream("/stub-location.properties")) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("stub-location.properties missing", e);
        }
        return new BDLocation(p.getProperty("city"), Double.parseDouble(p.getProperty("longitude")),
                Double.parseDouble(p.getProperty("latitude")));
    }
}
