/*
 * Wraps AMap asynchronous POI keyword searches as RxJava 1 PublishSubjects. Each method builds a
 * query, starts searchPOIAsyn and returns the subject at once, and the listener later pushes into
 * it. A PublishSubject does not replay items, so subscribing after a result arrives misses that
 * result. searchPoi only emits pages and reports failures by toast; searchPoiOne emits the first
 * POI or an error.
 */
package com.elrorel.smarthome.amap.scene;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.amap.api.services.poisearch.VisualSearchResult;

import java.util.List;

import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

public class AmapHelp {

    /**
     * The keyword is trimmed before searching, and page is passed straight to the query.
     */
    public static PublishSubject<PoiResultV2> searchPoi(Context context, LatLng latLng, String addressName, int page) {

        PublishSubject<PoiResultV2> subject = PublishSubject.create();

        // A null addressName throws here before any search starts.
        String keyWord = addressName.trim();

        // 创建 POI 搜索查询对象
        PoiSearchV2.Query query = new PoiSearchV2.Query(keyWord, "", "");
        query.setPageSize(20); // 设置返回结果数
        query.setPageNum(page);   // 设置页码，初始页码为1
        try {
            // 初始化 PoiSearchV2 对象
            PoiSearchV2 poiSearch = new PoiSearchV2(context, query);
            // Without latLng, the query carries no center point.
            if (latLng != null) {
                LatLonPoint centerPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                query.setLocation(centerPoint);
            }

            PoiSearchV2.OnPoiSearchListener poiSearchListener = new PoiSearchV2.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {

                }

                @Override
                public void onPoiSearched(PoiResultV2 poiResultV2, int i) {
                    // On any code other than 1000, or a null result, the subject gets no event and
                    // the user sees the code in a toast.
                    if (i == 1000 && poiResultV2 != null) {
                        subject.onNext(poiResultV2);
                    } else {
                        // 处理错误情况
                        Toast.makeText(context, "搜索失败，错误码：" + i, Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onVisualSearched(VisualSearchResult visualSearchResult, int i) {

                }

            };
            // 设置搜索监听器
            poiSearch.setOnPoiSearchListener(poiSearchListener);

            // 发起异步搜索请求
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            // Setup failure only shows a toast; the returned subject never emits.
            Toast.makeText(context, "搜索初始化失败", Toast.LENGTH_LONG).show();
        }
        return subject;
    }


    /**
     * Searches the keyword with the city set to 北京 and emits only the first POI, or an error
     * when the search fails or finds none.
     */
    public static PublishSubject<PoiItemV2> searchPoiOne(Context context, String city) {

        PublishSubject<PoiItemV2> subject = PublishSubject.create();

        String keyWord = city.trim();

        // 创建 POI 搜索查询对象
        PoiSearchV2.Query query = new PoiSearchV2.Query(keyWord, "", "北京");
        // A page size of 1 makes the first POI the only one returned.
        query.setPageSize(1); // 设置返回结果数
        query.setPageNum(0);   // 设置页码
        try {

            // 初始化 PoiSearchV2 对象
            PoiSearchV2 poiSearch = new PoiSearchV2(context, query);
            // 设置搜索监听器
            poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {

                }

                @Override
                public void onPoiSearched(PoiResultV2 poiResultV2, int i) {
                    if (i == 1000 && poiResultV2 != null) {
                        List<PoiItemV2> searchResult = poiResultV2.getPois();
                        // An empty result shows no toast; subscribers get an error.
                        if (searchResult != null && searchResult.size() > 0) {
                            subject.onNext(searchResult.get(0));
                            Finelog.d(searchResult.get(0));
                        } else {
                            subject.onError(new Exception("no place found: " + keyWord));
                        }
                    } else {
                        // 处理错误情况
                        Toast.makeText(context, "搜索失败，错误码：" + i, Toast.LENGTH_LONG).show();
                        // The same failure reaches both the toast and subscribers.
                        subject.onError(new Exception("搜索失败，错误码：" + i));
                    }
                }

                @Override
                public void onVisualSearched(VisualSearchResult visualSearchResult, int i) {

                }
            });

            // 发起异步搜索请求
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            Toast.makeText(context, "搜索初始化失败", Toast.LENGTH_LONG).show();
            // The error is sent before the subject is returned, but a terminated PublishSubject
            // passes its terminal event to later subscribers, so callers still receive it.
            subject.onError(e);
        }
        return subject;
    }

}
