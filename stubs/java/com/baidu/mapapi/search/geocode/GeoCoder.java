// Stand-in for the Baidu geocoder (a server that can't be had): geocode() looks the address up in
// the small place list stubs/resources/stub-places.properties (name=longitude,latitude; the first
// name the address contains wins) and answers on the main thread; no match is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(option.address, find(option.city + option.address));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    static LatLng find(String address) {
        try (InputStream in = GeoCoder.class.getResourceAsStream("/stub-places.properties");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq < 1 || !address.contains(line.substring(0, eq).trim())) {
                    continue;
                }
                String[] lonLat = line.substring(eq + 1).split(",");
                return new LatLng(Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub-places.properties unreadable", e);
        }
        return null;
    }
}
