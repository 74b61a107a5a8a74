/*
 * Concrete binding for a device environment form: label and input pairs, a utdid button, a
 * release/test radio group, an update button and an info text. Every view is found by resource id
 * through viewIdMap and handed to the CMSMockBinding constructor. No views take data, so a rebind
 * only clears the dirty flag.
 */
package com.uc.platform.sample.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uapp.vlog.R;

public final class DeviceEnvBinding extends CMSMockBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mRoot;

    static {
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.tv_bid, 2);
        viewIdMap.put(R.id.et_bid, 3);
        viewIdMap.put(R.id.tv_prov, 4);
        viewIdMap.put(R.id.et_prov, 5);
        viewIdMap.put(R.id.tv_city, 6);
        viewIdMap.put(R.id.et_city, 7);
        viewIdMap.put(R.id.tv_ip, 8);
        viewIdMap.put(R.id.et_ip, 9);
        viewIdMap.put(R.id.tv_isp, 10);
        viewIdMap.put(R.id.et_isp, 11);
        viewIdMap.put(R.id.tv_utdid, 12);
        viewIdMap.put(R.id.et_utdid, 13);
        viewIdMap.put(R.id.bt_utdid, 14);
        viewIdMap.put(R.id.rg_env, 15);
        viewIdMap.put(R.id.rb_release, 16);
        viewIdMap.put(R.id.rb_test, 17);
        viewIdMap.put(R.id.bt_update_cms, 18);
        viewIdMap.put(R.id.tv_info, 19);
    }

    public DeviceEnvBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
    }

    private DeviceEnvBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the superclass in its parameter order, not slot order. For example, the
        // update button from slot 18 comes first, and the utdid button from slot 14 is passed as a
        // TextView.
        super(bindingComponent, root, 0, (Button) bindings[18], (TextView) bindings[14], (EditText) bindings[3], (EditText) bindings[7], (EditText) bindings[9], (EditText) bindings[11], (EditText) bindings[5], (EditText) bindings[13], (RadioButton) bindings[16], (RadioButton) bindings[17], (RadioGroup) bindings[15], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[19], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[12]);
        this.mDirtyFlags = -1;
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit is enough here, because it only marks that a rebind is pending.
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
        // Returns true for any id without storing the value, so nothing reaches executeBindings.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No views depend on data, so a rebind only clears the flag that hasPendingBindings
            // reports.
            this.mDirtyFlags = 0;
        }
    }
}
