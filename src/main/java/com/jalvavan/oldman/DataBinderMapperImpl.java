/*
 * Maps layout resource ids and view tags to the binding classes of five layouts. A layout id is
 * first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * checks the root view's tag against the expected tag string and builds the matching BindingImpl,
 * while getLayoutId runs the reverse lookup from tag string to resource id. convertBrIdToString
 * names variable ids from InnerBrLookup, and collectDependencies lists the mappers of three other
 * modules, whose layouts are resolved by those mappers rather than here.
 */
package com.jalvavan.oldman;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvavan.oldman.databinding.FragmentClickLoginBindingImpl;
import com.jalvavan.oldman.databinding.FragmentElderAssistBindingImpl;
import com.jalvavan.oldman.databinding.FragmentElderDetailBindingImpl;
import com.jalvavan.oldman.databinding.OldAccountSafePageBindingImpl;
import com.jalvavan.oldman.databinding.OldResetPwdPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean a layout this mapper does not know.
     */
    private static final int LAYOUT_FRAGMENTCLICKLOGIN = 1;

    private static final int LAYOUT_FRAGMENTELDERASSIST = 2;

    private static final int LAYOUT_FRAGMENTELDERDETAIL = 3;

    private static final int LAYOUT_OLDACCOUNTSAFEPAGE = 4;

    private static final int LAYOUT_OLDRESETPWDPAGE = 5;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvavan.oldman.R.layout.fragment_click_login, LAYOUT_FRAGMENTCLICKLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvavan.oldman.R.layout.fragment_elder_assist, LAYOUT_FRAGMENTELDERASSIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvavan.oldman.R.layout.fragment_elder_detail, LAYOUT_FRAGMENTELDERDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvavan.oldman.R.layout.old_account_safe_page, LAYOUT_OLDACCOUNTSAFEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvavan.oldman.R.layout.old_reset_pwd_page, LAYOUT_OLDRESETPWDPAGE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a view inflated from fragment_elder_assist gives local number 2 and, with tag
        // layout/fragment_elder_assist_0, a FragmentElderAssistBindingImpl; a layout from another
        // module gives 0 and falls through to null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag string is what ties the inflated view to its layout, so an untagged view of
            // a known layout is an error rather than a null result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTCLICKLOGIN: {
                    if ("layout/fragment_click_login_0".equals(tag)) {
                        return new FragmentClickLoginBindingImpl(component, view);
                    }
                    // A known layout with the wrong tag throws, so a view is never bound with the
                    // binding class of a different layout.
                    throw new IllegalArgumentException("The tag for fragment_click_login is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTELDERASSIST: {
                    if ("layout/fragment_elder_assist_0".equals(tag)) {
                        return new FragmentElderAssistBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_elder_assist is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTELDERDETAIL: {
                    if ("layout/fragment_elder_detail_0".equals(tag)) {
                        return new FragmentElderDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_elder_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_OLDACCOUNTSAFEPAGE: {
                    if ("layout/old_account_safe_page_0".equals(tag)) {
                        return new OldAccountSafePageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for old_account_safe_page is invalid. Received: " + tag);
                }
                case  LAYOUT_OLDRESETPWDPAGE: {
                    if ("layout/old_reset_pwd_page_0".equals(tag)) {
                        return new OldResetPwdPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for old_reset_pwd_page is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not handle the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup; otherwise only the first view's
        // tag is checked, and the method returns null after that check.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same result as an unknown tag string.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only ids 0 and 1 are listed, so any other id returns null from SparseArray.get.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a new list on every call, holding one fresh mapper per dependency module.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.elrorel.widget.DataBinderMapperImpl());
        result.add(new com.beldenix.basemodule.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "modeOn");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keys are the same tag strings that getDataBinder compares against, so a tag changed in
         * one place must be changed in the other.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/fragment_click_login_0", com.jalvavan.oldman.R.layout.fragment_click_login);
            sKeys.put("layout/fragment_elder_assist_0", com.jalvavan.oldman.R.layout.fragment_elder_assist);
            sKeys.put("layout/fragment_elder_detail_0", com.jalvavan.oldman.R.layout.fragment_elder_detail);
            sKeys.put("layout/old_account_safe_page_0", com.jalvavan.oldman.R.layout.old_account_safe_page);
            sKeys.put("layout/old_reset_pwd_page_0", com.jalvavan.oldman.R.layout.old_reset_pwd_page);
        }
    }
}
