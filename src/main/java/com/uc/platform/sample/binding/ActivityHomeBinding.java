/*
 * Binding with no views or variables of its own; StaticBinding keeps the component and the root.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for activity_home: the root only, no variables.
 */
public final class ActivityHomeBinding extends StaticBinding {

    /**
     * The component may be null; the root must not be.
     */
    public ActivityHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
