package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the upgrade test screen (layout fragment_upgrade): its two buttons.
 */
public abstract class UpgradeBinding extends ViewDataBinding {
    @NonNull
    public final Button appUpgradeButton;
    @NonNull
    public final Button componentUpgradeButton;

    protected UpgradeBinding(Object bindingComponent, View root, int localFieldCount, Button appUpgradeButton,
            Button componentUpgradeButton) {
        super(bindingComponent, root, localFieldCount);
        this.appUpgradeButton = appUpgradeButton;
        this.componentUpgradeButton = componentUpgradeButton;
    }
}
