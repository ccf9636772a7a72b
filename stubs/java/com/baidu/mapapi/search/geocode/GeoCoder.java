// Stand-in for the Baidu search SDK's geocoder (Baidu's servers can't be had), over the small place
// list of StubPlaces. geocode() finds an address at the first place of stubs/resources/stub-places.properties
// (name=longitude,latitude) whose name it contains (else RESULT_NOT_FOUND). For reverse geocoding: The address is that of the nearest place within 50 km
// (else RESULT_NOT_FOUND); the nearby places are those within 2 km, nearest first (null if none).
// The answer comes on the main thread, like the real one's.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    static final double ADDRESS_RANGE = 50000, NEARBY_RANGE = 2000;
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

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<StubPlaces.Place> near = new ArrayList<StubPlaces.Place>(StubPlaces.all());
        Collections.sort(near, new Comparator<StubPlaces.Place>() {
            @Override
            public int compare(StubPlaces.Place a, StubPlaces.Place b) {
                return Double.compare(StubPlaces.distance(option.location, a.location),
                        StubPlaces.distance(option.location, b.location));
            }
        });
        if (near.isEmpty() || StubPlaces.distance(option.location, near.get(0).location) > ADDRESS_RANGE) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            StubPlaces.Place p = near.get(0);
            result.location = option.location;
            result.address = p.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = p.city;
            result.addressDetail.district = p.district;
            result.addressDetail.street = p.street;
            result.addressDetail.streetNumber = p.streetNum;
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (StubPlaces.Place n : near) {
                if (StubPlaces.distance(option.location, n.location) <= NEARBY_RANGE) {
                    pois.add(n.toPoi());
                }
            }
            result.poiList = pois.isEmpty() ? null : pois;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Only drops the listener here; the SDK's destroy also releases the geocoder itself.
     */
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
