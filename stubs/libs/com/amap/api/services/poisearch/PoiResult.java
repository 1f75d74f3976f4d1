// Stand-in for the AMap (Gaode) search SDK (com.amap.api:search): the jar is on Maven Central, but its
// searches and geocoding are answered by AMap's servers, which cannot be reached here. Only the
// members this app calls.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
