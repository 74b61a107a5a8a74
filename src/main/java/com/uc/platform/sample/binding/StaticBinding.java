/*
 * Shared base for layouts with no variables: each subclass's constructor passes in the views it
 * found, and every binding hook is a final no-op, so nothing is ever pending or dirty.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layout has no variables: the views are taken once and nothing is rebound.
 */
public abstract class StaticBinding extends ViewDataBinding {

    protected StaticBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root's own tag is cleared, then setRootTag stores this binding on the root so it can
        // be found from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public final void invalidateAll() {
    }

    @Override
    public final boolean hasPendingBindings() {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
    }
}
