/*
 * Binds the login layout's views to a click presenter and an SMS-success flag, and turns button
 * clicks into account SDK calls. Each setter stores its value, sets a bit in pendingFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views the bits cover. Clicks pass through OnClickListener wrappers with source ids 1
 * and 2 into handleClick, which reads input from the presenter's view and calls AccountSdk with
 * the presenter's callbacks.
 */
package com.uc.platform.account.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.uc.account.sdk.AccountSdk;
import com.uc.platform.account.BindingIds;
import com.uc.platform.account.R;
import com.uc.platform.account.generated.callback.OnClickListener;
import com.uc.platform.account.login.LoginFragment;
import com.uc.platform.account.login.LoginPresenter;

public final class LoginFragmentBindingImpl
        extends AbstractLoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Only the logo image is located by its id, landing in slot 5; mapBindings fills slots 0
        // to 4 from the layout.
        VIEWS_WITH_IDS.put(R.id.imageView, 5);
    }

    // views

    @NonNull
    private final ConstraintLayout rootLayout;

    // listeners

    @Nullable
    private final View.OnClickListener submitClickListener;
    @Nullable
    private final View.OnClickListener sendSmsClickListener;

    // others

    private long pendingFlags = -1L;

    public LoginFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6
                , INCLUDES, VIEWS_WITH_IDS));
    }

    private LoginFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (ImageView) bindings[5]
            , (EditText) bindings[1]
            , (EditText) bindings[3]
            , (Button) bindings[4]);
        // These views are kept in fields, so the tags used to find them during mapping are
        // cleared.
        this.submitButton.setTag(null);
        this.phoneInput.setTag(null);
        this.codeInput.setTag(null);
        this.sendSmsButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);

        this.submitClickListener = new OnClickListener(this, 1);
        this.sendSmsClickListener = new OnClickListener(this, 2);

        // Forces the first executeBindings to apply the enabled states and attach both listeners.
        this.invalidateAll();
    }

    /**
     * Bit 1 marks a presenter change, bit 2 an SMS flag change and bit 4 a full refresh. Setting
     * exactly 4 is enough, because bit 4 covers both the enabled states and the listeners.
     */
    @Override
    public final void invalidateAll () {
        synchronized (this) {
            this.pendingFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable (int variableId, @Nullable Object variable) {
        if (BindingIds.clickHandler == variableId) {
            this.setPresenter((LoginFragment.ClickHandler) variable);
        } else if (BindingIds.send_sms_success == variableId) {
            this.setSmsSuccess((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setPresenter(@Nullable LoginFragment.ClickHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 1 alone updates no view, because the presenter is read only when a button is
            // clicked.
            this.pendingFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.clickHandler);
        super.requestRebind();
    }

    @Override
    public final void setSmsSuccess(@Nullable Boolean smsSuccess) {
        this.smsSuccess = smsSuccess;
        synchronized (this) {
            this.pendingFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.send_sms_success);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and zeroed inside the lock, so a setter that runs concurrently
            // keeps its bit for the next pass.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }

        Boolean smsSuccess = this.smsSuccess;

        // Mask 6 matches an SMS flag change or a full refresh. A null flag unboxes to false, which
        // enables the submit button and phone input and disables the code input and send button;
        // true reverses all four.
        boolean notSmsSuccess =
                (dirtyFlags & 6L) != 0L ? ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(smsSuccess)) : false;
        boolean unboxedSmsSuccess =
                (dirtyFlags & 6L) != 0L ? ViewDataBinding.safeUnbox(smsSuccess) : false;

        if ((dirtyFlags & 6L) != 0L) {
            this.submitButton.setEnabled(notSmsSuccess);
            this.phoneInput.setEnabled(notSmsSuccess);
            this.codeInput.setEnabled(unboxedSmsSuccess);
            this.sendSmsButton.setEnabled(unboxedSmsSuccess);
        }

        // The listeners never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 4L) != 0L) {
            this.submitButton.setOnClickListener(submitClickListener);         // 1
            this.sendSmsButton.setOnClickListener(sendSmsClickListener);       // 2
        }
    }

    // 1: request an sms code for the phone number, 2: log in with phone number and sms code
    @Override
    public final void handleClick(int sourceId) {
        // Source id 1 comes from submitButton's listener; if the phone number is empty, nothing is
        // requested and no feedback is given.
        if (1 == sourceId) {
            if (null != this.presenter) {
                LoginFragment fragment = presenter.fragment;
                LoginPresenter loginPresenter = fragment.mPresenter;

                String phone = loginPresenter.getView().getPhoneNumber();
                if (!TextUtils.isEmpty(phone)) {
                    AccountSdk.sendSmsCode(phone, loginPresenter.mOnGetSmsCodeSentCallBack);
                }
            }
        } else if (2 == sourceId) {
            // Source id 2 comes from sendSmsButton's listener, and that button is enabled only
            // while the SMS flag is true.
            if (null != this.presenter) {
                LoginFragment fragment = presenter.fragment;
                LoginPresenter loginPresenter = fragment.mPresenter;

                String phone = loginPresenter.getView().getPhoneNumber();
                String code = loginPresenter.getView().getSmsCode();
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    return;
                }
                AccountSdk.loginWithSmsCode(phone, code, loginPresenter.mOnLoginByPhoneNumCallBack);
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }

}
