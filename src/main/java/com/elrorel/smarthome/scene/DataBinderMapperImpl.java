/*
 * Resolves this module's two data-binding layouts to their generated binding classes. A static
 * table maps global R.layout ids to local constants, and getDataBinder checks the root view's tag
 * before building the binding. InnerLayoutIdLookup handles the reverse tag-to-layout lookup, and
 * InnerBrLookup turns BR ids back into names. Layouts this module does not know yield null,
 * leaving them to the mappers returned by collectDependencies.
 */
package com.elrorel.smarthome.scene;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.scene.databinding.PageDeviceActionNewBindingImpl;
import com.elrorel.smarthome.scene.databinding.SceneAllBeautyPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout does not belong to this module.
   */
  private static final int LAYOUT_PAGEDEVICEACTIONNEW = 1;

  private static final int LAYOUT_SCENEALLBEAUTYPAGE = 2;

  /**
   * Filled once in the static block below; capacity 2 matches the two layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_device_action_new, LAYOUT_PAGEDEVICEACTIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_all_beauty_page, LAYOUT_SCENEALLBEAUTYPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id from another module gives 0, skips the switch and reaches return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the layout path plus the "_0" suffix; a null tag throws before any
      // binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PAGEDEVICEACTIONNEW: {
          if ("layout/page_device_action_new_0".equals(tag)) {
            return new PageDeviceActionNewBindingImpl(component, view);
          }
          // A known layout id with a mismatched tag throws rather than returning null.
          throw new IllegalArgumentException("The tag for page_device_action_new is invalid. Received: " + tag);
        }
        case  LAYOUT_SCENEALLBEAUTYPAGE: {
          if ("layout/scene_all_beauty_page_0".equals(tag)) {
            return new SceneAllBeautyPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scene_all_beauty_page is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Neither layout has a multi-view binding, so after the first view's tag check this returns null
   * for every input.
   */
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
    }
    return null;
  }

  /**
   * The reverse of the tag check: a known tag returns its R.layout id, and null or unknown tags
   * return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 maps to "_all"; any other id, including BR's 1 to 31, returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Adds the base-adapters mapper and two other modules' mappers, in that order; capacity 3
   * matches the three entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elrorel.widget.DataBinderMapperImpl());
    result.add(new com.beldenix.basemodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class: its table is built the first time the class is accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings getDataBinder checks, so both lookups must change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/page_device_action_new_0", com.elrorel.smarthome.scene.R.layout.page_device_action_new);
      sKeys.put("layout/scene_all_beauty_page_0", com.elrorel.smarthome.scene.R.layout.scene_all_beauty_page);
    }
  }
}
