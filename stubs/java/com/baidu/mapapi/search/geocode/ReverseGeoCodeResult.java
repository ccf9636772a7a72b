// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (no reverse geocoding is done here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
