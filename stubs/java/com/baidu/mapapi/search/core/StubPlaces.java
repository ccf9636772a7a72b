// Not a Baidu class: the small place list (stubs/resources/stub-places.txt) that the GeoCoder and
// PoiSearch stand-ins answer from, in place of Baidu's search servers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubPlaces {

    public static final class Place {
        public String name, address, city, district, street, streetNum;
        public LatLng location;

        public PoiInfo toPoi() {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.address = address;
            poi.city = city;
            poi.location = location;
            return poi;
        }
    }

    private static List<Place> places;

    private StubPlaces() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    StubPlaces.class.getResourceAsStream("/stub-places.txt"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|");
                    Place p = new Place();
                    p.name = f[0];
                    p.address = f[1];
                    p.city = f[2];
                    p.district = f[3];
                    p.street = f[4];
                    p.streetNum = f[5];
                    p.location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stub-places.txt missing", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Distance in metres (equirectangular, fine at city scale). */
    public static double distance(LatLng a, LatLng b) {
        double x = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double y = Math.toRadians(b.latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** True when the two city names are the same, with or without the trailing 市. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }
}
