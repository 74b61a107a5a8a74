/*
 * Binding for the security-guard test screen. It maps the root to slot 0, the action button to
 * slot 1 and the info text to slot 2, then attaches one ItemClickListener on a full invalidation.
 * A click runs a round trip: it encrypts "Hello World!" through PlatformInnerAPI, decrypts the
 * result and compares the text. It then shows PASS, or FAIL with error details, through the
 * presenter's view.
 */
package com.uc.platform.sample.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alibaba.wireless.security.open.SecException;
import com.uapp.vlog.R;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.sample.listener.click.ItemClickListener;
import com.uc.platform.sample.toolbox.securityguard.SecurityGuardPresenter;
import com.uc.util.base.string.StringUtils2;

public final class SecurityGuardBindingImpl extends SecurityGuardBinding implements ItemClickListener.ItemClickCallback {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Only the info text is mapped by id. The button in slot 1 comes from its layout binding
		// tag.
		sViewsWithIds.put(R.id.tv_info, 2);
	}

	private long mDirtyFlags = -1L;
	// views
	@NonNull
	private final ConstraintLayout mRoot;
	// listeners
	@Nullable
	private final android.view.View.OnClickListener mClickListener;

	public SecurityGuardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		// 3 is the size of the bindings array, which covers slots 0 through 2.
		this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
	}

	private SecurityGuardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (com.google.android.material.button.MaterialButton) bindings[1],
				(android.widget.TextView) bindings[2]
		);
		mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		mRoot.setTag(null);
		actionButton.setTag(null);
		setRootTag(root);
		// listeners
		mClickListener = new ItemClickListener(this, 1);
		// Sets flag 0x2, so the first executeBindings pass attaches mClickListener to
		// actionButton.
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Overwrites any pending presenter bit 0x1, which executeBindings never tests.
			mDirtyFlags = 0x2L;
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
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// 5 is the presenter's variable id, the same id notified in setPresenter. Other ids return
		// false.
		if (5 == variableId) {
			setPresenter((com.uc.platform.sample.toolbox.securityguard.SecurityGuardPresenter) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public final void setPresenter(@Nullable SecurityGuardPresenter presenter) {
		this.presenter = presenter;
		synchronized (this) {
			// Bit 0x1 triggers no view work, because the click handler reads the presenter when it
			// runs.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// The listener is attached only on a full invalidation, not on a presenter-only change.
		if ((dirtyFlags & 0x2L) != 0) {
			this.actionButton.setOnClickListener(mClickListener);
		}
	}

	// Listener Stub Implementations
	@Override
	public final void onItemSelected(int itemIndex) {
		// localize variables for thread safety
		// presenter
		SecurityGuardPresenter presenter = this.presenter;
		// presenter != null
		boolean presenterNotNull = false;

		

		// itemIndex is not checked, because the only listener is created with index 1. A null
		// presenter makes the click a no-op, since there is no view to report to.
		presenterNotNull = (presenter) != (null);
		if (presenterNotNull) {
			// Stays FAIL unless the decrypted text equals the original string exactly.
			String result = "FAIL";
			try {
				// getBytes and new String both use the platform default charset, so a correct
				// round trip gives back the same 12-character string.
				byte[] encrypted = PlatformInnerAPI.encrypt("Hello World!".getBytes());
				String content = new String(PlatformInnerAPI.decrypt(encrypted));
				if (StringUtils2.equals("Hello World!", content)) {
					result = "PASS";
				}
			} catch (SecException e) {
				// SecException is caught before the general Exception, so its error code is
				// included in the status.
				result = "FAIL" + "\n" +
						"按无线保镖错误码进行处理：" +
						"code=" + e.getErrorCode() + ", message=" + e.getMessage();
			} catch (Exception e) {
				// Any other failure still reports FAIL, with only the exception message.
				result = "FAIL" + "\n" +
						"message=" + e.getMessage();
			}
			// The result is shown with a "security guard test" label, for example that label
			// followed by PASS.
			final String msg = "无线保镖测试：" + result;
			presenter.getView().showStatus(msg);
		}
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are bound, so this never requests a rebind.
		return false;
	}

}
