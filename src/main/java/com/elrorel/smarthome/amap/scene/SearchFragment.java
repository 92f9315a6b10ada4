/*
 * Lets the user pick a place by keyword: typing in the search box runs a debounced AMap POI
 * search, and the hits replace the list. Before any search, the same list shows saved search
 * history, which is loaded off the main thread. Tapping a row stores it in history, hands its
 * coordinates and title back to the host activity as an OK result, and closes the screen. The
 * delete row wipes the history and hides the history header. Every list update goes through one
 * adapter, so whichever load finishes last decides what is shown.
 */
package com.elrorel.smarthome.amap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.amap.R;
import com.elrorel.smarthome.amap.db.DbManager;
import com.elrorel.smarthome.amap.db.PoiItemDean;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import quick.adapter.recycler.AdapterHelper;
import quick.adapter.recycler.OnItemClickListener;
import quick.adapter.recycler.RecyclerAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class SearchFragment extends AuxFineFragment {

    /**
     * Assigned in onFinishedCreate; setData and onSupportVisible rely on that assignment having
     * happened.
     */
    private EditText search_edit;
    /**
     * One adapter is shared by history rows and search hits, and setData swaps the whole list at
     * once.
     */
    private RecyclerAdapter<PoiItemDean> resultRecyclerAdapter;

    @Override
    public int getlayout() {
        return R.layout.amap_search_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** Puts the text into the search box, which starts a search for it (null clears the box). */
    public void setData(String location) {
        search_edit.setText(location);
    }

    @Override
    protected void onFinishedCreate() {
        AdapterHelper adapterHelper = new AdapterHelper(mainView);
        adapterHelper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                finish();
            }
        });

        search_edit = (EditText) adapterHelper.getView(R.id.search_edit);
        View ll_search = adapterHelper.getView(R.id.ll_search);

        // Waits until typing pauses for 400 ms and drops blank or whitespace-only text. switchMap
        // unsubscribes from the previous search when a new keyword comes in, so typing "caf" and
        // then "cafe" shows only the "cafe" hits.
        RxTextView.textChanges(search_edit)
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return charSequence.toString().trim().length() > 0;
                    }
                })
                .switchMap(new Func1<CharSequence, PublishSubject<PoiResultV2>>() {
                    @Override
                    public PublishSubject<PoiResultV2> call(CharSequence charSequence) {
                        // The search is centred on the LatLng passed in under "data"; without one
                        // (the location picker passes none) it goes by the keyword alone.
                        LatLng latLng = getData();
                        // Asks for the first result page only.
                        return AmapHelp.searchPoi(context, latLng, charSequence.toString(), 1);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PoiResultV2>() {
            @Override
            public void call(PoiResultV2 poiResultV2) {
                Finelog.d(poiResultV2);
                // A result without a POI list still produces an empty list, and setting it clears
                // whatever rows were shown before.
                List<PoiItemDean> data = new ArrayList<>();
                List<PoiItemV2> suggestionCities = poiResultV2.getPois();

                if (suggestionCities != null) {
                    for (PoiItemV2 poiItemV2 : suggestionCities) {
                        PoiItemDean poiItemDean = new PoiItemDean();
                        poiItemDean.setTitle(poiItemV2.getTitle());
                        // Coordinates are kept as strings (31.23 becomes "31.23"), the same form
                        // in which history rows come back from the database.
                        poiItemDean.setLatitude(poiItemV2.getLatLonPoint().getLatitude() + "");
                        poiItemDean.setLongitude(poiItemV2.getLatLonPoint().getLongitude() + "");
                        poiItemDean.setSnippet(poiItemV2.getSnippet());
                        data.add(poiItemDean);
                    }
                }
                resultRecyclerAdapter.setData(data);
            }
        }, Finelog::e);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Each row shows the item's title in the name view and its snippet in the sub view.
        resultRecyclerAdapter = new RecyclerAdapter<PoiItemDean>(R.layout.location_item) {
            @Override
            protected void convert(AdapterHelper adapterHelper, PoiItemDean item, int position) {
                Finelog.d(item);
                String name = item.getTitle();
                String city = item.getSnippet();

                Finelog.d(name);
                Finelog.d(city);
                adapterHelper.setText(R.id.name, name);
                adapterHelper.setText(R.id.sub, city);
            }
        };

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_list_map_item));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(resultRecyclerAdapter);

        resultRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PoiItemDean item = (PoiItemDean) resultRecyclerAdapter.getItem(pos);
                // The pick is stored in history first, so it appears in the list the next time
                // this screen opens.
                DbManager.insertScanHistory(context, item.getTitle(), item.getLatitude() + "", item.getLongitude() + "", item.getSnippet());

                Intent intent = new Intent();
                // The caller reads the pick from the "Latitude", "Longitude" and "address" extras.
                // "address" carries the POI title, not its snippet.
                intent.putExtra("Latitude", item.getLatitude() + "");
                intent.putExtra("Longitude", item.getLongitude() + "");
                intent.putExtra("address", item.getTitle());
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Reads every history row on an IO thread and maps the title, latitude, longitude and
        // snippet keys back into PoiItemDean objects. These replace the list on the main thread.
        rx.Observable.create(new rx.Observable.OnSubscribe<ArrayList<PoiItemDean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<PoiItemDean>> subscriber) {
                ArrayList<PoiItemDean> data = new ArrayList<>();
                ArrayList<HashMap<String, String>> historys = DbManager.getAllScanHistory(context);
                for (int i = 0; i < historys.size(); i++) {
                    PoiItemDean poiItem = new PoiItemDean();
                    poiItem.setTitle(historys.get(i).get("title"));
                    poiItem.setLatitude(historys.get(i).get("latitude"));
                    poiItem.setLongitude(historys.get(i).get("longitude"));
                    poiItem.setSnippet(historys.get(i).get("snippet"));
                    data.add(poiItem);
                }
                subscriber.onNext(data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<PoiItemDean>>() {
            @Override
            public void call(ArrayList<PoiItemDean> data) {
                resultRecyclerAdapter.setData(data);
                // The history header stays hidden when there is no history; this class makes it
                // visible only here.
                if (data.size() > 0) {
                    ll_search.setVisibility(View.VISIBLE);
                }
            }
        }, Finelog::e);

        findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackInstrument.trackViewOnClick(view);
                // Deletes every history row on an IO thread, then empties the list and hides the
                // header on the main thread. Because history and search hits share the adapter, a
                // list of search hits on screen is cleared too.
                rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        DbManager.deleteAllHistory(context);
                        subscriber.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        resultRecyclerAdapter.clear();
                        ll_search.setVisibility(View.GONE);
                    }
                }, Finelog::e);
            }
        });

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Opens the keyboard on the search box each time the fragment becomes visible, and closes
        // it when the fragment is hidden.
        showSoftInput(search_edit);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }
}
