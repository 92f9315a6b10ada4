/*
 * Returns no binding for any layout (null binders and layout id 0), so binding lookups go to the
 * mappers that collectDependencies returns. Its own work is turning BR ids into property names
 * through the static InnerBrLookup table.
 */
package com.elrorel.widget;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget module's data-binding mapper: the module binds no layout of its own; it names its BR
 * ids and hands on to the base adapters' mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 31.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters' mapper is the only dependency, consulted for the layouts and BR names
    // this module leaves out.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The capacity of 32 matches the 32 entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(32);

    static {
      // Id 0, "_all", is data binding's id for all properties at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "airLevel");
      sKeys.put(2, "appUser");
      sKeys.put(3, "bindInfo");
      sKeys.put(4, "btnText");
      sKeys.put(5, "chooseImage");
      sKeys.put(6, "deviceDisplayStyle");
      sKeys.put(7, "elderModeOn");
      sKeys.put(8, "hasError");
      sKeys.put(9, "hasFilter");
      sKeys.put(10, "hasVerificationCode");
      sKeys.put(11, "humidity");
      sKeys.put(12, "isClose");
      sKeys.put(13, "isElderMode");
      sKeys.put(14, "isEntered");
      sKeys.put(15, "isLogin");
      sKeys.put(16, "isSmsLogin");
      sKeys.put(17, "modeOn");
      sKeys.put(18, "name");
      sKeys.put(19, "nearbyImage");
      sKeys.put(20, "promptText");
      sKeys.put(21, "scanImage");
      sKeys.put(22, "selectCustom");
      sKeys.put(23, "selectEveryday");
      sKeys.put(24, "selectNoRepeat");
      sKeys.put(25, "selectWeekend");
      sKeys.put(26, "selectWorkday");
      sKeys.put(27, "selectedIdx");
      sKeys.put(28, "supportIndoorAirQuality");
      sKeys.put(29, "supportPurify");
      sKeys.put(30, "testModeOn");
      sKeys.put(31, "voiceLock");
    }
  }
}
