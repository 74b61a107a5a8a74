package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the switch settings screen. It holds only views and declares no bindable variables.
 */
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
     * Parameters are grouped by view type, not by field. Callers must pass the two spinners, then
     * three switches, then four labels, in the order the assignments below expect.
     */
    protected SwitchSettingsBinding(Object bindingComponent, View root, int localFieldCount, Spinner spinner, Spinner spinner2, Switch switchView, Switch switchView2, Switch switchView3, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(bindingComponent, root, 0);
        this.accountEnvSpinner = spinner;
        this.bizEnvSpinner = spinner2;
        this.cmsTestEnvSwitch = switchView;
        this.debugSecureSwitch = switchView2;
        this.upaasTestEnvSwitch = switchView3;
        this.accountEnvLabel = textView;
        this.bizEnvLabel = textView2;
        this.showCmsLabel = textView3;
        this.titleText = textView4;
    }
}
