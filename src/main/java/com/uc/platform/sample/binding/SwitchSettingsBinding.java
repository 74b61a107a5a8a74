/*
 * Declares the settings screen's binding: two spinners with their labels, three switches, a label
 * for the CMS list and a title. All are public final fields filled by SwitchSettingsBindingImpl,
 * and there is no bindable variable.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchSettingsBinding extends ViewDataBinding {
    @NonNull
    public final Spinner accountEnvSpinner;
    @NonNull
    public final TextView accountEnvLabel;
    @NonNull
    public final Spinner bizEnvSpinner;
    @NonNull
    public final TextView bizEnvLabel;
    @NonNull
    public final Switch cmsTestEnvSwitch;
    @NonNull
    public final Switch debugSecureSwitch;
    @NonNull
    public final Switch upaasTestEnvSwitch;
    @NonNull
    public final TextView showCmsLabel;
    @NonNull
    public final TextView titleText;

    /**
     * Parameters are grouped by view type, spinners then switches then text views, and sorted by
     * name within each group. The super call always passes 0 local fields.
     */
    protected SwitchSettingsBinding(Object bindingComponent, View root, int localFieldCount, Spinner accountEnvSpinner, Spinner bizEnvSpinner, Switch cmsTestEnvSwitch, Switch debugSecureSwitch, Switch upaasTestEnvSwitch, TextView accountEnvLabel, TextView bizEnvLabel, TextView showCmsLabel, TextView titleText) {
        super(bindingComponent, root, 0);
        this.accountEnvSpinner = accountEnvSpinner;
        this.bizEnvSpinner = bizEnvSpinner;
        this.cmsTestEnvSwitch = cmsTestEnvSwitch;
        this.debugSecureSwitch = debugSecureSwitch;
        this.upaasTestEnvSwitch = upaasTestEnvSwitch;
        this.accountEnvLabel = accountEnvLabel;
        this.bizEnvLabel = bizEnvLabel;
        this.showCmsLabel = showCmsLabel;
        this.titleText = titleText;
    }
}
