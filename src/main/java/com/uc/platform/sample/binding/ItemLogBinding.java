/*
 * Data binding for one log row whose root view is the TextView itself. setLog stores the string,
 * sets a dirty bit and requests a rebind. executeBindings then takes and clears the flags under
 * the object lock and writes the string into the TextView. The flags are read and written only
 * inside synchronized blocks.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding for item_log, one row of the service log: the root TextView shows the variable log (BR 7).
 */
public final class ItemLogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @NonNull
    private final TextView mRoot;
    @Bindable
    @Nullable
    private String mLog;
    /**
     * Bit 1 means log changed and bit 2 means rebind everything; -1 sets every bit, so the binding
     * stays pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemLogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view slot is mapped, and slot 0 is the root, hence the cast of bindings[0] to
        // TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, null));
    }

    private ItemLogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mRoot = (TextView) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        if (7 != variableId) {
            return false;
        }
        setLog((String) variable);
        return true;
    }

    public final void setLog(@Nullable String log) {
        this.mLog = log;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Mask 3 covers both bits: after invalidateAll the flags are 2, and 2 & 3 = 2, so the text
        // is written even while log is null.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.mRoot, this.mLog);
        }
    }
}
