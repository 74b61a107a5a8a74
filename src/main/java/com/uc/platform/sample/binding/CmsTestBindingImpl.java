/*
 * Concrete binding for the CMS test layout. The constructor resolves the views into an array
 * indexed by binding slot, creates one ItemClickListener per button with indexes 1 to 4, and calls
 * invalidateAll. The next executeBindings then attaches those listeners. Dirty bit 0x1 means the
 * presenter changed and 0x2 means a full invalidation, and only 0x2 causes work in
 * executeBindings. Clicks go to onItemSelected, which either routes to a Flutter page, forces a
 * CMS update check, or toggles the CMS environment and posts a toast task.
 */
package com.uc.platform.sample.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uapp.vlog.R;
import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.base.router.FlutterRouter;
import com.uc.platform.sample.listener.click.ItemClickListener;
import com.uc.platform.sample.toolbox.cms.CMSTestPresenter;
import com.uc.platform.sample.toolbox.cms.CMSUpdateResultCallback;
import com.uc.platform.sample.toolbox.cms.CMSToastTask;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.thread.TaskExecutor;

public final class CmsTestBindingImpl extends CmsTestBinding implements ItemClickListener.ItemClickCallback {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Views that have only an id are mapped to slots 5 to 7. Slots 0 to 4, used below for the
		// root and the four buttons, come from the layout's binding tags.
		sViewsWithIds.put(R.id.tv_evn, 5);
		sViewsWithIds.put(R.id.tv_info, 6);
		sViewsWithIds.put(R.id.iv_image, 7);
	}

	/**
	 * Starts with all bits set, so hasPendingBindings reports true even before invalidateAll
	 * replaces the flags with 0x2.
	 */
	private long mDirtyFlags = -1L;
	// views
	@NonNull
	private final LinearLayout mRoot;
	// listeners
	@Nullable
	private final android.view.View.OnClickListener mForceUpdateListener;
	@Nullable
	private final android.view.View.OnClickListener mSwitchEnvListener;
	@Nullable
	private final android.view.View.OnClickListener mDetailListener;
	@Nullable
	private final android.view.View.OnClickListener mMockListener;

	public CmsTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		// 8 is the size of the bindings array, which covers slots 0 through 7.
		this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
	}

	private CmsTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot-to-field order matters: slot 4 is the switch-env button, 3 is force update, 2 is
		// mock and 1 is detail.
		super(bindingComponent, root, 0
				, (android.widget.Button) bindings[4]
				, (android.widget.Button) bindings[3]
				, (android.widget.Button) bindings[2]
				, (android.widget.Button) bindings[1]
				, (android.widget.ImageView) bindings[7]
				, (android.widget.TextView) bindings[5]
				, (android.widget.TextView) bindings[6]
		);
		// Clears the binding tags on the mapped views now that their references are held in
		// fields.
		this.switchEnvButton.setTag(null);
		this.forceUpdateButton.setTag(null);
		this.mockButton.setTag(null);
		this.detailButton.setTag(null);
		mRoot = (android.widget.LinearLayout) bindings[0];
		mRoot.setTag(null);
		setRootTag(root);
		// listeners
		mForceUpdateListener = new ItemClickListener(this, 3);
		// Each index passed to an ItemClickListener is the case that onItemSelected handles: 3
		// forces an update, 4 switches the environment, 1 opens the detail page and 2 opens the
		// mock page.
		mSwitchEnvListener = new ItemClickListener(this, 4);
		mDetailListener = new ItemClickListener(this, 1);
		mMockListener = new ItemClickListener(this, 2);
		// Sets flag 0x2, so the first executeBindings pass attaches the four click listeners.
		invalidateAll();
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Plain assignment rather than OR drops a pending 0x1 bit, which loses nothing because
			// executeBindings only tests 0x2.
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
		// 5 is the presenter's variable id, the same id notified in setPresenter. Any other id
		// returns false so the caller knows it was not handled.
		if (5 == variableId) {
			setPresenter((CMSTestPresenter) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public final void setPresenter(@Nullable CMSTestPresenter presenter) {
		this.presenter = presenter;
		synchronized (this) {
			// Bit 0x1 alone does not rebind any view, because the handlers read the presenter at
			// click time.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The flags are read and cleared under the lock, so changes made while bindings run
			// are kept for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Listeners are attached only on a full invalidation. A presenter-only change (flags 0x1)
		// skips this block.
		if ((dirtyFlags & 0x2L) != 0) {
			this.switchEnvButton.setOnClickListener(mSwitchEnvListener);
			this.forceUpdateButton.setOnClickListener(mForceUpdateListener);
			this.mockButton.setOnClickListener(mMockListener);
			this.detailButton.setOnClickListener(mDetailListener);
		}
	}

	// Listener Stub Implementations
	@Override
	public final void onItemSelected(int itemIndex) {
		// For example, tapping mockButton fires the listener with index 2, so case 2 routes to
		// /toolbox/cmsMock. In every case a null presenter makes the tap a no-op.
		switch (itemIndex) {
			case 2:
			{
				// localize variables for thread safety
				// presenter
				CMSTestPresenter presenter = this.presenter;
				// presenter != null
				boolean presenterNotNull = false;

				

				presenterNotNull = (presenter) != (null);
				if (presenterNotNull) {
				FlutterRouter.route(presenter.getContext(), "/toolbox/cmsMock", null);

				}
				break;
			}
			case 1:
			{
				// localize variables for thread safety
				// presenter
				CMSTestPresenter presenter = this.presenter;
				// presenter != null
				boolean presenterNotNull = false;

				

				presenterNotNull = (presenter) != (null);
				if (presenterNotNull) {
				FlutterRouter.route(presenter.getContext(), "/toolbox/cmsDataDetail", null);

				}
				break;
			}
			case 3:
			{
				// localize variables for thread safety
				// presenter
				CMSTestPresenter presenter = this.presenter;
				// presenter != null
				boolean presenterNotNull = false;

				

				presenterNotNull = (presenter) != (null);
				if (presenterNotNull) {
				// Forces a check of all CMS data. The result goes to a callback that is built with
				// this presenter.
				CMSService.getInstance().forceCheckUpdateAll(new CMSUpdateResultCallback(presenter));

				}
				break;
			}
			case 4:
			{
				// localize variables for thread safety
				// presenter
				CMSTestPresenter presenter = this.presenter;
				// presenter != null
				boolean presenterNotNull = false;

				

				presenterNotNull = (presenter) != (null);
				if (presenterNotNull) {
				String msg;

				// Flips the current setting. The message tells the user the app is switching to
				// production (or test) and should be restarted once the CMS data is cleared.
				if (CmsManager.Holder.INSTANCE.isTestEnv()) {
				CmsManager.Holder.INSTANCE.setTestEnv(false);

				msg = "正切换到正式环境，CMS数据清除后请重启应用";
				} else {
				CmsManager.Holder.INSTANCE.setTestEnv(true);

				msg = "正切换到测试环境，CMS数据清除后请重启应用";
				}
				// The toast is not shown here; the message and presenter are handed to a
				// CMSToastTask posted to TaskExecutor.
				TaskExecutor.post(2, new CMSToastTask(presenter, msg));

				}
				break;
			}
		}
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are bound, so no field change ever triggers a rebind.
		return false;
	}

}
