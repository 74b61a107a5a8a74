/*
 * Abstract holder for the upgrade screen's two buttons: a concrete subclass looks them up and
 * passes them in, and StaticBinding supplies the no-op binding behavior.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

/**
 * Base for the upgrade test screen (layout fragment_upgrade): its two buttons.
 */
public abstract class UpgradeBinding extends StaticBinding {
    @NonNull
    public final Button appUpgradeButton;
    @NonNull
    public final Button componentUpgradeButton;

    protected UpgradeBinding(Object bindingComponent, View root, Button appUpgradeButton,
            Button componentUpgradeButton) {
        super(bindingComponent, root);
        this.appUpgradeButton = appUpgradeButton;
        this.componentUpgradeButton = componentUpgradeButton;
    }
}
