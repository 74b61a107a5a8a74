/*
 * Concrete binding for fragment_common_webcontainer. The public constructor has mapBindings walk
 * the inflated tree and collect views into an array indexed through viewIdLookup, with the root at
 * 0; the private constructor casts those slots to the typed fields. The layout has no variables or
 * expressions, so pendingFlags only records whether a rebind was requested.
 */
package com.uc.platform.webcontainer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.uc.platform.webcontainer.WebContainerResources;

public final class WebContainerBindingImpl extends WebContainerBinding {

    @Nullable
    private static final IncludedLayouts nullIncludedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdLookup;

    static {
        // Values are indexes into the bindings array; index 0 is the tagged root, so the four ids
        // use 1 to 4.
        viewIdLookup = new SparseIntArray();
        viewIdLookup.put(WebContainerResources.IdRes.app_bar_layout, 1);
        viewIdLookup.put(WebContainerResources.IdRes.toolbar, 2);
        viewIdLookup.put(WebContainerResources.IdRes.tv_title, 3);
        viewIdLookup.put(WebContainerResources.IdRes.container, 4);
    }

    public WebContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root plus the four looked-up views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, nullIncludedLayouts, viewIdLookup));
    }

    private WebContainerBindingImpl(DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (FrameLayout) bindings[4]
                , (CoordinatorLayout) bindings[0]
                , (Toolbar) bindings[2]
                , (TextView) bindings[3]
        );
        // The root's tag held the layout name that the mapper checked; it is cleared before
        // setRootTag is called.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts nonzero, and the constructor's invalidateAll sets it to 1; executeBindings clears it
     * to 0.
     */
    private long pendingFlags = -1L;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, since the layout declares none.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change is observed, so nothing here ever asks for a rebind.
        return false;
    }

}
