/*
 * Concrete binding for the upgrade layout: it finds both buttons by id in the root and hands them
 * to UpgradeBinding, which exposes them as final fields with no rebinding afterwards.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.uapp.vlog.R;

/**
 * Binding for fragment_upgrade: the two upgrade test buttons. No variables; views are looked up once by id.
 */
public final class FragmentUpgradeBinding extends UpgradeBinding {

    public FragmentUpgradeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The argument order must match UpgradeBinding's constructor, with the app upgrade button
        // first and the component upgrade button second.
        super(bindingComponent, root,
                root.findViewById(R.id.app_upgrade_button),
                root.findViewById(R.id.component_upgrade_button));
    }
}
