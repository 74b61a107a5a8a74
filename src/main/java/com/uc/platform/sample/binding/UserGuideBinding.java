/*
 * Abstract holder for the guide's FrameLayout: a subclass passes the view in after lookup, and the
 * field never changes because nothing is rebound.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Base for the user guide screen (layout fragment_user_guide): the container the guide pages go in.
 */
public abstract class UserGuideBinding extends StaticBinding {
    @NonNull
    public final FrameLayout container;

    protected UserGuideBinding(Object bindingComponent, View root, FrameLayout container) {
        super(bindingComponent, root);
        this.container = container;
    }
}
