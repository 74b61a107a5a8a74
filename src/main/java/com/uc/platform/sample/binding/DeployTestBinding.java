/*
 * Holds typed references to the deploy test screen's nine buttons, its URL input and its text view
 * as public final fields, plus a bindable BidAssetReader view model. DeployTestBindingImpl passes
 * the views it finds in the inflated layout to the protected constructor, and later stores the
 * view model through setVariable.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.uc.platform.sample.toolbox.deploy.DeployTestFragment;

public abstract class DeployTestBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCheckDeploy;
    @NonNull
    public final Button btnCrash;
    @NonNull
    public final Button btnForceUpgrade;
    @NonNull
    public final Button btnGetUrl;
    @NonNull
    public final Button btnResetDeploy;
    @NonNull
    public final Button btnRollback;
    @NonNull
    public final Button btnShowMessage;
    @NonNull
    public final Button btnShowVersion;
    @NonNull
    public final Button btnToast;
    @NonNull
    public final EditText etUpgradeUrl;
    @NonNull
    public final TextView textView;
    /**
     * Stays null until a view model is bound. The subclass's click handling reads it at click time
     * and ignores clicks while it is null.
     */
    @Bindable
    protected DeployTestFragment.BidAssetReader mViewModel;

    /**
     * Argument order alone decides which view lands in which field.
     */
    protected DeployTestBinding(Object bindingComponent, View root, int localFieldCount, Button btnCrash, EditText etUpgradeUrl, Button btnForceUpgrade, Button btnShowVersion, Button btnCheckDeploy, Button btnShowMessage, Button btnRollback, Button btnResetDeploy, TextView textView, Button btnToast, Button btnGetUrl) {
        // localFieldCount is not forwarded, so the base class always gets 0 local fields.
        super(bindingComponent, root, 0);
        this.btnCrash = btnCrash;
        this.etUpgradeUrl = etUpgradeUrl;
        this.btnForceUpgrade = btnForceUpgrade;
        this.btnShowVersion = btnShowVersion;
        this.btnCheckDeploy = btnCheckDeploy;
        this.btnShowMessage = btnShowMessage;
        this.btnRollback = btnRollback;
        this.btnResetDeploy = btnResetDeploy;
        this.textView = textView;
        this.btnToast = btnToast;
        this.btnGetUrl = btnGetUrl;
    }
}
