/*
 * Tells AndroidX data binding which binding class to build for each layout of this module.
 * getDataBinder turns a layout id into a local index from 1 to 15 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the expected "layout/<name>_0"
 * string, and constructs the matching BindingImpl. getLayoutId does the reverse lookup from tag to
 * layout id, convertBrIdToString turns a property id into its name, and collectDependencies lists
 * the mappers of the other modules this one builds on. The two lookup tables are static and filled
 * once, when their class is first used.
 */
package com.elrorel.smarthome.myprofile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elrorel.smarthome.myprofile.databinding.BindPhonePageBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentAboutAuxBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentAboutAuxElderBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentAccountSafeBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentBindThirdPartyBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentCurrentPhoneBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentDeviceDisplayStyleBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentElderSettingMainBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentPersonnelInfoExportBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentPrivacyProtectionBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentSettingMainBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentTestSettingBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.FragmentWithdrawPrivacyBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.HomePageWallPagerBindingImpl;
import com.elrorel.smarthome.myprofile.databinding.ProductGuidePageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this module.
   */
  private static final int LAYOUT_BINDPHONEPAGE = 1;

  private static final int LAYOUT_FRAGMENTABOUTAUX = 2;

  private static final int LAYOUT_FRAGMENTABOUTAUXELDER = 3;

  private static final int LAYOUT_FRAGMENTACCOUNTSAFE = 4;

  private static final int LAYOUT_FRAGMENTBINDTHIRDPARTY = 5;

  private static final int LAYOUT_FRAGMENTCURRENTPHONE = 6;

  private static final int LAYOUT_FRAGMENTDEVICEDISPLAYSTYLE = 7;

  private static final int LAYOUT_FRAGMENTELDERSETTINGMAIN = 8;

  private static final int LAYOUT_FRAGMENTPERSONNELINFOEXPORT = 9;

  private static final int LAYOUT_FRAGMENTPRIVACYPROTECTION = 10;

  private static final int LAYOUT_FRAGMENTSETTINGMAIN = 11;

  private static final int LAYOUT_FRAGMENTTESTSETTING = 12;

  private static final int LAYOUT_FRAGMENTWITHDRAWPRIVACY = 13;

  private static final int LAYOUT_HOMEPAGEWALLPAGER = 14;

  private static final int LAYOUT_PRODUCTGUIDEPAGE = 15;

  /**
   * Sized for the 15 layouts put into it by the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each entry links an R.layout value to one of the local indexes declared above; a layout
    // added to the module needs an entry here, a case in getDataBinder and a tag in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bind_phone_page, LAYOUT_BINDPHONEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_aux, LAYOUT_FRAGMENTABOUTAUX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_aux_elder, LAYOUT_FRAGMENTABOUTAUXELDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_safe, LAYOUT_FRAGMENTACCOUNTSAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_third_party, LAYOUT_FRAGMENTBINDTHIRDPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_current_phone, LAYOUT_FRAGMENTCURRENTPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_display_style, LAYOUT_FRAGMENTDEVICEDISPLAYSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_elder_setting_main, LAYOUT_FRAGMENTELDERSETTINGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personnel_info_export, LAYOUT_FRAGMENTPERSONNELINFOEXPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy_protection, LAYOUT_FRAGMENTPRIVACYPROTECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_main, LAYOUT_FRAGMENTSETTINGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_setting, LAYOUT_FRAGMENTTESTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdraw_privacy, LAYOUT_FRAGMENTWITHDRAWPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_page_wall_pager, LAYOUT_HOMEPAGEWALLPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_guide_page, LAYOUT_PRODUCTGUIDEPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every layout handled here must carry a tag on its root view; a null tag throws before any
      // binding is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "_0" tag and throws IllegalArgumentException naming the
      // layout and the tag received; for example the id of fragment_setting_main with tag
      // "layout/fragment_setting_main_0" builds a FragmentSettingMainBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_BINDPHONEPAGE: {
          if ("layout/bind_phone_page_0".equals(tag)) {
            return new BindPhonePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_phone_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTAUX: {
          if ("layout/fragment_about_aux_0".equals(tag)) {
            return new FragmentAboutAuxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_aux is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTAUXELDER: {
          if ("layout/fragment_about_aux_elder_0".equals(tag)) {
            return new FragmentAboutAuxElderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_aux_elder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTSAFE: {
          if ("layout/fragment_account_safe_0".equals(tag)) {
            return new FragmentAccountSafeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINDTHIRDPARTY: {
          if ("layout/fragment_bind_third_party_0".equals(tag)) {
            return new FragmentBindThirdPartyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_third_party is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCURRENTPHONE: {
          if ("layout/fragment_current_phone_0".equals(tag)) {
            return new FragmentCurrentPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_current_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEDISPLAYSTYLE: {
          if ("layout/fragment_device_display_style_0".equals(tag)) {
            return new FragmentDeviceDisplayStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_display_style is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTELDERSETTINGMAIN: {
          if ("layout/fragment_elder_setting_main_0".equals(tag)) {
            return new FragmentElderSettingMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_elder_setting_main is invalid. Received: " + tag);
        }
        // The tag is compared with equals, so any other tag, even one naming a different layout of
        // this module, throws here.
        case  LAYOUT_FRAGMENTPERSONNELINFOEXPORT: {
          if ("layout/fragment_personnel_info_export_0".equals(tag)) {
            return new FragmentPersonnelInfoExportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personnel_info_export is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACYPROTECTION: {
          if ("layout/fragment_privacy_protection_0".equals(tag)) {
            return new FragmentPrivacyProtectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy_protection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGMAIN: {
          if ("layout/fragment_setting_main_0".equals(tag)) {
            return new FragmentSettingMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTSETTING: {
          if ("layout/fragment_test_setting_0".equals(tag)) {
            return new FragmentTestSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWPRIVACY: {
          if ("layout/fragment_withdraw_privacy_0".equals(tag)) {
            return new FragmentWithdrawPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_withdraw_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPAGEWALLPAGER: {
          if ("layout/home_page_wall_pager_0".equals(tag)) {
            return new HomePageWallPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_page_wall_pager is invalid. Received: " + tag);
        }
        // The last index, 15, matches the table's capacity; no index above it is ever looked up.
        case  LAYOUT_PRODUCTGUIDEPAGE: {
          if ("layout/product_guide_page_0".equals(tag)) {
            return new ProductGuidePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_guide_page is invalid. Received: " + tag);
        }
      }
    }
    // Every index from 1 to 15 returns or throws inside the switch, so null is reached only for
    // layouts outside this module.
    return null;
  }

  /**
   * The View array form serves layouts with several root views: a null or empty array returns
   * null, and the tag is read from the first view only. The switch has no cases, so a known layout
   * with a tag still ends in null, while a known layout with a null tag throws.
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
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * A null tag returns 0 at once; an unknown tag also returns 0, and "layout/bind_phone_page_0"
   * returns the id of bind_phone_page.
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
   * SparseArray.get returns null for a missing key, so ids outside 0 to 6 give null; 4 gives
   * "isLogin".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds six new mapper instances on each call, one per module whose bindings this module uses,
   * including the base adapters mapper of the binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elrorel.smarthome.aftersale.DataBinderMapperImpl());
    result.add(new com.elrorel.smarthome.eshop.DataBinderMapperImpl());
    result.add(new com.elrorel.widget.DataBinderMapperImpl());
    result.add(new com.jalvavan.oldman.DataBinderMapperImpl());
    result.add(new com.beldenix.basemodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds seven property names under ids 0 to 6 and is read only by convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 matches the seven entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appUser");
      sKeys.put(2, "bindInfo");
      sKeys.put(3, "deviceDisplayStyle");
      sKeys.put(4, "isLogin");
      sKeys.put(5, "modeOn");
      sKeys.put(6, "testModeOn");
    }
  }

  /**
   * As a nested class it is initialised only on its first use, so this table is built the first
   * time getLayoutId looks up a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds the same 15 tags that getDataBinder checks, each mapped back to its R.layout value.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/bind_phone_page_0", com.elrorel.smarthome.myprofile.R.layout.bind_phone_page);
      sKeys.put("layout/fragment_about_aux_0", com.elrorel.smarthome.myprofile.R.layout.fragment_about_aux);
      sKeys.put("layout/fragment_about_aux_elder_0", com.elrorel.smarthome.myprofile.R.layout.fragment_about_aux_elder);
      sKeys.put("layout/fragment_account_safe_0", com.elrorel.smarthome.myprofile.R.layout.fragment_account_safe);
      sKeys.put("layout/fragment_bind_third_party_0", com.elrorel.smarthome.myprofile.R.layout.fragment_bind_third_party);
      sKeys.put("layout/fragment_current_phone_0", com.elrorel.smarthome.myprofile.R.layout.fragment_current_phone);
      sKeys.put("layout/fragment_device_display_style_0", com.elrorel.smarthome.myprofile.R.layout.fragment_device_display_style);
      sKeys.put("layout/fragment_elder_setting_main_0", com.elrorel.smarthome.myprofile.R.layout.fragment_elder_setting_main);
      sKeys.put("layout/fragment_personnel_info_export_0", com.elrorel.smarthome.myprofile.R.layout.fragment_personnel_info_export);
      sKeys.put("layout/fragment_privacy_protection_0", com.elrorel.smarthome.myprofile.R.layout.fragment_privacy_protection);
      sKeys.put("layout/fragment_setting_main_0", com.elrorel.smarthome.myprofile.R.layout.fragment_setting_main);
      sKeys.put("layout/fragment_test_setting_0", com.elrorel.smarthome.myprofile.R.layout.fragment_test_setting);
      sKeys.put("layout/fragment_withdraw_privacy_0", com.elrorel.smarthome.myprofile.R.layout.fragment_withdraw_privacy);
      sKeys.put("layout/home_page_wall_pager_0", com.elrorel.smarthome.myprofile.R.layout.home_page_wall_pager);
      sKeys.put("layout/product_guide_page_0", com.elrorel.smarthome.myprofile.R.layout.product_guide_page);
    }
  }
}
