// Stand-in for the Baidu search SDK's geocoder (Baidu's servers can't be had): reverse geocoding
// over the small place list of StubPlaces. The address is that of the nearest place within 50 km
// (else RESULT_NOT_FOUND); the nearby places are those within 2 km, nearest first (null if none).
// The answer comes on the main thread, like the real one's.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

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

    public void destroy() {
        listener = null;
    }
}
