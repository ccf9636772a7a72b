// Stand-in for the Baidu location SDK's fix: the place the stand-in LocationClient reports.
package com.baidu.location;

public class BDLocation {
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
}
