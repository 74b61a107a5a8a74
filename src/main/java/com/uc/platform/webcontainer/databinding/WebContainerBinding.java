/*
 * Base binding for the web container layout. It gives typed, non-null access to the coordinator
 * root, the app bar, the toolbar, the title text and the frame that the fragment fills with a
 * WebView. WebContainerBindingImpl finds these views and passes them in.
 */
package com.uc.platform.webcontainer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class WebContainerBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleView;

    protected WebContainerBinding(Object bindingComponent, View root,
                                  int localFieldCount, AppBarLayout appBarLayout,
                                  FrameLayout container, CoordinatorLayout coordinatorLayout,
                                  Toolbar toolbar, TextView titleView) {
        // The base class always gets a local field count of 0, because this layout binds no
        // observable fields.
        super(bindingComponent, root, 0);
        this.appBarLayout = appBarLayout;
        this.container = container;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }
}
