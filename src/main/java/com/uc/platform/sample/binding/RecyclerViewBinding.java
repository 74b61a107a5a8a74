/*
 * Abstract binding base that exposes one non-null RecyclerView. LogListBindingImpl supplies it
 * from its layout's slot 1.
 */
package com.uc.platform.sample.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {

	@NonNull
	public final RecyclerView recyclerView;

	protected RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount
			, RecyclerView recyclerView) {
		super(bindingComponent, root, 0);
		this.recyclerView = recyclerView;
	}
}
