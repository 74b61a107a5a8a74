/*
 * Declares the SMS login screen's binding: two buttons and two text inputs as public final fields,
 * and a bindable SmsHandler that a subclass stores through setViewModel.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.uc.platform.sample.toolbox.account.LoginWithSmsCodeFragment;

public abstract class LoginSmsBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final Button btnSendSms;
    @NonNull
    public final EditText smsCodeInput;
    @NonNull
    public final EditText mobileInput;
    @Bindable
    protected LoginWithSmsCodeFragment.SmsHandler mViewModel;

    /**
     * Parameters arrive as send-SMS button, login button, mobile input and code input, an order
     * that differs from the field declarations.
     */
    protected LoginSmsBinding(Object bindingComponent, View root, int localFieldCount, Button btnSendSms, Button btnLogin, EditText mobileInput, EditText smsCodeInput) {
        super(bindingComponent, root, 0);
        this.btnSendSms = btnSendSms;
        this.btnLogin = btnLogin;
        this.mobileInput = mobileInput;
        this.smsCodeInput = smsCodeInput;
    }

    public abstract void setViewModel(@Nullable LoginWithSmsCodeFragment.SmsHandler smsHandler);
}
