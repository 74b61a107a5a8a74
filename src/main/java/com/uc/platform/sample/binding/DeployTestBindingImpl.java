/*
 * Wires the deploy test screen's buttons to test actions on the upgrade system. The constructor
 * resolves the views, gives each button an ItemClickListener with a numeric id, and calls
 * invalidateAll. The first executeBindings then attaches those listeners. A click comes back as
 * onItemSelected with that id, which reads the current BidAssetReader and runs the matching
 * action: a TaskExecutor task, a TinkerUpgradeManager call or a toast. mDirtyFlags links
 * setVariable, invalidateAll and executeBindings, and those methods read and write it under the
 * object's lock.
 */
package com.uc.platform.sample.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uapp.vlog.R;
import com.uc.platform.sample.listener.click.ItemClickListener;
import com.uc.platform.sample.toolbox.deploy.DeployTestFragment;
import com.uc.platform.sample.toolbox.deploy.UrlSaveTask;
import com.uc.platform.sample.toolbox.deploy.CheckDeployTask;
import com.uc.platform.sample.toolbox.deploy.ResetDeployTask;
import com.uc.tinker.upgrade.TinkerUpgradeManager;
import com.uc.util.base.thread.TaskExecutor;

public final class DeployTestBindingImpl extends DeployTestBinding implements ItemClickListener.ItemClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only the URL input and the text view are found by resource id, into slots 10 and 11.
     * mapBindings fills the other slots of the 12-element array, and slot 0 holds the root layout.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Bit 2 means the click listeners still need attaching, bit 1 means the view model changed,
     * and zero means nothing is pending.
     */
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener toastClickListener;
    @Nullable
    private final View.OnClickListener showMessageClickListener;
    @Nullable
    private final View.OnClickListener checkDeployClickListener;
    @Nullable
    private final View.OnClickListener resetDeployClickListener;
    @Nullable
    private final View.OnClickListener rollbackClickListener;
    @Nullable
    private final View.OnClickListener forceUpgradeClickListener;
    @Nullable
    private final View.OnClickListener getUrlClickListener;
    @Nullable
    private final View.OnClickListener crashClickListener;
    @Nullable
    private final View.OnClickListener showVersionClickListener;

    static {
        viewIdMap.put(R.id.et_upgrade_url, 10);
        viewIdMap.put(R.id.textView, 11);
    }

    public DeployTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private DeployTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each button's slot equals the listener id it gets below. For example, btnCrash comes
        // from bindings[8] and its listener uses id 8, which onItemSelected handles as case 8.
        super(bindingComponent, root, 0, (Button) bindings[8], (EditText) bindings[10], (Button) bindings[3], (Button) bindings[9], (Button) bindings[4], (Button) bindings[7], (Button) bindings[2], (Button) bindings[5], (TextView) bindings[11], (Button) bindings[6], (Button) bindings[1]);
        this.mDirtyFlags = -1;
        // Only the views without a viewIdMap entry have their tag cleared; etUpgradeUrl and
        // textView keep theirs.
        this.btnCrash.setTag(null);
        this.btnForceUpgrade.setTag(null);
        this.btnShowVersion.setTag(null);
        this.btnCheckDeploy.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.btnShowMessage.setTag(null);
        this.btnRollback.setTag(null);
        this.btnResetDeploy.setTag(null);
        this.btnToast.setTag(null);
        this.btnGetUrl.setTag(null);
        setRootTag(root);
        // the number passed to each listener is the id handed back to onItemSelected
        this.toastClickListener = new ItemClickListener(this, 6);
        this.showMessageClickListener = new ItemClickListener(this, 7);
        this.checkDeployClickListener = new ItemClickListener(this, 4);
        this.resetDeployClickListener = new ItemClickListener(this, 5);
        this.rollbackClickListener = new ItemClickListener(this, 2);
        this.forceUpgradeClickListener = new ItemClickListener(this, 3);
        this.getUrlClickListener = new ItemClickListener(this, 1);
        this.crashClickListener = new ItemClickListener(this, 8);
        this.showVersionClickListener = new ItemClickListener(this, 9);
        // Runs after every listener field is assigned, because the executeBindings it schedules
        // reads them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped; executeBindings never
            // acts on bit 1 anyway.
            this.mDirtyFlags = 2;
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
        // Only variable id 1, the view model, is accepted. Any other id returns false and changes
        // nothing.
        if (1 != variableId) {
            return false;
        }
        // The cast throws ClassCastException for a value that is not a BidAssetReader. Null is
        // allowed and turns every click into a no-op.
        this.mViewModel = (DeployTestFragment.BidAssetReader) variable;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        // executeBindings reacts only to bit 2, so a new view model takes effect on the next click
        // without reattaching listeners, because onItemSelected reads mViewModel each time.
        super.requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a flag set while views are being updated
            // waits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // After construction the flags are 2, so the nine listeners get attached. After a later
        // setVariable the flags are 1, so this pass only clears them.
        if ((2 & dirtyFlags) != 0) {
            this.btnCrash.setOnClickListener(this.crashClickListener);
            this.btnForceUpgrade.setOnClickListener(this.forceUpgradeClickListener);
            this.btnShowVersion.setOnClickListener(this.showVersionClickListener);
            this.btnCheckDeploy.setOnClickListener(this.checkDeployClickListener);
            this.btnShowMessage.setOnClickListener(this.showMessageClickListener);
            this.btnRollback.setOnClickListener(this.rollbackClickListener);
            this.btnResetDeploy.setOnClickListener(this.resetDeployClickListener);
            this.btnToast.setOnClickListener(this.toastClickListener);
            this.btnGetUrl.setOnClickListener(this.getUrlClickListener);
        }
    }

    @Override
    public final void onItemSelected(int index) {
        DeployTestFragment.BidAssetReader viewModel;
        switch (index) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    // Reads the URL input through the view model's fragment binding. An empty
                    // field yields an empty string, which is still passed to UrlSaveTask on
                    // TaskExecutor.
                    String url = viewModel.fragment.binding.etUpgradeUrl.getText().toString();
                    new StringBuilder("get url:").append(url);
                    TaskExecutor.execute(new UrlSaveTask(viewModel, url), null, 10);
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    // Passes the manager's mApplicationLike to the library call below, then shows
                    // a long toast asking for a restart.
                    TinkerUpgradeManager upgradeManager = TinkerUpgradeManager.getInstance();
                    com.tencent.tinker.lib.f.a_2.i(TinkerUpgradeManager.TAG, "force rollback");
                    com.tencent.tinker.lib.e.b_2.c(upgradeManager.mApplicationLike);
                    Toast.makeText(viewModel.fragment.getContext(), "rollback, please restart", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 3:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    // upgrade() is called directly on the click thread, unlike cases 1, 4 and 5,
                    // which hand their work to TaskExecutor.
                    TinkerUpgradeManager.getInstance().upgrade();
                    Toast.makeText(viewModel.fragment.getContext(), "force upgrade", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 4:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    // Both this check and the reset in case 5 run as TaskExecutor tasks that take
                    // the view model as their only argument.
                    TaskExecutor.execute(new CheckDeployTask(viewModel), null, 10);
                    return;
                }
                return;
            case 5:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    TaskExecutor.execute(new ResetDeployTask(viewModel), null, 10);
                    return;
                }
                return;
            case 6:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    Toast.makeText(viewModel.fragment.getContext(), "....", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 7:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    // readBidFile() is called on the click thread, and its return value becomes
                    // the toast text.
                    Toast.makeText(viewModel.fragment.getContext(), viewModel.readBidFile(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 8:
                // Only whether a view model is present is checked; its value is not used.
                if (this.mViewModel != null) {
                    // deliberately crashes the app for testing
                    String str = null;
                    str.length();
                    return;
                }
                return;
            case 9:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    String baseDv = TinkerUpgradeManager.getInstance().getBaseDv();
                    String deployDv = TinkerUpgradeManager.getInstance().getDeployDv();
                    String upgradedDv = TinkerUpgradeManager.getInstance().getUpgradedDv();
                    // TextUtils.equals treats two nulls as equal. For example, baseDv 100 with
                    // deployDv 100 gives "no deploy\nbaseDv:100", while deployDv 101 gives "has
                    // deploy\nbaseDv:100, deployDv:101".
                    String tips = TextUtils.equals(baseDv, deployDv) ? "no deploy\nbaseDv:" + baseDv : "has deploy\nbaseDv:" + baseDv + ", deployDv:" + deployDv;
                    // A null or empty upgradedDv adds nothing, while upgradedDv 102 appends
                    // "\nupgradedDv:102".
                    if (!TextUtils.isEmpty(upgradedDv)) {
                        tips = tips + "\nupgradedDv:" + upgradedDv;
                    }
                    Toast.makeText(viewModel.fragment.getContext(), tips, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            default:
                // Ids outside 1 to 9 are ignored.
                return;
        }
    }
}
