/*
 * Concrete binding for the user guide layout: the container is found by id once and stored by
 * UserGuideBinding, so callers read binding.container instead of searching the views again.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.uapp.vlog.R;

/**
 * Binding for fragment_user_guide: the guide page container. No variables; views are looked up once by id.
 */
public final class FragmentUserGuideBinding extends UserGuideBinding {

    public FragmentUserGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.container));
    }
}
