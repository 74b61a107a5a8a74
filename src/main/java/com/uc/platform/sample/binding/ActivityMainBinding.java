/*
 * Holds no views or variables, only what StaticBinding keeps.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for activity_main: the root only, no variables.
 */
public final class ActivityMainBinding extends StaticBinding {

    /**
     * A null component is allowed; the root is required.
     */
    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
