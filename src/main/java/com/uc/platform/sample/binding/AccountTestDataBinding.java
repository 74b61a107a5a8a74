/*
 * Abstract data-binding base for the account test screen. It holds the screen's views as final
 * fields and declares the three variables, leaving their setters to a subclass.
 */
package com.uc.platform.sample.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.uc.account.sdk.data.AccountInfo;
import com.uc.platform.sample.toolbox.account.AccountTestFragment;

/**
 * Base for the account test screen: its views and the three variables handler, accountInfo and canLogin.
 */
public abstract class AccountTestDataBinding extends ViewDataBinding {
    /**
     * Every view field is assigned once in the constructor and marked non-null.
     */
    @NonNull
    public final TextView changeNicknameTitle;
    @NonNull
    public final Button btnLoginSms;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final Button btnFlutterSettings;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final EditText nicknameInput;
    @NonNull
    public final TextView nicknameTitle;
    @NonNull
    public final Button btnLoginQq;
    @NonNull
    public final TextView stTitle;
    @NonNull
    public final TextView statusTitle;
    @NonNull
    public final Button btnChangeNickname;
    @NonNull
    public final TextView serviceTicketText;
    @NonNull
    public final TextView uidText;
    @NonNull
    public final TextView uidTitle;
    @NonNull
    public final Button btnLoginWechat;
    @Bindable
    protected AccountTestFragment.AccountHandler mHandler;
    @Bindable
    protected AccountInfo mAccountInfo;
    /**
     * A boxed Boolean, so besides true and false it can hold null.
     */
    @Bindable
    protected Boolean mCanLogin;

    /**
     * Views arrive by position; swapping two arguments of the same type still compiles but wires
     * the wrong view to a field.
     */
    protected AccountTestDataBinding(Object bindingComponent, View root, int localFieldCount,
            TextView changeNicknameTitle, Button btnLoginSms, TextView stateText, Button btnFlutterSettings,
            TextView nicknameText, EditText nicknameInput, TextView nicknameTitle, Button btnLoginQq,
            TextView stTitle, TextView statusTitle, Button btnChangeNickname, TextView serviceTicketText,
            TextView uidText, TextView uidTitle, Button btnLoginWechat) {
        // localFieldCount is passed unchanged to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.changeNicknameTitle = changeNicknameTitle;
        this.btnLoginSms = btnLoginSms;
        this.stateText = stateText;
        this.btnFlutterSettings = btnFlutterSettings;
        this.nicknameText = nicknameText;
        this.nicknameInput = nicknameInput;
        this.nicknameTitle = nicknameTitle;
        this.btnLoginQq = btnLoginQq;
        this.stTitle = stTitle;
        this.statusTitle = statusTitle;
        this.btnChangeNickname = btnChangeNickname;
        this.serviceTicketText = serviceTicketText;
        this.uidText = uidText;
        this.uidTitle = uidTitle;
        this.btnLoginWechat = btnLoginWechat;
    }

    /**
     * The setters are abstract; this class declares the variable fields but never writes them.
     */
    public abstract void setHandler(@Nullable AccountTestFragment.AccountHandler handler);

    public abstract void setAccountInfo(@Nullable AccountInfo accountInfo);

    /**
     * canLogin may be null, matching the boxed field.
     */
    public abstract void setCanLogin(@Nullable Boolean canLogin);
}
