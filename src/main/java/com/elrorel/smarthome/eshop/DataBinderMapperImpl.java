/*
 * Maps layout resource ids and view tags to this module's generated binding classes, so the data
 * binding runtime can build a binding for the eshop_home layout. A layout id is first turned into
 * a local constant through INTERNAL_LAYOUT_ID_LOOKUP, and the root view's tag is checked before a
 * binding is made. getLayoutId does the reverse lookup from tag to layout id, and layouts of other
 * modules go to the mappers that collectDependencies returns.
 */
package com.elrorel.smarthome.eshop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.eshop.databinding.EshopHomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ESHOPHOME = 1;

  /**
   * SparseIntArray.get returns 0 for an unknown key, which is why the local layout constants start
   * at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elrorel.smarthome.eshop.R.layout.eshop_home, LAYOUT_ESHOPHOME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ESHOPHOME: {
          // The tag is the layout path with a _0 suffix. A view inflated from eshop_home carries
          // 'layout/eshop_home_0' and gets an EshopHomeBindingImpl, while any other tag throws
          // instead of binding the wrong class.
          if ("layout/eshop_home_0".equals(tag)) {
            return new EshopHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for eshop_home is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a known layout id returns null here. Only the single-view
      // overload builds a binding.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, so any other BR id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elrorel.widget.DataBinderMapperImpl());
    result.add(new com.beldenix.basemodule.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/eshop_home_0", com.elrorel.smarthome.eshop.R.layout.eshop_home);
    }
  }
}
