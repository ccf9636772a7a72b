// Stand-in for the Baidu location SDK's fix: the place the stand-in LocationClient reports.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final String city;
    private final double longitude;
    private final double latitude;

    public BDLocation(String city, double longitude, double latitude) {
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /** The stand-in device always has a GPS fix of the set place. */
    public int getLocType() {
        return TypeGpsLocation;
    }
}
