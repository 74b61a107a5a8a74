/*
 * Concrete binding for the CMS data detail layout: it looks up the list view by id once in the
 * inflated root and hands it to CMSDataDetailBinding.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.uapp.vlog.R;

/**
 * Binding for fragment_cmsdata_detail: the list of effective CMS data. No variables; views are looked up once by id.
 */
public final class FragmentCmsdataDetailBinding extends CMSDataDetailBinding {

    public FragmentCmsdataDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // findViewById returns null if the layout lacks rv_cms_data, and the parent receives
        // whatever it returns.
        super(bindingComponent, root,
                root.findViewById(R.id.rv_cms_data));
    }
}
