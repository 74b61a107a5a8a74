/*
 * Binds the SMS login screen to one SmsHandler variable and two buttons, one that sends a
 * verification code and one that logs in. Both click paths read the mobile and code inputs from
 * the fragment's binding. Each picks an AccountManager call by the fragment's mLoginType, plain
 * SMS or SMS tied to a third-party account, and does nothing for any other type. Setting the
 * handler marks bit 1 and requests a rebind, but executeBindings acts only on bit 2, which
 * attaches the two listeners.
 */
package com.uc.platform.sample.binding

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import com.uapp.vlog.R
import com.uc.account.sdk.AccountManager
import com.uc.account.sdk.core.protocol.LoginType
import com.uc.platform.base.log.PlatformLog
import com.uc.platform.sample.listener.click.ItemClickListener

/**
 * Acts as its own ItemClickCallback, so both listeners report their positions back to
 * onItemSelected here.
 */
class LoginWithSmsCodeFragmentBinding : LoginSmsBinding,
    com.uc.platform.sample.listener.click.ItemClickListener.ItemClickCallback {
    private val boundView: androidx.constraintlayout.widget.ConstraintLayout
    /**
     * Built once in the constructor: position 2 for login, position 1 for sending the code.
     */
    private val mCallbackLogin: View.OnClickListener?
    private val mCallbackSendCode: View.OnClickListener?

    // Dirty bits: 1 viewModel, 2 click listeners
    private var mDirtyFlags = -0x1L

    /**
     * Only id 6, the SmsHandler, is accepted; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            6 -> setViewModel(variable as com.uc.platform.sample.toolbox.account.LoginWithSmsCodeFragment.SmsHandler?)
            else -> return false
        }
        return true
    }

    /**
     * mapBindings fills a 5-slot array: slot 0 is the root, slots 1 and 2 are the bound buttons,
     * and slots 3 and 4 are the two inputs listed in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
            bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
            bindingComponent, view, 0,
            bindings[1] as Button?, bindings[2] as Button?, bindings[3] as EditText?, bindings[4] as EditText?) {
        btnSendSms.setTag(null)
        btnLogin.setTag(null)
        boundView = bindings[0] as ConstraintLayout
        boundView.setTag(null)
        setRootTag(view)
        mCallbackLogin = ItemClickListener(this, 2)
        mCallbackSendCode = ItemClickListener(this, 1)
        // invalidateAll sets only bit 2, so the first executeBindings attaches both listeners.
        invalidateAll()
    }

    /**
     * Clicks do nothing until a handler has been set; positions other than 1 and 2 are ignored.
     */
    override fun onItemSelected(position: Int) {
        when (position) {
    1 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
            PlatformLog.d("LoginWithSmsCodeActivity", "onGetSmsCodeClick:" + viewModel.fragment.binding.mobileInput.getText())
            // An empty mobile field ends the send-code path right after the log line.
            if (TextUtils.isEmpty(viewModel.fragment.binding.mobileInput.getText())) {
                return
            }
            // The identity check selects a direct send for SMS, or for THIRDPARTY a resend that
            // passes the fragment's platform, token and openId.
            if (viewModel.fragment.mLoginType === LoginType.SMS) {
                val mobile: String = viewModel.fragment.binding.mobileInput.getText().toString()
                val callback = viewModel.SmsSendStartCallback()
                AccountManager.smsSendStart(mobile, callback)
            } else if (viewModel.fragment.mLoginType === LoginType.THIRDPARTY) {
                val accountPlatform = viewModel.fragment.mThirdpartyPlatform
                val callback = viewModel.SmsSendStartRetryCallback()
                AccountManager.smsSendStartRetry(accountPlatform, viewModel.fragment.binding.mobileInput.getText().toString(),
                        viewModel.fragment.thirdPartyToken, viewModel.fragment.openId, callback)
            }
        }
    }

    // For SMS, logs in with the mobile number and code; for THIRDPARTY, binds the phone to the
    // third-party account using the fragment's platform, token and openId.
    2 -> {
        val viewModel = mViewModel
        if (viewModel != null) {
            val mobile: String = viewModel.fragment.binding.mobileInput.getText().toString()
            val smsCode: String = viewModel.fragment.binding.smsCodeInput.getText().toString()
            PlatformLog.d("LoginWithSmsCodeActivity", "onLoginClick, mobile:" + mobile)
            if (viewModel.fragment.mLoginType === LoginType.SMS) {
                val callback = viewModel.SmsLoginErrorCallback()
                AccountManager.loginBySms(mobile, smsCode, callback)
            } else if (viewModel.fragment.mLoginType === LoginType.THIRDPARTY) {
                val accountPlatform = viewModel.fragment.mThirdpartyPlatform
                val mobile1: String = viewModel.fragment.binding.mobileInput.getText().toString()
                val code: String = viewModel.fragment.binding.smsCodeInput.getText().toString()
                val thirdPartyToken = viewModel.fragment.thirdPartyToken
                val openId = viewModel.fragment.openId
                val callback = viewModel.SmsLoginSuccessCallback()
                AccountManager.bindSmsToThirdparty(accountPlatform, mobile1, code, thirdPartyToken, openId, callback)
            }
        }
    }

    }
        
    }

    /**
     * Copies and clears the flags under the lock; only bit 2 touches views, so a handler change
     * (bit 1) is cleared without any view update.
     */
    public override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 2L != 0L) {
            btnSendSms.setOnClickListener(mCallbackSendCode)
            btnLogin.setOnClickListener(mCallbackLogin)
        }
    }

    /**
     * True while any bit is set, including bit 1, which executeBindings clears without using.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so field changes are never handled.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Clicks read mViewModel when they fire, so a newly set handler takes effect on the next
     * click.
     */
    override fun setViewModel(viewModel: com.uc.platform.sample.toolbox.account.LoginWithSmsCodeFragment.SmsHandler?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(6)
        super.requestRebind()
    }

    companion object {
        /**
         * No included layouts.
         */
        private val sIncludes = null
        /**
         * The two input views have ids but no binding expressions; they are mapped to slots 3 and
         * 4 so mapBindings can place them.
         */
        private val sViewsWithIds: android.util.SparseIntArray

        init {
            sViewsWithIds = android.util.SparseIntArray()
            sViewsWithIds.put(R.id.mobile_input, 3)
            sViewsWithIds.put(R.id.sms_code_input, 4)
        }
    }
}
