/*
 * Unlike the AMap SDK, which asks AMap's online place service, this stub searches with the
 * platform Geocoder: a keyword is geocoded as text with the city appended, and an empty keyword
 * with a bound is answered by reverse-geocoding the bound's centre.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap search's PoiSearchV2 (not served): places are looked up with the platform Geocoder, by name
 * (keyword, with the city) or, without a keyword, around the bound's centre; a bound keeps only places within its
 * radius (nearest first when asked); a query's location, without a bound, puts the nearest places first. The
 * listener gets code 1000 and the asked page, or an error code, on the main thread.
 */
public class PoiSearchV2 {
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        if (context == null || query == null) {
            throw new AMapException("context and query are needed", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResultV2 result = null;
            int code;
            try {
                result = new PoiResultV2(query, search());
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final PoiResultV2 r = result;
            final int c = code;
            if (l != null) {
                main.post(() -> l.onPoiSearched(r, c));
            }
        }, "poi-search").start();
    }

    List<PoiItemV2> search() throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder on this device", AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
        int pageSize = Math.max(1, query.pageSize);
        int page = Math.max(1, query.pageNum);
        // No more than 50 places are ever fetched, and the page is cut from them afterwards. With
        // pageSize 20, page 3 fetches 50 and returns items 41 to 50, while page 4 returns an empty
        // list.
        int wanted = Math.min(pageSize * page, 50);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> found;
        try {
            String keyword = query.query == null ? "" : query.query.trim();
            if (!keyword.isEmpty()) {
                String city = query.city == null || query.city.isEmpty() ? "" : " " + query.city;
                found = geocoder.getFromLocationName(keyword + city, wanted);
            } else if (bound != null) {
                found = geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), wanted);
            } else {
                throw new AMapException("a keyword or a bound is needed", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            }
        } catch (java.io.IOException e) {
            throw new AMapException(String.valueOf(e.getMessage()), AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
        List<PoiItemV2> items = new ArrayList<>();
        if (found != null) {
            for (Address a : found) {
                if (a.hasLatitude() && a.hasLongitude() && (bound == null || distance(a) <= bound.radius)) {
                    items.add(PoiItemV2.from(a));
                }
            }
        }
        LatLonPoint centre = bound != null ? (bound.distanceSort ? bound.center : null) : query.location;
        if (centre != null) {
            items.sort(Comparator.comparingDouble(p -> distance(centre, p.getLatLonPoint())));
        }
        int from = Math.min(items.size(), (page - 1) * pageSize);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private float distance(Address a) {
        return distance(bound.center, new LatLonPoint(a.getLatitude(), a.getLongitude()));
    }

    private static float distance(LatLonPoint from, LatLonPoint p) {
        float[] d = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), p.getLatitude(), p.getLongitude(), d);
        return d[0];
    }

    /** Stand-in for PoiSearchV2.Query: keyword, category and city, with paging (pages start at 1) and a location. */
    public static class Query {
        final String query;
        /**
         * search() never reads the category, so results are not filtered by place type as they are
         * in AMap's search.
         */
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;
        LatLonPoint location;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    /** Stand-in for PoiSearchV2.SearchBound: a circle (centre, radius in metres), optionally nearest first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = isDistanceSort;
        }
    }

    /** Stand-in for PoiSearchV2.OnPoiSearchListener. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int code);

        void onPoiItemSearched(PoiItemV2 item, int code);

        void onVisualSearched(VisualSearchResult result, int code);
    }
}
