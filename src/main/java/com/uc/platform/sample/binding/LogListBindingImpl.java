/*
 * Binding for the log list layout. It maps a two-slot array, with the root ConstraintLayout at
 * slot 0 and the RecyclerView at slot 1, and passes the list to RecyclerViewBinding. It has no
 * variables or expressions, so executeBindings only clears the dirty flag.
 */
package com.uc.platform.sample.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uapp.vlog.R;

public final class LogListBindingImpl extends RecyclerViewBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The list has only an id, so it is mapped to slot 1 and later exposed as recyclerView.
		sViewsWithIds.put(R.id.log_list, 1);
	}

	private long mDirtyFlags = -1L;
	// views
	@NonNull
	private final ConstraintLayout mRoot;

	public LogListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
	}

	private LogListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (androidx.recyclerview.widget.RecyclerView) bindings[1]
		);
		mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		mRoot.setTag(null);
		setRootTag(root);
		// Makes hasPendingBindings return true until the first executeBindings clears the flag.
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// There is nothing to bind, so the flags are simply cleared.
			mDirtyFlags = 0;
		}
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		// Reports success for every id even though no variable is stored.
		return true;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
