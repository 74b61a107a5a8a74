/*
 * Declares the login screen's binding contract: five view references and two bindable variables, a
 * click presenter and an SMS-success flag. Subclasses implement the setters to store the value and
 * schedule a rebind, so callers change the screen only through those setters.
 */
package com.uc.platform.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.uc.platform.account.login.LoginFragment;

public abstract class AbstractLoginBinding extends ViewDataBinding {

    @NonNull
    public final Button submitButton;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final Button sendSmsButton;

    @Bindable
    protected LoginFragment.ClickHandler presenter;

    @Bindable
    protected Boolean smsSuccess;

    /**
     * The views arrive already resolved from the inflated layout. The local field count passed to
     * the superclass is always 0, because no observable fields are tracked.
     */
    protected AbstractLoginBinding(Object bindingComponent, View root, int localFieldCount
        , Button submitButton, ImageView logoImage, EditText phoneInput, EditText codeInput
        , Button sendSmsButton) {
        super(bindingComponent, root, 0);
        this.submitButton = submitButton;
        this.logoImage = logoImage;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.sendSmsButton = sendSmsButton;
    }

    public abstract void setPresenter(@Nullable LoginFragment.ClickHandler presenter);

    public abstract void setSmsSuccess(@Nullable Boolean smsSuccess);

}
