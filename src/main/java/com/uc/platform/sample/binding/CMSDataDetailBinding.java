/*
 * Abstract binding that adds one final RecyclerView field on top of StaticBinding.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the CMS data list (layout fragment_cmsdata_detail): one RecyclerView.
 */
public abstract class CMSDataDetailBinding extends StaticBinding {
    @NonNull
    public final RecyclerView rvCmsData;

    /**
     * Unlike the ViewDataBinding bases, it passes no local field count to its parent.
     */
    protected CMSDataDetailBinding(Object bindingComponent, View root, RecyclerView rvCmsData) {
        super(bindingComponent, root);
        this.rvCmsData = rvCmsData;
    }
}
