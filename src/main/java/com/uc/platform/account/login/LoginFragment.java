/*
 * Android fragment for SMS login, routed at /account/login, that inflates fragment_login through
 * data binding and acts as LoginPresenter's view. It exposes the phone and code inputs, sets the
 * smsSuccess binding variable, and closes itself when asked.
 */
package com.uc.platform.account.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uc.platform.account.AccountActivity;
import com.uc.platform.account.R;
import com.uc.platform.account.databinding.AbstractLoginBinding;
import com.uc.platform.framework.base.BaseFragment;

/**
 * SMS login page: a phone number gets a code, then phone number and code log in.
 */
@Route(path = "/account/login")
public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginPresenter.LoginView {

    /**
     * Binding variable the buttons' clicks reach the fragment through.
     */
    public static final class ClickHandler {
        public final LoginFragment fragment;

        ClickHandler(LoginFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Set in createView; every view method below dereferences it, so none of them may run before
     * the view is created.
     */
    private AbstractLoginBinding binding;

    @Override
    public final Class getViewClass() {
        return AccountActivity.class;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the framework attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        // The layout's presenter variable gets a ClickHandler, not the LoginPresenter itself.
        binding.setPresenter(new ClickHandler(this));
        return binding.getRoot();
    }

    @Override
    public final String getPhoneNumber() {
        // Reads the current text on every call; an empty input gives "".
        return binding.phoneInput.getText().toString();
    }

    @Override
    public final String getSmsCode() {
        return binding.codeInput.getText().toString();
    }

    @Override
    public final void setSmsSuccess(boolean success) {
        binding.setSmsSuccess(success);
    }

    /**
     * Pops this page, or finishes the activity when it is the last one.
     */
    @Override
    public final void closePage() {
        // With 0 or 1 back stack entries the activity finishes; with 2, the top entry is popped
        // and the page below is shown.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
