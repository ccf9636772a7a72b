// Stand-in for the Baidu map SDK's gesture settings: kept; the stand-in map only pans.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
