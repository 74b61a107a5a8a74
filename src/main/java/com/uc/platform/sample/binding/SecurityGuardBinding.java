/*
 * Declares a binding with one MaterialButton and an info text view, plus a bindable
 * SecurityGuardPresenter that a subclass stores through setPresenter.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.uc.platform.sample.toolbox.securityguard.SecurityGuardPresenter;

public abstract class SecurityGuardBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final TextView infoText;
    /**
     * Protected so that the subclass's setPresenter can store it.
     */
    @Bindable
    protected SecurityGuardPresenter presenter;

    /**
     * localFieldCount is ignored, and the base class gets 0.
     */
    protected SecurityGuardBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton actionButton, TextView infoText) {
        super(bindingComponent, root, 0);
        this.actionButton = actionButton;
        this.infoText = infoText;
    }

    public abstract void setPresenter(@Nullable SecurityGuardPresenter securityGuardPresenter);
}
