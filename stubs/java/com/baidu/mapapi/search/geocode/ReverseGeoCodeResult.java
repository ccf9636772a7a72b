// Stand-in for the Baidu search SDK's reverse geocode answer: address parts and nearby places.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    String address;
    AddressComponent addressDetail;
    LatLng location;
    List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    /** The places near the point, or null when there are none. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
