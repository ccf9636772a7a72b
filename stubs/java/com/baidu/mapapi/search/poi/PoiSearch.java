// Stand-in for the Baidu search SDK's place search (Baidu's servers can't be had): the places of
// StubPlaces in the given city whose name or address holds the keyword, one page at a time
// (pageNum from 0); none gives RESULT_NOT_FOUND. The answer comes on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> hits = new ArrayList<PoiInfo>();
        String key = option.keyword == null ? "" : option.keyword.trim();
        for (StubPlaces.Place p : StubPlaces.all()) {
            if (!key.isEmpty() && StubPlaces.sameCity(p.city, option.city)
                    && (p.name.contains(key) || p.address.contains(key))) {
                hits.add(p.toPoi());
            }
        }
        final PoiResult result = new PoiResult();
        int from = option.pageNum * option.pageCapacity;
        if (hits.isEmpty() || from >= hits.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.totalPoiNum = hits.size();
            result.allPoi = new ArrayList<PoiInfo>(hits.subList(from, Math.min(hits.size(), from + option.pageCapacity)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
