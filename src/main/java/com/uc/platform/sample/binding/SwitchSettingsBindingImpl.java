/*
 * Finds the settings screen's nine views by resource id and hands them to SwitchSettingsBinding.
 * It binds no data, so the dirty flag only tracks whether the first pass, scheduled by
 * invalidateAll in the constructor, has run.
 */
package com.uc.platform.sample.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uapp.vlog.R;

public final class SwitchSettingsBindingImpl extends SwitchSettingsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Nine ids fill slots 1 to 9. Slot 0 is the root layout, so mapBindings is asked for 10
     * entries.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mRoot;

    static {
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.switch_debug_secure_no, 2);
        viewIdMap.put(R.id.tv_biz_evn, 3);
        viewIdMap.put(R.id.spinner_biz_evn, 4);
        viewIdMap.put(R.id.tv_account_evn, 5);
        viewIdMap.put(R.id.spinner_account_evn, 6);
        viewIdMap.put(R.id.switch_upaas_test_env, 7);
        viewIdMap.put(R.id.switch_cms_test_env, 8);
        viewIdMap.put(R.id.tv_show_cms_list, 9);
    }

    public SwitchSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    private SwitchSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the superclass order. For example, slot 6, the account spinner,
        // goes first, and slot 1, the title, goes last. A view of another class at one of these
        // ids makes the cast throw.
        super(bindingComponent, root, 0, (Spinner) bindings[6], (Spinner) bindings[4], (Switch) bindings[8], (Switch) bindings[2], (Switch) bindings[7], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[9], (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Setting rather than OR-ing a bit is enough, because the flag has a single meaning.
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
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so only the flag is cleared.
            this.mDirtyFlags = 0;
        }
    }
}
