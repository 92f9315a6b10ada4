package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap search's PoiResultV2 (not served): one page of found places. */
public class PoiResultV2 {
    private final PoiSearchV2.Query query;
    private final List<PoiItemV2> pois;

    PoiResultV2(PoiSearchV2.Query query, List<PoiItemV2> pois) {
        this.query = query;
        this.pois = pois;
    }

    public ArrayList<PoiItemV2> getPois() {
        return new ArrayList<>(pois);
    }
}
