/*
 * Tells the data binding framework which binding class to create for each of this module's eight
 * layouts. getDataBinder maps a layout resource ID to a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before constructing the matching binding implementation. getLayoutId
 * does the reverse, from tag to resource ID, through InnerLayoutIdLookup, and convertBrIdToString
 * names BR IDs through InnerBrLookup; collectDependencies lists the other mappers used alongside
 * this one.
 */
package com.obvaren.config;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvaren.config.databinding.FragmentApConfigGuideBindingImpl;
import com.obvaren.config.databinding.FragmentConfigFailedBindingImpl;
import com.obvaren.config.databinding.FragmentConfigGuideBindingImpl;
import com.obvaren.config.databinding.FragmentConfigProcessBindingImpl;
import com.obvaren.config.databinding.FragmentNotFindConfigDeviceBindingImpl;
import com.obvaren.config.databinding.FragmentOnekeyConfigBindingImpl;
import com.obvaren.config.databinding.InputWifiFragmentBindingImpl;
import com.obvaren.config.databinding.SoftApFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these eight.
   */
  private static final int LAYOUT_FRAGMENTAPCONFIGGUIDE = 1;

  private static final int LAYOUT_FRAGMENTCONFIGFAILED = 2;

  private static final int LAYOUT_FRAGMENTCONFIGGUIDE = 3;

  private static final int LAYOUT_FRAGMENTCONFIGPROCESS = 4;

  private static final int LAYOUT_FRAGMENTNOTFINDCONFIGDEVICE = 5;

  private static final int LAYOUT_FRAGMENTONEKEYCONFIG = 6;

  private static final int LAYOUT_INPUTWIFIFRAGMENT = 7;

  private static final int LAYOUT_SOFTAPFRAGMENT = 8;

  /**
   * Sized for its eight entries; its keys must match the resource IDs used in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ap_config_guide, LAYOUT_FRAGMENTAPCONFIGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config_failed, LAYOUT_FRAGMENTCONFIGFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config_guide, LAYOUT_FRAGMENTCONFIGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config_process, LAYOUT_FRAGMENTCONFIGPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_not_find_config_device, LAYOUT_FRAGMENTNOTFINDCONFIGDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onekey_config, LAYOUT_FRAGMENTONEKEYCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_wifi_fragment, LAYOUT_INPUTWIFIFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soft_ap_fragment, LAYOUT_SOFTAPFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Example: R.layout.soft_ap_fragment maps to 8, so the tag must equal
      // "layout/soft_ap_fragment_0" to get a SoftApFragmentBindingImpl. A null tag throws
      // RuntimeException, and any other tag throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAPCONFIGGUIDE: {
          if ("layout/fragment_ap_config_guide_0".equals(tag)) {
            return new FragmentApConfigGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ap_config_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGFAILED: {
          if ("layout/fragment_config_failed_0".equals(tag)) {
            return new FragmentConfigFailedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_failed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGGUIDE: {
          if ("layout/fragment_config_guide_0".equals(tag)) {
            return new FragmentConfigGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGPROCESS: {
          if ("layout/fragment_config_process_0".equals(tag)) {
            return new FragmentConfigProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_process is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTFINDCONFIGDEVICE: {
          if ("layout/fragment_not_find_config_device_0".equals(tag)) {
            return new FragmentNotFindConfigDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_not_find_config_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONEKEYCONFIG: {
          if ("layout/fragment_onekey_config_0".equals(tag)) {
            return new FragmentOnekeyConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onekey_config is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTWIFIFRAGMENT: {
          if ("layout/input_wifi_fragment_0".equals(tag)) {
            return new InputWifiFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for input_wifi_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SOFTAPFRAGMENT: {
          if ("layout/soft_ap_fragment_0".equals(tag)) {
            return new SoftApFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for soft_ap_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout, which covers every resource ID outside
    // the eight above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout this variant still throws on a null
      // first-view tag but otherwise returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/input_wifi_fragment_0" returns R.layout.input_wifi_fragment; a tag without
    // the "_0" suffix is not a key and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // InnerBrLookup holds only ID 0, so every other BR ID, such as BR.modeOn (17), returns null
    // here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base adapters mapper and two other modules' mappers, which are combined with this
    // one to resolve bindings beyond these eight layouts.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elrorel.widget.DataBinderMapperImpl());
    result.add(new com.beldenix.basemodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised only when first accessed, so each map is built on first
   * lookup rather than when this class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings getDataBinder checks. A layout added in one place must also be
     * added to the switch, to both lookups and to the constants.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/fragment_ap_config_guide_0", R.layout.fragment_ap_config_guide);
      sKeys.put("layout/fragment_config_failed_0", R.layout.fragment_config_failed);
      sKeys.put("layout/fragment_config_guide_0", R.layout.fragment_config_guide);
      sKeys.put("layout/fragment_config_process_0", R.layout.fragment_config_process);
      sKeys.put("layout/fragment_not_find_config_device_0", R.layout.fragment_not_find_config_device);
      sKeys.put("layout/fragment_onekey_config_0", R.layout.fragment_onekey_config);
      sKeys.put("layout/input_wifi_fragment_0", R.layout.input_wifi_fragment);
      sKeys.put("layout/soft_ap_fragment_0", R.layout.soft_ap_fragment);
    }
  }
}
