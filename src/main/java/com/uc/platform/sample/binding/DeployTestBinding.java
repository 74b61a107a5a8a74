package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.uc.platform.sample.toolbox.deploy.DeployTestFragment;

/**
 * Base for the deploy test screen. It holds the views and the bindable view model that the
 * subclass's click handlers read.
 */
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
     * Stays null until setVariable is called. Every click action checks it and does nothing while
     * it is null.
     */
    @Bindable
    protected DeployTestFragment.BidAssetReader mViewModel;

    /**
     * Parameters are named by binding slot, not by view. Each one is stored in the field for the
     * view it actually is, so argument order alone decides which view lands in which field.
     */
    protected DeployTestBinding(Object bindingComponent, View root, int localFieldCount, Button mboundView0, EditText mboundView1, Button mboundView10, Button mboundView2, Button mboundView3, Button mboundView4, Button mboundView6, Button mboundView7, TextView textView, Button mboundView9, Button btnGetUrl) {
        super(bindingComponent, root, 0);
        this.btnCrash = mboundView0;
        this.etUpgradeUrl = mboundView1;
        this.btnForceUpgrade = mboundView10;
        this.btnShowVersion = mboundView2;
        this.btnCheckDeploy = mboundView3;
        this.btnShowMessage = mboundView4;
        this.btnRollback = mboundView6;
        this.btnResetDeploy = mboundView7;
        this.textView = textView;
        this.btnToast = mboundView9;
        this.btnGetUrl = btnGetUrl;
    }
}
