/*
 * Maps this module's single layout to its data-binding class. A layout id is first turned into a
 * small local index through INTERNAL_LAYOUT_ID_LOOKUP, and the inflated view's tag must then match
 * the expected tag string before a WebContainerBindingImpl is built. LayoutKeys gives the reverse
 * path from tag to layout id. Layouts from other libraries are resolved by the mapper that
 * collectDependencies returns.
 */
package com.uc.platform.webcontainer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.uc.platform.webcontainer.databinding.WebContainerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WebContainerDataBinderMapper extends DataBinderMapper {
    /**
     * Local index 1 stands for fragment_common_webcontainer; every other id reads back as 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(
                WebContainerResources.LayoutRes.fragment_common_webcontainer, 1);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for an unmapped id, so any layout not owned here falls
        // through to null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must be exactly this layout's root tag; a known layout with any
                    // other tag throws instead of returning null.
                    if ("layout/fragment_common_webcontainer_0".equals(tag)) {
                        return new WebContainerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_common_webcontainer is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so there is no out-of-range
        // access.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the tag's presence is checked here; for an array of views this method returns
            // null even for this module's layout.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag maps to 0, meaning no layout.
        if (tag == null) {
            return 0;
        }
        // Example: the tag "layout/fragment_common_webcontainer_0" gives the fragment layout id,
        // and any other tag gives 0.
        final Integer tmpVal = LayoutKeys.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Variable id 0 is the catch-all "_all"; an unmapped id gives null.
        return BrKeys.sKeys.get(localId);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Chains to the base adapters mapper so that ids outside this module still resolve.
        result.add(new DataBinderMapperImpl());
        return result;
    }

    static final class LayoutKeys {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/fragment_common_webcontainer_0", WebContainerResources.LayoutRes.fragment_common_webcontainer);
        }
    }

    static final class BrKeys {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
        }
    }
}
