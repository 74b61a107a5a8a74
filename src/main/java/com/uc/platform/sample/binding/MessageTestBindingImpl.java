/*
 * Finds the message test screen's views by resource id and passes them to MessageTestBinding.
 * Nothing is bound from data, so the dirty flag only records whether the initial pass scheduled by
 * invalidateAll has run.
 */
package com.uc.platform.sample.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uapp.vlog.R;

public final class MessageTestBindingImpl extends MessageTestBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Seven ids fill slots 1 to 7. Slot 0 is the root, hence the array size of 8 given to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mRoot;

    static {
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.tv_device_info, 2);
        viewIdMap.put(R.id.tv_status, 3);
        viewIdMap.put(R.id.tv_message, 4);
        viewIdMap.put(R.id.bt_send_test_message, 5);
        viewIdMap.put(R.id.et_message, 6);
        viewIdMap.put(R.id.tv_config, 7);
    }

    public MessageTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private MessageTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the superclass parameter order. For example, slot 5, the send
        // button, is passed first, and slot 1, the title, is passed last.
        super(bindingComponent, root, 0, (Button) bindings[5], (EditText) bindings[6], (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[1]);
        // -1 only marks everything dirty until invalidateAll below replaces it with 1.
        this.mDirtyFlags = -1;
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing, since there is no variable to bind.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, after which hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }
}
